package cn.seldenor.apublic.shilibiaojumaster.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.seldenor.apublic.shilibiaojumaster.R;

/**
 * 拨号确认框: asks on the current activity whether to call the number. type 1 places the call
 * directly (ACTION_CALL, the permission is already granted by the caller); any other type only
 * opens the dialler with the number filled in.
 */
public class CallDialogUtil {

    public static void call(final String mobile, final int type) {
        final Activity activity = ActivityController.getCurrActivity();
        new AlertDialog.Builder(activity)
                .setMessage(mobile)
                .setNegativeButton(R.string.im_cancel, null)
                .setPositiveButton(R.string.im_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(type == 1 ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + mobile));
                        activity.startActivity(intent);
                    }
                })
                .show();
    }
}
