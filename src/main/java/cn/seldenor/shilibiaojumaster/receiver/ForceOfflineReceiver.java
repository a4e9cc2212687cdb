/*
 * On any broadcast, whatever its contents, records the user as not logged in through SPUtils,
 * opens NewloginAty and finishes every activity ActivityController tracks except the login screen.
 */
package cn.seldenor.shilibiaojumaster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;
import cn.seldenor.shilibiaojumaster.ui.activity.NewloginAty;

public class ForceOfflineReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //标记为未登录
        SPUtils.put(context.getApplicationContext(), Constant.SP_ISLOGIN, false);
        Intent i = new Intent(context, NewloginAty.class);
        // NEW_TASK is required because the receiver's Context is not an Activity, and
        // startActivity from such a context needs a new task.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
        //忽略登录Aty，其他全部销毁
        ActivityController.finishIgnoreTag(NewloginAty.class.getName());
    }
}
