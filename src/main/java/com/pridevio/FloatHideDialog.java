package com.pridevio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Tells that the float icon is hidden until the next login.
 */
public class FloatHideDialog extends CustomDialogBase {

    public FloatHideDialog(Activity activity, int style) {
        super(activity, style);
    }

    @Override
    public int getContentLayoutId() {
        return getLayoutId("xj_float_hide_layout");
    }

    @Override
    public boolean isDismissible() {
        return true;
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initView(View v) {
        v.findViewById(getViewId("yj_tip_ok")).setOnClickListener(view -> dismiss());
    }
}
