package cn.seldenor.thirdlibrary.shilibiaojumaster.ocr_ui.ui.camera;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes the picture for OCR. Started with extras "outputFilePath" (where the JPEG goes) and
 * "contentType" (e.g. "IDCardFront"). It has the system camera take the picture, writes it to
 * outputFilePath and finishes with result code 1111 and the same "contentType". A cancelled
 * capture, a missing camera app or a failed write finishes with RESULT_CANCELED.
 */
public class CameraActivity extends Activity {

    public static final String KEY_OUTPUT_FILE_PATH = "outputFilePath";
    public static final String KEY_CONTENT_TYPE = "contentType";
    public static final int RESULT_CODE_PICTURE = 1111;
    private static final int REQUEST_CODE_CAPTURE = 100;

    private String outputFilePath;
    private String contentType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        outputFilePath = getIntent().getStringExtra(KEY_OUTPUT_FILE_PATH);
        contentType = getIntent().getStringExtra(KEY_CONTENT_TYPE);
        // After a recreation the capture started before is still running; its result comes back
        // to this new instance.
        if (savedInstanceState == null) {
            try {
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CODE_CAPTURE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }

    /**
     * The camera returns the picture as the Bitmap extra "data".
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CAPTURE) {
            return;
        }
        Bitmap bitmap = null;
        if (resultCode == RESULT_OK && data != null) {
            bitmap = data.getParcelableExtra("data");
        }
        if (bitmap != null && saveBitmap(bitmap, new File(outputFilePath))) {
            Intent result = new Intent();
            result.putExtra(KEY_CONTENT_TYPE, contentType);
            setResult(RESULT_CODE_PICTURE, result);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private boolean saveBitmap(Bitmap bitmap, File file) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
