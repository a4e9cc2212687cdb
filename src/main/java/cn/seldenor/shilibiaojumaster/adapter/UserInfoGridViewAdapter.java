/*
 * Shows each item's title in a text view and marks selected items with a different background.
 */
package cn.seldenor.shilibiaojumaster.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseRecyclerAdapter;
import cn.seldenor.apublic.shilibiaojumaster.base.recycler.RecyclerViewHolder;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserInfoBean;
import cn.seldenor.shilibiaojumaster.R;

import java.util.List;

/**
 * 适配器
 */
public class UserInfoGridViewAdapter extends BaseRecyclerAdapter<UserInfoBean> {
    /**
     * Holds the list reference given to the constructor, which is also passed to the base class.
     */
    List<UserInfoBean> datt;
    private LinearLayoutManager mLayoutManager;
    boolean isflag = false;
    List<String> list;
    Context context;

    public UserInfoGridViewAdapter(Context context, List<UserInfoBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
        this.context = context;
        this.datt = datas;
    }

    public void setDatas(List<String> list) {
        this.list = list;
    }

    @Override
    public void convert(RecyclerViewHolder holder, UserInfoBean dd) {
        TextView tv = holder.getView(R.id.tv_eveluating);
        tv.setText(dd.getTitle());
        // isOnclick() true picks bg_rectangle_k3 and false picks bg_rectangle_k; both branches set
        // a background, so a reused row never keeps the previous item's one.
        if (dd.isOnclick()) {
            tv.setBackgroundResource(R.drawable.bg_rectangle_k3);
        } else {
            tv.setBackgroundResource(R.drawable.bg_rectangle_k);
        }
    }

}
