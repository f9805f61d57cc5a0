package com.pridevio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * While the float icon is dragged
 */
public class IndentNoticeDialog extends CustomDialogBase {

    public IndentNoticeDialog(Activity activity, int style) {
        super(activity, style);
    }

    @Override
    public int getContentLayoutId() {
        return getLayoutId("xj_indent_notice_layout");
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
