// Stand-in for MaterialRefreshLayout (com.cjj, JCenter-only, not served here): what a pull does.
package com.cjj;

public abstract class MaterialRefreshListener {

    /** Pulled down at the top. */
    public abstract void onRefresh(MaterialRefreshLayout materialRefreshLayout);

    /** Pulled up at the bottom. */
    public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
    }
}
