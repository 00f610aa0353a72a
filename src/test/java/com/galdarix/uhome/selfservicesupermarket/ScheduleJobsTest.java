/*
 * Drives the app's device, schedule and group screens under Robolectric through the SssRig
 * helpers. Each test seeds rules, timers, groups and device state into the maps of
 * SssRoutes.state() before a screen opens, then reads those maps back to prove what a tap saved,
 * switched or deleted. The navigation helpers build on each other: unitSchedule feeds rules,
 * groups feeds groupList, and groupList feeds groupSchedules. pickTime, drag and wheels work the
 * time picker, and pickRange works the date popup. The state lives on across the tests of a run,
 * so several tests remove their entries or reset device flags afterwards, and saves are awaited
 * with SssRig.waitFor for up to five seconds.
 */
package com.galdarix.uhome.selfservicesupermarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.entity.EquipmentEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.group.GroupListActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.EquipmentDetailActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.ScheduleActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.ScheduleAddRuleActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.SettingScheduleActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.group.GroupCtrlActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.group.ScheduleGroupActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.group.ScheduleGroupAddRuleActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.group.SettingScheduleGroupActivity;
import com.galdarix.uhome.selfservicesupermarket.organization.OrganizationActivity;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.google.gson.JsonObject;
import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.junit.experimental.categories.Category;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.SssRoutes;

/** A unit's schedule calendar, rules and timers; group control and group schedules. */
@RunWith(RobolectricTestRunner.class)
@Category(SssRig.class)
public class ScheduleJobsTest {

    /**
     * Runs SssRig.start once for the whole class, before the first per-test login.
     */
    @BeforeClass
    public static void standIns() {
        SssRig.start();
    }

    /**
     * Runs before each test, so every test begins with SssRig.loggedIn having been called.
     */
    @Before
    public void login() {
        SssRig.loggedIn();
    }

