/*
 * On any broadcast, whatever its contents, finishes every activity ActivityController tracks
 * except the one tagged with MainActivity's class name.
 */
package cn.seldenor.shilibiaojumaster.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.seldenor.apublic.shilibiaojumaster.utils.ActivityController;
import cn.seldenor.shilibiaojumaster.ui.activity.MainActivity;

public class MainReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ActivityController.finishIgnoreTag(MainActivity.class.getName());
    }
}
