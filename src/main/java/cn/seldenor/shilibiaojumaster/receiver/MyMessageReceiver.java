/*
 * Handles push callbacks from the Alibaba push SDK, and most overrides only delegate to the base
 * class. onNotification ignores pushes while NewloginAty is tracked. Otherwise, on Android O and
 * later, it posts its own system notification, then reads event_type from the extras and relays
 * type 13 as a targeted ACTION_FORCE_OFFLINE broadcast. onNotificationOpened parses event_type
 * without acting on it. showCancelOrderDialog builds a non-cancelable dialog on the current
 * activity whose button finishes everything but MainActivity.
 */
package cn.seldenor.shilibiaojumaster.receiver;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.apublic.shilibiaojumaster.utils.LUtil;
import cn.seldenor.shilibiaojumaster.R;
import cn.seldenor.shilibiaojumaster.base.App;
import cn.seldenor.shilibiaojumaster.ui.activity.MainActivity;
import cn.seldenor.shilibiaojumaster.ui.activity.NewloginAty;

import com.alibaba.sdk.android.push.MessageReceiver;
import com.alibaba.sdk.android.push.notification.CPushMessage;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器继承自MessageReceiver
 * <p>
 * onNotification:
 * 收到一条推送通知 ，带的是extraMap
 * onMessage:
 * 收到一条推送消息 ，带的是CPushMessage
 * onNotificationOpened:
 * 处理推送通知，作用是打开通知 ，带的是extraMap
 * onNotificationClickedWithNoAction：
 * 处理推送通知，作用是无逻辑跳转，不带extraMap,所以这个方法里的content是指extraMap
 * onNotificationReceivedInApp:
 * 处理推送通知，作用是通知在app内才弹出来，通知来时会收到此回调。
 * onNotificationRemoved：
 * 处理推送通知：作用是通知已被删除。
 */
public class MyMessageReceiver extends MessageReceiver {
    // 消息接收部分的LOG_TAG
    public static final String REC_TAG = "receiver";

    @Override
    protected void onNotification(Context context, String title, String summary, Map<String, String> extraMap) {
        super.onNotification(context, title, summary, extraMap);
        LUtil.e("extraMap===" + extraMap + "----title===" + title);

        //如果已经登出了应用
        if (ActivityController.hasAdded(NewloginAty.class.getName())) {
            // A tracked NewloginAty means the app is logged out, so neither the local notification
            // nor the event_type check runs.
            return;
        }
        // The local notification is posted only on API 26 and later, where a channel is mandatory.
        // On older versions this method posts none itself.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) App.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            // Channel id "1" must match the id given to the builder below. Creating a channel that
            // already exists does not add a second one, so repeating this on each push is
            // harmless.
            NotificationChannel channel1 = new NotificationChannel("1", "Channel1", NotificationManager.IMPORTANCE_DEFAULT);
            channel1.enableLights(false);
            manager.createNotificationChannel(channel1);
            Notification.Builder builder1 = new Notification.Builder(context, "1");
            // setNumber(3) is a fixed badge count, not the number of pushes received.
            builder1.setSmallIcon(R.mipmap.icon)//设置图标
                    .setContentTitle(title)//设置标题
                    .setContentText(summary)//消息内容
                    .setNumber(3);//显示数量

            NotificationManager manager1 = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Every push uses the same notification id, so a new one replaces the previous one in
            // the shade instead of stacking.
            manager1.notify(0x1234, builder1.build());
        }

        // A missing or non-numeric event_type makes getInt throw JSONException, which is caught
        // below, so no broadcast is sent.
        try {
            JSONObject json = new JSONObject(extraMap);
            // extraMap values are strings, and JSONObject.getInt coerces numeric strings, so "13"
            // yields 13.
            int event_type = json.getInt("event_type");
            LUtil.e("event_type===" + event_type);
            if (event_type == 13) {
                // Setting an explicit component from the Constant package and class names makes
                // this broadcast go only to that receiver.
                Intent i = new Intent(Constant.ACTION_FORCE_OFFLINE);
                i.setComponent(new ComponentName(Constant.TAG_APP_PACKAGE, Constant.TAG_APP_DIAOXIAN));
                context.sendBroadcast(i);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onMessage(Context context, CPushMessage cPushMessage) {
        super.onMessage(context, cPushMessage);
    }

    @Override
    protected void onNotificationOpened(Context context, String title, String summary, String extraMap) {
        super.onNotificationOpened(context, title, summary, extraMap);
        try {
            JSONObject json = new JSONObject(extraMap);
            // The value is discarded. A missing or malformed event_type only prints a stack trace.
            json.getInt("event_type");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onNotificationClickedWithNoAction(Context context, String title, String summary, String extraMap) {
        super.onNotificationClickedWithNoAction(context, title, summary, extraMap);

    }

    @Override
    protected void onNotificationReceivedInApp(Context context, String title, String summary, Map<String, String> extraMap, int openType, String openActivity, String openUrl) {
        super.onNotificationReceivedInApp(context, title, summary, extraMap, openType, openActivity, openUrl);

    }

    @Override
    protected void onNotificationRemoved(Context context, String messageId) {
        super.onNotificationRemoved(context, messageId);
    }

    private void showCancelOrderDialog() {
        // Needs a current activity from ActivityController, because the dialog must be inflated
        // and shown with an Activity context.
        final Activity activity = ActivityController.getCurrActivity();
        View view = View.inflate(activity, R.layout.dialog_driver_cancel_order, null);
        // setCancelable(false) stops back presses and outside taps from closing it, so tv_ensure
        // is the only way out.
        final AlertDialog builder = new AlertDialog.Builder(activity).setView(view).setCancelable(false).create();
        TextView tv_ensure = view.findViewById(R.id.tv_ensure);

        tv_ensure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                builder.dismiss();
                // After dismissing, it finishes every tracked activity except MainActivity, the
                // same action MainReceiver takes.
                ActivityController.finishIgnoreTag(MainActivity.class.getName());
            }
        });
        builder.show();
    }

}
