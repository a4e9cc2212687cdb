package cn.seldenor.apublic.shilibiaojumaster.adapter;

import android.content.Context;

import cn.seldenor.apublic.shilibiaojumaster.R;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseRecyclerAdapter;
import cn.seldenor.apublic.shilibiaojumaster.base.recycler.RecyclerViewHolder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/**
 * 地址搜索结果: the POI's name and, below it, its district and street address.
 */
public class SearchAddressAdapter extends BaseRecyclerAdapter<PoiItem> {

    public SearchAddressAdapter(Context context, List<PoiItem> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(RecyclerViewHolder holder, PoiItem poiItem) {
        holder.setText(R.id.tv_name, poiItem.getTitle());
        holder.setText(R.id.tv_adress, nonNull(poiItem.getCityName()) + nonNull(poiItem.getAdName())
                + nonNull(poiItem.getSnippet()));
    }

    private String nonNull(String text) {
        return text == null ? "" : text;
    }
}
