/*
 * Shows nearby orders that a driver can grab, keeps the list fresh and reads each order aloud. In
 * mode 0 (order_type from SPUtils), it asks the websocket service for orders by broadcast and
 * reloads page 1 through the presenter every 20 seconds on a scheduled pool. Once the app leaves
 * the foreground, that reload hands over to a 15-second broadcast timer. Other modes poll once a
 * second until WebSocketDataProxy reports state2 of 1, then send one socket request. Each
 * NewTaskSuccess result replaces or extends mOrderList, redraws the list and schedules a 20-second
 * timer that turns every order into a sentence for TTSController. stopTimersAndSpeech runs before
 * each restart so earlier futures are cancelled first.
 */
package cn.galtenex.seldenor.armedescort.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.galtenex.seldenor.armedescort.R;
import cn.galtenex.seldenor.armedescort.adapter.NewTaskAdapter;
import cn.galtenex.seldenor.armedescort.presenter.NewTaskPresenter;
import cn.galtenex.seldenor.armedescort.ui.activity.OrderDetailedAty;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseApplication;
import cn.seldenor.apublic.shilibiaojumaster.base.BaseFragment;
import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.GetPriceBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.NewTaskBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.apublic.shilibiaojumaster.utils.BigDecimalUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.Foreground;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.TTSController;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.WindowUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.websocket.WebSocketDataProxy;
import cn.seldenor.apublic.shilibiaojumaster.utils.websocket.WebsocketDataService;
import cn.seldenor.apublic.shilibiaojumaster.widget.CustomPopupWindow;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NewTaskFragment extends BaseFragment {
    RecyclerView mRvExpressbus;
    MaterialRefreshLayout mMrlRefresh;
    LinearLayout mLlOrder;
    TextView mTvNoorder;
    /**
     * Built lazily on the first NewTaskSuccess and nulled in onDestroyView, so a new view gets an
     * adapter attached to its own RecyclerView.
     */
    private NewTaskAdapter mAdapter;
    /**
     * The adapter is given this same list object, so NewTaskSuccess and undateMode change it in
     * place and then call notifyDataSetChanged. The speech timer also reads it from a pool thread.
     */
    private List<NewTaskBean.DataBean> mOrderList;
    private NewTaskPresenter mPresenter;
    private CustomPopupWindow mGrabFailureWindow;
    // 页码
    private int mPage = 1;
    /**
     * Five-thread pool for the reload and speech timers. stopPool shuts it down and nulls it, and
     * initData, onHiddenChanged and onResume each rebuild it when null.
     */
    ScheduledThreadPoolExecutor executorService;
    /**
     * Holds the last order that startTimer3 turned into a sentence; each tick overwrites it order
     * by order.
     */
    NewTaskBean.DataBean orderbean = new NewTaskBean.DataBean();
    protected TTSController mTtsManager;
    /**
     * scheduledFuture is the page-1 reload timer from startTimer and scheduledFuture2 is the
     * speech timer from startTimer3. Both are cancelled with cancel(false), so a tick already
     * running is not interrupted.
     */
    ScheduledFuture scheduledFuture;
    ScheduledFuture scheduledFuture2;
    // 模式
    private int morderType;
    //第一次直接显示“附近暂无任务”
    private boolean isFirstLoad = true;
    /**
     * mRunnable is one retry runnable shared by startTimer2, startTimer4 and startTimer6. It is
     * built only when null, so each posting runs whichever of the three built it first.
     */
    private Handler mHander = new Handler();
    private Runnable mRunnable;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_main_list;
    }

    @Override
    protected NewTaskPresenter initPresenter() {
        return new NewTaskPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and attached here, before any view exists, and detached in
        // onDestroyView.
        mPresenter = initPresenter();
        if (null != mPresenter) mPresenter.attach(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = super.onCreateView(inflater, container, savedInstanceState);
        mRvExpressbus = contentView.findViewById(R.id.rv_expressbus);
        mMrlRefresh = contentView.findViewById(R.id.mrl_refresh);
        mLlOrder = contentView.findViewById(R.id.ll_order);
        mTvNoorder = contentView.findViewById(R.id.tv_noorder);
        ButterKnife.bind(this, contentView);
        mMrlRefresh.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Resetting to page 1 makes NewTaskSuccess clear the list before adding, and makes
                // onRefreshComplete close the pull-down indicator.
                mPage = 1;
                getExpressbusList();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // The page advances only when orders are already shown. With an empty list,
                // load-more asks for the same page again; for example, page 1 stays 1 and the
                // result replaces the list.
                if (mOrderList.size() > 0)
                    mPage++;
                getExpressbusList();
            }
        });
        return contentView;
    }

    @Override
    protected void initData() {
        super.initData();
        mOrderList = new ArrayList<>();
        // Uses the application context for the TTSController instance, so it does not hold the
        // activity.
        mTtsManager = TTSController.getInstance(getActivity().getApplicationContext());
        //固定数量线程池，定时刷新
        if (executorService == null)
            executorService = new ScheduledThreadPoolExecutor(5);// 创建一个, 容量为5
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        LUtil.e("NewTaskFragment---hidden===" + hidden);
        // stopPool may have shut down and nulled the pool, so it is rebuilt before any timer is
        // started below.
        if (executorService == null)
            executorService = new ScheduledThreadPoolExecutor(5);// 创建一个, 容量为5
        // Only showing the fragment restarts work. Mode 0 reloads with a loading state and the
        // 20-second timer, while other modes wait for the socket. Hiding does nothing here.
        if (!hidden) {
            if (morderType == 0) {
                showLoading();
                mPage = 1;
                stopTimersAndSpeech();
                getSendOrders();
                startTimer4();
            } else {
                stopTimersAndSpeech();
                startTimer2();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (executorService == null)
            executorService = new ScheduledThreadPoolExecutor(5);// 创建一个, 容量为5
        // The mode is re-read from preferences on every resume with a default of 0. When the car
        // status is 0, neither branch runs and no timer is started.
        morderType = (int) SPUtils.get(getActivity(), "order_type", 0);
        if (BaseApplication.getUser_2().getCar_status().getStasus() != 0) {
            if (morderType == 0) {
                showLoading();
                mPage = 1;
                stopTimersAndSpeech();
                getSendOrders();
                startTimer4();
            } else {
                stopTimersAndSpeech();
                startTimer2();
            }
        }
    }

    /**
     * Polls once a second on mHander until state2 is 1. It then removes any pending retry and
     * sends a single socket request through getSendOrders, starting no periodic reload.
     */
    public void startTimer2() {
        if (WebSocketDataProxy.getInstance().getState2() == 1) {
            mHander.removeCallbacks(mRunnable);
            getSendOrders();
        } else {
            if (mRunnable == null)
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        startTimer2();
                    }
                };
            mHander.postDelayed(mRunnable, 1000);
        }
    }

    public void getExpressbusList() {

        // Asks the presenter only while the top activity's class name matches
        // Constant.TAG_APP_MAINACTIVITY. Ticks that arrive while another screen is on top send
        // nothing and leave any refresh indicator running.
        if (ActivityController.getCurrActivity().getClass().getName().equals(Constant.TAG_APP_MAINACTIVITY)) {
            mPresenter.NewTaskList(mPage);
        }
    }

    @Override
    public void onSucceed() {
        super.onSucceed();
        onRefreshComplete();
    }

    @Override
    public void onError() {
        super.onError();
        onRefreshComplete();
    }

    /**
     * mPage decides which indicator to close: page 1 closes the pull-down refresh, and any later
     * page closes load-more.
     */
    private void onRefreshComplete() {
        if (mPage == 1) {
            mMrlRefresh.finishRefresh();
        } else {
            mMrlRefresh.finishRefreshLoadMore();
        }
    }

    /**
     * Waits for a live pool by reposting mRunnable every second, then starts the 20-second reload
     * timer.
     */
    private void startTimer4() {
        if (executorService == null || executorService.isShutdown()) {
            if (mRunnable == null)
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        startTimer4();
                    }
                };
            mHander.postDelayed(mRunnable, 1000);
        } else {
            startTimer();//固定数量线程池
        }
    }

    /**
     * Retries like startTimer4 while the pool is missing or shut down. With a pool, it starts
     * speech only if the main activity is on top, otherwise it does nothing and does not retry.
     */
    private void startTimer6() {
        if (executorService == null || executorService.isShutdown()) {
            if (mRunnable == null)
                mRunnable = new Runnable() {
                    @Override
                    public void run() {
                        startTimer6();
                    }
                };
            mHander.postDelayed(mRunnable, 1000);
        } else {
            if (ActivityController.getCurrActivity().getClass().getName().equals(Constant.TAG_APP_MAINACTIVITY)) {
                startTimer3();//固定数量线程池
            }

        }
    }

    private void startTimer() {
        // Runs at once, then 20 seconds after each run ends. In the foreground it reloads page 1;
        // in the background stopTimersAndSpeech cancels this future with cancel(false), so the current run
        // finishes, and refreshing is handed to the broadcast timer.
        scheduledFuture = executorService.scheduleWithFixedDelay(
                new Runnable() {
                    @Override
                    public void run() {
                        // runOnUiThread is needed because this tick runs on a pool thread, while
                        // mPage and the presenter request belong to the UI thread.
                        if (Foreground.get().isForeground()) {
                            // 前台
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    mPage = 1;
                                    getExpressbusList();
                                }
                            });
                        } else {
                            stopTimersAndSpeech();
                            startBackgroundRefreshTimer();
                        }
                    }
                }, 0, 20, TimeUnit.SECONDS);
    }

    private void startTimer3() {
        // Cancelling the previous speech future first keeps at most one speech timer, even though
        // every NewTaskSuccess reaches this method through startTimer6.
        if (scheduledFuture2 != null)
            scheduledFuture2.cancel(false);
        scheduledFuture2 = executorService.scheduleWithFixedDelay(
                new Runnable() {
                    @Override
                    public void run() {
                        if (Foreground.get().isForeground()) {
                            // 前台
                            mSpeakList.clear();
                            for (int i = 0; i < mOrderList.size(); i++) {
                                orderbean = mOrderList.get(i);
                                String distance = "";
                                // Distances of 1000 m or more are shown in kilometres: 2500
                                // becomes 2500 / 1000.0 = 2.5, formatted by saveTwoPointNumber
                                // with the kilometer string. 800 keeps its value with the
                                // R.string.mi suffix.
                                if (orderbean.getPickup_distance() >= 1000) {
                                    distance = StringUtils.saveTwoPointNumber(BigDecimalUtil.div(orderbean.getPickup_distance(), 1000.0)) + getString(R.string.kilometer);
                                } else {
                                    distance = StringUtils.saveTwoPointNumber(orderbean.getPickup_distance()) + getString(R.string.mi);
                                }
                                // An is_appointment of 0 picks the real-time wording, and any
                                // other value picks appointment. Origin, destination and distance
                                // follow in that order.
                                String s = (getString(R.string.recommended_for_you) + (orderbean.getIs_appointment() == 0 ? getString(R.string.real_time) : getString(R.string.appointment)) + getString(R.string.order) + getString(R.string.comma) + getString(R.string.from) + orderbean.getOrigin_address() + getString(R.string.claim_goods) +
                                        getString(R.string.comma) + getString(R.string.delivery) + orderbean.getDestination_address()
                                        + getString(R.string.away_from_you)) + distance;

                                mSpeakList.add(s);
                            }
                            // Sentences are queued only when nothing is playing and the word list
                            // is empty. The period is set to 8000, and stop() is called before
                            // each sentence is passed to startSpeaking.
                            if (!mTtsManager.isPlaying() && mTtsManager.getWordList().size() == 0) {
                                mTtsManager.setPeriod(8000);
                                for (String s : mSpeakList) {
                                    stop();
                                    LUtil.e("当前播放---" + s);
                                    mTtsManager.startSpeaking(s);
                                }
                            } else {//当播放列表中----在最新mSpeakList中没有可以踢骨
                                //播放列表
                                LinkedList<String> wordList = mTtsManager.getWordList();
                                int size = wordList.size();
                                for (int i = 0; i < size; i++) {
                                    //查找播放列表---
                                    Iterator<String> it = wordList.iterator();
                                    while (it.hasNext()) {
                                        String word = it.next();
                                        if (!mSpeakList.contains(word)) {
                                            it.remove();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }, 0, 20, TimeUnit.SECONDS);
    }

    /**
     * 开启定时器
     */
    private void startBackgroundRefreshTimer() {
        // Does nothing once detached. The 15000 ms period and service type 17 tell the service to
        // keep refreshing this list while the app is in the background.
        if (null != getActivity()) {
            Intent updateIntent = new Intent(WebsocketDataService.ACTION_AUTO_REFRESH_LIST);
            updateIntent.setPackage(getActivity().getPackageName());
            updateIntent.putExtra(WebsocketDataService.PARAM_TIMER_PERIOD, 15000L);
            updateIntent.putExtra(WebsocketDataService.PARAM_SERVICE_TYPE, 17);
            getActivity().sendBroadcast(updateIntent);
        }
    }

    /**
     * 停止定时器
     */
    private void cancelBackgroundRefreshTimer() {
        // The stop broadcast is limited to this app's package, like the start broadcast.
        if (null != getActivity()) {
            Intent stopIntent = new Intent(WebsocketDataService.ACTION_STOP);
            stopIntent.setPackage(getActivity().getPackageName());
            getActivity().sendBroadcast(stopIntent);
        }
    }

    private void getSendOrders() {
        if (getActivity() != null) {
            // Coordinates are read as strings with a default of "0". The request is dropped, with
            // a toast, only when both are empty.
            String lat = ((String) SPUtils.get(getActivity().getApplicationContext(), Constant.SP_LAT, "0"));
            String lon = ((String) SPUtils.get(getActivity().getApplicationContext(), Constant.SP_LON, "0"));
            if (StringUtils.isEmpty(lat) && StringUtils.isEmpty(lon)) {
                hideLoading();
                ToastSingleUtil.showShort(getActivity().getApplicationContext(), getString(R.string.failed_to_get_current_location));
                return;
            }
            GetPriceBean getPriceBean = new GetPriceBean();
            GetPriceBean.ContentBean contentBean = new GetPriceBean.ContentBean();
            contentBean.setLat(Double.parseDouble(lat));
            contentBean.setLon(Double.parseDouble(lon));
            // The token and uid from preferences go with the location under method DriverSocket.
            contentBean.setToken(((String) SPUtils.get(getActivity(), Constant.SP_TOKEN, "")));
            contentBean.setUid(((int) SPUtils.get(getActivity(), Constant.SP_UID, 0)));
            getPriceBean.setContent(contentBean);
            getPriceBean.setMethod("DriverSocket");

            Intent updateIntent = new Intent(WebsocketDataService.ACTION_SOCKET_UPDATE);
            updateIntent.setPackage(getActivity().getPackageName());
            updateIntent.putExtra(WebsocketDataService.PARAM_UPDATE_BEAN_NAME, getPriceBean);
            // A period of 0 asks for a single update, unlike the 15000 ms period used for
            // background refresh.
            updateIntent.putExtra(WebsocketDataService.PARAM_TIMER_PERIOD, 0L);
            updateIntent.putExtra(WebsocketDataService.PARAM_SERVICE_TYPE, 17);
            getActivity().sendBroadcast(updateIntent);
        }
    }

    public void NewTaskSuccess(List<NewTaskBean.DataBean> new_task) {
        // Page 1 replaces the list and later pages append. A null or empty result adds nothing, so
        // an empty later page leaves the list unchanged.
        if (mPage == 1) {
            mOrderList.clear();
        }
        if (null != new_task && new_task.size() > 0) {
            mOrderList.addAll(new_task);
        }
        // Either the list or the no-order text is shown, never both.
        if (mOrderList.size() > 0) {
            mLlOrder.setVisibility(View.VISIBLE);
            mTvNoorder.setVisibility(View.GONE);
        } else {
            mTvNoorder.setVisibility(View.VISIBLE);
            mLlOrder.setVisibility(View.GONE);
            mTvNoorder.setText(getString(R.string.noorder_remark1));
        }
        // The first result builds the adapter on mOrderList and sets the layout manager. Later
        // results only notify, because the adapter already holds the same list.
        if (mAdapter == null) {
            mAdapter = new NewTaskAdapter(getActivity(), mOrderList, R.layout.item_grab_order);
            mRvExpressbus.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRvExpressbus.setAdapter(mAdapter);
            mAdapter.setOnClickListener(new NewTaskAdapter.OnClickListener() {
                @Override
                public void onCommit(int orderStatus, int orderId) {
                    // Grabbing is sent only when car status is 1; any other status ignores the
                    // tap.
                    if (orderStatus == 0) {//可接单
                        if (BaseApplication.getUser_2().getCar_status().getStasus() == 1) {
                            mPresenter.grabOrder(orderId);
                        }
                    } else {
                        ToastSingleUtil.showShort(getActivity(), getString(R.string.not_out_yet));
                    }
                }

                @Override
                public void onCall(String number, int type) {

                }

                @Override
                public void onNavigation(int type, int orderId, double lat, double lon) {

                }
            });
        } else {
            mAdapter.notifyDataSetChanged();
        }
        // Every result goes through startTimer6, which restarts the speech timer so sentences
        // follow the new list.
        startTimer6();
        // The nearby-empty toast appears only for an empty first load. The flag is cleared after
        // any load, so later empty results show only the text view.
        if (mOrderList.size() == 0 && isFirstLoad) {
            ToastSingleUtil.showShort(getActivity().getApplicationContext(), getString(R.string.no_order_in_near));
            isFirstLoad = false;
        }
        isFirstLoad = false;
    }

    List<String> mSpeakList = new LinkedList<>();

    public void stop() {
        if (null != mTtsManager) {
            mTtsManager.stopSpeaking();
        }
    }

    /**
     * Switching mode empties the list at once. Mode 0 restarts both the socket wait and the
     * 20-second reload. Other modes restart only the socket wait, and only when the car status is
     * not 0.
     */
    public void undateMode(int type) {

        morderType = type;
        mOrderList.clear();
        if (mAdapter != null)
            mAdapter.notifyDataSetChanged();
        if (morderType == 0) {
            showLoading();
            mPage = 1;
            stopTimersAndSpeech();
            startTimer2();
            startTimer4();
        } else {
            if (BaseApplication.getUser_2().getCar_status().getStasus() != 0) {
                stopTimersAndSpeech();
                startTimer2();
            }
        }
    }

    /**
     * Stops all periodic work this fragment started: both futures, the queued sentences, the
     * background broadcast timer and current speech.
     */
    public void stopTimersAndSpeech() {
        if (scheduledFuture != null)
            scheduledFuture.cancel(false);
        if (scheduledFuture2 != null)
            scheduledFuture2.cancel(false);
        mSpeakList.clear();
        cancelBackgroundRefreshTimer();
        stop();
    }

    public void stopPool() {
        // With the executor's default policy, periodic tasks do not run again after shutdown.
        // Nulling the field lets the next onResume or onHiddenChanged build a new pool.
        if (executorService != null && !executorService.isShutdown()) {
            executorService.shutdown();
            executorService = null;
        }
    }

    /**
     * Closes both indicators whatever the page, unlike onRefreshComplete.
     */
    private void onRefreshCompelete() {
        if (mMrlRefresh != null) {
            mMrlRefresh.finishRefresh();
            mMrlRefresh.finishRefreshLoadMore();
        }
    }

    public void onSuccess() {
        hideLoading();
        onRefreshCompelete();
    }

    /**
     * The pool and timers are stopped before OrderDetailedAty opens, so no reload or speech
     * continues behind it. onResume rebuilds the pool on return.
     */
    public void onGrabOrderSuccess(int orderId) {
        stopPool();
        mAdapter.notifyDataSetChanged();
        stopTimersAndSpeech();
        OrderDetailedAty.actionStart(getActivity(), orderId);
    }

    public void onGrabOrderFailure(String msg) {
        // The popup is built once and reused until closed. Closing it dismisses and discards it,
        // then reloads page 1.
        if (mGrabFailureWindow == null) {
            mGrabFailureWindow = new CustomPopupWindow(getActivity()).setPopLayoutId(R.layout.dialog_eb_grab_order_failure)
                    .setPopGravity(Gravity.CENTER)
                    .create();
            mGrabFailureWindow.getContentView().findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mGrabFailureWindow.dismiss();
                    mGrabFailureWindow = null;
                    mPage = 1;
                    getExpressbusList();
                }
            });
        }
        // An empty msg keeps whatever text the window already shows.
        if (!TextUtils.isEmpty(msg))
            ((TextView) mGrabFailureWindow.getContentView().findViewById(R.id.tv_error_desc)).setText(msg);
        mGrabFailureWindow.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        hideLoading();
        ButterKnife.unbind(this);
        // Lifecycle teardown: the adapter and list are dropped, the pool is shut down (onResume
        // builds a new one), and the first-load toast is armed again for the next view.
        mPresenter.detach();
        // mPresenter.detach() is called without a null check, so this relies on onCreate having
        // attached a presenter.
        mAdapter = null;
        isFirstLoad = true;
        if (mOrderList != null) {
            mOrderList.clear();
            mOrderList = null;
        }
        stopTimersAndSpeech();
        stopPool();
        // Lets the screen turn off again once this view is gone.
        WindowUtil.keepScreenOn(getActivity(), false);
    }
}
