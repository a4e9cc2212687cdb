package cn.seldenor.thirdlibrary.shilibiaojumaster.permissionlib;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import java.util.LinkedList;

/**
 * Activity that asks for runtime permissions on behalf of a caller: checkPermission runs the
 * listener at once when everything is granted, otherwise it asks the user (after showing the
 * rationale when the system says one is due) and runs the listener once all are granted; a refusal
 * leads to a prompt that opens the app's settings page.
 * The system handles one request at a time, so further requests wait in a queue.
 */
public class PermissionActivity extends AppCompatActivity {
    private static final int RC_PERM = 123;

    private final LinkedList<PermRequest> mPending = new LinkedList<>();
    private PermRequest mCurrent;

    public interface CheckPermListener {
        //权限通过后的回调方法
        void superPermission();
    }

    private static class PermRequest {
        final CheckPermListener listener;
        final int rationaleResId;
        final String[] perms;

        PermRequest(CheckPermListener listener, int rationaleResId, String[] perms) {
            this.listener = listener;
            this.rationaleResId = rationaleResId;
            this.perms = perms;
        }
    }

    /**
     * @param listener       run when all perms are granted
     * @param rationaleResId text telling the user why the permissions are needed
     * @param perms          the permissions
     */
    public void checkPermission(CheckPermListener listener, int rationaleResId, String... perms) {
        if (EasyPermissions.hasPermissions(this, perms)) {
            if (listener != null) {
                listener.superPermission();
            }
            return;
        }
        mPending.add(new PermRequest(listener, rationaleResId, perms));
        if (mCurrent == null) {
            requestNext();
        }
    }

    private void requestNext() {
        mCurrent = null;
        while (!mPending.isEmpty()) {
            final PermRequest request = mPending.poll();
            if (EasyPermissions.hasPermissions(this, request.perms)) {
                if (request.listener != null) {
                    request.listener.superPermission();
                }
                continue;
            }
            mCurrent = request;
            if (shouldShowRationale(request.perms)) {
                new AlertDialog.Builder(this)
                        .setMessage(getString(request.rationaleResId))
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(PermissionActivity.this, request.perms, RC_PERM);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestNext();
                            }
                        })
                        .show();
            } else {
                ActivityCompat.requestPermissions(this, request.perms, RC_PERM);
            }
            return;
        }
    }

    private boolean shouldShowRationale(String[] perms) {
        for (String perm : perms) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, perm)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != RC_PERM || mCurrent == null) {
            return;
        }
        PermRequest request = mCurrent;
        if (!EasyPermissions.hasPermissions(this, request.perms)) {
            // refused: say why they are needed and offer the app's settings page to grant them there
            new AlertDialog.Builder(this)
                    .setMessage(getString(request.rationaleResId))
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                    Uri.fromParts("package", getPackageName(), null)));
                            requestNext();
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            requestNext();
                        }
                    })
                    .show();
            return;
        }
        if (request.listener != null) {
            request.listener.superPermission();
        }
        requestNext();
    }
}
