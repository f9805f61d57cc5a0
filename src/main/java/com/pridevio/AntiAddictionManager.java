/*
 * Runs a repeating heartbeat on the main thread for the logged-in user. checkAdult starts it, and
 * each beat asks the server for state, then either schedules the next beat or shows the message
 * and logs out. stop removes the pending beat, and logout calls it, which ends the chain.
 */
package com.pridevio;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.common.Log;
import com.fenmevel.core.utils.ToastUtils;
import com.pridevio.sdk.bean.HeartbeatEventBean;

/**
 * A minor's heartbeat: the server counts play time, and once it says time is up its message is
 * shown and the user is logged out.
 */
public class AntiAddictionManager {

    /**
     * Delay between beats in milliseconds. It is read each time the next beat is scheduled, so a
     * change applies from the next beat.
     */
    public static long heartbeatIntervalMillis = 60_000;

    private static AntiAddictionManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept so removeCallbacks in stop matches what was posted.
     */
    private final Runnable beat = this::heartbeat;

    public static synchronized AntiAddictionManager getInstance() {
        if (instance == null) {
            instance = new AntiAddictionManager();
        }
        return instance;
    }

    public void checkAdult() {
        // Stopping first clears any pending beat before posting, so repeated calls do not stack
        // pending beats.
        stop();
        handler.post(beat);
    }

    public void stop() {
        handler.removeCallbacks(beat);
    }

    private void heartbeat() {
        // With no user, the chain ends without scheduling; no further beats run until checkAdult
        // is called again.
        if (YLManager.getInstance().getUserBean() == null) {
            return;
        }
        new OpenApiModel(1).loadHeartbeatEvent(new ReportCallback() {
            @Override
            public void onSuccessHeartbeatEvent(HeartbeatEventBean bean) {
                if (bean.getState() == 1) {
                    Activity activity = YLManager.getInstance().getActivity();
                    ToastUtils.toastShow(activity, bean.getMsg());
                    YJAPI.getInstance().logout(activity);
                } else {
                    handler.postDelayed(beat, heartbeatIntervalMillis);
                }
            }

            @Override
            public void onFailure(int requestCode, int error, String message, int count) {
                Log.w("heartbeat failed: " + message);
                // A failed request retries after the same interval, so a network error does not
                // end the chain.
                handler.postDelayed(beat, heartbeatIntervalMillis);
            }
        });
    }
}
