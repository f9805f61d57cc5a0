/*
 * Tests that game data leaves the device: role submission with its red-envelope pages, chat
 * monitoring and tracked events. Each is checked against the records the test server keeps. setUp
 * logs the adult fixture in first, since the checks read the logged-in user.
 */
package com.fenmevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLUserExtraData;
import com.pridevio.sdk.XJMonitoringParams;
import com.pridevio.sdk.activity.RedEnvelopeActivity;
import com.quavalin.cs.Reporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class GameDataTest {

    private Activity game;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.startServer();
        game = SdkTestSupport.launchGame().get();
        SdkTestSupport.loginWithAccount("adult_player", "adult123456");
    }

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.reset();
    }

    @Test
    public void roleDataIsReportedAndRedEnvelopesOpenOneAfterAnother() throws Exception {
        YLUserExtraData role = new YLUserExtraData();
        // A short random id lets the record searches below match only this test's role.
        String roleId = UUID.randomUUID().toString().substring(0, 8);
        // Data type 3 is reported with act enterGame, and two red-envelope pages follow for this
        // role.
        role.setDataType(3);
        role.setRoleID(roleId);
        // The name has spaces and an ampersand, so it only survives if the page URL encodes it; an
        // unencoded & would split the roleName parameter.
        role.setRoleName("剑 & 盾");
        role.setRoleLevel("12");
        YJAPI.getInstance().submitExtendData(game, role);
        assertEquals(role, YLManager.getInstance().getYLUserExtraData());
        SdkTestSupport.await("envelope", () -> shadowOf(game).peekNextStartedActivity() != null);
        SdkTestSupport.await("role report", () -> SdkTestSupport.records("role").contains("\"roleid\":\"" + roleId + "\""));
        assertTrue(SdkTestSupport.records("role").contains("\"act\":\"enterGame\""));

        // The two envelopes open in order, level 1 then level 10. Each is checked by its URL
        // remark and reward toast, then closed through the JavaScript bridge.
        for (int i = 0; i < 2; i++) {
            Intent intent = shadowOf(game).getNextStartedActivity();
            assertEquals(RedEnvelopeActivity.class.getName(), intent.getComponent().getClassName());
            RedEnvelopeActivity envelope = Robolectric.buildActivity(RedEnvelopeActivity.class, intent).setup().get();
            WebView webView = envelope.findViewById(envelope.getResources().getIdentifier("wv_xj_red_envelope_view", "id", envelope.getPackageName()));
            String url = shadowOf(webView).getLastLoadedUrl();
            assertTrue(url.startsWith(YLManager.getInstance().getUserBean().getRedpack_popup_url() + "?"));
            assertEquals("剑 & 盾", Uri.parse(url).getQueryParameter("roleName"));
            assertTrue(url.contains("remark=" + roleId + "_level_" + (i == 0 ? 1 : 10)));
            // bridge returns the object that the page's JavaScript sees on this web view.
            RedEnvelopeActivity.JsBridge js = (RedEnvelopeActivity.JsBridge) SdkTestSupport.bridge(envelope, "wv_xj_red_envelope_view");
            js.receive();
            SdkTestSupport.await("tip", () -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("恭喜获得" + (i == 0 ? 1 : 10) + "级红包", ShadowToast.getTextOfLatestToast());
            js.closeNoticeView();
            assertTrue(envelope.isFinishing());
        }
        // After both envelopes, the floating menu shows its red dot.
        SdkTestSupport.await("red dots", () -> YLManager.getInstance().floatLogoMenu.redDotsShown);
        assertEquals(View.VISIBLE, YLManager.getInstance().floatLogoMenu.rightRedDots.getVisibility());
    }

    @Test
    public void chatRecordIsStoredByTheServer() throws Exception {
        // Content is made unique so the record search cannot match a line left by an earlier run.
        XJMonitoringParams params = new XJMonitoringParams();
        String content = "hello " + UUID.randomUUID();
        params.setContent(content);
        params.setRoleId("r1");
        YJAPI.getInstance().chatMonitoring(params);
        SdkTestSupport.await("chat record", () -> SdkTestSupport.records("chat").contains(content));
        // The chat record must also carry the logged-in uid.
        assertTrue(SdkTestSupport.records("chat").contains("\"uid\":\"" + YLManager.getInstance().getUserBean().getUid() + "\""));
    }

    @Test
    public void trackedEventReachesItsUrl() throws Exception {
        // Tracking posts to the test server's track endpoint; the record holds the event fields
        // separated by pipes, with the caller's exts among them.
        assertEquals(SdkTestSupport.SERVER + "/track", Reporter.url);
        String exts = UUID.randomUUID().toString();
        Reporter.track(Reporter.TRACK_SDK_LOGIN_END, exts);
        SdkTestSupport.await("tracked record", () -> SdkTestSupport.records("track").contains("|load|SDK_LOGIN_END|true|" + exts + "|"));
    }
}
