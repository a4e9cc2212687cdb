package cn.seldenor.apublic.shilibiaojumaster.adapter;

import android.content.Context;

import cn.seldenor.thirdlibrary.shilibiaojumaster.citySelectLibrary.entity.City;

import java.util.ArrayList;

/**
 * Search results of the country/area-code screen: the same rows as
 * {@link CityResultListAdapter}, which show the area code next to the name.
 */
public class CountryResultListAdapter extends CityResultListAdapter {

    public CountryResultListAdapter(Context context, ArrayList<City> list) {
        super(context, list);
    }
}
