/*
 * Application subclass that prepares the SDK's shared helpers as soon as the process starts.
 * onCreate first initialises the device, log, device-id and network helpers with this application
 * and tries to suppress the hidden-API warning. It then initialises DeviceInfoManager and only
 * after that passes its game id, key, channel id and server id to XJSDK.onApplicationInit, so this
 * order must be kept. attachBaseContext forwards the base context to XJSDK after the superclass
 * has attached it.
 */
package com.fenmevel.core;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.fenmevel.core.common.Log;
import com.pridevio.DeviceIdCache;
import com.pridevio.DeviceInfoManager;
import com.pridevio.DeviceInfoUtil;
import com.pridevio.NetConstants;
import com.pridevio.sdk.XJSDK;
import com.pridevio.sdk.other.XJApplication;
import com.pridevio.sdk.utils.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class YLGameApplication extends XJApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("YJApplication onCreate");
        DeviceInfoUtil.init(this);
        LogUtil.init(this);
        DeviceIdCache.init(this);
        NetConstants.init(this);
        //非SDK 使用开关
        disableAPIDialog();
        // Must run before the next statement, which reads its ids from DeviceInfoManager.
        DeviceInfoManager.getInstance().init(getApplicationContext());
        XJSDK.getInstance().onApplicationInit(this,
                DeviceInfoManager.getInstance().getGameId(),
                DeviceInfoManager.getInstance().getGameKey(),
                DeviceInfoManager.getInstance().getChannelId(),
                DeviceInfoManager.getInstance().getServerId());
    }

    /**
     * 避免android9.0info弹窗，影响业务正常运行
     */
    private void disableAPIDialog() {
        // Below API 28 the method returns at once and none of the reflection runs.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        // Any failure in the reflection, such as a missing method or field, is caught and ignored,
        // and startup carries on.
        try {
            // Gets the current ActivityThread through its static currentActivityThread method,
            // then sets that object's mHiddenApiWarningShown field to true.
            Class clazz = Class.forName("android.app.ActivityThread");
            Method currentActivityThread = clazz.getDeclaredMethod("currentActivityThread");
            currentActivityThread.setAccessible(true);
            Object activityThread = currentActivityThread.invoke(null);
            Field mHiddenApiWarningShown = clazz.getDeclaredField("mHiddenApiWarningShown");
            mHiddenApiWarningShown.setAccessible(true);
            mHiddenApiWarningShown.setBoolean(activityThread, true);
        } catch (Exception e) {

        }
    }


    @Override
    public void onTerminate() {
        super.onTerminate();
        Log.i("YJApplication onTerminate");
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Log.d("YJApplication attachBaseContext");
        // Runs after super.attachBaseContext, so XJSDK receives an application that already has
        // its base context.
        XJSDK.getInstance().onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.d("YJApplication onConfigurationChanged");
    }

}
