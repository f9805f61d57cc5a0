/*
 * Dialog that records its creating activity as owner, so getOwnerActivity returns it.
 */
package com.pridevio.sdk.base;

import android.app.Activity;
import android.app.Dialog;

public class BaseDialog extends Dialog {

    public BaseDialog(Activity activity, int theme) {
        super(activity, theme);
        setOwnerActivity(activity);
    }
}
