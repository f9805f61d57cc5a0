package com.pridevio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A spinner that blocks the game while a call runs.
 */
public class ProgressDialog extends CustomDialogBase {

    public ProgressDialog(Activity activity, int theme) {
        super(activity, theme);
    }

    @Override
    public int getContentLayoutId() {
        return getLayoutId("yj_progress_layout");
    }

    @Override
    public boolean isDismissible() {
        return false;
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initView(View v) {
        setCanceledOnTouchOutside(false);
    }
}
