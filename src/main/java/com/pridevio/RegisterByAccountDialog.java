/*
 * Runs the account registration dialog. It binds the layout's fields, limits input to letters,
 * digits and underscore, checks lengths of 6 to 18 and that the confirmation matches, and prefills
 * a random account each time it is shown. A valid submit may first ask for storage permission,
 * then sends a RegisterRequest with this dialog as its callback. onResult may screenshot the
 * credentials, then reports the result and clears the shared instance. Footer views switch to the
 * phone or account login dialogs or start a WeChat login.
 */
package com.pridevio;

import android.Manifest;
import android.content.Context;
import android.text.InputFilter;
import android.text.LoginFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.Log;
import com.fenmevel.core.model.RandomAccountBean;
import com.fenmevel.core.utils.ToastUtils;
import com.pridevio.sdk.base.BaseMethodPasser;
import com.pridevio.sdk.callback.LoginTypeCallback;
import com.pridevio.sdk.callback.MethodPasserCallback;
import com.pridevio.sdk.plugins.XJADs;

/**
 * @Description 注册界面
 */

public class RegisterByAccountDialog extends BaseAccountDialog {
    public static final String TAG = "YJRegisterByAccountDialog";
    /**
     * Shared instance that getInstance reuses for the same context. onResult sets it back to null,
     * so the next call builds a new dialog.
     */
    public static RegisterByAccountDialog instance = null;
    public EditText accountEdit;
    public EditText passwordEdit;
    /**
     * confirmEdit and clearConfirmIcon may be absent from the layout, which is why their uses are
     * null-checked.
     */
    public EditText confirmEdit;
    public ImageView clearAccountIcon;
    public ImageView clearPasswordIcon;
    public ImageView clearConfirmIcon;
    public Button loginButton;
    public View phoneLoginView;
    public View wxLoginView;
    public View accountLoginView;
    public View footerView;
    public boolean backPressed = false;


    public RegisterByAccountDialog(Context context) {
        super(context);
    }


    /**
     * Locks on the class so concurrent callers get the same instance. A call with a different
     * context replaces it.
     */
    public static RegisterByAccountDialog getInstance(Context context) {
        synchronized (RegisterByAccountDialog.class) {
            if (null == instance || instance.context != context) {
                instance = new RegisterByAccountDialog(context);
            }
        }

        return instance;
    }


    @Override
    public int getLayoutId() {
        return getLayoutResId("yl_register");
    }

    @Override
    public void bindViews(View view) {
        Log.i(TAG, "YJRegisterByAccountDialog onCreateView");
        setDialogTitle(getStringResId("yj_title_register_text"));

        accountEdit = view.findViewById(getIdResId("gr_account_register_account_dialog"));
        passwordEdit = view.findViewById(getIdResId("gr_account_register_password_dialog"));
        confirmEdit = view.findViewById(getIdResId("et_account_register_confirm_password"));
        clearAccountIcon = view.findViewById(getIdResId("gr_register_del_account_dialog"));
        clearAccountIcon.setOnClickListener(this);
        clearPasswordIcon = view.findViewById(getIdResId("gr_register_del_password_dialog"));
        clearPasswordIcon.setOnClickListener(this);
        clearConfirmIcon = view.findViewById(getIdResId("iv_register_del_confirm_password"));
        // Of the three clear icons, only the confirm icon is treated as possibly absent.
        if (clearConfirmIcon != null) {
            clearConfirmIcon.setOnClickListener(this);
        }
        // Must run after all edits and icons are found, because it calls bindClearIcons, which
        // links each edit to its icon.
        setupInputFilters();
        loginButton = view.findViewById(getIdResId("gr_account_register_log_dialog"));
        loginButton.setOnClickListener(this);

        phoneLoginView = view.findViewById(getIdResId("yj_layout_phone_register"));
        phoneLoginView.setOnClickListener(this);
        wxLoginView = view.findViewById(getIdResId("lin_xj_wx_login"));
        wxLoginView.setOnClickListener(this);
        accountLoginView = view.findViewById(getIdResId("yj_register_account_login"));
        accountLoginView.setOnClickListener(this);
        // footerView is kept so that show can hide it when every alternative login is hidden.
        footerView = view.findViewById(getIdResId("yj_register_footer"));
    }


    @Override
    public void bindClearIcons() {
        // The confirm pair is bound only when the layout has a confirm field.
        bindClearIcon(accountEdit, clearAccountIcon);
        bindClearIcon(passwordEdit, clearPasswordIcon);
        if (confirmEdit != null) {
            bindClearIcon(confirmEdit, clearConfirmIcon);
        }
    }

