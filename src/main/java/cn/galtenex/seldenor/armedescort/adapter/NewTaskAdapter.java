/*
 * Fills each row of a task list from a NewTaskBean.DataBean: a send or take label from order_type,
 * both addresses with a distance, item details, optional remarks, and a button, time line and
 * price that depend on order_status. Taps go to the single OnClickListener set through
 * setOnClickListener. Handlers call it only when tapped, so it must be set before the user can tap
 * a row. The row opens OrderDetailedAty, and the call and navigation icons choose sender or
 * recipient data from the status at click time.
 */
package cn.galtenex.seldenor.armedescort.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galtenex.seldenor.armedescort.R;
import cn.galtenex.seldenor.armedescort.ui.activity.OrderDetailedAty;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseRecyclerAdapter;
import cn.seldenor.apublic.shilibiaojumaster.base.recycler.RecyclerViewHolder;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.NewTaskBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.BigDecimalUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.JsonUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.TimeUtil;

import java.util.List;

public class NewTaskAdapter extends BaseRecyclerAdapter<NewTaskBean.DataBean> {
    private OnClickListener listener;

    public NewTaskAdapter(Context context, List<NewTaskBean.DataBean> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    /**
     * Runs on every bind, so each view that can differ between items is set or cleared here;
     * anything left untouched keeps the previous item's value in a reused row.
     */
    @Override
    public void convert(RecyclerViewHolder holder, final NewTaskBean.DataBean newTaskBean) {
        // Only order types 1 and 0 set tv_send; any other value leaves the text the reused row
        // already had.
        if (newTaskBean.getOrder_type() == 1) {
            holder.setText(R.id.tv_send, mContext.getString(R.string.help_me_to_send));
        } else if (newTaskBean.getOrder_type() == 0) {
            holder.setText(R.id.tv_send, mContext.getString(R.string.help_me_to_take));
        }
        holder.setText(R.id.tv_start, newTaskBean.getOrigin_address());
        String distance = null;
        // Distances of 1000 or more are shown in kilometres: 2350 becomes 2350 / 1000 = 2.35
        // before formatting and gets "km", while 850 is formatted unchanged and gets "m".
        if (newTaskBean.getPickup_distance() >= 1000) {
            distance = StringUtils.saveTwoPointNumber(BigDecimalUtil.div(newTaskBean.getPickup_distance(), 1000)) + "km";
        } else {
            distance = StringUtils.saveTwoPointNumber(newTaskBean.getPickup_distance()) + "m";
        }
        holder.setText(R.id.tv_start_address, newTaskBean.getOrigin_address_info() + "   " + mContext.getString(R.string.distance) + distance);
        holder.setText(R.id.tv_end, newTaskBean.getDestination_address());
        String offerDistance = null;
        // Applies the same metre and kilometre rule to offer_distance, which is shown after the
        // total label.
        if (newTaskBean.getOffer_distance() >= 1000) {
            offerDistance = StringUtils.saveTwoPointNumber(BigDecimalUtil.div(newTaskBean.getOffer_distance(), 1000)) + "km";
        } else {
            offerDistance = StringUtils.saveTwoPointNumber(newTaskBean.getOffer_distance()) + "m";
        }
        holder.setText(R.id.tv_end_address, newTaskBean.getDestination_address_info() + "   " + mContext.getString(R.string.total) + offerDistance);
        // One line holding the item type, its value with the yuan label, and the approximate
        // weight with the kilogram label.
        holder.setText(R.id.tv_article, newTaskBean.getItem_type() + "   " + newTaskBean.getItem_value() + mContext.getString(R.string.rmb_yuan) + "   " + mContext.getString(R.string.about)+ newTaskBean.getWeight() + mContext.getString(R.string.kilogram));

        // Visibility is set in both branches so a reused row never shows an earlier item's
        // remarks.
        if (StringUtils.isEmpty(newTaskBean.getRemarks())) {
            holder.setVisibility2(R.id.tv_remarks, false);
        } else {
            holder.setVisibility2(R.id.tv_remarks, true);
            holder.setText(R.id.tv_remarks, newTaskBean.getRemarks());
        }

        // Statuses 0, 1 and 2 each set price visibility, button text and the time line; any other
        // status leaves all three as the reused row had them.
        if (newTaskBean.getOrder_status() == 0){ //待接单   抢单
            holder.setVisibility2(R.id.tv_send_price, true);
            holder.setText(R.id.tv_commit, mContext.getString(R.string.grab_order_right_now));
            // Appointment orders (is_appointment not 0) get the appointment prefix; in both forms
            // the formatted take time passed in the array is the part tinted with app_color.
            holder.setText(R.id.tv_send_time, newTaskBean.getIs_appointment() == 0 ? SpannableUtil.changePartText(mContext, 1, R.color.app_color, TimeUtil.getTakeTime(newTaskBean.getTake_send_time()) + mContext.getString(R.string.claim_goods), new String[]{TimeUtil.getTakeTime(newTaskBean.getTake_send_time())})
                    : SpannableUtil.changePartText(mContext, 1, R.color.app_color, mContext.getString(R.string.appointment) + TimeUtil.getTakeTime(newTaskBean.getTake_send_time()) + mContext.getString(R.string.claim_goods), new String[]{TimeUtil.getTakeTime(newTaskBean.getTake_send_time())}));
        }  else if (newTaskBean.getOrder_status() == 1) {
            holder.setVisibility2(R.id.tv_send_price, false);
            holder.setText(R.id.tv_commit, mContext.getString(R.string.have_to_take_goods));
            holder.setText(R.id.tv_send_time, newTaskBean.getIs_appointment() == 0 ?
                    SpannableUtil.changePartText(mContext, 1, R.color.app_color, TimeUtil.getTakeTime(newTaskBean.getTake_send_time()) + mContext.getString(R.string.claim_goods), new String[]{TimeUtil.getTakeTime(newTaskBean.getTake_send_time())})
                    : SpannableUtil.changePartText(mContext, 1, R.color.app_color, mContext.getString(R.string.appointment)  + TimeUtil.getTakeTime(newTaskBean.getTake_send_time()) + mContext.getString(R.string.claim_goods), new String[]{TimeUtil.getTakeTime(newTaskBean.getTake_send_time())}));
        } else if (newTaskBean.getOrder_status() == 2) {
            holder.setVisibility2(R.id.tv_send_price, false);
            holder.setText(R.id.tv_commit, mContext.getString(R.string.i_have_arrived));
            // Status 2 shows the estimated delivery time instead of the take time, with the
            // approximate prefix and the same tint.
            holder.setText(R.id.tv_send_time, SpannableUtil.changePartText(mContext, 1, R.color.app_color, mContext.getString(R.string.about)  + TimeUtil.getTakeTime(newTaskBean.getEstimate_delivery_time()) + mContext.getString(R.string.delivery), new String[]{TimeUtil.getTakeTime(newTaskBean.getEstimate_delivery_time())}));
        }
        // The price text is set for every status, even while hidden; the offer price string is the
        // tinted part.
        holder.setText(R.id.tv_send_price, SpannableUtil.changePartText(mContext, 3, R.color.app_color, 16, newTaskBean.getOffer_price() + mContext.getString(R.string.rmb_yuan), new String[]{newTaskBean.getOffer_price()}));

        //跳转到订单详情页面
        ((RelativeLayout) holder.getView(R.id.rl_order)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The status is read at tap time, so an order still waiting to be grabbed never
                // opens the detail page.
                if (newTaskBean.getOrder_status() != 0){
                    OrderDetailedAty.actionStart(mContext, newTaskBean.getId());
                }

            }
        });

