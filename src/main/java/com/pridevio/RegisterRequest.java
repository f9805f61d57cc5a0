/*
 * Sends a register call through a new OpenApiModel(1) and bridges the result to the account
 * dialog. Call setCallback before register, because the success path hands the new user to that
 * dialog without a null check, while the failure path only shows a toast.
 */
package com.pridevio;

import android.app.Activity;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.utils.ToastUtils;

/**
 * Registers an account; the new user goes back to the screen through onResult.
 */
public class RegisterRequest {

    /**
     * Action code sent with the user so BaseAccountDialog.onResult can tell this result apart.
     */
    public static final int ACTION_REGISTER = 1;

    private final Activity activity;
    private BaseAccountDialog callback;

    public RegisterRequest(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(BaseAccountDialog callback) {
        this.callback = callback;
    }

    public void register(String account, String password) {
        // Every show here is matched by exactly one dismissProgress, in whichever branch answers.
        YLManager.getInstance().showProgress(activity);
        new OpenApiModel(1).registerAccount(account, password, new LoginCallback() {
            @Override
            public void onSuccessAccountLogin(UserBean userBean) {
                YLManager.getInstance().dismissProgress();
                callback.onResult(ACTION_REGISTER, userBean);
            }

            @Override
            public void onFailure(int requestCode, int error, String message, int count) {
                YLManager.getInstance().dismissProgress();
                // On failure the dialog is not called, so it stays as it was and the server
                // message is the only feedback.
                ToastUtils.toastShow(activity, message);
            }
        });
    }
}
