package cn.galtenex.seldenor.armedescort.adapter;

import android.content.Context;

import cn.galtenex.seldenor.armedescort.R;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseRecyclerAdapter;
import cn.seldenor.apublic.shilibiaojumaster.base.recycler.RecyclerViewHolder;

import java.util.List;

/**
 * Grid of the evaluation tags that were given (read only): each cell shows one tag in the chosen
 * style of {@link EvaluateGridViewAdapter}.
 */
public class EvaluateGridView2Adapter extends BaseRecyclerAdapter<String> {

    public EvaluateGridView2Adapter(Context context, List<String> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, String label) {
        holder.setText(R.id.tv_eveluating, label);
        holder.setBackgroundRes(R.id.tv_eveluating, R.drawable.bg_rectangle_k3);
    }
}
