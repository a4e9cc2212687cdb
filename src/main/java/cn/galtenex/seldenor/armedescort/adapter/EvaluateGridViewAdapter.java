/*
 * Binds each EvaluateBean to one grid row: its title goes into tv_eveluating and its isOnclick
 * flag picks one of two background drawables, so selection shows only through the background.
 */
package cn.galtenex.seldenor.armedescort.adapter;

import android.content.Context;
import android.widget.TextView;

import cn.galtenex.seldenor.armedescort.R;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseRecyclerAdapter;
import cn.seldenor.apublic.shilibiaojumaster.base.recycler.RecyclerViewHolder;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.EvaluateBean;

import java.util.List;

public class EvaluateGridViewAdapter extends BaseRecyclerAdapter<EvaluateBean> {
    /**
     * Hold the constructor's context and list beside the copies handed to the base adapter.
     */
    Context context;
    List<EvaluateBean> datt;

    public EvaluateGridViewAdapter(Context context, List<EvaluateBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.context = context;
        this.datt = datas;

    }

    @Override
    public void convert(RecyclerViewHolder holder, EvaluateBean evaluateBean) {
        TextView tvStarteval = (TextView) holder.getView(R.id.tv_eveluating);
        tvStarteval.setText(evaluateBean.getTitle());
        // Both branches set a background, so a recycled row never keeps the previous item's look.
        if (evaluateBean.isOnclick()){
            tvStarteval.setBackgroundResource(R.drawable.bg_rectangle_k3);
        }else {
            tvStarteval.setBackgroundResource(R.drawable.bg_rectangle_k);
        }
    }
}
