/*
 * Gathers every public operation behind one interface, so a single implementation owns login
 * state, payment, ads, sharing, permissions and the activity lifecycle. Most methods take the
 * current Activity and return nothing; results come back through callbacks that are passed in or
 * registered ahead of time, and only the getters, isLogged and hasPermission answer directly.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLPayParams;
import com.fenmevel.core.YLUserExtraData;
import com.pridevio.sdk.ADParams;
import com.pridevio.sdk.XJGameTaskInfo;
import com.pridevio.sdk.XJMonitoringParams;
import com.pridevio.sdk.bean.XJShareUserExtraData;
import com.pridevio.sdk.callback.ADCallback;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.callback.StatusCallBack;
import com.pridevio.sdk.callback.XJGameTaskCallback;
import com.pridevio.sdk.listener.CustomerServiceListener;

/**
 * Everything YJAPI forwards.
 */
public interface SdkPresenter {
    /**
     * The outcome of initialisation arrives through YJAPI.SDKCallBack rather than as a return
     * value.
     */
    void initSDK(Activity activity, YJAPI.SDKCallBack callBack);

    void login(Activity activity);

    void logout(Activity activity);

    void switchAccount(Activity activity);

    void switchServer(Activity activity);

    /**
     * The registered callback's only signal is onPass, with no payload and no failure case.
     */
    void addChannelRecoveryViewCallback(MethodPasserCallback callback);

    void pay(Activity activity, YLPayParams params);

    /**
     * The answer arrives as StatusCallBack.onStatus with a product id and an active flag.
     */
    void subscriptionProductStatus(Activity activity, YLPayParams params, StatusCallBack callBack);

    void exit(Activity activity);

    void submitExtendData(Activity activity, YLUserExtraData data);

    /**
     * A direct query that answers at once, with no callback.
     */
    boolean isLogged();

    String getPromotionId();

    void showRewardVideoAd(ADParams params, ADCallback callback);

    /**
     * The registered callback later receives XJGameTaskInfo through onTaskReported;
     * onGameTaskNotify takes the same type.
     */
    void registerGameTaskCallback(XJGameTaskCallback callback);

    void onGameTaskNotify(Activity activity, XJGameTaskInfo info);

    /**
     * The listener's only event is onCustomerServiceClosed.
     */
    void setCustomerServiceListener(CustomerServiceListener listener);

    void openCustomerService(Activity activity, YLUserExtraData ylUserExtraData);

    void shareImage(Activity activity, XJShareUserExtraData data);

    void shareMessage(Activity activity, XJShareUserExtraData data);

    int getAge();

    /**
     * permissions is varargs, so any number of names can be asked for in one call, and tag and
     * reason travel with that request.
     */
    void requestPermission(Activity activity, String tag, PermissionHelper.PermissionListener listener, String reason, String... permissions);

    /**
     * Takes the same arguments as the activity's own permission result callback, with the activity
     * added.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    boolean hasPermission(String permission);

    void setScreenOrientation(int orientation);

    void handleIntent(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Lifecycle hooks from here to saveInstanceState each take the activity, plus the Bundle or
     * Intent that the matching activity callback receives.
     */
    void onCreate(Activity activity, Bundle bundle);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onRestoreInstanceState(Activity activity, Bundle bundle);

    void saveInstanceState(Activity activity, Bundle bundle);

    /**
     * Takes a Context and returns one, for the caller to use in place of the one passed in.
     */
    Context getConfigurationContext(Context context);

    void onConfigurationChanged(Activity activity, Configuration configuration);

    void openCommunity(Activity activity);

    String getPkgId();

    String getDevId();

    void openForumPage(String url);

    void closeForumPage(String url);

    void openTapTapReview();

    void deleteAccount();

    void startChatMonitoring(XJMonitoringParams params);
}