    @Override
    public void checkEmptyField(EditText editText) {
        // A field that has been emptied is shown as valid rather than flagged. The confirm field
        // is then reset if it is also empty, or rechecked against the password otherwise.
        if (editText != null && TextUtils.isEmpty(editText.getText())) {
            setFieldValid(true, editText);
            if (confirmEdit != null) {
                if (TextUtils.isEmpty(confirmEdit.getText())) {
                    setFieldValid(true, confirmEdit);
                } else {
                    updateEditState(confirmEdit);
                }
            }
        }
    }

    @Override
    public void updateEditState(EditText editText) {
        // Account length must be 6 to 18. For example, abc12 has 5 characters and is flagged,
        // while abc123 passes.
        if (editText == accountEdit) {
            if (accountEdit.getText().length() < 6 || accountEdit.getText().length() > 18) {
                setFieldValid(false, accountEdit);
            } else {
                setFieldValid(true, accountEdit);
            }
        } else if ((editText != passwordEdit && editText != confirmEdit) || editText == null
                || (editText.getText().length() >= 6 && editText.getText().length() <= 18)) {
            // Reached for fields other than password or confirm, for a null field, or for a
            // password or confirm of 6 to 18 characters. When both password fields are filled,
            // confirm is then marked by whether it equals the password; abc123 against abc124
            // flags confirm.
            setFieldValid(true, editText);
            if (confirmEdit != null && !TextUtils.isEmpty(passwordEdit.getText()) && !TextUtils.isEmpty(confirmEdit.getText())) {
                if (!passwordEdit.getText().toString().equals(confirmEdit.getText().toString())) {
                    setFieldValid(false, confirmEdit);
                } else {
                    setFieldValid(true, confirmEdit);
                }
            }
        } else {
            // A password or confirm outside 6 to 18 characters is flagged.
            setFieldValid(false, editText);
        }
    }

    public final void setupInputFilters() {
        bindClearIcons();
        // Only ASCII digits, letters and underscore pass; LoginFilter removes any other typed or
        // pasted character.
        LoginFilter.UsernameFilterGeneric usernameFilter = new LoginFilter.UsernameFilterGeneric() {
            @Override
            public boolean isAllowed(char c) {
                String allowed = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_";
                return allowed.indexOf(c) != -1;
            }
        };

        // setFilters replaces the field's whole filter array, so this filter is the only one on
        // each field.
        accountEdit.setFilters(new InputFilter[]{usernameFilter});
        passwordEdit.setFilters(new InputFilter[]{usernameFilter});
        if (confirmEdit != null) {
            confirmEdit.setFilters(new InputFilter[]{usernameFilter});
        }
    }

    @Override
    public boolean validateInput() {

        // Checks run in order and stop at the first failure, showing one toast and marking that
        // field. The account tip is formatted with the limits 6 and 18.
        if (TextUtils.isEmpty(accountEdit.getText()) || !isLengthValid(accountEdit)) {
            ToastUtils.toastShow(getContext(), String.format(getContext().getString(getStringResId("yj_account_must_be_text")), 6, 18));
            updateEditState(accountEdit);
            return false;
        }

        if (TextUtils.isEmpty(passwordEdit.getText()) || !isLengthValid(passwordEdit)) {
            ToastUtils.toastShow(getContext(), getPasswordInvalidTip());
            updateEditState(passwordEdit);
            return false;
        }

        // Emptiness and length of the confirm field are checked separately, so each gets its own
        // tip.
        if (confirmEdit != null && TextUtils.isEmpty(confirmEdit.getText())) {
            ToastUtils.toastShow(getContext(), getConfirmEmptyTip());
            setFieldValid(false, confirmEdit);
            return false;
        }

        if (confirmEdit != null && !isLengthValid(confirmEdit)) {
            ToastUtils.toastShow(getContext(), getConfirmInvalidTip());
            setFieldValid(false, confirmEdit);
            return false;
        }

        // The base class runs its own validation only after these local checks pass.
        return super.validateInput();
    }

    public final void onBack() {
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // backPressed is reset on any key press, and the back key also calls onBack before the
        // base handling.
        backPressed = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // Each login alternative is hidden by its YLManager flag after the dialog is shown. The
        // footer is hidden only when all three are.
        if (YLManager.getInstance().isHideAccountLogin) {
            accountLoginView.setVisibility(View.GONE);
        }
        if (YLManager.getInstance().isHidePhoneLogin) {
            phoneLoginView.setVisibility(View.GONE);
        }
        if (YLManager.getInstance().isHideWXLogin) {
            wxLoginView.setVisibility(View.GONE);
        }
        if (YLManager.getInstance().isHideAccountLogin && YLManager.getInstance().isHidePhoneLogin && YLManager.getInstance().isHideWXLogin) {
            footerView.setVisibility(View.GONE);
        }
        // Prefilling runs on every show, so it overwrites whatever the fields held.
        useRandomAccount();

    }

