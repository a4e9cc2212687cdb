/*
 * Binds one stroke record to a row: order number, origin, an optional destination, a creation time
 * and a price line chosen by getIs_start(). Both detail address views are always hidden here.
 */
package cn.seldenor.shilibiaojumaster.adapter;

import android.content.Context;
import android.text.TextUtils;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseRecyclerAdapter;
import cn.seldenor.apublic.shilibiaojumaster.base.recycler.RecyclerViewHolder;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.StrokeEntity;
import cn.seldenor.apublic.shilibiaojumaster.utils.DateTimeUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.shilibiaojumaster.R;

import java.util.List;

/**
 * 我的订单适配器
 */

public class MyOrderSaoAdapter extends BaseRecyclerAdapter<StrokeEntity.DataBean.StrokesBean> {
    public MyOrderSaoAdapter(Context context, List<StrokeEntity.DataBean.StrokesBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, StrokeEntity.DataBean.StrokesBean price_order) {
        holder.setText(R.id.tv_article, price_order.getOrder_sn());
        holder.setText(R.id.tv_start, price_order.getOrigin());
        holder.setVisibility2(R.id.tv_start_address, false);
        holder.setText(R.id.tv_end, price_order.getDestination());
        // An empty destination hides the end view entirely instead of showing a blank line.
        if (StringUtils.isEmpty(price_order.getDestination())) {
            holder.setVisibility2(R.id.tv_end, false);
        } else {
            holder.setVisibility2(R.id.tv_end, true);
        }
        holder.setVisibility2(R.id.tv_end_address, false);
        String times = price_order.getCreated_at();
        // TextUtils.isEmpty is true for both null and "", so either becomes "0" and formatDate
        // receives 0; a non-numeric string would still make Long.parseLong throw
        // NumberFormatException.
        if (TextUtils.isEmpty(times)) {
            times = "0";
        }
        // Shown again on every bind because the is_start 4 branch hides it and rows can be reused.
        holder.setVisibility(R.id.tv_order_time, true);
        holder.setText(R.id.tv_order_time, DateTimeUtil.formatDate(Long.parseLong(times)));

        // is_start 0 to 3 each pick one label, order_status_one to order_status_four, placed
        // before the price and the yuan label, with the price also passed on its own; for example
        // is_start 2 gives the order_status_three text, then the price, then yuan.
        if (price_order.getIs_start() == 0) {
            holder.setText(R.id.tv_order_price, SpannableUtil.changePartText(mContext, 1, R.color.app_color, (mContext.getString(R.string.order_status_one) + price_order.getPrice() + mContext.getString(R.string.rmb_yuan))
                    , price_order.getPrice()));
        } else if (price_order.getIs_start() == 1) {
            holder.setText(R.id.tv_order_price, SpannableUtil.changePartText(mContext, 1, R.color.app_color, (mContext.getString(R.string.order_status_two) + price_order.getPrice() + mContext.getString(R.string.rmb_yuan))
                    , price_order.getPrice()));
        } else if (price_order.getIs_start() == 2) {
            holder.setText(R.id.tv_order_price, SpannableUtil.changePartText(mContext, 1, R.color.app_color, (mContext.getString(R.string.order_status_three) + price_order.getPrice() + mContext.getString(R.string.rmb_yuan))
                    , price_order.getPrice()));
        } else if (price_order.getIs_start() == 3) {
            holder.setText(R.id.tv_order_price, SpannableUtil.changePartText(mContext, 1, R.color.app_color, (mContext.getString(R.string.order_status_four) + price_order.getPrice() + mContext.getString(R.string.rmb_yuan))
                    , price_order.getPrice()));
        } else if (price_order.getIs_start() == 4) {
            // is_start 4 shows only the order_status_five text and hides the time; any other value
            // sets no price text here.
            holder.setText(R.id.tv_order_price, mContext.getString(R.string.order_status_five));
            holder.setVisibility(R.id.tv_order_time, false);
        }
    }
}
