/*
 * Shared LoginCallback that sends every login kind's success into onLoginSuccess. That method
 * stores the user, reports a new registration, runs the caller's onDone, informs the game's SDK
 * callback, shows the float icon and possibly the after-notice dialog, in that order. Failures
 * show the server message and pass the error code to the game.
 */
package com.pridevio;

import android.app.Activity;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YJToken;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.Log;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.utils.ToastUtils;
import com.pridevio.sdk.bean.CurrencyDataBean;

/**
 * The one success path of every login kind, and the failure toast.
 */
public class LoginResultHandler implements LoginCallback {

    private final Activity activity;
    private final Runnable onDone;

    public LoginResultHandler(Activity activity, Runnable onDone) {
        this.activity = activity;
        this.onDone = onDone;
    }

    public void onLoginSuccess(UserBean userBean) {
        YLManager manager = YLManager.getInstance();
        // Stored first, so every step after this runs with the new user in place.
        manager.setUserBean(userBean);
        AgreementPrefs.saveUserId(activity, userBean.getUid());
        AgreementPrefs.saveUserJson(activity, DeviceInfoUtil.userBeanToJson(userBean));
        if (userBean.getIsnew() == 1) {
            // The registration report only logs its outcome; a failure does not stop the login.
            new OpenApiModel(1).loadMediaRegistrationEventReport(new ReportCallback() {
                @Override
                public void onSuccessMediaRegistrationEventReport(CurrencyDataBean bean) {
                    Log.i("registration reported: " + bean.getResult());
                }

                @Override
                public void onFailure(int requestCode, int error, String message, int count) {
                    Log.w("registration report failed: " + message);
                }
            });
        }
        // onDone runs before the game is told, so the login dialog is already closing when the
        // game receives the token.
        if (onDone != null) {
            onDone.run();
        }
        if (manager.sdkCallBack != null) {
            manager.sdkCallBack.onLoginResult(new YJToken(userBean));
        }
        // The float icon goes on the manager's activity when it has one, otherwise on the activity
        // this handler was built with.
        Activity game = manager.getActivity() != null ? manager.getActivity() : activity;
        manager.showFloat(game);
        if (manager.getPackageDetailBean().getAfter_notice().getState() == 1) {
            new AfterNoticeDialog(game).show();
        }
    }

    @Override
    public void onSuccessAccountLogin(UserBean userBean) {
        onLoginSuccess(userBean);
    }

    @Override
    public void onSuccessWXLogin(UserBean userBean) {
        onLoginSuccess(userBean);
    }

    @Override
    public void onSuccessPhoneNumberOperatorLogin(UserBean userBean) {
        onLoginSuccess(userBean);
    }

    @Override
    public void onSuccessChannelLogin(UserBean userBean) {
        onLoginSuccess(userBean);
    }

    @Override
    public void onFailure(int requestCode, int error, String message, int count) {
        ToastUtils.toastShow(activity, message);
        YJAPI.SDKCallBack callBack = YLManager.getInstance().sdkCallBack;
        if (callBack != null) {
            callBack.onLoginFAILEDResult(error);
        }
    }
}
