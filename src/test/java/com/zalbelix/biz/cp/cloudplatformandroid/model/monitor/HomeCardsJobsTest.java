package com.zalbelix.biz.cp.cloudplatformandroid.model.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.ChartPage;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.DeviceVersionListActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.SystemDetailActivity_;
import com.zalbelix.biz.cp.market_new.MktRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudState;

/** The jobs behind Home's cards: monitoring, timing, linkage, energy, charging, versions. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HomeCardsJobsTest {

    private static Activity card(int id) throws Exception {
        Activity home = AppRig.home();
        AppRig.tap(home, id);
        return AppRig.follow(home);
    }

    /** The monitoring overview lists the project's systems. */
    @Test
    public void monitoringListsSystems() throws Exception {
        Activity monitor = card(R.id.rl_monitor);
        AppRig.assertShows(monitor, "1号系统");
        AppRig.assertShows(monitor, "2号系统");
        // the header's running systems and open rate each sit beside their caption
        TextView num = monitor.findViewById(R.id.tv_open_num), rate = monitor.findViewById(R.id.tv_open_percent);
        assertTrue(AppRig.waitFor(() -> num.length() > 0 && rate.length() > 0, 10000));
        assertEquals(java.util.Arrays.asList("运行系统", num.getText().toString()), AppRig.textsOf((View) num.getParent()));
        assertEquals(java.util.Arrays.asList("开机率", rate.getText().toString()), AppRig.textsOf((View) rate.getParent()));
    }

    /** A system's monitoring loads the seven-day chart from the local IP typed on Me (Home's tabs whole in their bar, each icon above its word). */
    @Test
    public void systemChartUsesTheSetIp() throws Exception {
        Activity home = AppRig.home();
        RecyclerView bar = home.findViewById(R.id.home_bottom);
        for (int i = 0; i < bar.getChildCount(); i++) {
            View tab = bar.getChildAt(i);
            AppRig.assertReadsInOrder(tab, new int[]{R.id.bottom_icon}, new int[]{R.id.bottom_desc});
            assertTrue("tab " + i + " cut off", tab.getTop() >= 0 && tab.getBottom() <= bar.getHeight());
        }
        AppRig.tab(home, 2);
        AppRig.tap(home, R.id.lly_set_ip);
        AppRig.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.et_content)).setText("192.168.1.20");
        AppRig.tap(input.findViewById(R.id.dialog_right));
        AppRig.tab(home, 0);
        AppRig.tap(home, R.id.rl_monitor);
        Activity monitor = AppRig.follow(home);
        AppRig.tapRowWith(monitor.findViewById(R.id.rv_monitor_list), "1号系统");
        Activity info = AppRig.follow(monitor);
        WebView web = AppRig.find(info, WebView.class);
        assertNotNull(web);
        assertEquals("http://192.168.1.20:8080/static/charts/sevenDayRunChart.html", shadowOf(web).getLastLoadedUrl());
    }

    /** The energy a system has used today (UTC): 2.5 kWh a whole hour since the first of its units on was switched on or the day began. */
    static double usedToday(long systemId) {
        long now = System.currentTimeMillis(), today = now / 86400_000L * 86400_000L, since = now;
        for (JsonObject i : CloudState.get().inners) {
            long on = CloudState.num(i, "switchOnTime");
            if (CloudState.num(i, "systemId") == systemId && CloudState.num(i, "switchStatus") == 1 && on > 0) since = Math.min(since, on);
        }
        return 2.5 * ((now - Math.max(since, today)) / 3600_000L);
    }

    /** A system's chart page shows that system's seven days as its units have run. */
    @Test
    public void systemChartShowsItsSevenDays() throws Exception {
        Activity monitor = card(R.id.rl_monitor);
        // both units of 2号系统 run, the second since two hours ago
        JsonObject unit = CloudState.find(CloudState.get().inners, "machineRemarks", "201室全热");
        unit.addProperty("switchStatus", 1);
        unit.addProperty("switchOnTime", System.currentTimeMillis() - 2 * 3600_000L);
        AppRig.tapRowWith(monitor.findViewById(R.id.rv_monitor_list), "2号系统");
        Activity info = AppRig.follow(monitor);
        JsonObject figures = ChartPage.figures(AppRig.find(info, WebView.class));
        assertEquals("2号系统", figures.get("systemName").getAsString());
        JsonArray power = figures.getAsJsonArray("powerConsumption");
        assertEquals(7, power.size());
        assertEquals(usedToday(102), power.get(6).getAsJsonObject().get("powerConsumption").getAsDouble(), 0.001);
    }

    /** Smart timing lists the project's tasks; a task's switch turns it off at the server. */
    @Test
    public void smartTimingListsTasks() throws Exception {
        Activity timing = card(R.id.rl_smart_timing);
        AppRig.assertShows(timing, "08:00");
        AppRig.press(AppRig.rowWith(timing.findViewById(R.id.rv_timing_list), "A座").findViewById(R.id.switch_status));
        assertTrue(AppRig.waitFor(() -> CloudState.num(CloudState.get().timings.get(1L), "status") == 1, 10000));
    }

    /**
     * On a phone: intelligent linkage lists the project's fifteen rules; a rule's switch, confirmed, turns
     * it off; 批量, 全选 and 开启, below the long list, turn them all on, once confirmed.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void linkageListsRules() throws Exception {
        Activity home = AppRig.home();
        for (int i = 2; i <= 15; i++) {
            JsonObject more = CloudState.get().rules.get("r1").deepCopy();
            more.addProperty("id", "r" + i);
            more.addProperty("ruleName", "规则" + i);
            CloudState.get().rules.put("r" + i, more);
        }
        AppRig.tap(home, R.id.rl_intel_linkage);
        Activity rules = AppRig.follow(home);
        AppRig.press(AppRig.rowWith(AppRig.find(rules, RecyclerView.class), "夜间关机").findViewById(R.id.switch_status));
        AppRig.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000);
        AppRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right));
        assertTrue(AppRig.waitFor(() -> CloudState.num(CloudState.get().rules.get("r1"), "status") == 0, 10000));
        AppRig.tapOn(rules.findViewById(R.id.imv_batch));
        AppRig.press(rules.findViewById(R.id.cb_all));
        AppRig.tapOn(rules.findViewById(R.id.bt_start));
        // the confirmation reads its question, then 取消 and 确认
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRig.assertReadsInOrder(ask, new int[]{R.id.dialog_title}, new int[]{R.id.dialog_left, R.id.dialog_right});
        MktRig.assertPanel(ShadowDialog.getLatestDialog(), R.id.dialog_right);
        AppRig.tap(ask, R.id.dialog_right);
        assertTrue(AppRig.waitFor(() -> CloudState.get().rules.values().stream().allMatch(r -> CloudState.num(r, "status") == 1), 10000));
    }

    /** The energy report's chart page shows the project's energy of today by system as its units have run; its ruler, the project's efficiency. */
    @Test
    public void energyReportShowsTheProjectsEnergy() throws Exception {
        Activity home = AppRig.home();
        for (JsonObject unit : CloudState.get().inners) {
            if (CloudState.num(unit, "switchStatus") == 0) unit.addProperty("switchOnTime", System.currentTimeMillis() - 3600_000L);
            unit.addProperty("switchStatus", 1);
        }
        AppRig.tap(home, R.id.rl_energy_report);
        Activity report = AppRig.follow(home);
        WebView web = report.findViewById(R.id.web_report);
        AppRig.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 5000);
        JsonObject figures = ChartPage.figures(web);
        assertEquals("滨江大厦", figures.get("projectName").getAsString());
        assertEquals(usedToday(101) + usedToday(102), figures.get("energyDay").getAsDouble(), 0.001);
        assertEquals(usedToday(101), figures.getAsJsonObject("systems").get("1号系统").getAsDouble(), 0.001);
        assertEquals(usedToday(102), figures.getAsJsonObject("systems").get("2号系统").getAsDouble(), 0.001);
        // the carbon rows read their figure and its unit, as the energy rows do
        for (int id : new int[]{R.id.tv_yesterday_carbon, R.id.tv_mouth_carbon}) {
            TextView carbon = report.findViewById(id);
            assertTrue(AppRig.waitFor(() -> carbon.length() > 0, 10000));
            java.util.List<String> row = AppRig.textsOf((View) carbon.getParent());
            assertEquals(java.util.Arrays.asList(carbon.getText().toString(), "kg"), row.subList(row.size() - 2, row.size()));
        }
        // the ruler marks the project's efficiency within the scale, 西湖广场's apart from 滨江大厦's
        assertNotEquals(ruler(report), ruler(com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report.PriceJobTest.report(home)));
    }

    /** The band that the energy report's ruler marks and its arrow's place, once the arrow stands within that band. */
    private static String ruler(Activity report) {
        RadioGroup bands = report.findViewById(R.id.rg_scale_text);
        assertTrue(AppRig.waitFor(() -> bands.getCheckedRadioButtonId() != View.NO_ID, 10000));
        RadioButton band = report.findViewById(bands.getCheckedRadioButtonId());
        // the scale: from 12dp on, eight cells over the screen less 22dp a side, two to a band
        float cell = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(44)) / 8f, at = report.findViewById(R.id.iv_scale).getX() - ConvertUtils.dp2px(12);
        int k = bands.indexOfChild(band);
        String read = band.getText() + " at " + at;
        assertTrue(read, at >= 2 * k * cell && at <= 2 * (k + 1) * cell);
        return read;
    }

    /** The charging service lists the project's owners; the arrears filter keeps those in arrears. */
    @Test
    public void chargingListsOwners() throws Exception {
        Activity home = AppRig.home();
        AppRig.assertShows(home, "欠费业主数量"); // the card has loaded: the arrears filter belongs to its charging method
        AppRig.tap(home, R.id.rl_cost);
        Activity cost = AppRig.follow(home);
        AppRig.assertShows(cost, "101室业主");
        AppRig.assertShows(cost, "201室业主");
        AppRig.tap(cost, R.id.ck_owe);
        assertTrue(AppRig.waitFor(() -> !AppRig.visibleTexts(cost).contains("101室业主"), 10000));
        AppRig.assertShows(cost, "201室业主");
    }

    /**
     * A one-time guide over the screen, once it shows, says what it points at; its words read (drawn, 3:1) on a
     * panel of their own, whole inside the window, 我知道了 48dp high; a touch on 我知道了 takes it away (and opens what it names).
     */
    private static Intent guideReads(Activity a, String says, Class<?> opens) {
        AppRig.assertShows(a, says);
        ViewGroup layer = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(1);
        View panel = layer.getChildAt(0);
        TextView ok = panel.findViewById(R.id.tv_ok);
        MktRig.assertPanel(panel);
        int colour = ((android.graphics.drawable.GradientDrawable) panel.getBackground()).getColor().getDefaultColor();
        MktRig.wordsRead(panel).forEach((word, on) -> assertEquals(word + " stands off its panel", colour, (int) on));
        AppRig.assertWhole(panel);
        AppRig.assertWhole(ok);
        assertTrue("我知道了 is " + ok.getHeight() + " px high", ok.getHeight() >= 48 * ok.getResources().getDisplayMetrics().density - 1);
        AppRig.tapOn(ok);
        assertNull(layer.getParent());
        Intent next = AppRig.nextStarted(a, 5000);
        assertEquals(opens.getName(), next.getComponent().getClassName());
        return next;
    }

    /** On a phone: Home's guide and the version list's guide read on their panels inside the window; 我知道了 goes on. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void versionGuidesReadOnAPhone() throws Exception {
        Activity home = AppRig.home();
        Activity versions = AppRig.open(guideReads(home, "在这里查看系统设备信息与固件版本", DeviceVersionListActivity_.class));
        guideReads(versions, "点击系统查看系统详情与固件版本", SystemDetailActivity_.class);
    }

    /** The device versions list the systems' firmware; a system's waiting upgrade is started from its detail. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void versionsListFirmwareAndStartAnUpgrade() throws Exception {
        Activity home = AppRig.home();
        // Home's one-time guide says what it points at; its 我知道了 opens the version list
        Activity versions = AppRig.open(guideReads(home, "在这里查看系统设备信息与固件版本", DeviceVersionListActivity_.class));
        AppRig.assertShows(versions, "固件版本：V1.2.0");
        guideReads(versions, "点击系统查看系统详情与固件版本", SystemDetailActivity_.class);
        AppRig.tap(versions, R.id.iv_arrow); // the systems drop down on a panel of their own
        assertTrue(AppRig.waitFor(() -> AppRig.popup() != null && AppRig.popup().getContentView().findViewById(R.id.rcv_system_name) != null, 10000));
        MktRig.assertPanel(AppRig.popup().getContentView());
        AppRig.tapRowWith(AppRig.popup().getContentView().findViewById(R.id.rcv_system_name), "2号系统");
        AppRig.tapRowWith(versions.findViewById(R.id.rv_system_list), "2号系统");
        Activity detail = AppRig.follow(versions);
        AppRig.assertShows(detail, "修复通信问题");
        assertEquals(java.util.Arrays.asList("更新内容", "修复通信问题"), AppRig.textsOf((android.view.View) detail.findViewById(R.id.tv_update_info).getParent()));
        AppRig.tap(detail, R.id.tv_update);
        AppRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_update));
        assertTrue(AppRig.waitFor(() -> "2".equals(CloudState.str(CloudState.find(CloudState.get().otaTasks, "taskId", "1"), "status")), 10000));
        assertTrue(AppRig.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure) != null, 5000));
        assertTrue(AppRig.textsOf(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("系统更新中"));
        MktRig.assertPanel(ShadowDialog.getLatestDialog(), R.id.bt_sure);
        AppRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.bt_sure));
        assertTrue(detail.isFinishing());
    }
}
