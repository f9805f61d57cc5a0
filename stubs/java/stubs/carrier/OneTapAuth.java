/*
 * Stand-in for the carrier's one-tap number auth: it vouches for the number typed in and hands a
 * token that carries it, naming the carrier by the number's prefix.
 */
package stubs.carrier;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

public class OneTapAuth {

    public interface TokenListener {
        void onToken(String token, String carrier);

        void onError(String message);
    }

    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void getToken(String phone, TokenListener listener) {
        if (phone == null || !phone.matches("1\\d{10}")) {
            handler.post(() -> listener.onError("手机号格式不正确"));
            return;
        }
        String token = Base64.encodeToString(phone.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
        handler.post(() -> listener.onToken(token, carrierOf(phone)));
    }

    static String carrierOf(String phone) {
        String prefix = phone.substring(0, 3);
        if (prefix.matches("13[4-9]|15[0-27-9]|18[2-47-8]")) {
            return "CM";
        }
        if (prefix.matches("13[0-2]|15[56]|18[56]")) {
            return "CU";
        }
        return "CT";
    }
}
