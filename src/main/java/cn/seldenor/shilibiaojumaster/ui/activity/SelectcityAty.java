/*
 * Lets the user confirm a work city and pick a district inside it. On start the city view shows
 * the stored city or a default string; tapping it opens the city picker, whose answer is stored
 * and shown. Tapping the district view runs an async district search for the shown city; the
 * search listener posts the result to a handler, which takes the first match's sub-districts and
 * shows them in an options picker. The commit view opens MainActivity and finishes this page.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.ui.SelectCityActivity;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.WindowUtil;
import cn.seldenor.apublic.shilibiaojumaster.widget.HeadLayout;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.thirdlibrary.shilibiaojumaster.pickview.OptionsPickerView;

import com.amap.api.services.district.DistrictItem;
import com.amap.api.services.district.DistrictResult;
import com.amap.api.services.district.DistrictSearch;
import com.amap.api.services.district.DistrictSearchQuery;

import java.util.ArrayList;
import java.util.List;

public class SelectcityAty extends BaseActivity {

    /**
     * Filled by the generated binder during onCreate; package-private so the binder can write
     * them.
     */
    HeadLayout mHlHead;
    TextView mAuthenticationCommit;
    TextView mNitialAccreditationCity;
    TextView mNitialAccreditationDistrictItems;
    /**
     * Built lazily in showAgeSelectWindow and set back to null when a new city is chosen.
     */
    private OptionsPickerView mPvDistrictSelect;

    /**
     * Request code for the city picker, checked in onActivityResult.
     */
    private static final int SELECT_FROM_CCITY = 3;

    /**
     * District names in picker order; a picked index maps straight into this list.
     */
    ArrayList<String> data;


    @Override
    protected void initData() {
        super.initData();
        mHlHead.setBackVisibility(false);
        //获取初始城市
        mNitialAccreditationCity.setText((String) SPUtils.get(this, Constant.SP_CITY, getString(R.string.sehnzhen)));
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_work_city;
    }

    @Override
    protected BasePresenter initPresenter() {
        // No presenter; this page runs the district search itself.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the view fields and click handlers through the generated binder.
        ButterKnife.bind(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.authentication_commit:
                startActivity(new Intent(this, MainActivity.class));
                // Switches to the main page with a slide animation and removes this page from the
                // back stack.
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                finish();
                break;
            case R.id.nitial_accreditation_districtItems:
                // Searches districts of the city text currently shown.
                GetADCity(mNitialAccreditationCity.getText().toString());
                break;
            case R.id.nitial_accreditation_city:
                // Opens the picker from the stored city, or the default string when none is
                // stored.
                SelectCityActivity.actionStart(this, (String) SPUtils.get(this, Constant.SP_CITY, getString(R.string.sehnzhen)), SELECT_FROM_CCITY);
                break;
        }
    }

    private void showAgeSelectWindow(final List<DistrictItem> list) {

        WindowUtil.hideSoftInput(this);

        // The picker is built once per city, from the first list. Later calls for the same city
        // show the same names again; choosing another city drops it.
        if (null == mPvDistrictSelect) {
            mPvDistrictSelect = new OptionsPickerView(this);
            data = new ArrayList<>();
            for (DistrictItem item : list) {
                data.add(item.getName());
            }
            mPvDistrictSelect.setPicker(data);
            mPvDistrictSelect.setCyclic(false);
            mPvDistrictSelect.setTitle(getString(R.string.intention_to_accept_orders));
            mPvDistrictSelect.setSelectOptions(0);
            mPvDistrictSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // options1 indexes data; the picked name is shown and matched back to its
                    // DistrictItem by name.
                    mNitialAccreditationDistrictItems.setText(data.get(options1));
                    for (DistrictItem item:list) {
                        if (data.get(options1).equals(item.getName())){
                            String adcode = item.getAdcode();
                        }
                    }
                }
            });
        }

        mPvDistrictSelect.show();

    }




    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case SELECT_FROM_CCITY:
                switch (resultCode) {
                    case 1001:
                        // Stores the chosen city first and reads it back for display, so the
                        // stored and the shown city stay the same.
                        SPUtils.put(getApplicationContext(),Constant.SP_CITY,data.getStringExtra("selected_city"));
                        mNitialAccreditationCity.setText((String) SPUtils.get(this, Constant.SP_CITY, getString(R.string.sehnzhen)));
                        mPvDistrictSelect = null;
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
     * Bound to the looper of the thread that creates the activity, so posted results are handled
     * there.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            //判断消息的标志
            if (msg.what == 1) {
                //从消息中取出data
                Bundle bundle = msg.getData();
                ArrayList<DistrictItem> list = (ArrayList<DistrictItem>) bundle.getSerializable("district");
                ArrayList<String> data = new ArrayList<>();
                // No match or a failed search (an empty or missing list) offers nothing.
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Only the first matched district is used, and its sub-districts become the picker
                // options.
                List<DistrictItem> districtItemList = list.get(0).getSubDistrict();
                showAgeSelectWindow(districtItemList);
            }
        }
    };

    /**
     * Each call builds a new DistrictSearch for the given keyword and hands its result to the
     * handler.
     */
    public void GetADCity(String city){
        // 构造 DistrictSearch 类
        DistrictSearch district = new DistrictSearch(SelectcityAty.this);
        // 查询类对象存储了查询的区划信息以及分页信息
        DistrictSearchQuery districtSearchQuery = new DistrictSearchQuery();
        districtSearchQuery.setKeywords(city);
        district.setQuery(districtSearchQuery);

        // 异步查询区划信息，调用的是 onDistrictSearched 方法
        district.searchDistrictAsyn();
        district.setOnDistrictSearchListener(new DistrictSearch.OnDistrictSearchListener() {
            @Override
            public void onDistrictSearched(DistrictResult result) {
                ArrayList<DistrictItem> districtList =
                        result.getDistrict();
                //把结果交给 handler
                Message msg = new Message();
                //消息的标志位
                msg.what = 1;
                //给消息设置Bundle
                Bundle bundle = new Bundle();
                // The list goes into the Bundle as a Serializable under "district"; the handler
                // reads it back with the same key and casts it.
                bundle.putSerializable("district",districtList);
                msg.setData(bundle);
                //将消息发出
                handler.sendMessage(msg);
            }
        });
    }
}
