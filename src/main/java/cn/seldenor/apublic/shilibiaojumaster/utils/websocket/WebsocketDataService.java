/*
 * Runs the driver-side websocket work: it connects two sockets, rebroadcasts their connection
 * states, uploads location-stamped GetPriceBean messages on a timer, and turns pushed order
 * messages into popup activities. Control comes in through its own broadcast receiver. An update
 * action sets the service type and period, sends the bean once and schedules resends. An
 * auto-refresh action schedules polling of the nearby-order list while the app is in the
 * background, and there are also stop and foreground-state actions. Both timer tasks share one
 * Timer and one task slot, so whichever of update or refresh arrives last replaces the other.
 * destroy undoes everything the constructor set up.
 */
package cn.seldenor.apublic.shilibiaojumaster.utils.websocket;

import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiDefine;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.seldenor.apublic.shilibiaojumaster.common.transformer.SchedulerMapTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.api.ApiModel;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.GetPriceBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.NewTaskBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OkhttpBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.OrdersBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerListBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.PassengerSaoListBean;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.SendOrderBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.HttpUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.OkhttpWebSocketUtil;
import cn.seldenor.apublic.shilibiaojumaster.utils.OkhttpWebSocketUtil2;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.ToastSingleUtil;
import cn.seldenor.thirdlibrary.shilibiaojumaster.router.Router;

import com.google.gson.Gson;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 功能描述：web socket 数据传输 服务
 */

public class WebsocketDataService {

    /**
     * An update broadcast carries the service type, a period in milliseconds and a serializable
     * GetPriceBean under PARAM_UPDATE_BEAN_NAME.
     */
    public static final String ACTION_SOCKET_UPDATE = "cn.seldenor.shilibiaojumastersocket_update";
    public static final String PARAM_SERVICE_TYPE = "cn.seldenor.shilibiaojumasterserviceType";
    public static final String PARAM_TIMER_PERIOD = "cn.seldenor.shilibiaojumastertimer_period";
    public static final String PARAM_UPDATE_BEAN_NAME= "cn.seldenor.shilibiaojumasterGetPriceBean";

    public static final String ACTION_AUTO_REFRESH_LIST = "cn.seldenor.shilibiaojumasterauto_refresh_list";

    public static final String ACTION_STOP = "cn.seldenor.shilibiaojumasterstop";

    public static final String ACTION_FOREGROUND_STATE = "cn.seldenor.shilibiaojumasterforeground_state";
    public static final String PARAM_IS_FOREGROUND = "cn.seldenor.shilibiaojumasteris_foreground";

    /**
     * The same extra key carries the state for both sockets; only the action tells them apart.
     */
    public static final String PARAM_SOCKET_STATE = "cn.seldenor.shilibiaojumastersocket_change";

    public static final String PARAM_SOCKET_NOTIFY_DATA = "cn.seldenor.shilibiaojumasterOkhttpBeanText";
    /**
     * The sender's process id lets WebSocketDataProxy skip reposting a message inside this same
     * process.
     */
    public static final String PARAM_SOCKET_NOTIFY_PID = "cn.seldenor.shilibiaojumasterOkhttpBeanPid";

    private Gson mGson = new Gson();
    /**
     * 上传坐标的 webSocket 数据
     */
    private GetPriceBean mSocketData = new GetPriceBean();

    /**
     * At most one task is scheduled at a time; cancelTask drops it before a new one takes its
     * place.
     */
    private TimerTask mTimerTask;
    private Timer mTimer;

    /**
     * The period is in milliseconds; 0 makes dealTimer stop the timer entirely instead of
     * scheduling.
     */
    private long mTimePeriod;

    /**
     * 已拼接参数
     */
    private StringBuilder mBuilder;

    private Context mContext;

    private WebSocketDataReceiver mWebSocketDataReceiver;

    private double mLat;
    private double mLng;
    /**
     * Uid and token are loaded from SPUtils on first use; a 0 uid or an empty token triggers
     * another load on the next refresh.
     */
    private int mUid;
    private String mToken;
    /**
     * The service type selects the nearby-order URL and is passed to every popup activity.
     */
    private int mServiceType;

