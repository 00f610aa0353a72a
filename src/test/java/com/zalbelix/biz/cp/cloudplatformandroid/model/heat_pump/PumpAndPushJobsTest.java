package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.jpush.OtaHandDialogActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.jpush.OtaUndoDialogActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.FunctionModuleUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import standin.CloudState;
import standin.HeatPumpUnits;
import standin.PushServer;

/** The heat-pump home and the push dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PumpAndPushJobsTest {

    /** Home switched to heat pumps on the Me tab, as a user does. */
    static Activity pumpHome() throws Exception {
        Activity home = AppRig.home();
        AppRig.waitFor(() -> false, 1000); // Home's one-time guide settles first
        AppRig.tab(home, 2);
        AppRig.tap(home, R.id.lly_change);
        android.view.View pop = AppRig.popup().getContentView();
        AppRig.tap(pop, R.id.tv_central);
        AppRig.tap(pop, R.id.btn_confirm);
        assertTrue(AppRig.waitFor(() -> AppRig.fragment(home, HeatPumpFragment.class) != null, 10000));
        return home;
    }

    /** cpa-47: in heat-pump mode Home lists the pump project's units. */
    @Test
    public void pumpHomeListsUnits() throws Exception {
        Activity home = pumpHome();
        AppRig.assertShows(home, "热泵示范项目");
        AppRig.assertShows(home, "1号热泵");
    }

    /** cpa-48: a pump unit opens its system screen, and its control pop sets the unit to cooling. */
    @Test
    public void pumpUnitControlledFromItsSystem() throws Exception {
        Activity home = pumpHome();
        AppRig.assertShows(home, "1号热泵");
        AppRig.tapRowWith(home.findViewById(R.id.rv_system_list), "1号热泵");
        Activity system = AppRig.follow(home);
        AppRig.assertShows(system, "1号热泵");
        AppRig.assertShows(system, "45");

        AppRig.tap(system, R.id.btn_control);
        android.view.View pop = AppRig.popup().getContentView();
        AppRig.tap(pop, R.id.rb_cloud);
        AppRig.tap(pop, R.id.btn_control_save);
        assertTrue(AppRig.waitFor(() -> "Cold".equals(HeatPumpUnits.unit("HP0001-1").controllerModel), 10000));
        AppRig.assertShows(system, "12.0");
    }

    /** cpa-51: confirming a manual-upgrade push of an upgrade already done shows that it is done. */
    @Test
    public void manualUpgradePushOfADoneUpgrade() throws Exception {
        AppRig.home();
        CloudState.get().otaTasks.add(CloudState.obj("taskId", "7", "imuCode", "IMU0001", "status", "5"));
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(PushServer.push(PushServer.aliasOf(app), "系统升级", "1号系统有新版本 V1.4.0",
                "{\"taskId\":\"7\",\"status\":\"0\"}"));
        Activity dialog = AppRig.open(started(OtaHandDialogActivity.class));
        AppRig.assertShows(dialog, "1号系统有新版本 V1.4.0");
        AppRig.tap(dialog, R.id.bt_update);
        assertNotNull(started(OtaUndoDialogActivity.class));
        assertEquals("5", CloudState.str(CloudState.find(CloudState.get().otaTasks, "taskId", "7"), "status"));
    }

    /** The next screen of that class the app starts, within 10 s. */
    private static Intent started(Class<?> screen) {
        Intent[] found = new Intent[1];
        AppRig.waitFor(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(screen.getName())) found[0] = i;
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }
}
