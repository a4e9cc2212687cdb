/*
 * Number pad inflated from a bundled layout into a grid, turning taps on its keys into callbacks.
 * The constructor inflates the keys, then walks the view tree and makes this view the click
 * listener of each leaf view. onClick sends a text key's label through click and reports any image
 * key as delete.
 */
package cn.seldenor.apublic.shilibiaojumaster.widget;

import android.content.Context;
import android.support.v7.widget.GridLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.seldenor.apublic.shilibiaojumaster.R;

public class PasswordKeyboard extends GridLayout implements View.OnClickListener {

    private OnKeyClickListener mListener;

    public PasswordKeyboard(Context context) {
        this(context,null);
    }

    public PasswordKeyboard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public PasswordKeyboard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.layout_password_keyboard,this);
        setChildViewOnclick(this);
    }


    /**
     * Recurses into nested groups and attaches the listener only to views that are not groups, so
     * container rows never receive it.
     */
    private void setChildViewOnclick(ViewGroup parent){
        int childCount = parent.getChildCount();
        View childAt;
        for (int i = 0; i < childCount; i++) {
            childAt = parent.getChildAt(i);
            if (childAt instanceof ViewGroup) {
                setChildViewOnclick((ViewGroup)childAt);
            }else {
                childAt.setOnClickListener(this);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // TextView is tested first; a key with empty text reports nothing, and a leaf that is
        // neither a TextView nor an ImageView is ignored.
        if (v instanceof TextView) {
            String click = ((TextView) v).getText().toString();
            if (!TextUtils.isEmpty(click)) {
                if (mListener!= null) {
                    mListener.click(click);
                }
            }
        } else if (v instanceof ImageView) {
            if (mListener!= null) {
                mListener.delete();
            }
        }
    }

    public interface OnKeyClickListener {
         void click(String text);
         void delete();
    }

    public void setOnPasswordKeyClickListener(OnKeyClickListener listener){
        this.mListener = listener;
    }
}
