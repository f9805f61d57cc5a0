/*
 * Shows the account and password form and routes its three buttons. Login sends the trimmed fields
 * to the server, while register and phone login close this dialog and open the matching one.
 * bindViews must run before any click, since it finds the views and sets this dialog as their
 * click listener. Two manager flags, read at bind time, hide the register and phone entries.
 */
package com.pridevio;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.utils.ToastUtils;

/**
 * Account and password login, with entries to registration and phone login.
 */
public class AccountLoginDialog extends BaseAccountDialog {

    public EditText accountEdit;
    public EditText passwordEdit;
    public View loginButton;
    public View registerView;
    public View phoneLoginView;

    public AccountLoginDialog(Activity activity) {
        super(activity);
    }

    public static AccountLoginDialog create(Activity activity) {
        return new AccountLoginDialog(activity);
    }

    @Override
    public int getLayoutId() {
        return getLayoutResId("yj_account_login_layout");
    }

    @Override
    public void bindViews(View view) {
        setDialogTitle(getStringResId("yj_title_account_login_text"));
        accountEdit = view.findViewById(getIdResId("yj_login_account"));
        passwordEdit = view.findViewById(getIdResId("yj_login_password"));
        loginButton = view.findViewById(getIdResId("yj_login_button"));
        loginButton.setOnClickListener(this);
        registerView = view.findViewById(getIdResId("yj_login_register"));
        registerView.setOnClickListener(this);
        phoneLoginView = view.findViewById(getIdResId("yj_login_phone"));
        phoneLoginView.setOnClickListener(this);
        registerView.setVisibility(YLManager.getInstance().isHideAccountRegistration ? View.GONE : View.VISIBLE);
        phoneLoginView.setVisibility(YLManager.getInstance().isHidePhoneLogin ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, before the buttons here are checked.
        super.onClick(v);
        if (v == loginButton) {
            String account = accountEdit.getText().toString().trim();
            String password = passwordEdit.getText().toString().trim();
            // Fields are trimmed first, so input of only spaces counts as empty and no request is
            // sent.
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password)) {
                ToastUtils.toastShow(context, "请输入账号和密码");
                return;
            }
            // The dialog is dismissed through the handler's callback, so it stays open while the
            // request runs until the handler calls dismiss.
            new OpenApiModel(1).loginWithAccount(account, password, new LoginResultHandler(getActivity(), this::dismiss));
        } else if (v == registerView) {
            // Closed before the next dialog shows, so the two login dialogs are not stacked.
            dismiss();
            RegisterByAccountDialog registerDialog = RegisterByAccountDialog.getInstance(getActivity());
            registerDialog.setCloseable(false);
            registerDialog.show();
        } else if (v == phoneLoginView) {
            dismiss();
            PhoneLoginDialog phoneLoginDialog = new PhoneLoginDialog(getActivity());
            phoneLoginDialog.setCloseable(false);
            phoneLoginDialog.show();
        }
    }
}