    /**
     * This starts as true, so refresh polling does nothing until a foreground-state broadcast
     * reports the app in the background.
     */
    private boolean isForeground = true;

    private SparseArray<String> mUrls;

    /**
     * Registration comes before connecting, so broadcasts and OkhttpBean events are handled from
     * the start. Each connect listener rebroadcasts state changes with setPackage, which limits
     * delivery to this app's receivers in any of its processes.
     */
    public WebsocketDataService(Context context) {
        LUtil.e("进程ID：" + android.os.Process.myPid());
        mContext = context;
        registerWebSocketDataReceiver();
        EventBus.getDefault().register(this);
        OkhttpWebSocketUtil.getInstance().connect(new OkhttpWebSocketUtil.WebSocketConnectListener() {
            @Override
            public void connectStateChange(int connectState) {
                LUtil.e("process: " + android.os.Process.myPid() + " ,connectState = " + connectState);
                Intent intent = new Intent();
                intent.setAction(WebSocketDataProxy.ACTION_SOCKET_STATE_CHANGE);
                intent.putExtra(PARAM_SOCKET_STATE, connectState);
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
            }
        });

        OkhttpWebSocketUtil2.getInstance().connect(new OkhttpWebSocketUtil2.WebSocketConnectListener() {
            @Override
            public void connectStateChange(int connectState) {
                LUtil.e("process: " + android.os.Process.myPid() + " ,connectState2 = " + connectState);
                Intent intent = new Intent();
                intent.setAction(WebSocketDataProxy.ACTION_SOCKET_STATE_CHANGE_TWO);
                intent.putExtra(PARAM_SOCKET_STATE, connectState);
                intent.setPackage(mContext.getPackageName());
                mContext.sendBroadcast(intent);
            }
        });

        if(mUrls == null){
            mUrls = new SparseArray<>();
        }
        // 各服务类型对应的附近订单列表地址
        mUrls.put(2, "https://api.ride-service.example/api/express/nearbyorder");
        // A service type with no entry here makes mUrls.get return null in RefreshListTimerTask.
        mUrls.put(3, "https://api.ride-service.example/api/tailoredTaxi/nearbyOrder");
        mUrls.put(4, "https://api.ride-service.example/api/designatedDriver/nearbyOrder");
        mUrls.put(12, "https://api.ride-service.example/api/taxi/nearbyOrder");
        mUrls.put(17, "https://api.ride-service.example/api/errand/nearbyOrders");

    }

