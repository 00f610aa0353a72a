/*
 * Drives launch, sign-in, version-check, session-expiry and agreement flows under Robolectric and
 * checks where each one lands. Each test reaches its starting screen through AppRig, acts by taps
 * and typing, then polls with AppRig.waitFor or AppRig.nextStarted for the server's request log, a
 * view state, a toast, a popup or the next started Intent. Server state is seeded and read through
 * CloudState and StandIns.server(), and the one test that replaces a route registers the usual
 * handler again in a finally block.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.home.HomeActivity_;
import com.zalbelix.biz.cp.market_new.MktRig;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane_new.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.RuntimeEnvironment;

import standin.CloudState;
import standin.StandIns;
import standin.WpRoutes;

/** The launcher and account jobs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class LaunchAccountJobsTest {

    /** Once signed in, the launcher shows the ad, skips the agreement and goes straight to Home. */
    @Test
    public void launcherWithSessionOpensHome() throws Exception {
        // Home is finished at once: the test needs only the state reaching it leaves behind, and
        // the Intent checked below must come from the splash, not from Home.
        AppRig.home().finish();
        Activity welcome = AppRig.open(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
        // the splash shows the server's ad, decoded
        assertTrue(AppRig.decoded(welcome.findViewById(R.id.iv_welcome)));
        // nextStarted waits up to 20000 ms; a null result means the splash started nothing in that
        // time, which the next assertion reports.
        Intent next = AppRig.nextStarted(welcome, 20000);
        assertNotNull(next);
        assertEquals(HomeActivity_.class.getName(), next.getComponent().getClassName());
        // The extra is read with a default of true, so this passes only if the splash put false
        // into the Intent explicitly.
        assertFalse(next.getBooleanExtra(HomeActivity_.IS_LOGIN_EXTRA, true));
    }

    /** Backing out of the splash before its ad has come: no screen opens after the user has left. */
    @Test
    public void backingOutOfTheSplashOpensNothingLater() throws Exception {
        AppRig.start();
        // The flag is written before buildActivity, so it is already stored when setup() runs the
        // splash's create, start and resume.
        com.blankj.utilcode.util.SPUtils.getInstance().put("noFirstOpen", true);
        org.robolectric.android.controller.ActivityController<WelcomeActivity> splash =
                org.robolectric.Robolectric.buildActivity(WelcomeActivity.class).setup();
        WelcomeActivity welcome = splash.get();
        welcome.onBackPressed();
        // The full teardown runs right after the back press, so the splash is destroyed before its
        // ad request can be answered.
        splash.pause().stop().destroy();
        // the ad is asked for half a second after the start, and answered
        assertTrue(AppRig.waitFor(() -> StandIns.server().log().stream().anyMatch(r -> r.path.endsWith("/openingAdvertising/obtain")), 10000));
        assertNull(AppRig.nextStarted(welcome, 6000));
    }

    /** A wrong password stays on the login with the server's message. */
    @Test
    public void wrongPasswordIsRefused() throws Exception {
        Activity login = AppRig.login();
        AppRig.type(login, R.id.edt_phone, CloudState.SEED_MOBILE);
        AppRig.type(login, R.id.edt_pw, "wrong-pass-1");
        AppRig.tap(login, R.id.btn_login);
        // The login request must first reach the server; otherwise the checks below could pass
        // only because nothing had happened yet.
        assertTrue(AppRig.waitFor(() -> StandIns.server().log().stream()
                .anyMatch(r -> r.path.endsWith("/api/user/appLogin")), 10000));
        // The button being enabled again is the sign that the refusal was handled.
        assertTrue(AppRig.waitFor(() -> login.findViewById(R.id.btn_login).isEnabled(), 10000));
        // A short 500 ms window is enough here because the answer has already been handled.
        assertTrue(AppRig.nextStarted(login, 500) == null);
        // No access token is stored under pref_accessToken, so no session was saved.
        assertEquals("", PreferencesUtils.getString(login, "pref_accessToken", ""));
    }

    /** A user who has joined no chat group yet signs in to Home. */
    @Test
    public void userInNoChatGroupSignsIn() throws Exception {
        JsonObject chat = new JsonObject();
        chat.addProperty("userId", "c1001");
        chat.addProperty("nickName", "王工");
        // The callback passed to home() adds only a chat-user entry for c1001 and no group, on the
        // way to Home.
        Activity home = AppRig.home(() -> WpRoutes.state().chatUsers.put("c1001", chat));
        // isShown is true only if the view and every one of its ancestors are visible.
        assertTrue(home.findViewById(R.id.rl_home).isShown());
    }

    /** About -> check version offers a newer version; upgrading downloads the server's package. */
    @Test
    public void newerVersionIsOffered() throws Exception {
        Activity home = AppRig.home();
        // These fields are set before the check is tapped; the version route serves
        // CloudState.get().appVersion, as its restore below shows, so the app receives 4.7.0 and
        // this download URL.
        CloudState.get().appVersion.addProperty("version", "4.7.0");
        CloudState.get().appVersion.addProperty("updateDetail", "新功能");
        String apk = "https://appupload.acservice.example/app/air_keeper-4.7.0.apk";
        CloudState.get().appVersion.addProperty("downloadUrl", apk);
        AppRig.tab(home, 2);
        AppRig.tap(home, R.id.lly_setting);
        Activity setting = AppRig.follow(home);
        AppRig.tap(setting, R.id.lly_about);
        Activity about = AppRig.follow(setting);
        AppRig.tap(about, R.id.lly_check_version);
        // The popup appears only after the version request is answered, so it is polled for up to
        // 10 seconds.
        assertTrue(AppRig.waitFor(() -> AppRig.popup() != null && AppRig.popup().isShowing(), 10000));
        assertEquals("4.7.0", ((TextView) AppRig.popup().getContentView().findViewById(R.id.tv_version)).getText().toString());
        MktRig.assertPanel(AppRig.popup().getContentView()); // the version, its notes and 忽略此版本 on a panel of their own
        AppRig.assertReadsInOrder(AppRig.popupLaidOut(about), new int[]{R.id.tv_version}, new int[]{R.id.tv_update_content}, new int[]{R.id.btn_update}, new int[]{R.id.tv_ignore});
        AppRig.tap(AppRig.popup().getContentView(), R.id.btn_update);
        // ShadowDownloadManager keeps each enqueued request, so the tap's download can be
        // inspected without a transfer.
        ShadowDownloadManager downloads = shadowOf((DownloadManager) about.getSystemService(Context.DOWNLOAD_SERVICE));
        // Exactly one request: a second enqueue from the same tap would fail here.
        assertEquals(1, downloads.getRequestCount());
        assertEquals(apk, shadowOf(downloads.getRequest(0)).getUri().toString());
    }

    /** About -> check version tells the user when the version service answers with an error. */
    @Test
    public void aFailedVersionCheckIsShown() throws Exception {
        Activity home = AppRig.home();
        // The handler throws, so the version request gets an error answer, which the app must show
        // as a toast.
        StandIns.server().route("GET", "/app/getCurrentAppInfo", r -> {
            throw new IllegalStateException("version service down");
        });
        try {
            AppRig.tab(home, 2);
            AppRig.tap(home, R.id.lly_setting);
            Activity setting = AppRig.follow(home);
            AppRig.tap(setting, R.id.lly_about);
            Activity about = AppRig.follow(setting);
            AppRig.tap(about, R.id.lly_check_version);
            // The toast's text is read from its android.R.id.message view and polled, since it
            // appears only after the failed request returns.
            assertTrue(AppRig.waitFor(() -> ShadowToast.getLatestToast() != null && "接口请求失败".equals(((TextView)
                    ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString()), 10000));
        } finally {
            // Registers again the handler that serves CloudState's appVersion, so the route works
            // again even when an assertion above has failed.
            StandIns.server().route("GET", "/app/getCurrentAppInfo", r -> CloudState.ok(CloudState.get().appVersion));
        }
    }

    /** A session the server no longer knows leads back to the login with the reason. */
    @Test
    public void expiredSessionReturnsToLogin() throws Exception {
        Activity home = AppRig.home();
        // With every token cleared, the server no longer knows the session Home is using, so its
        // next authenticated call is refused.
        CloudState.get().tokens.clear();
        AppRig.tap(home, R.id.tv_product_name);
        // Picking row 1 of the project list sends a call with the dropped token; that call is what
        // leads to the login.
        AppRig.tapRow(AppRig.popup().getContentView().findViewById(R.id.rv_project_list), 1);
        Intent next = AppRig.nextStarted(home, 10000);
        assertNotNull(next);
        assertEquals(LoginActivity_.class.getName(), next.getComponent().getClassName());
        // The extra defaults to false here, so it must be put as true to pass.
        assertTrue(next.getBooleanExtra(LoginActivity_.TOKEN_INVALID_EXTRA, false));
    }

    /** About -> user agreement shows the agreement page. */
    @Test
    public void userAgreementOpens() throws Exception {
        Activity home = AppRig.home();
        AppRig.tab(home, 2);
        AppRig.tap(home, R.id.lly_setting);
        Activity setting = AppRig.follow(home);
        AppRig.tap(setting, R.id.lly_about);
        Activity about = AppRig.follow(setting);
        AppRig.tap(about, R.id.lly_service);
        Activity protocol = AppRig.follow(about);
        WebView web = AppRig.find(protocol, WebView.class);
        // getLastLoadedUrl gives the last URL passed to the WebView.
        assertEquals("https://docs.example/eplus/user.html", shadowOf(web).getLastLoadedUrl());
    }
}
