/*
 * Phone-number login dialog: the login button sends the typed number to OneTapAuth, and the
 * returned token and carrier go to OpenApiModel with a LoginResultHandler that closes this dialog
 * on success. The other link swaps this dialog for the account login dialog, carrying over the
 * closeable setting.
 */
package com.pridevio;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.utils.ToastUtils;

import stubs.carrier.OneTapAuth;

/**
 * Phone login: the carrier's one-tap auth turns the number into a token the server logs in with.
 */
public class PhoneLoginDialog extends BaseAccountDialog {

    public EditText phoneEdit;
    public View loginButton;
    public View accountLoginView;

    public PhoneLoginDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return getLayoutResId("yj_phone_login_layout");
    }

    @Override
    public void bindViews(View view) {
        setDialogTitle(getStringResId("yj_title_phone_login_text"));
        phoneEdit = view.findViewById(getIdResId("yj_phone_number"));
        loginButton = view.findViewById(getIdResId("yj_phone_login_button"));
        loginButton.setOnClickListener(this);
        accountLoginView = view.findViewById(getIdResId("yj_phone_account_login"));
        accountLoginView.setOnClickListener(this);
        // The switch to account login is hidden when the manager says account login is off.
        accountLoginView.setVisibility(YLManager.getInstance().isHideAccountLogin ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The base handles the close view first; the checks below cover this dialog's own views.
        super.onClick(v);
        if (v == loginButton) {
            // The number is trimmed of surrounding spaces before it is sent.
            OneTapAuth.getToken(phoneEdit.getText().toString().trim(), new OneTapAuth.TokenListener() {
                @Override
                public void onToken(String token, String carrier) {
                    new OpenApiModel(1).loginWithPhoneOperator(token, carrier, new LoginResultHandler(getActivity(), PhoneLoginDialog.this::dismiss));
                }

                @Override
                public void onError(String message) {
                    // An auth error only shows a toast and leaves the dialog open for another try.
                    ToastUtils.toastShow(context, message);
                }
            });
        } else if (v == accountLoginView) {
            dismiss();
            AccountLoginDialog accountLoginDialog = AccountLoginDialog.create(getActivity());
            accountLoginDialog.setCloseable(closeable);
            accountLoginDialog.show();
        }
    }
}
