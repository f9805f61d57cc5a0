/*
 * Stand-in for the WeChat open SDK (auth and share), which needs the WeChat app on the device.
 * This device's WeChat account is one open id made per install; each auth hands out a fresh code.
 */
package stubs.wechat;

import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class WeChatApi {

    public interface AuthListener {
        void onAuth(String code, String state);
    }

    public interface ShareListener {
        void onShared(boolean ok, String message);
    }

    private static final String openId = "wx" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The code names the account and a one-time nonce, so the server can turn it into the user.
     */
    public static void sendAuth(String state, AuthListener listener) {
        String code = openId + "." + UUID.randomUUID().toString().replace("-", "");
        handler.post(() -> listener.onAuth(code, state));
    }

    public static void share(String scene, String content, ShareListener listener) {
        boolean ok = content != null && !content.isEmpty();
        handler.post(() -> listener.onShared(ok, ok ? "分享成功" : "分享内容为空"));
    }
}
