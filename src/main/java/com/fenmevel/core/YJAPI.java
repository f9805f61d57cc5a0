/*
 * Exposes a single entry object for a game, and every public call is handed straight to one
 * SdkPresenter, an SdkPresenterImpl created when the singleton is built, so this class adds almost
 * no logic of its own. The host calls initSDK with an SDKCallBack, then login, pay and the other
 * features, and also forwards its Activity lifecycle, permission-result and activity-result events
 * here. The only local logic is a fast-click guard on login and pay, both under the instance lock,
 * and the conversion of an int request code into a string tag for permission requests.
 */
package com.fenmevel.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.fenmevel.core.common.Log;
import com.pridevio.DeviceInfoUtil;
import com.pridevio.PermissionHelper;
import com.pridevio.SdkPresenter;
import com.pridevio.sdk.ADParams;
import com.pridevio.sdk.XJGameTaskInfo;
import com.pridevio.sdk.XJMonitoringParams;
import com.pridevio.sdk.bean.XJShareUserExtraData;
import com.pridevio.sdk.callback.ADCallback;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.callback.StatusCallBack;
import com.pridevio.sdk.callback.XJGameTaskCallback;
import com.pridevio.sdk.listener.CustomerServiceListener;

public class YJAPI {

  /**
   * Lazily created by getInstance and then kept for the life of the process.
   */
  private static YJAPI singleton;
  /**
   * Orientation codes meant for setScreenOrientation, which forwards any int unchanged and does
   * not check the range.
   */
  public static final int SCREEN_ORIENTATION_PORTRAIT = 0;
  public static final int SCREEN_ORIENTATION_LANDSCAPE = 1;
  public static final int SCREEN_ORIENTATION_AUTO = 2;

  /**
   * Result callbacks for the game; the instance passed to initSDK goes to the presenter as is.
   * onLoginFAILEDResult has an empty default body, so implementors that ignore login failures need
   * not override it.
   */
  public interface SDKCallBack {
    void onInitResult(int errCode);

    void onLoginResult(YJToken yJToken);

    default void onLoginFAILEDResult(int errCode) {
    }

    void onLogoutResult(int errCode);

    void onPayResult(int errCode);

    void onExit();
  }

  public interface PermissionCallback {
    public void onResult(int requestPermissionCode);
  }

  /**
   * Target of every call in this class; set once in the constructor, never replaced, and handed
   * out directly by getmPresenter.
   */
  private SdkPresenter mPresenter;

  private YJAPI() {
    mPresenter = new SdkPresenterImpl();
  }

  /**
   * The null check and the creation both happen inside a lock on the class, so two threads racing
   * on first use still get the same object.
   */
  public static YJAPI getInstance() {
    synchronized (YJAPI.class) {
      if (singleton == null) {
        singleton = new YJAPI();
      }
    }
    return singleton;
  }

  public void setLogDebug(boolean isDebug) {
  }

  public void initSDK(Activity activity, SDKCallBack callBack) {
    mPresenter.initSDK(activity, callBack);
  }

  public void login(Activity activity) {
    // Uses the same monitor as the synchronized pay method, so login and pay never run their
    // guard-and-forward steps at the same time. When DeviceInfoUtil.isFastClick reports true, the
    // request is dropped silently, while pay logs a warning.
    synchronized (this) {
      if (DeviceInfoUtil.isFastClick(activity)) {
        return;
      }
      mPresenter.login(activity);
    }
  }

  public void logout(Activity activity) {
    mPresenter.logout(activity);
  }

  public void switchAccount(Activity activity) {
    mPresenter.switchAccount(activity);
  }

  public void switchServer(Activity activity) {
    mPresenter.switchServer(activity);
  }

  public void addChannelRecoveryViewCallback(MethodPasserCallback callback) {
    mPresenter.addChannelRecoveryViewCallback(callback);
  }

  /**
   * Synchronized on this instance; the presenter sees the request only when isFastClick returns
   * false, and otherwise a warning is logged and the call ends.
   */
  public synchronized void pay(Activity activity, YLPayParams params) {
    if (DeviceInfoUtil.isFastClick(activity)) {
      Log.w("click interval is fast");
      return;
    }
    mPresenter.pay(activity, params);
  }

  public void subscriptionProductStatus(Activity activity, YLPayParams params,
      StatusCallBack callBack) {
    mPresenter.subscriptionProductStatus(activity, params, callBack);
  }

  public void exit(Activity activity) {
    mPresenter.exit(activity);
  }

  public void submitExtendData(Activity activity, YLUserExtraData data) {
    mPresenter.submitExtendData(activity, data);
  }

  public boolean isLogged() {
    return mPresenter.isLogged();
  }

  public String getPromotionId() {
    return mPresenter.getPromotionId();
  }

  public void showRewardVideoAd(ADParams params, ADCallback callback) {
    mPresenter.showRewardVideoAd(params, callback);
  }

