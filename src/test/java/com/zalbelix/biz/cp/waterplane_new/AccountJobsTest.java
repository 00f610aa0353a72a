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
import android.widget.EditText;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.view.MyViewPager;
import com.zalbelix.biz.cp.waterplane_new.activity.AboutActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.AccountInfoActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.LotteryActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.MainActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.PassModifyActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.PrizeActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.huodong.ShakeActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
 * The drawer's jobs and the activity tab: wp-15 account and logout, wp-16 password change,
 * wp-19 prize draw, wp-20 shake-to-win, wp-21 activity centre, wp-22 photo contest, wp-23 case
 * page, wp-24 share,
 * wp-29 about.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static boolean shows(Activity a, String text) {
        for (String t : AppRig.visibleTexts(a)) {
            if (t.contains(text)) return true;
        }
        return false;
    }

    @Test
    public void drawerOpensTheAccountWhichSignsOut() throws Exception {
        WpRig.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.getWindow().getDecorView().findViewById(R.id.view_profile).performClick();
        Intent account = shadowOf(main).getNextStartedActivity();
        assertEquals(AccountInfoActivity_.class.getName(), account.getComponent().getClassName());
        Activity info = AppRig.open(account);
        assertTrue(shows(info, CloudState.SEED_MOBILE) && shows(info, "demo@example.com"));
        AppRig.tap(info, R.id.button_logout);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        Intent login = shadowOf(info).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        assertEquals("", PreferencesUtils.getString(app, "pref_accessToken", "x"));
    }

    @Test
    public void passwordChangeStoresTheNewToken() throws Exception {
        String oldToken = WpRig.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        Activity pass = AppRig.open(PassModifyActivity_.intent(app).get());
        ((EditText) pass.findViewById(R.id.edittext_oldpass)).setText(CloudState.SEED_PASSWORD);
        ((EditText) pass.findViewById(R.id.edittext_newpass)).setText("xyz98765");
        ((EditText) pass.findViewById(R.id.edittext_newpass2)).setText("xyz98765");
        AppRig.tap(pass, R.id.button_ok);
        assertTrue(AppRig.waitFor(() -> !oldToken.equals(PreferencesUtils.getString(app, "pref_accessToken", oldToken)), 10000));
        String token = PreferencesUtils.getString(app, "pref_accessToken", "");
        assertNotNull(CloudState.get().userByToken(token));
        assertEquals(CloudState.md5("xyz98765"), CloudState.get().passwords.get("1001"));
    }

    @Test
    public void prizeDrawIsJoinedOnce() throws Exception {
        WpRig.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        Activity prize = AppRig.open(PrizeActivity_.intent(app).get());
        assertTrue(AppRig.waitFor(() -> prize.findViewById(R.id.id_txt_prize_btn).isEnabled(), 10000));
        AppRig.tap(prize, R.id.id_txt_prize_btn);
        assertTrue(AppRig.waitFor(() -> WpRoutes.state().luckDrawJoined.containsKey("1001"), 10000));
    }

    @Test
    public void shakingFillsTheBarAndJoinsTheLottery() throws Exception {
        WpRig.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager ssm = shadowOf(sm);
        ssm.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(200, 0));
        Activity lottery = AppRig.open(LotteryActivity_.intent(app).get());
        assertTrue("the running activity is loaded", AppRig.waitFor(() -> lottery.findViewById(R.id.pb).isShown()
                && lottery.findViewById(R.id.pb).isEnabled(), 10000));
        Sensor acc = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        for (int i = 0; i < 40 && !WpRoutes.state().lotteryJoined.containsKey("LT1"); i++) {
            SensorEvent e = SensorEventBuilder.newBuilder(acc, new float[]{0f, 39f, 9.8f}).build();
            ssm.sendSensorEventToListeners(e);
            AppRig.waitFor(() -> false, 400);
        }
        assertTrue(WpRoutes.state().lotteryJoined.getOrDefault("LT1", new java.util.ArrayList<>()).contains("1001"));
    }

    @Test
    public void activityCentreJoinsTheShakeGame() throws Exception {
        WpRig.signedIn();
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ((MyViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(2);
        androidx.recyclerview.widget.RecyclerView rv = main.findViewById(R.id.rv_activitylist);
        assertTrue(AppRig.waitFor(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 2
                && rv.findViewHolderForAdapterPosition(0) != null, 10000));
        shadowOf(main).clearNextStartedActivities();
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.rimg_pic).performClick();
        Intent shake = AppRig.nextStarted(main, 10000);
        assertNotNull(shake);
        assertEquals(ShakeActivity_.class.getName(), shake.getComponent().getClassName());
        assertEquals("G1", shake.getStringExtra("gameId"));
        assertTrue(WpRoutes.state().gameJoined.get("G1").contains("1001"));
    }

    @Test
    public void aboutShowsTheVersionAndTheHotline() throws Exception {
        WpRig.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        Activity about = AppRig.open(AboutActivity_.intent(app).get());
        assertTrue(shows(about, "关于我们"));
        assertTrue(shows(about, "V"));
        AppRig.tap(about, R.id.layout_hotline);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        Intent dial = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    @Test
    public void casePageLoadsFromTheAppsHost() throws Exception {
        WpRig.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(app, "pref_case", "/haierV3/case/index.html");
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        com.zalbelix.biz.cp.waterplane_new.fragment.CaseFragment cases = null;
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.zalbelix.biz.cp.waterplane_new.fragment.CaseFragment) {
                cases = (com.zalbelix.biz.cp.waterplane_new.fragment.CaseFragment) f;
            }
        }
        assertNotNull(cases);
        com.zalbelix.biz.cp.waterplane_new.fragment.CaseFragment page = cases;
        String expected = "http://" + System.getProperty(standin.StandIns.SETTING) + "/haierV3/case/index.html";
        assertTrue(AppRig.waitFor(() -> expected.equals(page.getUrl()), 5000));
    }

    @Test
    public void shareSendsTheDownloadPageToThePickedApp() throws Exception {
        WpRig.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        android.content.pm.PackageInfo wx = new android.content.pm.PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wx);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm");
        android.content.pm.ResolveInfo ri = new android.content.pm.ResolveInfo();
        ri.activityInfo = new android.content.pm.ActivityInfo();
        ri.activityInfo.packageName = "com.tencent.mm";
        ri.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launch, ri);
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        main.getWindow().getDecorView().findViewById(R.id.linearlayout_share).performClick();
        android.app.AlertDialog board = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(board.isShowing());
        shadowOf(board).clickOnItem(0);
        Intent sent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mm", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("http://download.example/app"));
    }

    @Test
    public void contestPhotoIsUploaded() throws Exception {
        WpRig.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        java.io.File photo = java.io.File.createTempFile("contest", ".jpg");
        java.nio.file.Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        com.zalbelix.biz.cp.waterplane_new.activity.huodong.UploadImgActivity upload =
                AppRig.open(com.zalbelix.biz.cp.waterplane_new.activity.huodong.UploadImgActivity_.intent(app).gameId("G2").get());
        // the picked (and compressed) photo, as TakePhoto hands it back
        org.devio.takephoto.model.TImage image = org.devio.takephoto.model.TImage.of(photo.getPath(),
                org.devio.takephoto.model.TImage.FromType.OTHER);
        image.setCompressPath(photo.getPath());
        upload.takeSuccess(org.devio.takephoto.model.TResult.of(image));
        AppRig.tap(upload, R.id.btn_upload);
        assertTrue(AppRig.waitFor(() -> WpRoutes.state().contestImages.containsKey("1001"), 10000));
    }
}
