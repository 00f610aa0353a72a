package com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.MktRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.CloudState;

/** Creating and editing a linkage rule (name, weekly cycle), from Home's linkage card. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class CreateRuleJobTest {

    /**
     * On a phone: a new rule offers no delete; a rule's values sit in their rows, its type pop in the order it
     * is used; an area's box chooses it;
     * a rule's device screen says "no match" only after a search that finds none, and hides its level
     * path over the results; a rule renamed and given Saturday by its box on its date screen is saved
     * at the server, with a type a finger chose on the pop.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void ruleRenamedAndItsWeekChanged() throws Exception {
        Activity home = AppRig.home();
        AppRig.tap(home, R.id.rl_intel_linkage);
        Activity list = AppRig.follow(home);
        assertFalse(AppRig.visibleTexts(list).contains("全选")); // the batch bar shows only in batch mode
        assertEquals(java.util.Arrays.asList("批量"), AppRig.textsOf((android.view.View) list.findViewById(R.id.imv_batch).getParent()));
        AppRig.tap(list, R.id.tv_head_right);
        Activity create = AppRig.follow(list);
        assertTrue(AppRig.shows(create, "温度联动"));
        assertFalse(AppRig.visibleTexts(create).contains("删除规则"));
        assertEquals(java.util.Arrays.asList("联动规则说明"), AppRig.textsOf((android.view.View) create.findViewById(R.id.imb_type_tips).getParent()));
        AppRig.tap(create, R.id.imb_type_tips); // its note on a panel of its own
        MktRig.assertPanel(AppRig.popup().getContentView());
        AppRig.tap(create, R.id.iv_head_back);
        AppRig.tapRowWith(AppRig.find(list, androidx.recyclerview.widget.RecyclerView.class), "夜间关机");
        Activity edit = AppRig.follow(list);
        TextView name = edit.findViewById(R.id.tv_rule_name);
        assertTrue(AppRig.waitFor(() -> name.getText().toString().equals("夜间关机"), 10000));
        // each value sits in its row, beside its label
        for (int[] r : new int[][] {{R.id.lly_rule_device, R.id.tv_rule_device}, {R.id.lly_rule_time, R.id.tv_rule_time}, {R.id.lly_rule_type, R.id.tv_rule_type}}) {
            java.util.List<String> row = AppRig.textsOf(edit.findViewById(r[0]));
            assertEquals(row.toString(), 2, row.size());
            assertEquals(((TextView) edit.findViewById(r[1])).getText().toString(), row.get(1));
        }
        // the rule-type pop reads its title, its types, then 取消 and 确定
        AppRig.tap(edit, R.id.lly_rule_type);
        android.view.View types = AppRig.popupLaidOut(edit);
        AppRig.assertReadsInOrder(types, new int[]{R.id.tv_title}, new int[]{R.id.rv_all_link}, new int[]{R.id.btn_cancel, R.id.btn_confirm});
        MktRig.assertPanel(types);
        AppRig.tap(types, R.id.btn_cancel);

        AppRig.tap(edit, R.id.lly_rule_device);
        Activity devices = AppRig.follow(edit);
        AppRig.assertShows(devices, "A座");
        // a tap on an area's box chooses it, as its 选择 does
        TextView chosen = devices.findViewById(R.id.tv_choose_count);
        String before = chosen.getText().toString();
        AppRig.tapOn(AppRig.rowWith(devices.findViewById(R.id.rv_level_list), "A座").findViewById(R.id.check_level));
        assertNotEquals(before, chosen.getText().toString());
        assertFalse(AppRig.visibleTexts(devices).contains("输入的关键词找不到匹配结果"));
        AppRig.tap(AppRig.rowWith(devices.findViewById(R.id.rv_level_list), "A座"), R.id.bt_next);
        AppRig.assertShows(devices, "> A座");
        AppRig.type(devices, R.id.et_search_system, "Z座");
        devices.findViewById(R.id.et_search_system).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppRig.assertShows(devices, "输入的关键词找不到匹配结果");
        assertFalse(AppRig.visibleTexts(devices).contains("> A座")); // the level path hides over the search results
        AppRig.tap(devices, R.id.iv_head_back);

        AppRig.tap(edit, R.id.lly_rule_time);
        Intent toDate = AppRig.nextStarted(edit, 5000);
        Activity date = AppRig.open(toDate);
        AppRig.tapOn(AppRig.rowWith(date.findViewById(R.id.rv_week_list), "周六").findViewById(R.id.check_week));
        AppRig.tap(date, R.id.tv_head_right);
        assertTrue(date.isFinishing());
        shadowOf(edit).receiveResult(toDate, shadowOf(date).getResultCode(), shadowOf(date).getResultIntent());

        chooseType(edit, "人感联动");
        AppRig.type(edit, R.id.tv_rule_name, "周末夜间关机");
        AppRig.tap(edit, R.id.tv_head_right);
        assertTrue(AppRig.waitFor(() -> CloudState.str(CloudState.get().rules.get("r1"), "ruleName")
                .equals("周末夜间关机"), 10000));
        assertEquals("[1,2,3,4,5,6]", CloudState.get().rules.get("r1").get("weekCycle").toString());
        assertEquals("3", CloudState.str(CloudState.get().rules.get("r1"), "linkageCode"));
    }

    /**
     * On a phone, sixteen rooms on a floor: the rooms' list scrolls while the choice count and the level path
     * stay in the window; a unit of each of two floors, the second reached by the path, goes to the server in a new rule.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void unitsOfTwoFloorsGoToANewRule() throws Exception {
        Activity home = AppRig.home(() -> {
            for (int n = 3; n <= 16; n++) {
                CloudState.get().areas.add(CloudState.obj("id", String.valueOf(1300 + n), "name", (100 + n) + "室", "parentId", "111", "level", 3, "projectId", 1));
            }
        });
        AppRig.tap(home, R.id.rl_intel_linkage);
        Activity list = AppRig.follow(home);
        AppRig.tap(list, R.id.tv_head_right);
        Activity create = AppRig.follow(list);
        AppRig.tap(create, R.id.lly_rule_time);
        Intent toDate = AppRig.nextStarted(create, 5000);
        Activity date = AppRig.open(toDate);
        AppRig.tapOn(AppRig.rowWith(date.findViewById(R.id.rv_week_list), "周六").findViewById(R.id.check_week));
        AppRig.tap(date, R.id.tv_head_right);
        shadowOf(create).receiveResult(toDate, shadowOf(date).getResultCode(), shadowOf(date).getResultIntent());

        AppRig.tap(create, R.id.lly_rule_device);
        Intent toDevices = AppRig.nextStarted(create, 5000);
        Activity devices = AppRig.open(toDevices);
        android.view.View levels = devices.findViewById(R.id.rv_level_list);
        AppRig.tap(AppRig.rowWith(levels, "A座"), R.id.bt_next);
        AppRig.tap(AppRig.rowWith(levels, "1层"), R.id.bt_next);
        AppRig.tapOn(AppRig.rowWith(levels, "101室").findViewById(R.id.check_level));
        assertTrue(AppRig.rowWith(levels, "116室") != null); // the sixteen rooms scroll
        for (int id : new int[]{R.id.tv_level_1, R.id.tv_level_2}) { // the path's steps, each a finger's height
            assertTrue(devices.findViewById(id).getHeight() >= 48 * devices.getResources().getDisplayMetrics().density - 1);
        }
        AppRig.tapOn(devices.findViewById(R.id.tv_level_2)); // up the path, to the floors
        AppRig.tap(AppRig.rowWith(levels, "2层"), R.id.bt_next);
        AppRig.tap(AppRig.rowWith(levels, "201室"), R.id.bt_next);
        AppRig.tapOn(AppRig.rowWith(devices.findViewById(R.id.rv_inner_list), "201室空调"));
        TextView count = devices.findViewById(R.id.tv_choose_count);
        int[] at = new int[2];
        count.getLocationInWindow(at);
        assertTrue(count.getHeight() > 0 && at[1] + count.getHeight() <= devices.getWindow().getDecorView().getHeight());
        assertEquals("已选择：2台设备", count.getText().toString());
        AppRig.tapOn(devices.findViewById(R.id.bt_commit));
        assertTrue(devices.isFinishing());
        shadowOf(create).receiveResult(toDevices, shadowOf(devices).getResultCode(), shadowOf(devices).getResultIntent());

        AppRig.type(create, R.id.tv_rule_name, "两层关机");
        AppRig.tap(create, R.id.tv_head_right);
        assertTrue(AppRig.waitFor(() -> CloudState.get().rules.size() == 2, 10000));
        com.google.gson.JsonObject rule = CloudState.get().rules.values().stream().reduce((a, b) -> b).get();
        assertEquals("两层关机", CloudState.str(rule, "ruleName"));
        java.util.List<String> units = new java.util.ArrayList<>();
        rule.getAsJsonArray("innerTargets").forEach(t -> units.add(CloudState.str(t.getAsJsonObject(), "machineRemarks")));
        java.util.Collections.sort(units);
        assertEquals(java.util.Arrays.asList("101室空调", "201室空调"), units);
    }

    /**
     * Chooses a type on the rule-type pop by a finger on its row's middle, then 确定: each row 48dp high or more, its
     * word (with the chosen one's mark) centred in it; the rule's type row then shows the type.
     */
    private static void chooseType(Activity edit, String type) {
        AppRig.tap(edit, R.id.lly_rule_type);
        android.view.ViewGroup rows = AppRig.popupLaidOut(edit).findViewById(R.id.rv_all_link);
        float dp = edit.getResources().getDisplayMetrics().density;
        assertEquals(3, rows.getChildCount());
        for (int i = 0; i < rows.getChildCount(); i++) {
            android.view.View row = rows.getChildAt(i), word = row.findViewById(R.id.tv_item_link);
            assertTrue(row.getHeight() + " high", row.getHeight() >= 48 * dp - 1);
            assertEquals(row.getWidth() / 2f, word.getLeft() + word.getWidth() / 2f, 1);
            assertEquals(row.getHeight() / 2f, word.getTop() + word.getHeight() / 2f, 1);
        }
        AppRig.tapOn(AppRig.rowWith(rows, type));
        AppRig.tap(AppRig.popup().getContentView(), R.id.btn_confirm);
        assertEquals(type, ((TextView) edit.findViewById(R.id.tv_rule_type)).getText().toString());
    }

    /** A rule whose name was cleared is not saved (its type chosen in a tall window). */
    @Test
    public void ruleWithoutNameIsNotSaved() throws Exception {
        Activity home = AppRig.home();
        long sent = standin.StandIns.server().log().stream().filter(r -> r.path.endsWith("updateRule")).count();
        AppRig.tap(home, R.id.rl_intel_linkage);
        Activity list = AppRig.follow(home);
        AppRig.tapRowWith(AppRig.find(list, androidx.recyclerview.widget.RecyclerView.class), "夜间关机");
        Activity edit = AppRig.follow(list);
        TextView name = edit.findViewById(R.id.tv_rule_name);
        assertTrue(AppRig.waitFor(() -> name.getText().toString().equals("夜间关机"), 10000));
        chooseType(edit, "温度联动");
        AppRig.type(edit, R.id.tv_rule_name, "");
        AppRig.tap(edit, R.id.tv_head_right);
        AppRig.waitFor(() -> false, 1000);
        assertEquals(sent, standin.StandIns.server().log().stream().filter(r -> r.path.endsWith("updateRule")).count());
        assertEquals("夜间关机", CloudState.str(CloudState.get().rules.get("r1"), "ruleName"));
    }
}
