/*
 * Previews a captured photo from the "path" extra, decoded smaller through PictureUtil with bounds
 * of 1280 by 480. On first creation the bitmap is rotated by the camera preview degree and saved
 * over the same file as JPEG at quality 100. Retake closes with no result set, and confirm returns
 * TackPictureActivity.RESULT_PICTURE.
 */
package cn.seldenor.apublic.shilibiaojumaster.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.apublic.shilibiaojumaster.R;
import cn.seldenor.apublic.shilibiaojumaster.utils.PictureUtil;

public class PrePictureActivity extends Activity {
    private ImageView ivPic;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_picture);
        ivPic = findViewById(R.id.ivPic);
        // A recreated screen finds the file already turned, so it only shows it.
        if (savedInstanceState == null) {
            setImageBitmap();
        } else {
            ivPic.setImageBitmap(PictureUtil.getSmallBitmap(getIntent().getStringExtra("path"), 1280, 480));
        }
    }

    public void setImageBitmap() {
        String imagePath = getIntent().getStringExtra("path");
        Bitmap bm = PictureUtil.getSmallBitmap(imagePath, 1280, 480);
        Matrix matrix = new Matrix();
        matrix.setRotate(TackPictureActivity.getPreviewDegree(this));
        // The rotation is baked into new pixels, with filtering, so the saved file no longer needs
        // turning.
        bm = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), matrix, true);
        // Overwrites the source file, so later readers of this path get the rotated image.
        PictureUtil.saveBitmap(bm, 100, imagePath, Bitmap.CompressFormat.JPEG);
        ivPic.setImageBitmap(bm);
    }

    /**
     * Closes without setting a result, so the caller sees the default result rather than
     * RESULT_PICTURE.
     */
    public void onReSet(View view) {
        finish();
    }

    public void onConfirm(View view) {
        setResult(TackPictureActivity.RESULT_PICTURE);
        finish();
    }
}
