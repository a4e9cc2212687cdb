/*
 * Binds one account record to a row: title, creation time formatted by TimeUtil.formatDate2, and
 * the amount with a sign chosen by getType().
 */
package cn.seldenor.shilibiaojumaster.adapter;

import android.content.Context;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseRecyclerAdapter;
import cn.seldenor.apublic.shilibiaojumaster.base.recycler.RecyclerViewHolder;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.TransactionRecordBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.TimeUtil;
import cn.seldenor.shilibiaojumaster.R;

import java.util.List;

/**
 * 交易记录适配器
 */
public class TransactionRecordAdapter extends BaseRecyclerAdapter<TransactionRecordBean.DataBean.AccountsBean> {

    public TransactionRecordAdapter(Context context, List<TransactionRecordBean.DataBean.AccountsBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, TransactionRecordBean.DataBean.AccountsBean items) {
        holder.setText(R.id.withdraw_title, items.getTitle());
        holder.setText(R.id.withdraw_time, TimeUtil.formatDate2(items.getCreated_at()));
        // Types 1, 4 and 6 prefix the amount with "+", types 2, 3 and 5 with "-"; for example type
        // 3 with amount 25 shows "-25". Any other type sets no amount text in this call, so the
        // view keeps whatever it held before.
        int type = items.getType();
        if (type == 1) {
            holder.setText(R.id.withdraw_price, "+"+items.getAmount());
        } else if (type == 2) {
            holder.setText(R.id.withdraw_price, "-"+items.getAmount());
        } else if (type == 3) {
            holder.setText(R.id.withdraw_price, "-"+items.getAmount());
        } else if (type == 4) {
            holder.setText(R.id.withdraw_price, "+"+items.getAmount());
        } else if (type == 5) {
            holder.setText(R.id.withdraw_price, "-"+items.getAmount());
        } else if (type == 6) {
            holder.setText(R.id.withdraw_price, "+"+items.getAmount());
        }
    }
}
