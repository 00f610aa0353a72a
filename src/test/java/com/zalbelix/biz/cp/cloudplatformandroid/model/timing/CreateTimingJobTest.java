package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.MktRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudState;

/** Creating, editing and deleting a timing task, from Home's smart timing card. */
@RunWith(RobolectricTestRunner.class)
public class CreateTimingJobTest {

    /**
     * On a phone: a task's note (its dialog reading its title, the field, then 取消 and 确定) and repeat
     * mode are changed and saved with its schedule; a tap on the middle of its 运行状态 row opens the state pop and
     * keeps the state, 清除 at the row's end clears it (and leaves the task's remote lock, its row and its list row),
     * and a state chosen from the row then is saved; then the task is deleted.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void editAndDeleteATimingTask() throws Exception {
        Activity home = AppRig.home(() -> CloudState.get().timings.get(1L).getAsJsonObject("commandList").addProperty("controlMode", 3)); // 云集控
        AppRig.tap(home, R.id.rl_smart_timing);
        Activity list = AppRig.follow(home);
        AppRig.tapRowWith(list.findViewById(R.id.rv_timing_list), "A座");
        Intent toEdit = AppRig.nextStarted(list, 10000);
        Activity edit = AppRig.open(toEdit);
        assertTrue(AppRig.shows(edit, "工作日开机"));
        TextView lock = edit.findViewById(R.id.tv_state_lock);
        assertEquals("云集控", lock.getText().toString());
        TextView status = edit.findViewById(R.id.tv_status);
        assertTrue(status.getText().toString().contains("制冷"));
        AppRig.assertReadsInOrder(edit, new int[]{R.id.lly_device_status, R.id.ly_time_clear_state});
        AppRig.tapOn(edit.findViewById(R.id.lly_device_status));
        assertTrue(AppRig.popup() != null && AppRig.popup().isShowing());
        AppRig.tap(AppRig.popup().getContentView(), R.id.btnCancel);
        assertTrue(status.getText().toString().contains("制冷"));
        AppRig.tapOn(edit.findViewById(R.id.ly_time_clear_state));
        assertEquals("", status.getText().toString());
        assertEquals("云集控", lock.getText().toString());
        AppRig.tapOn(edit.findViewById(R.id.lly_device_status));
        AppRig.tap(AppRig.popup().getContentView(), R.id.rb_hot);
        AppRig.tap(AppRig.popup().getContentView(), R.id.btnSubmit);
        assertTrue(status.getText().toString().contains("制热"));

        AppRig.tap(edit, R.id.lly_note);
        Dialog note = ShadowDialog.getLatestDialog();
        AppRig.assertReadsInOrder(note.getWindow().getDecorView(), new int[]{R.id.dialog_message}, new int[]{R.id.et_content},
                new int[]{R.id.dialog_left, R.id.dialog_right});
        MktRig.assertPanel(note, R.id.dialog_right);
        ((EditText) note.findViewById(R.id.et_content)).setText("周末关机");
        AppRig.tap(note.findViewById(R.id.dialog_right));
        AppRig.tap(edit, R.id.lly_repeat);
        Intent toRepeat = AppRig.nextStarted(edit, 5000);
        Activity repeat = AppRig.open(toRepeat);
        assertEquals("重复", ((android.widget.TextView) repeat.findViewById(R.id.tv_head_title)).getText().toString());
        AppRig.tap(repeat, R.id.rb_weekend);
        AppRig.tap(repeat, R.id.tv_head_right);
        shadowOf(edit).receiveResult(toRepeat, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
        assertTrue(AppRig.shows(edit, "节假日"));
        AppRig.tap(edit, R.id.tv_head_right);
        assertTrue(AppRig.waitFor(() -> CloudState.str(CloudState.get().timings.get(1L), "remark").equals("周末关机"), 10000));
        assertEquals("08:00", CloudState.str(CloudState.get().timings.get(1L).getAsJsonObject("commandList"), "runTime"));
        assertEquals("3", CloudState.str(CloudState.get().timings.get(1L).getAsJsonObject("commandList"), "repetMode"));
        assertEquals("Warm", CloudState.str(CloudState.get().timings.get(1L).getAsJsonObject("commandList"), "runMode"));
        assertEquals("3", CloudState.str(CloudState.get().timings.get(1L).getAsJsonObject("commandList"), "controlMode"));
        assertTrue(AppRig.waitFor(edit::isFinishing, 10000));
        shadowOf(list).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(AppRig.textsOf(AppRig.rowWith(list.findViewById(R.id.rv_timing_list), "节假日")).toString().contains("【远程锁定】-云集控"));

        AppRig.tapRowWith(list.findViewById(R.id.rv_timing_list), "A座");
        Activity again = AppRig.follow(list);
        assertTrue(AppRig.shows(again, "周末关机"));
        AppRig.tap(again, R.id.btn_delete);
        AppRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right));
        assertTrue(AppRig.waitFor(() -> CloudState.get().timings.isEmpty(), 10000));
    }

    /** On a phone: a task deleted from a list longer than a page (21 tasks) leaves the list, which shows its first page anew. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void deletedTaskLeavesAListOfTwoPages() throws Exception {
        Activity home = AppRig.home(() -> {
            for (int n = 0; n < 20; n++) {
                JsonObject task = CloudState.get().timings.get(1L).deepCopy();
                long id = CloudState.get().newId();
                task.addProperty("id", id);
                task.getAsJsonObject("commandList").addProperty("runTime", "09:00");
                CloudState.get().timings.put(id, task);
            }
        });
        AppRig.tap(home, R.id.rl_smart_timing);
        Activity list = AppRig.follow(home);
        AppRig.tapRowWith(list.findViewById(R.id.rv_timing_list), "08:00");
        Intent toEdit = AppRig.nextStarted(list, 10000);
        Activity edit = AppRig.open(toEdit);
        AppRig.tap(edit, R.id.btn_delete);
        AppRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right));
        assertTrue(AppRig.waitFor(edit::isFinishing, 10000));
        shadowOf(list).receiveResult(toEdit, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertTrue(AppRig.waitFor(() -> !AppRig.visibleTexts(list).contains("08:00"), 10000));
    }

    /** On a phone: a task kept in fan mode at 26 ℃, set to cooling in its state pop, steps up from 26 to 27 ℃. */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void fanTaskSetToCoolingStepsUpFromItsTemperature() throws Exception {
        Activity home = AppRig.home(() -> CloudState.get().timings.get(1L).getAsJsonObject("commandList").addProperty("runMode", "Wind"));
        AppRig.tap(home, R.id.rl_smart_timing);
        Activity list = AppRig.follow(home);
        AppRig.tapRowWith(list.findViewById(R.id.rv_timing_list), "A座");
        Activity edit = AppRig.open(AppRig.nextStarted(list, 10000));
        assertTrue(AppRig.shows(edit, "工作日开机"));
        TextView status = edit.findViewById(R.id.tv_status);
        assertTrue(status.getText().toString().contains("送风"));
        AppRig.tapOn(edit.findViewById(R.id.lly_device_status));
        View pop = AppRig.popup().getContentView();
        AppRig.tap(pop, R.id.rb_cloud);
        AppRig.tap(pop, R.id.iv_add);
        AppRig.tap(pop, R.id.btnSubmit);
        assertTrue(status.getText().toString(), status.getText().toString().contains("27"));
    }

