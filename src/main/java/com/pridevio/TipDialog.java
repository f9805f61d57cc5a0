/*
 * Gives CustomDialogBase a layout chosen by name, a fixed dismissible flag and a wrap-content
 * size, and wires the OK button if the layout has one.
 */
package com.pridevio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A small dialog made of one layout; an OK button (yj_tip_ok) in it closes it.
 */
public class TipDialog extends CustomDialogBase {

    private final String layoutName;
    /**
     * Returned from isDismissible; ProgressDialog passes false.
     */
    private final boolean dismissible;

    public TipDialog(Context context, int style, String layoutName, boolean dismissible) {
        super(context, style);
        this.layoutName = layoutName;
        this.dismissible = dismissible;
    }

    @Override
    public int getContentLayoutId() {
        return getLayoutId(layoutName);
    }

    @Override
    public boolean isDismissible() {
        return dismissible;
    }

    @Override
    public ViewGroup.LayoutParams createLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initView(View v) {
        // A layout with no yj_tip_ok, such as the progress layout, leaves nothing wired, so such a
        // dialog closes only from code.
        View ok = v.findViewById(getViewId("yj_tip_ok"));
        if (ok != null) {
            ok.setOnClickListener(view -> dismiss());
        }
    }
}