    /**
     * 注册广播
     */
    private void registerWebSocketDataReceiver() {
        // The guard keeps a repeat call from registering a second receiver.
        if (mWebSocketDataReceiver == null) {
            mWebSocketDataReceiver = new WebSocketDataReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_SOCKET_UPDATE);
            intentFilter.addAction(ACTION_AUTO_REFRESH_LIST);
            intentFilter.addAction(ACTION_STOP);
            intentFilter.addAction(ACTION_FOREGROUND_STATE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mContext.registerReceiver(mWebSocketDataReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mWebSocketDataReceiver, intentFilter);
            }
        }
    }

    /**
     * 解析数据，并通过websocket 上报
     */
    private void parseData(GetPriceBean socketData) {
        // A null bean is ignored: nothing is sent and the current timer is left as it is.
        if (socketData != null) {
            mSocketData = socketData;
            // The content's coordinates are overwritten with the last values from setLatLng, and
            // these are 0.0 before the first call.
            if (mSocketData.getContent() != null) {
                GetPriceBean.ContentBean content = mSocketData.getContent();
                content.setLat(mLat);
                content.setLon(mLng);
                mSocketData.setContent(content);
            }
            // Method "DriverSocket" is routed to the second socket and every other method to the
            // first; SocketTimerTask repeats the same choice.
            if ("DriverSocket".equals(mSocketData.getMethod())) {
                OkhttpWebSocketUtil2.getInstance().sendMsg(getGson().toJson(mSocketData));
            } else {
                OkhttpWebSocketUtil.getInstance().sendMsg(getGson().toJson(mSocketData));
            }

            // After the immediate send, resends begin 3000 ms later and repeat every mTimePeriod.
            // For example, with a 10000 ms period sends go out at 0 s, 3 s, 13 s, 23 s and so on.
            dealTimer(new SocketTimerTask(), 3000);
        }
    }

    /**
     * 处理定时任务
     */
    private void dealTimer(TimerTask timerTask, long delay) {
        // A cancelled TimerTask cannot be scheduled again, so every caller passes a new task
        // instance. The existing Timer is kept and reused.
        if (mTimePeriod != 0) {
            cancelTask();
            mTimerTask = timerTask;
            startTimer(delay, mTimePeriod);
        } else {
            stopTimer();
        }
    }

    private Gson getGson() {
        if (mGson == null) {
            mGson = new Gson();
        }
        return mGson;
    }

    /**
     * 开始定时任务
     */
    private void startTimer(long delay, long period) {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        // This uses fixed-delay scheduling: each run is timed from when the previous one actually
        // ran.
        mTimer.schedule(mTimerTask, delay, period);
    }

    /**
     * 取消任务
     */
    private void cancelTask() {
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
    }

    /**
     * 取消定时任务
     */
    private void stopTimer() {
        cancelTask();
        if (mTimer != null) {
            // A cancelled Timer cannot accept new tasks, so the field is cleared and startTimer
            // then creates a fresh one.
            mTimer.purge();
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 获取坐标，用于上传服务器
     */
    public void setLatLng(double lat, double lng) {
        // The coordinates are only stored here; they take effect at the next parseData call or
        // refresh poll.
        mLat = lat;
        mLng = lng;
    }

    //    -----socket接单推送逻辑处理-----------------------------------------------------------------START----------------

    /**
     * 处理socket推送的订单消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OkhttpBean bean) {
        // This runs on the main thread. The null check also covers empty text, which Gson turns
        // into null.
        SendOrderBean sendOrderBean = getGson().fromJson(bean.getText(), SendOrderBean.class);
        if(sendOrderBean != null){
            if (sendOrderBean.getStatus() == Constant.STATUS_SUCCESS) {
                if (sendOrderBean.getData() != null && "DriverSocket".equals(sendOrderBean.getData().getMethod())) {
                    // The raw message is rebroadcast with this process id, so WebSocketDataProxy
                    // in other processes can repost it on their own EventBus.
                    Intent intent = new Intent();
                    intent.setAction(WebSocketDataProxy.ACTION_SOCKET_NOTIFY);
                    intent.putExtra(PARAM_SOCKET_NOTIFY_DATA, bean.getText());
                    intent.putExtra(PARAM_SOCKET_NOTIFY_PID, android.os.Process.myPid());
                    intent.setPackage(mContext.getPackageName());
                    mContext.sendBroadcast(intent);

                    int orderId = sendOrderBean.getData().getOrder_id();
                    int serviceType = sendOrderBean.getData().getService_type();
                    int strokeType = sendOrderBean.getData().getOrder_type();
                    LUtil.e(sendOrderBean.getData().toString());
                    // An order id of 0 is ignored. Order type 6 is fetched through the stroke list
                    // only when the service type is 2, and other type-6 orders are dropped. Every
                    // other type fetches the order detail.
                    if (orderId != 0) {
                        if (strokeType == 6) {//扫码订单
                            if (serviceType == 2) {//服务类型为快车
                                int strokeId = sendOrderBean.getData().getStroke_id();
                                getOrderSaoDetail(strokeId, orderId);
                            }
                        } else {
                            getOrderDetail(orderId);
                        }
                    }
                }
            }else if(sendOrderBean.getStatus() == Constant.STATUS_AUTH_FAILED){
                // On an auth failure an explicit broadcast is sent to the configured component
                // instead of handling the failure here.
                Intent intent = new Intent(Constant.ACTION_FORCE_OFFLINE);
                intent.setComponent(new ComponentName(Constant.TAG_APP_PACKAGE, Constant.TAG_APP_DIAOXIAN));
                mContext.sendBroadcast(intent);
            }
        }
    }

    /**
     * 获取订单信息
     */
    public void getOrderDetail(final int orderId) {
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        // Uid and token are read fresh from SPUtils, falling back to 0 and "" when they are
        // absent.
        Subscription subscribe = ApiModel.getInstance()
                .getPassengerList((int) SPUtils.get(mContext, Constant.SP_UID, 0), (String) SPUtils.get(mContext, Constant.SP_TOKEN, ""), orderId)
                .compose(new SchedulerMapTransformer<PassengerListBean>(mContext))
                .subscribe(new Observer<PassengerListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PassengerListBean passengerListBean) {
                        if (passengerListBean.getStatus() == Constant.STATUS_SUCCESS) {
                            // Only order status 1 opens the popup. FLAG_ACTIVITY_NEW_TASK is
                            // needed when mContext is not an Activity.
                            if (passengerListBean.getData().getOrder_status() == 1) {
                                Intent intent = (Intent) Router.invoke(mContext, "activity://app.PopOrderActivity");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("orderId", orderId);
                                // The service type passed is the one from the last broadcast, not
                                // the pushed message's service_type.
                                intent.putExtra("serviceType", mServiceType);
                                mContext.startActivity(intent);
                            }
                        } else {
                            ToastSingleUtil.showShort(mContext, passengerListBean.getError_desc());
                        }
                    }
                });
        compositeSubscription.add(subscribe);
    }

    /**
     * 获取行程订单数据
     *
     * @param strokeId 行程id
     * @param orderId  订单id
     */
    public void getOrderSaoDetail(final int strokeId, final int orderId) {
        CompositeSubscription compositeSubscription = new CompositeSubscription();
        // This queries by stroke id, then looks for the pushed order id in the returned order
        // list.
        Subscription subscribe = ApiModel.getInstance()
                .getPassengerSaoList((int) SPUtils.get(mContext, Constant.SP_UID, 0), (String) SPUtils.get(mContext, Constant.SP_TOKEN, ""), strokeId)
                .compose(new SchedulerMapTransformer<PassengerSaoListBean>(mContext))
                .subscribe(new Observer<PassengerSaoListBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(PassengerSaoListBean passengerSaoListBean) {
                        if (passengerSaoListBean.getStatus() == Constant.STATUS_SUCCESS) {
                            if(passengerSaoListBean.getData().getOrders() != null){
                                for (OrdersBean ordersBean : passengerSaoListBean.getData().getOrders()) {
                                    //条件：订单id相同且乘客订单状态为100
                                    if (ordersBean.getOrder_id() == orderId && ordersBean.getStroke_status() == 100) {
                                        Intent intent = (Intent) Router.invoke(mContext, "activity://app.PopSaoOrderActivity");
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("strokeId", strokeId);
                                        intent.putExtra("orderId", orderId);
                                        intent.putExtra("serviceType", mServiceType);
                                        mContext.startActivity(intent);
                                    }
                                }
                            }
                        } else {
                            ToastSingleUtil.showShort(mContext, passengerSaoListBean.getError_desc());
                        }
                    }
                });
        compositeSubscription.add(subscribe);
    }

