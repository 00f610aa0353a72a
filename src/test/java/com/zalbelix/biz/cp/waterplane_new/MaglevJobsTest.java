package com.zalbelix.biz.cp.waterplane_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.ViewStar;
import com.zalbelix.biz.cp.waterplane.view.MyViewPager;
import com.zalbelix.biz.cp.waterplane_new.activity.ExpireActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.MaglevMainActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.MainActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.RecordActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.RemoteControlActivity_;
import com.zalbelix.biz.cp.waterplane_new.module.comment.CommentListActivity_;
import com.zalbelix.biz.cp.waterplane_new.module.score.ScoreActivity_;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.WpRoutes;

/**
 * The maglev chiller jobs, from the main screen's device tab and the screens it opens:
 * wp-6 list, wp-7 real-time state, wp-8 remote command, wp-9 faults, wp-10 energy, wp-11 device
 * info, wp-12 comments, wp-13 rating, wp-14 operation log, and the licence (net card) expiry.
 */
@RunWith(RobolectricTestRunner.class)
public class MaglevJobsTest {

    private static boolean shows(Activity a, String text) {
        for (String t : AppRig.visibleTexts(a)) {
            if (t.contains(text)) return true;
        }
        return false;
    }

    /** The device tab's list, loaded by a pull; a tap on the first chiller opens its screen. */
    private static Intent chillerFromList() throws Exception {
        MainActivity_ main = Robolectric.buildActivity(MainActivity_.class).setup().get();
        ((MyViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(3);
        PtrClassicFrameLayout ptr = main.findViewById(R.id.ptr_frame);
        java.lang.reflect.Field handler = in.srain.cube.views.ptr.PtrFrameLayout.class.getDeclaredField("mPtrHandler");
        handler.setAccessible(true);
        ((in.srain.cube.views.ptr.PtrHandler) handler.get(ptr)).onRefreshBegin(ptr);
        assertTrue(AppRig.waitFor(() -> shows(main, "1#磁悬浮机组"), 10000));
        shadowOf(main).clearNextStartedActivities();
        assertTrue(WpRig.tapText(main, "1#磁悬浮机组"));
        return shadowOf(main).getNextStartedActivity();
    }

    private static Activity openMaglev() throws Exception {
        return AppRig.open(chillerFromList());
    }

    @Test
    public void deviceTabListsTheChillersAndOpensOne() throws Exception {
        WpRig.signedIn();
        Intent maglev = chillerFromList();
        assertNotNull(maglev);
        assertEquals(MaglevMainActivity_.class.getName(), maglev.getComponent().getClassName());
        assertEquals("CXF001", maglev.getStringExtra("deviceId"));
    }

    @Test
    public void chillerScreenShowsStateFaultsEnergyAndInfo() throws Exception {
        WpRig.signedIn();
        Activity maglev = openMaglev();
        // wp-7: real-time state (COP 5.8)
        assertTrue(AppRig.waitFor(() -> shows(maglev, "5.8"), 10000));
        MyViewPager pager = maglev.findViewById(R.id.vp_maglev);
        // wp-9: faults of the last 7 days
        pager.setCurrentItem(1);
        assertTrue(AppRig.waitFor(() -> shows(maglev, "冷却水流量低"), 10000));
        // wp-10: energy totals of the day
        pager.setCurrentItem(2);
        assertTrue(AppRig.waitFor(() -> maglev.findViewById(R.id.textview_sum_power).isShown()
                && ((android.widget.TextView) maglev.findViewById(R.id.textview_sum_power)).getText().length() > 0, 10000));
        // wp-11: device info
        pager.setCurrentItem(3);
        assertTrue(AppRig.waitFor(() -> shows(maglev, "BC0001"), 10000));
    }

    @Test
    public void remoteCommandTurnsTheChillerOffAndIsLogged() throws Exception {
        WpRig.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        // wp-8: the real-time screen's control icon opens the control with the state it shows
        Activity maglev = openMaglev();
        assertTrue(AppRig.waitFor(() -> shows(maglev, "5.8"), 10000));
        shadowOf(maglev).clearNextStartedActivities();
        maglev.findViewById(R.id.iv_ctrl).performClick();
        Intent toControl = shadowOf(maglev).getNextStartedActivity();
        assertEquals(RemoteControlActivity_.class.getName(), toControl.getComponent().getClassName());
        Activity control = AppRig.open(toControl);
        // the seeded 7.0 degrees, two steps up
        AppRig.tap(control, R.id.imagebutton_right);
        AppRig.tap(control, R.id.imagebutton_right);
        AppRig.tap(control, R.id.button_onoff);
        AppRig.tap(control, R.id.textview_right);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right).performClick();
        JsonObject device = WpRoutes.state().devices.get("CXF001");
        assertTrue(AppRig.waitFor(() -> "0".equals(device.get("status").getAsString()), 10000));
        assertEquals("7.2", device.get("setTemp").getAsString());

        // wp-14: the command shows in the operation log
        Activity record = AppRig.open(RecordActivity_.intent(app).get());
        assertTrue(AppRig.waitFor(() -> shows(record, "1#磁悬浮机组"), 10000));
        android.widget.ListView list = AppRig.find(record, android.widget.ListView.class);
        list.setSelection(list.getCount() - 1); // scrolled down to the oldest
        assertTrue(AppRig.waitFor(() -> shows(record, "制冷  7.2℃"), 10000));
    }

    @Test
    public void commentsAndRatingOfTheUnit() throws Exception {
        WpRig.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        // wp-12: the unit's comments; a new one is posted and listed
        Activity comments = AppRig.open(CommentListActivity_.intent(app).innerCode("U001").get());
        assertTrue(AppRig.waitFor(() -> shows(comments, "运行很稳定"), 10000));
        ((EditText) comments.findViewById(R.id.edt_send_content)).setText("制冷效果好");
        AppRig.tap(comments, R.id.tv_send_comt);
        assertTrue(AppRig.waitFor(() -> WpRoutes.state().comments.size() == 2, 10000));
        assertEquals("制冷效果好", WpRoutes.state().comments.get(1).get("content").getAsString());
        assertTrue("the list is loaded again with the new comment", AppRig.waitFor(() -> shows(comments, "评论(2)"), 10000));

        // wp-13: four star scores
        Activity score = AppRig.open(ScoreActivity_.intent(app).innerCode("U001").get());
        for (int id : new int[]{R.id.starBar_sum, R.id.starBar_use, R.id.starBar_installation, R.id.starBar_service}) {
            ((ViewStar) score.findViewById(id)).setStarMark(4);
        }
        AppRig.tap(score, R.id.btn_submit);
        assertTrue(AppRig.waitFor(() -> WpRoutes.state().scores.containsKey("U001"), 10000));
        List<JsonObject> s = WpRoutes.state().scores.get("U001");
        assertEquals("4", s.get(0).get("score1").getAsString());
    }

    @Test
    public void expiredNetCardOpensTheExpiryNoticeOnly() throws Exception {
        WpRig.signedIn();
        Activity maglev = openMaglev();
        AppRig.waitFor(() -> shows(maglev, "5.8"), 10000);
        shadowOf(maglev).clearNextStartedActivities();
        maglev.findViewById(R.id.tv_last_time).performClick();
        Intent expire = shadowOf(maglev).getNextStartedActivity();
        assertNotNull(expire);
        assertEquals(ExpireActivity_.class.getName(), expire.getComponent().getClassName());
        Activity notice = AppRig.open(expire.putExtra("imuSerialCode", "IMU0001"));
        assertTrue(shows(notice, "许可已过期"));
        assertTrue(shows(notice, "IMU0001"));
        AppRig.tap(notice, R.id.left_icon);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(notice).getResultCode());
        assertTrue(notice.isFinishing());
    }
}
