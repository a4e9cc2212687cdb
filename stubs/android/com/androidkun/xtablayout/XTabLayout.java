// Stand-in for XTabLayout (com.androidkun, not served here): a row of text tabs. The first tab
// added is selected; a click selects a tab and tells the listener, like the design library's
// TabLayout.
package com.androidkun.xtablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class XTabLayout extends HorizontalScrollView {
    private final LinearLayout mTabStrip;
    private final List<Tab> mTabs = new ArrayList<>();
    private Tab mSelectedTab;
    private OnTabSelectedListener mListener;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        mTabStrip = new LinearLayout(context);
        mTabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Tab newTab() {
        return new Tab(this);
    }

    public void addTab(Tab tab) {
        tab.mPosition = mTabs.size();
        mTabs.add(tab);
        // Each tab here is a plain TextView taking an equal share of the width, and no indicator
        // is drawn, so the selected tab shows only through its view's selected state; the design
        // library's TabLayout draws an indicator under the selected tab.
        mTabStrip.addView(tab.mView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        if (mSelectedTab == null) {
            selectTab(tab);
        }
    }

    public Tab getTabAt(int index) {
        return index < 0 || index >= mTabs.size() ? null : mTabs.get(index);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        mListener = listener;
    }

    private void selectTab(Tab tab) {
        Tab previous = mSelectedTab;
        if (previous == tab) {
            if (mListener != null) {
                mListener.onTabReselected(tab);
            }
            return;
        }
        if (previous != null) {
            previous.mView.setSelected(false);
        }
        tab.mView.setSelected(true);
        mSelectedTab = tab;
        if (mListener != null) {
            if (previous != null) {
                mListener.onTabUnselected(previous);
            }
            mListener.onTabSelected(tab);
        }
    }

    public static class Tab {
        private final TextView mView;
        private int mPosition = -1;

        Tab(final XTabLayout parent) {
            mView = new TextView(parent.getContext());
            mView.setGravity(Gravity.CENTER);
            mView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    parent.selectTab(Tab.this);
                }
            });
        }

        public Tab setText(CharSequence text) {
            mView.setText(text);
            return this;
        }

        public CharSequence getText() {
            return mView.getText();
        }

        public int getPosition() {
            return mPosition;
        }
    }

    public interface OnTabSelectedListener {

        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }
}
