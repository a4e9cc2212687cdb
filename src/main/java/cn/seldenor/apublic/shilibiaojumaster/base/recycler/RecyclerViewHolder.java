/*
 * Wraps one inflated list row for a RecyclerView and caches lookups of its child views by id, so
 * binding code can find and change a child without searching the view tree each time. Instances
 * come only from the two static get factories: one wraps an existing view, the other inflates a
 * layout for the given parent. Every setter finds its target through getView and returns the
 * holder itself, so calls chain, e.g. holder.setText(a, s).setVisibility(b, true). RecyclerView
 * reuses holders across positions, so each bind must set every state it relies on.
 */
package cn.seldenor.apublic.shilibiaojumaster.base.recycler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * Maps a view id to the child found under mConvertView; filled lazily by getView and never
     * cleared.
     */
    private final SparseArray<View> mViews;
    private Context mContext;
    private View mConvertView;

    /**
     * Private, so holders are built only through get; the cache starts empty.
     */
    private RecyclerViewHolder(Context context, View view) {
        super(view);
        mContext = context;
        mConvertView = view;
        mViews = new SparseArray<>();
    }

    /**
     * 获取RecyclerViewHolder
     *
     * @param view
     * @return
     */
    public static RecyclerViewHolder get(Context context, View view) {
        return new RecyclerViewHolder(context, view);
    }

    /**
     * 获取RecyclerViewHolder
     *
     * @param context
     * @param parent
     * @param layoutId
     * @return
     */
    public static RecyclerViewHolder get(Context context, ViewGroup parent, int layoutId) {
        // attachToRoot is false so the row gets the parent's layout params without being added to
        // it, since RecyclerView attaches item views itself; passing true would add the row now
        // and return the parent instead of the row.
        View itemView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new RecyclerViewHolder(context, itemView);
    }

    public Context getContext() {
        return mContext;
    }

    public View getConvertView() {
        return mConvertView;
    }


    /**
     * 通过viewId获取控件
     *
     * @param viewId
     * @return
     */
    public <T extends View> T getView(int viewId) {
        // The first call for an id searches the row and stores the result, and later calls hit the
        // cache. An id that is not found stores null, which SparseArray.get cannot tell from a
        // missing entry, so the search repeats and the caller gets null. The cast is unchecked, so
        // asking for the wrong view type fails with ClassCastException where the result is
        // assigned.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return (T) view;
    }


    /**
     * 设置控件的可见性
     *
     * @param viewId
     * @param show
     */
    public RecyclerViewHolder setVisibility(int viewId, boolean show) {
        // INVISIBLE keeps the child's space in the layout; setVisibility2 uses GONE, which also
        // frees the space.
        getView(viewId).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        return this;
    }

    public RecyclerViewHolder setVisibility2(int viewId, boolean show) {
        getView(viewId).setVisibility(show ? View.VISIBLE : View.GONE);
        return this;
    }

    /**
     * 设置控件的enabled
     *
     * @param viewId
     * @param enabled
     */
    public RecyclerViewHolder setEnabled(int viewId, boolean enabled) {
        getView(viewId).setEnabled(enabled);
        return this;
    }


    /**
     * 设置TextView的文本内容
     *
     * @param viewId
     * @param text
     */
    public RecyclerViewHolder setText(int viewId, String text) {
        // Assigning to TextView performs the unchecked cast, so an id that belongs to another view
        // type throws ClassCastException here.
        TextView view = getView(viewId);
        view.setText(text);

        return this;
    }

    /**
     * This overload keeps the builder's styling spans; a call passing a bare null matches both
     * setText overloads and will not compile without a cast.
     */
    public RecyclerViewHolder setText(int viewId, SpannableStringBuilder text) {
        TextView view = getView(viewId);
        view.setText(text);

        return this;
    }


    /**
     * 设置ImageView的资源
     *
     * @param viewId
     * @param drawableId
     * @return
     */
    public RecyclerViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);

        return this;
    }

    /**
     * 设置ImageView的图片
     *
     * @param viewId
     * @param bitmap
     * @return
     */
    public RecyclerViewHolder setImageBitmap(int viewId, Bitmap bitmap) {
        ImageView view = getView(viewId);
        view.setImageBitmap(bitmap);

        return this;
    }

    /**
     * 设置ImageView的图片
     *
     * @param viewId
     * @param drawable
     * @return
     */
    public RecyclerViewHolder setImageDrawable(int viewId, Drawable drawable) {
        ImageView view = getView(viewId);
        view.setImageDrawable(drawable);

        return this;
    }


    /**
     * 设置控件的背景颜色
     *
     * @param viewId
     * @param color
     * @return
     */
    public RecyclerViewHolder setBackgroundColor(int viewId, int color) {
        getView(viewId).setBackgroundColor(color);

        return this;
    }

    /**
     * 设置控件的背景图片
     *
     * @param viewId
     * @param backgroundRes
     * @return
     */
    public RecyclerViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);

        return this;
    }

    /**
     * 设置控件的点击事件
     *
     * @param viewId
     * @param listener
     * @return
     */
    public RecyclerViewHolder setOnClickListener(int viewId, View.OnClickListener listener) {
        // The listener goes on the child, not the whole row; because holders are reused, a
        // listener that captures a position has to be set again on every bind.
        getView(viewId).setOnClickListener(listener);

        return this;
    }

    /**
     * 设置控件的触摸事件
     *
     * @param viewId
     * @param listener
     * @return
     */
    public RecyclerViewHolder setOnTouchListener(int viewId, View.OnTouchListener listener) {
        getView(viewId).setOnTouchListener(listener);

        return this;
    }

    /**
     * 设置控件的长按事件
     *
     * @param viewId
     * @param listener
     * @return
     */
    public RecyclerViewHolder setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        getView(viewId).setOnLongClickListener(listener);

        return this;
    }
}
