package com.zalbelix.biz.cp.market_new;

import static com.zalbelix.biz.cp.cloudplatformandroid.AppRig.shows;
import static com.zalbelix.biz.cp.cloudplatformandroid.AppRig.visibleTexts;
import static com.zalbelix.biz.cp.cloudplatformandroid.AppRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.ChartPage;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;
import com.zalbelix.biz.cp.market_new.entity.GroupControlParam;
import com.zalbelix.biz.cp.market_new.module.equipment.EquipManagerFragment;
import com.zalbelix.biz.cp.market_new.module.equipment.ac.ACActivity;
import com.zalbelix.biz.cp.market_new.module.equipment.ac.ACEnergyFragment;
import com.zalbelix.biz.cp.market_new.module.equipment.ac.ACSwingActivity;
import com.zalbelix.biz.cp.market_new.module.equipment.ac.EquipInfoActivity;
import com.zalbelix.biz.cp.market_new.module.equipment.group.ShopGroupControlActivity;
import com.zalbelix.biz.cp.market_new.module.equipment.remove.UnBindEquipActivity;
import com.zalbelix.biz.cp.market_new.module.equipment.state.EquipStateListActivity;
import com.zalbelix.biz.cp.market_new.util.GroupControlDialog;
import com.zalbelix.biz.cp.market_new.util.GroupControlFailDialog;
import com.zalbelix.biz.cp.market_new.util.PanelErrorDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import standin.CloudState;