        // Call and navigation handlers are attached only for grabbed orders, and a reused row
        // waiting to be grabbed drops them. Inside, the status is read again at click time, so
        // statuses other than 1 and 2 do nothing.
        if (newTaskBean.getOrder_status() != 0){
            ((ImageView) holder.getView(R.id.iv_tel)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 1 calls the sender's linkman_mobile taken from the addresser details
                    // JSON, and status 2 calls the recipient's; both pass 1 as the type.
                    if (newTaskBean.getOrder_status() == 1) {
                        listener.onCall(JsonUtils.getFieldValue(newTaskBean.getAddresser_details(), "linkman_mobile"), 1);
                    } else if (newTaskBean.getOrder_status() == 2){
                        listener.onCall(JsonUtils.getFieldValue(newTaskBean.getRecipients_details(), "linkman_mobile"), 1);
                    }
                }
            });
            ((ImageView) holder.getView(R.id.iv_navigation)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 1 navigates to the origin coordinates and status 2 to the
                    // destination; the status and order id go along with them.
                    if (newTaskBean.getOrder_status() == 1) {
                        listener.onNavigation(newTaskBean.getOrder_status(), newTaskBean.getId(), newTaskBean.getOrigin_lat(), newTaskBean.getOrigin_lon());
                    } else if (newTaskBean.getOrder_status() == 2){
                        listener.onNavigation(newTaskBean.getOrder_status(), newTaskBean.getId(), newTaskBean.getDestination_lat(), newTaskBean.getDestination_lon());
                    }
                }
            });
        } else {
            holder.getView(R.id.iv_tel).setOnClickListener(null);
            holder.getView(R.id.iv_navigation).setOnClickListener(null);
        }
        ((TextView) holder.getView(R.id.tv_commit)).setOnClickListener(new View.OnClickListener() {
            // Set on every bind for all statuses; it forwards the status at tap time and the order
            // id, and the listener chooses the action.
            @Override
            public void onClick(View v) {
                //点击按钮
                listener.onCommit(newTaskBean.getOrder_status(), newTaskBean.getId());

            }
        });
    }

    /**
     * Replaces any earlier listener; rows already bound read the field when tapped, so they use
     * the new one as well.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        this.listener = onClickListener;
    }

    public interface OnClickListener {
        public void onCall(String number, int type);

        public void onNavigation(int type, int orderId, double lat, double lng); // 1：等待取件  2：等待送件

        public void onCommit(int type, int orderId); // 0:立即抢单  1：揽收货物  2：我已送达
    }
}
