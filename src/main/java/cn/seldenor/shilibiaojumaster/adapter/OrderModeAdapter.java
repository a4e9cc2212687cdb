/*
 * Fills each row of a list of send-order locations with that location's address, written straight
 * into the tv_limit text view.
 */
package cn.seldenor.shilibiaojumaster.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseRecyclerAdapter;
import cn.seldenor.apublic.shilibiaojumaster.base.recycler.RecyclerViewHolder;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrderLocationBean;
import cn.seldenor.shilibiaojumaster.R;

import java.util.List;

public class OrderModeAdapter extends BaseRecyclerAdapter<OrderLocationBean.DataBean.SendOrderLocationBean> {
    public OrderModeAdapter(Context context, List<OrderLocationBean.DataBean.SendOrderLocationBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, OrderLocationBean.DataBean.SendOrderLocationBean price_order) {
        // getView returns the row's TextView typed by the assignment; if getAddress() returns
        // null, TextView.setText shows empty text.
        TextView tv = holder.getView(R.id.tv_limit);
        tv.setText(price_order.getAddress());
    }
}
