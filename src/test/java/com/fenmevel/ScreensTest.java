package com.fenmevel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLUserExtraData;
import com.pridevio.AccountLoginDialog;
import com.pridevio.AfterNoticeDialog;
import com.pridevio.ComingSoonDialog;
import com.pridevio.FloatEntryView;
import com.pridevio.FloatHideDialog;
import com.pridevio.IndentNoticeDialog;
import com.pridevio.sdk.activity.PersonalCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    private Activity game;
    private FloatEntryView floatView;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.startServer();
        game = SdkTestSupport.launchGame().get();
        SdkTestSupport.loginWithAccount("adult_player", "adult123456");
        floatView = YLManager.getInstance().floatLogoMenu;
    }

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.reset();
    }

    private void touch(int action, float x, float y) {
        floatView.onTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    @Test
    public void floatIconDragsSnapsDocksAndHides() throws Exception {
        assertTrue(floatView.getParent() == game.getWindow().getDecorView());
        touch(MotionEvent.ACTION_DOWN, 10, 300);
        touch(MotionEvent.ACTION_MOVE, 100, 400);
        assertEquals(90f, floatView.getX(), 1f);
        assertTrue(ShadowDialog.getLatestDialog() instanceof IndentNoticeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        touch(MotionEvent.ACTION_UP, 100, 400);
        assertEquals(0f, floatView.getX(), 0f);
        assertFalse(floatView.noticeDialog.isShowing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertEquals(0.5f, floatView.getAlpha(), 0f);

        touch(MotionEvent.ACTION_DOWN, 10, 300);
        touch(MotionEvent.ACTION_MOVE, floatView.screenWidth - 20, 400);
        touch(MotionEvent.ACTION_UP, floatView.screenWidth - 20, 400);
        YLManager.getInstance().hideFloat();
        YLManager.getInstance().showFloat();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
        assertTrue(floatView.getX() > floatView.screenWidth / 2);

        touch(MotionEvent.ACTION_DOWN, 10, 300);
        touch(MotionEvent.ACTION_MOVE, 100, floatView.screenHeight - 5);
        assertEquals(1f, floatView.getAlpha(), 0f);
        touch(MotionEvent.ACTION_UP, 100, floatView.screenHeight - 5);
        assertFalse(floatView.attached);
        assertTrue(ShadowDialog.getLatestDialog() instanceof FloatHideDialog);
    }

    @Test
    public void tapOpensPersonalCenterWithItsBridge() throws Exception {
        touch(MotionEvent.ACTION_DOWN, 10, 300);
        touch(MotionEvent.ACTION_UP, 12, 302);
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(PersonalCenterActivity.class.getName(), intent.getComponent().getClassName());
        assertFalse(floatView.attached);

        PersonalCenterActivity center = Robolectric.buildActivity(PersonalCenterActivity.class, intent).setup().get();
        WebView webView = center.findViewById(center.getResources().getIdentifier("wv_xj_personal_center_view", "id", center.getPackageName()));
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url.startsWith(SdkTestSupport.SERVER + "/page/center?"));
        assertTrue(url.contains("token=" + YLManager.getInstance().getUserBean().getToken()));
        assertTrue(url.contains("template=2"));

        WebViewClient client = shadowOf(webView).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://other.example/page"));
        assertEquals("https://other.example/page", shadowOf(center).getNextStartedActivity().getDataString());
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(webView, SdkTestSupport.SERVER + "/page/gift");
        assertEquals(SdkTestSupport.SERVER + "/page/gift", shadowOf(webView).getLastLoadedUrl());
        center.openFileInput(null, uris -> { }, false);
        Intent picker = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals("*/*", picker.getType());
        assertArrayEquals(new String[]{"image/*", "video/*"}, picker.getStringArrayExtra(Intent.EXTRA_MIME_TYPES));

        PersonalCenterActivity.JsBridge js = (PersonalCenterActivity.JsBridge) SdkTestSupport.bridge(center, "wv_xj_personal_center_view");
        js.copy("GIFT-CODE");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GIFT-CODE", ((ClipboardManager) center.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals("已复制", ShadowToast.getTextOfLatestToast());
        js.redPackPay("{\"payUrl\":\"" + SdkTestSupport.SERVER + "/page/pay\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SdkTestSupport.SERVER + "/page/pay", shadowOf(webView).getLastLoadedUrl());
        js.shareMessage("come play");
        SdkTestSupport.await("share toast", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
        js.closeNoticeView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(center.isFinishing());
        assertTrue(floatView.attached);
        js.hideFloatView();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(floatView.attached);
        js.switchAccount();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(YLManager.getInstance().getUserBean() != null);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccountLoginDialog);
    }

    @Test
    public void withoutCenterUrlTheIconShowsComingSoon() throws Exception {
        Field h5 = YLManager.getInstance().packageDetailBean.getClass().getDeclaredField("h5centerurl");
        h5.setAccessible(true);
        h5.set(YLManager.getInstance().packageDetailBean, "");
        floatView.openCenter();
        assertTrue(ShadowDialog.getLatestDialog() instanceof ComingSoonDialog);
    }

    @Test
    public void afterNoticeLoadsItsPageAndClosesFromJs() throws Exception {
        AfterNoticeDialog notice = (AfterNoticeDialog) ShadowDialog.getLatestDialog();
        String url = shadowOf(notice.webView).getLastLoadedUrl();
        assertTrue(url.startsWith(SdkTestSupport.SERVER + "/page/notice?"));
        assertTrue(url.contains("uid=" + YLManager.getInstance().getUserBean().getUid() + "&"));
        assertTrue(url.endsWith("after_notice=" + Uri.encode("{\"state\":1,\"close\":1,\"close_time\":\"3\"}")));
        YLUserExtraData role = new YLUserExtraData();
        role.setServerName("S1 #2");
        YLManager.getInstance().setYLUserExtraData(role);
        assertEquals("S1 #2", Uri.parse(SdkTestSupport.SERVER + "/?" + notice.getRequestParams()).getQueryParameter("serverName"));
        ((AfterNoticeDialog.NoticeJsBridge) shadowOf(notice.webView).getJavascriptInterface("Native")).closeNoticeView();
        assertFalse(notice.isShowing());
    }
}
