package cn.seldenor.apublic.shilibiaojumaster.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.apublic.shilibiaojumaster.R;
import cn.seldenor.apublic.shilibiaojumaster.ui.SelectCityActivity;
import cn.seldenor.apublic.shilibiaojumaster.utils.DensityUtils;
import cn.seldenor.thirdlibrary.shilibiaojumaster.citySelectLibrary.entity.City;

import java.util.List;

/**
 * 城市选择列表 of SelectCityActivity: the list starts with three title cities whose pinyin is
 * "0", "1" and "2". Row 0 shows the located city, row 1 the hot cities, row 2 only the "all"
 * title; the other rows are the cities grouped by pinyin letter as in {@link CityQuAdapter}.
 * Tapping the located city or a hot city returns it through
 * {@link SelectCityActivity#setResultData(String)}.
 */
public class CityListAdapter extends CityQuAdapter {
    private static final int TYPE_LOCATION = 0;
    private static final int TYPE_HOT = 1;
    private static final int TYPE_ALL = 2;
    private static final int TYPE_CITY = 3;
    /**
     * Hot cities per line.
     */
    private static final int HOT_COLUMNS = 3;

    private List<City> mHotList;

    public CityListAdapter(Context context, List<City> list, List<City> hotList) {
        super(context, list);
        mHotList = hotList;
    }

    /**
     * The title rows are indexed under the side bar's "定位", "热门" and "全部".
     */
    @Override
    protected String getAlpha(City city) {
        if ("0".equals(city.getPinyi()) || "1".equals(city.getPinyi()) || "2".equals(city.getPinyi())) {
            return city.getName();
        }
        return super.getAlpha(city);
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        return position < TYPE_CITY ? position : TYPE_CITY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        if (type == TYPE_CITY) {
            return super.getView(position, convertView, parent);
        }
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(createTitle(mList.get(position).getName()));
        if (type == TYPE_LOCATION) {
            final String locationCity = ((SelectCityActivity) mContext).getLocationCity();
            TextView tvCity = createCityButton(locationCity);
            tvCity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((SelectCityActivity) mContext).setResultData(locationCity);
                }
            });
            LinearLayout line = createLine();
            line.addView(tvCity, createButtonParams());
            layout.addView(line);
        } else if (type == TYPE_HOT) {
            LinearLayout line = null;
            for (int i = 0; i < mHotList.size(); i++) {
                if (i % HOT_COLUMNS == 0) {
                    line = createLine();
                    layout.addView(line);
                }
                final String name = mHotList.get(i).getName();
                TextView tvCity = createCityButton(name);
                tvCity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((SelectCityActivity) mContext).setResultData(name);
                    }
                });
                line.addView(tvCity, createButtonParams());
            }
        }
        return layout;
    }

    private TextView createTitle(String title) {
        int padding = DensityUtils.dpTopx(mContext, 16);
        TextView tvTitle = new TextView(mContext);
        tvTitle.setPadding(padding, DensityUtils.dpTopx(mContext, 4), padding, DensityUtils.dpTopx(mContext, 4));
        tvTitle.setBackgroundColor(mContext.getResources().getColor(R.color.gray_bg));
        tvTitle.setTextColor(mContext.getResources().getColor(R.color.gray_999));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        tvTitle.setText(title);
        return tvTitle;
    }

    private LinearLayout createLine() {
        int padding = DensityUtils.dpTopx(mContext, 8);
        LinearLayout line = new LinearLayout(mContext);
        line.setOrientation(LinearLayout.HORIZONTAL);
        line.setPadding(padding, padding, padding, 0);
        line.setWeightSum(HOT_COLUMNS);
        return line;
    }

    private TextView createCityButton(String name) {
        TextView tvCity = new TextView(mContext);
        tvCity.setGravity(Gravity.CENTER);
        tvCity.setMaxLines(1);
        tvCity.setBackgroundResource(R.drawable.bg_rectangle_k);
        tvCity.setTextColor(mContext.getResources().getColor(R.color.gray_333));
        tvCity.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        tvCity.setText(name);
        return tvCity;
    }

    private LinearLayout.LayoutParams createButtonParams() {
        int margin = DensityUtils.dpTopx(mContext, 8);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DensityUtils.dpTopx(mContext, 36), 1);
        params.setMargins(margin, 0, margin, margin);
        return params;
    }
}
