/*
 * Asks for one permission through PermissionHelper and maps the answer onto the passer: onPass if
 * that permission is granted or already held, otherwise onFail.
 */
package com.pridevio;

import android.app.Activity;

import com.pridevio.sdk.base.BaseMethodPasser;

import java.util.Arrays;

public class PermissionRequester {

    public static void request(Activity activity, String permission, String tag, String reason, BaseMethodPasser passer) {
        PermissionHelper.getInstance().request(activity, tag, (t, granted) -> {
            if (Arrays.asList(granted).contains(permission)) {
                passer.onPass();
            } else {
                passer.onFail();
            }
        }, reason, permission);
    }
}
