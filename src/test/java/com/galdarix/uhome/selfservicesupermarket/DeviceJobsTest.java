package com.galdarix.uhome.selfservicesupermarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.EquipmentContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.EquipmentPresent;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.entity.EquipmentEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.EquipmentDetailActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.changeName.EquipmentChangeNameActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.changeName.EquipmentInfoActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.swingwind.SwingWindActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.waring.FaultActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.waring.WaringActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.list.ManagerActivity;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.detailmore.SlideDetailsLayout;
import com.google.gson.JsonObject;
import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.market_new.MktRig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.junit.experimental.categories.Category;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.SssRoutes;

/** The device dashboard, lists by state, one air conditioner and its side screens. */
@RunWith(RobolectricTestRunner.class)
@Category(SssRig.class)
public class DeviceJobsTest {

    @BeforeClass
    public static void standIns() {
        SssRig.start();
    }

    @Before
    public void login() {
        SssRig.loggedIn();
    }

    private static JsonObject state(String device) {
        return SssRoutes.state().devices.get(device).getAsJsonObject("state");
    }

    /** The device tab counts the devices by state; a tile opens its list; pulling up loads the overview page. */
    @Test
    public void dashboard() {
        Activity main = SssRig.launch();
        View root = main.getWindow().getDecorView();
        assertTrue(SssRig.shows(root, R.id.equipment_total, "5"));
        assertEquals("1", ((TextView) root.findViewById(R.id.trouble_num)).getText().toString());
        assertEquals("1", ((TextView) root.findViewById(R.id.offline_num)).getText().toString());
        // the chart stands on an opaque panel and draws each bar's caption under it, readable on the panel
        View chart = root.findViewById(R.id.pieChart);
        assertTrue(chart.getBackground() instanceof ColorDrawable);
        int panel = ((ColorDrawable) chart.getBackground()).getColor();
        assertEquals(255, Color.alpha(panel));
        List<String> captions = new ArrayList<>();
        chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                int slot = (int) (x * 6 / chart.getWidth());
                if (MktRig.contrast(paint.getColor(), panel) >= 3 && y <= chart.getHeight()) captions.add(slot + text);
            }
        });
        assertEquals(Arrays.asList("0故障", "1提醒", "2常规", "3智慧节能", "4关机", "5离线"), captions);
        SssRig.click(root, R.id.layout_trouble);
        Intent list = SssRig.nextStarted(main);
        assertEquals(ManagerActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("01", list.getStringExtra("type"));
        SssRig.pullUp(root, R.id.slidedetails);
        WebView web = root.findViewById(R.id.eq_index_webview);
        assertTrue(SssRig.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/selfsupermarket/statistics/deviceManage.html"));
    }

    /**
     * The list by state shows the faulty device; the category popup switches to offline ones; a row opens it.
     * Drawn to pixels, the popup's 收起 reads on an opaque panel row of its own, and the rest of it dims the list.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void listByState() {
        Activity main = SssRig.launch();
        assertTrue(SssRig.shows(main.getWindow().getDecorView(), R.id.trouble_num, "1"));
        SssRig.click(main.getWindow().getDecorView(), R.id.layout_trouble);
        ManagerActivity list = SssRig.follow(main);
        View root = list.getWindow().getDecorView();
        List<?> rows = SssRig.rows(root, R.id.equipment_manager_recycler, 1);
        assertEquals("d3", ((EquipmentEntity.DeviceListBean) rows.get(0)).getDeviceId());
        SssRig.click(root, R.id.show_model);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        Bitmap drawn = MktRig.drawn(popup);
        assertEquals(255, Color.alpha(MktRig.readsOn(drawn, (TextView) SssRig.findText(popup, "收起"))));
        View mask = popup.findViewById(R.id.layout_model_out);
        int[] at = new int[2];
        mask.getLocationInWindow(at);
        int dim = drawn.getPixel(at[0] + 1, at[1] + mask.getHeight() - 2);
        assertTrue(Integer.toHexString(dim), Color.alpha(dim) > 0 && Color.alpha(dim) < 255 && MktRig.contrast(dim, Color.BLACK) < 2);
        SssRig.tapRow(popup, R.id.model_recyclerView, 1);
        assertTrue(SssRig.waitFor(() -> {
            List<?> r = SssRig.rows(root, R.id.equipment_manager_recycler, 1);
            return r.size() == 1 && "d2".equals(((EquipmentEntity.DeviceListBean) r.get(0)).getDeviceId());
        }, 5000));
        SssRig.tapRow(root, R.id.equipment_manager_recycler, 0);
        Intent control = SssRig.nextStarted(list);
        assertEquals(EquipmentDetailActivity.class.getName(), control.getComponent().getClassName());
        assertEquals("d2", control.getStringExtra("id"));
        assertEquals("仓库空调", new Common(RuntimeEnvironment.getApplication()).readData("eqName"));
    }

    /** A device list still on its way when the presenter is unsubscribed (its screen gone) reaches no view; a later one does. */
    @Test
    public void listAfterUnsubscribeReachesNoView() {
        Activity main = SssRig.launch();
        List<EquipmentEntity> shown = new ArrayList<>();
        EquipmentPresent present = new EquipmentPresent(main, new EquipmentContract.View() {
            @Override
            public void getEquipment(EquipmentEntity entity) {
                shown.add(entity);
            }

            @Override
            public void setPresenter(EquipmentContract.Present presenter) {
            }
        });
        present.setEquipmentList(null, 1);
        present.unSubscribe();
        assertFalse(SssRig.waitFor(() -> !shown.isEmpty(), 3000));
        present.setEquipmentList(null, 1);
        assertTrue(SssRig.waitFor(() -> !shown.isEmpty(), 5000));
    }

    /** The unit's control screen, reached from the launcher through its shop (row shopRow of the shop tab). */
    private static Activity control(int shopRow, String id) {
        return control(SssRig.unit(shopRow, id));
    }

    /** A unit's control screen once its state and summary have arrived. */
    private static Activity control(Activity a) {
        View root = a.getWindow().getDecorView();
        assertTrue("the state arrives over the socket",
                SssRig.waitFor(() -> root.findViewById(R.id.status_wendu).getVisibility() == View.VISIBLE
                        || root.findViewById(R.id.status_guanji).getVisibility() == View.VISIBLE, 10000));
        // the unit's summary (its shop's name) arrives apart; the panel's entries act only once it has
        assertTrue(SssRig.waitFor(() -> ((TextView) root.findViewById(R.id.item_equipment_shop_name)).length() > 0, 10000));
        return a;
    }

    /**
     * The panel shows the state pushed over the socket; power, mode and temperature commands change the unit.
     * The power and temperature controls show their words, and on, off and offline look apart.
     */
    @Test
    public void controlOneUnit() {
        state("d5").addProperty("onOffStatus", "true");
        Activity a = control(0, "d5");
        View root = a.getWindow().getDecorView();
        assertTrue(SssRig.shows(root, R.id.item_equipment_shop_name, "一号店"));
        assertTrue(SssRig.waitFor(() -> ((TextView) root.findViewById(R.id.status_wendu)).getText().toString().startsWith("27.0"), 5000));
        SssRig.click(root, R.id.rd_model);
        SssRig.click(root, R.id.rg_model_cool);
        assertTrue(SssRig.waitFor(() -> "1".equals(state("d5").get("operationMode").getAsString()), 5000));
        View minus = root.findViewById(R.id.temperature_minus), plus = root.findViewById(R.id.temperature_add);
        assertEquals("−", SssRig.wordOn(minus));
        assertEquals("+", SssRig.wordOn(plus));
        assertFalse(SssRig.look(minus).equals(SssRig.look(plus)));
        AppRig.tapOn(plus);
        assertTrue(SssRig.waitFor(() -> state("d5").get("targetTemperature").getAsFloat() > 16f, 5000));
        View on = root.findViewById(R.id.status_kaiji), off = root.findViewById(R.id.status_guanji);
        assertEquals("关机", SssRig.wordOn(on));
        List<Object> onLook = SssRig.look(on);
        AppRig.tapOn(on);
        assertTrue(SssRig.waitFor(() -> "false".equals(state("d5").get("onOffStatus").getAsString()), 5000));
        assertTrue(SssRig.waitFor(() -> off.getVisibility() == View.VISIBLE, 5000));
        assertEquals("开机", SssRig.wordOn(off));
        List<Object> offLook = SssRig.look(off);
        assertFalse(offLook.equals(onLook));
        SssRig.waitFor(() -> false, 500);
        SssRig.click(root, R.id.rd_model);
        assertTrue(SssRig.toast("设备已关机不能操作"));
        // the unit goes offline: back on the screen, its power control looks neither on nor off
        state("d5").addProperty("online", "0");
        try {
            SssRig.returnTo(a);
            assertTrue(SssRig.waitFor(() -> off.getBackground() != null, 8000));
            assertFalse(SssRig.look(off).equals(offLook));
            assertFalse(SssRig.look(off).equals(onLook));
        } finally {
            state("d5").addProperty("online", "1");
        }
    }

    /** Fan mode has no auto speed; a unit at super-high speed switched to fan runs at low speed. */
    @Test
    public void fanModeFromSuperHighRunsLow() {
        state("d1").addProperty("windSpeed", "0");
        try {
            View root = control(0, "d1").getWindow().getDecorView();
            SssRig.click(root, R.id.rd_model);
            SssRig.click(root, R.id.rg_model_wind);
            assertTrue(SssRig.waitFor(() -> "6".equals(state("d1").get("operationMode").getAsString()), 5000));
            assertEquals("3", state("d1").get("windSpeed").getAsString());
        } finally {
            state("d1").addProperty("operationMode", "1");
            state("d1").addProperty("windSpeed", "2");
        }
    }

    /** The swing screen sends the louver settings. */
    @Test
    public void swing() {
        Activity a = control(0, "d1");
        SssRig.click(a.getWindow().getDecorView(), R.id.rd_swing_wind);
        SwingWindActivity swing = SssRig.follow(a);
        SssRig.click(swing.getWindow().getDecorView(), R.id.bai1_auto);
        assertTrue(SssRig.waitFor(() -> state("d1").has("4SidesWindDirection1")
                && "6".equals(state("d1").get("4SidesWindDirection1").getAsString()), 5000));
    }

    /** Auto, stop and hand are one choice: after hand then auto, a position tap sends nothing. */
    @Test
    public void swingPositionOnlyInHand() {
        Activity a = control(0, "d1");
        SssRig.click(a.getWindow().getDecorView(), R.id.rd_swing_wind);
        View root = SssRig.follow(a).getWindow().getDecorView();
        SssRig.click(root, R.id.bai1_hand);
        assertTrue(SssRig.waitFor(() -> state("d1").has("4SidesWindDirection1")
                && "1".equals(state("d1").get("4SidesWindDirection1").getAsString()), 5000));
        SssRig.click(root, R.id.bai1_auto);
        assertTrue(SssRig.waitFor(() -> "6".equals(state("d1").get("4SidesWindDirection1").getAsString()), 5000));
        SssRig.click(root, R.id.bai1_three);
        assertFalse(SssRig.waitFor(() -> "3".equals(state("d1").get("4SidesWindDirection1").getAsString()), 2000));
    }

    /** A unit is under 提醒 once its filter is spent (0 % left, when its panel offers 提醒), not at 8 %; "cleaned" resets its filter. */
    @Test
    public void filterCleaned() {
        state("d1").addProperty("filterChangeTimeRemainPercent", 8.0);
        View dash = SssRig.launch().getWindow().getDecorView();
        assertTrue(SssRig.shows(dash, R.id.trouble_num, "1"));
        assertFalse("8 % left: none under 提醒", dash.findViewById(R.id.warning_num).isShown());
        state("d1").addProperty("filterChangeTimeRemainPercent", 0.0);
        Activity main = SssRig.launch();
        assertTrue(SssRig.shows(main.getWindow().getDecorView(), R.id.warning_num, "1"));
        SssRig.click(main.getWindow().getDecorView(), R.id.layout_warning);
        ManagerActivity list = SssRig.follow(main);
        View rows = list.getWindow().getDecorView();
        assertEquals("d1", ((EquipmentEntity.DeviceListBean) SssRig.rows(rows, R.id.equipment_manager_recycler, 1).get(0)).getDeviceId());
        SssRig.tapRow(rows, R.id.equipment_manager_recycler, 0);
        Activity a = control(SssRig.follow(list));
        View warning = a.findViewById(R.id.warning_status);
        assertEquals("提醒", SssRig.wordOn(warning));
        AppRig.tapOn(warning);
        WaringActivity waring = SssRig.follow(a);
        View root = waring.getWindow().getDecorView();
        SssRig.click(root, R.id.btn_lv);
        assertTrue(SssRig.waitFor(() -> state("d1").get("filterChangeTimeRemainPercent").getAsDouble() == 100.0, 10000));
        assertEquals("100%", ((TextView) root.findViewById(R.id.lv_num)).getText().toString());
    }

    /** The fault screen names the faults; the call row dials after-sales. */
    @Test
    public void faults() {
        Activity a = control(1, "d3");
        View entry = a.findViewById(R.id.fault_status);
        assertEquals("故障", SssRig.wordOn(entry));
        AppRig.tapOn(entry);
        FaultActivity fault = SssRig.follow(a);
        View root = fault.getWindow().getDecorView();
        List<?> rows = SssRig.rows(root, R.id.fault_recycler, 1);
        assertEquals("【F7】室外模块故障", rows.get(0));
        SssRig.click(root, R.id.layout_call);
        View dial = SssRig.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拨打");
        SssRig.tap(dial);
        Intent call = SssRig.nextStarted(fault);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:4005550100", call.getDataString());
    }

    /** A healthy unit's panel shows no 故障 entry. */
    @Test
    public void healthyUnitShowsNoFault() {
        assertEquals(View.GONE, control(0, "d1").findViewById(R.id.fault_status).getVisibility());
    }

    /** The info screen shows the unit; renaming it stores the new name. */
    @Test
    public void rename() {
        Activity a = SssRig.unit(2, "d4");
        assertTrue(SssRig.waitFor(() -> ((TextView) a.findViewById(R.id.item_equipment_shop_name)).length() > 0, 5000));
        View about = a.findViewById(R.id.image_about);
        assertEquals("设备信息", SssRig.wordOn(about));
        AppRig.tapOn(about);
        EquipmentInfoActivity info = SssRig.follow(a);
        View root = info.getWindow().getDecorView();
        assertEquals("入口空调", ((TextView) root.findViewById(R.id.equipment_info_name)).getText().toString());
        SssRig.click(root, R.id.layout_change_name);
        Intent change = SssRig.nextStarted(info);
        assertEquals(EquipmentChangeNameActivity.class.getName(), change.getComponent().getClassName());
        Activity rename = SssRig.open(change);
        View r = rename.getWindow().getDecorView();
        SssRig.type(r, R.id.input_name, "入口1号");
        assertEquals("保存", SssRig.wordOn(r.findViewById(R.id.name_save)));
        AppRig.tapOn(r.findViewById(R.id.name_save));
        assertTrue(SssRig.waitFor(() -> "入口1号".equals(SssRoutes.state().devices.get("d4").get("deviceName").getAsString()), 5000));
        assertTrue(SssRig.waitFor(() -> "入口1号".equals(new Common(RuntimeEnvironment.getApplication()).readData("eqName")), 5000));
        SssRoutes.state().devices.get("d4").addProperty("deviceName", "入口空调");
    }

    /** Pulling up the unit's panel loads its statistics page: the hours it ran today, its own temperatures. */
    @Test
    public void unitStatistics() {
        JsonObject d1 = statistics("d1");
        JsonObject ran = d1.getAsJsonObject("runTrend");
        assertTrue(ran.toString(), ran.getAsJsonArray("custom").size() + ran.getAsJsonArray("adaptive").size() > 0);
        assertNotEquals(d1.get("temprature"), statistics("d5").get("temprature"));
    }

    /** 入口空调, off now, reads the hours it ran today and their energy at its 2.8 kW. */
    @Test
    public void energyFromRuns() {
        JsonObject energy = page(control(2, "d4").getWindow().getDecorView()).getAsJsonObject("energy");
        double hours = SssRig.ranToday("d4");
        assertEquals(String.format(java.util.Locale.ROOT, "%.1f", hours), energy.get("dayDuration").getAsString());
        assertEquals(String.format(java.util.Locale.ROOT, "%.1f", hours * 2.8), energy.get("dayEnergy").getAsString());
    }

    /** After 智慧节能 is turned on, the run before it stays under Custom and the one since goes under Adaptive. */
    @Test
    public void runKeepsItsMode() {
        View root = control(0, "d1").getWindow().getDecorView();
        SssRig.click(root, R.id.setting_energy);
        assertTrue(SssRig.waitFor(() -> "true".equals(state("d1").get("smartPower").getAsString()), 5000));
        try {
            JsonObject ran = page(root).getAsJsonObject("runTrend");
            assertTrue(ran.toString(), ran.getAsJsonArray("custom").size() > 0 && ran.getAsJsonArray("adaptive").size() > 0);
        } finally {
            state("d1").addProperty("smartPower", "false");
        }
    }

    /** The data of the unit's statistics page, as its panel pulled up hands it to the page. */
    private static JsonObject statistics(String unit) {
        return page(control(0, unit).getWindow().getDecorView());
    }

    private static JsonObject page(View root) {
        SssRig.pullUp(root, R.id.detail_slideDetail);
        WebView web = root.findViewById(R.id.detail_webView);
        assertTrue(SssRig.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/selfsupermarket/statistics/deviceEnergy.html"));
        return com.google.gson.JsonParser.parseString(((com.galdarix.uhome.selfservicesupermarket.base.bean.sendBean.JsInterfaceData)
                shadowOf(web).getJavascriptInterface("android")).getDataInfo()).getAsJsonObject();
    }
}
