package cn.seldenor.apublic.shilibiaojumaster.base;

import android.app.Application;
import android.content.Context;

import cn.seldenor.apublic.shilibiaojumaster.common.constant.Constant;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.UserEntry;
import cn.seldenor.apublic.shilibiaojumaster.utils.SPUtils;

/**
 * Holds the application context and the signed-in user. The user is kept in memory and in the
 * "user" preference bean, so it is still there after the process restarts.
 */
public class BaseApplication extends Application {
    private static Context mContext;
    private static UserEntry.DataBean.UserBean mUser;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
    }

    public static Context getContext() {
        return mContext;
    }

    /**
     * The signed-in user; read back from the stored bean when memory has none. Null when nobody is
     * signed in.
     */
    public static UserEntry.DataBean.UserBean getUser_2() {
        if (mUser == null && mContext != null) {
            mUser = (UserEntry.DataBean.UserBean) SPUtils.getBean(mContext, Constant.SP_USER);
        }
        return mUser;
    }

    /**
     * Replaces the signed-in user and stores it; null signs the user out and removes the stored
     * bean.
     */
    public static void setUser(UserEntry.DataBean.UserBean user) {
        mUser = user;
        if (user != null) {
            SPUtils.putBean(mContext, Constant.SP_USER, user);
        } else {
            SPUtils.remove(mContext, Constant.SP_USER);
        }
    }
}
