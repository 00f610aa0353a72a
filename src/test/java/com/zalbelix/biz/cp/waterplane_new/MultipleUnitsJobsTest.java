package com.zalbelix.biz.cp.waterplane_new;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.Gson;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiDeviceManager_;
import com.zalbelix.biz.cp.waterplane.net.entity.MultiRealStatusResultBean;
import com.zalbelix.biz.cp.waterplane_new.multiple.activity.MultipleMainActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The jobs of the chosen indoor units (multi-split): their control screen, and the timers of them all.
 */
@RunWith(RobolectricTestRunner.class)
public class MultipleUnitsJobsTest {

    /** The chosen units, as the floor screen leaves them: the first one as given (JSON of a unit's real status). */
    private static void chosen(String first) {
        MultiDeviceManager_ units = MultiDeviceManager_.getInstance_(RuntimeEnvironment.getApplication());
        units.clean();
        units.addData(new Gson().fromJson(first, MultiRealStatusResultBean.DataBean.class));
    }

    /** The control of a unit in a mode that has no button of its own (2) opens, its power button shown. */
    @Test
    public void controlOpensOnAUnitInAModeWithoutButton() throws Exception {
        WpRig.signedIn();
        chosen("{\"area\":\"A1\",\"deviceNO\":1,\"deviceName\":\"1F-01\",\"temp\":\"26\",\"envTemp\":\"27\",\"mode\":2,"
                + "\"status\":\"1\",\"wind\":1,\"online\":true}");
        Activity control = WpRig.open(new Intent(RuntimeEnvironment.getApplication(), MultipleMainActivity_.class));
        assertTrue(control.findViewById(R.id.id_ctrl_power_btn).isShown());
    }
}
