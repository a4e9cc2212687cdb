/*
 * Lets the user search places in a city and hand one back to the caller, or save a place as the
 * home or company common address. A caller starts it through actionStart with a mode and a city;
 * initData reads both, sets mFlag, draws the home and company shortcuts from the stored user and
 * runs a first search. Each change of the search text or of the city calls search, which asks the
 * presenter, and setData fills the list with a result list. A tapped row either returns its fields
 * through setResultData or asks the presenter to save it, and a saved address comes back through
 * onSetCommonAddressSuccess. mMode decides what a tapped row does, and tapping an unset shortcut
 * switches it to 3 or 4.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.seldenor.apublic.shilibiaojumaster.adapter.SearchAddressAdapter;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.decoration.DividerItemDecoration;
import cn.seldenor.apublic.shilibiaojumaster.common.listener.OnRecyclerItemClickListener;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.CommonAddressBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.ui.SelectCityActivity;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.WindowUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.presenter.SelectAddressPresenter;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity<SelectAddressActivity, SelectAddressPresenter>
        implements View.OnClickListener {

    private TextView mTvCity, mTvCancel, mTvHome, mTvCompany;
    private LinearLayout mLlHomeCompanyAddress;
    /**
     * mCity is the city searched in and shown in mTvCity; mLocationCity is the stored city from
     * preferences, which is handed to the city picker as its start.
     */
    private String mCity, mLocationCity;
    private EditText mEtSearch;
    private RecyclerView mRvSearch;
    private SearchAddressAdapter mAdapter;
    private List<PoiItem> mDataList;
    /**
     * Decides what a tapped search row does; it starts from the intent extra and is switched to 3
     * or 4 when an unset home or company shortcut is tapped.
     */
    private int mMode;
    /**
     * Last text seen by the watcher; a callback carrying the same text does not search again.
     */
    private String mTempSearch;
    /**
     * Cached user, loaded from preferences on the first updateCommonAddress and written back after
     * a common address is saved.
     */
    private UserEntry.DataBean.UserBean mUserBean;
    /**
     * Common addresses of mUserBean; an entry with address_code 0 is home and any other code is
     * company.
     */
    private List<CommonAddressBean> mCommonAddress;

    /**
     * Extra keys written by actionStart and read back in initData.
     */
    private static final String PARAM_MODE = "mode";
    private static final String PARAM_CITY = "city";

    /**
     * Set in initData: 1 for modes 1 and 2, 2 for modes 3 to 5, left 0 for any other mode;
     * updateCommonAddress hides the shortcut row when it is 2.
     */
    private int mFlag;//1：设置常用地址后刷新显示；2：设置常用地址后关闭页面

    /**
     * 模式有
     * 1.选择地址
     * 2.先选择城市，再选择地址
     * 3.设置家庭地址
     * 4.设置公司地址
     * 5.选择地址
     */

    public static final int RESULT_SELECTED = 1001;
    /**
     * Extra keys of the result Intent; setResultData writes lat and lng as doubles and the others
     * as strings.
     */
    public static final String RESULT_ADDRESS = "address";
    public static final String RESULT_CITY = "city";
    public static final String RESULT_CITYCODE = "cityCode";
    public static final String RESULT_DISTRICT = "district";
    public static final String RESULT_LAT = "lat";
    public static final String RESULT_LNG = "lng";
    public static final String RESULT_COMMONADDRESS = "commonAddress";

    /**
     * 是否已设置家庭/公司地址
     */
    private boolean haveBeenSettedHomeAddress, haveBeenSettedCompanyAddress;

    /**
     * context must be an Activity, because it is cast to start for a result; the caller gets
     * RESULT_SELECTED with the extras below, or RESULT_OK with no data when the page is left by
     * cancel or back.
     */
    public static void actionStart(Context context, int mode, String city, int requestCode) {
        Intent intent = new Intent(context, SelectAddressActivity.class);
        intent.putExtra(PARAM_MODE, mode);
        intent.putExtra(PARAM_CITY, city);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_address;
    }

    @Override
    protected SelectAddressPresenter initPresenter() {
        return new SelectAddressPresenter();
    }

    @Override
    protected void initView() {

        mTvCity = (TextView) findViewById(R.id.tv_city);
        mEtSearch = (EditText) findViewById(R.id.et_search);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvHome = (TextView) findViewById(R.id.tv_home);
        mTvCompany = (TextView) findViewById(R.id.tv_company);
        mRvSearch = (RecyclerView) findViewById(R.id.rv_search);
        mLlHomeCompanyAddress = (LinearLayout) findViewById(R.id.ll_home_company_address);

        // All four clickable views route to onClick below.
        mTvCity.setOnClickListener(this);
        mTvCancel.setOnClickListener(this);
        mTvHome.setOnClickListener(this);
        mTvCompany.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        super.initData();

        // Default result, so leaving without choosing reports RESULT_OK with no data;
        // setResultData replaces it with RESULT_SELECTED.
        setResult(Activity.RESULT_OK);

        mDataList = new ArrayList<>();

        // getExtras() must be non-null, so the page has to be started with extras as actionStart
        // does; a missing mode reads as 0, falls to default and leaves mFlag at 0.
        mCity = getIntent().getExtras().getString(PARAM_CITY);
        mMode = getIntent().getExtras().getInt(PARAM_MODE);
        // Stored city, or an empty string when none is stored.
        mLocationCity = (String) SPUtils.get(getApplicationContext(), Constant.SP_CITY, "");

        switch (mMode) {
            case 1://选择地址
            case 2://先选择城市，再选择地址
                mFlag = 1;
                // Mode 2 opens the city picker at once with request code 1; its answer arrives in
                // onActivityResult.
                if (mMode == 2) {
                    SelectCityActivity.actionStart(this, mLocationCity, 1);
                }
                break;
            case 3://设置家庭地址
            case 4://设置公司地址
            case 5://选择地址
                mLlHomeCompanyAddress.setVisibility(View.GONE);
                mFlag = 2;
                break;
            default:
                break;
        }

        mTvCity.setText(mCity);
        updateCommonAddress();

        // The box is still empty here, so this first search uses the city name itself as the
        // keyword.
        showLoading();
        search();

        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only a changed text starts a search, so repeated callbacks with the same content
                // send no new request.
                if (!s.toString().equals(mTempSearch)) {
                    mTempSearch = s.toString();
                    search();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 更新常用地址
     */
    private void updateCommonAddress() {

        // The shortcut row shows only when mFlag is not 2, that is for modes 1 and 2 and for
        // unknown modes.
        mLlHomeCompanyAddress.setVisibility(mFlag == 2 ? View.GONE : View.VISIBLE);
        if (null == mUserBean) {
            // Loaded once; the next line needs a stored user bean, since it reads its common
            // addresses.
            mUserBean = (UserEntry.DataBean.UserBean) SPUtils.getBean(getApplicationContext(), Constant.SP_USER);
        }
        mCommonAddress = mUserBean.getCommon_address();

        // Example: one entry with code 0 and address X sets only the home flag and shows the
        // family label, a line break, then X; the company view keeps its current text.
        if (null != mCommonAddress && mCommonAddress.size() > 0) {
            for (CommonAddressBean item :
                    mCommonAddress) {
                // If two entries share a kind, the later one in the list is the one shown.
                if (item.getAddress_code() == 0) {

                    haveBeenSettedHomeAddress = true;
                    mTvHome.setText(SpannableUtil.changePartText(this, SpannableUtil.SPAN_COLOR_AND_SIZE, R.color.black, 14,
                            getString(R.string.family) + "\n" + item.getAddress(),
                            new String[]{getString(R.string.family)}));

                } else {

                    haveBeenSettedCompanyAddress = true;
                    mTvCompany.setText(SpannableUtil.changePartText(this, SpannableUtil.SPAN_COLOR_AND_SIZE, R.color.black, 14,
                            getString(R.string.company) + "\n" + item.getAddress(),
                            new String[]{getString(R.string.company)}));

                }
            }
        } else {
            // With no common addresses only the label part of the current text is restyled; both
            // flags stay false, so a tap switches to setting mode.
            mTvHome.setText(SpannableUtil.changePartText(this, SpannableUtil.SPAN_COLOR_AND_SIZE, R.color.black, 14,
                    mTvHome.getText().toString(), new String[]{getString(R.string.family)}));

            mTvCompany.setText(SpannableUtil.changePartText(this, SpannableUtil.SPAN_COLOR_AND_SIZE, R.color.black, 14,
                    mTvCompany.getText().toString(), new String[]{getString(R.string.company)}));
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_city:
                SelectCityActivity.actionStart(this, mLocationCity, 1);
                break;
            case R.id.tv_home:
                // Unset home: hide the shortcuts and switch to mode 3, so the next tapped row is
                // saved as home instead of returned.
                if (!haveBeenSettedHomeAddress) {
                    mLlHomeCompanyAddress.setVisibility(View.GONE);
                    mMode = 3;
                } else {
                    // Set home: return the stored home address at once and close.
                    setCommonAddressResultData(0);
                }
                break;
            case R.id.tv_company:
                if (!haveBeenSettedCompanyAddress) {
                    mLlHomeCompanyAddress.setVisibility(View.GONE);
                    mMode = 4;
                } else {
                    setCommonAddressResultData(1);
                }
                break;
            case R.id.tv_cancel:
                // Same result as the default set in initData: RESULT_OK with no address.
                setResult(Activity.RESULT_OK);
                finish();
                break;
            default:
                break;
        }

    }

    private void search() {
        // Example: city A with text "  " trims to empty and sends search(A, A), so the list shows
        // places matching the city name.
        String target = mEtSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(target)) {
            mPresenter.search(mCity, target);
        } else {
            mPresenter.search(mCity, mCity);
        }
    }

    /**
     * Copies the list into mDataList, which the adapter was built on, so clearing and refilling it
     * and then notifying refreshes the rows. The RecyclerView is set up only on the first call;
     * later calls just notify.
     */
    public void setData(List<PoiItem> list) {

        mDataList.clear();
        mDataList.addAll(list);

        if (null == mAdapter) {
            mAdapter = new SearchAddressAdapter(this, mDataList, R.layout.item_search_address);
            mRvSearch.setLayoutManager(new LinearLayoutManager(this));
            mRvSearch.addItemDecoration(new DividerItemDecoration(this, 1));
            mRvSearch.setAdapter(mAdapter);
            mRvSearch.addOnItemTouchListener(new OnRecyclerItemClickListener(mRvSearch) {
                @Override
                public void onItemClick(RecyclerView.ViewHolder vh) {

                    // The layout position indexes mDataList, the same list the adapter shows.
                    PoiItem item = mDataList.get(vh.getLayoutPosition());

                    switch (mMode) {
                        case 1://选择地址
                        case 2://先选择城市，再选择地址
                            setResultData(item.getCityName(), item.getCityCode(), item.getAdName(),
                                    item.getTitle(), item.getLatLonPoint().getLatitude(),
                                    item.getLatLonPoint().getLongitude());
                            break;
                        case 3://设置家庭地址
                        case 4://设置公司地址
                            // Mode 4 saves with code 1 (company) and mode 3 with code 0 (home),
                            // matching the split in updateCommonAddress; a saved address comes
                            // back in onSetCommonAddressSuccess.
                            mPresenter.setCommonAddress(item, mMode == 4 ? 1 : 0);
                            break;
                        // Mode 5 returns the row exactly as modes 1 and 2 do.
                        case 5://选择地址
                            setResultData(item.getCityName(), item.getCityCode(), item.getAdName(),
                                    item.getTitle(), item.getLatLonPoint().getLatitude(),
                                    item.getLatLonPoint().getLongitude());
                            break;
                        default:
                            break;
                    }
                }

                @Override
                public void onItemLongClick(RecyclerView.ViewHolder vh) {

                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Returns each stored entry whose code equals addressCode; lat and lon are kept as strings and
     * parsed here, so a value that is not a number throws NumberFormatException.
     */
    private void setCommonAddressResultData(int addressCode) {
        int length = mCommonAddress.size();
        for (int i = 0; i < length; i++) {
            if (mCommonAddress.get(i).getAddress_code() == addressCode) {
                CommonAddressBean item = mCommonAddress.get(i);
                setResultData(item.getCity(), item.getCity_code(), item.getDistrict(),
                        item.getAddress(), Double.parseDouble(item.getLat()),
                        Double.parseDouble(item.getLon()));
            }
        }
    }

    /**
     * Hides the keyboard, packs the six values under the RESULT_ keys and closes with
     * RESULT_SELECTED.
     */
    private void setResultData(String city, String cityCode, String district,
                               String address, double lat, double lng) {

        WindowUtil.hideSoftInput(this);

        Intent intent = new Intent();

        intent.putExtra(RESULT_ADDRESS, address);
        intent.putExtra(RESULT_CITY, city);
        intent.putExtra(RESULT_CITYCODE, cityCode);
        intent.putExtra(RESULT_DISTRICT, district);
        intent.putExtra(RESULT_LAT, lat);
        intent.putExtra(RESULT_LNG, lng);

        setResult(RESULT_SELECTED, intent);
        finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 1 comes from the city picker started in initData (mode 2) or by tapping the
        // city view.
        switch (requestCode) {
            case 1:

                switch (resultCode) {
                    // 1001 carries the chosen city under "selected_city"; it replaces mCity and
                    // the search reruns with the current text, while any other result keeps the
                    // old city.
                    case 1001:
                        mCity = data.getStringExtra("selected_city");
                        mTvCity.setText(mCity);
                        showLoading();
                        search();
                        break;
                    default:
                        break;
                }

                break;
            default:
                break;
        }

    }

    /**
     * 设置常用地址成功
     *
     * @param poiItem     地址
     * @param addressCode 0:家庭地址，1：公司地址
     */
    public void onSetCommonAddressSuccess(PoiItem poiItem, int addressCode) {

        // Builds the stored form from the place: title as address, ad name as district, and
        // coordinates as decimal strings that setCommonAddressResultData parses back.
        CommonAddressBean newCommonAddress = new CommonAddressBean();
        newCommonAddress.setAddress(poiItem.getTitle());
        newCommonAddress.setAddress_code(addressCode);
        newCommonAddress.setCity(poiItem.getCityName());
        newCommonAddress.setCity_code(poiItem.getCityCode());
        newCommonAddress.setDistrict(poiItem.getAdName());
        newCommonAddress.setLat(Double.toString(poiItem.getLatLonPoint().getLatitude()));
        newCommonAddress.setLon(Double.toString(poiItem.getLatLonPoint().getLongitude()));

        // The user may have had no common addresses at all.
        if (null == mCommonAddress) {
            mCommonAddress = new ArrayList<>();
        }

        // An entry of the same kind is replaced, not added: with [home A, company B] and a new
        // home C the list becomes [company B, home C].
        int length = mCommonAddress.size(), index = -1;
        for (int i = 0; i < length; i++) {
            if (mCommonAddress.get(i).getAddress_code() == addressCode) {
                index = i;
                break;
            }
        }

        if (index != -1) {//已有该地址，先移除之前存放的地址
            mCommonAddress.remove(index);
        }

        mCommonAddress.add(newCommonAddress);
        // Written into the cached user and saved to preferences, so the next read of the stored
        // user sees it.
        mUserBean.setCommon_address(mCommonAddress);

        SPUtils.putBean(this, Constant.SP_USER, mUserBean);

        // Any other mFlag value saves the address without refreshing or closing. A refresh goes
        // back to the mode the page was started in, so later taps pick a place again.
        switch (mFlag) {
            case 1://刷新常用地址
                // Restores the intent mode, undoing the switch to 3 or 4 made in onClick.
                mMode = getIntent().getExtras().getInt(PARAM_MODE);
                updateCommonAddress();
                break;
            case 2://关闭页面
                // Closes with RESULT_SELECTED and no data, so the caller gets no address extras in
                // this case.
                setResult(RESULT_SELECTED);
                finish();
                break;
        }

    }

}
