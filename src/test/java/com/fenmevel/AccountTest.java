/*
 * Robolectric tests of the login, registration and session flows, run against the test server that
 * setUp starts. Every test begins on the account login dialog that launching the game shows, and
 * drives the dialogs through their public fields. Outcomes are checked through the user held by
 * YLManager, the events the recorder captured and the latest toast. Server answers arrive off the
 * main thread, so results are polled with SdkTestSupport.await instead of being read at once.
 * tearDown resets the shared SDK state so the next test starts logged out.
 */
package com.fenmevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLUserExtraData;
import com.fenmevel.core.model.UserBean;
import com.pridevio.AccountLoginDialog;
import com.pridevio.AfterNoticeDialog;
import com.pridevio.AntiAddictionManager;
import com.pridevio.PhoneLoginDialog;
import com.pridevio.RegisterByAccountDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.Period;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private Activity game;
    private SdkTestSupport.Recorder recorder;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.startServer();
        game = SdkTestSupport.launchGame().get();
        recorder = SdkTestSupport.record();
    }

    @After
    public void tearDown() throws Exception {
        SdkTestSupport.reset();
    }

    @Test
    public void accountLoginRunsTheSuccessPath() throws Exception {
        AccountLoginDialog dialog = (AccountLoginDialog) ShadowDialog.getLatestDialog();
        assertFalse(dialog.closeable);
        assertEquals("账号登录", dialog.titleView.getText().toString());
        SdkTestSupport.loginWithAccount("adult_player", "adult123456");
        UserBean user = YLManager.getInstance().getUserBean();
        assertEquals("adult_player", user.getUsername());
        // events holds one string per callback, so index 0 is the login callback carrying the new
        // uid, and the recorder's token must match the session token.
        assertEquals("login:" + user.getUid(), recorder.events.get(0));
        assertEquals(user.getToken(), recorder.token.getToken());
        assertFalse(dialog.isShowing());
        // A successful login also attaches the floating menu and opens the notice dialog that
        // follows login.
        assertTrue(YLManager.getInstance().floatLogoMenu.attached);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AfterNoticeDialog);
        assertTrue(YJAPI.getInstance().isLogged());
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        AccountLoginDialog dialog = (AccountLoginDialog) ShadowDialog.getLatestDialog();
        dialog.accountEdit.setText("adult_player");
        dialog.passwordEdit.setText("wrong_password");
        dialog.loginButton.performClick();
        // The failure answer comes back off the main thread, so the test waits for the first
        // recorded event before it reads the toast.
        SdkTestSupport.await("failure", () -> !recorder.events.isEmpty());
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // The failure callback carries the server's code, 1001 here; the dialog stays open for
        // another try and no user is stored.
        assertEquals("loginFailed:1001", recorder.events.get(0));
        assertTrue(dialog.isShowing());
        assertNull(YLManager.getInstance().getUserBean());
    }

    @Test
    public void registerSavesTheScreenshotAndReportsTheNewUser() throws Exception {
        // Granting storage up front lets registration save the account screenshot without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((AccountLoginDialog) ShadowDialog.getLatestDialog()).registerView.performClick();
        RegisterByAccountDialog register = (RegisterByAccountDialog) ShadowDialog.getLatestDialog();
        String account = register.accountEdit.getText().toString();
        // The dialog pre-fills a generated account of 6 to 18 lowercase letters or digits.
        assertTrue(account.matches("[a-z0-9]{6,18}"));
        // A password is pre-filled too, so copying it into the confirm field is all a valid form
        // needs.
        register.confirmEdit.setText(register.passwordEdit.getText());
        register.loginButton.performClick();
        SdkTestSupport.await("register", () -> YLManager.getInstance().getUserBean() != null);
        assertEquals(account, YLManager.getInstance().getUserBean().getUsername());
        assertTrue(ShadowToast.shownToastCount() > 0);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("账号截图已保存到"));
        // The registration report is sent after login completes, so it is awaited separately,
        // matched by the new uid.
        SdkTestSupport.await("registration report", () -> SdkTestSupport.records("registration").contains(YLManager.getInstance().getUserBean().getUid()));
    }

    @Test
    public void registerRulesMarkAndBlockBadInput() throws Exception {
        ((AccountLoginDialog) ShadowDialog.getLatestDialog()).registerView.performClick();
        RegisterByAccountDialog register = (RegisterByAccountDialog) ShadowDialog.getLatestDialog();
        register.accountEdit.setText("abc");
        // A three-character account fails the 6 to 18 rule, so the field is marked invalid and the
        // login click only shows the format tip.
        assertFalse(register.isFieldValid(register.accountEdit));
        register.loginButton.performClick();
        assertEquals("账号须为6-18位字母、数字或下划线", ShadowToast.getTextOfLatestToast());
        // Clearing the field removes the mark, because an empty field is not flagged.
        register.clearAccountIcon.performClick();
        assertTrue(register.isFieldValid(register.accountEdit));

        register.accountEdit.setText("player_one");
        register.passwordEdit.setText("secret123");
        register.loginButton.performClick();
        // With the confirm field empty, the click shows the dialog's own tip instead of
        // submitting.
        assertEquals(register.getConfirmEmptyTip(), ShadowToast.getTextOfLatestToast());
        register.confirmEdit.setText("secret124");
        // A confirm value that differs by one character is marked invalid; the click keeps the
        // dialog open and never reaches the storage permission request.
        assertFalse(register.isFieldValid(register.confirmEdit));
        register.loginButton.performClick();
        assertTrue(register.isShowing());
        assertNull(shadowOf(game).getLastRequestedPermission());
        // The account field filters out characters outside its allowed set as they are entered, so
        // a-b becomes ab.
        register.accountEdit.setText("a-b");
        assertEquals("ab", register.accountEdit.getText().toString());

        register.accountLoginView.performClick();
        Activity recreated = Robolectric.buildActivity(Activity.class).setup().get();
        // getInstance must bind to the activity it is given, so a recreated activity does not get
        // a dialog tied to the old one.
        assertSame(recreated, RegisterByAccountDialog.getInstance(recreated).context);
    }

    @Test
    public void refusedStoragePermissionStillRegisters() throws Exception {
        ((AccountLoginDialog) ShadowDialog.getLatestDialog()).registerView.performClick();
        RegisterByAccountDialog register = (RegisterByAccountDialog) ShadowDialog.getLatestDialog();
        register.confirmEdit.setText(register.passwordEdit.getText());
        register.loginButton.performClick();
        // Without a prior grant, the click first asks for storage and explains why in a toast.
        assertEquals("存储权限:用于账号的自动截图、图片的缓存", ShadowToast.getTextOfLatestToast());
        int requestCode = shadowOf(game).getLastRequestedPermission().requestCode;
        // The denial is fed back through YJAPI with the request code the activity actually saw;
        // registration goes on without the screenshot and the user is flagged as new.
        YJAPI.getInstance().onRequestPermissionsResult(game, requestCode,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("未授权，无法对账号截图。", ShadowToast.getTextOfLatestToast());
        SdkTestSupport.await("register", () -> YLManager.getInstance().getUserBean() != null);
        assertEquals(1, YLManager.getInstance().getUserBean().getIsnew());
    }

    @Test
    public void phoneLoginWithOneTapToken() throws Exception {
        ((AccountLoginDialog) ShadowDialog.getLatestDialog()).phoneLoginView.performClick();
        PhoneLoginDialog phone = (PhoneLoginDialog) ShadowDialog.getLatestDialog();
        assertEquals("手机号登录", phone.titleView.getText().toString());
        phone.phoneEdit.setText("123");
        phone.loginButton.performClick();
        // The format toast is posted to the main looper, so the looper is drained before the toast
        // is read; 123 is too short to be a phone number.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        phone.phoneEdit.setText("13800138000");
        phone.loginButton.performClick();
        SdkTestSupport.await("phone login", () -> YLManager.getInstance().getUserBean() != null);
        assertEquals("13800138000", YLManager.getInstance().getUserBean().getMobile());
        assertFalse(phone.isShowing());
    }

    @Test
    public void weChatLoginClosesTheRegisterDialog() throws Exception {
        ((AccountLoginDialog) ShadowDialog.getLatestDialog()).registerView.performClick();
        RegisterByAccountDialog register = (RegisterByAccountDialog) ShadowDialog.getLatestDialog();
        register.confirmEdit.setText(register.passwordEdit.getText());
        register.wxLoginView.performClick();
        SdkTestSupport.await("wechat login", () -> YLManager.getInstance().getUserBean() != null);
        assertTrue(YLManager.getInstance().getUserBean().getUsername().startsWith("wx_"));
        assertFalse(register.isShowing());
        assertEquals("login:" + YLManager.getInstance().getUserBean().getUid(), recorder.events.get(0));
    }

    @Test
    public void sessionCalls() throws Exception {
        SdkTestSupport.loginWithAccount("adult_player", "adult123456");
        YJAPI api = YJAPI.getInstance();
        // getAge must count whole completed years from the adult fixture's birth date, as
        // Period.between does.
        assertEquals(Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears(), api.getAge());
        YLUserExtraData role = new YLUserExtraData();
        YLManager.getInstance().setYLUserExtraData(role);
        api.switchServer(game);
        // Switching server drops the stored role data in favour of a fresh object.
        assertNotSame(role, YLManager.getInstance().getYLUserExtraData());

        api.switchAccount(game);
        // Index 1 because index 0 is the login; switching account logs out, detaches the floating
        // menu and reopens account login.
        assertEquals("logout:0", recorder.events.get(1));
        assertFalse(api.isLogged());
        assertFalse(YLManager.getInstance().floatLogoMenu.attached);
        assertTrue(ShadowDialog.getLatestDialog() instanceof AccountLoginDialog);

        ((AccountLoginDialog) ShadowDialog.getLatestDialog()).phoneLoginView.performClick();
        PhoneLoginDialog phone = (PhoneLoginDialog) ShadowDialog.getLatestDialog();
        // 139 plus a number from 10000000 to 99999998 always adds eight digits, which gives an
        // 11-digit mobile that is most likely new on each run.
        phone.phoneEdit.setText("139" + (10000000 + new java.util.Random().nextInt(89999999)));
        phone.loginButton.performClick();
        SdkTestSupport.await("phone login", api::isLogged);
        api.deleteAccount();
        // Deleting the account ends the session only once the server answers, hence the wait; the
        // end is reported as a logout.
        SdkTestSupport.await("account deleted", () -> !api.isLogged());
        assertEquals("logout:0", recorder.events.get(recorder.events.size() - 1));
    }

    @Test
    public void minorIsLoggedOutWhenPlayTimeIsUp() throws Exception {
        SdkTestSupport.loginWithAccount("minor_player", "minor123456");
        // The minor fixture is flagged underage, and the loop below expects its play time to run
        // out.
        assertEquals(1, YLManager.getInstance().getUserBean().getAuth().getUn_adult());
        shadowOf(Looper.getMainLooper()).idle();
        // Real time passes so background server answers can land. The main looper is then advanced
        // one heartbeat at a time, for at most 100 rounds, until the session ends; the cap keeps a
        // limit that never fires from hanging the test.
        Thread.sleep(2200);
        for (int i = 0; i < 100 && YJAPI.getInstance().isLogged(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AntiAddictionManager.heartbeatIntervalMillis));
            Thread.sleep(50);
        }
        assertFalse(YJAPI.getInstance().isLogged());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("您今日的游戏时长已用完"));
        assertTrue(recorder.events.contains("logout:0"));
    }
}