/** The device side of the market module: dashboard, lists by state, AC control, group control, rename, unbind. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class EquipmentJobsTest {

    private static String dev(String id, String key) {
        return CloudState.str(MktRig.device(id), key);
    }

    /** The AC panel of a device, opened from its shop as the shop list leads there. */
    private static Activity panel(Activity home, String shop, String device) {
        MktRig.tapRowWith(home.findViewById(R.id.main_shop_recycler), shop);
        Activity shopScreen = MktRig.follow(home);
        MktRig.tapRowWith(shopScreen.findViewById(R.id.shop_device_recycler), device);
        Activity ac = MktRig.follow(shopScreen);
        assertTrue(ac instanceof ACActivity);
        return ac;
    }

    /**
     * On a phone: the device tab counts the devices by state, its hint 上拉查看能耗统计 reads whole below them
     * (scrolled to); its energy page shows every device's energy.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void dashboardCountsDevices() throws Exception {
        Activity home = MktRig.home();
        AppRig.tab(home, 1);
        TextView total = home.findViewById(R.id.equipment_total);
        assertTrue(waitFor(() -> "5".equals(total.getText().toString()), 10000));
        // the add icon (a user who may add devices) shows its word
        assertEquals(Arrays.asList("添加设备"), AppRig.textsOf((View) home.findViewById(R.id.add_device).getParent()));
        // the chart draws its captions white (EquipManagerFragment): its panel lets white read (a contrast of 3 or more)
        int panel = ((android.graphics.drawable.ColorDrawable) home.findViewById(R.id.pieChart).getBackground()).getColor();
        assertTrue(android.graphics.Color.alpha(panel) == 255 && MktRig.contrast(panel, android.graphics.Color.WHITE) >= 3);
        TextView hint = home.findViewById(R.id.load_next_page);
        hint.requestRectangleOnScreen(new android.graphics.Rect(0, 0, hint.getWidth(), hint.getHeight()), true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.graphics.Rect seen = new android.graphics.Rect();
        boolean whole = hint.getGlobalVisibleRect(seen) && seen.height() == hint.getHeight();
        assertTrue("the hint's " + hint.getHeight() + "px for its line of " + hint.getLineHeight() + ", seen " + seen,
                whole && hint.getHeight() >= hint.getLineHeight());
        MktRig.ranLately("104");
        long start = System.currentTimeMillis();
        WebView web = AppRig.fragment(home, EquipManagerFragment.class).getView().findViewById(R.id.eq_index_webview);
        JsonObject figures = ChartPage.figures(web);
        MktRig.assertUsedToday(figures.get("energyToday").getAsDouble(), start, "101", "102", "103", "104", "105");
        assertEquals(5, figures.getAsJsonObject("devices").size());
    }

    /** The fault row of the dashboard lists the faulty device. */
    @Test
    public void devicesByState() throws Exception {
        Activity home = MktRig.home();
        AppRig.tab(home, 1);
        assertTrue(waitFor(() -> "5".equals(((TextView) home.findViewById(R.id.equipment_total)).getText().toString()), 10000));
        MktRig.tap(home, R.id.layout_trouble);
        Activity list = MktRig.follow(home);
        assertTrue(list instanceof EquipStateListActivity);
        assertTrue(shows(list, "门口空调"));
        assertFalse(visibleTexts(list).contains("收银台空调"));
    }

    /** The power toggle of a row in the all-device list (its word 电源) switches that device off. */
    @Test
    public void allDevicesQuickSwitch() throws Exception {
        Activity home = MktRig.home();
        Activity all = MktRig.allDevices(home);
        View toggle = AppRig.rowWith(all.findViewById(R.id.all_equip_list), "收银台空调").findViewById(R.id.toggleButton_btn);
        assertEquals(Arrays.asList("电源"), AppRig.textsOf((View) toggle.getParent()));
        MktRig.tap(toggle);
        assertTrue(waitFor(() -> "OFF".equals(dev("101", "switchStatus")), 10000));
    }

    /**
     * The panel shows the device's state, each figure with its unit, and its power button
     * switches the device off, its placeholder then telling off from on.
     */
    @Test
    public void acPanelPower() throws Exception {
        Activity home = MktRig.home();
        Activity ac = panel(home, "文三路店", "收银台空调");
        TextView temp = ac.findViewById(R.id.ac_panel_temp);
        assertTrue(waitFor(() -> temp.getText().toString().startsWith("24"), 10000));
        assertEquals(Arrays.asList("－", temp.getText().toString(), "℃", "＋"), AppRig.textsOf((View) temp.getParent()));
        TextView humidity = ac.findViewById(R.id.ac_panel_humidity);
        assertTrue(waitFor(() -> humidity.getText().length() > 0, 10000));
        assertEquals(Arrays.asList(humidity.getText().toString(), "%"), AppRig.textsOf((View) humidity.getParent()));
        ImageView power = ac.findViewById(R.id.ac_panel_power);
        int on = colour(power);
        MktRig.tap(power);
        assertTrue(waitFor(() -> "OFF".equals(dev("101", "switchStatus")), 10000));
        assertTrue(waitFor(() -> "开机".equals(((TextView) ac.findViewById(R.id.ac_panel_power_text)).getText().toString()), 10000));
        assertNotEquals(on, colour(power));
    }

    /** The colour that a placeholder image shows in its view's present state. */
    private static int colour(ImageView v) {
        return ((GradientDrawable) v.getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    /**
     * An offline device's panel says 设备离线, and its header no 在线; drawn to pixels, each
     * word of an offline and an online panel reads on its placeholder, and the two placeholders differ.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void offlinePanelSaysNoOnline() throws Exception {
        Activity home = MktRig.home();
        Activity ac = panel(home, "天一广场店", "仓库空调");
        assertTrue(shows(ac, "设备离线"));
        assertFalse(visibleTexts(ac).toString(), visibleTexts(ac).contains("在线"));
        Map<String, Integer> off = MktRig.wordsRead((View) ac.findViewById(R.id.ac_panel_shop_name).getParent());
        assertTrue(off.toString(), off.keySet().containsAll(Arrays.asList("天一广场店", "设备离线", "℃", "%", "模式", "风速", "电源", "智慧节能", "锁定", "摆风")));
        Activity on = panel(home, "文三路店", "收银台空调");
        assertTrue(waitFor(() -> ((TextView) on.findViewById(R.id.ac_panel_temp)).getText().toString().startsWith("24"), 10000));
        Map<String, Integer> online = MktRig.wordsRead((View) on.findViewById(R.id.ac_panel_shop_name).getParent());
        assertTrue(online.toString(), online.keySet().containsAll(Arrays.asList("文三路店", "在线", "℃", "%", "模式", "风速", "关机", "智慧节能", "锁定", "摆风")));
        assertNotEquals(off.get("模式"), online.get("模式"));
    }

    /** The all-directions switch of the swing screen sets all four outputs to position 1. */
    @Test
    public void swingAllDirections() throws Exception {
        Activity home = MktRig.home();
        for (int i = 1; i <= 4; i++) MktRig.device("101").addProperty("fourSidesWindDirection" + i, "Position3");
        Activity ac = panel(home, "文三路店", "收银台空调");
        assertTrue(waitFor(() -> ac.findViewById(R.id.ac_panel_temp) != null
                && ((TextView) ac.findViewById(R.id.ac_panel_temp)).getText().toString().startsWith("24"), 10000));
        MktRig.tap(ac, R.id.ac_panel_swing);
        Activity swing = MktRig.follow(ac);
        assertTrue(swing instanceof ACSwingActivity);
        MktRig.tap(swing, R.id.swing_toggleButton_all);
        assertTrue(waitFor(() -> "Position1".equals(dev("101", "fourSidesWindDirection4")), 10000));
        assertEquals("Position1", dev("101", "fourSidesWindDirection1"));
    }

    /** The panel's second page shows that device's energy. */
    @Test
    public void deviceEnergyPage() throws Exception {
        Activity home = MktRig.home();
        Activity ac = panel(home, "文三路店", "收银台空调");
        MktRig.swipeLeft(ac.findViewById(R.id.ac_pager));
        ACEnergyFragment[] page = new ACEnergyFragment[1];
        assertTrue(waitFor(() -> (page[0] = energyPage(ac)) != null && page[0].getView() != null, 5000));
        long start = System.currentTimeMillis();
        JsonObject figures = ChartPage.figures(page[0].getView().findViewById(R.id.eq_index_webview));
        assertEquals("收银台空调", figures.get("deviceName").getAsString());
        MktRig.assertUsedToday(figures.get("energyToday").getAsDouble(), start, "101");
    }

    /** A unit switched on at its panel uses energy from then on, which its energy page counts. */
    @Test
    public void switchedOnUsesEnergy() throws Exception {
        Activity ac = panel(MktRig.home(), "文三路店", "生鲜区空调");
        assertTrue(waitFor(() -> ((TextView) ac.findViewById(R.id.ac_panel_temp)).getText().toString().startsWith("26"), 10000));
        MktRig.tap(ac, R.id.ac_panel_power);
        assertTrue(waitFor(() -> "ON".equals(dev("102", "switchStatus")), 10000));
        // the run the switch opened in the stand-in, as if it had begun two hours earlier
        JsonObject unit = MktRig.device("102");
        unit.addProperty("onSince", unit.get("onSince").getAsLong() - 2 * 3600_000L);
        MktRig.swipeLeft(ac.findViewById(R.id.ac_pager));
        ACEnergyFragment[] page = new ACEnergyFragment[1];
        assertTrue(waitFor(() -> (page[0] = energyPage(ac)) != null && page[0].getView() != null, 5000));
        long start = System.currentTimeMillis();
        JsonObject figures = ChartPage.figures(page[0].getView().findViewById(R.id.eq_index_webview));
        MktRig.assertUsedToday(figures.get("energyToday").getAsDouble(), start, "102");
    }

    private static ACEnergyFragment energyPage(Activity ac) {
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) ac).getSupportFragmentManager().getFragments()) {
            if (f instanceof ACEnergyFragment) return (ACEnergyFragment) f;
        }
        return null;
    }

    /**
     * The panel's header icon says what it opens (产品信息; a finger on the word opens it),
     * and a new name typed there is saved on the server and returned to the panel.
     */
    @Test
    public void renameDevice() throws Exception {
        Activity home = MktRig.home();
        Activity ac = panel(home, "文三路店", "收银台空调");
        ArrayList<View> word = new ArrayList<>();
        ((View) ac.findViewById(R.id.iv_header_right).getParent()).findViewsWithText(word, "产品信息", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, word.size());
        AppRig.tapOn(word.get(0));
        Activity info = MktRig.follow(ac);
        assertTrue(info instanceof EquipInfoActivity);
        MktRig.tap(info, R.id.equip_info_name);
        MktRig.dialogInput().setText("前台空调");
        MktRig.tapText(info, "确定");
        assertTrue(waitFor(() -> "前台空调".equals(dev("101", "deviceName")), 10000));
        assertTrue(shows(info, "前台空调"));
    }

    /**
     * Home on the shop module subscribes this phone to the shop's devices (no device added
     * on this install), and a group command from the device list switches the chosen devices on at
     * the screen's 19 degrees; the devices' reports ("19") count as done for the sent "19.0".
     */
    @Test
    public void groupControl() throws Exception {
        Activity home = MktRig.home();
        String clientId = new SDKPref_(home).clientId().get();
        assertTrue(waitFor(() -> MktRig.shop().subscribers.contains(clientId), 10000));
        // Home's push channel is connected to the broker before the command
        String topic = clientId.substring(clientId.lastIndexOf('_'));
        assertTrue(waitFor(() -> standin.MqttBroker.clients().stream().anyMatch(c -> c.endsWith(topic)), 15000));
        Activity all = MktRig.chooseDevices(home, "收银台空调", "生鲜区空调");
        MktRig.tap(all, R.id.group_ctrl);
        Activity group = MktRig.follow(all);
        assertTrue(group instanceof ShopGroupControlActivity);
        MktRig.tap(group, R.id.schedule_starting_up);
        MktRig.tap(group, R.id.schedule_model_cool);
        MktRig.tap(group, R.id.schedule_wind_high);
        TextView temp = group.findViewById(R.id.schedule_tem); // the temperature reads with its unit
        assertEquals(Arrays.asList("温度", "－", temp.getText().toString(), "℃", "＋"), AppRig.textsOf((View) temp.getParent()));
        MktRig.tap(group, R.id.btn_run);
        assertTrue(visibleTexts(group).toString(), waitFor(() -> "ON".equals(dev("102", "switchStatus")), 10000));
        assertEquals("19", dev("102", "tempSetting"));
        // the devices' reports come over the push channel in real time, within the screen's 10 s window
        java.util.Map<String, java.util.Map<String, String>> reports = org.robolectric.util.ReflectionHelpers.getField(group, "reportMap");
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && !reports.values().stream().allMatch(m -> "ON".equals(m.get("switchStatus")))) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11));
        android.app.Dialog result = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(result), result instanceof GroupControlDialog && result.isShowing());
        // the dialog lists each chosen device with its result ("执行成功" for a true one)
        RecyclerView rows = result.findViewById(R.id.rv_control_devise);
        java.util.List<?> shown = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rows.getAdapter()).getData();
        assertEquals(2, shown.size());
        for (Object row : shown) assertTrue(((GroupControlParam) row).getDeviceName(), ((GroupControlParam) row).isResult());
    }

    /**
     * On a phone with 21 units in the group: smart power reaches each unit, and the result's
     * 确定 stays in the window over a panel; once the units are gone from the server, the failure
     * dialog draws its panel too.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void groupControlManyUnits() throws Exception {
        Activity home = MktRig.home();
        String[] names = MktRig.moreDevices("1", 21);
        Activity all = MktRig.chooseDevices(home, names);
        MktRig.tap(all, R.id.group_ctrl);
        Activity group = MktRig.follow(all);
        MktRig.tap(group, R.id.schedule_starting_up);
        MktRig.tap(group, R.id.schedule_energy);
        AppRig.scrollToAndTap(group.findViewById(R.id.btn_run));
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof GroupControlDialog, 10000));
        for (String n : names) assertEquals(n, "true", CloudState.str(MktRig.shop().device("deviceName", n), "smartPowerStatus"));
        android.app.Dialog result = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(((RecyclerView) result.findViewById(R.id.rv_control_devise)).canScrollVertically(1));
        MktRig.assertPanel(result, R.id.dialog_ok);
        AppRig.tapOn(result.findViewById(R.id.dialog_ok));
        assertFalse(result.isShowing());
        MktRig.shop().devices.removeIf(d -> CloudState.str(d, "deviceName").endsWith("号机"));
        AppRig.scrollToAndTap(group.findViewById(R.id.btn_run));
        assertTrue(waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof GroupControlFailDialog, 10000));
        MktRig.assertPanel(org.robolectric.shadows.ShadowDialog.getLatestDialog(), R.id.dialog_ok);
    }

    /** The warn icon of a faulty unit opens its fault over a panel. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void faultDialogHasPanel() throws Exception {
        Activity ac = panel(MktRig.home(), "江南大道店", "门口空调");
        assertTrue(waitFor(() -> ac.findViewById(R.id.ac_panel_warn) != null && ac.findViewById(R.id.ac_panel_warn).isShown(), 10000));
        AppRig.tapOn(ac.findViewById(R.id.ac_panel_warn));
        android.app.Dialog fault = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(fault), fault instanceof PanelErrorDialog && fault.isShowing());
        MktRig.assertPanel(fault, R.id.dialog_panel_ok);
    }

    /** Removing a device asks for the password, checks it (writing it to no log) and unbinds the device. */
    @Test
    public void unbindDevice() throws Exception {
        Activity home = MktRig.home();
        AppRig.tab(home, 2);
        AppRig.tap(home, R.id.lly_remove_equipment);
        Activity unbind = MktRig.follow(home);
        assertTrue(unbind instanceof UnBindEquipActivity);
        MktRig.tap(AppRig.rowWith(unbind.findViewById(R.id.remove_equipment), "仓库空调").findViewById(R.id.remove_btn));
        MktRig.dialogInput().setText(CloudState.SEED_PASSWORD);
        MktRig.tapText(unbind, "确定");
        assertTrue(waitFor(() -> MktRig.device("104") == null, 10000));
        assertTrue(waitFor(() -> !visibleTexts(unbind).contains("仓库空调"), 10000));
        // nor is the password it checked written to the log
        String password = CloudState.get().passwords.get("1001").toLowerCase();
        assertTrue(ShadowLog.getLogsForTag("Market_Retrofit-->").stream().anyMatch(l -> l.msg.contains("checkPassword")));
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("Market_Retrofit-->"))
            assertFalse(l.msg, l.msg.toLowerCase().contains(password));
    }
}
