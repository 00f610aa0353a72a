package com.zalbelix.biz.cp.cloudplatformandroid.model.monitor;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.ChartPage;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.MktRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudState;

/** The fault list and a system's unit control, from Home's monitoring card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MonitorJobsTest {

    private static Activity monitor() throws Exception {
        Activity home = AppRig.home();
        AppRig.tap(home, R.id.rl_monitor);
        Activity monitor = AppRig.follow(home);
        assertTrue(AppRig.shows(monitor, "1号系统"));
        return monitor;
    }

    /** The fault count opens the fault list, a fault its detail, the detail its system. */
    @Test
    public void faultListOpensTheFaultAndItsSystem() throws Exception {
        Activity monitor = monitor();
        AppRig.tap(monitor, R.id.tv_fault_num);
        Activity list = AppRig.follow(monitor);
        AppRig.tapRowWith(list.findViewById(R.id.rv_error), "1号系统");
        Activity detail = AppRig.follow(list);
        assertTrue(AppRig.shows(detail, "E7"));
        assertTrue(AppRig.shows(detail, "滨江大厦"));
        assertTrue(AppRig.shows(detail, "通信线松动"));
        assertEquals(java.util.Arrays.asList("故障原因", "通信线松动"), AppRig.textsOf(detail.findViewById(R.id.ll_reason)));
        AppRig.tap(detail, R.id.tv_system);
        Activity info = AppRig.follow(detail);
        assertTrue(info instanceof MonitorInfoActivity);
        assertTrue(AppRig.shows(info, "1号系统"));
    }

    /** A system's five faults, one full page, stay listed under their title; its footer says there are no more. */
    @Test
    public void systemFaultsOfOneFullPageStayListed() throws Exception {
        Activity monitor = monitor();
        for (int i = 2; i <= 5; i++) {
            com.google.gson.JsonObject fault = CloudState.get().faults.get(0).deepCopy();
            fault.addProperty("faultDefinition", "E" + i);
            CloudState.get().faults.add(fault);
        }
        AppRig.tapRowWith(monitor.findViewById(R.id.rv_monitor_list), "1号系统");
        Activity info = AppRig.follow(monitor);
        AppRig.assertShows(info, "E5");
        AppRig.tap(info, R.id.lly_foot_load);
        AppRig.waitFor(() -> !info.findViewById(R.id.tv_error_title).isShown(), 3000);
        assertTrue(info.findViewById(R.id.tv_error_title).isShown());
        AppRig.assertShows(info, "暂无数据");
    }

    /** A system's running time is the hours since its units were switched on; switched off and on again, it starts anew. */
    @Test
    public void systemsShowTheirHoursOn() throws Exception {
        Activity home = AppRig.home();
        AppRig.tap(home, R.id.rl_monitor);
        Activity monitor = AppRig.follow(home);
        assertEquals("5h", runTime(monitor, "1号系统"));
        assertEquals("3h", runTime(monitor, "2号系统"));
        Activity control = systemControl(monitor);
        for (int id : new int[]{R.id.lly_off, R.id.lly_open}) {
            AppRig.tap(control, id);
            assertTrue(AppRig.waitFor(() -> AppRig.popup() != null && AppRig.popup().isShowing(), 10000));
            AppRig.tap(AppRig.popup().getContentView(), R.id.tv_next);
            long want = id == R.id.lly_open ? 1 : 0;
            assertTrue(AppRig.waitFor(() -> on("101室空调") == want, 10000));
            // the answer reaches the screen and closes the pop before the next switch opens it again
            assertTrue(AppRig.waitFor(() -> !AppRig.popup().isShowing(), 10000));
        }
        AppRig.tap(home, R.id.rl_monitor);
        Activity again = AppRig.follow(home);
        assertEquals("0h", runTime(again, "1号系统"));
        assertEquals("3h", runTime(again, "2号系统"));
    }

    /**
     * A system's seven days read the hours it ran each day, its runs split at midnight (UTC, as the records),
     * and 2.5 kWh an hour beside them; a switch-off keeps both.
     */
    @Test
    public void systemChartShowsTheHoursOfEachDay() throws Exception {
        Activity monitor = monitor();
        long now = System.currentTimeMillis(), midnight = now / 86400_000L * 86400_000L;
        // 101室空调 (1号系统) runs since two hours before midnight, 201室空调 (2号系统) since midnight
        CloudState.find(CloudState.get().inners, "machineRemarks", "101室空调").addProperty("switchOnTime", midnight - 2 * 3600_000L);
        CloudState.find(CloudState.get().inners, "machineRemarks", "201室空调").addProperty("switchOnTime", midnight);
        double today = (now - midnight) / 3600_000L; // whole hours of today
        java.util.List<Double> first = java.util.Arrays.asList(6.0, 4.0, 9.0, 0.0, 5.0, 7.0 + 2, today);
        java.util.List<Double> second = java.util.Arrays.asList(2.0, 8.0, 3.0, 3.0, 0.0, 10.0, today);
        assertEquals(first, hoursRun(monitor, "1号系统"));
        assertEquals(second, hoursRun(monitor, "2号系统"));
        assertEquals(kwh(first), seven(monitor, "1号系统", "powerConsumption", "powerConsumption"));
        assertEquals(kwh(second), seven(monitor, "2号系统", "powerConsumption", "powerConsumption"));
        AppRig.tap(systemControl(monitor), R.id.lly_off);
        AppRig.waitFor(() -> AppRig.popup() != null && AppRig.popup().isShowing(), 5000);
        AppRig.tap(AppRig.popup().getContentView(), R.id.tv_next);
        assertTrue(AppRig.waitFor(() -> on("101室空调") == 0, 10000));
        assertEquals("each day keeps the hours it ran", first, hoursRun(monitor, "1号系统"));
        assertEquals("and the energy it used", kwh(first), seven(monitor, "1号系统", "powerConsumption", "powerConsumption"));
    }

    /** The energy of hours run, at 2.5 kWh an hour. */
    private static java.util.List<Double> kwh(java.util.List<Double> hours) {
        return hours.stream().map(h -> h * 2.5).collect(java.util.stream.Collectors.toList());
    }

    /** The hours run on each of a system's seven days, as the chart on its monitoring screen reads them. */
    private static java.util.List<Double> hoursRun(Activity monitor, String system) throws Exception {
        return seven(monitor, system, "runTime", "data");
    }

    /** A figure (key) of each of a system's seven days in the chart's list, as its monitoring screen reads them. */
    private static java.util.List<Double> seven(Activity monitor, String system, String list, String key) throws Exception {
        AppRig.tapRowWith(monitor.findViewById(R.id.rv_monitor_list), system);
        Activity info = AppRig.follow(monitor);
        java.util.List<Double> days = new java.util.ArrayList<>();
        for (com.google.gson.JsonElement d : ChartPage.figures(AppRig.find(info, WebView.class)).getAsJsonArray(list)) {
            days.add(d.getAsJsonObject().get(key).getAsDouble());
        }
        return days;
    }

    private static String runTime(Activity monitor, String system) {
        return ((TextView) AppRig.rowWith(monitor.findViewById(R.id.rv_monitor_list), system).findViewById(R.id.tv_run_time)).getText().toString();
    }

    /** The unit control screen of 1号系统, from the monitoring list. */
    private static Activity systemControl(Activity monitor) throws Exception {
        AppRig.tapRowWith(monitor.findViewById(R.id.rv_monitor_list), "1号系统");
        Activity info = AppRig.follow(monitor);
        AppRig.assertShows(info, "暂无数据"); // the one page of faults is loaded
        assertFalse(AppRig.visibleTexts(info).contains("点击加载更多"));
        AppRig.waitFor(() -> info.findViewById(R.id.btn_look_all) != null, 5000);
        AppRig.tap(info, R.id.btn_look_all);
        Activity control = AppRig.follow(info);
        assertTrue(AppRig.shows(control, "101室空调"));
        return control;
    }

    /** A system's "all off" counts its units that are on (its question above 取消 and 确定, apart) and turns off those, and no other. */
    @Test
    public void systemControlTurnsItsUnitsOff() throws Exception {
        Activity control = systemControl(monitor());
        CloudState.find(CloudState.get().inners, "machineRemarks", "201室新风").addProperty("switchStatus", 1);
        AppRig.tap(control, R.id.lly_off);
        AppRig.waitFor(() -> AppRig.popup() != null && AppRig.popup().isShowing(), 5000);
        AppRig.assertReadsInOrder(AppRig.popupLaidOut(control), new int[]{R.id.tv_message}, new int[]{R.id.tv_cancel, R.id.tv_next});
        AppRig.assertApart(AppRig.popupLaidOut(control), R.id.tv_cancel, R.id.tv_next);
        MktRig.assertPanel(AppRig.popup().getContentView());
        String message = ((TextView) AppRig.popup().getContentView().findViewById(R.id.tv_message)).getText().toString();
        assertTrue(message, message.endsWith("的2台内机吗？"));
        AppRig.tapOn(AppRig.popupLaidOut(control).findViewById(R.id.tv_next));
        assertTrue(AppRig.waitFor(() -> on("101室空调") == 0 && on("201室新风") == 0, 10000));
        assertTrue(on("201室空调") == 1);
    }

    /**
     * On a phone: the batch setting of one system (更多设置) sets its air conditioners, and no other system's;
     * the header's 控制方式 and its more image each have a place of their own.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // the type pop drawn to pixels
    public void systemBatchSettingSetsItsUnitsOnly() throws Exception {
        Activity control = systemControl(monitor());
        Rect word = new Rect(), image = new Rect();
        assertTrue(control.findViewById(R.id.tv_head_right).getGlobalVisibleRect(word) && control.findViewById(R.id.iv_header_right).getGlobalVisibleRect(image));
        assertEquals("控制方式", ((TextView) control.findViewById(R.id.tv_head_right)).getText().toString());
        assertFalse(word + " " + image, Rect.intersects(word, image));
        AppRig.tapOn(control.findViewById(R.id.iv_header_right));
        android.view.View more = AppRig.popup().getContentView(); // 更多设置 among the system's controls
        MktRig.assertPanel((android.view.View) more.findViewById(R.id.tv_more_set).getParent()); // its entries on a panel over the header
        AppRig.tap(more, R.id.tv_more_set);
        Activity batch = AppRig.follow(control);
        assertFalse(batch.findViewById(R.id.lly_device).isShown()); // the system is its scope, not an area
        AppRig.tap(batch, R.id.ll_type); // the unit-type pop reads its bar (取消, title, 确定) above its choices
        AppRig.assertBarAbove(AppRig.popupLaidOut(batch), R.id.tv_full_heat);
        MktRig.assertPanel(AppRig.popup().getContentView());
        MktRig.readsBesideItsMark(AppRig.popup().getContentView().findViewById(R.id.tv_normal_ac)); // 空调, the type chosen, beside its mark
        AppRig.tap(AppRig.popup().getContentView(), R.id.btn_cancel);
        AppRig.tap(batch, R.id.lly_status);
        AppRig.tap(AppRig.popup().getContentView(), R.id.btnSubmit);
        AppRig.tap(batch, R.id.btn_exe);
        AppRig.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right));
        assertTrue(AppRig.waitFor(() -> unit("102室空调", "tempSetting") == 23, 10000));
        assertEquals(1, on("102室空调"));
        assertEquals(26, unit("201室空调", "tempSetting")); // 2号系统's
    }

    /**
     * On a phone: a system's self-clean, twelve minutes into its thirty, shows its progress dialog: the
     * title, 40%, the bar drawn over its track, then 确定.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void systemCleanShowsItsProgress() throws Exception {
        Activity control = systemControl(monitor());
        CloudState.get().system(101).addProperty("cleanStatus", 1);
        CloudState.get().system(101).addProperty("cleanStart", System.currentTimeMillis() - 12 * 60_000L);
        AppRig.tap(control, R.id.lly_clear);
        assertTrue(AppRig.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        android.view.View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String done = ((TextView) dialog.findViewById(R.id.tv_progress_num)).getText().toString();
        assertTrue(done, done.matches("40(\\.[0-9])?%"));
        AppRig.assertReadsInOrder(dialog, new int[]{R.id.tvTitle}, new int[]{R.id.tv_progress_num}, new int[]{R.id.view_fg}, new int[]{R.id.dialog_confirm});
        AppRig.assertBar(dialog.findViewById(R.id.view_fg), 192, Double.parseDouble(done.replace("%", "")) / 100);
        MktRig.assertPanel(ShadowDialog.getLatestDialog(), R.id.dialog_confirm);
        AppRig.tap(dialog, R.id.dialog_confirm);
    }

    /**
     * On a phone: 云锁定 chosen for one unit of the system on its control-type screen (更多, then the lock
     * entry), on a pop that reads its bar (取消, 控制方式, 确定) above its choices, locks that unit at the server.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void systemUnitIsLocked() throws Exception {
        Activity control = systemControl(monitor());
        AppRig.tapOn(control.findViewById(R.id.iv_header_right));
        AppRig.tap(AppRig.popup().getContentView(), R.id.tv_lock);
        Activity types = AppRig.follow(control);
        AppRig.tap(types, R.id.tv_all); // the control-mode filter drops down on a panel of its own
        MktRig.assertPanel(AppRig.popup().getContentView());
        AppRig.tap(types, R.id.tv_all);
        AppRig.tapRowWith(types.findViewById(R.id.rv_list), "102室空调");
        android.view.View pop = AppRig.popupLaidOut(types);
        AppRig.assertBarAbove(pop, R.id.tv_after);
        MktRig.assertPanel(pop);
        AppRig.tap(pop, R.id.tv_remote);
        AppRig.tap(pop, R.id.btn_confirm);
        assertTrue(AppRig.waitFor(() -> unit("102室空调", "controlMode") == 4, 10000));
        assertEquals(2, unit("101室空调", "controlMode")); // its 后入优先 as before
    }

    private static long unit(String name, String key) {
        return CloudState.num(CloudState.find(CloudState.get().inners, "machineRemarks", name), key);
    }

    private static long on(String name) {
        return unit(name, "switchStatus");
    }
}
