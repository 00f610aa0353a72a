package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.MsgCenterActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.MsgDialogActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.jpush.EnergyReportDialogActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.jpush.OtaAutoDialogActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.jpush.OtaHandDialogActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.jpush.OtaInDialogActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.jpush.OtaUndoDialogActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.jpush.ShopMsgDialogActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.FunctionModuleUtil;
import com.zalbelix.biz.cp.market_new.MktRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import standin.CloudState;
import standin.HeatPumpUnits;
import standin.PushServer;

/** The heat-pump home and the push dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PumpAndPushJobsTest {

    /** Home switched to heat pumps on the Me tab, as a user does. */
    static Activity pumpHome() throws Exception {
        Activity home = AppRig.home();
        // The predicate never becomes true, so the call waits out its whole 1000 ms timeout and
        // its false result is discarded.
        AppRig.waitFor(() -> false, 1000); // Home's one-time guide settles first
        AppRig.tab(home, 2);
        AppRig.tap(home, R.id.lly_change);
        android.view.View pop = AppRig.popup().getContentView();
        // Picking the central option and confirming makes Home host HeatPumpFragment; the 10 s
        // wait covers the time the switch takes.
        AppRig.tap(pop, R.id.tv_central);
        AppRig.tap(pop, R.id.btn_confirm);
        assertTrue(AppRig.waitFor(() -> AppRig.fragment(home, HeatPumpFragment.class) != null, 10000));
        return home;
    }

    /** In heat-pump mode Home lists the pump project's units. */
    @Test
    public void pumpHomeListsUnits() throws Exception {
        Activity home = pumpHome();
        AppRig.assertShows(home, "热泵示范项目");
        AppRig.assertShows(home, "1号热泵");
    }

    /** A pump unit opens its system screen, and its control pop sets the unit to cooling. */
    @Test
    public void pumpUnitControlledFromItsSystem() throws Exception {
        Activity home = pumpHome();
        AppRig.assertShows(home, "1号热泵");
        AppRig.tapRowWith(home.findViewById(R.id.rv_system_list), "1号热泵");
        Activity system = AppRig.follow(home);
        AppRig.assertShows(system, "1号热泵");
        AppRig.assertShows(system, "45");
        // textsOf gives the row's visible texts in order: caption, value, unit.
        assertEquals(java.util.Arrays.asList("进水温度", "40", "℃"), AppRig.textsOf(system.findViewById(R.id.rl_in)));
        assertEquals(java.util.Arrays.asList("设定回水温度", "45", "℃"), AppRig.textsOf(system.findViewById(R.id.rl_container)));
        // loaded and at the top: no loading image, no scrolled-down tab bar
        assertFalse(system.findViewById(R.id.giv_load).isShown() || system.findViewById(R.id.tv_title_time).isShown());

        AppRig.tap(system, R.id.btn_control);
        android.view.View pop = AppRig.popup().getContentView();
        MktRig.assertPanel(pop);
        assertTrue(AppRig.textsOf(pop).containsAll(java.util.Arrays.asList("开关机", "模式", "设定回水温度")));
        AppRig.tap(pop, R.id.rb_cloud);
        AppRig.tap(pop, R.id.btn_control_save);
        assertTrue(AppRig.waitFor(() -> "Cold".equals(HeatPumpUnits.unit("HP0001-1").controllerModel), 10000));
        // The system screen redraws with the cooling figure 12.0 once the command has gone
        // through.
        AppRig.assertShows(system, "12.0");
    }

    /**
     * Each kind of push opens its dialog, and its buttons act: a plain message leads to the
     * message centre, a shop or energy message closes, a manual upgrade is confirmed with the server.
     */
    @Test
    public void pushesOpenTheirDialogs() throws Exception {
        AppRig.home();
        // Every push below is addressed to this alias, so it reaches this app; push returns true
        // for each one the test expects delivered.
        String alias = PushServer.aliasOf(RuntimeEnvironment.getApplication());
        assertTrue(PushServer.push(alias, "通知", "1号系统 E7 通信故障", "{}"));
        Activity plain = AppRig.open(started(MsgDialogActivity.class));
        AppRig.assertShows(plain, "1号系统 E7 通信故障");
        assertReads(plain, new int[]{R.id.tv_content}, new int[]{R.id.tv_cancel, R.id.tv_look});
        AppRig.tap(plain, R.id.tv_look);
        assertNotNull(started(MsgCenterActivity.class));

        // The extras choose the dialog: evenType "1" opens the shop dialog and "2" the energy
        // dialog, while taskId with status "1" or "0" opens an OTA dialog.
        assertTrue(PushServer.push(alias, "订单通知", "您的订单已发货", "{\"evenType\":\"1\"}"));
        Activity shop = AppRig.open(started(ShopMsgDialogActivity.class));
        AppRig.assertShows(shop, "订单通知");
        AppRig.assertShows(shop, "您的订单已发货");
        assertReads(shop, new int[]{R.id.tv_title}, new int[]{R.id.tv_content}, new int[]{R.id.tv_cancel, R.id.tv_look});
        AppRig.tap(shop, R.id.tv_cancel);
        assertTrue(shop.isFinishing());

        assertTrue(PushServer.push(alias, "能耗报告", "上月能耗报告已生成", "{\"evenType\":\"2\"}"));
        Activity energy = AppRig.open(started(EnergyReportDialogActivity.class));
        // The energy dialog shows its own heading, not the pushed title.
        AppRig.assertShows(energy, "能耗系统通知");
        AppRig.tap(energy, R.id.bt_close);
        assertTrue(energy.isFinishing());

        assertTrue(PushServer.push(alias, "系统升级", "1号系统正在自动升级到 V1.4.0", "{\"taskId\":\"1\",\"status\":\"1\"}"));
        Activity auto = AppRig.open(started(OtaAutoDialogActivity.class));
        AppRig.assertShows(auto, "1号系统正在自动升级到 V1.4.0");
        assertReads(auto, new int[]{R.id.tv_update_info}, new int[]{R.id.bt_update});
        AppRig.tap(auto, R.id.bt_update);
        assertTrue(auto.isFinishing());

        // a waiting upgrade starts on the server; one already done says so
        CloudState.get().otaTasks.add(CloudState.obj("taskId", "7", "imuCode", "IMU0001", "status", "5"));
        // Each pair is {taskId, status expected afterwards}. Task 1 moves to "2" on the server and
        // leads to OtaInDialogActivity; task 7, stored above with status "5", keeps it and leads
        // to OtaUndoDialogActivity.
        for (String[] task : new String[][]{{"1", "2"}, {"7", "5"}}) {
            assertTrue(PushServer.push(alias, "系统升级", "系统有新版本 V1.4.0", "{\"taskId\":\"" + task[0] + "\",\"status\":\"0\"}"));
            Activity hand = AppRig.open(started(OtaHandDialogActivity.class));
            AppRig.assertShows(hand, "系统有新版本 V1.4.0");
            assertReads(hand, new int[]{R.id.tv_update_info}, new int[]{R.id.bt_cancel, R.id.bt_update});
            AppRig.tap(hand, R.id.bt_update);
            Activity next = AppRig.open(started(task[1].equals("5") ? OtaUndoDialogActivity.class : OtaInDialogActivity.class));
            assertEquals(task[1], CloudState.str(CloudState.find(CloudState.get().otaTasks, "taskId", task[0]), "status"));
            AppRig.assertShows(next, task[1].equals("5") ? "系统已更新" : "系统更新中");
            assertReads(next, new int[]{R.id.tv_content}, new int[]{R.id.bt_sure});
            AppRig.tap(next, R.id.bt_sure);
            assertTrue(next.isFinishing());
        }
    }

    /** A push screen reads its words on their panel, then its buttons; two in a row take half the row each. */
    private static void assertReads(Activity a, int[]... rows) {
        AppRig.assertReadsInOrder(a, rows);
        // rows[0][0] is the first text in reading order; its parent view must be drawn as a panel.
        MktRig.assertPanel((android.view.View) a.findViewById(rows[0][0]).getParent());
        int[] buttons = rows[rows.length - 1];
        for (int id : buttons) {
            // The last row holds the buttons, and each one must be its parent's width divided by
            // their count, within 1 px. For example, with a 300 px parent and two buttons, each
            // must be 149 to 151 px wide.
            assertEquals(((android.view.View) a.findViewById(id).getParent()).getWidth() / buttons.length, a.findViewById(id).getWidth(), 1f);
        }
    }

    /** The next screen of that class the app starts, within 10 s. */
    private static Intent started(Class<?> screen) {
        // A one-element array lets the lambda hand the match back, since it cannot assign a local
        // variable.
        Intent[] found = new Intent[1];
        AppRig.waitFor(() -> {
            // Each poll drains every queued start and keeps the last match. Starts of other
            // classes are consumed here, so a later call cannot find them.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        }, 10000);
        // found[0] stays null if no matching start arrives within 10 s, because the waitFor result
        // is not checked.
        return found[0];
    }
}
