/*
 * Base for account dialogs: subclasses supply the layout and bind their views, while this class
 * wires the shared title and close button and keeps a set of invalid fields. Fields join that set
 * through bindClearIcon's text watcher, which also recolors them, and validateInput refuses
 * submission while the set is non-empty. The closeable flag drives the close button, back key and
 * outside taps together, and a returned UserBean is handed on to LoginResultHandler.
 */
package com.pridevio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenmevel.core.common.Log;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.core.utils.ToastUtils;
import com.pridevio.sdk.utils.ResourceUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Frame of the account screens: a title, an optional close button, input fields marked red while
 * invalid, and the hand-off of a logged-in user to the login success path.
 */
public abstract class BaseAccountDialog extends android.app.Dialog implements View.OnClickListener {

    /**
     * Inclusive password length bounds used by isLengthValid and the tip texts: 6 to 18
     * characters.
     */
    public static final int MIN_LENGTH = 6;
    public static final int MAX_LENGTH = 18;

    public Context context;
    public TextView titleView;
    public View closeView;
    public boolean closeable = true;
    /**
     * Fields currently shown in the error color; setFieldValid changes color and membership
     * together, so the set matches what the user sees.
     */
    private final Set<EditText> invalidFields = new HashSet<>();

    public BaseAccountDialog(Context context) {
        super(context, ResourceUtil.getResource(context, "style", "yj_common_dialog"));
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract void bindViews(View view);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(view);
        // The layout must contain views with these ids; a missing close view would throw at the
        // next line.
        titleView = view.findViewById(getIdResId("yj_dialog_title"));
        closeView = view.findViewById(getIdResId("yj_dialog_close"));
        closeView.setOnClickListener(this);
        bindViews(view);
        // Applied after the views exist, because setCloseable called before onCreate only stores
        // the flag while closeView is still null.
        setCloseable(closeable);
    }

    public void setCloseable(boolean closeable) {
        this.closeable = closeable;
        setCancelable(closeable);
        setCanceledOnTouchOutside(closeable);
        if (closeView != null) {
            closeView.setVisibility(closeable ? View.VISIBLE : View.GONE);
        }
    }

    public void setDialogTitle(int stringResId) {
        titleView.setText(stringResId);
    }

    public int getLayoutResId(String name) {
        return ResourceUtil.getResource(context, "layout", name);
    }

    public int getStringResId(String name) {
        return ResourceUtil.getResource(context, "string", name);
    }

    public int getIdResId(String name) {
        return ResourceUtil.getResource(context, "id", name);
    }

    public void bindClearIcons() {
    }

    /**
     * The icon shows while the field has text; every change re-checks the field.
     */
    public void bindClearIcon(EditText editText, ImageView clearIcon) {
        clearIcon.setVisibility(View.INVISIBLE);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearIcon.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
                // An emptied field is reset to the normal color instead of being flagged; any
                // other text is length-checked, e.g. 5 characters turn red and 6 turn normal.
                if (s.length() == 0) {
                    checkEmptyField(editText);
                } else {
                    updateEditState(editText);
                }
            }
        });
    }

    public void checkEmptyField(EditText editText) {
        // Marks the field valid only when it is empty; a non-empty field keeps its current state.
        if (TextUtils.isEmpty(editText.getText())) {
            setFieldValid(true, editText);
        }
    }

    public void updateEditState(EditText editText) {
        setFieldValid(isLengthValid(editText), editText);
    }

    public void setFieldValid(boolean valid, EditText editText) {
        String color = valid ? "yj_text_color" : "yj_field_error_color";
        editText.setTextColor(context.getResources().getColor(ResourceUtil.getResource(context, "color", color)));
        if (valid) {
            invalidFields.remove(editText);
        } else {
            invalidFields.add(editText);
        }
    }

    public boolean isFieldValid(EditText editText) {
        return !invalidFields.contains(editText);
    }

    /**
     * Passes when no field is marked invalid.
     */
    public boolean validateInput() {
        // Only fields that went through setFieldValid count, so an untouched empty field passes
        // here.
        if (!invalidFields.isEmpty()) {
            ToastUtils.toastShow(context, "两次输入的密码不一致或格式有误，请检查标红的输入项");
            return false;
        }
        return true;
    }

    public boolean isLengthValid(EditText editText) {
        int length = editText.getText().length();
        return length >= MIN_LENGTH && length <= MAX_LENGTH;
    }

    public String getPasswordInvalidTip() {
        return "密码须为" + MIN_LENGTH + "-" + MAX_LENGTH + "位字母、数字或下划线";
    }

    public String getConfirmEmptyTip() {
        return "请再次输入密码";
    }

    public String getConfirmInvalidTip() {
        return "确认密码须为" + MIN_LENGTH + "-" + MAX_LENGTH + "位字母、数字或下划线";
    }

    public void close() {
        dismiss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When not closeable the back key is consumed, so back cannot dismiss the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK && !closeable) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public Activity getActivity() {
        // The dialog must have been created with an Activity context, otherwise this cast throws
        // ClassCastException.
        return (Activity) context;
    }

    public void onResult(int action, Object object) {
        // The action code is ignored and no account is passed, so the log line shows an empty
        // account.
        notifyResult(object, "", "");
    }

    /**
     * A logged-in user closes the screen and goes down the login success path.
     */
    public void notifyResult(Object object, String account, String password) {
        // Any result other than a UserBean is ignored and the dialog stays open.
        if (object instanceof UserBean) {
            Log.i("account logged in: " + account);
            dismiss();
            // The dialog is already dismissed here, so no onDone is given to the handler.
            new LoginResultHandler(getActivity(), null).onLoginSuccess((UserBean) object);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == closeView && closeable) {
            close();
        }
    }
}
