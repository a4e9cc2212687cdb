/*
 * Shows the user's first bank card with its number masked, or an add-card prompt when there is
 * none. Each onResume asks the presenter for the cards. myCardSuccess and deleteSuccess are the
 * callbacks that fill or empty mOrderList and switch between the card row and the prompt. Tapping
 * the card returns its type, number and id as a RESULT_OK result and closes the screen. The delete
 * icon opens a confirmation popup whose confirm button asks the presenter to delete that card.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.BankBean;
import cn.seldenor.apublic.shilibiaojumaster.widget.CustomPopupWindow;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.presenter.MyBankcardPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡
 */

public class MyBankCardAty extends BaseActivity<MyBankCardAty, MyBankcardPresenter> {


    TextView mBankName;
    TextView mBankcardNum;
    TextView mCardholder;
    LinearLayout mDianji;
    ImageView mCardDetele;
    LinearLayout mLlMybankcard;
    TextView mTvAddbankcard;
    private CustomPopupWindow mTimeSelectWindow;


    /**
     * Only element 0 is ever displayed or returned. onClick reads index 0 without a size check,
     * which works because the card row is only visible while the list is non-empty.
     */
    private List<BankBean.DataBean.BankcardsBean> mOrderList = new ArrayList<>();


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_mybankcard;
    }

    @Override
    protected MyBankcardPresenter initPresenter() {
        return new MyBankcardPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override protected void onResume() {
        super.onResume();
        // Reloading on every resume means a card added in AddNewcradAty shows up once the user
        // returns here.
        mPresenter.myCard();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dianji:
                Intent intent = new Intent();
                // The caller receives three extras: "bankcard_name" (card type), "bankcard_num"
                // (the full unmasked number) and "bankcard_id".
                intent.putExtra("bankcard_name", mOrderList.get(0).getBank_card_type());
                intent.putExtra("bankcard_num", mOrderList.get(0).getBank_card());
                intent.putExtra("bankcard_id", mOrderList.get(0).getId());
                setResult(RESULT_OK, intent);
                this.finish();
                break;
            case R.id.card_detele:
                showTimeNumberWindow(mOrderList.get(0).getBank_card_type(),mOrderList.get(0).getId());
                break;
            case R.id.tv_addbankcard:
                startActivity(new Intent(this, AddNewcradAty.class));
                break;

        }
    }

    public void myCardSuccess(List<BankBean.DataBean.BankcardsBean> mBankcards) {
        if (mBankcards != null) {
            mOrderList.addAll(mBankcards);
        }
        // An empty or null result leaves the list empty, so only the add-card prompt shows.
        if (mOrderList.size() < 1) {
            mTvAddbankcard.setVisibility(View.VISIBLE);
            mLlMybankcard.setVisibility(View.GONE);
        } else {
            mTvAddbankcard.setVisibility(View.GONE);
            mLlMybankcard.setVisibility(View.VISIBLE);
            mBankName.setText(mOrderList.get(0).getBank_card_type());
            String card = mOrderList.get(0).getBank_card();
            // The first three and last three digits are kept with fifteen stars between them. For
            // example, "6222021234567890123" becomes "622***************123". A number shorter
            // than three characters makes substring throw.
            mBankcardNum.setText(card.substring(0, 3) + "***************" + card.substring(card.length() - 3, card.length()));
            mCardholder.setText(mOrderList.get(0).getName());
        }
    }


    /**
     * The window, its title and its listeners are built only when there is no window. Later calls
     * reuse them with the type and id captured then; deleteSuccess drops the window, so the card
     * shown after a deletion gets a window of its own.
     */
    private void showTimeNumberWindow(String type,int id) {
        if (mTimeSelectWindow == null) {
            mTimeSelectWindow = new CustomPopupWindow(this).setPopLayoutId(R.layout.pop_mybankcard).create();
            View contentView = mTimeSelectWindow.getContentView();
            TextView cancel = contentView.findViewById(R.id.detele_bankcard_cancel);
            TextView commit = contentView.findViewById(R.id.detele_bankcard_commit);
            TextView textView = contentView.findViewById(R.id.detele_bankcard_title);

            // The title is built from several string resources, with the card type placed in the
            // middle of the question.
            textView.setText(getString(R.string.confirm_to_delete)+type+getString(R.string.bankcard)+getString(R.string.what)+getString(R.string.question_mark));
            cancel.setOnClickListener(v -> mTimeSelectWindow.dismiss());
            commit.setOnClickListener(v -> {
                // The id is the one captured when the window was first built. The popup stays open
                // until deleteSuccess dismisses it.
                mPresenter.DeleteCard(id);
            });
        }

        mTimeSelectWindow.setPopGravity(Gravity.CENTER);
        mTimeSelectWindow.show();
    }

    public void deleteSuccess() {
        mOrderList.clear();
        mTvAddbankcard.setVisibility(View.VISIBLE);
        mLlMybankcard.setVisibility(View.GONE);
        // The window exists here when the deletion was started from the popup, because that is
        // where DeleteCard is called.
        mTimeSelectWindow.dismiss();
        mTimeSelectWindow = null;
    }
}
