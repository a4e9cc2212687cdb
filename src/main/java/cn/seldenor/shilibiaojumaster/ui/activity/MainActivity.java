/*
 * Drives a driver's main screen: a left drawer menu, three tabs for new, awaiting-pickup and
 * in-delivery orders backed by fragments, and a button to start or stop taking orders.
 * MainPresenter performs the requests and reports back through the public on…Success methods,
 * which redraw views and update the cached user in App and values stored with SPUtils. onCreate
 * builds the fragments and tabs and starts the location and WebSocket handling; each onResume
 * refreshes the user, unread count, ongoing order and all three lists. An ongoing order found
 * while taking orders leads through a popup to a detail screen, and pressing back twice within two
 * seconds shuts the app down.
 */
package cn.seldenor.shilibiaojumaster.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.galtenex.seldenor.armedescort.ui.activity.EvaluateFinishAty;
import cn.galtenex.seldenor.armedescort.ui.activity.EvaluatingAty;
import cn.galtenex.seldenor.armedescort.ui.activity.OrderDetailedAty;
import cn.galtenex.seldenor.armedescort.ui.activity.OrderSaoDetailedAty;
import cn.galtenex.seldenor.armedescort.ui.fragment.DistributionFragment;
import cn.galtenex.seldenor.armedescort.ui.fragment.ForPickupFragment;
import cn.galtenex.seldenor.armedescort.ui.fragment.NewTaskFragment;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseActivity;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.GlideCircleTransformer;
import cn.seldenor.apublic.shilibiaojumaster.keepliving.LocationService;
import cn.seldenor.apublic.shilibiaojumaster.keepliving.LocationStatusManager;
import cn.seldenor.apublic.shilibiaojumaster.keepliving.Utils;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrderModeBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrdersBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerListBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UnderwayStrokeBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.TTSController;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.websocket.WebSocketDataProxy;
import cn.seldenor.apublic.shilibiaojumaster.widget.CustomPopupWindow;
import cn.seldenor.apublic.shilibiaojumaster.widget.TheGuideToPopupOrderWindow;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.presenter.MainPresenter;
import cn.seldenor.shilibiaojumaster.service.ConfigService;
import cn.seldenor.shilibiaojumaster.service.GDLocationService;
import cn.seldenor.thirdlibrary.shilibiaojumaster.permissionlib.PermissionPageUtils;

import com.amap.api.services.nearby.NearbySearch;
import com.androidkun.xtablayout.XTabLayout;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity registers itself as both the drawer listener and the tab listener. Its view fields
 * are package-private so MainActivity$$ViewBinder, in the same package, can assign them; they are
 * null outside the bind/unbind window.
 */
public class MainActivity extends BaseActivity<MainActivity, MainPresenter> implements DrawerLayout.DrawerListener, XTabLayout.OnTabSelectedListener {
    ImageView mTitleBarLeftMenu;
    TextView mTvTitle;
    ImageView mTitleBarRightMenu;
    TextView mTvUnreadMsgCount;
    FrameLayout mContainer;
    TextView mTvBeginWork;
    ImageView mIvAvatar;
    TextView mTvRename;
    TextView mLeftAutomaticOrder;
    TextView mLeftPattern;
    TextView mLeftOrder;
    TextView mLeftWallet;
    TextView mLeftCustomerSeivice;
    TextView mLeftSetting;
    TextView mLeftRecommend;
    TextView mLeftRecruitment;
    TextView mLeftAboutus;
    RelativeLayout mLeft;
    DrawerLayout mActivityMain;
    XTabLayout mXtablayout;
    ImageView mIvOrderMode;

    /**
     * These are created in initFragment or, after recreation, taken back from the FragmentManager.
     * onResume null-checks them, but the order callbacks and getCommit call mNewTaskFragment
     * directly.
     */
    NewTaskFragment mNewTaskFragment;
    ForPickupFragment mForPickupFragment;
    DistributionFragment mDistributionFragment;

    private List<String> mTitle;
    private FragmentManager mManager;
    /**
     * These indices are passed to showFragment and follow the tab order built in initTab, although
     * selectFragment picks the tab by its title, not its index.
     */
    private final int NEWTASK = 0;//新任务
    private final int FORPICKUP = 1;//待取件
    private final int DISTRIBUTION = 2;//配送中


