package com.fenmevel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YJToken;
import com.fenmevel.core.YLManager;
import com.fenmevel.demo.MainActivity;
import com.pridevio.AccountLoginDialog;
import com.pridevio.AntiAddictionManager;
import com.pridevio.DeviceInfoUtil;
import com.pridevio.PermissionHelper;
import com.pridevio.RegisterByAccountDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Starts the platform server stand-in once per test run and clears the SDK's singletons between
 * tests.
 */
public class SdkTestSupport {

    public static final String SERVER = "http://localhost:18080";
    private static Process server;

    public static synchronized void startServer() throws Exception {
        if (server != null || portOpen()) {
            return;
        }
        ProcessBuilder builder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/PlatformServer.java", "18080");
        builder.environment().put("PLAY_LIMIT_SECONDS", "2");
        builder.redirectErrorStream(true).redirectOutput(new File("target/platform-server.log"));
        server = builder.start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !portOpen(); i++) {
            Thread.sleep(200);
        }
        assertTrue("platform server did not start", portOpen());
    }

    private static boolean portOpen() {
        try (Socket socket = new Socket("localhost", 18080)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Run after each test: the next test's application fills them anew.
     */
    public static void reset() throws Exception {
        setStatic(YLManager.class, "instance", null);
        setStatic(YJAPI.class, "singleton", null);
        setStatic(PermissionHelper.class, "instance", null);
        setStatic(AntiAddictionManager.class, "instance", null);
        setStatic(DeviceInfoUtil.class, "lastClickTime", 0L);
        RegisterByAccountDialog.instance = null;
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper until the condition holds; server replies arrive on it.
     */
    public static void await(String what, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    public static ActivityController<MainActivity> launchGame() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        await("config", () -> YLManager.getInstance().getPackageDetailBean() != null);
        return controller;
    }

    /**
     * The game's callback, recorded: each result as "name:value".
     */
    public static class Recorder implements YJAPI.SDKCallBack {
        public final java.util.List<String> events = new java.util.ArrayList<>();
        public YJToken token;

        @Override
        public void onInitResult(int errCode) {
            events.add("init:" + errCode);
        }

        @Override
        public void onLoginResult(YJToken yJToken) {
            token = yJToken;
            events.add("login:" + yJToken.getUid());
        }

        @Override
        public void onLoginFAILEDResult(int errCode) {
            events.add("loginFailed:" + errCode);
        }

        @Override
        public void onLogoutResult(int errCode) {
            events.add("logout:" + errCode);
        }

        @Override
        public void onPayResult(int errCode) {
            events.add("pay:" + errCode);
        }

        @Override
        public void onExit() {
            events.add("exit");
        }
    }

    public static Recorder record() {
        Recorder recorder = new Recorder();
        YLManager.getInstance().setSdkCallBack(recorder);
        return recorder;
    }

    /**
     * Logs in through the account dialog the game shows at start.
     */
    public static void loginWithAccount(String account, String password) throws InterruptedException {
        AccountLoginDialog dialog = (AccountLoginDialog) ShadowDialog.getLatestDialog();
        dialog.accountEdit.setText(account);
        dialog.passwordEdit.setText(password);
        dialog.loginButton.performClick();
        await("login", () -> YLManager.getInstance().getUserBean() != null);
    }

    /**
     * The "Native" object a screen's WebView hands to its page.
     */
    public static Object bridge(Activity activity, String webViewId) {
        WebView webView = activity.findViewById(activity.getResources().getIdentifier(webViewId, "id", activity.getPackageName()));
        return shadowOf(webView).getJavascriptInterface("Native");
    }

    public static String records(String kind) {
        try {
            return new String(new URL(SERVER + "/records/" + kind).openStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }
}
