/*
 * Stand-in for the channel's billing service. It answers unpaid; only a test's own call to
 * setPaid makes purchases succeed.
 */
package stubs.billing;

import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

public class ChannelBilling {

    public interface PurchaseListener {
        void onResult(boolean paid, String data);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Set<String> subscribed = new HashSet<>();
    private static boolean paid = false;

    public static void setPaid(boolean value) {
        paid = value;
    }

    public static void purchase(String orderNo, String productId, boolean subscription, PurchaseListener listener) {
        boolean ok = paid;
        if (ok && subscription) {
            subscribed.add(productId);
        }
        handler.post(() -> listener.onResult(ok, ok ? "receipt-" + orderNo : "unpaid"));
    }

    public static boolean isSubscribed(String productId) {
        return subscribed.contains(productId);
    }
}
