/*
 * TipDialog with the float-hide layout, a caller-given style and true as its final flag.
 */
package com.pridevio;

import android.app.Activity;

/**
 * Tells that the float icon is hidden until the next login.
 */
public class FloatHideDialog extends TipDialog {

    public FloatHideDialog(Activity activity, int style) {
        super(activity, style, "xj_float_hide_layout", true);
    }
}