//    -----socket接单推送逻辑处理-----------------------------------------------------------------END----------------

    /**
     * 取消定时任务;取消EventBus注册;取消广播注册;关闭socket
     */
    public void destroy() {
        LUtil.e("destroy");
        // The timer is stopped first, so no task sends on a socket after it is closed.
        stopTimer();
        EventBus.getDefault().unregister(this);
        if (mWebSocketDataReceiver != null) {
            mContext.unregisterReceiver(mWebSocketDataReceiver);
            mWebSocketDataReceiver = null;
        }
        OkhttpWebSocketUtil.getInstance().close();
        OkhttpWebSocketUtil2.getInstance().close();
    }

    /**
     * This resends the stored bean unchanged; its coordinates stay as they were set in the last
     * parseData call.
     */
    private class SocketTimerTask extends TimerTask {

        @Override
        public void run() {
            if ("DriverSocket".equals(mSocketData.getMethod())) {
                OkhttpWebSocketUtil2.getInstance().sendMsg(getGson().toJson(mSocketData));
            } else {
                OkhttpWebSocketUtil.getInstance().sendMsg(getGson().toJson(mSocketData));
            }
        }
    }

    /**
     * 刷新列表定时任务
     */
    private class RefreshListTimerTask extends TimerTask {

        @Override
        public void run() {
            // The check runs on the Timer thread and is repeated after the network call, because
            // the app may have come to the foreground while the post was running.
            if(!isForeground){
                if (mBuilder == null) {
                    mBuilder = new StringBuilder();
                }
                if (mUid == 0) {
                    mUid = (int) SPUtils.get(WebsocketDataService.this.mContext.getApplicationContext(), Constant.SP_UID, 0);
                }
                if (TextUtils.isEmpty(mToken)) {
                    mToken = (String) SPUtils.get(WebsocketDataService.this.mContext.getApplicationContext(), Constant.SP_TOKEN, "");
                }

                // The builder is reused, so it is cleared before each body is built. For example,
                // uid 5 at 30.5, 104.0 yields "uid=5&token=t&lat=30.5&lon=104.0&by_no=1&count=1".
                mBuilder.delete(0, mBuilder.length());
                mBuilder.append("uid=").append(mUid)
                        .append("&token=").append(mToken)
                        .append("&lat=").append(mLat)
                        .append("&lon=").append(mLng)
                        .append("&by_no=").append(1)
                        .append("&count=").append(1);
                LUtil.e("uid=" + mUid + "&lat=" + mLat + "&lon=" + mLng + "&by_no=1&count=1");
                // The post runs on the Timer thread; the relative path for the current service
                // type is passed through ApiDefine.url.
                String data = HttpUtils.doPost(ApiDefine.url(mUrls.get(mServiceType)), mBuilder.toString());
                LUtil.e(data);
                if (!TextUtils.isEmpty(data)) {
                    if(!isForeground){
                        // Only service type 17 acts on the response; for other types the poll's
                        // result is only logged.
                        if(mServiceType == 17){//跑腿
                            NewTaskBean newTaskBean = getGson().fromJson(data, NewTaskBean.class);
                            List<NewTaskBean.DataBean> dataBeans = newTaskBean.getData();
                            if (dataBeans != null && dataBeans.size() > 0) {
                                LUtil.e("抢单：APP后台运行");
                                Intent intent = (Intent) Router.invoke(mContext, "activity://app.PopGrabOrderActivity");
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.putExtra("serviceType", mServiceType);
                                // Only the first nearby task is shown, even when the list holds
                                // several.
                                intent.putExtra("dataBean",dataBeans.get(0));
                                mContext.startActivity(intent);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * 广播接收器
     */
    private class WebSocketDataReceiver extends BroadcastReceiver {

        public WebSocketDataReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LUtil.e(action);
            if (ACTION_SOCKET_UPDATE.equals(action)) {
                // The service type and period are taken before parseData, so the resend task is
                // scheduled with the new period.
                mServiceType = intent.getIntExtra(PARAM_SERVICE_TYPE, 0);
                mTimePeriod = intent.getLongExtra(PARAM_TIMER_PERIOD, 0);
                LUtil.e("serviceType = " + mServiceType + " ,timePeriod = " + mTimePeriod);

                GetPriceBean  beanData = (GetPriceBean)intent.getSerializableExtra(PARAM_UPDATE_BEAN_NAME);
                parseData(beanData);
            } else if (ACTION_AUTO_REFRESH_LIST.equals(action)) {
                mServiceType = intent.getIntExtra(PARAM_SERVICE_TYPE, 0);
                mTimePeriod = intent.getLongExtra(PARAM_TIMER_PERIOD, 0);
                LUtil.e("serviceType = " + mServiceType + " ,timePeriod = " + mTimePeriod);

                // Refresh polling shares the single task slot, so it replaces any running location
                // resend. The first poll runs after 5000 ms.
                dealTimer(new RefreshListTimerTask(), 5000);
            } else if (ACTION_STOP.equals(action)) {
                // This cancels whichever task is running and ends the Timer thread.
                stopTimer();
            } else if (ACTION_FOREGROUND_STATE.equals(action)) {
                // A missing extra counts as background (false), which enables refresh polling.
                isForeground = intent.getBooleanExtra(PARAM_IS_FOREGROUND, false);
                LUtil.e("isForeground = " + isForeground);
            }
        }
    }
}
