/*
 * Runs a camera capture screen built in code. surfaceCreated opens a camera and starts the
 * preview; the shutter saves the JPEG from the picture callback and opens PrePictureActivity;
 * onActivityResult then either returns the saved path to the caller or restarts the preview.
 * mCamera lives only as long as the surface, so every camera call checks it for null first.
 * mFilePath carries the saved path from the picture callback to onActivityResult.
 */
package cn.seldenor.apublic.shilibiaojumaster.ui;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import cn.seldenor.apublic.shilibiaojumaster.utils.FileUtil;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Camera screen: a preview and a shutter button. The picture is saved as EXTRA_FILE_NAME in the
 * cache directory and shown in PrePictureActivity; when the user accepts it there, this screen
 * returns result 100 with the picture's path in "filePath". Retaking starts the preview again.
 */
public class TackPictureActivity extends Activity implements SurfaceHolder.Callback {
    /**
     * Intent extra naming the output file; "picture.jpg" is used when the caller leaves it out.
     */
    public static final String EXTRA_FILE_NAME = "fileName";
    /**
     * Both the code PrePictureActivity must return to accept the picture and the code this screen
     * returns to its caller.
     */
    public static final int RESULT_PICTURE = 100;
    private static final int REQUEST_PREVIEW = 1;

    private Camera mCamera;
    private SurfaceHolder mHolder;
    private String mFilePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        SurfaceView surfaceView = new SurfaceView(this);
        root.addView(surfaceView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageButton shutter = new ImageButton(this);
        shutter.setImageResource(android.R.drawable.ic_menu_camera);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // 32dp in pixels, e.g. 64 px at density 2.
        lp.bottomMargin = (int) (32 * getResources().getDisplayMetrics().density);
        root.addView(shutter, lp);
        setContentView(root);

        shutter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePicture();
            }
        });
        mHolder = surfaceView.getHolder();
        // The camera is opened only from surfaceCreated, because the preview needs a ready
        // surface.
        mHolder.addCallback(this);
    }

    /**
     * Degrees the camera picture must be turned to appear upright on this activity's display
     * (the back camera's sensor is mounted in landscape).
     */
    public static int getPreviewDegree(Activity activity) {
        // Each display rotation maps to a preview angle: a portrait phone at ROTATION_0 needs 90
        // degrees, and any other value leaves 0.
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degree = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degree = 90;
                break;
            case Surface.ROTATION_90:
                degree = 0;
                break;
            case Surface.ROTATION_180:
                degree = 270;
                break;
            case Surface.ROTATION_270:
                degree = 180;
                break;
        }
        return degree;
    }

    /**
     * Which camera to use (Camera.CameraInfo.CAMERA_FACING_*).
     */
    protected int getCameraFacing() {
        return Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    private void openCamera() {
        int count = Camera.getNumberOfCameras();
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraId = -1;
        for (int i = 0; i < count; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == getCameraFacing()) {
                cameraId = i;
                break;
            }
        }
        // Falls back to the no-argument open when no camera has the requested facing. If that
        // finds no camera either, mCamera stays null and the preview and shutter do nothing.
        mCamera = cameraId >= 0 ? Camera.open(cameraId) : Camera.open();
    }

    private void startPreview() {
        if (mCamera == null) {
            return;
        }
        try {
            mCamera.setPreviewDisplay(mHolder);
            // Turns only the preview; the JPEG bytes given to onPictureTaken keep the sensor's
            // orientation.
            mCamera.setDisplayOrientation(getPreviewDegree(this));
            mCamera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void releaseCamera() {
        if (mCamera != null) {
            // The preview is stopped before release, and the field is cleared so later
            // startPreview and takePicture calls return early.
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private void takePicture() {
        if (mCamera == null) {
            return;
        }
        // Only the JPEG callback is given. Taking a picture stops the preview, which is why each
        // path that keeps the user on this screen calls startPreview again.
        mCamera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(byte[] data, Camera camera) {
                String fileName = getIntent().getStringExtra(EXTRA_FILE_NAME);
                if (fileName == null) {
                    fileName = "picture.jpg";
                }
                try {
                    // saveFile closes the byte stream and returns the absolute path; reusing a
                    // file name overwrites the previous picture.
                    mFilePath = FileUtil.saveFile(FileUtil.getDefaultCacheDir(), fileName, new ByteArrayInputStream(data));
                    onPictureSaved(mFilePath);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // The file could not be created, so the preview restarts to let the user try
                    // again.
                    startPreview();
                }
            }
        });
    }

    /**
     * Shows the saved picture for the user to accept or retake.
     */
    protected void onPictureSaved(String path) {
        Intent intent = new Intent(this, PrePictureActivity.class);
        intent.putExtra("path", path);
        startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PREVIEW) {
            if (resultCode == RESULT_PICTURE) {
                Intent intent = new Intent();
                intent.putExtra("filePath", mFilePath);
                setResult(RESULT_PICTURE, intent);
                finish();
            } else {
                // Any other result, including the back key in PrePictureActivity, means retake.
                startPreview();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // On failure the screen ends without setting a result, so the caller receives
            // RESULT_CANCELED.
            openCamera();
        } catch (RuntimeException e) {
            // No camera, or it is used by another app.
            e.printStackTrace();
            finish();
            return;
        }
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Releasing here frees the camera whenever the surface goes away, such as when the screen
        // is left; surfaceCreated opens it again on return.
        releaseCamera();
    }
}
