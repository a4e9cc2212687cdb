package cn.seldenor.apublic.shilibiaojumaster.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Full-width popup built from a layout: setPopLayoutId(...) and the other setters, then create()
 * inflates the layout (reach its views through getContentView()), then show(). The gravity is
 * read at show(), so it may be changed after create().
 */
public class CustomPopupWindow extends PopupWindow {
    protected Activity context;
    private int mPopLayoutId;
    private int mPopGravity = Gravity.BOTTOM;
    private int mPopHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public CustomPopupWindow(Activity activity) {
        super(activity);
        this.context = activity;
    }

    public CustomPopupWindow setPopLayoutId(int layoutRes) {
        this.mPopLayoutId = layoutRes;
        return this;
    }

    public CustomPopupWindow setPopGravity(int gravity) {
        this.mPopGravity = gravity;
        return this;
    }

    public CustomPopupWindow setPopHeight(int height) {
        this.mPopHeight = height;
        return this;
    }

    public CustomPopupWindow create() {
        View contentView = LayoutInflater.from(context).inflate(mPopLayoutId, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(mPopHeight);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        return this;
    }

    /**
     * Shows the popup over the activity's window; nothing happens when it is already showing or
     * the activity is finishing.
     */
    public void show() {
        if (isShowing() || context.isFinishing()) {
            return;
        }
        showAtLocation(getAnchor(), mPopGravity, 0, 0);
    }

    protected View getAnchor() {
        return context.getWindow().getDecorView();
    }
}
