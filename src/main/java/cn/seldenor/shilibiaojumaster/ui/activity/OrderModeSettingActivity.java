/*
 * Screen for choosing how orders are sent: one of three modes, a subscribe start and end time, and
 * a short list of saved locations. initData restores the mode from SPUtils, highlights its tab,
 * shows the matching rows, fills the time labels and asks the presenter for the location list. The
 * public success methods and getCommit are the entry points for presenter results. Clicks switch
 * mode, open a time picker, start SelectAddressActivity for a result, or send the mode and times
 * to the presenter. Adding a location ends in a full reload, while deleting one removes it
 * locally.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseRecyclerAdapter;
import cn.seldenor.apublic.shilibiaojumaster.base.recycler.RecyclerViewHolder;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrderLocationBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.TimeUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.adapter.OrderModeAdapter;
import cn.seldenor.shilibiaojumaster.presenter.OrderModeSettingPresenter;
import cn.seldenor.thirdlibrary.shilibiaojumaster.pickview.TimePickerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderModeSettingActivity extends BaseActivity<OrderModeSettingActivity, OrderModeSettingPresenter> {


    /**
     * Assigned by the generated binder and left package-private so it can write them; null before
     * binding and after unbind.
     */
    TextView mTvModeCurrentTime;
    TextView mTvModeSubscribe;
    TextView mTvModeComplete;
    TextView mTvInputLimit;
    RecyclerView mRvMode;
    TextView mTvSubscribeStart;
    TextView mTvSubscribeEnd;
    TextView mTvCommit;
    LinearLayout mLlCurrentTime;
    LinearLayout mLlSubscribe;

    /**
     * Backs the adapter. It is refilled in place and the adapter notified, rather than replaced
     * with a new list.
     */
    private List<OrderLocationBean.DataBean.SendOrderLocationBean> mOrderList;
    private OrderModeAdapter mAdapter;
    /**
     * Request code for the address picker, matched again in onActivityResult.
     */
    private static int REQUEST_SELECT_START = 0x02;
    /**
     * The open picker, if any. It is set back to null on selection or dismissal, so the next tap
     * builds a fresh one.
     */
    private TimePickerView mTimePickerWindow;
    /**
     * Current mode, one of 1, 2 or 3, matching the highlighted tab; sent as-is on commit.
     */
    int state = 1;
    /**
     * Subscribe window bounds in Unix seconds. The picker multiplies a bound by 1000 to build a
     * Date, and divides a chosen Date's millis by 1000, which drops sub-second parts.
     */
    long starttime = System.currentTimeMillis() / 1000;
    long endtime =  TimeUtil.getNextDate(new Date(),1,2).getTime() / 1000;

    @Override
    protected OrderModeSettingPresenter initPresenter() {
        return new OrderModeSettingPresenter();
    }

    public void getCommit(){
        this.finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusColor(true);
        ButterKnife.bind(this);
        mOrderList = new ArrayList<>();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pattern;
    }


    @Override
    protected void initData() {
        super.initData();

        // A missing stored value gives the default mode 1.
        state = (Integer) SPUtils.get(this,"send_orders_type",1);
        // A stored value outside 1 to 3 matches no branch. Then no tab is highlighted, row
        // visibility stays as the layout sets it, and state keeps that value.
        if (state == 1) {
            mLlCurrentTime.setVisibility(View.VISIBLE);
            mLlSubscribe.setVisibility(View.GONE);
            mTvModeCurrentTime.setBackgroundResource(R.drawable.shape_corner_mode_on);
            mTvModeSubscribe.setBackground(null);
            mTvModeComplete.setBackground(null);
        } else if (state == 2) {
            mLlCurrentTime.setVisibility(View.GONE);
            mLlSubscribe.setVisibility(View.VISIBLE);
            mTvModeCurrentTime.setBackground(null);
            mTvModeSubscribe.setBackgroundResource(R.drawable.shape_corner_mode_on);
            mTvModeComplete.setBackground(null);
        } else if (state == 3){
            mLlCurrentTime.setVisibility(View.VISIBLE);
            mLlSubscribe.setVisibility(View.VISIBLE);
            mTvModeCurrentTime.setBackground(null);
            mTvModeComplete.setBackgroundResource(R.drawable.shape_corner_mode_on);
            mTvModeSubscribe.setBackground(null);
        }
            // The time labels are filled whatever the mode, so switching to a mode that shows them
            // needs no refresh.
            mTvSubscribeStart.setText(TimeUtil.formatDate2(starttime));
            mTvSubscribeEnd.setText(TimeUtil.formatDate2(endtime));
            mPresenter.getOrderLocation(17);
    }



    public void onClick(View view) {
        switch (view.getId()) {
            // Each mode case repeats the matching initData branch and then records the mode. The
            // two places must stay in step, or a restored mode would look different from a tapped
            // one.
            case R.id.tv_mode_current_time:
                mLlCurrentTime.setVisibility(View.VISIBLE);
                mLlSubscribe.setVisibility(View.GONE);
                mTvModeCurrentTime.setBackgroundResource(R.drawable.shape_corner_mode_on);
                mTvModeSubscribe.setBackground(null);
                mTvModeComplete.setBackground(null);
                state = 1;
                break;
            case R.id.tv_mode_subscribe:
                mLlCurrentTime.setVisibility(View.GONE);
                mLlSubscribe.setVisibility(View.VISIBLE);
                mTvModeCurrentTime.setBackground(null);
                mTvModeSubscribe.setBackgroundResource(R.drawable.shape_corner_mode_on);
                mTvModeComplete.setBackground(null);
                state = 2;
                break;
            case R.id.tv_mode_complete:
                mLlCurrentTime.setVisibility(View.VISIBLE);
                mLlSubscribe.setVisibility(View.VISIBLE);
                mTvModeCurrentTime.setBackground(null);
                mTvModeComplete.setBackgroundResource(R.drawable.shape_corner_mode_on);
                mTvModeSubscribe.setBackground(null);
                state = 3;
                break;
            case R.id.tv_input_limit:
                // Opens the address picker for a result. The current city comes from SPUtils, with
                // the string resource as fallback, and the chosen place returns through
                // onActivityResult.
                SelectAddressActivity.actionStart(OrderModeSettingActivity.this
                        ,5, (String) SPUtils.get(this,Constant.SP_CITY,getString(R.string.sehnzhen)),REQUEST_SELECT_START
                );
                break;
            case R.id.tv_subscribe_start:
                initTimePicker(1);
                break;
            case R.id.tv_subscribe_end:
                initTimePicker(2);
                break;
            case R.id.tv_commit:
                // Sends the in-memory mode and both bounds in seconds. Tapping a mode tab only
                // changes views and state, so nothing leaves this screen until this call.
                mPresenter.setCommit(17,state,starttime,endtime);
                break;
        }
    }

    /**
     * Type 1 edits the start bound and 2 the end. A new picker is seeded with that bound; for
     * example, starttime 1700000000 becomes Date(1700000000000).
     */
    private void initTimePicker(final int type) {
        if (mTimePickerWindow == null) {
            mTimePickerWindow = new TimePickerView(this, TimePickerView.Type.MONTH_DAY_HOUR_MIN);

            if (type == 1) {
                mTimePickerWindow.setTime(new Date(starttime*1000),1);
            } else {
                mTimePickerWindow.setTime(new Date(endtime*1000),1);
            }

            mTimePickerWindow.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date) throws ParseException {
                    if (type == 1) {
                        mTvSubscribeStart.setText(TimeUtil.formatDate2(date));
                        starttime = date.getTime() / 1000;
                        mTimePickerWindow = null;
                    } else if (type == 2){
                        mTvSubscribeEnd.setText(TimeUtil.formatDate2(date));
                        endtime = date.getTime()/1000;
                        mTimePickerWindow = null;
                    }
                }
            });
            mTimePickerWindow.setOnTimeSelectListener2(new TimePickerView.OnTimeSelectListener2() {
                @Override
                public void onDismiss() throws ParseException {
                    // Dismissing without a pick also drops the reference and leaves the old bound
                    // in place.
                    mTimePickerWindow = null;
                }
            });
        }
        mTimePickerWindow.show();
    }

    /**
     * Clearing first keeps the shared list from growing on repeated loads. A null list counts as
     * size 0 for the limit row, leaves the RecyclerView visibility untouched and empties the shown
     * rows.
     */
    public void onGetSendOrderLocationSuccess(List<OrderLocationBean.DataBean.SendOrderLocationBean> list) {
        mOrderList.clear();
        SelectVisi(list == null ? 0 : list.size());
        if (list != null) {
            if (list.size() == 0) {
                mRvMode.setVisibility(View.GONE);
            } else {
                mRvMode.setVisibility(View.VISIBLE);
            }
            mOrderList.addAll(list);
            // The adapter and layout manager are set up on the first non-null list only. Later
            // loads just notify, since the adapter was given mOrderList itself.
            if (mAdapter == null) {
                mAdapter = new OrderModeAdapter(getBaseContext(),mOrderList, R.layout.item_mode_setting_list);
                mRvMode.setLayoutManager(new LinearLayoutManager(getBaseContext()));
                mRvMode.setAdapter(mAdapter);
                mAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, RecyclerViewHolder holder, int position) {
                        // Tapping a row asks the presenter to delete that location by id. The row
                        // leaves the list only when DeleteLocationSuccess runs.
                        mPresenter.DeleteLocation(mOrderList.get(position).getId());
                    }
                });
            } else {
                mAdapter.notifyDataSetChanged();
            }
        } else if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }
    /**
     * The limit row stays available below three locations: sizes 0 to 2 show it, 3 or more hide
     * it.
     */
    private void SelectVisi(int size){
        if (size < 3){
            mTvInputLimit.setVisibility(View.VISIBLE);
        } else {
            mTvInputLimit.setVisibility(View.GONE);
        }
    }

    /**
     * Removes entries with the given id from the shared list, refreshes the rows and rechecks the
     * limit row. It expects the adapter to exist from an earlier list load.
     */
    public void DeleteLocationSuccess(int id) {
        for (int i = 0; i < mOrderList.size() ; i++) {
            if (mOrderList.get(i).getId() == id) {
                mOrderList.remove(i);
            }
        }
        mAdapter.notifyDataSetChanged();
        SelectVisi(mOrderList.size());
    }

    public void onSetSendAddressSuccess() {
        // After a location is added, the whole list is fetched again instead of inserting locally,
        // so ids and order come from the next load.
        mPresenter.getOrderLocation(17);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a selection from the address picker is handled. A null intent is ignored, and
        // missing coordinates default to 0.
        if (requestCode == REQUEST_SELECT_START && resultCode == SelectAddressActivity.RESULT_SELECTED) {
            if (data != null) {
                String address = data.getStringExtra(SelectAddressActivity.RESULT_ADDRESS);
                double lng = data.getDoubleExtra(SelectAddressActivity.RESULT_LNG, 0);
                double lat = data.getDoubleExtra(SelectAddressActivity.RESULT_LAT, 0);
                mPresenter.setSendOrderLocation(17,address,lng,lat);
            }
        }
    }

    }
