/*
 * Binds one order record to a list row: order number, origin and destination with their detail
 * lines, a price line chosen by status, and a time line. The time line is first filled with the
 * take/send time and the delivery label; order_status then picks the price text and may replace or
 * hide the time line. Each price and time text goes through SpannableUtil.changePartText with the
 * app color, given the full text and, as the last argument, the price or time string embedded in
 * it.
 */
package cn.seldenor.shilibiaojumaster.adapter;

import android.content.Context;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseRecyclerAdapter;
import cn.seldenor.apublic.shilibiaojumaster.base.recycler.RecyclerViewHolder;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.NewTaskBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.TimeUtil;
import cn.seldenor.shilibiaojumaster.R;

import java.util.List;

/**
 * 我的订单适配器
 */

public class MyOrderAdapter extends BaseRecyclerAdapter<NewTaskBean.DataBean> {

    public MyOrderAdapter(Context context, List<NewTaskBean.DataBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, NewTaskBean.DataBean price_order) {
        //判断时预约还是，即时
        holder.setText(R.id.tv_order_time, price_order.getIs_appointment() == 0 ?
                SpannableUtil.changePartText(mContext, 1, R.color.app_color, TimeUtil.getTakeTime(price_order.getTake_send_time()) + mContext.getString(R.string.delivery), TimeUtil.getTakeTime(price_order.getTake_send_time())) :
                SpannableUtil.changePartText(mContext, 1, R.color.app_color, mContext.getString(R.string.appointment) + TimeUtil.getTakeTime(price_order.getTake_send_time()) + mContext.getString(R.string.delivery), TimeUtil.getTakeTime(price_order.getTake_send_time())));
        holder.setText(R.id.tv_article, price_order.getOrder_sn());
        holder.setText(R.id.tv_start, price_order.getOrigin_address());
        holder.setText(R.id.tv_start_address, price_order.getOrigin_address_info());
        holder.setText(R.id.tv_end, price_order.getDestination_address());
        holder.setText(R.id.tv_end_address, price_order.getDestination_address_info());
        // The status 7 branch hides the time view, so it is made visible again first; a row reused
        // for another status then still shows its time.
        holder.setVisibility(R.id.tv_order_time, true);
        // Status 1 puts the in_the_pickup prefix before the price and switches the time line to
        // the accept time with the claim_goods label, keeping the same appointment rule.
        if (price_order.getOrder_status() == 1) {
            holder.setText(R.id.tv_order_price, SpannableUtil.changePartText(mContext, 1, R.color.app_color, (mContext.getString(R.string.in_the_pickup) + price_order.getOffer_price() + mContext.getString(R.string.rmb_yuan)), price_order.getOffer_price()));
            holder.setText(R.id.tv_order_time, price_order.getIs_appointment() == 0 ?
                    SpannableUtil.changePartText(mContext, 1, R.color.app_color, TimeUtil.getTakeTime(price_order.getAccept_time()) + mContext.getString(R.string.claim_goods), TimeUtil.getTakeTime(price_order.getAccept_time())) :
                    SpannableUtil.changePartText(mContext, 1, R.color.app_color, mContext.getString(R.string.appointment) + TimeUtil.getTakeTime(price_order.getAccept_time()) + mContext.getString(R.string.claim_goods), TimeUtil.getTakeTime(price_order.getAccept_time())));
        } else if (price_order.getOrder_status() == 2) {
            holder.setText(R.id.tv_order_price, SpannableUtil.changePartText(mContext, 1, R.color.app_color, (mContext.getString(R.string.in_the_delivery) + price_order.getOffer_price() + mContext.getString(R.string.rmb_yuan)), price_order.getOffer_price()));
            holder.setText(R.id.tv_order_time, price_order.getIs_appointment() == 0 ?
                    SpannableUtil.changePartText(mContext, 1, R.color.app_color, TimeUtil.getTakeTime(price_order.getTake_send_time()) + mContext.getString(R.string.delivery), TimeUtil.getTakeTime(price_order.getTake_send_time())) :
                    SpannableUtil.changePartText(mContext, 1, R.color.app_color, mContext.getString(R.string.appointment) + TimeUtil.getTakeTime(price_order.getTake_send_time()) + mContext.getString(R.string.delivery), TimeUtil.getTakeTime(price_order.getTake_send_time())));
        } else if (price_order.getOrder_status() == 3 || price_order.getOrder_status() == 4 || price_order.getOrder_status() == 5 || price_order.getOrder_status() == 6) {
            //已完成
            holder.setText(R.id.tv_order_price, SpannableUtil.changePartText(mContext, 1, R.color.app_color, (mContext.getString(R.string.completed_order) + price_order.getOffer_price() + mContext.getString(R.string.rmb_yuan)), price_order.getOffer_price()));
            // Statuses 3 to 6 all show as completed; the time line ignores the appointment flag
            // and shows getDelivery_time formatted by getDateToString3, followed by the complete
            // label.
            holder.setText(R.id.tv_order_time, SpannableUtil.changePartText(mContext, 1, R.color.app_color, (TimeUtil.getDateToString3(price_order.getDelivery_time()) + mContext.getString(R.string.complete)), TimeUtil.getDateToString3(price_order.getDelivery_time())));
        } else if (price_order.getOrder_status() == 7) {
            // Status 7 shows only the order_status_five text and hides the time line; a status
            // outside 1 to 7 sets no price text in this call and keeps the default time line.
            holder.setText(R.id.tv_order_price, mContext.getString(R.string.order_status_five));
            holder.setVisibility(R.id.tv_order_time, false);
        }
    }

}
