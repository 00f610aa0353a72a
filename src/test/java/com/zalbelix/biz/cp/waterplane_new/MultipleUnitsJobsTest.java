package com.zalbelix.biz.cp.waterplane_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiDeviceManager_;
import com.zalbelix.biz.cp.waterplane.net.entity.MultiRealStatusResultBean;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane_new.multiple.activity.MultipleMainActivity_;
import com.zalbelix.biz.cp.waterplane_new.multiple.activity.SetAllTimingActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.CloudServer;
import standin.StandIns;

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

    /**
     * The timers of all units, set to heating only and sent: the code sent for it reads as heating
     * only when the screen opens again with the units' stored restriction.
     */
    @Test
    public void heatingOnlySentForAllTimersReadsBackAsHeatingOnly() throws Exception {
        WpRig.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        Activity timing = WpRig.open(new Intent(app, SetAllTimingActivity_.class));
        WpRig.tap(timing, R.id.layout_coho_mode);
        WpRig.tap(timing, R.id.id_coho_1);
        String hot = ((TextView) timing.findViewById(R.id.id_coho_name)).getText().toString();
        assertEquals("制热", hot);
        WpRig.tap(timing, R.id.id_ok);
        WpRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.id_pos));
        CloudServer.Request[] sent = new CloudServer.Request[1];
        assertTrue(AppRig.waitFor(() -> (sent[0] = StandIns.server().log().stream()
                .filter(q -> q.path.endsWith("/multi/overallOrder")).findFirst().orElse(null)) != null, 10000));
        String code = JsonParser.parseString(sent[0].form().get("timerDatas")).getAsJsonArray()
                .get(0).getAsJsonObject().get("hotCoolMode").getAsString();
        PreferencesUtils.putString(app, "pref_mul_hotcoolmode", code);
        Activity again = WpRig.open(new Intent(app, SetAllTimingActivity_.class));
        assertEquals(hot, ((TextView) again.findViewById(R.id.id_coho_name)).getText().toString());
    }
}
