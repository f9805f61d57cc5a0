/*
 * Tests OpenApiModel's server calls and SDK init directly against the test server, with one
 * Capture collecting every callback as a string. A failed call arrives as
 * fail:requestCode:error:message, so the request code, server error and message are compared as
 * one value. Tests that need a session log the adult fixture in first. awaitResult waits for the
 * first answer, and later answers are awaited by count.
 */
package com.fenmevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.UserBean;
import com.pridevio.AccountCancelCallback;
import com.pridevio.DeviceInfoManager;
import com.pridevio.LogReportCallback;
import com.pridevio.LoginCallback;
import com.pridevio.NetConstants;
import com.pridevio.OpenApiModel;
import com.pridevio.ReportCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    /**
     * Records what a server call answered.
     */
    static class Capture implements LoginCallback, AccountCancelCallback, LogReportCallback, ReportCallback {
        /**
         * Answers are kept in arrival order, and tests read them by index, one per call made.
         */
        final List<String> results = new ArrayList<>();

        @Override
        public void onFailure(int requestCode, int error, String message, int count) {
            results.add("fail:" + requestCode + ":" + error + ":" + message);
        }

        @Override
        public void onSuccessChannelLogin(UserBean userBean) {
            results.add("channel:" + userBean.getUid());
        }

        @Override
        public void onSuccessChangePhone(UserBean userBean) {
            results.add("phone:" + userBean.getMobile());
        }

        @Override
        public void onSuccessReportLog() {
            results.add("report");
        }
    }

    private Activity game;
    private final Capture capture = new Capture();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.startServer();
        game = SdkTestSupport.launchGame().get();
    }

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.reset();
    }

    private void awaitResult() throws InterruptedException {
        SdkTestSupport.await("server answer", () -> !capture.results.isEmpty());
    }

    @Test
    public void initSdkLoadsTheConfigOrReportsAFailure() throws Exception {
        SdkTestSupport.Recorder recorder = new SdkTestSupport.Recorder();
        // Clearing the cached config makes initSDK fetch it again.
        YLManager.getInstance().packageDetailBean = null;
        YJAPI.getInstance().initSDK(game, recorder);
        SdkTestSupport.await("init", () -> !recorder.events.isEmpty());
        assertEquals("init:0", recorder.events.get(0));
        assertEquals(SdkTestSupport.SERVER + "/page/center", YLManager.getInstance().getPackageDetailBean().getH5centerurl());
        // Writing the config through ObjectOutputStream throws if any part of it is not
        // serializable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(YLManager.getInstance().getPackageDetailBean());

        YLManager.getInstance().packageDetailBean = null;
        // Nothing is expected to listen on port 1 of localhost, so the second init must report -1.
        NetConstants.SDK_URL = "http://localhost:1/";
        YJAPI.getInstance().initSDK(game, recorder);
        SdkTestSupport.await("init failure", () -> recorder.events.size() > 1);
        assertEquals("init:-1", recorder.events.get(1));
    }

    @Test
    public void accountAndChannelCalls() throws Exception {
        SdkTestSupport.loginWithAccount("adult_player", "adult123456");
        new OpenApiModel(1).changePhone("13912345678", "1234", "", "bind", capture);
        awaitResult();
        assertEquals("phone:13912345678", capture.results.get(0));

        new OpenApiModel(1).loginWithChannel("demo", "store", "player-42", capture);
        SdkTestSupport.await("channel login", () -> capture.results.size() > 1);
        assertTrue(capture.results.get(1).startsWith("channel:"));
        // The channel login stores user data whose accessToken must be 32 characters long.
        assertTrue(new JSONObject(YLManager.getInstance().getChannelUserData()).getString("accessToken").length() == 32);

        HashMap<String, String> extension = new HashMap<>();
        extension.put("step", "tutorial");
        new OpenApiModel(1).sendReport("behavior", "demo", extension, capture);
        SdkTestSupport.await("report", () -> capture.results.size() > 2);
        assertEquals("report", capture.results.get(2));
        // The extension map is sent as a JSON string inside the report, so its quotes appear
        // escaped in the stored record.
        assertTrue(SdkTestSupport.records("report").contains("{\\\"step\\\":\\\"tutorial\\\"}"));
    }

    @Test
    public void rejectedSignAndTokenReachOnFailure() throws Exception {
        SdkTestSupport.loginWithAccount("adult_player", "adult123456");
        // A token the server does not know makes cancellation fail with 403 and the re-login
        // message, under request code 3007.
        YLManager.getInstance().getUserBean().setToken("no-such-token");
        new OpenApiModel(1).accountCancellation(capture);
        awaitResult();
        assertEquals("fail:3007:403:登录已失效，请重新登录", capture.results.get(0));

        // Overwriting gameKey in the device config through reflection makes the request signature
        // wrong, so the server answers 401.
        Field config = DeviceInfoManager.class.getDeclaredField("config");
        config.setAccessible(true);
        ((JSONObject) config.get(DeviceInfoManager.getInstance())).put("gameKey", "not-the-key");
        new OpenApiModel(1).loginWithWechat("wxabc.def", "state", capture);
        SdkTestSupport.await("sign check", () -> capture.results.size() > 1);
        assertEquals("fail:2008:401:签名错误", capture.results.get(1));
    }

    @Test
    public void roleReportIsRetriedWhileRetriesRemain() throws Exception {
        SdkTestSupport.loginWithAccount("adult_player", "adult123456");
        YLUserExtraData data = new YLUserExtraData();
        data.setDataType(4);
        String marker = "no id " + UUID.randomUUID();
        data.setRoleName(marker);
        new OpenApiModel(1).reportRoleEvent(data, capture);
        // Counts the marker's occurrences: split with limit -1 keeps trailing empty parts, so a
        // text holding the marker three times splits into four pieces, and 4 - 1 = 3.
        SdkTestSupport.await("three attempts", () -> SdkTestSupport.records("role").split(marker, -1).length - 1 == 3);
        // The pause gives a fourth attempt time to show up; the count must stay at 3, and no
        // failure reaches the callback.
        Thread.sleep(500);
        SdkTestSupport.await("no more", () -> true);
        assertEquals(3, SdkTestSupport.records("role").split(marker, -1).length - 1);
        // Data type 4 is reported with act roleUp.
        assertTrue(SdkTestSupport.records("role").contains("\"act\":\"roleUp\""));
        assertTrue(capture.results.isEmpty());
    }
}
