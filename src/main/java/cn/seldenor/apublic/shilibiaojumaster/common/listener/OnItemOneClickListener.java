package cn.seldenor.apublic.shilibiaojumaster.common.listener;

/**
 * Service type picked in the type-switch window (BaseActivity.oType, type 20).
 */
public interface OnItemOneClickListener {
    void onItemClick(int serviceType);
}