    /**
     * Locale.ROOT keeps the digits ASCII, and the dash-separated pattern matches the dates that
     * the seeded rules and groups carry.
     */
    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date());
    }

    /**
     * Seeds a rule for one device spanning only today, with type "0", opt "0" and an empty
     * groupId, so it is a unit rule rather than a group's; put replaces any entry with the same
     * id.
     */
    private static void rule(String id, String device, String name) {
        SssRoutes.state().rules.put(id, SssRoutes.obj("id", id, "deviceId", device, "name", name,
                "beginDate", today(), "endDate", today(), "type", "0", "opt", "0", "groupId", ""));
    }

    /**
     * Seeds a timer under a rule id with power on, mode "03", wind "01" and 26.0; put stores it
     * whether or not the rule exists, and the same id overwrites.
     */
    private static void timer(String id, String rule, String time) {
        SssRoutes.state().timers.put(id, SssRoutes.obj("id", id, "ruleId", rule, "time", time, "powerOn", "Y",
                "isSelfMode", "N", "mode", "03", "windMode", "01", "temperature", "26.0"));
    }

    /**
     * Returns the device's live state object, so addProperty on it changes what later reads and
     * screens see.
     */
    private static JsonObject state(String device) {
        return SssRoutes.state().devices.get(device).getAsJsonObject("state");
    }

    /**
     * Taps the button with these words in the newest dialog, so it must follow the tap that opened
     * that dialog.
     */
    private static void confirm(String button) {
        SssRig.tap(SssRig.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button));
    }

    /** The unit's schedule page: its control screen from the launcher, pulled up past the statistics. */
    private static Activity unitSchedule(int shopRow, String device) {
        // Two pulls in this order, the outer slide detail first and then the inner one; callers
        // then find add_schedule, today_recyclerView and day_month in this root.
        Activity a = SssRig.unit(shopRow, device);
        View root = a.getWindow().getDecorView();
        SssRig.pullUp(root, R.id.detail_slideDetail);
        SssRig.pullUp(root, R.id.detail_slideDetail2);
        return a;
    }

    /** The unit's rule list, reached by "add schedule" on its schedule page. */
    private static ScheduleActivity rules(int shopRow, String device) {
        Activity a = unitSchedule(shopRow, device);
        SssRig.click(a.getWindow().getDecorView(), R.id.add_schedule);
        return SssRig.follow(a);
    }

    /** Taps the execution time, drags the picker's hour and minute wheels to the time and confirms. */
    private static void pickTime(View root, int hour, int minute) {
        // Opening the execution-time row shows the picker as the latest dialog, which the next
        // lines search.
        SssRig.click(root, R.id.layout_schedule_execute_time);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // wheels() walks children in layout order; index 0 is taken as the hour and index 1 as the
        // minute.
        List<com.bigkoo.pickerview.lib.WheelView> wheels = new java.util.ArrayList<>();
        wheels(picker, wheels);
        // Any count other than two means a different picker layout, and the index-based drags
        // below would move the wrong wheel.
        assertEquals("hour and minute", 2, wheels.size());
        com.zalbelix.biz.cp.market_new.MktRig.wordsRead(picker); // 取消 and 确定 on the picker's bar
        // Rows to drag are the current item minus the target: a wheel on 12 aiming for 9 drags 3
        // rows down, and one on 5 aiming for 9 drags -4, which is up.
        drag(wheels.get(0), wheels.get(0).getCurrentItem() - hour);
        drag(wheels.get(1), wheels.get(1).getCurrentItem() - minute);
        confirm("确定");
    }

    /** Drags a wheel by so many rows (positive: down, to earlier rows), as a finger does; the wheel shows seven rows. */
    private static void drag(com.bigkoo.pickerview.lib.WheelView wheel, int rows) {
        // One row is a seventh of the wheel height: a 700 px wheel gives 100 px rows, so a 3-row
        // drag moves the finger from y 350 to 650.
        float row = wheel.getHeight() / 7f;
        float x = wheel.getWidth() / 2f;
        float y = wheel.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Move and up share the down time t, are spaced 100 ms apart and land on the same point,
        // so the gesture is one continuous drag that ends where it stopped moving.
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_MOVE, x, y + rows * row, 0));
        wheel.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, y + rows * row, 0));
    }

    /**
     * Recursive search that adds every WheelView in the subtree, in child order, including wheels
     * nested in further ViewGroups.
     */
    private static void wheels(View v, List<com.bigkoo.pickerview.lib.WheelView> found) {
        if (v instanceof com.bigkoo.pickerview.lib.WheelView) found.add((com.bigkoo.pickerview.lib.WheelView) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) wheels(((android.view.ViewGroup) v).getChildAt(i), found);
        }
    }

    /** The unit's calendar lists today's timers; "add schedule" opens its rules. */
    @Test
    public void scheduleCalendar() {
        // Rule r20 and its 08:30 timer span only today, so the timer belongs in d5's list for
        // today.
        rule("r20", "d5", "营业");
        timer("t20", "r20", "08:30");
        Activity a = unitSchedule(0, "d5");
        View root = a.getWindow().getDecorView();
        // Only the first row is checked, and it must be the seeded 08:30 timer.
        List<?> today = SssRig.rows(root, R.id.today_recyclerView, 1);
        assertEquals("08:30", ((ScheduleBean) today.get(0)).getTime());
        SssRig.click(root, R.id.add_schedule);
        // The started intent is inspected but not opened, so only its target class and deviceId
        // extra are checked.
        Intent rules = SssRig.nextStarted(a);
        assertEquals(ScheduleActivity.class.getName(), rules.getComponent().getClassName());
        assertEquals("d5", rules.getStringExtra("deviceId"));
    }

    /** Rules that began last month or run into the next mark their days of this month in the unit's month grid. */
    @Test
    public void rulesAcrossTheMonthsEdgeMarkTheirDays() {
        // last is the final day of this month, the 1st plus one month minus one day; for example,
        // 30 in a 30-day month.
        java.time.LocalDate first = java.time.LocalDate.now().withDayOfMonth(1), last = first.plusMonths(1).minusDays(1);
        // r40a runs from three days before the 1st to the 3rd, so in this month's grid day 1 is
        // its visible start, day 2 is inside and day 3 is its end.
        SssRoutes.state().rules.put("r40a", SssRoutes.obj("id", "r40a", "deviceId", "d4", "name", "月初", "beginDate", first.minusDays(3).toString(),
                "endDate", first.plusDays(2).toString(), "type", "0", "opt", "0", "groupId", ""));
        // r40b runs from two days before the last day into next month, so in a 30-day month days
        // 28, 29 and 30 are marked start, inside and end.
        SssRoutes.state().rules.put("r40b", SssRoutes.obj("id", "r40b", "deviceId", "d4", "name", "月末", "beginDate", last.minusDays(2).toString(),
                "endDate", last.plusDays(3).toString(), "type", "0", "opt", "0", "groupId", ""));
        try {
            View root = unitSchedule(2, "d4").getWindow().getDecorView();
            SssRig.click(root, R.id.day_month);
            int edge = 0xFF1565C0, inside = 0xFF90CAF9; // start_range and end_range, middle_range
            int[] days = {1, 2, 3, last.getDayOfMonth() - 2, last.getDayOfMonth() - 1, last.getDayOfMonth()};
            // Paired by index: day 1 edge, day 2 inside, day 3 edge, then last-2 edge, last-1
            // inside and last edge.
            int[] marks = {edge, inside, edge, edge, inside, edge};
            for (int i = 0; i < days.length; i++) {
                if (days[i] == java.time.LocalDate.now().getDayOfMonth()) continue; // today's own mark covers it
                // The parent of the day's number is the cell, and the first value SssRig.look
                // gives for it is compared with the expected colour int.
                View cell = (View) SssRig.findText(root.findViewById(R.id.rv_calendar), String.valueOf(days[i])).getParent();
                assertEquals("day " + days[i], marks[i], SssRig.look(cell).get(0));
            }
        } finally {
            // Removing both rules keeps them out of later tests that share this state, even when
            // an assertion failed.
            SssRoutes.state().rules.keySet().removeAll(java.util.Arrays.asList("r40a", "r40b"));
        }
    }

    /** A rule saved without a date (the service answers empty dates) leaves the unit's calendar listing today's timers. */
    @Test
    public void ruleWithoutDatesKeepsTheCalendar() {
        // Both dates are empty strings, the case the calendar must survive.
        SssRoutes.state().rules.put("r41", SssRoutes.obj("id", "r41", "deviceId", "d3", "name", "常开", "beginDate", "",
                "endDate", "", "type", "0", "opt", "0", "groupId", ""));
        timer("t41", "r41", "09:15");
        try {
            List<?> today = SssRig.rows(unitSchedule(1, "d3").getWindow().getDecorView(), R.id.today_recyclerView, 1);
            // anyMatch accepts the 09:15 timer at any position among today's rows.
            assertTrue(today.stream().anyMatch(t -> "09:15".equals(((ScheduleBean) t).getTime())));
        } finally {
            // The rule and timer are removed even on failure, so d3's later lists do not carry
            // them.
            SssRoutes.state().rules.remove("r41");
            SssRoutes.state().timers.remove("t41");
        }
    }

    /** The unit's rules are listed; edit mode deletes the one selected by its box. */
    @Test
    public void listAndDeleteRules() {
        // Two rules for d4; deleting row 0 must remove r21a, so r21a is expected to be listed
        // first.
        rule("r21a", "d4", "早班");
        rule("r21b", "d4", "晚班");
        ScheduleActivity s = rules(2, "d4");
        View root = s.getWindow().getDecorView();
        assertEquals(2, SssRig.rows(root, R.id.schedule_recyclerView, 2).size());
        // wlan_refresh puts this screen into edit mode, which the checkbox tap below relies on.
        SssRig.click(root, R.id.wlan_refresh);
        // a tap on the row's box selects the row
        androidx.recyclerview.widget.RecyclerView list = root.findViewById(R.id.schedule_recyclerView);
        com.zalbelix.biz.cp.cloudplatformandroid.AppRig.tapOn(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_schedule_checkBox));
        SssRig.click(root, R.id.schedule_delete);
        // The delete is checked twice: first the rule leaves the shared state, then the reloaded
        // list shrinks to one row.
        assertTrue(SssRig.waitFor(() -> !SssRoutes.state().rules.containsKey("r21a"), 5000));
        assertTrue(SssRig.waitFor(() -> SssRig.rows(root, R.id.schedule_recyclerView, 0).size() == 1, 5000));
        SssRig.click(root, R.id.schedule_add_rule);
        Intent add = SssRig.nextStarted(s);
        assertEquals(ScheduleAddRuleActivity.class.getName(), add.getComponent().getClassName());
        // Adding from the rule list passes ruleId "-1" instead of an existing rule's id.
        assertEquals("-1", add.getStringExtra("ruleId"));
    }

    /** In a long rule list scrolled down, only a group's rule shows the group's icon. */
    @Test
    public void onlyGroupRulesShowGroupIcon() {
        // Fifteen rules make the list longer than its view, which the scrolling loop below needs
        // in order to reach rows bound after recycling.
        for (int i = 0; i < 15; i++) rule("r30_" + i, "d3", "班次" + i);
        // Only r30_0 joins group g30; the other fourteen keep the empty groupId set by rule().
        SssRoutes.state().rules.get("r30_0").addProperty("groupId", "g30");
        ScheduleActivity s = rules(1, "d3");
        List<?> rows = SssRig.rows(s.getWindow().getDecorView(), R.id.schedule_recyclerView, 15);
        androidx.recyclerview.widget.RecyclerView list = s.findViewById(R.id.schedule_recyclerView);
        SssRig.rowChild(s.getWindow().getDecorView(), R.id.schedule_recyclerView, 0, R.id.item_schedule_setting); // laid out
        // Loops until the list can scroll no further, checking every visible child against its own
        // bean, found by adapter position.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, list.getHeight() / 2); // each row that comes into view reads its own icon
            for (int i = 0; i < list.getChildCount(); i++) {
                View row = list.getChildAt(i);
                String group = ((ScheduleBean) rows.get(list.getChildAdapterPosition(row))).getGroupId();
                // A null or empty groupId expects the blue key; any other value expects the group
                // icon.
                int icon = group == null || group.isEmpty() ? R.drawable.sss_key_blue : R.mipmap.ic_group_icon;
                // Constant states are compared because getDrawable returns a new Drawable on each
                // call, while drawables from one resource share their constant state.
                assertEquals(s.getDrawable(icon).getConstantState(),
                        ((android.widget.ImageView) row.findViewById(R.id.item_schedule_setting)).getDrawable().getConstantState());
            }
        }
    }

    /** A timer added to a rule, its time chosen in the picker, with mode, wind and temperature is saved and the screen closes. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the picker drawn to pixels
    public void createTimer() {
        rule("r23", "d1", "周末");
        ScheduleActivity rules = rules(0, "d1");
        List<?> listed = SssRig.rows(rules.getWindow().getDecorView(), R.id.schedule_recyclerView, 1);
        // The row holding r23 is found by its id, not by a fixed position.
        for (int i = 0; i < listed.size(); i++) {
            if ("r23".equals(((ScheduleBean) listed.get(i)).getId())) SssRig.tapRow(rules.getWindow().getDecorView(), R.id.schedule_recyclerView, i);
        }
        ScheduleAddRuleActivity rule = SssRig.follow(rules);
        assertTrue(SssRig.shows(rule.getWindow().getDecorView(), R.id.schedule_add_rule_name, "周末"));
        SssRig.click(rule.getWindow().getDecorView(), R.id.schedule_add_timing);
        SettingScheduleActivity t = SssRig.follow(rule);
        View root = t.getWindow().getDecorView();
        // Nine fifteen is reached by dragging, and the label must then read 09:15 with zero
        // padding.
        pickTime(root, 9, 15);
        assertEquals("09:15", ((TextView) root.findViewById(R.id.schedule_execute_time)).getText().toString());
        SssRig.click(root, R.id.schedule_starting_up);
        SssRig.click(root, R.id.schedule_model_hot);
        SssRig.click(root, R.id.schedule_wind_middle);
        // 24 is typed and then one + makes 24.5, the temperature the saved timer must carry, so
        // each + adds 0.5.
        SssRig.type(root, R.id.schedule_tem, "24");
        assertEquals("+", SssRig.wordOn(root.findViewById(R.id.schedule_tem_add)));
        AppRig.tapOn(root.findViewById(R.id.schedule_tem_add));
        SssRig.click(root, R.id.wlan_refresh);
        // Scans the timers while holding the SssRoutes class lock, as every map scan in this class
        // does. Mode "04" and windMode "02" come from the hot and middle choices and differ from
        // the "03" and "01" that timer() seeds.
        assertTrue(SssRig.waitFor(() -> { synchronized (SssRoutes.class) { return SssRoutes.state().timers.values().stream().anyMatch(x ->
                "r23".equals(x.get("ruleId").getAsString()) && "09:15".equals(x.get("time").getAsString())
                        && "04".equals(x.get("mode").getAsString()) && "02".equals(x.get("windMode").getAsString())
                        && "24.5".equals(x.get("temperature").getAsString())); } }, 5000));
        // The setting screen must finish after its save.
        assertTrue(SssRig.waitFor(t::isFinishing, 5000));
    }

    /** The group list, reached from the device tab's "all devices". */
    private static Activity groups() {
        Activity main = SssRig.launch();
        assertTrue(SssRig.waitFor(() -> main.findViewById(R.id.eq_all).isShown(), 5000)); // the device tab has loaded
        SssRig.click(main.getWindow().getDecorView(), R.id.eq_all);
        Activity g = SssRig.follow(main);
        // Asks for the five group rows before returning the screen; callers read the rows again
        // themselves.
        SssRig.rows(g.getWindow().getDecorView(), R.id.group_recyclerView, 5);
        return g;
    }

    /** The group list in edit mode with the devices picked. */
    private static Activity groupList(String... devices) {
        Activity g = groups();
        View root = g.getWindow().getDecorView();
        List<?> rows = SssRig.rows(root, R.id.group_recyclerView, 5);
        // group_btn puts the list into edit mode before any row is tapped, so the taps pick
        // devices.
        SssRig.click(root, R.id.group_btn);
        for (String device : devices) {
            // Rows are matched by device id, not by position; an id absent from the list picks
            // nothing, and the argument order decides the order of the taps.
            for (int i = 0; i < rows.size(); i++) {
                if (device.equals(((com.galdarix.uhome.selfservicesupermarket.fragment.equipment.entity.EquipmentEntity.DeviceListBean) rows.get(i)).getDeviceId())) {
                    SssRig.tapRow(root, R.id.group_recyclerView, i);
                }
            }
        }
        return g;
    }

    /** The group schedules of the devices picked in the group list g ("schedule" in its edit mode). */
    private static ScheduleGroupActivity groupSchedules(Activity g) {
        SssRig.click(g.getWindow().getDecorView(), R.id.group_richeng);
        return SssRig.follow(g);
    }

    /** Taps, then runs the screen until its group list is loaded anew; the longest the main thread was held at one step, in ms. */
    private static long longestStepToReload(View root, Runnable tap) {
        // The adapter is noted before the tap; a different adapter instance afterwards is taken as
        // the sign that the list was loaded anew.
        androidx.recyclerview.widget.RecyclerView list = root.findViewById(R.id.group_recyclerView);
        Object before = list.getAdapter();
        // end caps the wait at ten seconds from the start.
        long t = System.currentTimeMillis(), end = t + 10000;
        tap.run();
        // The tap itself is the first step measured, so a tap that blocks the main thread counts
        // too.
        long longest = System.currentTimeMillis() - t;
        // Each pass runs 100 ms of the main looper's scheduled work and times it in wall-clock ms;
        // callers fail on any step of 1000 ms or more.
        while (list.getAdapter() == before && System.currentTimeMillis() < end) {
            t = System.currentTimeMillis();
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            longest = Math.max(longest, System.currentTimeMillis() - t);
        }
        // Ten seconds without a new adapter fails here instead of returning a time.
        assertTrue("the list was loaded anew", list.getAdapter() != before);
        return longest;
    }

    /** The group list selects devices and switches them on together. */
    @Test
    public void groupPowerOn() {
        // d4 starts switched off, so only the group power-on can make it true.
        state("d4").addProperty("onOffStatus", "false");
        View root = groupList("d4").getWindow().getDecorView();
        // edit mode hides back and the organisation filter, and their words with them
        assertFalse(AppRig.textsOf(root).contains("返回") || AppRig.textsOf(root).contains("组织机构"));
        // group_start opens a dialog, and its confirm tap is the timed step.
        SssRig.click(root, R.id.group_start);
        assertTrue("the screen was held", longestStepToReload(root, () -> confirm("确定")) < 1000);
        assertTrue(SssRig.waitFor(() -> "true".equals(state("d4").get("onOffStatus").getAsString()), 5000));
        // d4 is switched off again for later tests in the same run.
        state("d4").addProperty("onOffStatus", "false");
    }

    /** A row's switch, which shows its word and looks apart on, off and offline, turns its unit on. */
    @Test
    public void rowSwitchTurnsOneUnitOn() {
        // d4 is reset to off so that the row switch has a unit to turn on.
        state("d4").addProperty("onOffStatus", "false");
        Activity g = groups();
        View root = g.getWindow().getDecorView();
        List<?> rows = SssRig.rows(root, R.id.group_recyclerView, 5);
        Map<String, List<Object>> looks = new HashMap<>();
        int row = -1;
        // Records how each row's switch looks, keyed by device id, and notes d4's row for the tap.
        for (int i = 0; i < rows.size(); i++) {
            String id = ((EquipmentEntity.DeviceListBean) rows.get(i)).getDeviceId();
            if ("d4".equals(id)) row = i;
            looks.put(id, SssRig.look(SssRig.rowChild(root, R.id.group_recyclerView, i, R.id.toggleButton_btn)));
        }
        List<Object> on = looks.get("d1"), off = looks.get("d4"), offline = looks.get("d2");
        // d1, d4 and d2 are taken as the on, off and offline units, and their three looks must
        // differ pairwise.
        assertFalse(on.equals(off) || on.equals(offline) || off.equals(offline));
        View sw = SssRig.rowChild(root, R.id.group_recyclerView, row, R.id.toggleButton_btn);
        assertEquals("开关", SssRig.wordOn(sw));
        // Tapping the switch must reload the list with no main-thread step of a second or longer.
        assertTrue("the screen was held", longestStepToReload(root, () -> AppRig.tapOn(sw)) < 1000);
        assertTrue(SssRig.waitFor(() -> "true".equals(state("d4").get("onOffStatus").getAsString()), 5000));
        state("d4").addProperty("onOffStatus", "false");
    }

    /** Switched to an organisation without devices, the group list leaves none of the one before to edit. */
    @Test
    public void organisationWithoutDevicesLeavesNothingToEdit() {
        Activity g = groups();
        View root = g.getWindow().getDecorView();
        SssRoutes.state().devices.get("d3").addProperty("bound", "false"); // 华北区's only unit
        try {
            SssRig.click(root, R.id.group_organization);
            Intent pick = SssRig.nextStarted(g);
            // The organisation picker is started with type "group".
            assertEquals("group", pick.getStringExtra("type"));
            OrganizationActivity pickOrg = SssRig.open(pick);
            View o = pickOrg.getWindow().getDecorView();
            SssRig.rows(o, R.id.recyclerView_1, 2);
            // Row 1 of the organisation list is chosen and confirmed with wlan_refresh.
            SssRig.tapRow(o, R.id.recyclerView_1, 1);
            SssRig.click(o, R.id.wlan_refresh);
            // Robolectric does not pass a finished activity's result back on its own, so the
            // picker's result code and intent are handed to g here.
            org.robolectric.Shadows.shadowOf(g).receiveResult(pick, org.robolectric.Shadows.shadowOf(pickOrg).getResultCode(),
                    org.robolectric.Shadows.shadowOf(pickOrg).getResultIntent());
            SssRig.returnTo(g);
            // The first toast reports the organisation without shops; the second, after group_btn,
            // refuses edit mode.
            assertTrue(SssRig.toast("您所在的企业目前没有分配商铺"));
            SssRig.click(root, R.id.group_btn);
            assertTrue(SssRig.toast("没有设备可选择"));
            // With nothing to edit, the bottom bar stays gone.
            assertEquals(View.GONE, root.findViewById(R.id.layout_bottom_group).getVisibility());
        } finally {
            // d3 is bound again even on failure, so later tests see it.
            SssRoutes.state().devices.get("d3").addProperty("bound", "true");
        }
    }

    /** Group control sends mode and temperature to every chosen unit that is online. */
    @Test
    public void groupControl() {
        // d1 and d2 are picked; d2 is the unit the row-switch test treats as offline.
        Activity g = groupList("d1", "d2");
        SssRig.click(g.getWindow().getDecorView(), R.id.group_ctrl);
        GroupCtrlActivity c = SssRig.follow(g);
        View root = c.getWindow().getDecorView();
        SssRig.click(root, R.id.schedule_starting_up);
        SssRig.click(root, R.id.schedule_model_cool);
        SssRig.click(root, R.id.schedule_wind_low);
        // 23.5 typed and then one − tap gives 23.0, which d1's targetTemperature must reach, so
        // each − takes 0.5.
        SssRig.type(root, R.id.schedule_tem, "23.5");
        assertEquals("−", SssRig.wordOn(root.findViewById(R.id.schedule_tem_reduce)));
        AppRig.tapOn(root.findViewById(R.id.schedule_tem_reduce));
        SssRig.click(root, R.id.btn_run);
        assertTrue(SssRig.waitFor(() -> state("d1").get("targetTemperature").getAsFloat() == 23f, 5000));
        // Cool mode is sent as operationMode "1".
        assertEquals("1", state("d1").get("operationMode").getAsString());
        // d2 keeps a target of 25, showing the offline unit received nothing.
        assertEquals(25f, state("d2").get("targetTemperature").getAsFloat(), 0f);
    }

    /** Group schedules are listed, bound to the chosen devices and deleted by their row's checkbox in edit mode. */
    @Test
    public void groupSchedules() {
        // g26 starts bound to no devices, so binding must write the picked ones.
        SssRoutes.state().groups.put("g26", SssRoutes.obj("id", "g26", "groupId", "g26", "name", "节假日",
                "beginDate", today(), "endDate", today(), "type", "0", "deviceIds", ""));
        Activity g = groupList("d1", "d5");
        ScheduleGroupActivity s = groupSchedules(g);
        View root = s.getWindow().getDecorView();
        List<?> rows = SssRig.rows(root, R.id.schedule_recyclerView, 1);
        int pos = -1;
        // pos is g26's row, or -1 if the group is not listed.
        for (int i = 0; i < rows.size(); i++) if ("g26".equals(((ScheduleBean) rows.get(i)).getGroupId())) pos = i;
        SssRig.tapRowChild(root, R.id.schedule_recyclerView, pos, R.id.item_schedule_checkBox);
        SssRig.click(root, R.id.schedule_bind);
        // The bound ids must read d1,d5, joined with a comma.
        assertTrue(SssRig.waitFor(() -> "d1,d5".equals(SssRoutes.state().groups.get("g26").get("deviceIds").getAsString()), 5000));
        assertEquals("设置", SssRig.wordOn(SssRig.rowChild(root, R.id.schedule_recyclerView, pos, R.id.item_schedule_setting)));
        assertEquals("返回", SssRig.wordOn(root.findViewById(R.id.main_back)));
        AppRig.tapOn(root.findViewById(R.id.main_back));
        assertTrue(s.isFinishing());
        SssRig.returnTo(g);
        // The schedule screen is opened again from the same group list, and pos from the first
        // visit is reused on the assumption that the row order is the same.
        View again = groupSchedules(g).getWindow().getDecorView();
        SssRig.rows(again, R.id.schedule_recyclerView, 1);
        SssRig.click(again, R.id.wlan_refresh);
        // wlan_refresh enters edit mode again before the checkbox tap and the delete.
        SssRig.tapRowChild(again, R.id.schedule_recyclerView, pos, R.id.item_schedule_checkBox);
        SssRig.click(again, R.id.schedule_delete);
        assertTrue(SssRig.waitFor(() -> !SssRoutes.state().groups.containsKey("g26"), 5000));
    }

    /** A group schedule removed elsewhere while its list was open still opens for editing: its date and 更新 answer. */
    @Test
    public void editRemovedGroupSchedule() {
        SssRoutes.state().groups.put("g29", SssRoutes.obj("id", "g29", "groupId", "g29", "name", "早市",
                "beginDate", today(), "endDate", today(), "type", "0", "deviceIds", "d1"));
        ScheduleGroupActivity s = groupSchedules(groupList("d1"));
        View root = s.getWindow().getDecorView();
        List<?> rows = SssRig.rows(root, R.id.schedule_recyclerView, 1);
        int pos = -1;
        for (int i = 0; i < rows.size(); i++) if ("g29".equals(((ScheduleBean) rows.get(i)).getGroupId())) pos = i;
        // g29 leaves the state after its row was listed, so the row on screen points to a group
        // that is gone.
        SssRoutes.state().groups.remove("g29");
        SssRig.tapRowChild(root, R.id.schedule_recyclerView, pos, R.id.item_schedule_setting);
        View edit = SssRig.follow(s).getWindow().getDecorView();
        // The edit screen still opens and reports the missing schedule by toast.
        assertTrue(SssRig.toast("日程不存在"));
        SssRig.click(edit, R.id.schedule_add_rule_time);
        // The date control must still open its popup, which is dismissed before the save.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        SssRig.click(edit, R.id.wlan_refresh);
        // Saving with no name loaded gives the name prompt, showing the screen still answers.
        assertTrue(SssRig.toast("请输入日程名称"));
    }

    /** Taps the rule's date and picks the days from and to of next month in its range calendar; returns "yyyy/MM/" of that month. */
    private static String pickRange(View root, int from, int to) {
        SssRig.click(root, R.id.schedule_add_rule_time);
        View pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // date_two selects range picking, and the next two pickDay calls take its two ends.
        SssRig.click(pop, R.id.date_two);
        com.haibin.calendarview.CalendarView calendar = pop.findViewById(R.id.date_calendarView);
        // A left swipe moves the calendar to next month, so both days fall there and the month
        // returned is the one shown.
        SssRig.swipeLeft(calendar);
        SssRig.pickDay(calendar, from);
        SssRig.pickDay(calendar, to);
        // Year and zero-padded month between slashes, so month 3 becomes "/03/" after the year;
        // callers append the day and swap slashes for dashes to match the stored dates.
        return String.format(Locale.ROOT, "%d/%02d/", calendar.getCurYear(), calendar.getCurMonth());
    }

    /** A new rule with a name, a date range and weekdays is saved for the unit and shown again. */
    @Test
    public void createRule() {
        ScheduleActivity rules = rules(0, "d2");
        SssRig.click(rules.getWindow().getDecorView(), R.id.schedule_add_rule);
        ScheduleAddRuleActivity add = SssRig.follow(rules);
        View root = add.getWindow().getDecorView();
        // Saving before a name is typed must only raise the name prompt.
        SssRig.click(root, R.id.wlan_refresh);
        assertTrue(SssRig.toast("请输入日程名称"));
        SssRig.type(root, R.id.schedule_add_rule_name, "周末促销");
        String month = pickRange(root, 20, 27);
        // Two weekday cells are picked, and the saved type must then read "6,7".
        SssRig.tap(SssRig.findText(root.findViewById(R.id.schedule_add_rule_week_recyclerView), "周六"));
        SssRig.tap(SssRig.findText(root.findViewById(R.id.schedule_add_rule_week_recyclerView), "周日"));
        SssRig.click(root, R.id.wlan_refresh);
        // Finds the new rule by device, name, dates and weekdays under the SssRoutes lock; each
        // date is the month string plus the day, with slashes turned into dashes.
        assertTrue(SssRig.waitFor(() -> { synchronized (SssRoutes.class) { return SssRoutes.state().rules.values().stream().anyMatch(r ->
                "d2".equals(r.get("deviceId").getAsString()) && "周末促销".equals(r.get("name").getAsString())
                        && (month + "20").replace('/', '-').equals(r.get("beginDate").getAsString())
                        && (month + "27").replace('/', '-').equals(r.get("endDate").getAsString())
                        && "6,7".equals(r.get("type").getAsString())); } }, 5000));
        assertTrue(SssRig.shows(root, R.id.schedule_add_rule_time, month + "20 - " + month + "27")); // the saved rule, reloaded
        SssRig.click(root, R.id.schedule_add_rule_time); // and its range opens in the calendar
    }

    /** A new group schedule over a date range saved with 完成 is not saved again by 添加定时; a timer with a picked time is added to it. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void groupRuleAndTimer() {
        ScheduleGroupActivity groups = groupSchedules(groupList("d1", "d5"));
        SssRig.click(groups.getWindow().getDecorView(), R.id.schedule_add_rule);
        ScheduleGroupAddRuleActivity add = SssRig.follow(groups);
        View root = add.getWindow().getDecorView();
        SssRig.type(root, R.id.schedule_add_rule_name, "门店统一");
        String month = pickRange(root, 15, 22);
        // The every-day cell must show as checked, and the group then saves with type "0".
        SssRig.tap(SssRig.findText(root.findViewById(R.id.schedule_add_rule_week_recyclerView), "每天"));
        assertTrue(((CompoundButton) SssRig.findText(root.findViewById(R.id.schedule_add_rule_week_recyclerView), "每天")).isChecked());
        SssRig.click(root, R.id.wlan_refresh);
        // The device count reaching 2 is the sign that the 完成 save came back.
        assertTrue(SssRig.waitFor(() -> "2".equals(((TextView) root.findViewById(R.id.tv_dev_num)).getText().toString()), 5000));
        assertTrue(SssRig.shows(root, R.id.schedule_add_rule_time, month + "15 - " + month + "22")); // the saved group, reloaded
        SssRig.click(root, R.id.schedule_add_rule_time); // and its range opens in the calendar
        SssRig.click(root, R.id.schedule_add_timing);
        Intent timer = SssRig.nextStarted(add);
        assertEquals(SettingScheduleGroupActivity.class.getName(), timer.getComponent().getClassName());
        // Exactly one matching group proves that 添加定时, after the earlier save, did not store a
        // second copy.
        assertEquals(1, SssRoutes.state().groups.values().stream().filter(g ->
                "门店统一".equals(g.get("name").getAsString()) && "d1,d5".equals(g.get("deviceIds").getAsString())
                        && "0".equals(g.get("type").getAsString())
                        && (month + "22").replace('/', '-').equals(g.get("endDate").getAsString())).count());
        // The group's id, read from state, must be the ruleId the timer screen receives.
        String group = SssRoutes.state().groups.values().stream().filter(g -> "门店统一".equals(g.get("name").getAsString()))
                .findFirst().get().get("groupId").getAsString();
        assertEquals(group, timer.getStringExtra("ruleId"));
        SettingScheduleGroupActivity t = SssRig.open(timer);
        View tr = t.getWindow().getDecorView();
        // Seven forty-five, saved as 07:45.
        pickTime(tr, 7, 45);
        // schedule_shutdown makes the saved timer carry powerOn "N".
        SssRig.click(tr, R.id.schedule_shutdown);
        SssRig.type(tr, R.id.schedule_tem, "26");
        SssRig.click(tr, R.id.wlan_refresh);
        assertTrue(SssRig.waitFor(() -> { synchronized (SssRoutes.class) { return SssRoutes.state().timers.values().stream().anyMatch(x ->
                group.equals(x.get("ruleId").getAsString()) && "07:45".equals(x.get("time").getAsString())
                        && "N".equals(x.get("powerOn").getAsString())); } }, 5000));
    }
}
