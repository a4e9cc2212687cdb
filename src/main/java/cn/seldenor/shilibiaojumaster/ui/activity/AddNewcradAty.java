/*
 * Collects details for binding a bank card and sends them through AddNewcardPresenter. The holder
 * name is filled from the logged-in user. Card type is chosen from a string-array picker and the
 * city from an address picker, while the number, phone and code are typed in. Requesting a code
 * sends the phone number to the presenter. ObtainSuccess then starts a 120-second countdown that
 * keeps the code button disabled until it ends. Submitting passes every field to the presenter,
 * and RegisterSuccess shows a toast and closes the screen.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.utils.SpannableUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.WindowUtil;
import cn.seldenor.apublic.shilibiaojumaster.widget.AddressPickTask;
import cn.seldenor.apublic.shilibiaojumaster.widget.ClearEditText;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.presenter.AddNewcardPresenter;
import cn.seldenor.thirdlibrary.shilibiaojumaster.pickview.OptionsPickerView;
import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AddNewcradAty extends BaseActivity<AddNewcradAty, AddNewcardPresenter> {

    TextView mRemark;
    TextView mCardholder;
    ClearEditText mBankcardno;
    TextView mBankcardtype;
    TextView mBankcardcity;
    ClearEditText mBankcardphone;
    TextView mBankcardselect;
    ClearEditText mBankcardcode;
    TextView mBankcardcommit;

    /**
     * The card-type picker is built on first use and reused after that, so its list is read from
     * resources only once.
     */
    private OptionsPickerView mPvSexSelect;
    List<String> strings = null;
    ArrayList<String> seatData = null;
    /**
     * The countdown for the code button; it is cancelled and cleared in onDestroy.
     */
    private TimeCount time;

    @Override
    protected AddNewcardPresenter initPresenter() {
        return new AddNewcardPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_addnewcard;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The remark shows the bind prompt and the card-binding note on two lines. The prompt
        // string is passed as the part to restyle in black.
        mRemark.setText(SpannableUtil.changePartText(this, 3, R.color.black, 20, getString(R.string.please_bind_my_bank_card) + "\n" + getString(R.string.tied_card_remark), new String[]{getString(R.string.please_bind_my_bank_card)}));
    }

    @Override
    protected void initData() {
        super.initData();
        // The holder name is taken from the current user rather than typed, so the submitted name
        // always matches that account.
        mCardholder.setText(App.getUser_2().getReal_name());
    }

    private void initCityTask() {
        // A new address task is created on every tap of the city field.
        AddressPickTask task = new AddressPickTask(this);
        task.setHideProvince(false);
        task.setHideCounty(false);
        task.setCallback(new AddressPickTask.Callback() {
            @Override
            public void onAddressPicked(Province province, City city, County county) {
                // The city field holds province, city and county names joined with no separator.
                mBankcardcity.setText(province.getAreaName() + city.getAreaName() + county.getAreaName());
            }

            @Override
            public void onAddressInitFailed() {
                ToastSingleUtil.showShort(AddNewcradAty.this.getBaseContext(), R.string.data_error);
            }
        });

        // The picker starts on the Beijing entry at each of its three levels.
        task.execute(getString(R.string.beijing), getString(R.string.beijing), getString(R.string.beijing));
    }

    /**
     * Copies the bankcard_list array into a new ArrayList, since Arrays.asList gives a fixed-size
     * view of the array.
     */
    public ArrayList<String> getSexData() {
        strings = Arrays.asList(getResources().getStringArray(R.array.bankcard_list));
        ArrayList<String> arrayList = new ArrayList<>();
        arrayList.addAll(strings);
        return arrayList;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bankcardcity://选择城市
                initCityTask();
                break;
            case R.id.bankcardtype://选择类型
                showSeatSelectWindow();
                break;
            case R.id.bankcardselect://验证码
                // Sends whatever is typed in the phone field, including an empty string; the
                // presenter receives it unchecked.
                mPresenter.ObtainVerificationCode(mBankcardphone.getText().toString());
                break;
            case R.id.bankcardcommit://提交
                // The fields go to the presenter in this order: holder, number, type, code, phone,
                // city, and an empty final argument.
                mPresenter.RegisterPresener(mCardholder.getText().toString(), mBankcardno.getText().toString(), mBankcardtype.getText().toString(), mBankcardcode.getText().toString(), mBankcardphone.getText().toString(), mBankcardcity.getText().toString(), "");
                break;
        }
    }


    /**
     * Runs the resend countdown on the code button and restores the button when time runs out.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {//计时完毕时触发
            // When the countdown ends, the button becomes clickable again and its text invites a
            // new request.
            mBankcardselect.setText(getString(R.string.reset_verification_code));
            mBankcardselect.setTextColor(getResources().getColor(R.color.btn_blue_pressed));
            mBankcardselect.setClickable(true);
            mBankcardselect.setEnabled(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Each tick greys and disables the button and shows the whole seconds left. With
            // 119500 ms remaining, 119500 / 1000 gives 119 followed by the send_again text.
            mBankcardselect.setTextColor(Color.parseColor("#666666"));
            mBankcardselect.setClickable(false);
            mBankcardselect.setEnabled(false);
            mBankcardselect.setText(millisUntilFinished / 1000 + getString(R.string.send_again));
        }
    }

    public void ObtainSuccess() {//验证码获取成功
        // 120000 ms ticking every 1000 ms gives about 120 updates before onFinish.
        time = new TimeCount(120000, 1000);
        time.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from reaching the button after the activity is destroyed.
        if (time != null) {
            time.cancel();
            time = null;
        }
    }

    /**
     * Called on a successful bind; the screen closes right after the toast.
     */
    public void RegisterSuccess() {//绑定银行卡成功
        ToastSingleUtil.showShort(getBaseContext(), getString(R.string.bankcard_success));
        finish();
    }

    private void showSeatSelectWindow() {
        // The keyboard is hidden first, so it does not cover the picker.
        WindowUtil.hideSoftInput(this);
        if (mPvSexSelect == null) {
            mPvSexSelect = new OptionsPickerView(this);
            seatData = new ArrayList<>();
            seatData = getSexData();
            mPvSexSelect.setPicker(seatData);
            mPvSexSelect.setCyclic(false);
            mPvSexSelect.setTitle(getString(R.string.bankcardtype_empty));
            mPvSexSelect.setSelectOptions(0);
            mPvSexSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // options1 is the index of the chosen row, used to read its label from the
                    // same list the picker shows.
                    mBankcardtype.setText(seatData.get(options1));
                }
            });
        }
        mPvSexSelect.show();
    }
}
