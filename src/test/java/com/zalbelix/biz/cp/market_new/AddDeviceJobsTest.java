package com.zalbelix.biz.cp.market_new;

import static com.zalbelix.biz.cp.cloudplatformandroid.AppRig.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKState;
import com.google.gson.JsonObject;
import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.home.HomeActivity_;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.module.equipment.add.FirstStepActivity;
import com.zalbelix.biz.cp.market_new.module.equipment.add.FiveStepActivity;
import com.zalbelix.biz.cp.market_new.module.equipment.add.SeventhStepActivity;
import com.zalbelix.biz.cp.market_new.module.equipment.add.SixthStepActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.concurrent.atomic.AtomicReference;

import standin.CloudState;
import standin.NativeCore;
import standin.Sdk1Core;
import standin.Sdk2Core;

/** Adding a shop AC: Wi-Fi by SoftAP through the device SDK (readied at the app's start), then bound to a shop. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class AddDeviceJobsTest {

    private static final String MAC = "0007A8C3D2E1";

    /** The phone joins a Wi-Fi network (as the user does in the system settings). */
    private static void joinWifi(String ssid) {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo net = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, net);
        shadowOf(cm).setActiveNetworkInfo(net);
    }

    /** The first five steps of adding an AC, up to the screen that configures it over its SoftAP. */
    static Activity fifthStep(Activity home) {
        Sdk1Core.reset();
        Sdk2Core.addDevice(MAC, MarketConstant.UPLUS_ID_WIND_MILL);
        Sdk2Core.configuring(MAC);
        Sdk1Core.firmware(MAC, "HW-AC-2", "e_2.5.07");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        joinWifi("shop-wifi");

        AppRig.tab(home, 2);
        AppRig.tap(home, R.id.lly_add_equipment);
        Activity first = MktRig.follow(home);
        assertTrue(first instanceof FirstStepActivity);
        MktRig.tap(first, R.id.btn_step_next);
        // the device SDK that this step starts is up before a user has read the next three screens
        assertTrue(AppRig.waitFor(() -> uSDKManager.getSingleInstance().getSDKState() == uSDKState.STATE_STARTED, 10000));
        Activity second = MktRig.follow(first);
        MktRig.tap(second, R.id.btn_step_next);
        Activity third = MktRig.follow(second);
        AppRig.type(third, R.id.wifi_pws, "shop-pass-1");
        MktRig.tap(third, R.id.btn_third_next);
        Activity fourth = MktRig.follow(third);
        joinWifi("U-AC1A2B");
        MktRig.tap(fourth, R.id.btn_step_next);
        Activity five = MktRig.follow(fourth);
        assertTrue(five instanceof FiveStepActivity);
        return five;
    }

    /**
     * The six steps of adding an AC, by taps from Home's Me tab: the phone joins the shop's Wi-Fi,
     * the AC's SoftAP takes it, the AC is named and bound to 江南大道店. Returns how the last step
     * goes back to Home.
     */
    static Intent addDevice(Activity home) {
        Activity five = fifthStep(home);
        Intent toSixth = nextStarted(five, 30000);
        assertNotNull("no result of the SoftAP configuration", toSixth);
        assertEquals(SixthStepActivity.class.getName(), toSixth.getComponent().getClassName());
        assertEquals(MAC, toSixth.getStringExtra("selectedDeviceId"));
        Activity sixth = MktRig.open(toSixth);
        AppRig.type(sixth, R.id.input_equipment_name, "冷柜空调");
        MktRig.tap(sixth, R.id.six_step_fre_fixed);
        MktRig.tap(sixth, R.id.btn_seven_next);
        Activity seventh = MktRig.follow(sixth);
        assertTrue(seventh instanceof SeventhStepActivity);
        MktRig.tapRowWith(seventh.findViewById(R.id.eight_recycler), "江南大道店");
        MktRig.tap(seventh, R.id.eight_next);
        Intent back = nextStarted(seventh, 10000);
        assertEquals(HomeActivity_.class.getName(), back.getComponent().getClassName());
        return back;
    }

    /**
     * The six steps put a new AC on the shop's Wi-Fi and bind it, under its name, to the
     * chosen shop. The device SDK that the app's start readied comes up on the first step
     * (checked in addDevice) and is down again once the AC is named.
     */
    @Test
    public void addDeviceBySoftApAndBindToShop() throws Exception {
        Activity home = MktRig.home();
        Intent back = addDevice(home);
        assertTrue(back.getBooleanExtra("from_add_equip", false));

        JsonObject device = MktRig.shop().device("deviceMac", MAC);
        assertNotNull(device);
        assertEquals("2", CloudState.str(device, "shopId"));
        assertEquals("冷柜空调", CloudState.str(device, "deviceName"));
        assertEquals(MarketConstant.UPLUS_ID_WIN_MILL_NUM, CloudState.str(device, "deviceType"));
        assertEquals("HW-AC-2/e_2.5.07", CloudState.str(device, "deviceVersion"));
        assertEquals(2, CloudState.num(device, "frequency"));
        AppRig.waitFor(() -> MktRig.shop().subscribers.contains(new SDKPref_(home).clientId().get()), 10000);
        assertTrue(MktRig.shop().subscribers.contains(new SDKPref_(home).clientId().get()));
        assertTrue(AppRig.waitFor(() -> uSDKManager.getSingleInstance().getSDKState() == uSDKState.STATE_UNSTART, 10000));
    }

    /** Leaving on the fifth step while the AC is still being configured: its result opens no later step. */
    @Test
    @Config(instrumentedPackages = "com.galdarix.uhome.nfc") // a sandbox of its own: its core holds the configuration's answer
    public void leavingOnTheFifthStepOpensNoLaterStep() throws Exception {
        AtomicReference<Integer> sn = new AtomicReference<>();
        Sdk2Core.register();
        NativeCore.register("softap_config_req", (n, b, out) -> {
            sn.set(b.getIntValue("sn"));
            out.noReply();
        });
        Activity five = fifthStep(MktRig.home());
        assertTrue(AppRig.waitFor(() -> sn.get() != null, 30000));
        five.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        MktRig.tapText(five, "确定");
        assertEquals(HomeActivity_.class.getName(), nextStarted(five, 10000).getComponent().getClassName());
        JSONObject reply = new JSONObject();
        reply.put("sn", sn.get());
        reply.put("errNo", Sdk2Core.ERR_INVALID_PARAM);
        NativeCore.push("softap_config_resp", reply);
        assertTrue(AppRig.waitFor(() -> ShadowLog.getLogsForTag("添加设备流程：").stream()
                .anyMatch(l -> l.msg.startsWith("设备联网配置结果回调")), 60000));
        assertNull(nextStarted(five, 3000));
    }
}
