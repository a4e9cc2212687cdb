package cn.seldenor.apublic.shilibiaojumaster.common.listener;

/**
 * Service type picked in the type-switch window (BaseActivity.oType, type 0).
 */
public interface OnItemTwoClickListener {
    void onItemClick2(int serviceType);
}
