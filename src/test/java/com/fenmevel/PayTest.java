/*
 * Tests YJAPI.pay and subscription status against the stub ChannelBilling, whose paid flag decides
 * whether a purchase succeeds. tearDown clears the flag so it cannot leak into the next test. The
 * recorder is emptied after login, so index 0 holds the pay result, written as pay:code.
 */
package com.fenmevel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.fenmevel.core.YJAPI;
import com.fenmevel.core.YLManager;
import com.fenmevel.core.YLPayParams;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubs.billing.ChannelBilling;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private Activity game;
    private SdkTestSupport.Recorder recorder;

    @Before
    public void setUp() throws Exception {
        SdkTestSupport.startServer();
        game = SdkTestSupport.launchGame().get();
        recorder = SdkTestSupport.record();
        SdkTestSupport.loginWithAccount("adult_player", "adult123456");
        recorder.events.clear();
        // Runs the main-looper work due within the next second, so anything login queued is done
        // before paying.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void tearDown() throws Exception {
        ChannelBilling.setPaid(false);
        SdkTestSupport.reset();
    }

    private YLPayParams params(String money, boolean subscription) {
        YLPayParams params = new YLPayParams();
        params.setMoney(money);
        // Subscriptions and one-off items use different product ids.
        params.setProductid(subscription ? "vip_month" : "gem_60");
        params.setProductname("60 gems");
        params.setSubscription(subscription);
        return params;
    }

    private void pay(YLPayParams params) throws InterruptedException {
        YJAPI.getInstance().pay(game, params);
        SdkTestSupport.await("pay result", () -> !recorder.events.isEmpty());
    }

    @Test
    public void unpaidBillingAnswersNonZeroAndQuickRepeatIsDropped() throws Exception {
        YJAPI.getInstance().pay(game, params("6", false));
        assertTrue(YLManager.getInstance().custProgressDialog.isShowing());
        // A second pay while the first is still in progress must be dropped.
        YJAPI.getInstance().pay(game, params("6", false));
        SdkTestSupport.await("pay result", () -> !recorder.events.isEmpty());
        // The pause and idle give a duplicate answer time to arrive before counting; the result
        // must be one event with code 1 for unpaid, and the progress dialog closed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recorder.events.size());
        assertEquals("pay:1", recorder.events.get(0));
        assertFalse(YLManager.getInstance().custProgressDialog.isShowing());
    }

    @Test
    public void paidBillingNotifiesTheOrder() throws Exception {
        ChannelBilling.setPaid(true);
        pay(params("6", false));
        assertEquals("pay:0", recorder.events.get(0));
    }

    @Test
    public void serverOrderErrorReachesTheGame() throws Exception {
        pay(params("0", false));
        // A money value of 0 makes the server refuse the order with 4001, which reaches the game
        // unchanged.
        assertEquals("pay:4001", recorder.events.get(0));
    }

    @Test
    public void subscriptionStatusComesFromBilling() throws Exception {
        // An array holds the results because a lambda can only write through effectively final
        // variables; the values are read right after the calls, so the callbacks must answer
        // synchronously.
        boolean[] status = new boolean[2];
        YJAPI.getInstance().subscriptionProductStatus(game, params("30", true), (product, active) -> status[0] = active);
        assertFalse(status[0]);
        ChannelBilling.setPaid(true);
        pay(params("30", true));
        YJAPI.getInstance().subscriptionProductStatus(game, params("30", true), (product, active) -> status[1] = active);
        assertTrue(status[1]);
    }
}
