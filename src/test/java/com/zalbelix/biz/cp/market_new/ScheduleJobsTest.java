/*
 * Drives the market module's schedule screens under Robolectric and checks each result against the
 * server state in MktRig.shop(). The helpers calendarPage and scheduleList walk from the home list
 * to the shop 文三路店, then to one of its devices, its AC panel and its schedule pages. The group
 * tests instead start from MktRig.chooseDevices and the group_richeng entry. After each save, bind
 * or delete tap, a test first waits for the server's schedules to change, then checks the dialog
 * or the device ids that were sent.
 */
package com.zalbelix.biz.cp.market_new;

import static com.zalbelix.biz.cp.cloudplatformandroid.AppRig.shows;
import static com.zalbelix.biz.cp.cloudplatformandroid.AppRig.visibleTexts;
import static com.zalbelix.biz.cp.cloudplatformandroid.AppRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.module.equipment.ac.ACActivity;
import com.zalbelix.biz.cp.market_new.module.equipment.schedule.CreateScheduleActivity;
import com.zalbelix.biz.cp.market_new.module.equipment.schedule.EditScheduleActivity;
import com.zalbelix.biz.cp.market_new.module.equipment.schedule.ShopGroupScheduleActivity;
import com.zalbelix.biz.cp.market_new.module.equipment.schedule.ShopScheduleActivity;
import com.zalbelix.biz.cp.market_new.util.ScheduleDeviceDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.CloudState;

