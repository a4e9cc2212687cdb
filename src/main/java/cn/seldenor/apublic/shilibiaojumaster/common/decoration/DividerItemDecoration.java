package cn.seldenor.apublic.shilibiaojumaster.common.decoration;

import android.content.Context;

/**
 * The list divider of the lists here: the support library's divider decoration (the theme's
 * android:listDivider drawn between items), orientation 1 = vertical.
 */
public class DividerItemDecoration extends android.support.v7.widget.DividerItemDecoration {

    public DividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
