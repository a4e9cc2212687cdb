package cn.seldenor.apublic.shilibiaojumaster.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.seldenor.apublic.shilibiaojumaster.R;
import cn.seldenor.apublic.shilibiaojumaster.utils.DensityUtils;
import cn.seldenor.thirdlibrary.shilibiaojumaster.citySelectLibrary.entity.City;

import java.util.ArrayList;

/**
 * 搜索结果列表 for a ListView: one row per city with its name, followed by the area code
 * ("+86") when the city has one. The list is kept by reference; refill it and call
 * notifyDataSetChanged().
 */
public class CityResultListAdapter extends BaseAdapter {
    protected Context mContext;
    protected ArrayList<City> mList;

    public CityResultListAdapter(Context context, ArrayList<City> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public City getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tvName;
        if (convertView == null) {
            int padding = DensityUtils.dpTopx(mContext, 16);
            tvName = new TextView(mContext);
            tvName.setPadding(padding, DensityUtils.dpTopx(mContext, 12), padding, DensityUtils.dpTopx(mContext, 12));
            tvName.setTextColor(mContext.getResources().getColor(R.color.gray_333));
            tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            convertView = tvName;
        } else {
            tvName = (TextView) convertView;
        }
        City city = mList.get(position);
        tvName.setText(TextUtils.isEmpty(city.getQuhao()) ? city.getName() : city.getName() + "  +" + city.getQuhao());
        return convertView;
    }
}