    /**
     * Registered in onCreate and unregistered in onDestroy, so it also receives broadcasts while
     * the activity is in the background.
     */
    private UpdateBroadcastReceiver mUpdateReceiver;
    /**
     * Stays true only until the first onResume. That first pass draws the user App already holds
     * instead of fetching it again.
     */
    private boolean isFirstLoad = true;

    /**
     * 语音播报
     */
    protected TTSController mTtsManager;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    protected MainPresenter initPresenter() {
        return new MainPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fullScreen(this);//设置全屏
        setStatusColor(true);
        // Locked closed, the drawer cannot be swiped open and opens only through the
        // title bar button. onDrawerOpened unlocks it and onDrawerClosed locks it again.
        mActivityMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);//设置抽屉不能滑动
        mActivityMain.addDrawerListener(this);
        mActivityMain.closeDrawer(Gravity.LEFT);//设置抽屉默认不开启
        initFragment();//设置Fragment显示
        initTab();//初始化TabLayout
        //启动定位服务
        startService(new Intent(this.getApplicationContext(), LocationService.class));
        LocationStatusManager.getInstance().resetToInit(this.getApplicationContext());//在绑定WebSocket服务之前，先将导航的状态重置为初始状态
        // The matching unregister happens only in exit(), not in onDestroy.
        WebSocketDataProxy.getInstance().registerWebSocketDataReceiver(getApplicationContext());


        mTtsManager = TTSController.getInstance(getApplicationContext());

