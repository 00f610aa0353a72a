package com.zalbelix.biz.cp.cloudplatformandroid.model.device;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.WindSpeed;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.market_new.MktRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudState;

/** Fresh-air and full-heat units, a unit's history, and batch setting, from Home's control card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class DeviceCtrlJobsTest {

    private static Activity iot() throws Exception {
        Activity home = AppRig.home();
        AppRig.tap(home, R.id.rl_control);
        Activity iot = AppRig.follow(home);
        assertTrue(AppRig.shows(iot, "101室空调"));
        return iot;
    }

    private static Activity unit(Activity iot, String name) {
        AppRig.tapRowWith(iot.findViewById(R.id.rv_device), name);
        Activity control = AppRig.follow(iot);
        assertTrue(AppRig.shows(control, name));
        return control;
    }

    private static long inner(String name, String key) {
        return CloudState.num(CloudState.find(CloudState.get().inners, "machineRemarks", name), key);
    }

    /** The power key turns a fresh-air and a full-heat unit on; the history shows who did it. */
    @Test
    public void freshAirAndFullHeatPowerOnAndShowHistory() throws Exception {
        Activity iot = iot();
        Activity fan = unit(iot, "201室新风");
        assertTrue(fan instanceof NewFanControlActivity);
        assertEquals(java.util.Arrays.asList("湿度", "55", "%"), AppRig.textsOf((android.view.View) fan.findViewById(R.id.tv_humidity).getParent()));
        assertEquals(java.util.Arrays.asList("静音"), AppRig.textsOf((View) fan.findViewById(R.id.iv_mute).getParent()));
        assertEquals(java.util.Arrays.asList("超强"), AppRig.textsOf((View) fan.findViewById(R.id.iv_strong).getParent()));
        AppRig.tap(fan, R.id.btn_ctrl_power);
        assertTrue(AppRig.waitFor(() -> inner("201室新风", "switchStatus") == 1, 10000));
        AppRig.tap(fan, R.id.btn_ctrl_power);
        assertTrue(AppRig.waitFor(() -> inner("201室新风", "switchStatus") == 0, 10000));
        AppRig.tapWord(fan.findViewById(R.id.iv_header_right), "更多"); // the more icon shows its word
        MktRig.assertPanel(AppRig.popup().getContentView());
        AppRig.tap(AppRig.popup().getContentView(), R.id.tv_history);
        Activity history = AppRig.follow(fan);
        assertTrue(AppRig.shows(history, "0001"));
        assertEquals(2, CloudState.get().innerHistory.stream()
                .filter(h -> CloudState.str(h, "imei").equals("IMU0001") && CloudState.str(h, "subCode").equals("03")).count());
        // the records name the unit's state in words, each beside its caption; the off record shows no wind speed
        AppRig.tapRowWith(history.findViewById(R.id.rv_RecyclerView), "0001");
        assertFalse(AppRig.rowWith(history.findViewById(R.id.rv_RecyclerView), "关机").findViewById(R.id.tv_windspeed).isShown());
        AppRig.tapRow(history.findViewById(R.id.rv_RecyclerView), 2);
        View row = AppRig.rowWith(history.findViewById(R.id.rv_RecyclerView), "开机");
        assertEquals(java.util.Arrays.asList("风速", "自动风"), AppRig.textsOf((View) row.findViewById(R.id.tv_windspeed).getParent()));
        assertEquals(java.util.Arrays.asList("控制模式", "后入优先"), AppRig.textsOf((View) row.findViewById(R.id.tv_remote_lock).getParent()));
        AppRig.tap(history, R.id.iv_head_back);
        AppRig.tap(fan, R.id.iv_head_back);
        assertTrue(fan.isFinishing());

        Activity heat = unit(iot, "201室全热");
        assertTrue(heat instanceof FullHeatControlActivity);
        assertTrue(AppRig.textsOf((View) heat.findViewById(R.id.iv_header_right).getParent()).contains("更多"));
        assertUnderAutoAndCaption(heat.findViewById(R.id.tiv_wind_view), R.id.switch_wind_auto);
        assertEquals(java.util.Arrays.asList("室内温度", "27", "℃"), AppRig.textsOf((android.view.View) heat.findViewById(R.id.tv_tmp).getParent()));
        int[] images = {R.id.iv_model_auto, R.id.iv_model_circle_inner, R.id.iv_model_exhaust_air, R.id.iv_model_heat_all,
                R.id.iv_model_ventilate_side, R.id.iv_model_wind_fresh, R.id.iv_mute, R.id.iv_strong};
        String[] words = {"自动", "内循环", "排风", "全热", "旁通", "新风", "静音", "强劲"};
        for (int i = 0; i < images.length; i++) {
            assertEquals(java.util.Arrays.asList(words[i]), AppRig.textsOf((View) heat.findViewById(images[i]).getParent()));
        }
        AppRig.tap(heat, R.id.btn_ctrl_power);
        assertTrue(AppRig.waitFor(() -> inner("201室全热", "switchStatus") == 1, 10000));
    }

    /**
     * The fresh-air unit's slider stands under 自动风 and its caption 风速 (as the full-heat unit's), a stored
     * 7档 fills it, and its 15 levels group into the seven speeds by twos (13-15 the seventh): a drag to 45 % sets 4档.
     */
    @Test
    public void freshAirSliderSetsTheSevenSpeeds() throws Exception {
        Activity iot = iot();
        CloudState.find(CloudState.get().inners, "machineRemarks", "201室新风").addProperty("windSpeed", WindSpeed.SevenStag.seventh.getValue());
        Activity fan = unit(iot, "201室新风");
        View slider = fan.findViewById(R.id.tiv_wind_view);
        assertUnderAutoAndCaption(slider, R.id.switch_wind_auto);
        assertTrue(AppRig.waitFor(() -> slider.findViewById(R.id.iv_wind_speed).getWidth() == slider.getWidth(), 5000));
        AppRig.drag(slider, 1, slider.getWidth() * 0.45f);
        assertTrue(AppRig.waitFor(() -> inner("201室新风", "windSpeed") == WindSpeed.SevenStag.forth.getValue(), 10000));
    }

    /** A command the server refuses (the fresh-air unit went offline) leaves the screen showing the unit offline, not on. */
    @Test
    public void refusedCommandRedrawsTheUnit() throws Exception {
        Activity fan = unit(iot(), "201室新风");
        CloudState.find(CloudState.get().inners, "machineRemarks", "201室新风").addProperty("onLineStatus", 0);
        AppRig.tap(fan, R.id.btn_ctrl_power);
        assertTrue(AppRig.waitFor(() -> !fan.findViewById(R.id.btn_ctrl_power).isEnabled(), 10000));
        assertEquals(View.VISIBLE, fan.findViewById(R.id.gp_offline).getVisibility());
        assertEquals(0, inner("201室新风", "switchStatus"));
    }

    /** A wind slider stands right under its 自动风 switch (or the row holding it), which stands under the caption 风速. */
    private static void assertUnderAutoAndCaption(View slider, int auto) {
        ViewGroup box = (ViewGroup) slider.getParent();
        assertEquals(auto, box.getChildAt(box.indexOfChild(slider) - 1).getId());
        assertEquals(java.util.Arrays.asList("风速"), AppRig.textsOf(box.getChildAt(box.indexOfChild(slider) - 2)));
    }

    /** The result a finished screen hands back to the one that started it. */
    private static void back(Activity from, Intent started, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(from).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** An area picked through the area tree, an AC state set (its slider under 自动风 and 风速), confirmed: the area's ACs take it. */
    @Test
    public void batchSetTheAcsOfAnArea() throws Exception {
        Activity iot = iot();
        AppRig.tap(iot, R.id.lly_batch_set);
        Activity batch = AppRig.follow(iot);
        AppRig.tap(batch, R.id.lly_device);
        Intent toAreas = AppRig.nextStarted(batch, 5000);
        Activity areas = AppRig.open(toAreas);
        AppRig.tap(areas, R.id.tv_head_right);
        Intent toTree = AppRig.nextStarted(areas, 5000);
        Activity tree = AppRig.open(toTree);
        AppRig.tapRowWith(tree.findViewById(R.id.rv_first), "A座");
        AppRig.tap(tree, R.id.tv_head_right);
        back(areas, toTree, tree);
        assertTrue(AppRig.shows(areas, "A座"));
        AppRig.tap(areas, R.id.iv_head_back);
        back(batch, toAreas, areas);
        assertTrue(AppRig.shows(batch, "A座"));

        AppRig.tap(batch, R.id.lly_status);
        View pop = AppRig.popup().getContentView();
        MktRig.assertPanel(pop);
        assertTrue(AppRig.textsOf(pop).contains("杀菌净化"));
        assertFalse(pop.findViewById(R.id.iv_hot_switch).isShown()); // cooling: no electric heating
        AppRig.tap(pop, R.id.switch_auto_open); // auto wind off: a drag to the slider's middle sets 中
        View slider = pop.findViewById(R.id.tiv_wind_speed);
        assertUnderAutoAndCaption(slider, R.id.switch_auto_open);
        AppRig.drag(slider, 1, slider.getWidth() * 0.5f);
        AppRig.tap(AppRig.popup().getContentView(), R.id.btnSubmit);
        AppRig.tap(batch, R.id.btn_exe);
        AppRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right));
        // the stand-in sets a unit's tempSetting before its windSpeed: once 中 is there, so is 23
        assertTrue(AppRig.waitFor(() -> inner("102室空调", "switchStatus") == 1 && inner("201室空调", "switchStatus") == 1
                && inner("102室空调", "windSpeed") == ModeUtils.WINDLEVEL.MID.ordinal() + 1, 10000));
        assertEquals(23, inner("102室空调", "tempSetting"));
        assertEquals(0, inner("201室新风", "switchStatus"));
        assertEquals(26, inner("大厅空调", "tempSetting"));
    }

    /** The fresh-air and full-heat state pops hide 自动风, the wind slider and the modes while the unit is set off. */
    @Test
    public void batchPopsHideTheirSettingsWithTheUnitOff() throws Exception {
        Activity batch = batch();
        int[][] kinds = {{R.id.tv_new_fan, R.id.switch_auto_open, R.id.tiv_wind_speed}, {R.id.tv_full_heat, R.id.switch_auto_open, R.id.rb_setting_mode}};
        for (int[] kind : kinds) {
            View pop = statePop(batch, kind[0]);
            MktRig.assertPanel(pop);
            AppRig.tap(pop, R.id.switch_auto_open); // auto wind off: the slider shows
            assertTrue(pop.findViewById(kind[2]).isShown());
            AppRig.tap(pop, R.id.switch_state_open); // the unit set off
            assertFalse(pop.findViewById(kind[1]).isShown());
            assertFalse(pop.findViewById(kind[2]).isShown());
            AppRig.tap(pop, R.id.btnCancel);
        }
    }

    /** The full-heat state pop's 确定 keeps the mode chosen: the pop closes and the state row reads it. */
    @Test
    public void batchFullHeatPopSubmitsItsMode() throws Exception {
        Activity batch = batch();
        View pop = statePop(batch, R.id.tv_full_heat);
        AppRig.tap(pop, R.id.rb_heat_all);
        AppRig.tap(pop, R.id.btnSubmit);
        assertFalse(AppRig.popup().isShowing());
        assertEquals("开机，全热，自动风", ((android.widget.TextView) batch.findViewById(R.id.tv_device_status)).getText().toString());
    }

    /** The fresh-air pop, opened again, draws the speed dragged to (45 %: 4档) at that speed's top level, 8/15 of its track. */
    @Test
    public void batchFanPopDrawsTheSpeedItKeeps() throws Exception {
        Activity batch = batch();
        View pop = statePop(batch, R.id.tv_new_fan);
        AppRig.tap(pop, R.id.switch_auto_open);
        View slider = pop.findViewById(R.id.tiv_wind_speed);
        AppRig.drag(slider, 1, slider.getWidth() * 0.45f);
        AppRig.tap(pop, R.id.btnSubmit);
        AppRig.tap(batch, R.id.lly_status);
        View again = AppRig.popup().getContentView().findViewById(R.id.tiv_wind_speed);
        assertEquals(again.getWidth() * 8 / 15.0, again.findViewById(R.id.iv_wind_speed).getWidth(), again.getWidth() / 15.0);
    }

    /** A unit type tapped and cancelled is not the one that 确定 keeps when the pop opens again on 空调机. */
    @Test
    public void batchTypeCancelledIsNotKept() throws Exception {
        Activity batch = batch();
        AppRig.tap(batch, R.id.ll_type);
        AppRig.tap(AppRig.popup().getContentView(), R.id.tv_new_fan);
        AppRig.tap(AppRig.popup().getContentView(), R.id.btn_cancel);
        AppRig.tap(batch, R.id.ll_type);
        assertTrue(AppRig.popup().getContentView().findViewById(R.id.tv_normal_ac).isSelected());
        AppRig.tap(AppRig.popup().getContentView(), R.id.btn_confirm);
        assertEquals("空调机", ((android.widget.TextView) batch.findViewById(R.id.tv_typeName)).getText().toString());
    }

    /** Batch setting, from the IoT screen. */
    private static Activity batch() throws Exception {
        Activity iot = iot();
        AppRig.tap(iot, R.id.lly_batch_set);
        return AppRig.follow(iot);
    }

    /** The state pop of batch setting for a unit type picked (tv_new_fan, tv_full_heat). */
    private static View statePop(Activity batch, int type) {
        AppRig.tap(batch, R.id.ll_type);
        AppRig.tap(AppRig.popup().getContentView(), type);
        AppRig.tap(AppRig.popup().getContentView(), R.id.btn_confirm);
        AppRig.tap(batch, R.id.lly_status);
        return AppRig.popup().getContentView();
    }

    /** Batch setting sends nothing before an area and then a state are chosen. */
    @Test
    public void batchSetNeedsAreaThenState() throws Exception {
        Activity iot = iot();
        long sent = standin.StandIns.server().log().stream().filter(r -> r.path.endsWith("command/batchSetup")).count();
        AppRig.tap(iot, R.id.lly_batch_set);
        Activity batch = AppRig.follow(iot);
        AppRig.tap(batch, R.id.lly_status);
        AppRig.tap(AppRig.popup().getContentView(), R.id.btnSubmit);
        AppRig.tap(batch, R.id.btn_exe);
        assertFalse(ShadowDialog.getLatestDialog() instanceof DialogUtils.AlertTwoDialog);
        AppRig.waitFor(() -> false, 1000);
        assertEquals(sent, standin.StandIns.server().log().stream().filter(r -> r.path.endsWith("command/batchSetup")).count());
    }
}
