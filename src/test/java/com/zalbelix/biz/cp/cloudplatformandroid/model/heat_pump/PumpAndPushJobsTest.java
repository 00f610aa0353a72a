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
import com.zalbelix.biz.cp.cloudplatformandroid.base.AppJpMessage;
import com.zalbelix.biz.cp.cloudplatformandroid.base.AppPushReceiver;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.jpush.OtaHandDialogActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.FunctionModuleUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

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

    /** cpa-48: a pump unit opens its system screen. */
    @Test
    public void pumpUnitOpensItsSystem() throws Exception {
        Activity home = pumpHome();
        AppRig.assertShows(home, "1号热泵");
        AppRig.tapRowWith(home.findViewById(R.id.rv_system_list), "1号热泵");
        Activity system = AppRig.follow(home);
        AppRig.assertShows(system, "1号热泵");
    }

    /** cpa-51: a manual-upgrade push opens the upgrade dialog with its text. */
    @Test
    public void manualUpgradePushOpensItsDialog() {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, AppPushReceiver.class);
        push.putExtra("push_msg", new AppJpMessage("系统升级", "1号系统有新版本",
                "{\"taskId\":\"1\",\"status\":\"0\"}"));
        new AppPushReceiver().onReceive(app, push);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(OtaHandDialogActivity.class.getName(), next.getComponent().getClassName());
        Activity dialog = AppRig.open(next);
        AppRig.assertShows(dialog, "1号系统有新版本");
    }
}
