/*
 * Dialog with the common style whose content is chosen per call to show(int), and which closes
 * itself when the host forwards any activity result.
 */
package com.pridevio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.pridevio.sdk.utils.ResourceUtil;

/**
 * Shows any layout as a dialog; it waits for the activity result that the layout's action started
 * and closes when that result comes back.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context, ResourceUtil.getResource(context, "style", "yj_common_dialog"));
    }

    public void show(int layoutId) {
        setContentView(layoutId);
        show();
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Request code, result code and data are ignored: any forwarded result closes a showing
        // dialog.
        if (isShowing()) {
            dismiss();
        }
    }
}
