package cn.seldenor.apublic.shilibiaojumaster.common.listener;

public interface OndeleteItemClickListener {
    void onItemClick(int messageId, int position);
}
