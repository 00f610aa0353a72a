package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.UserFragment;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.FunctionModuleUtil;
import com.zalbelix.biz.cp.market_new.MktRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.CloudState;

/** A heat-pump unit's detail, real-time data and operation history, from its system screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class PumpDetailJobTest {

    /** The more menu opens the detail and the history, the data card the real-time list. */
    @Test
    public void pumpDetailRealTimeAndHistory() throws Exception {
        Activity home = PumpAndPushJobsTest.pumpHome();
        CloudState.get().pumpHistory.add(CloudState.obj("imuCode", "HP0001", "createTime",
                String.valueOf(System.currentTimeMillis()), "mobile", "13800000001", "operationType", "ON",
                "runMode", "Warm", "settingTemperature", "45"));
        assertTrue(AppRig.shows(home, "1号热泵"));
        AppRig.tapRowWith(home.findViewById(R.id.rv_system_list), "1号热泵");
        Activity system = AppRig.follow(home);
        assertTrue(AppRig.shows(system, "1号热泵"));

        AppRig.tapWord(system.findViewById(R.id.iv_header_right), "更多"); // the more icon shows its word
        MktRig.assertPanel((android.view.View) AppRig.popup().getContentView().findViewById(R.id.tv_history).getParent()); // the entries on a panel
        AppRig.tap(AppRig.popup().getContentView(), R.id.tv_edit_name);
        Activity detail = AppRig.follow(system);
        assertTrue(AppRig.shows(detail, "空气源热泵"));
        assertTrue(AppRig.shows(detail, "HP0001"));
        assertTrue(AppRig.shows(detail, "KFXRS-38"));
        // each figure beside its caption
        assertEquals(java.util.Arrays.asList("IMU编码", "HP0001"), AppRig.textsOf((android.view.View) detail.findViewById(R.id.tv_device_imu).getParent()));

        AppRig.tap(system, R.id.iv_header_right);
        AppRig.tap(AppRig.popup().getContentView(), R.id.lly_more_setting); // a tap beside the menu closes it
        assertFalse(AppRig.popup().isShowing());

        AppRig.tap(system, R.id.lly_real_data);
        Activity realTime = AppRig.follow(system);
        assertTrue(AppRig.shows(realTime, "46"));

        AppRig.tap(system, R.id.iv_header_right);
        AppRig.tap(AppRig.popup().getContentView(), R.id.tv_history);
        Activity history = AppRig.follow(system);
        assertTrue(AppRig.shows(history, "0001"));
        // the record's codes come as the app's words, each beside its caption, the operation once (not again as a wind speed)
        AppRig.tapRowWith(history.findViewById(R.id.rv_RecyclerView), "0001");
        java.util.List<String> row = AppRig.textsOf(AppRig.rowWith(history.findViewById(R.id.rv_RecyclerView), "制热"));
        assertEquals(java.util.Arrays.asList("开关", "开机", "模式", "制热", "设定回水温度", "45℃"), row);
    }

    /** The second pump project reads the weather of its city, its unit the unit's own spec. */
    @Test
    public void secondProjectsWeatherAndUnitSpec() throws Exception {
        Activity home = PumpAndPushJobsTest.pumpHome();
        AppRig.assertShows(home, "12℃浙江省 杭州市");
        AppRig.tap(home, R.id.tv_product_name);
        AppRig.tapRow(AppRig.popup().getContentView().findViewById(R.id.rv_project_list), 1);
        AppRig.assertShows(home, "16℃浙江省 温州市");
        AppRig.assertShows(home, "阴");
        AppRig.tapRowWith(home.findViewById(R.id.rv_system_list), "2号热泵");
        Activity system = AppRig.follow(home);
        AppRig.tap(system, R.id.iv_header_right);
        AppRig.tap(AppRig.popup().getContentView(), R.id.tv_edit_name);
        Activity detail = AppRig.follow(system);
        AppRig.assertShows(detail, "HP0002");
        AppRig.assertShows(detail, "KFXRS-65");
        AppRig.assertShows(detail, "3.8");
    }
}
