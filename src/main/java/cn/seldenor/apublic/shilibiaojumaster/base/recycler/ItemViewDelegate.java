package cn.seldenor.apublic.shilibiaojumaster.base.recycler;

/**
 * 注册一个可能的ItemView类型的代理类
 */
public interface ItemViewDelegate<T> {
    /**
     * 获取 ItemView 的布局id
     *
     * @return
     */
    int getItemViewLayoutId();

    /**
     * 和 bean中的属性做区分
     *
     * @param item
     * @param position
     * @return
     */
    boolean isForViewType(T item, int position);

    /**
     * 对 item 中的View做一些操作
     *
     * @param holder
     * @param t
     * @param position
     */
    void convert(RecyclerViewHolder holder, T t, int position);
}
