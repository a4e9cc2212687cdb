/*
 * Shows a city picker made of three header rows (location, hot, all) followed by cities read from
 * a bundled JSON asset, sorted by the first letter of their pinyin. A search box and a side letter
 * bar sit beside the list. onCreate looks up the views, then initData fills mCitys and mCityHot
 * before setAdapter builds the CityListAdapter and takes its letter-to-position map, which the
 * letter bar listener reads. Typing swaps the main list for a result list that shares the
 * mCityResult list with its adapter. Picking a city sends its name back to the caller through
 * setResult and closes the screen.
 */
package cn.seldenor.apublic.shilibiaojumaster.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.seldenor.apublic.shilibiaojumaster.R;
import cn.seldenor.apublic.shilibiaojumaster.adapter.CityListAdapter;
import cn.seldenor.apublic.shilibiaojumaster.adapter.CityResultListAdapter;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseApplication;
import cn.seldenor.apublic.shilibiaojumaster.utils.JsonUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.thirdlibrary.shilibiaojumaster.citySelectLibrary.entity.City;
import cn.seldenor.thirdlibrary.shilibiaojumaster.citySelectLibrary.helper.DatabaseHelper;
import cn.seldenor.thirdlibrary.shilibiaojumaster.citySelectLibrary.weiget.LetterView;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SelectCityActivity extends Activity implements View.OnClickListener{

    /**
     * Extra key under which actionStart passes the caller's location city; getLocationCity reads
     * it back.
     */
    private static final String PARAM_LOCATION_CITY = "location_city";
    private ImageView ivBack;
    private EditText etSearch;
    private ListView lvCity,lvResult;
    private TextView tvNoResult;
    private LetterView lvLetter;
    private CityListAdapter adapter;
    private CityResultListAdapter mResultAdapter;
    private boolean isNeedFresh;
    private ArrayList<String> city_history;
    private HashMap<String, Integer> alphaIndexer;//存放存在的汉语拼音首字母和与之对应的列表位置
    private DatabaseHelper helper;
    private Handler handler;
    private OverlayThread overlayThread;//隐藏首字母提示框
    private TextView tvLocationOverlay;
    private boolean mReady;
    private int locateProcess = 1;
    /**
     * Labels handed to the letter bar: three header labels ahead of A to Z. Touching a label only
     * scrolls the list when the adapter's indexer has it as a key.
     */
    private String[] letters = new String[]{"定位", "热门", "全部", "A", "B",
            "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Extra key that carries the chosen city name in the result Intent.
     */
    public static final String PARAM_SELECTED_CITY = "selected_city";
    private ArrayList<City> mCitys;
    private ArrayList<City> mCityResult;
    private ArrayList<City> mCityHot;
    /**
     * Orders cities by the first character of their pinyin only. For example "beijing" and
     * "baoding" both give "b" and compare equal; Collections.sort is stable, so such cities keep
     * their source order. Every City sorted here needs a non-empty pinyin, since substring(0,1)
     * throws on an empty string.
     */
    Comparator comparator = new Comparator<City>()
    {
        @Override
        public int compare(City city, City city2)
        {
            String user1 = city.getPinyi().substring(0,1);
            String user2 = city2.getPinyi().substring(0,1);
            return user1.compareTo(user2);
        }

    };
    private boolean isScroll = false;

    public static final int RESULT_SELECTED = 1001;//筛选城市的返回码

    /**
     * Opens the picker for a result. The context must be an Activity because of the cast, and its
     * onActivityResult later gets requestCode, RESULT_SELECTED and the chosen name.
     */
    public static void actionStart(Context context, String city,int requestCode) {
        Intent intent = new Intent(context, SelectCityActivity.class);
        intent.putExtra(PARAM_LOCATION_CITY, city);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);

        // Views are looked up first, because initData attaches adapters and listeners to them.
        initView();
        initData();

    }

    @Override
    protected void onDestroy() {
        // The letter overlay is a window of its own, so it is taken off with the screen.
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(tvLocationOverlay);
        super.onDestroy();
    }

    private void initView() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        etSearch = (EditText) findViewById(R.id.et_search_input);
        lvCity = (ListView) findViewById(R.id.lv_city);
        lvResult  = (ListView) findViewById(R.id.lv_search_result);
        tvNoResult = (TextView) findViewById(R.id.tv_noresult);
        lvLetter = (LetterView) findViewById(R.id.lv_letter);

        lvLetter.setB(letters);
        lvCity.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ivBack.setOnClickListener(this);
        lvLetter.setOnTouchingLetterChangedListener(new LetterListViewListener());

    }

    /**
     * Builds state in a fixed order: empty lists, the search and click listeners, the overlay
     * window, the city rows, the hot cities, and last the list adapter.
     */
    private void initData() {

        mCitys = new ArrayList<City>();
        mCityHot = new ArrayList<City>();
        // mCityResult is the list the result adapter is built on. It is cleared and refilled in
        // place on each search, so it must not be replaced by a new list.
        mCityResult = new ArrayList<City>();
        city_history = new ArrayList<String>();
        helper = new DatabaseHelper(this);
        handler = new Handler();
        overlayThread = new OverlayThread();
        isNeedFresh = true;
        locateProcess = 1;

        lvCity.setAdapter(adapter);

        //搜索结果列表
        mResultAdapter = new CityResultListAdapter(this, mCityResult);
        lvResult.setAdapter(mResultAdapter);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty text brings back the full list and the letter bar and hides both search
                // views.
                if (s.toString() == null || TextUtils.isEmpty(s.toString())) {
                    lvLetter.setVisibility(View.VISIBLE);
                    lvCity.setVisibility(View.VISIBLE);
                    lvResult.setVisibility(View.GONE);
                    tvNoResult.setVisibility(View.GONE);

                } else {
                    // Each change starts the search from an empty result list, so matches never
                    // pile up across keystrokes.
                    mCityResult.clear();
                    lvLetter.setVisibility(View.GONE);
                    lvCity.setVisibility(View.GONE);

                    // Exact match only: "bei" finds nothing, while a full name or a full pinyin
                    // does.
                    getResultCityList(s.toString());

                    // No match shows the no-result text. Otherwise the result list is shown and
                    // its adapter is told the shared list changed.
                    if (mCityResult.size() <= 0) {
                        tvNoResult.setVisibility(View.VISIBLE);
                        lvResult.setVisibility(View.GONE);

                    } else {
                        tvNoResult.setVisibility(View.GONE);
                        lvResult.setVisibility(View.VISIBLE);

                        mResultAdapter.notifyDataSetChanged();
                    }
                }
            }


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        lvCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // 前三项为定位、热门、全部标题行，不可选择
                if (position >= 3) {
                    // Position indexes mCitys directly, because the adapter is built on that same
                    // list with the header rows at 0 to 2. Position 3 is the first parsed city.
                    setResultData(mCitys.get(position).getName());
                }

            }
        });

        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Result rows are copies holding name and pinyin; only the name is sent back.
                setResultData(mCityResult.get(position).getName());
            }
        });

        // The overlay window added here is removed again in onDestroy.
        initOverlay();

        // cityInit must run before setAdapter, since the adapter and its letter index are built
        // from the filled mCitys.
        cityInit();
        hotCityInit();
        setAdapter(mCitys, mCityHot, city_history);
    }

    /**
     * 选择并返回
     */
    public void setResultData(String data) {
        Intent intent = new Intent();
        intent.putExtra(PARAM_SELECTED_CITY, data);
        // The result code is RESULT_SELECTED (1001), not RESULT_OK, so callers match on that
        // value; finish then hands the Intent back.
        setResult(RESULT_SELECTED, intent);
        finish();
    }

    /**
     * Returns the city string that actionStart put into the launching Intent's extras.
     */
    public String getLocationCity() {
        Bundle bundle = getIntent().getExtras();
        return bundle.getString(PARAM_LOCATION_CITY);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;

        }
    }

    /**
     * Puts the three header rows first, with pinyin "0", "1" and "2", then appends the sorted
     * cities from the asset. This keeps positions 0 to 2 as headers, which the item click guard
     * relies on.
     */
    private void cityInit() {
        City city = new City(getString(R.string.location), "0", "");
        mCitys.add(city);
        city = new City(getString(R.string.hot), "1", "");
        mCitys.add(city);
        city = new City(getString(R.string.all), "2", "");
        mCitys.add(city);

        ArrayList<City> allCity = getCityList();
        for (int i = 0; i < allCity.size(); i++) {
            City c = allCity.get(i);
            mCitys.add(c);
        }
    }

    /**
     * 默认热门城市
     */
    public void hotCityInit() {

        // Each hot city carries pinyin "1", the same value as the hot header row.
        City city = new City(getString(R.string.hot_shanghai), "1", "");
        mCityHot.add(city);
        city = new City(getString(R.string.hot_beijing), "1", "");
        mCityHot.add(city);
        city = new City(getString(R.string.hot_guangzhou), "1", "");
        mCityHot.add(city);
        city = new City(getString(R.string.hot_hangzhou), "1", "");
        mCityHot.add(city);
        city = new City(getString(R.string.hot_shenzhen), "1", "");
        mCityHot.add(city);
        city = new City(getString(R.string.hot_tianjing), "1", "");
        mCityHot.add(city);
        city = new City(getString(R.string.hot_wuhan), "1", "");
        mCityHot.add(city);
        city = new City(getString(R.string.hot_xian), "1", "");
        mCityHot.add(city);
        city = new City(getString(R.string.hot_yunnan), "1", "");
        mCityHot.add(city);
    }

    /**
     * 解析当前城市列表信息
     */
    private ArrayList<City> getCityList() {
        ArrayList<City> list = new ArrayList<City>();
        try {
            InputStream inputStream = BaseApplication.getContext().getAssets().open("current_city.json");
            String json = StringUtils.streamToString(inputStream);

            // Gson reads the JSON text as a List<City> through the TypeToken's type.
            list.addAll((ArrayList<City>) JsonUtils.parseJsonToList(json, new TypeToken<List<City>>() {
            }.getType()));
            Collections.sort(list, comparator);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 获取搜索到的城市列表
     */
    private void getResultCityList(String keyword) {
        // Compares the whole keyword with each name and each pinyin using String.equals, so case
        // and length must match exactly. Each match is added as a new City.
        for (City city : mCitys) {
            if (city.getName().equals(keyword) || city.getPinyi().equals(keyword)) {
                City mCity = new City(city.getName(), city.getPinyi(), "");
                mCityResult.add(mCity);
            }
        }
        // Matches use the same first-letter order as the main list.
        Collections.sort(mCityResult, comparator);
    }

    /**
     * 设置适配器
     */
    private void setAdapter(List<City> list, List<City> hotCity, List<String> city_history) {
        // The adapter gets mCitys and the hot list. alphaIndexer is taken from it at once so that
        // letter touches can look up row positions.
        adapter = new CityListAdapter(this, list, hotCity);
        alphaIndexer = adapter.getAlphaIndexer();
        lvCity.setAdapter(adapter);
    }


    /**
     * 初始化汉语拼音首字母弹出提示框
     */
    private void initOverlay() {
        mReady = true;
        LayoutInflater inflater = LayoutInflater.from(this);
        tvLocationOverlay = (TextView) inflater.inflate(R.layout.overlay, null);
        tvLocationOverlay.setVisibility(View.INVISIBLE);
        // A separate application window that wraps its text and takes neither focus nor touches,
        // so input still reaches the list beneath it. It starts invisible and is shown on each
        // letter touch.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(tvLocationOverlay, lp);
    }

    /**
     * Scrolls the city list to the row the adapter's indexer gives for the touched letter and
     * flashes that letter in the overlay. A letter with no index entry does nothing.
     */
    private class LetterListViewListener implements LetterView.OnTouchLetterChangedListener {

        @Override
        public void touchLetterChanged(String s) {
            int position;
            isScroll = false;
            if (alphaIndexer.get(s) != null) {
                position = alphaIndexer.get(s);
                lvCity.setSelection(position);
                tvLocationOverlay.setText(s);
                tvLocationOverlay.setVisibility(View.VISIBLE);
                // Dropping the pending hide first restarts the one-second timer. After a quick
                // drag over A, B and C, the overlay hides 1000 ms after C rather than after A.
                handler.removeCallbacks(overlayThread);
                //延迟一定的时间后隐藏tvLocationOverlay
                handler.postDelayed(overlayThread, 1000);
            }
        }
    }

    // 设置overlay不可见
    private class OverlayThread implements Runnable {

        @Override
        public void run() {
            // Runs on the thread that created handler in initData, the main thread. The next
            // letter touch sets the overlay VISIBLE again.
            tvLocationOverlay.setVisibility(View.GONE);
        }
    }
}
