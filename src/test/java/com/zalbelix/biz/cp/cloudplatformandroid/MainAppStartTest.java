/*
 * Runs one Robolectric pass from first launch to Home. Each later screen is opened from the Intent
 * that the previous screen started, and the test asserts the target activity class at each hop.
 * AppRig helpers tap, type and wait between screens, and the calls keep a fixed order:
 * AppRig.start, the agreement dialog, the splash, the login, then Home.
 */
package com.zalbelix.biz.cp.cloudplatformandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.zalbelix.biz.cp.cloudplatformandroid.model.home.HomeActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.market_new.MktRig;
import com.zalbelix.biz.cp.waterplane_new.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.CloudState;

/**
 * The start of the main app: the stand-ins, then the launcher under CloudServerApplication. A
 * first launch shows the service agreement; after it the splash moves on to the login, the user
 * signs in against the stand-in server and reaches Home with the projects of the account. Each
 * screen's visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MainAppStartTest {

    @Test
    public void launcherLeadsThroughLoginToHome() throws Exception {
        AppRig.start();

        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Robolectric returns the newest dialog shown so far, so the check below fails if building
        // WelcomeActivity opened no dialog.
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertNotNull("first launch shows the service agreement", agreement);
        print("Welcome", AppRig.visibleTexts(welcome));
        AppRig.assertReadsInOrder(agreement.getWindow().getDecorView(), new int[]{R.id.tvTitle}, new int[]{R.id.tv_content}, new int[]{R.id.btn_know});
        MktRig.assertPanel(agreement, R.id.btn_know);
        AppRig.tap(agreement.findViewById(R.id.btn_know));

        // A null result means no activity was started within the limit, and the assertion below
        // reports that.
        Intent toLogin = AppRig.nextStarted(welcome, 20000);
        assertNotNull("the splash moves on", toLogin);
        assertEquals(LoginActivity_.class.getName(), toLogin.getComponent().getClassName());
        Activity login = AppRig.open(toLogin);
        print("Login", AppRig.visibleTexts(login));

        // Signs in with the seeded account from CloudState, whose project names Home is then
        // expected to show.
        AppRig.type(login, R.id.edt_phone, CloudState.SEED_MOBILE);
        AppRig.type(login, R.id.edt_pw, CloudState.SEED_PASSWORD);
        AppRig.tap(login, R.id.btn_login);
        Intent toHome = AppRig.nextStarted(login, 20000);
        assertNotNull("the login opens Home", toHome);
        assertEquals(HomeActivity_.class.getName(), toHome.getComponent().getClassName());

        Activity home = AppRig.open(toHome);
        // Polls rather than checking once, since the project name may appear only after the server
        // replies.
        assertTrue("Home shows the account's project",
                AppRig.waitFor(() -> AppRig.visibleTexts(home).contains("滨江大厦"), 20000));
        assertTrue("Home shows the project's figures", AppRig.shows(home, "台"));
        print("Home", AppRig.visibleTexts(home));
    }

    /**
     * Prints a header line, then one indented line for each visible text; it asserts nothing.
     */
    private static void print(String screen, List<String> texts) {
        System.out.println("== " + screen + " ==");
        for (String t : texts) {
            System.out.println("  " + t);
        }
    }
}