  public void registerGameTaskCallback(XJGameTaskCallback callback) {
    mPresenter.registerGameTaskCallback(callback);
  }

  public void onGameTaskNotify(Activity activity, XJGameTaskInfo info) {
    mPresenter.onGameTaskNotify(activity, info);
  }

  public void addCustomerServiceListener(CustomerServiceListener listener) {
    mPresenter.setCustomerServiceListener(listener);
  }

  public void openCustomerService(Activity activity, YLUserExtraData ylUserExtraData) {
    mPresenter.openCustomerService(activity, ylUserExtraData);
  }

  public void shareImage(Activity activity, XJShareUserExtraData data) {
    mPresenter.shareImage(activity, data);
  }

  public void shareMessage(Activity activity, XJShareUserExtraData data) {
    mPresenter.shareMessage(activity, data);
  }

  public int getAge() {
    return mPresenter.getAge();
  }

  /**
   * Request codes travel as text: 42 becomes the tag "42", and the listener parses it back to 42
   * for callback.onResult, so the PermissionCallback gets the request code, not the granted
   * permission names.
   */
  public void requestPermission(Activity activity, int requestCode, PermissionCallback callback,
      String... permissions) {
    // Stays null when no callback is given, so the presenter is asked for the permissions with no
    // listener at all.
    PermissionHelper.PermissionListener permListener = null;
    if (null != callback) {
      permListener = new PermissionHelper.PermissionListener() {
        @Override
        public void onPermissionResult(String tag, String... grantedPermissions) {
          // Assumes the tag that comes back is the String.valueOf(requestCode) passed below; a
          // non-numeric tag would make parseInt throw NumberFormatException.
          callback.onResult(Integer.parseInt(tag));
        }
      };
    }
    // The fourth argument is passed as null, and the permission names follow as the varargs array.
    mPresenter
        .requestPermission(activity, String.valueOf(requestCode), permListener, null, permissions);
  }

  public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
      int[] grantResults) {
    mPresenter.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
  }

  public boolean hasPermission(String permission) {
    return mPresenter.hasPermission(permission);
  }

  public void setScreenOrientation(int orientation) {
    mPresenter.setScreenOrientation(orientation);
  }

  public void handleIntent(Activity activity) {
    mPresenter.handleIntent(activity);
  }

  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    mPresenter.onActivityResult(activity, requestCode, resultCode, data);
  }

  /**
   * From here through onConfigurationChanged, the host lifecycle hooks forward to presenter
   * methods of the same name, except onSaveInstanceState, which calls saveInstanceState.
   */
  public void onCreate(Activity activity, Bundle bundle) {
    mPresenter.onCreate(activity, bundle);
  }

  public void onStart(Activity activity) {
    mPresenter.onStart(activity);
  }

  public void onRestart(Activity activity) {
    mPresenter.onRestart(activity);
  }

  public void onPause(Activity activity) {
    mPresenter.onPause(activity);
  }

  public void onResume(Activity activity) {
    mPresenter.onResume(activity);
  }

  public void onStop(Activity activity) {
    mPresenter.onStop(activity);
  }

  public void onDestroy(Activity activity) {
    mPresenter.onDestroy(activity);
  }

  public void onNewIntent(Activity activity, Intent intent) {
    mPresenter.onNewIntent(activity, intent);
  }

  public void onRestoreInstanceState(Activity activity, Bundle bundle) {
    mPresenter.onRestoreInstanceState(activity, bundle);
  }

  public void onSaveInstanceState(Activity activity, Bundle bundle) {
    mPresenter.saveInstanceState(activity, bundle);
  }

  /**
   * Returns the presenter's result rather than the argument, so any change to the context happens
   * there.
   */
  public Context getConfigurationContext(Context context) {
    return mPresenter.getConfigurationContext(context);
  }

  public void onConfigurationChanged(Activity activity, Configuration configuration) {
    mPresenter.onConfigurationChanged(activity, configuration);
  }

  // 打开社群
  public void openCommunity(Activity activity) {
    mPresenter.openCommunity(activity);
  }

  /**
   * Gives callers the presenter itself, which skips the fast-click guards that login and pay add.
   */
  public SdkPresenter getmPresenter() {
    return mPresenter;
  }

  public String getPkgId() {
    return mPresenter.getPkgId();
  }

  public String getDevId() {
    return mPresenter.getDevId();
  }

  public void openForumPage(String url) {
    mPresenter.openForumPage(url);
  }

  public void closeForumPage(String url) {
    mPresenter.closeForumPage(url);
  }

  public void openTapTapReview() {
    mPresenter.openTapTapReview();
  }

  public void deleteAccount() {
    mPresenter.deleteAccount();
  }

  //聊天监控
  public void chatMonitoring(XJMonitoringParams params) {
    // The public name differs from the presenter method it calls, startChatMonitoring.
    mPresenter.startChatMonitoring(params);
  }
}
