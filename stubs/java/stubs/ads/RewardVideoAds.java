/*
 * Stand-in for the reward-video ad network: an ad "plays" at once for any non-empty placement
 * and rewards; an empty or missing placement gives a failure.
 */
package stubs.ads;

import android.os.Handler;
import android.os.Looper;

public class RewardVideoAds {

    public interface Listener {
        void onRewarded(String placementId);

        void onFailed(int code, String message);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void show(String placementId, Listener listener) {
        if (placementId == null || placementId.isEmpty()) {
            handler.post(() -> listener.onFailed(-1, "no ad placement"));
        } else {
            handler.post(() -> listener.onRewarded(placementId));
        }
    }
}
