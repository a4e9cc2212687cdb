package cn.seldenor.apublic.shilibiaojumaster.common.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
