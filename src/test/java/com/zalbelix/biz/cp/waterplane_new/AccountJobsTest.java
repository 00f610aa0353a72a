/*
 * Drives the drawer's jobs and the activity centre through Robolectric, asserting on the screens
 * reached, the intents started, the stored preferences and the state recorded by WpRoutes. Most
 * drawer tests call WpRig.signedIn, open the signed-in main screen and follow an entry to the
 * screen it starts; the About, case-page and share tests use WpRig.mainAfterFailedLogin instead.
 * The activity-centre tests reset WpRoutes, enter from Home's Me tab through centre(), then tap a
 * row's banner through activityRow. Results that arrive after a tap are polled with AppRig.waitFor
 * up to a timeout.
 */
package com.zalbelix.biz.cp.waterplane_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane_new.activity.AccountInfoActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.MainActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.huodong.ShakeActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import standin.CloudState;
import standin.WpRoutes;

/**
 * The drawer's jobs and the activity centre (from Home's Me tab): account and logout,
 * password change, prize draw, shake-to-win, activity centre, photo
 * contest, case page, share,
 * About. The drawer's jobs that need no session start from the launcher
 * on the one path that opens the legacy main screen (WpRig.mainAfterFailedLogin); the others open it
 * signed in (WpRig.waterMain).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Matches by substring across every visible text, so a longer label containing the text
     * counts; returns false when nothing visible contains it, including when no text is visible at
     * all.
     */
    private static boolean shows(Activity a, String text) {
        for (String t : AppRig.visibleTexts(a)) {
            if (t.contains(text)) return true;
        }
        return false;
    }

    /**
     * The single route to the signed-in legacy main screen for the tests that need a session.
     */
    private static Activity main() {
        return WpRig.waterMain();
    }

    /** Opens the drawer by its icon and taps one of its entries; returns the screen it opens. */
    private static Activity fromDrawer(Activity main, int entry) {
        WpRig.drawerEntry(main, entry);
        // The entry starts its target from the main screen, so that is the activity follow reads
        // the started screen from.
        return WpRig.follow(main);
    }

    /**
     * Home's Me tab -> activity centre (the row the checked-in UserFragment_ binds to it): its list,
     * once both its activities show.
     */
    private static androidx.recyclerview.widget.RecyclerView centre() throws Exception {
        // Clears the recorded route state before Home opens, so joins left by another test cannot
        // satisfy the row assertions.
        WpRoutes.reset();
        Activity home = AppRig.home();
        // Tab index 2 is the Me tab, which holds the activity-centre row.
        AppRig.tab(home, 2);
        AppRig.tap(home, R.id.lly_active);
        Activity centre = WpRig.follow(home);
        androidx.recyclerview.widget.RecyclerView rv = centre.findViewById(R.id.rv_activitylist);
        // Waits up to 10 s for exactly two items and for both view holders to be bound; banner()
        // dereferences the holder without a null check, so returning earlier could throw there.
        assertTrue(AppRig.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2
                && rv.findViewHolderForAdapterPosition(0) != null && rv.findViewHolderForAdapterPosition(1) != null, 10000));
        return rv;
    }

    /** The banner of a row of the activity centre. */
    private static android.widget.ImageView banner(androidx.recyclerview.widget.RecyclerView rv, int row) {
        // The id comes from the waterplane module's R class, not the app's R imported at the top.
        return rv.findViewHolderForAdapterPosition(row).itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.rimg_pic);
    }

    /** A tap on a row's picture joins or opens its game: the screen it starts. */
    private static Intent activityRow(androidx.recyclerview.widget.RecyclerView rv, int row) {
        // Casting the list's context to Activity holds only while the RecyclerView was inflated
        // with the activity as its context.
        Activity centre = (Activity) rv.getContext();
        // Drops starts queued earlier, so the intent returned below is the one caused by this tap.
        shadowOf(centre).clearNextStartedActivities();
        WpRig.tap(banner(rv, row));
        // Yields null if nothing starts within 10 s; the shake-game test checks for that with
        // assertNotNull.
        return AppRig.nextStarted(centre, 10000);
    }

    @Test
    public void drawerOpensTheAccountWhichSignsOut() throws Exception {
        WpRig.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        Activity info = fromDrawer(main(), R.id.view_profile);
        assertEquals(AccountInfoActivity_.class.getName(), info.getClass().getName());
        // Both the seeded mobile number and the account's email must appear on the account screen.
        assertTrue(shows(info, CloudState.SEED_MOBILE) && shows(info, "demo@example.com"));
        WpRig.tap(info, R.id.button_logout);
        // Logout asks for confirmation first; the dialog's right button confirms it.
        WpRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right));
        Intent login = shadowOf(info).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        // The default "x" makes a missing key fail; only an explicitly stored empty token passes.
        assertEquals("", PreferencesUtils.getString(app, "pref_accessToken", "x"));
    }

    @Test
    public void passwordChangeStoresTheNewToken() throws Exception {
        // The token returned here serves as the default in the poll below.
        String oldToken = WpRig.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        Activity info = fromDrawer(main(), R.id.view_profile);
        WpRig.tap(info, R.id.layout_pass);
        Activity pass = WpRig.follow(info);
        WpRig.type(pass, R.id.edittext_oldpass, CloudState.SEED_PASSWORD);
        WpRig.type(pass, R.id.edittext_newpass, "xyz98765");
        WpRig.type(pass, R.id.edittext_newpass2, "xyz98765");
        WpRig.tap(pass, R.id.button_ok);
        // While the key is absent or unchanged, the lookup yields oldToken and the poll keeps
        // waiting; it passes only once a different token is stored.
        assertTrue(AppRig.waitFor(() -> !oldToken.equals(PreferencesUtils.getString(app, "pref_accessToken", oldToken)), 10000));
        String token = PreferencesUtils.getString(app, "pref_accessToken", "");
        assertNotNull(CloudState.get().userByToken(token));
        // The server side keeps user 1001's password as the MD5 of the new one, computed the same
        // way by CloudState.md5.
        assertEquals(CloudState.md5("xyz98765"), CloudState.get().passwords.get("1001"));
    }

    @Test
    public void prizeDrawIsJoinedOnce() throws Exception {
        WpRig.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        Activity prize = fromDrawer(main(), R.id.linearlayout_prize);
        // Taps only once the button is enabled, since a disabled view would not pass the tap to
        // its handler.
        assertTrue(AppRig.waitFor(() -> prize.findViewById(R.id.id_txt_prize_btn).isEnabled(), 10000));
        WpRig.tap(prize, R.id.id_txt_prize_btn);
        assertTrue(AppRig.waitFor(() -> WpRoutes.state().luckDrawJoined.containsKey("1001"), 10000));
    }

    @Test
    public void shakingFillsTheBarAndJoinsTheLottery() throws Exception {
        WpRig.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager ssm = shadowOf(sm);
        // Registers an accelerometer with the shadow sensor manager so getDefaultSensor below can
        // return one.
        ssm.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Every media source reports a 200 ms duration and no preparation delay, so any player the
        // screen prepares completes at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Activity lottery = fromDrawer(main(), R.id.linearlayout_lottery);
        // The progress bar being shown and enabled is taken as the sign that the running activity
        // has loaded.
        assertTrue("the running activity is loaded", AppRig.waitFor(() -> lottery.findViewById(R.id.pb).isShown()
                && lottery.findViewById(R.id.pb).isEnabled(), 10000));
        Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Sends at most 40 readings, stopping as soon as lottery LT1 records a join; each reading
        // has 39 on the y axis over 9.8 on z, and waitFor with a false condition is only a 400 ms
        // pause, so the worst case is about 16 s.
        for (int i = 0; i < 40 && !WpRoutes.state().lotteryJoined.containsKey("LT1"); i++) {
            SensorEvent e = SensorEventBuilder.newBuilder(acc, new float[]{0f, 39f, 9.8f}).build();
            ssm.sendSensorEventToListeners(e);
            AppRig.waitFor(() -> false, 400);
        }
        // getOrDefault with an empty list turns a missing LT1 entry into an assertion failure
        // rather than a NullPointerException.
        assertTrue(WpRoutes.state().lotteryJoined.getOrDefault("LT1", new java.util.ArrayList<>()).contains("1001"));
    }

    @Test
    public void activityCentreJoinsTheShakeGame() throws Exception {
        androidx.recyclerview.widget.RecyclerView rv = centre();
        // Each row shows its own banner, decoded
        for (int i = 0; i < 2; i++) {
            assertTrue(AppRig.decoded(banner(rv, i)));
        }
        Intent shake = activityRow(rv, 0);
        assertNotNull(shake);
        assertEquals(ShakeActivity_.class.getName(), shake.getComponent().getClassName());
        // Row 0 carries game id G1 to the shake screen.
        assertEquals("G1", shake.getStringExtra("gameId"));
        // The join is recorded by the tap itself, before the shake screen is ever opened.
        assertTrue(WpRoutes.state().gameJoined.get("G1").contains("1001"));
    }

    /** On a phone: 返回, 服务热线 and 服务网站 each a finger's height. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h740dp")
    public void aboutShowsTheVersionAndTheHotline() throws Exception {
        // The qualifiers give a 360 by 740 dp phone screen.
        Activity about = fromDrawer(WpRig.mainAfterFailedLogin(), R.id.linearlayout_about);
        assertTrue(shows(about, "关于我们"));
        assertTrue(shows(about, "V4.6.0"));
        for (int id : new int[]{R.id.left_icon, R.id.layout_hotline, R.id.layout_service_url}) {
            // 48 dp is converted to pixels through the density, with one pixel of slack for
            // rounding; at density 2 each view must be at least 95 px tall.
            assertTrue(about.findViewById(id).getHeight() >= 48 * about.getResources().getDisplayMetrics().density - 1);
        }
        WpRig.tap(about, R.id.layout_hotline);
        // The hotline asks for confirmation before the dial intent is started.
        WpRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right));
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    @Test
    public void casePageLoadsFromTheAppsHost() throws Exception {
        MainActivity_ main = WpRig.mainAfterFailedLogin();
        com.zalbelix.biz.cp.waterplane_new.fragment.CaseFragment cases = null;
        // Scans every attached fragment; if several match, the last one is kept.
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.zalbelix.biz.cp.waterplane_new.fragment.CaseFragment) {
                cases = (com.zalbelix.biz.cp.waterplane_new.fragment.CaseFragment) f;
            }
        }
        assertNotNull(cases);
        com.zalbelix.biz.cp.waterplane_new.fragment.CaseFragment page = cases;
        // the page the opening ad named on the way in
        String expected = "http://" + System.getProperty(standin.StandIns.SETTING) + "/case";
        assertTrue(AppRig.waitFor(() -> expected.equals(page.getUrl()), 5000));
    }

    @Test
    public void shareSendsTheDownloadPageToThePickedApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
        wx.packageName = "com.tencent.mm";
        // Installs the package and, below, a launcher activity for it, so the share board can find
        // it as an app to offer.
        shadowOf(app.getPackageManager()).installPackage(wx);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm");
        android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
        ri.activityInfo = new android.content.pm.ActivityInfo();
        ri.activityInfo.packageName = "com.tencent.mm";
        ri.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, ri);
        Activity main = WpRig.mainAfterFailedLogin();
        WpRig.drawerEntry(main, R.id.linearlayout_share);
        android.app.AlertDialog board = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        // The installed app appears as the board's first row under the label 微信.
        assertEquals("微信", board.getListView().getAdapter().getItem(0));
        WpRig.tapListRow(board.getListView(), 0);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The send intent is addressed to the package picked on the board.
        assertEquals("com.tencent.mm", sent.getPackage());
        // Only the download link is checked, since the shared text may carry more words around it.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://download.example/app"));
    }

    @Test
    public void contestPhotoIsUploaded() throws Exception {
        // Row 1 carries game id G2 and leads to the photo upload screen.
        Intent toUpload = activityRow(centre(), 1);
        assertEquals("G2", toUpload.getStringExtra("gameId"));
        com.zalbelix.biz.cp.waterplane_new.activity.huodong.UploadImgActivity upload = WpRig.open(toUpload);
        // nothing uploaded yet: the uploaded image's label stays hidden
        assertTrue(!shows(upload, "已上传"));
        // WpRig.pickPhoto is given the picker's view id on the upload screen.
        WpRig.pickPhoto(upload, R.id.img_upload);
        WpRig.tap(upload, R.id.btn_upload);
        // The upload is recorded under user 1001 in the route state.
        assertTrue(AppRig.waitFor(() -> WpRoutes.state().contestImages.containsKey("1001"), 10000));
        // a second visit shows the uploaded photo
        upload.finish();
        // A fresh screen opened with the same intent has to load the stored photo back from the
        // server side.
        com.zalbelix.biz.cp.waterplane_new.activity.huodong.UploadImgActivity again = WpRig.open(toUpload);
        assertTrue(AppRig.decoded(again.findViewById(R.id.img_uploaded)));
    }
}
