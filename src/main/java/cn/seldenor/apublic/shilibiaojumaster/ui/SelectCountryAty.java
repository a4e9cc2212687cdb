/*
 * Shows a country or region picker that returns a dialing code. Entries come from a string array
 * of "name*code" items; each gets a pinyin from CharacterParserUtil and the list is sorted by its
 * first letter. The screen reuses the city picker layout, retitled, with an A to Z letter bar, a
 * search box that swaps the full list for a result list, and a letter overlay window. initViews
 * must run before initDatas, because getCityList needs the parser created there. Picking a row
 * sends back its code, not its name, and closes the screen.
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
import cn.seldenor.apublic.shilibiaojumaster.adapter.CityQuAdapter;
import cn.seldenor.apublic.shilibiaojumaster.adapter.CountryResultListAdapter;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.utils.CharacterParserUtil;
import cn.seldenor.thirdlibrary.shilibiaojumaster.citySelectLibrary.entity.City;
import cn.seldenor.thirdlibrary.shilibiaojumaster.citySelectLibrary.weiget.LetterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class SelectCountryAty extends BaseActivity implements View.OnClickListener{

    private ImageView ivBack;
    private EditText etSearch;
    private ListView lvCity,lvResult;
    private TextView tvNoResult;
    private LetterView lvLetter;
    private CityQuAdapter adapter;
    private CountryResultListAdapter mResultAdapter;
    private HashMap<String, Integer> alphaIndexer;//存放存在的汉语拼音首字母和与之对应的列表位置
    private Handler handler;
    private OverlayThread overlayThread;//隐藏首字母提示框
    private TextView tvLocationOverlay;
    private boolean mReady;
    /**
     * Only A to Z; this list has no header rows.
     */
    private String[] letters = new String[]{
             "A", "B",
            "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
            "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * Extra key that carries the chosen dialing code in the result Intent.
     */
    public static final String PARAM_SELECTED_CITY = "selected_country";
    private ArrayList<City> mCitys;
    private ArrayList<City> mCityResult;
    private TextView title;
    /**
     * Same first-character pinyin order as the city picker. Entries that share a first letter keep
     * their array order, because Collections.sort is stable, and an empty pinyin would throw in
     * substring(0,1).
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

    public static final int RESULT_SELECTED = 1002;//筛选国家区号的返回码
    private CharacterParserUtil characterParserUtil;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_city;
    }

    /**
     * Same launch pattern as the city picker, but it passes no extras. The context must be an
     * Activity because of the cast.
     */
    public static void actionStart(Context context,int requestCode) {
        Intent intent = new Intent(context, SelectCountryAty.class);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
    @Override
    protected BasePresenter initPresenter() {
        // No presenter is used by this screen.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews creates characterParserUtil, which getCityList needs during initDatas, so this
        // order matters.
        initViews();
        initDatas();
    }

    @Override
    protected void onDestroy() {
        // The letter overlay is a window of its own, so it is taken off with the screen.
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(tvLocationOverlay);
        super.onDestroy();
    }

    private void initViews() {

        ivBack = (ImageView) findViewById(R.id.iv_back);
        title = (TextView) findViewById(R.id.tv_title);
        etSearch = (EditText) findViewById(R.id.et_search_input);
        lvCity = (ListView) findViewById(R.id.lv_city);
        lvResult  = (ListView) findViewById(R.id.lv_search_result);
        tvNoResult = (TextView) findViewById(R.id.tv_noresult);
        lvLetter = (LetterView) findViewById(R.id.lv_letter);

        lvLetter.setB(letters);
        lvCity.setOverScrollMode(View.OVER_SCROLL_NEVER);
        ivBack.setOnClickListener(this);
        characterParserUtil = new CharacterParserUtil();
        lvLetter.setOnTouchingLetterChangedListener(new LetterListViewListener());
        // Hint, title and no-result text are set from code because the layout is shared with the
        // city picker.
        etSearch.setHint(R.string.search_hint);
        title.setText(getString(R.string.please_select_region));
        tvNoResult.setText(getString(R.string.sorry));

    }

    private void initDatas() {

        mCitys = new ArrayList<City>();
        mCityResult = new ArrayList<City>();
        lvCity.setAdapter(adapter);

        //搜索结果列表
        mResultAdapter = new CountryResultListAdapter(this, mCityResult);
        // The result adapter holds mCityResult itself; searches clear and refill that list in
        // place before notifying it.
        lvResult.setAdapter(mResultAdapter);
        handler = new Handler();
        overlayThread = new OverlayThread();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString() == null || TextUtils.isEmpty(s.toString())) {
                    lvLetter.setVisibility(View.VISIBLE);
                    lvCity.setVisibility(View.VISIBLE);
                    lvResult.setVisibility(View.GONE);
                    tvNoResult.setVisibility(View.GONE);

                } else {
                    // Results are rebuilt from empty on every text change.
                    mCityResult.clear();
                    lvLetter.setVisibility(View.GONE);
                    lvCity.setVisibility(View.GONE);

                    // Substring match, so partial input works: "86" lists every entry whose name,
                    // code or pinyin contains 86.
                    getResultCityList(s.toString());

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

                    // With no header rows, every position maps straight to mCitys, and the row's
                    // code is returned.
                    setResultData(mCitys.get(position).getQuhao());

            }
        });

        lvResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Result copies keep the code, so a search pick returns the same value as a
                // main-list pick.
                setResultData(mCityResult.get(position).getQuhao());
            }
        });

        initOverlay();

        cityInit();
        // The adapter and its letter index are built only after mCitys is filled.
        setAdapter(mCitys);
    }

    /**
     * 选择并返回
     */
    public void setResultData(String data) {
        Intent intent = new Intent();
        intent.putExtra(PARAM_SELECTED_CITY, data);
        // RESULT_SELECTED here is 1002, distinct from the city picker's 1001, so one caller can
        // tell the two results apart.
        setResult(RESULT_SELECTED, intent);
        finish();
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
     * Copies the parsed, sorted entries into mCitys with nothing ahead of them, so list positions
     * equal indexes into mCitys.
     */
    private void cityInit() {
        ArrayList<City> allCity = getCityList();
        for (int i = 0; i < allCity.size(); i++) {
            City c = allCity.get(i);
            mCitys.add(c);
        }
    }

    /**
     * 解析国家及区号列表信息，每项格式为 名称*区号
     */
    private ArrayList<City> getCityList() {
        ArrayList<City> list = new ArrayList<City>();
        // Each array item must contain a "*". split("\\*") escapes the regex quantifier, so
        // "Name*86" gives ["Name", "86"]. An item without it yields one element, and reading index
        // 1 throws while the list is built.
        String[] countryArr = getResources().getStringArray(R.array.country_code_list_ch);
        for (int i = 0; i < countryArr.length; i++){
            String name = countryArr[i].split("\\*")[0];
            String qu  = countryArr[i].split("\\*")[1];
            City mCity = new City();
            mCity.setName(name);
            mCity.setQuhao(qu);
            // The pinyin comes from getSelling(name) and drives both the comparator and the pinyin
            // part of the search.
            mCity.setPinyi(characterParserUtil.getSelling(name));
            list.add(mCity);
        }
        Collections.sort(list, comparator);

        return list;
    }

    /**
     * 获取搜索到的国家列表
     */
    private void getResultCityList(String keyword) {
        for (City city : mCitys) {
            // A keyword matches inside the name, code or pinyin. Typing "1" lists every entry
            // whose code contains a 1, and each match is copied with all three fields.
            if (city.getName().contains(keyword)||city.getQuhao().contains(keyword)||city.getPinyi().contains(keyword)) {
                City mCity = new City(city.getName(), city.getPinyi(), city.getQuhao());
                mCityResult.add(mCity);
            }
        }
        Collections.sort(mCityResult, comparator);
    }

    /**
     * 设置适配器
     */
    private void setAdapter(List<City> list) {
        // alphaIndexer is read from the new adapter so that letter touches can find row positions.
        adapter = new CityQuAdapter(this, list);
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
        // A separate window that neither takes focus nor catches touches, so the list below still
        // gets input. It starts invisible.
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
     * Scrolls to the indexed row of the touched letter and flashes the letter; letters without an
     * index entry are ignored.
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
                // Removing the pending hide first means the overlay disappears 1000 ms after the
                // last letter touched.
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
            // Posted through handler on the main thread; the next letter touch makes the overlay
            // VISIBLE again.
            tvLocationOverlay.setVisibility(View.GONE);
        }
    }
}
