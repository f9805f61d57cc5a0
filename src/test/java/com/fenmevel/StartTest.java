package com.fenmevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmevel.core.YLGameApplication;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.fragment.AgreementSplashActivity;
import com.fenmevel.demo.MainActivity;
import com.pridevio.AgreementDialog;
import com.pridevio.AgreementPrefs;
import com.pridevio.DeviceInfoUtil;
import com.pridevio.DisagreeDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.startServer();
    }

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.reset();
    }

    @Test
    public void agreementThenSplashThenGame() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YLGameApplication);
        assertEquals("demo", YLManager.getInstance().getChannelId());

        ActivityController<AgreementSplashActivity> controller = Robolectric.buildActivity(AgreementSplashActivity.class).setup();
        AgreementSplashActivity rotated = controller.get();
        Configuration turned = new Configuration(rotated.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        AgreementSplashActivity splash = controller.configurationChange(turned).get();
        AgreementDialog dialog = (AgreementDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SdkTestSupport.await("package config", () -> dialog.privacyUrl.startsWith(SdkTestSupport.SERVER));
        assertEquals(SdkTestSupport.SERVER + "/page/protocol", dialog.userAgreementUrl);

        TextView content = dialog.contentView;
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[1].onClick(content);
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals(dialog.privacyUrl, shadowOf((android.webkit.WebView) page.findViewById(page.getContext().getResources()
                .getIdentifier("yj_web_view", "id", page.getContext().getPackageName()))).getLastLoadedUrl());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, page.getWindow().getAttributes().height);
        page.dismiss();

        dialog.disagreeButton.performClick();
        DisagreeDialog disagree = (DisagreeDialog) ShadowDialog.getLatestDialog();
        disagree.backButton.performClick();
        assertFalse(disagree.isShowing());
        assertTrue(dialog.isShowing());

        dialog.agreeButton.performClick();
        assertTrue(AgreementPrefs.isAgreed(DeviceInfoUtil.getDeviceId()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(rotated).getNextStartedActivity());
    }
}