        // Any broadcast with action "undateinfo" reruns updateUserInfo from App's cached user;
        // nothing is fetched from the server on this path.
        mUpdateReceiver = new UpdateBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("undateinfo");
        registerReceiver(mUpdateReceiver, filter);


    }


    /**
     * 初始化Fragment
     */
    private void initFragment() {
        mNewTaskFragment = new NewTaskFragment();
        mForPickupFragment = new ForPickupFragment();
        mDistributionFragment = new DistributionFragment();

        //获得Fragment管理类
        mManager = getSupportFragmentManager();
        // All three fragments are added once and stay attached. Switching tabs only shows and
        // hides them, so each keeps its list state. After a recreation the restored ones are
        // taken back instead.
        if (mManager.findFragmentByTag("newtask") != null) {
            // Only the "newtask" tag is checked. The other two are assumed to be restored with it,
            // because all three are added in one transaction.
            mNewTaskFragment = (NewTaskFragment) mManager.findFragmentByTag("newtask");
            mForPickupFragment = (ForPickupFragment) mManager.findFragmentByTag("forpickup");
            mDistributionFragment = (DistributionFragment) mManager.findFragmentByTag("distribution");
            return;
        }
        FragmentTransaction transaction = mManager.beginTransaction();
        // A single commit adds all three fragments, so they always appear or are restored
        // together. All start visible until showFragment hides two of them.
        transaction.add(R.id.container, mNewTaskFragment, "newtask").add(R.id.container, mForPickupFragment, "forpickup").add(R.id.container, mDistributionFragment, "distribution").commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen repeats these requests, so the badge, the user, the ongoing
        // order check and the three lists are refreshed after any child screen closes.
        mPresenter.getUnreadMsgCount();
        // On later resumes the fetch result reaches onGetpersonalinformationSuccess, which stores
        // it in App and then calls updateUserInfo.
        if (isFirstLoad) {
            this.updateUserInfo();
            isFirstLoad = false;
        } else {
            mPresenter.getPersonalinformation();//获取个人信息
        }
        //查看用户是否有进行中的订单

        mPresenter.getUnderway();

        if (mNewTaskFragment != null) {
            mNewTaskFragment.getExpressbusList();
        }

        if (mForPickupFragment != null) {
            mForPickupFragment.getList();//获取待取件订单
        }

        if (mDistributionFragment != null) {
            mDistributionFragment.getList();//获取配送中订单
        }
    }


    /**
     * 设置 "新任务","待取件","配送中"的点击事件
     */
    private void initTab() {
        mTitle = new ArrayList<>();
        mTitle.add(getString(R.string.new_task));//新任务
        mTitle.add(getString(R.string.for_pickup));//待取件
        mTitle.add(getString(R.string.in_the_distribution));//配送中

        //通过循环添加每个tab
        for (int i = 0; i < mTitle.size(); i++) {
            // Tabs are added before the listener is set, so the first tab's automatic selection
            // never reaches selectFragment. showFragment(NEWTASK) sets the starting state directly
            // instead.
            mXtablayout.addTab(mXtablayout.newTab().setText(mTitle.get(i)));
        }

        showFragment(NEWTASK);
        mXtablayout.setOnTabSelectedListener(this);
    }

    /**
     * 根据传入参数 显示相应Fragment
     *
     * @param index
     */
    private void showFragment(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        // Only the new-task tab shows the start/stop button. An index outside 0..2 matches no
        // branch and commits a transaction that changes nothing.
        if (index == NEWTASK) {
            ft.show(mNewTaskFragment).hide(mForPickupFragment).hide(mDistributionFragment);
            mTvBeginWork.setVisibility(View.VISIBLE);
        } else if (index == FORPICKUP) {
            ft.show(mForPickupFragment).hide(mNewTaskFragment).hide(mDistributionFragment);
            mTvBeginWork.setVisibility(View.GONE);
        } else if (index == DISTRIBUTION) {
            ft.show(mDistributionFragment).hide(mForPickupFragment).hide(mNewTaskFragment);
            mTvBeginWork.setVisibility(View.GONE);
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // commitAllowingStateLoss still commits after the state has been saved, but that show/hide
        // change may then be lost if the activity is recreated.
        ft.commitAllowingStateLoss();
    }

    /**
     * isunderway is 1 while the server reports an ongoing order. While it is 1, onClick refuses to
     * stop taking orders; it returns to 0 when a detail callback finds the order cancelled or
     * completed.
     */
    int isunderway = 0;
    /**
     * mode caches the last order_type read by getCommit. The order mode switch sends the opposite
     * value.
     */
    int mode = 0;
    /**
     * The popup is built lazily in onOngoingOrder and set back to null when either of its buttons
     * is pressed.
     */
    private CustomPopupWindow mOngoingOrderWindow;

    /**
     * 检测进行中订单接口回调
     *
     * @param bean
     */
    public void onGetUnderwaySuccess(UnderwayStrokeBean.DataBean bean) {
        isunderway = bean.getIs_underway();

        // The new flag is written into App's cached user as well as the field, so other screens
        // reading the car status see it.
        App.getUser_2().getCar_status().setIs_underway(isunderway);
        //正在进行中订单提醒

        if (App.getUser_2().getCar_status().getStasus() == 1 && isunderway == 1) {

            // Clears this driver's nearby-search entry under the ID "<user id>-2", then releases
            // the NearbySearch instance. AccportorderSuccess runs the same sequence when order
            // taking stops.
            NearbySearch.getInstance(getApplicationContext()).setUserID(Integer.toString(App.getUser_2().getId()) + "-2");
            NearbySearch.getInstance(getApplicationContext()).clearUserInfoAsyn();
            NearbySearch.destroy();

            // No speech or popup appears while PopOrderActivity is in front. The spoken text comes
            // from the SP key "driver_remind", with a string resource as fallback.
            if (!PopOrderActivity.class.getName().equals(ActivityController.getCurrActivity().getClass().getName())) {
                mTtsManager.startSpeaking((String) SPUtils.get(getBaseContext(), "driver_remind", getString(R.string.there_is_a_single_progressive_tense)));

                onOngoingOrder(bean.getOrder_id(), bean.getStroke_id(), bean.getService_type());
            }

        }
    }

    /**
     * The window is built on the activity that is current at the first call. Until a button nulls
     * it, later calls only show it again, so its confirm button keeps the ids captured when it was
     * built.
     */
    public void onOngoingOrder(final int order_id, final int stroke_id, final int service_type) {
        Activity currActivity = ActivityController.getCurrActivity();

        if (mOngoingOrderWindow == null) {
            mOngoingOrderWindow = new CustomPopupWindow(currActivity)
                    .setPopLayoutId(R.layout.pop_ride_driver_cancel)
                    .create();

            // Both buttons null the field, so the next call builds a fresh window for the activity
            // and order ids current at that time.
            mOngoingOrderWindow.getContentView().findViewById(R.id.cancel_action).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOngoingOrderWindow != null) mOngoingOrderWindow.dismiss();
                    mOngoingOrderWindow = null;
                }

            });

            mOngoingOrderWindow.getContentView().findViewById(R.id.cancel_commit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOngoingOrderWindow != null) mOngoingOrderWindow.dismiss();
                    mOngoingOrderWindow = null;

                    // For example, stroke_id 5 with service_type 2 calls getOrderSaoDetail(5).
                    // stroke_id 0, or any other service type, calls getOrderDetail(order_id).
                    if (stroke_id != 0 && service_type == 2) {
                        mPresenter.getOrderSaoDetail(stroke_id);
                    } else {
                        mPresenter.getOrderDetail(order_id);
                    }
                }
            });
        }
        mOngoingOrderWindow.show();
    }

    /**
     * 获取单单的详情
     *
     * @param bean
     */
    public void onGetOrderDetailSuccess(PassengerListBean.DataBean bean) {
        // Order status selects the screen: 1 or 2 opens the order detail, 3 the evaluation screen,
        // and 4 or 5 the finished-evaluation screen.
        if (bean.getOrder_status() == 1 || bean.getOrder_status() == 2) {
            // The new-task fragment's timers, speech and polling are stopped before leaving,
            // because it stays attached behind the detail screen.
            mNewTaskFragment.stopTimersAndSpeech();//关闭列表加载动画
            mNewTaskFragment.stopPool();//停止订单轮询
            OrderDetailedAty.actionStart(MainActivity.this, bean.getId());
        } else if (bean.getOrder_status() == 3) {
            EvaluatingAty.actionStart(this, bean.getId(), "Order",0);
        } else if (bean.getOrder_status() == 4 || bean.getOrder_status() == 5) {
            EvaluateFinishAty.actionStart(this, bean.getId(),"Order",0);
        } else {
            // Any other status, for example 0 or 6, is treated as cancelled. Clearing isunderway
            // lets the driver stop taking orders again.
            isunderway = 0;
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.order_has_been_cancelled));
        }

    }

    /**
     * Holds the stroke chosen by the last call of the list-based onGetOrderDetailSuccess.
     */
    OrdersBean ordersBean;

    /**
     * 获取扫地僧订单的详情
     *
     * @param orderId
     * @param list
     */


    public void onGetOrderDetailSuccess(final int orderId, List<OrdersBean> list) {
        if (list != null && list.size() > 0) {

            // The first entry with is_service 1 is used, else the first entry, as the detail
            // screen does.
            ordersBean = null;
            for (OrdersBean bean : list) {
                //如果是负责主要服务人的行程，那么该行程就是赶往取货点路上只用关注这个行程
                if (bean.getIs_service() == 1) {
                    ordersBean = bean;
                    break;
                }
            }
            if (ordersBean == null) {
                ordersBean = list.get(0);
            }

            // Thresholds on stroke_status: 100 first calls getTourStart, whose success opens the
            // detail; other values below 130 open it directly; values above 130 count as
            // completed. Exactly 130 matches neither branch, so nothing happens and isunderway
            // stays as it was.
            if (ordersBean.getStroke_status() < 130) {
                if (ordersBean.getStroke_status() == 100) {
                    mPresenter.getTourStart(orderId, ordersBean.getOrder_id());
                } else {
                    mNewTaskFragment.stopTimersAndSpeech();//关闭列表加载动画
                    mNewTaskFragment.stopPool();//停止订单轮询
                    OrderSaoDetailedAty.actionStart(MainActivity.this, orderId);
                }
            } else if (ordersBean.getStroke_status() > 130) {
                isunderway = 0;
                ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.order_has_been_completed));
            }

        } else {
            // A null or empty list is reported as a cancelled order and clears isunderway.
            isunderway = 0;
            ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.order_has_been_cancelled));
        }

    }


    /**
     * 获取扫地僧旅程开始
     *
     * @param orderId
     */
    public void onGetTourStartSuccess(int orderId) {
        // Performs the same stop-then-open steps as the direct branch, once the tour start request
        // has succeeded.
        mNewTaskFragment.stopTimersAndSpeech();//关闭列表加载动画
        mNewTaskFragment.stopPool();//停止订单轮询
        OrderSaoDetailedAty.actionStart(MainActivity.this, orderId);

    }

    /**
     * The index of the last tab handled by selectFragment.
     */
    int position = 0;

    /**
     * TAB页改变监听
     *
     * @param tab
     */
    @Override
    public void onTabSelected(XTabLayout.Tab tab) {
        int tabCurrent = tab.getPosition();//获取当前页数
        LUtil.e("***" + tabCurrent);
        selectFragment(tabCurrent);


    }

    @Override
    public void onTabUnselected(XTabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(XTabLayout.Tab tab) {
    }

    /**
     * 根据点击的标签显示相应Fragment
     *
     * @param position
     */
    private void selectFragment(int position) {
        // Matches the tab's text against the same string resources initTab used, so a title that
        // matches none of them changes nothing.
        String title = mXtablayout.getTabAt(position).getText().toString().trim();
        if (getString(R.string.new_task).equals(title)) {
            showFragment(NEWTASK);
            this.position = position;
        } else if (getString(R.string.for_pickup).equals(title)) {
            // Leaving the new-task tab stops only its timers and speech; its order polling keeps
            // running.
            if (mNewTaskFragment != null) {
                mNewTaskFragment.stopTimersAndSpeech();//关闭列表加载动画
            }

            showFragment(FORPICKUP);
            this.position = position;
        } else if (getString(R.string.in_the_distribution).equals(title)) {
            if (mNewTaskFragment != null) {
                mNewTaskFragment.stopTimersAndSpeech();//关闭列表加载动画
            }

            showFragment(DISTRIBUTION);
            this.position = position;
        }
    }

    /**
     * Shared target for every click listener installed by the ViewBinder; the view id decides the
     * action.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_bar_left_menu://抽屉打开
                // This is the only way the drawer opens, because onCreate locks it closed against
                // swipes.
                mActivityMain.openDrawer(Gravity.LEFT);
                break;
            case R.id.title_bar_right_menu://进入系统消息
                toActivity(SystemMessageAty.class);
                break;
            case R.id.rl_head://点击头像信息
                toActivity(PersonalInfoActivity.class);
                break;
            case R.id.left_pattern://订单模式设置
                this.startActivity(new Intent(this, OrderModeSettingActivity.class));
                break;
            case R.id.left_order://我的行程
                this.startActivity(new Intent(this, MyRouteAty.class));
                break;
            case R.id.left_wallet://我的钱包
                this.startActivity(new Intent(this, MyWalletAty.class));
                break;
            case R.id.left_customer_seivice://客服中心
                toActivity(CustomerWebViewActivity.class);
                break;
            case R.id.left_setting://设置
                toActivity(SettingActivity.class);
                break;
            case R.id.left_recommend://一键分享
                toActivity(RecommendActivity.class);
                break;
            case R.id.left_recruitment://人才招聘
                Intent recruitment = new Intent(this, AboutAty.class);
                recruitment.putExtra("type", 2);
                this.startActivity(recruitment);

                break;
            case R.id.left_aboutus://关于我们
                toActivity(AboutUsActivity.class);
                break;

            case R.id.tv_begin_work://开始接单和暂停接单
                // The button's current text decides the action: the "begin" text starts the start
                // flow, and any other text starts the stop flow.
                if (getString(R.string.began_to_pick_up_a_single).equals(mTvBeginWork.getText().toString())) {

                    // On the first start ever, the SP flag is absent and defaults to true, so the
                    // guide popup shows instead of a request. Both guide choices clear the flag,
                    // so the next tap sends the request.
                    if ((boolean) SPUtils.get(this, Constant.SP_ISFIRSTOUTCAR, true)) {
                        showTheGuideToPopupOrderWindow();
                        return;
                    }

                    mPresenter.getOrderMode(17, 0);

                } else {
                    // While an order is ongoing (isunderway 1), stopping is refused with a long
                    // toast.
                    if (isunderway == 1) {
                        ToastSingleUtil.showLong(this, getString(R.string.Please_complete_this_order_first));
                        return;
                    }
                    mPresenter.Accportorder(0, 17);

                }
                break;
            case R.id.iv_order_mode:
                // The icon is not changed here; getCommit later redraws it from the stored
                // order_type.
                if (mode == 0) {
                    mPresenter.setCommit(17, 1);
                } else {
                    mPresenter.setCommit(17, 0);
                }
                break;
        }
    }

    /**
     * 更改订单模式
     */
    public void getCommit() {
        // updateUserInfo stores order_type in SP; if it is absent, 0 is used. A mode of 0 shows
        // the off icon and hides the drawer dot, and any other value shows the on icon and the
        // dot.
        mode = (int) SPUtils.get(getBaseContext(), "order_type", 0);
        if (mode == 0) {
            mIvOrderMode.setImageResource(R.mipmap.switch_off);
            mLeftPattern.setVisibility(View.GONE);//选择接单模式右边是否显示小点
        } else {
            mIvOrderMode.setImageResource(R.mipmap.switch_on);
            mLeftPattern.setVisibility(View.VISIBLE);//选择接单模式右边是否显示小点
        }
        mNewTaskFragment.undateMode(mode);//更改接单模式
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {

    }

    /**
     * 抽屉打开监听
     *
     * @param drawerView
     */
    @Override
    public void onDrawerOpened(View drawerView) {
        // Unlocking while the drawer is open lets the user swipe it shut. onDrawerClosed locks it
        // again.
        mActivityMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * 抽屉关闭监听
     *
     * @param drawerView
     */
    @Override
    public void onDrawerClosed(View drawerView) {
        mActivityMain.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    @Override
    public void onDrawerStateChanged(int newState) {

    }

    /**
     * 获取个人信息成功
     *
     * @param bean
     */
    public void onGetpersonalinformationSuccess(UserEntry.DataBean bean) {
        // Stores the fetched user in App first, because updateUserInfo reads it back through
        // App.getUser_2.
        App.setUser(bean.getUser());
        //更新个人信息
        this.updateUserInfo();
    }

    UserEntry.DataBean.UserBean user;

    /**
     * Redraws the avatar, phone, grade, order mode switch and start/stop button from App's cached
     * user. It keeps that user in the field user, which AccportorderSuccess later updates.
     */
    private void updateUserInfo() {
        user = App.getUser_2();
        Glide.with(MainActivity.this)
                .load(user
                        .getAvatar())
                .placeholder(R.mipmap.userheadimg)
                .transform(new GlideCircleTransformer(MainActivity.this))
                .into(mIvAvatar);


        //手机号隐藏中间4位
        String maskedPhone = user.getMobile_phone().substring(0, 3) + "****" + user.getMobile_phone().substring(7, 11);
        //区分身份
        if (user.getGrade() == 0) {
            mTvRename.setText(maskedPhone + "\n" + getString(R.string.ordinary_drivers));
        } else if (user.getGrade() == 1) {
            mTvRename.setText(maskedPhone + "\n" + getString(R.string.good_driver));
        } else if (user.getGrade() == 2) {
            mTvRename.setText(maskedPhone + "\n" + getString(R.string.elite_drivers));
        }

        // order_type is stored in SP so getCommit and the order mode switch read the same value
        // later.
        SPUtils.put(getBaseContext(), "order_type", user.getOrder_mode().getOrder_type());
        if (user.getOrder_mode().getOrder_type() == 0) {
            mIvOrderMode.setImageResource(R.mipmap.switch_off);
            mLeftPattern.setVisibility(View.GONE);
        } else {
            mIvOrderMode.setImageResource(R.mipmap.switch_on);
            mLeftPattern.setVisibility(View.VISIBLE);
        }


        // A non-zero status means order taking is already on, so the button offers to stop and the
        // order mode is requested with the second argument 1.
        if (App.getUser_2().getCar_status().getStasus() == 0) {//开始接单
            mTvBeginWork.setText(getString(R.string.began_to_pick_up_a_single));
        } else {//停止接单
            mTvBeginWork.setText(getString(R.string.stop_taking_orders));
            mPresenter.getOrderMode(17, 1);
        }
    }

    /**
     * Relies on the field user set by updateUserInfo, which the first onResume always runs. The
     * new status is written into App so onKeyDown and onGetUnderwaySuccess see it. Status values
     * other than 0 or 1 are only stored.
     */
    public void AccportorderSuccess(int stasus) {
        user.getCar_status().setStasus(stasus);
        App.setUser(user);
        if (stasus == 0) {//暂停接单
            mTtsManager.startSpeaking((String) SPUtils.get(getBaseContext(), "driver_collect", getString(R.string.orders_are_coming_out)));


            mTvBeginWork.setText(getString(R.string.began_to_pick_up_a_single));
            // Clears the nearby-search entry the same way as onGetUnderwaySuccess does.
            NearbySearch.getInstance(getApplicationContext()).setUserID(Integer.toString(App.getUser_2().getId()) + "-2");
            NearbySearch.getInstance(getApplicationContext()).clearUserInfoAsyn();
            NearbySearch.destroy();

        } else if (stasus == 1) {//开始接单
            mTtsManager.startSpeaking((String) SPUtils.get(getBaseContext(), "driver_out", getString(R.string.orders_are_coming_in)));

            mTvBeginWork.setText(getString(R.string.stop_taking_orders));
            // Taking orders now, so getCommit redraws the order mode switch and passes the mode to
            // the new-task fragment.
            getCommit();
        }

    }

    public void onGetOrderModeSuccess(OrderModeBean.DataBean bean) {
    }


    /**
     * 获取未读消息数量接口回调
     *
     * @param unReadMsgCount 返回
     */
    public void onGetUnreadMsgCountSuccess(int unReadMsgCount) {
        // For example, 0 or a negative count hides the badge, 42 shows "42", and 150 shows "99+".
        mTvUnreadMsgCount.setVisibility(unReadMsgCount > 0 ? View.VISIBLE : View.GONE);
        if (unReadMsgCount > 0 && unReadMsgCount <= 99) {
            mTvUnreadMsgCount.setText(Integer.toString(unReadMsgCount));
        } else if (unReadMsgCount > 99) {
            mTvUnreadMsgCount.setText("99+");
        }
    }


    //双击退出
    private void exit() {
        // mHits holds the last two back-press times. For example, presses at 10000 and then 11500
        // ms give [10000, 11500]; 10000 is at least 11500 − 2000, so the app exits. A single press
        // leaves the older slot at 0 and only shows the toast.
        System.arraycopy(mHits, 1, mHits, 0, mHits.length - 1);
        //实现数组左移，左移后，后面落下的数据不管他，因为可以用数组长度减一的下标接收uptimeMillis。
        mHits[mHits.length - 1] = SystemClock.uptimeMillis();
        if (mHits[0] >= (SystemClock.uptimeMillis() - 2000)) {

            stopService(new Intent(getApplicationContext(), GDLocationService.class));
            stopService(new Intent(getApplicationContext(), ConfigService.class));
            // 发送关闭广播
            Intent intent = Utils.getCloseBrodecastIntent();
            // setPackage limits the close broadcast to receivers in this app.
            intent.setPackage(getPackageName());
            sendBroadcast(intent);

            //将导航的状态重置为初始状态
            LocationStatusManager.getInstance().resetToInit(MainActivity.this.getApplicationContext());
            //注销WebSocket数据接收
            WebSocketDataProxy.getInstance().unRegisterWebSocketDataReceiver(getApplicationContext());

            // This is the only place where back leads to finishing; it closes every activity
            // ActivityController tracks.
            ActivityController.getAppManager().finishAll();
        } else {
            ToastSingleUtil.showShort(MainActivity.this, getString(R.string.press_back_again_to_exit));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back never reaches super.onKeyDown, so the default back behaviour does not finish the
        // activity. While taking orders (status 1), it only shows a toast.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (App.getUser_2().getCar_status().getStasus() == 1) {
                ToastSingleUtil.showShort(getApplicationContext(), getString(R.string.to_exit_carout));
            } else {
                exit();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Checks the action again, even though the filter already limits it to "undateinfo", before
     * redrawing from the cached user.
     */
    private class UpdateBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("undateinfo")) {
                updateUserInfo();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check guards the case where onCreate did not get as far as registering the
        // receiver.
        if (mUpdateReceiver != null) {
            unregisterReceiver(mUpdateReceiver);
        }
    }


    /**
     * This field is initialised with the instance, so it is ready before any back press reaches
     * exit().
     */
    private long[] mHits = new long[2];

    /**
     * Both choices clear the first-run flag before leaving. Neither one starts taking orders; the
     * driver must tap the button again.
     */
    private void showTheGuideToPopupOrderWindow() {
        TheGuideToPopupOrderWindow theGuideToPopupOrderWindow = new TheGuideToPopupOrderWindow(this);
        theGuideToPopupOrderWindow.setOnClickListener(new TheGuideToPopupOrderWindow.OnClickListener() {
            @Override
            public void showGuide() {
                SPUtils.put(getApplicationContext(), Constant.SP_ISFIRSTOUTCAR, false);
                toActivity(PopupOrderGuideActivity.class);

            }

            @Override
            public void toSettingPage() {
                SPUtils.put(getApplicationContext(), Constant.SP_ISFIRSTOUTCAR, false);
                PermissionPageUtils permissionPageUtils = new PermissionPageUtils(getApplicationContext());
                permissionPageUtils.jumpPermissionPage();
            }
        });
        theGuideToPopupOrderWindow.show();
    }
}
