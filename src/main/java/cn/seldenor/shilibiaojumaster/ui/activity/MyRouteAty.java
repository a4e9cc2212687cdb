/*
 * Shows two route lists, one per tab, inside a single container, and switches between them by
 * hiding one fragment and showing the other. initData first builds or recovers both fragments,
 * then adds the two tabs and shows the first fragment. Tab selections go through selectFragment,
 * which matches the tab's text to a fragment and records the chosen position. The screen uses no
 * presenter.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.base.BasePresenter;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;
import cn.seldenor.apublic.shilibiaojumaster.widget.HeadLayout;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.ui.fragment.MyRoutePaoFragment;
import cn.seldenor.shilibiaojumaster.ui.fragment.MyRouteSaoFragment;

import com.androidkun.xtablayout.XTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的线路
 */
public class MyRouteAty extends BaseActivity implements XTabLayout.OnTabSelectedListener {

    HeadLayout hlHead;
    XTabLayout mXtablayout;
    FrameLayout container;
    MyRoutePaoFragment mMyRoutePaoFragment;
    MyRouteSaoFragment mMyRouteSaoFragment;
    private FragmentManager mManager;
    private List<String> mTitle;
    /**
     * Position of the last tab whose title matched one of the two fragments; it starts at 0, the
     * first tab.
     */
    int selsectPosition = 0;
    //0跑腿
    private final int PAOTUI = 0;
    //1扫一扫
    private final int SAOYISAO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // Fragments are set up before the tabs because initTab calls showFragment, which needs
        // both fragment references.
        initFragment();
        initTab();
    }

    /**
     * 两个路线的Fragment
     */
    private void initFragment() {
        mMyRoutePaoFragment = new MyRoutePaoFragment();
        mMyRouteSaoFragment = new MyRouteSaoFragment();
        mManager = getSupportFragmentManager();
        // Both fragments are added once to the same container. Switching uses show and hide
        // instead of replace, so each fragment keeps its own state. After a recreation the
        // restored ones are taken back instead.
        if (mManager.findFragmentByTag("pao") != null) {
            // The tags pao and sao are the ones given in the add below, so they find the instances
            // restored along with the activity.
            mMyRoutePaoFragment = (MyRoutePaoFragment) mManager.findFragmentByTag("pao");
            mMyRouteSaoFragment = (MyRouteSaoFragment) mManager.findFragmentByTag("sao");
        } else {
            // Commit only schedules the adds. The show and hide from initTab is committed
            // afterwards on the same manager, so it runs after them.
            mManager.beginTransaction()
                    .add(R.id.container, mMyRoutePaoFragment, "pao")
                    .add(R.id.container, mMyRouteSaoFragment, "sao")
                    .commit();
        }
    }

    private void initTab() {
        mTitle = new ArrayList<>();
        mTitle.add(getString(R.string.paotui_order));
        mTitle.add(getString(R.string.saoyisao_order));
        // Tab order fixes the positions: paotui is tab 0 and saoyisao is tab 1.
        for (int i = 0; i < mTitle.size(); i++) {
            mXtablayout.addTab(mXtablayout.newTab().setText(mTitle.get(i)));
        }
        // SAOYISAO - 1 is 0, the PAOTUI value, so at start the paotui fragment is shown and the
        // other is hidden.
        showFragment(SAOYISAO - 1);
        mXtablayout.setOnTabSelectedListener(this);
    }


    /**
     * fragment显示和隐藏
     *
     * @param p
     */
    private void showFragment(int p) {
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // Any value other than PAOTUI or SAOYISAO changes no visibility, but the transaction is
        // still committed.
        if (p == PAOTUI) {
            beginTransaction.show(mMyRoutePaoFragment).hide(mMyRouteSaoFragment);
        } else if (p == SAOYISAO) {
            beginTransaction.show(mMyRouteSaoFragment).hide(mMyRoutePaoFragment);
        }
        beginTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Allows the commit even after the activity state is saved, instead of throwing; such a
        // change can be lost if the activity is restored.
        beginTransaction.commitAllowingStateLoss();

    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_order;
    }

    @Override
    protected BasePresenter initPresenter() {
        // This class makes no presenter calls, so none is created.
        return null;
    }

    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        int position = tab.getPosition();
        LUtil.e("***" + position);
        selectFragment(position);
    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {

    }

    private void selectFragment(int position) {
        // The tab is matched by its text rather than its index. A title matching neither string
        // leaves the shown fragment and selsectPosition unchanged.
        String title = mXtablayout.getTabAt(position).getText().toString().trim();
        if (getString(R.string.paotui_order).equals(title)) {
            showFragment(PAOTUI);
            selsectPosition = position;
        } else if (getString(R.string.saoyisao_order).equals(title)) {
            showFragment(SAOYISAO);
            selsectPosition = position;
        }
    }
}
