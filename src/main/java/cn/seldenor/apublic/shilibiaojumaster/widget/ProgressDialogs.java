/*
 * Builds one non-cancelable Dialog holding a bare ProgressBar on first use and reuses it for every
 * later show and close.
 */
package cn.seldenor.apublic.shilibiaojumaster.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.ProgressBar;

/**
 * Modal loading indicator (a spinner in a transparent dialog). closeDialog() may be called at
 * any time, also when the dialog is not showing.
 */
public class ProgressDialogs {
    private Context mContext;
    private Dialog mDialog;

    public ProgressDialogs(Context context) {
        this.mContext = context;
    }

    public void showDialog() {
        // Showing a dialog for a finishing activity can fail, so such calls are ignored; a context
        // that is not an activity skips this check.
        if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
            return;
        }
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
            mDialog.setContentView(new ProgressBar(mContext));
            // Neither back nor a tap outside dismisses it, so only closeDialog ends the spinner.
            mDialog.setCancelable(false);
            mDialog.setCanceledOnTouchOutside(false);
            if (mDialog.getWindow() != null) {
                mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        // Repeated showDialog calls do nothing more, and one closeDialog hides the dialog however
        // many shows came before.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void closeDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
}