    /**
     * On a phone: a new task with a run time, Monday and Wednesday, and two of fifteen units of a room (from a
     * dialog that reads its names whole, and whose 取消 keeps a tick) is saved at the server and listed.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // words take the width they are drawn in
    public void newTimingTaskIsSaved() throws Exception {
        Activity home = AppRig.home();
        for (int n = 1; n < 15; n++) { // the room's units fill more than the window
            JsonObject unit = CloudState.find(CloudState.get().inners, "machineRemarks", "102室空调").deepCopy();
            unit.addProperty("id", 100 + n);
            unit.addProperty("subCode", String.valueOf(10 + n));
            unit.addProperty("machineRemarks", "102室风机" + n);
            CloudState.get().inners.add(unit);
        }
        AppRig.tap(home, R.id.rl_smart_timing);
        Activity list = AppRig.follow(home);
        AppRig.tap(list, R.id.tv_head_right);
        Intent toCreate = AppRig.nextStarted(list, 5000);
        Activity create = AppRig.open(toCreate);

        // the target and lock pops and the time picker read their bar (取消, title, 确定) above their choices
        AppRig.tap(create, R.id.lly_target);
        AppRig.assertBarAbove(AppRig.popupLaidOut(create), R.id.tv_item_inner);
        MktRig.assertPanel(AppRig.popup().getContentView());
        AppRig.tap(AppRig.popup().getContentView(), R.id.btn_cancel);
        AppRig.tap(create, R.id.lly_device_remote_lock);
        AppRig.assertBarAbove(AppRig.popupLaidOut(create), R.id.tv_after);
        MktRig.assertPanel(AppRig.popup().getContentView());
        AppRig.tap(AppRig.popup().getContentView(), R.id.btn_cancel);
        AppRig.tap(create, R.id.lly_time);
        Dialog picker = ShadowDialog.getLatestDialog();
        AppRig.assertReadsInOrder(picker.getWindow().getDecorView(), new int[]{R.id.btn_cancel, R.id.tv_title, R.id.btn_confirm});
        MktRig.assertPanel(picker, R.id.btn_confirm);
        AppRig.pick(picker, 7, 30);
        // the time sits in its row; a unit task shows no system rows
        assertEquals(java.util.Arrays.asList("时间", "07:30"), AppRig.textsOf(create.findViewById(R.id.lly_time)));
        assertFalse(create.findViewById(R.id.lly_system).isShown());

        AppRig.tap(create, R.id.lly_repeat);
        Intent toRepeat = AppRig.nextStarted(create, 5000);
        Activity repeat = AppRig.open(toRepeat);
        AppRig.tap(repeat, R.id.rb_week_day);
        AppRig.tapRow(repeat.findViewById(R.id.rv_week_list), 0);
        AppRig.tapRow(repeat.findViewById(R.id.rv_week_list), 2);
        AppRig.tap(repeat, R.id.tv_head_right);
        shadowOf(create).receiveResult(toRepeat, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());

        AppRig.tap(create, R.id.lly_device);
        Intent toUnits = AppRig.nextStarted(create, 5000);
        Activity units = AppRig.open(toUnits);
        AppRig.tapRowWith(units.findViewById(R.id.rv_first), "A座");
        AppRig.tapRowWith(units.findViewById(R.id.rv_second), "1层");
        AppRig.tapRowWith(units.findViewById(R.id.rv_third), "102室");
        // a unit ticked, then 取消: the dialog closes, the tick stays and the room's row is marked; the row opens the dialog again
        AppRig.tapOn(AppRig.rowWith(ShadowDialog.getLatestDialog().findViewById(R.id.rc_neiJi), "102室风机1").findViewById(R.id.ll_rootView));
        AppRig.tapOn(ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel));
        assertFalse("取消 leaves the unit dialog open", ShadowDialog.getLatestDialog().isShowing());
        TextView room = AppRig.rowWith(units.findViewById(R.id.rv_third), "102室").findViewById(R.id.tv_area_name);
        assertEquals("the room's row after a tick and 取消", create.getColor(R.color.text_blue_58), room.getCurrentTextColor());
        AppRig.tapRowWith(units.findViewById(R.id.rv_third), "102室");
        View choose = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        MktRig.assertPanel(ShadowDialog.getLatestDialog(), R.id.tv_confirm);
        // 全选 beside its mark and each unit read whole on their line above 取消 and 确定, apart; a tap on the middle of a row low in the list chooses its unit
        View unit = AppRig.rowWith(choose.findViewById(R.id.rc_neiJi), "102室风机7");
        for (View t : new View[]{((android.view.ViewGroup) choose.findViewById(R.id.ll_all)).getChildAt(1), unit.findViewById(R.id.tv_neiJi)}) {
            assertEquals(((TextView) t).getText() + " in a dialog " + choose.getWidth() + " wide", 1, ((TextView) t).getLineCount());
        }
        AppRig.assertReadsInOrder(choose, new int[]{R.id.ll_all}, new int[]{R.id.rc_neiJi}, new int[]{R.id.tv_cancel, R.id.tv_confirm});
        AppRig.assertApart(choose, R.id.tv_cancel, R.id.tv_confirm);
        AppRig.tapOn(unit.findViewById(R.id.ll_rootView));
        AppRig.tapOn(choose.findViewById(R.id.tv_confirm));
        AppRig.tap(units, R.id.iv_head_back);
        shadowOf(create).receiveResult(toUnits, shadowOf(units).getResultCode(), shadowOf(units).getResultIntent());
        assertTrue(AppRig.shows(create, "已选择2台内机"));

        AppRig.tap(create, R.id.tv_head_right);
        assertTrue(AppRig.waitFor(() -> CloudState.get().timings.size() == 2, 10000));
        JsonObject task = CloudState.get().timings.values().stream().reduce((a, b) -> b).get();
        JsonObject command = task.getAsJsonObject("commandList");
        assertEquals("07:30", CloudState.str(command, "runTime"));
        assertEquals("0", CloudState.str(command, "repetMode"));
        assertEquals("[1,3]", command.get("weeks").toString());
        assertEquals("101,107", CloudState.str(task, "innerIds"));
        // back on the list (once the screen has taken the server's answer and closes), the new task's row names the area of its unit
        assertTrue(AppRig.waitFor(create::isFinishing, 10000));
        shadowOf(list).receiveResult(toCreate, shadowOf(create).getResultCode(), shadowOf(create).getResultIntent());
        View row = AppRig.rowWith(list.findViewById(R.id.rv_timing_list), "07:30");
        assertTrue(row != null && AppRig.textsOf(row).contains("A座"));
    }

    /**
     * On a phone: a new task aimed at systems takes all fourteen systems of the project, chosen by 全选 above
     * the long list and 确定 below it.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void systemTargetTakesAllSystems() throws Exception {
        Activity home = AppRig.home(() -> AppRig.moreSystems(101, 3, 14));
        AppRig.tap(home, R.id.rl_smart_timing);
        Activity list = AppRig.follow(home);
        AppRig.tap(list, R.id.tv_head_right);
        Activity create = AppRig.follow(list);
        AppRig.tap(create, R.id.lly_target);
        View target = AppRig.popup().getContentView();
        AppRig.tap(target, R.id.tv_item_system);
        AppRig.tap(target, R.id.btn_confirm);
        AppRig.tap(create, R.id.lly_system);
        Intent toSystems = AppRig.nextStarted(create, 5000);
        Activity systems = AppRig.open(toSystems);
        assertTrue(AppRig.rowWith(systems.findViewById(R.id.rv_system_list), "14号系统") != null);
        AppRig.tapOn(systems.findViewById(R.id.check_all_system));
        // the screen reads as it is used: search, 全选, the systems, how many are chosen, then 清空 and 确定
        AppRig.assertReadsInOrder(systems, new int[]{R.id.et_search_system}, new int[]{R.id.check_all_system}, new int[]{R.id.rv_system_list},
                new int[]{R.id.tv_choose_count}, new int[]{R.id.bt_clear, R.id.bt_commit});
        AppRig.tapOn(systems.findViewById(R.id.bt_commit));
        assertTrue(systems.isFinishing());
        shadowOf(create).receiveResult(toSystems, shadowOf(systems).getResultCode(), shadowOf(systems).getResultIntent());
        AppRig.assertShows(create, "全部");
        AppRig.tap(create, R.id.lly_system_status); // the systems' state pop reads on a panel of its own
        MktRig.assertPanel(AppRig.popup().getContentView());
    }

    /** A target tapped and cancelled is not the one that 确定 keeps when the pop opens again on 内机. */
    @Test
    public void targetCancelledIsNotKept() throws Exception {
        Activity home = AppRig.home();
        AppRig.tap(home, R.id.rl_smart_timing);
        Activity list = AppRig.follow(home);
        AppRig.tap(list, R.id.tv_head_right);
        Activity create = AppRig.follow(list);
        AppRig.tap(create, R.id.lly_target);
        AppRig.tap(AppRig.popup().getContentView(), R.id.tv_item_system);
        AppRig.tap(AppRig.popup().getContentView(), R.id.btn_cancel);
        AppRig.tap(create, R.id.lly_target);
        assertTrue(AppRig.popup().getContentView().findViewById(R.id.tv_item_inner).isSelected());
        AppRig.tap(AppRig.popup().getContentView(), R.id.btn_confirm);
        assertEquals("内机", ((TextView) create.findViewById(R.id.tv_target)).getText().toString());
    }

