package com.fenmevel.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenmevel.SdkTestSupport;
import com.fenmevel.core.fragment.AgreementSplashActivity;
import com.pridevio.AgreementDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * Starts the app as a phone would, under Robolectric, and prints what each step shows:
 * mvn -q test -Dtest=AppLauncher -Dredirect.output=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    @Test
    public void launch() throws Exception {
        SdkTestSupport.startServer();
        AgreementSplashActivity splash = Robolectric.buildActivity(AgreementSplashActivity.class).setup().get();
        AgreementDialog agreement = (AgreementDialog) ShadowDialog.getLatestDialog();
        SdkTestSupport.await("package config", () -> agreement.privacyUrl.length() > 0);
        System.out.println("[splash] agreement dialog: " + texts(agreement.getWindow().getDecorView()));
        System.out.println("[splash] links: " + agreement.userAgreementUrl + " , " + agreement.privacyUrl);
        agreement.agreeButton.performClick();
        System.out.println("[splash] agreed; splash images 3000 ms each");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("[splash] starts " + next.getComponent().getClassName());

        Activity game = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        SdkTestSupport.await("login dialog", () -> ShadowDialog.getLatestDialog() != agreement);
        Dialog login = ShadowDialog.getLatestDialog();
        System.out.println("[game] " + game.getClass().getSimpleName() + " shows " + login.getClass().getSimpleName() + ": " + texts(login.getWindow().getDecorView()));
    }

    private static String texts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            return text.length() > 0 ? "[" + text + "]" : hint != null ? "[" + hint + "]" : "";
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }
}