    private void useRandomAccount() {
        RandomAccountProvider.getInstance().requestAccount(getActivity(), new RandomAccountCallback() {
            @Override
            public void onAccountLoaded(String account, Object tag) {
                // 随机账号逻辑
                RandomAccountBean bean = (RandomAccountBean) tag;
                if (bean != null) {
                    accountEdit.setText(bean.getUsername());
                    passwordEdit.setText(bean.getPassword());
                }
            }
        });

    }

    @Override
    public void onResult(int action, Object object) {
        // With storage permission, the capture is posted to the decor view so it runs on the UI
        // thread after pending work. Without permission, the result is reported directly.
        if (DeviceInfoUtil.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    // The capture reads the fields' text again at run time and shows its result
                    // message as a toast.
                    ScreenshotHelper.capture(YLManager.getInstance().getActivity(), accountEdit.getText().toString(), passwordEdit.getText().toString(), new ScreenshotCallback() {
                        @Override
                        public void onResult(String message) {
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }

                    });
                    // Reporting and clearing the instance happen right after the capture starts,
                    // in the same posted task.
                    notifyResult(object, accountEdit.getText().toString(), passwordEdit.getText().toString());
                    instance = null;
                }
            });
        } else {
            notifyResult(object, accountEdit.getText().toString(), passwordEdit.getText().toString());
            instance = null;
        }
    }

    public final void registerAccount(String account, String password) {
        // Passes this dialog as the request's callback. The values it receives were trimmed by
        // onClick.
        RegisterRequest request = new RegisterRequest(getActivity());
        request.setCallback(this);
        request.register(account, password);
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first for every click, and then the view is matched against this
        // dialog's own controls.
        super.onClick(v);
        if (v == clearAccountIcon) {
            accountEdit.setText("");
            // Clearing a field also removes its error state.
            setFieldValid(true, accountEdit);
        } else if (v == clearPasswordIcon) {
            passwordEdit.setText("");
            setFieldValid(true, passwordEdit);
        } else if (v == clearConfirmIcon) {
            confirmEdit.setText("");
            setFieldValid(true, confirmEdit);
        } else if (v == loginButton) {
            if (validateInput()) {
                accountEdit.clearFocus();
                passwordEdit.clearFocus();
                if (confirmEdit != null) {
                    confirmEdit.clearFocus();
                }
                // Without storage permission it asks first. Registration goes ahead whether the
                // user grants or refuses, and a refusal shows a toast saying no screenshot can be
                // taken.
                if (!DeviceInfoUtil.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    PermissionRequester.request(YLManager.getInstance().getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE, "AccountScreenshot", "存储权限:用于账号的自动截图、图片的缓存", new BaseMethodPasser() {
                        @Override
                        public void onFail() {
                            ToastUtils.toastShow(getActivity(), "未授权，无法对账号截图。");
                            registerAccount(accountEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
                        }

                        @Override
                        public void onPass() {
                            registerAccount(accountEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
                        }
                    });

                } else {
                    registerAccount(accountEdit.getText().toString().trim(), passwordEdit.getText().toString().trim());
                }
            }
        } else if (v == phoneLoginView) {
            // This dialog is dismissed before the next one is shown, and the new dialog cannot be
            // closed by the user.
            this.dismiss();
            PhoneLoginDialog phoneLoginDialog = new PhoneLoginDialog(getActivity());
            phoneLoginDialog.setCloseable(false);
            phoneLoginDialog.show();
        } else if (v == accountLoginView) {
            this.dismiss();
            AccountLoginDialog accountLoginDialog = AccountLoginDialog.create(getActivity());
            accountLoginDialog.setCloseable(false);
            accountLoginDialog.show();
        } else if (v == wxLoginView) {
            // The WeChat path also requires the registration fields to pass validation before it
            // starts.
            if (validateInput()) {
                XJADs.getInstance().wxLogin(YLManager.getInstance().getActivity(), new LoginTypeCallback() {
                    @Override
                    public void onWXLoginSuccessResult(String code, String state) {
                        // The WeChat code and state go through WxLoginRequest, and this dialog is
                        // dismissed only when that login passes.
                        WxLoginRequest wxLoginRequest = new WxLoginRequest(YLManager.getInstance().getActivity());
                        wxLoginRequest.login(code, state, new MethodPasserCallback() {
                            @Override
                            public void onPass() {
                                RegisterByAccountDialog.this.dismiss();
                            }
                        });
                    }


                });
            }
        }
    }

}