/** Schedules of the market module: the device calendar, a device's and the group schedules, create and edit. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ScheduleJobsTest {

    /**
     * Scans the shop's schedules in order and returns the first one whose scheduleName matches, or
     * null if there is none. Tests read null as "deleted" and non-null as "saved under this name".
     */
    private static JsonObject schedule(String name) {
        for (JsonObject s : MktRig.shop().schedules) if (CloudState.str(s, "scheduleName").equals(name)) return s;
        return null;
    }

    /** The schedule calendar page of a device's AC panel, two swipes on from the control page. */
    private static Activity calendarPage(Activity home, String device) {
        // Every device these helpers open belongs to 文三路店, so the device names passed in must be
        // rows of that shop.
        MktRig.tapRowWith(home.findViewById(R.id.main_shop_recycler), "文三路店");
        Activity shop = MktRig.follow(home);
        MktRig.tapRowWith(shop.findViewById(R.id.shop_device_recycler), device);
        Activity ac = MktRig.follow(shop);
        // The type check makes sure the device row led to the AC panel, whose pager the following
        // swipes rely on.
        assertTrue(ac instanceof ACActivity);
        MktRig.swipeLeft(ac.findViewById(R.id.ac_pager));
        MktRig.swipeLeft(ac.findViewById(R.id.ac_pager));
        return ac;
    }

    /** The device's own schedule list, from its calendar page. */
    private static Activity scheduleList(Activity home, String device) {
        Activity ac = calendarPage(home, device);
        // The tap needs bt_to_schedule to exist, so the test waits up to 5000 ms for it to appear
        // first.
        assertTrue(waitFor(() -> ac.findViewById(R.id.bt_to_schedule) != null, 5000));
        MktRig.tap(ac, R.id.bt_to_schedule);
        Activity list = MktRig.follow(ac);
        assertTrue(list instanceof ShopScheduleActivity);
        return list;
    }

    /** The device's calendar shows today's tasks of the schedules the device is in. */
    @Test
    public void deviceCalendarShowsTodaysTasks() throws Exception {
        Activity home = MktRig.home();
        Activity ac = calendarPage(home, "收银台空调");
        // 08:30 and 22:00 are task times of schedules that include this device.
        assertTrue(shows(ac, "08:30"));
        assertTrue(visibleTexts(ac).contains("22:00"));
    }

    /** A device's schedule list; deleting its own schedule removes it on the server. */
    @Test
    public void deviceSchedulesDelete() throws Exception {
        Activity home = MktRig.home();
        Activity list = scheduleList(home, "收银台空调");
        assertTrue(shows(list, "周末预冷"));
        assertTrue(visibleTexts(list).contains("营业时间"));
        // This tap comes before the row tap because, as editSchedule shows, a plain row tap opens
        // the edit screen instead of picking the row for deletion.
        MktRig.tap(list, R.id.tv_head_right);
        MktRig.tapRowWith(list.findViewById(R.id.group_schedule_rv), "周末预冷");
        MktRig.tap(list, R.id.del_schedule);
        // The server state is checked before the dialog, since the result dialog may only show
        // once the delete call has answered.
        assertTrue(waitFor(() -> schedule("周末预冷") == null, 10000));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        MktRig.assertPanel(ShadowDialog.getLatestDialog(), R.id.dialog_right); // 删除成功
        // 营业时间 still lists device 101, so deleting the device's own schedule leaves the shared
        // schedule it is also in untouched.
        assertTrue(schedule("营业时间").getAsJsonArray("deviceIds").contains(new JsonPrimitive("101")));
    }

    /** A group schedule chosen in the list is bound to the devices chosen before. */
    @Test
    public void bindGroupSchedule() throws Exception {
        Activity home = MktRig.home();
        Activity all = MktRig.chooseDevices(home, "仓库空调", "大厅空调");
        MktRig.tap(all, R.id.group_richeng);
        Activity group = MktRig.follow(all);
        assertTrue(group instanceof ShopGroupScheduleActivity);
        // a row's icon that opens the schedule shows its word
        View open = AppRig.rowWith(group.findViewById(R.id.group_schedule_rv), "营业时间").findViewById(R.id.imageView);
        // The icon's parent holds exactly one text, the icon's own word, and nothing else.
        assertEquals(Arrays.asList("查看日程"), AppRig.textsOf((View) open.getParent()));
        MktRig.tapRowWith(group.findViewById(R.id.group_schedule_rv), "营业时间");
        MktRig.tap(group, R.id.bind_schedule);
        // Both chosen devices must end up in deviceIds: the test waits for 105 here, then checks
        // 104 at the end once the server has answered.
        assertTrue(waitFor(() -> schedule("营业时间").getAsJsonArray("deviceIds").contains(new JsonPrimitive("105")), 10000));
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 10000));
        MktRig.assertPanel(ShadowDialog.getLatestDialog(), R.id.dialog_right); // the server's answer
        assertTrue(schedule("营业时间").getAsJsonArray("deviceIds").contains(new JsonPrimitive("104")));
    }

    /** On a phone: a new single-device schedule with a name, one day and "every day" is saved for the device. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void createSchedule() throws Exception {
        // The method-level qualifiers replace the class's tall screen with a phone-sized one for
        // this test.
        Activity home = MktRig.home();
        Activity list = scheduleList(home, "生鲜区空调");
        MktRig.tap(list, R.id.add_schedule);
        Activity create = MktRig.follow(list);
        assertTrue(create instanceof CreateScheduleActivity);
        AppRig.type(create, R.id.tv_schedule_name, "早班");
        MktRig.tap(create, R.id.tv_date);
        Dialog calendar = ShadowDialog.getLatestDialog();
        RecyclerView days = calendar.findViewById(R.id.recyclerView);
        for (String d : new String[]{"28", "29"}) {
            // A one-element array holds the found view because the lambda below may only capture
            // effectively final locals.
            View[] day = new View[1];
            assertTrue(waitFor(() -> {
                // The loop runs from the last child to the first and overwrites on every match, so
                // the lowest-index child with that text wins. If "28" sits at children 2 and 33,
                // day[0] ends as child 2.
                for (int i = days.getChildCount() - 1; i >= 0; i--) {
                    TextView t = days.getChildAt(i).findViewById(R.id.tv_day);
                    if (t != null && d.equals(t.getText().toString())) day[0] = t;
                }
                return day[0] != null;
            }, 5000));
            MktRig.tap(day[0]);
        }
        // bt_complete closes the calendar with both days, 28 and 29, picked.
        MktRig.tap(calendar.findViewById(R.id.bt_complete));
        // a task's time wheel reads 取消 and 确定 apart on its bar, and 取消 closes it
        MktRig.tap(create, R.id.bt_add_task);
        Activity task = MktRig.follow(create);
        MktRig.tap(task, R.id.layout_schedule_execute_time);
        Dialog wheel = ShadowDialog.getLatestDialog();
        AppRig.assertApart(wheel.getWindow().getDecorView(), R.id.btn_cancel, R.id.btn_confirm);
        // The tap goes through AppRig.tapOn rather than MktRig.tap, and the next line checks that
        // 取消 alone closes the wheel.
        AppRig.tapOn(wheel.findViewById(R.id.btn_cancel));
        assertFalse(wheel.isShowing());
        MktRig.tap(create, R.id.label_ever);
        MktRig.tap(create, R.id.tv_head_right);
        // If the wait fails, the screen's visible texts become the failure message.
        assertTrue(visibleTexts(create).toString(), waitFor(() -> schedule("早班") != null, 10000));
        JsonObject s = schedule("早班");
        assertEquals(2, CloudState.num(s, "scheduleType"));
        // dateType is a comma-separated list, so it is split and "0" is looked for among its
        // parts. The body of the first addOrUpdateSchedule request is the failure message.
        assertTrue(MktRig.calls("/scheduleManager/addOrUpdateSchedule").get(0).body, Arrays.asList(CloudState.str(s, "dateType").split(",")).contains("0"));
        // 102 is the device the list was opened from, so the new schedule is bound to it.
        assertTrue(s.getAsJsonArray("deviceIds").contains(new JsonPrimitive("102")));
    }

    /** Renaming a device's own schedule on the edit screen updates it on the server. */
    @Test
    public void editSchedule() throws Exception {
        Activity home = MktRig.home();
        Activity list = scheduleList(home, "收银台空调");
        MktRig.tapRowWith(list.findViewById(R.id.group_schedule_rv), "周末预冷");
        Activity edit = MktRig.follow(list);
        assertTrue(edit instanceof EditScheduleActivity);
        AppRig.type(edit, R.id.tv_schedule_name, "周末早开");
        MktRig.tap(edit, R.id.tv_head_right);
        assertTrue(waitFor(() -> schedule("周末早开") != null, 10000));
        assertNotNull(schedule("周末早开"));
        // Renaming keeps the schedule's device binding: 101 is still there.
        assertTrue(schedule("周末早开").getAsJsonArray("deviceIds").contains(new JsonPrimitive("101")));
    }

    /** A device taken out of a group schedule on its edit screen stays out when the schedule is updated. */
    @Test
    public void removedDeviceStaysOutOnUpdate() throws Exception {
        Activity home = MktRig.home();
        Activity all = MktRig.chooseDevices(home, "收银台空调");
        MktRig.tap(all, R.id.group_richeng);
        Activity group = MktRig.follow(all);
        // Tapping the row's icon rather than the row opens the schedule's edit screen instead of
        // selecting it for binding.
        AppRig.tapOn(AppRig.rowWith(group.findViewById(R.id.group_schedule_rv), "营业时间").findViewById(R.id.imageView));
        Activity edit = MktRig.follow(group);
        AppRig.scrollToAndTap(edit.findViewById(R.id.tv_devices));
        Dialog devices = ShadowDialog.getLatestDialog();
        // bt_del removes the device on the server at once, without waiting for the schedule to be
        // saved.
        MktRig.tap(AppRig.rowWith(devices.findViewById(R.id.rv_schedule_devise), "生鲜区空调").findViewById(R.id.bt_del));
        // The test waits for the removal to reach the server before closing the dialog and saving,
        // so the later update has to keep it out.
        assertTrue(waitFor(() -> !schedule("营业时间").getAsJsonArray("deviceIds").contains(new JsonPrimitive("102")), 10000));
        AppRig.tapOn(devices.findViewById(R.id.bt_close));
        AppRig.type(edit, R.id.tv_schedule_name, "全天营业");
        MktRig.tap(edit, R.id.tv_head_right);
        assertTrue(waitFor(() -> schedule("全天营业") != null, 10000));
        // Comparing the whole array proves that only 101 remains: the update neither restores 102
        // nor adds other devices.
        assertEquals("[\"101\"]", schedule("全天营业").getAsJsonArray("deviceIds").toString());
    }

    /** On a phone: the devices of a group schedule with 19 units close by 关闭, which stays in the window over a panel. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void manyScheduleDevicesClose() throws Exception {
        Activity home = MktRig.home();
        // The 17 extra devices are created first so that the ids added below belong to known
        // devices.
        MktRig.moreDevices("1", 17);
        // 营業时间 starts with 101 and 102 (removedDeviceStaysOutOnUpdate leaves ["101"] after
        // removing 102). Adding ids 600 through 616 gives 2 + 17 = 19 devices. The change goes
        // straight into server state before the screens load it.
        for (int i = 0; i < 17; i++) schedule("营业时间").getAsJsonArray("deviceIds").add(String.valueOf(600 + i));
        Activity all = MktRig.chooseDevices(home, "收银台空调");
        MktRig.tap(all, R.id.group_richeng);
        Activity group = MktRig.follow(all);
        AppRig.tapOn(AppRig.rowWith(group.findViewById(R.id.group_schedule_rv), "营业时间").findViewById(R.id.imageView));
        Activity edit = MktRig.follow(group);
        assertTrue(edit instanceof EditScheduleActivity);
        AppRig.scrollToAndTap(edit.findViewById(R.id.tv_devices));
        Dialog devices = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(devices), devices instanceof ScheduleDeviceDialog && devices.isShowing());
        // canScrollVertically(1) shows that the 19 rows overflow the list downward on the 740dp
        // screen.
        assertTrue(((RecyclerView) devices.findViewById(R.id.rv_schedule_devise)).canScrollVertically(1));
        MktRig.assertPanel(devices, R.id.bt_close);
        AppRig.tapOn(devices.findViewById(R.id.bt_close));
        // A closed dialog is no longer showing, so this proves the tap on 关闭 reached the button.
        assertFalse(devices.isShowing());
    }
}
