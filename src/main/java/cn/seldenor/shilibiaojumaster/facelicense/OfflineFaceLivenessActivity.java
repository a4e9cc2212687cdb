package cn.seldenor.shilibiaojumaster.facelicense;

import android.content.Intent;
import android.hardware.Camera;

import cn.seldenor.apublic.shilibiaojumaster.ui.TackPictureActivity;

/**
 * Face capture for the identity check: the front camera takes the driver's face picture, which is
 * returned with result 3333 and its path in "bestimage_path" (then checked against the ID card by
 * the police-verify service).
 */
public class OfflineFaceLivenessActivity extends TackPictureActivity {
    public static final int RESULT_FACE = 3333;

    @Override
    protected int getCameraFacing() {
        return Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    @Override
    protected void onPictureSaved(String path) {
        Intent intent = new Intent();
        intent.putExtra("bestimage_path", path);
        setResult(RESULT_FACE, intent);
        finish();
    }
}
