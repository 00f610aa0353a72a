package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.CloudState;

/** Batch setting of systems, from the system cards of the IoT screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class BatchSystemJobTest {

    private static long lowStandby(long id) {
        return CloudState.num(CloudState.get().system(id), "lowStandby");
    }

    private static Activity batch(int entry) throws Exception {
        return batch(entry, 0);
    }

    /** From Home's control card and the IoT screen's system cards, the batch screen that a header entry opens (with more systems). */
    private static Activity batch(int entry, int more) throws Exception {
        Activity home = AppRig.home();
        AppRig.moreSystems(101, 3, 2 + more);
        AppRig.tap(home, R.id.rl_control);
        Activity iot = AppRig.follow(home);
        assertTrue(AppRig.shows(iot, "101室空调"));
        AppRig.tap(iot, R.id.tv_head_title);
        AppRig.tap(AppRig.popup().getContentView(), R.id.tv_iot_system);
        assertTrue(AppRig.shows(iot, "2号系统"));
        AppRig.tap(iot, entry);
        Activity batch = AppRig.follow(iot);
        assertTrue(AppRig.shows(batch, "2号系统"));
        return batch;
    }

    /** A tap on a system's box chooses that system alone. */
    @Test
    public void boxTapChoosesASystem() throws Exception {
        Activity batch = batch(R.id.lly_low_standby);
        AppRig.tapOn(AppRig.rowWith(batch.findViewById(R.id.rv_system_list), "1号系统").findViewById(R.id.check_system));
        AppRig.tap(batch, R.id.switch_low);
        AppRig.tap(batch, R.id.bt_commit);
        assertTrue(AppRig.waitFor(() -> lowStandby(101) == 1, 10000));
        assertEquals(0, lowStandby(102));
    }

    /**
     * On a phone: deep low standby set for all fourteen systems of the project, and for no other
     * project's: the switch and 确定 stay below the long list, in the window.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void batchLowStandbyForAllSystems() throws Exception {
        Activity batch = batch(R.id.lly_low_standby, 12);
        AppRig.tapOn(batch.findViewById(R.id.check_all_system));
        AppRig.tapOn(batch.findViewById(R.id.switch_low));
        AppRig.tapOn(batch.findViewById(R.id.bt_commit));
        assertTrue(AppRig.waitFor(() -> lowStandby(101) == 1 && lowStandby(102) == 1 && lowStandby(1014) == 1, 10000));
        assertEquals(0, lowStandby(201));
    }

    /** The batch mute screen shows its mute-level bar only while 静音运转 is on. */
    @Test
    public void batchMuteLevelShowsOnlyWithMuteOn() throws Exception {
        Activity batch = batch(R.id.lly_mute);
        assertFalse(batch.findViewById(R.id.tiv_mute).isShown());
        AppRig.tap(batch, R.id.switch_mute);
        assertTrue(batch.findViewById(R.id.tiv_mute).isShown());
    }

    /** With no system chosen, the batch commit sends nothing and changes nothing. */
    @Test
    public void batchWithoutSystemsSendsNothing() throws Exception {
        Activity batch = batch(R.id.lly_low_standby);
        long sent = standin.StandIns.server().log().stream().filter(r -> r.path.endsWith("updateLowStandby")).count();
        AppRig.tap(batch, R.id.switch_low);
        AppRig.tap(batch, R.id.bt_commit);
        AppRig.waitFor(() -> false, 1000);
        assertEquals(sent, standin.StandIns.server().log().stream().filter(r -> r.path.endsWith("updateLowStandby")).count());
        assertEquals(0, lowStandby(101));
    }
}