    /** In a tall window (systemStateAloneIsSaved). */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void systemStateAloneIsSavedInATallWindow() throws Exception {
        systemStateAloneIsSaved();
    }

    /**
     * On a phone: a system task whose 系统状态 alone a finger changes in its pop (制冷优先, 深度低待机 and 静音运转
     * on) is saved by 保存 with the new state.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void systemStateAloneIsSaved() throws Exception {
        long[] id = new long[1];
        Activity home = AppRig.home(() -> {
            JsonObject task = CloudState.get().timings.get(1L).deepCopy();
            task.addProperty("id", id[0] = CloudState.get().newId());
            task.addProperty("deviceType", 0);
            task.addProperty("systemIds", "101");
            CloudState.get().timings.put(id[0], task);
        });
        AppRig.tap(home, R.id.rl_smart_timing);
        Activity list = AppRig.follow(home);
        AppRig.tapRowWith(list.findViewById(R.id.rv_timing_list), "模式锁定");
        Activity edit = AppRig.follow(list);
        AppRig.assertShows(edit, "已经选择1个系统");
        AppRig.tapOn(edit.findViewById(R.id.lly_system_status));
        View pop = AppRig.popupLaidOut(edit);
        for (int choice : new int[]{R.id.rb_cold, R.id.switch_low, R.id.switch_mute, R.id.btnSubmit}) AppRig.tapOn(pop.findViewById(choice));
        AppRig.assertShows(edit, "制冷优先");
        AppRig.tapOn(edit.findViewById(R.id.tv_head_right));
        assertTrue(AppRig.waitFor(() -> CloudState.str(CloudState.get().timings.get(id[0]).getAsJsonObject("commandList"), "lowStandby").equals("1"), 10000));
        JsonObject command = CloudState.get().timings.get(id[0]).getAsJsonObject("commandList");
        assertEquals(java.util.Arrays.asList("2", "1", "1"), java.util.Arrays.asList(CloudState.str(command, "bootModePreference"),
                CloudState.str(command, "lowStandby"), CloudState.str(command, "muteOperationSelect")));
    }
}
