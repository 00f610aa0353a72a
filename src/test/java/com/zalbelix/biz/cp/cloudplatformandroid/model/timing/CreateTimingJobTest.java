package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;

// cpa-38

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudState;

/** Editing and deleting a timing task, from Home's smart timing card. */
@RunWith(RobolectricTestRunner.class)
public class CreateTimingJobTest {

    /** cpa-38: a task's note and repeat mode are changed and saved with its schedule; then the task is deleted. */
    @Test
    public void editAndDeleteATimingTask() throws Exception {
        Activity home = AppRig.home();
        AppRig.tap(home, R.id.rl_smart_timing);
        Activity list = AppRig.follow(home);
        AppRig.tapRowWith(list.findViewById(R.id.rv_timing_list), "A座");
        Activity edit = AppRig.follow(list);
        assertTrue(AppRig.shows(edit, "工作日开机"));

        AppRig.tap(edit, R.id.lly_note);
        Dialog note = ShadowDialog.getLatestDialog();
        ((EditText) note.findViewById(R.id.et_content)).setText("周末关机");
        AppRig.tap(note.findViewById(R.id.dialog_right));
        AppRig.tap(edit, R.id.lly_repeat);
        Intent toRepeat = AppRig.nextStarted(edit, 5000);
        Activity repeat = AppRig.open(toRepeat);
        AppRig.tap(repeat, R.id.rb_weekend);
        AppRig.tap(repeat, R.id.tv_head_right);
        shadowOf(edit).receiveResult(toRepeat, shadowOf(repeat).getResultCode(), shadowOf(repeat).getResultIntent());
        assertTrue(AppRig.shows(edit, "节假日"));
        AppRig.tap(edit, R.id.tv_head_right);
        assertTrue(AppRig.waitFor(() -> CloudState.str(CloudState.get().timings.get(1L), "remark").equals("周末关机"), 10000));
        assertEquals("08:00", CloudState.str(CloudState.get().timings.get(1L).getAsJsonObject("commandList"), "runTime"));
        assertEquals("3", CloudState.str(CloudState.get().timings.get(1L).getAsJsonObject("commandList"), "repetMode"));

        AppRig.tapRowWith(list.findViewById(R.id.rv_timing_list), "A座");
        Activity again = AppRig.follow(list);
        assertTrue(AppRig.shows(again, "周末关机"));
        AppRig.tap(again, R.id.btn_delete);
        AppRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_right));
        assertTrue(AppRig.waitFor(() -> CloudState.get().timings.isEmpty(), 10000));
    }
}
