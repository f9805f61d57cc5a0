package com.fenmevel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.demo.MainActivity;
import com.pridevio.AntiAddictionManager;
import com.pridevio.DeviceInfoUtil;
import com.pridevio.PermissionHelper;
import com.pridevio.RegisterByAccountDialog;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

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
        for (int i = 0; i < 200; i++) {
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

    public static String records(String kind) throws Exception {
        return new String(new URL(SERVER + "/records/" + kind).openStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
