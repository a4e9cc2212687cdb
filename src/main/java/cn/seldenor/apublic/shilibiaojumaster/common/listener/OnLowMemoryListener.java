package cn.seldenor.apublic.shilibiaojumaster.common.listener;

public interface OnLowMemoryListener {
    void onLowMemoryReceived();
}
