// Stand-in for XLHRatingBar (a local library module of the original build, not served here): a
// row of stars. Attributes, read from the app's own attr resources of these names: starCount
// (default 5), countSelected (default 0), canEdit (default false), stateResId (a drawable with a
// checked state, default android:drawable/btn_star), widthAndHeight and dividerWidth (dimensions).
// When editable, a click on star n selects stars 1..n and tells the listener n.
package com.example.xlhratingbar_lib;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.Arrays;

public class XLHRatingBar extends LinearLayout {
    private static final String[] ATTRS = {"starCount", "countSelected", "canEdit", "stateResId", "widthAndHeight", "dividerWidth"};

    private int mCountSelected;
    private OnRatingChangeListener mListener;

    public XLHRatingBar(Context context) {
        this(context, null);
    }

    public XLHRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int[] ids = new int[ATTRS.length];
        for (int i = 0; i < ATTRS.length; i++) {
            ids[i] = context.getResources().getIdentifier(ATTRS[i], "attr", context.getPackageName());
        }
        int[] sorted = ids.clone();
        Arrays.sort(sorted);
        TypedArray a = context.obtainStyledAttributes(attrs, sorted);
        int starCount = a.getInt(Arrays.binarySearch(sorted, ids[0]), 5);
        int countSelected = a.getInt(Arrays.binarySearch(sorted, ids[1]), 0);
        boolean canEdit = a.getBoolean(Arrays.binarySearch(sorted, ids[2]), false);
        int stateResId = a.getResourceId(Arrays.binarySearch(sorted, ids[3]), android.R.drawable.btn_star);
        int size = a.getDimensionPixelSize(Arrays.binarySearch(sorted, ids[4]), ViewGroup.LayoutParams.WRAP_CONTENT);
        int divider = a.getDimensionPixelSize(Arrays.binarySearch(sorted, ids[5]), 0);
        a.recycle();

        for (int i = 0; i < starCount; i++) {
            CheckBox star = new CheckBox(context);
            star.setButtonDrawable(stateResId);
            star.setBackground(null);
            star.setPadding(0, 0, 0, 0);
            if (canEdit) {
                final int level = i + 1;
                star.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setCountSelected(level);
                        if (mListener != null) {
                            mListener.onChange(level);
                        }
                    }
                });
            } else {
                star.setClickable(false);
            }
            LayoutParams params = new LayoutParams(size, size);
            params.leftMargin = i == 0 ? 0 : divider;
            addView(star, params);
        }
        setCountSelected(countSelected);
    }

    public void setCountSelected(int countSelected) {
        mCountSelected = Math.max(0, Math.min(countSelected, getChildCount()));
        for (int i = 0; i < getChildCount(); i++) {
            ((CheckBox) getChildAt(i)).setChecked(i < mCountSelected);
        }
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        mListener = listener;
    }

    public interface OnRatingChangeListener {

        void onChange(int countSelected);
    }
}
