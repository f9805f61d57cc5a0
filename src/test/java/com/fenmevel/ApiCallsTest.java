/*
 * Robolectric tests of the YJAPI calls a logged-in game makes: web pages in dialogs, sharing and
 * ads, task reports, permissions, and activity lifecycle and configuration hooks. setUp starts the
 * test server and launches the demo activity through a controller, which is kept for lifecycle
 * steps. It then logs the adult fixture in, so every test runs with a user in YLManager. Callbacks
 * write into heard, whose order the assertions rely on, while the recorder holds the game-facing
 * events.
 */
package com.fenmevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.UserBean;
import com.fenmevel.demo.MainActivity;
import com.pridevio.FloatEntryView;
import com.pridevio.sdk.ADParams;
import com.pridevio.sdk.XJGameTaskInfo;
import com.pridevio.sdk.bean.XJShareUserExtraData;
import com.pridevio.sdk.callback.ADCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class ApiCallsTest {

    private ActivityController<MainActivity> controller;
    private Activity game;
    private SdkTestSupport.Recorder recorder;
    private final List<String> heard = new ArrayList<>();
    private final YJAPI api = YJAPI.getInstance();

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.startServer();
        controller = SdkTestSupport.launchGame();
        game = controller.get();
        recorder = SdkTestSupport.record();
        SdkTestSupport.loginWithAccount("adult_player", "adult123456");
    }

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.reset();
    }

    /**
     * Finds the dialog's web view by the resource name yj_web_view in the app package and returns
     * the last URL Robolectric saw it load.
     */
    private static String pageUrl(Dialog dialog) {
        WebView webView = dialog.findViewById(dialog.getContext().getResources().getIdentifier("yj_web_view", "id", dialog.getContext().getPackageName()));
        return shadowOf(webView).getLastLoadedUrl();
    }

    @Test
    public void pagesAndStoreReview() throws Exception {
        api.addCustomerServiceListener(() -> heard.add("closed"));
        YLUserExtraData role = new YLUserExtraData();
        role.setRoleID("r7");
        api.openCustomerService(game, role);
        Dialog service = ShadowDialog.getLatestDialog();
        Uri url = Uri.parse(pageUrl(service));
        // Clearing the query leaves the bare page address; the role id and the logged-in uid
        // travel as query parameters.
        assertEquals(SdkTestSupport.SERVER + "/page/cs", url.buildUpon().clearQuery().build().toString());
        assertEquals("r7", url.getQueryParameter("roleId"));
        assertEquals(YLManager.getInstance().getUserBean().getUid(), url.getQueryParameter("uid"));
        service.dismiss();
        // The close listener runs through the main looper, so the looper is drained before heard
        // is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("closed", heard.get(0));

        api.openCommunity(game);
        assertEquals(SdkTestSupport.SERVER + "/page/community", pageUrl(ShadowDialog.getLatestDialog()));
        String forum = SdkTestSupport.SERVER + "/page/forum";
        api.openForumPage(forum);
        Dialog page = ShadowDialog.getLatestDialog();
        assertEquals(forum, pageUrl(page));
        // A forum page is closed by the same URL it was opened with.
        api.closeForumPage(forum);
        assertFalse(page.isShowing());

        api.openTapTapReview();
        Intent review = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, review.getAction());
        // The review request is a view intent on the market details page of the game's own
        // package.
        assertEquals("market://details?id=" + game.getPackageName(), review.getDataString());
    }

    @Test
    public void shareAndRewardVideo() throws Exception {
        XJShareUserExtraData share = new XJShareUserExtraData();
        api.shareImage(game, share);
        SdkTestSupport.await("share", () -> ShadowToast.getTextOfLatestToast() != null);
        // An empty share object is refused with a toast, which arrives asynchronously.
        assertEquals("分享内容为空", ShadowToast.getTextOfLatestToast());

        ADCallback callback = new ADCallback() {
            @Override
            public void onRewarded(String placementId) {
                heard.add("rewarded:" + placementId);
            }

            @Override
            public void onFailed(int code, String message) {
                heard.add("failed:" + code);
            }
        };
        // The first ad placement from the loaded package config is answered as rewarded, while
        // empty ADParams fail with code -1; both calls run before a single wait for two answers.
        api.showRewardVideoAd(YLManager.getInstance().getPackageDetailBean().getWatchAD().getAdvs().get(0), callback);
        api.showRewardVideoAd(new ADParams(), callback);
        SdkTestSupport.await("ads", () -> heard.size() == 2);
        assertEquals("rewarded:reward_1", heard.get(0));
        assertEquals("failed:-1", heard.get(1));
    }

    @Test
    public void gameTaskIsReportedThenTheCallbackHears() throws Exception {
        api.registerGameTaskCallback(info -> heard.add(info.getTaskId()));
        XJGameTaskInfo task = new XJGameTaskInfo();
        task.setTaskId(UUID.randomUUID().toString());
        api.onGameTaskNotify(game, task);
        SdkTestSupport.await("task", () -> !heard.isEmpty());
        assertEquals(task.getTaskId(), heard.get(0));
        String reports = SdkTestSupport.records("report");
        // The server's report record must contain both the task id and the behavior act.
        assertTrue(reports.contains(task.getTaskId()) && reports.contains("\"act\":\"behavior\""));
    }

    @Test
    public void permissionResultReachesTheCallback() throws Exception {
        // CAMERA starts ungranted under Robolectric.
        assertFalse(api.hasPermission(Manifest.permission.CAMERA));
        api.requestPermission(game, 42, code -> heard.add("code:" + code), Manifest.permission.CAMERA);
        int requestCode = shadowOf(game).getLastRequestedPermission().requestCode;
        // The grant is applied before the result is delivered, so hasPermission reads true
        // afterwards.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The result goes through the activity with the code the activity saw; the SDK must map it
        // back to 42, the code the caller chose.
        game.onRequestPermissionsResult(requestCode, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("code:42", heard.get(0));
        assertTrue(api.hasPermission(Manifest.permission.CAMERA));
    }

    @Test
    public void lifecycleAndConfigurationCalls() throws Exception {
        // A new intent carrying extend_id sets the promotion id.
        controller.newIntent(new Intent().putExtra("extend_id", "promo-9"));
        assertEquals("promo-9", api.getPromotionId());
        api.addChannelRecoveryViewCallback(() -> heard.add("recovered"));
        // Resuming after a pause triggers the channel recovery callback.
        controller.pause().resume();
        assertEquals("recovered", heard.get(0));

        Bundle state = new Bundle();
        api.onSaveInstanceState(game, state);
        UserBean user = YLManager.getInstance().getUserBean();
        // The user is cleared directly, so only the saved bundle can bring it back.
        YLManager.getInstance().userBean = null;
        api.onRestoreInstanceState(game, state);
        assertEquals(user.getUid(), YLManager.getInstance().getUserBean().getUid());

        assertEquals(1.0f, game.getResources().getConfiguration().fontScale, 0f);
        api.setScreenOrientation(YJAPI.SCREEN_ORIENTATION_LANDSCAPE);
        // The SDK's landscape constant maps to sensor landscape, which lets the device turn
        // between the two landscape sides.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, game.getRequestedOrientation());

        YLManager.getInstance().showCustomDialog(game, game.getResources().getIdentifier("yj_progress_layout", "layout", game.getPackageName()));
        game.startActivityForResult(new Intent(Intent.ACTION_PICK), 5);
        // Any activity result that reaches the game must dismiss the SDK's custom dialog.
        shadowOf(game).receiveResult(shadowOf(game).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        assertFalse(YLManager.getInstance().mYjCustomDialog.isShowing());

        FloatEntryView before = YLManager.getInstance().floatLogoMenu;
        Configuration turned = new Configuration(game.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The activity survives the rotation, yet the floating menu is rebuilt and attached again.
        controller.configurationChange(turned);
        assertSame(game, controller.get());
        assertNotSame(before, YLManager.getInstance().floatLogoMenu);
        assertTrue(YLManager.getInstance().floatLogoMenu.attached);

        assertEquals("2001", api.getPkgId());
        assertTrue(api.getDevId().length() > 0);
        api.exit(game);
        // exit must be the last event, and the floating menu is detached.
        assertEquals("exit", recorder.events.get(recorder.events.size() - 1));
        assertFalse(YLManager.getInstance().floatLogoMenu.attached);
    }
}
