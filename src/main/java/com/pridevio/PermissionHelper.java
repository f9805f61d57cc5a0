/*
 * Singleton that stores each permission request's tag and listener under a fresh request code, so
 * when the host activity forwards onRequestPermissionsResult here the right listener is called.
 * When everything is already granted it answers at once without asking the system.
 */
package com.pridevio;

import android.app.Activity;
import android.content.pm.PackageManager;

import com.fenmevel.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for permissions, showing the reason first, and hands the granted ones back under the
 * caller's tag once the host forwards the result.
 */
public class PermissionHelper {

    public interface PermissionListener {
        void onPermissionResult(String tag, String... grantedPermissions);
    }

    /**
     * Request codes start at 7000 and rise by one per system request, keeping concurrent requests
     * apart.
     */
    private static final int FIRST_REQUEST_CODE = 7000;
    private static PermissionHelper instance;

    /**
     * Maps a request code to its {tag, listener}; the entry is removed when its result arrives.
     */
    private final Map<Integer, Object[]> pending = new HashMap<>();
    private int nextRequestCode = FIRST_REQUEST_CODE;

    public static synchronized PermissionHelper getInstance() {
        if (instance == null) {
            instance = new PermissionHelper();
        }
        return instance;
    }

    public void request(Activity activity, String tag, PermissionListener listener, String reason, String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!DeviceInfoUtil.hasPermission(activity, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (listener != null) {
                // Answers synchronously, listing all the permissions passed in.
                listener.onPermissionResult(tag, permissions);
            }
            return;
        }
        if (reason != null) {
            ToastUtils.toastShow(activity, reason);
        }
        int requestCode = nextRequestCode++;
        pending.put(requestCode, new Object[]{tag, listener});
        // Only the missing permissions are asked for, so the later result lists just those; ones
        // already held are not reported back.
        activity.requestPermissions(missing.toArray(new String[0]), requestCode);
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        Object[] request = pending.remove(requestCode);
        // Unknown codes, including ones the activity uses for itself, and requests without a
        // listener are dropped.
        if (request == null || request[1] == null) {
            return;
        }
        List<String> granted = new ArrayList<>();
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            }
        }
        ((PermissionListener) request[1]).onPermissionResult((String) request[0], granted.toArray(new String[0]));
    }
}
