/*
 * Loads a province, city and county tree from a JSON asset on a background thread and builds a
 * linked picker from it on the main thread. doInBackground records the preselected names passed to
 * execute and parses the asset; on a read or parse error it returns an empty list. onPostExecute
 * flattens the tree into parallel name lists, finds the wheel indices of the preselected names,
 * and maps the picked indices back to Province, City and County objects for the callback. Set
 * hideProvince and hideCounty before execute; they change which wheels exist.
 */
package cn.seldenor.apublic.shilibiaojumaster.widget;

import android.app.Activity;
import android.os.AsyncTask;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;
import cn.seldenor.thirdlibrary.shilibiaojumaster.pickview.OptionsPickerView;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Province / city / county picker. execute(province, city, county) loads the areas from the
 * "city.json" asset off the main thread, then shows a linked picker starting at the given names.
 * The picked areas go to Callback.onAddressPicked; when the areas cannot be loaded,
 * Callback.onAddressInitFailed is called instead.
 * <p>
 * city.json: [{"areaId":..,"areaName":..,"cities":[{"areaId":..,"areaName":..,"counties":[{"areaId":..,"areaName":..}]}]}]
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {
    private static final String ASSET_NAME = "city.json";

    private Activity activity;
    private Callback callback;
    /**
     * These are empty strings rather than null, so when fewer names are passed the equals checks
     * in onPostExecute simply find no match.
     */
    private String selectedProvince = "", selectedCity = "", selectedCounty = "";
    private boolean hideProvince = false;
    private boolean hideCounty = false;

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows only the cities (and counties) of the province given to execute().
     */
    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    /**
     * Shows no county wheel; onAddressPicked then gets a null county.
     */
    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // Arguments fill province, city and county in that order; zero arguments, or more than
        // three, leave every preselection empty.
        if (params != null) {
            switch (params.length) {
                case 1:
                    selectedProvince = params[0];
                    break;
                case 2:
                    selectedProvince = params[0];
                    selectedCity = params[1];
                    break;
                case 3:
                    selectedProvince = params[0];
                    selectedCity = params[1];
                    selectedCounty = params[2];
                    break;
                default:
                    break;
            }
        }
        ArrayList<Province> data = new ArrayList<>();
        try {
            // The asset is copied 4 KB at a time into memory and decoded as UTF-8 only once it is
            // complete, so multi-byte characters split across reads stay intact.
            InputStream in = activity.getAssets().open(ASSET_NAME);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            in.close();
            ArrayList<Province> provinces = new Gson().fromJson(out.toString("UTF-8"), new TypeToken<ArrayList<Province>>() {
            }.getType());
            // Gson returns null for an empty document, so this check keeps the returned list empty
            // rather than null.
            if (provinces != null) {
                data.addAll(provinces);
            }
        } catch (IOException | JsonParseException e) {
            e.printStackTrace();
        }
        // An empty list is the only failure signal onPostExecute receives.
        return data;
    }

    @Override
    protected void onPostExecute(final ArrayList<Province> result) {
        // An empty result covers a missing asset, bad JSON and an empty array alike.
        if (result.size() == 0) {
            if (callback != null) {
                callback.onAddressInitFailed();
            }
            return;
        }
        // With the province hidden, the first wheel lists the cities of the given province.
        int fixedProvince = hideProvince ? Math.max(0, indexOfProvince(result, selectedProvince)) : -1;
        // subList keeps exactly one province; an unknown name falls back to index 0 through
        // Math.max, so a misspelt name shows the first province's cities.
        final List<Province> provinces = hideProvince ? result.subList(fixedProvince, fixedProvince + 1) : result;

        // The three lists are parallel by index: names2.get(i) holds the cities of names1.get(i),
        // and names3.get(i).get(j) holds the counties of that city, which is the nesting the
        // linked wheels need.
        ArrayList<String> names1 = new ArrayList<>();
        ArrayList<ArrayList<String>> names2 = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<String>>> names3 = new ArrayList<>();
        for (Province province : provinces) {
            ArrayList<String> cityNames = new ArrayList<>();
            ArrayList<ArrayList<String>> countyNames = new ArrayList<>();
            for (City city : province.getCities()) {
                cityNames.add(city.getAreaName());
                ArrayList<String> names = new ArrayList<>();
                for (County county : city.getCounties()) {
                    names.add(county.getAreaName());
                }
                countyNames.add(names);
            }
            names1.add(province.getAreaName());
            names2.add(cityNames);
            names3.add(countyNames);
        }

        // An unknown province name falls back to index 0; with hideProvince the single remaining
        // entry is also index 0.
        int p = Math.max(0, indexOfProvince(provinces, selectedProvince));
        // c and d stay 0 unless the city is found, and the county is searched only inside the
        // matched city, so a county name on its own never moves the wheels.
        int c = 0;
        int d = 0;
        List<City> cities = provinces.get(p).getCities();
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).getAreaName().equals(selectedCity)) {
                c = i;
                List<County> counties = cities.get(i).getCounties();
                for (int j = 0; j < counties.size(); j++) {
                    if (counties.get(j).getAreaName().equals(selectedCounty)) {
                        d = j;
                        break;
                    }
                }
                break;
            }
        }

        OptionsPickerView<String> picker = new OptionsPickerView<>(activity);
        // In hidden-province mode every wheel shifts left by one, so c and d go to the first two
        // wheels and the third is unused.
        if (hideProvince) {
            // One province only: its cities and counties become the first two wheels.
            picker.setPicker(names2.get(0), hideCounty ? null : names3.get(0), null, true);
            picker.setSelectOptions(c, d, 0);
        } else {
            picker.setPicker(names1, names2, hideCounty ? null : names3, true);
            picker.setSelectOptions(p, c, d);
        }
        picker.setCyclic(false);
        picker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Indices are mapped back into the same provinces list the wheels were built from,
                // so each position matches its object.
                if (callback == null) {
                    return;
                }
                Province province;
                City city;
                County county;
                // Here options1 is the city and option2 the county, following the shifted
                // setPicker call above.
                if (hideProvince) {
                    province = provinces.get(0);
                    city = province.getCities().get(options1);
                    county = hideCounty ? null : city.getCounties().get(option2);
                } else {
                    province = provinces.get(options1);
                    city = province.getCities().get(option2);
                    county = hideCounty ? null : city.getCounties().get(options3);
                }
                callback.onAddressPicked(province, city, county);
            }
        });
        picker.show();
    }

    /**
     * Linear search by exact name that returns -1 when absent; both callers clamp that result to
     * 0.
     */
    private static int indexOfProvince(List<Province> provinces, String name) {
        for (int i = 0; i < provinces.size(); i++) {
            if (provinces.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * onAddressInitFailed runs on the main thread, from onPostExecute.
     */
    public interface Callback {
        void onAddressPicked(Province province, City city, County county);

        void onAddressInitFailed();
    }
}
