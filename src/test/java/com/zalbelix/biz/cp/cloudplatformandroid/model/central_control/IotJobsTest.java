package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.system.SystemCardFragment;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemPageInfo;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.market_new.MktRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.CloudState;

/** The IoT central control jobs, from Home's control card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class IotJobsTest {

    private static Activity iot() throws Exception {
        return iot(() -> { });
    }

    /** The same, the stand-in's state given more before the list loads. */
    private static Activity iot(Runnable more) throws Exception {
        Activity home = AppRig.home(more);
        AppRig.tap(home, R.id.rl_control);
        Activity iot = AppRig.follow(home);
        AppRig.assertShows(iot, "101室空调");
        return iot;
    }

    private static Activity fromHeader(Activity iot, int id) {
        AppRig.waitFor(() -> iot.findViewById(id) != null, 5000);
        AppRig.tap(iot, id);
        return AppRig.follow(iot);
    }

    /** Taps the confirm button of the dialog that asks, once it shows. */
    private static void confirm() {
        assertTrue(AppRig.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right) != null, 5000));
        AppRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right));
    }

    private static long inner(String name, String key) {
        return CloudState.num(CloudState.find(CloudState.get().inners, "machineRemarks", name), key);
    }

    /**
     * On a phone: the indoor units of the project are listed, 25 of them, the list scrolled to its end
     * loading its second page; an area picked on the area tree, among fifteen buildings, lists its units (its
     * first page asked for) and shows in its row.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void listsTheIndoorUnitsOfAnArea() throws Exception {
        Activity iot = iot(() -> {
            for (int n = 1; n <= 20; n++) {
                JsonObject unit = CloudState.find(CloudState.get().inners, "machineRemarks", "201室空调").deepCopy();
                unit.addProperty("id", 100 + n);
                unit.addProperty("subCode", String.valueOf(10 + n));
                unit.addProperty("machineRemarks", "201室风机" + n);
                CloudState.get().inners.add(unit);
            }
        });
        for (int n = 2; n <= 15; n++) {
            CloudState.get().areas.add(CloudState.obj("id", String.valueOf(90 + n), "name", n + "号楼", "parentId", "", "level", 1, "projectId", 1));
        }
        assertTrue(AppRig.rowWith(iot.findViewById(R.id.rv_device), "201室新风") != null);
        assertTrue(AppRig.rowWith(iot.findViewById(R.id.rv_device), "201室风机20") != null); // on the second page
        ((androidx.recyclerview.widget.RecyclerView) iot.findViewById(R.id.rv_device)).scrollToPosition(0); // back to 区域筛选
        shadowOf(Looper.getMainLooper()).idle();
        AppRig.tap(iot, R.id.lly_area_select);
        Intent toTree = AppRig.nextStarted(iot, 5000);
        Activity tree = AppRig.open(toTree);
        // the search icon shows its word; a finger on the word opens the search; 确定 beside it takes a finger of its own
        AppRig.tapWord(tree.findViewById(R.id.iv_header_right), "搜索");
        assertTrue(AppRig.nextStarted(tree, 5000).getComponent().getClassName().endsWith("DeviceSearchActivity_"));
        AppRig.tapOn(AppRig.rowWith(tree.findViewById(R.id.rv_first), "A座"));
        AppRig.tapOn(AppRig.rowWith(tree.findViewById(R.id.rv_second), "1层"));
        AppRig.tapOn(tree.findViewById(R.id.tv_head_right));
        assertTrue(tree.isFinishing());
        shadowOf(iot).receiveResult(toTree, shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
        assertTrue(AppRig.waitFor(() -> !AppRig.visibleTexts(iot).contains("201室新风"), 10000));
        JsonObject[] asked = new JsonObject[1]; // the new area's units, its first page
        assertTrue(AppRig.waitFor(() -> (asked[0] = standin.StandIns.server().log().stream().filter(r -> r.path.endsWith("area/getInnerData"))
                .map(r -> r.json()).filter(q -> CloudState.num(q, "areaId") == 111).findFirst().orElse(null)) != null, 10000));
        assertEquals(asked[0].toString(), 1, CloudState.num(asked[0], "pageNum"));
        AppRig.assertShows(iot, "102室空调");
        assertFalse(AppRig.visibleTexts(iot).contains("暂无数据"));
        // the area picked shows in its row, beside 区域筛选
        String area = ((TextView) iot.findViewById(R.id.tv_area_name)).getText().toString();
        assertEquals(java.util.Arrays.asList("区域筛选", area), AppRig.textsOf(iot.findViewById(R.id.lly_area_select)));
    }

    /** A unit's switch on the list turns it on at the server. */
    @Test
    public void listSwitchTurnsAUnitOn() throws Exception {
        Activity iot = iot();
        assertEquals(0, inner("102室空调", "switchStatus"));
        AppRig.press(AppRig.rowWith(iot.findViewById(R.id.rv_device), "102室空调").findViewById(R.id.switch_status));
        assertTrue(AppRig.waitFor(() -> inner("102室空调", "switchStatus") == 1, 10000));
    }

    /**
     * On a phone: "all on" counts the units that are off (取消 and 确定 apart below, 取消 changing nothing),
     * turns them on, and then finds none off.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void allOnTurnsEveryUnitOn() throws Exception {
        Activity iot = iot();
        // of the project's five units only 201室空调 stays on
        CloudState.find(CloudState.get().inners, "machineRemarks", "101室空调").addProperty("switchStatus", 0);
        AppRig.tap(iot, R.id.lly_open);
        AppRig.waitFor(() -> AppRig.popup() != null && AppRig.popup().isShowing(), 5000);
        AppRig.assertApart(AppRig.popupLaidOut(iot), R.id.tv_cancel, R.id.tv_next);
        AppRig.tapOn(AppRig.popup().getContentView().findViewById(R.id.tv_cancel));
        assertFalse(AppRig.popup().isShowing());
        assertEquals(0, inner("101室空调", "switchStatus"));
        AppRig.tap(iot, R.id.lly_open);
        AppRig.waitFor(() -> AppRig.popup() != null && AppRig.popup().isShowing(), 5000);
        TextView message = AppRig.popup().getContentView().findViewById(R.id.tv_message);
        assertTrue(message.getText().toString(), message.getText().toString().endsWith("的4台内机吗？"));
        AppRig.tapOn(AppRig.popupLaidOut(iot).findViewById(R.id.tv_next));
        assertTrue(AppRig.waitFor(() -> !AppRig.popup().isShowing(), 10000));
        for (JsonObject unit : CloudState.get().inners) {
            assertEquals(CloudState.num(unit, "projectId") == 1 ? 1 : 0, CloudState.num(unit, "switchStatus"));
        }
        AppRig.tap(iot, R.id.lly_open);
        assertTrue(AppRig.waitFor(() -> ShadowToast.getLatestToast() != null && "已全部开机".equals(((TextView)
                ShadowToast.getLatestToast().getView().findViewById(android.R.id.message)).getText().toString()), 5000));
        assertFalse(AppRig.popup().isShowing());
    }

    /** A unit's control screen shows it and its mode buttons set its mode at the server. */
    @Test
    public void unitControlScreenSetsTheMode() throws Exception {
        Activity iot = iot();
        AppRig.tapRowWith(iot.findViewById(R.id.rv_device), "101室空调");
        Activity control = AppRig.follow(iot);
        AppRig.assertShows(control, "101室空调");
        AppRig.assertShows(control, "杀菌净化");
        // the electric heating switch shows only in heating mode
        assertTrue(AppRig.waitFor(() -> !control.findViewById(R.id.iv_hot_switch).isShown(), 5000));
        AppRig.tap(control, R.id.rb_hot);
        assertTrue(AppRig.waitFor(() -> inner("101室空调", "runMode") == 2, 10000));
        assertTrue(control.findViewById(R.id.iv_hot_switch).isShown());
    }

    /**
     * On a 360x740dp phone: the screen scrolls to 自动风, 杀菌净化 and 室内温度;
     * the wind slider stands under 自动风 and its caption 风速, a stored 高 fills it, and its 15 levels cover
     * the track in thirds (a drag to 15 % sets 低, to its end 高); the swing switch opens on 自动
     * with 固定 shown and the outlets hidden; 静音/超强 show their words.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void unitScreenScrollsAndItsSliderSetsTheWind() throws Exception {
        Activity iot = iot();
        CloudState.find(CloudState.get().inners, "machineRemarks", "101室空调").addProperty("windSpeed", ModeUtils.WINDLEVEL.HIGH.ordinal() + 1);
        AppRig.tapRowWith(iot.findViewById(R.id.rv_device), "101室空调");
        Activity control = AppRig.follow(iot);
        AppRig.assertShows(control, "室内温度");
        for (int id : new int[]{R.id.switch_auto_open, R.id.switch_clear_open, R.id.tv_ctrl_current_temp}) {
            View v = control.findViewById(id);
            v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
            shadowOf(Looper.getMainLooper()).idle();
            Rect seen = new Rect();
            assertTrue(v.getHeight() > 0 && v.getGlobalVisibleRect(seen) && seen.height() == v.getHeight());
        }
        View slider = control.findViewById(R.id.tiv_wind_view);
        ViewGroup box = (ViewGroup) slider.getParent();
        assertEquals(R.id.layout_auto_wind, box.getChildAt(box.indexOfChild(slider) - 1).getId());
        assertEquals(Arrays.asList("风速"), AppRig.textsOf(box.getChildAt(box.indexOfChild(slider) - 2)));
        assertTrue(AppRig.waitFor(() -> slider.findViewById(R.id.iv_wind_speed).getWidth() == slider.getWidth(), 5000));
        AppRig.drag(slider, 1, slider.getWidth() * 0.15f);
        assertTrue(AppRig.waitFor(() -> inner("101室空调", "windSpeed") == ModeUtils.WINDLEVEL.LOW.ordinal() + 1, 10000));
        AppRig.drag(slider, 1, slider.getWidth() - 1);
        assertTrue(AppRig.waitFor(() -> inner("101室空调", "windSpeed") == ModeUtils.WINDLEVEL.HIGH.ordinal() + 1, 10000));
        // the swing switch opens on 自动: 固定 shows, the outlet dial and the outlets (手动) don't
        assertTrue(control.findViewById(R.id.rb_fixed).isShown());
        for (int id : new int[]{R.id.around_direction, R.id.img_wind_1, R.id.img_wind_all}) {
            assertFalse(control.findViewById(id).isShown());
        }
        assertEquals(Arrays.asList("静音"), AppRig.textsOf((View) control.findViewById(R.id.iv_wind_speed_weak).getParent()));
        assertEquals(Arrays.asList("超强"), AppRig.textsOf((View) control.findViewById(R.id.iv_wind_speed_strong).getParent()));
        assertEquals(Arrays.asList("防直吹使用说明"), AppRig.textsOf((View) control.findViewById(R.id.iv_blew_hint).getParent()));
        assertEquals(Arrays.asList("自清洁使用说明"), AppRig.textsOf((View) control.findViewById(R.id.iv_clear_hint).getParent()));
        assertEquals(Arrays.asList("上下风向"), AppRig.textsOf((View) control.findViewById(R.id.bt_around_swing).getParent()));
    }

    /** Smart energy turned on for the units listed, after the count is confirmed (取消 and 确定 apart). */
    @Test
    public void smartEnergyTurnsOn() throws Exception {
        Activity ai = fromHeader(iot(), R.id.lly_ai);
        AppRig.assertShows(ai, "101室空调");
        assertFalse(ai.findViewById(R.id.img_bt_tips).isShown()); // the direct-blow tip, which does nothing here
        AppRig.tap(ai, R.id.btn_energy_open);
        assertTrue(AppRig.waitFor(() -> AppRig.popup() != null && AppRig.popup().isShowing(), 5000));
        View pop = AppRig.popupLaidOut(ai); // 取消 and 确定 apart
        AppRig.assertApart(pop, R.id.tv_cancel, R.id.tv_next);
        AppRig.tapOn(pop.findViewById(R.id.tv_next));
        assertTrue(AppRig.waitFor(() -> "EC".equals(CloudState.str(CloudState.find(CloudState.get().inners, "machineRemarks", "101室空调"), "smartFlag")), 10000));
    }

    /** Peak-valley energy turned on for the units listed, after the count is confirmed. */
    @Test
    public void peakValleyTurnsOn() throws Exception {
        Activity peak = fromHeader(iot(), R.id.lly_peak_energy);
        AppRig.assertShows(peak, "101室空调");
        AppRig.tap(peak, R.id.btn_energy_open);
        confirm();
        assertTrue(AppRig.waitFor(() -> inner("101室空调", "peakValleyFlag") == 1, 10000));
    }

    /** Cloud central control, confirmed, is set on every unit of the project. */
    @Test
    public void cloudLockSetsCentralControl() throws Exception {
        Activity lock = fromHeader(iot(), R.id.lly_cloud_lock);
        AppRig.assertShows(lock, "101室空调");
        AppRig.tap(lock, R.id.btn_central);
        confirm();
        assertTrue(AppRig.waitFor(() -> inner("101室空调", "controlMode") == 3 && inner("201室新风", "controlMode") == 3, 10000));
    }

    /** The direct-blow screen lists the area's units; its tip icon shows its word. */
    @Test
    public void directBlowListsUnits() throws Exception {
        Activity blew = fromHeader(iot(), R.id.lly_one_key_wind);
        assertTrue(AppRig.shows(blew, "101室空调"));
        // its tip icon (this screen's only) shows its word
        assertEquals(Arrays.asList("防直吹说明"), AppRig.textsOf((View) blew.findViewById(R.id.img_bt_tips).getParent()));
        AppRig.tap(blew, R.id.img_bt_tips); // its note on a panel of its own
        MktRig.assertPanel(AppRig.popup().getContentView());
    }

    /** A finger on 开启防直吹功能, its count confirmed, turns direct-blow protection on for the area's units. */
    @Test
    public void directBlowTurnsOn() throws Exception {
        Activity blew = fromHeader(iot(), R.id.lly_one_key_wind);
        AppRig.assertShows(blew, "101室空调");
        AppRig.tapOn(blew.findViewById(R.id.btn_energy_open));
        confirm();
        assertTrue(AppRig.waitFor(() -> "1".equals(CloudState.str(CloudState.find(CloudState.get().inners, "machineRemarks", "101室空调"), "directBlowing")), 10000));
    }

    /** On a phone: the self-clean list counts its systems; a system picked on it, confirmed, starts cleaning. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void selfCleanStartsASystem() throws Exception {
        Activity iot = iot();
        CloudState.get().system(102).addProperty("online", false);
        Activity clean = fromHeader(iot, R.id.lly_since_clean);
        AppRig.assertShows(clean, "共2个系统");
        // an offline system says so once, not again as its progress
        assertEquals(1, java.util.Collections.frequency(AppRig.textsOf(AppRig.rowWith(clean.findViewById(R.id.rv_device), "2号系统")), "离线"));
        AppRig.tapRowWith(clean.findViewById(R.id.rv_device), "1号系统");
        AppRig.tap(clean, R.id.btn_start_clear);
        confirm();
        assertTrue(AppRig.waitFor(() -> CloudState.num(CloudState.get().system(101), "cleanStatus") == 1, 10000));
        assertEquals(0, CloudState.num(CloudState.get().system(102), "cleanStatus"));
        // while it cleans, its row shows the part of the clean done, not 系统不支持
        assertTrue(AppRig.waitFor(() -> {
            View row = AppRig.rowWith(clean.findViewById(R.id.rv_device), "1号系统");
            return row.findViewById(R.id.rl_progress).isShown()
                    && ((TextView) row.findViewById(R.id.tv_progress_num)).getText().toString().matches("[0-9.]+%");
        }, 10000));
        // the clean log's record of a started cleaning keeps its operator block hidden, phone and all
        AppRig.tap(clean, R.id.tv_head_right);
        Activity log = AppRig.follow(clean);
        AppRig.tapRowWith(log.findViewById(R.id.rv_RecyclerView), "1号系统");
        assertFalse(log.findViewById(R.id.tv_person).isShown());
        // twelve minutes on, with a dozen more systems, the list opened again keeps 开启自清洁 in the window below it,
        // and draws the bar, in a colour over its track, as long as the part done of the track's 116dp
        CloudState.get().system(101).addProperty("cleanStart", System.currentTimeMillis() - 12 * 60_000L);
        AppRig.moreSystems(102, 3, 14);
        Activity again = fromHeader(iot, R.id.lly_since_clean);
        AppRig.assertShows(again, "共14个系统");
        AppRig.tapOn(again.findViewById(R.id.btn_start_clear));
        View row = AppRig.rowWith(again.findViewById(R.id.rv_device), "1号系统");
        String done = ((TextView) row.findViewById(R.id.tv_progress_num)).getText().toString();
        assertTrue(done, done.matches("40(\\.[0-9])?%"));
        AppRig.assertBar(row.findViewById(R.id.view_fg), 116, Double.parseDouble(done.replace("%", "")) / 100);
    }

    /** The system cards show the systems on; a system's mute comes back on at its last level and its boot-mode lock is set. */
    @Test
    public void systemMuteAndBootMode() throws Exception {
        Activity iot = iot();
        AppRig.tap(iot, R.id.tv_head_title);
        MktRig.assertPanel(AppRig.popup().getContentView()); // 内机列表 and 系统列表 on a panel over the list
        AppRig.tap(AppRig.popup().getContentView(), R.id.tv_iot_system);
        AppRig.assertShows(iot, "2号系统");
        AppRig.assertShows(iot, "开机");
        assertFalse(AppRig.visibleTexts(iot).contains("离线"));
        Activity detail = system2(iot);
        assertFalse(detail.findViewById(R.id.tiv_mute).isShown()); // the mute level shows only while mute is on
        assertEquals(Arrays.asList("静音运转使用说明"), AppRig.textsOf((View) detail.findViewById(R.id.imb_mute).getParent()));
        AppRig.tap(detail, R.id.imb_mute); // the note reads on a panel of its own
        MktRig.assertPanel(ShadowDialog.getLatestDialog(), R.id.dialog_confirm);
        AppRig.assertReadsInOrder(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new int[]{R.id.tv_title}, new int[]{R.id.tv_content}, new int[]{R.id.dialog_confirm});
        AppRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        AppRig.tap(detail, R.id.switch_mute);
        assertMuteBar(detail);
        AppRig.press(detail.findViewById(R.id.rb_last));
        assertTrue(AppRig.waitFor(() -> CloudState.num(CloudState.get().system(102), "bootModePreference") == 1, 10000));
    }

    /** On a phone: a keyword of 25 systems, searched by Enter, lists them once, their last 5 loaded on scrolling, and no other. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void systemSearchLoadsMoreOfItsOwn() throws Exception {
        Activity iot = iot();
        for (int n = 1; n <= 35; n++) {
            JsonObject more = CloudState.get().system(102).deepCopy();
            more.addProperty("id", 2000 + n);
            more.addProperty("systemName", (n <= 25 ? "A栋" + n : "B栋" + n) + "号系统");
            more.addProperty("imuSerialCode", "IMU-AB-" + n);
            CloudState.get().systems.add(more);
        }
        AppRig.tap(iot, R.id.tv_head_title);
        AppRig.tap(AppRig.popup().getContentView(), R.id.tv_iot_system);
        AppRig.assertShows(iot, "2号系统");
        View cards = AppRig.fragment(iot, SystemCardFragment.class).getView();
        EditText search = cards.findViewById(R.id.et_card_search);
        search.setText("A栋");
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertTrue(AppRig.waitFor(() -> !AppRig.visibleTexts(iot).contains("2号系统"), 10000));
        RecyclerView list = cards.findViewById(R.id.rv_device);
        assertTrue(AppRig.rowWith(list, "A栋25号系统") != null);
        List<String> names = new ArrayList<>();
        for (Object system : ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            names.add(((SystemPageInfo) system).getSystemName());
        }
        assertEquals(names.toString(), 25, names.size());
        assertTrue(names.toString(), names.stream().allMatch(name -> name.startsWith("A栋")));
    }

    /** On a phone: the system's mute level shows as the 28dp bar, and a finger on it sets the level. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void systemMuteBarOnAPhone() throws Exception {
        Activity iot = iot();
        AppRig.tap(iot, R.id.tv_head_title);
        AppRig.tap(AppRig.popup().getContentView(), R.id.tv_iot_system);
        Activity detail = system2(iot);
        AppRig.scrollToAndTap(detail.findViewById(R.id.switch_mute));
        assertMuteBar(detail);
    }

    /** Opens 2号系统 (its last mute level 4) from the system cards, once its controls are unlocked. */
    private static Activity system2(Activity iot) {
        CloudState.get().system(102).addProperty("muteHistory", 4);
        AppRig.tapRowWith(AppRig.fragment(iot, SystemCardFragment.class).getView().findViewById(R.id.rv_device), "2号系统");
        Activity detail = AppRig.follow(iot);
        View cover = detail.findViewById(R.id.view_mute);
        assertTrue(AppRig.waitFor(() -> cover.getVisibility() == View.GONE, 10000));
        return detail;
    }

    /** The mute level bar, shown once mute is on again at its last level: 28dp high (within a pixel); a finger on its second step sets level 2. */
    private static void assertMuteBar(Activity detail) {
        View bar = detail.findViewById(R.id.tiv_mute);
        assertTrue(AppRig.waitFor(bar::isShown, 10000));
        // the last level (4) is sent back first: a finger's level is set after it
        assertTrue(AppRig.waitFor(() -> "4".equals(CloudState.str(CloudState.get().system(102), "muteOperationSelect")), 10000));
        assertEquals("the mute bar's height", 28 * bar.getResources().getDisplayMetrics().density, bar.getHeight(), 1);
        AppRig.touchAt(bar, bar.getWidth() * 0.25f);
        assertTrue(AppRig.waitFor(() -> "2".equals(CloudState.str(CloudState.get().system(102), "muteOperationSelect")), 10000));
    }
}
