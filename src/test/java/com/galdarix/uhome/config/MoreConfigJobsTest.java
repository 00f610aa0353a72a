/*
 * Each test sets up a device record in Sdk2Core and calls the SDK with a callback that writes into
 * an AtomicReference or a list. It waits with awaitValue or await, then checks the returned ids
 * and the record. Two ConfigManager classes are in play. The imported one from config.manager is
 * used only for the BLE configurator and the QR bind info. The one from config.core, named in
 * full, supplies the BLE config service.
 */
package com.galdarix.uhome.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.config.ble.BleConfigManager;
import com.galdarix.uhome.config.core.ConfigProgress;
import com.galdarix.uhome.config.core.ConfigResultCallback;
import com.galdarix.uhome.config.entity.BleAuthResult;
import com.galdarix.uhome.config.entity.BleConfigParam;
import com.galdarix.uhome.config.entity.ConfigRouterInfo;
import com.galdarix.uhome.config.manager.ConfigManager;
import com.galdarix.uhome.config.router.ConfigRouterInfoManager;
import com.galdarix.uhome.control.Sdk2TestBase;
import com.galdarix.uhome.config.service.BindResult;
import com.galdarix.uhome.search.service.entity.DeviceBleEvent;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.IProcessCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import standin.Sdk2Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * BLE security auth, router info for password auto-fill and the QR bind token,
 * as the bind tasks call them.
 */
public class MoreConfigJobsTest extends Sdk2TestBase {


    /** The pure BLE device proves who it is and gives its ids. */
    @Test
    public void bleSecurityAuthGivesTheDeviceIds() {
        // bleDevId ties the BLE id used below to this device record, and the auth result is
        // expected to carry that device's id and uplus id.
        Sdk2Core.addDevice("DEV07", "uplus-07").bleDevId = "BLE-07";
        BleConfigParam param = new BleConfigParam();
        param.setBleDevId("BLE-07");
        param.setTimeout(15);
        param.setTraceId("trace-07");
        param.setToken("user-token-1");
        AtomicReference<Object> done = new AtomicReference<>();
        // onResult starts the auth with this param and reports a BleAuthResult or a uSDKError
        // through the callback.
        ConfigManager.getInstance().getBleConfigurator().onResult(param, into(done));
        BleAuthResult result = (BleAuthResult) awaitValue(done);
        assertEquals("DEV07", result.getDevId());
        assertEquals("uplus-07", result.getUplusId());

        // Reuses the same param with an id no device carries; the BLE id is the only change, so
        // the expected failure comes from the unknown id.
        param.setBleDevId("BLE-UNKNOWN");
        AtomicReference<Object> failed = new AtomicReference<>();
        ConfigManager.getInstance().getBleConfigurator().onResult(param, into(failed));
        assertTrue(awaitValue(failed) instanceof uSDKError);
    }

    /** A configured device gives back the router it was put on. */
    @Test
    public void routerInfoComesFromTheDevice() {
        Sdk2Core.Device d = Sdk2Core.addDevice("DEV10", "uplus-10");
        // Records on the device the router it joined, and getConfigRouterInfo is expected to read
        // back that SSID and password.
        Sdk2Core.joinRouter(d, "shop-wifi", "aa:bb:cc:dd:ee:ff", "secret-123");
        AtomicReference<Object> info = new AtomicReference<>();
        ConfigRouterInfoManager.getInstance().getConfigRouterInfo(15, into(info));
        ConfigRouterInfo router = (ConfigRouterInfo) awaitValue(info);
        assertEquals("shop-wifi", router.getSsid());
        assertEquals("secret-123", router.getPassword());

        AtomicReference<Object> bad = new AtomicReference<>();
        // The same call with a timeout of 5 instead of 15, while the device is still on its
        // router, is expected to end in a uSDKError.
        ConfigRouterInfoManager.getInstance().getConfigRouterInfo(5, into(bad));
        assertTrue(awaitValue(bad) instanceof uSDKError);
    }

    /** The core gives the bind info of the device whose QR code shows the bind key. */
    @Test
    public void qrBindKeyGivesTheBindInfo() {
        Sdk2Core.addDevice("DEV11Q", "uplus-11q").bindKey = "bk-7f3a";
        // The bind info comes back as a JSON string, and the checks read the dev_bind_rsp object
        // inside it.
        JSONObject rsp = JSON.parseObject(ConfigManager.getInstance().getBindInfoByBindKey("user-token-1", "bk-7f3a"))
                .getJSONObject("dev_bind_rsp");
        assertEquals(0, rsp.getIntValue("ret"));
        assertEquals("bind:DEV11Q:uplus-11q", rsp.getString("retInfo"));
        // A bind key that no device holds gives ret equal to Sdk2Core.ERR_INVALID_PARAM inside the
        // same dev_bind_rsp shape, not an exception.
        assertEquals(Sdk2Core.ERR_INVALID_PARAM, JSON.parseObject(ConfigManager.getInstance()
                .getBindInfoByBindKey("user-token-1", "bk-0000")).getJSONObject("dev_bind_rsp").getIntValue("ret"));
    }

    /** The BLE config gives the device the router, step by step, and returns its ids. */
    @Test
    public void bleConfigPutsTheDeviceOnTheRouter() {
        Sdk2Core.Device sim = Sdk2Core.addDevice("DEV05", "uplus-05");
        sim.bleDevId = "BLE-05";
        // A CopyOnWriteArrayList, because onProcess may add from another thread while the test
        // thread runs contains() at the end.
        List<Integer> states = new CopyOnWriteArrayList<>();
        AtomicReference<Object> done = new AtomicReference<>();
        // The callback records each DeviceBleEvent's state code and ends with either a BindResult
        // or a uSDKError in done.
        BleConfigManager.getInstance().startBleConfig("BLE-05", "DEV05", "shop-wifi", "aa:bb:cc:dd:ee:ff",
                "secret-123", "user-token-1", 30, TraceNode.createCSNode("bleConfig", "ble"), 0L, 0L, 1,
                new IProcessCallback<DeviceBleEvent, BindResult>() {
                    @Override
                    public void onProcess(DeviceBleEvent event) {
                        states.add(event.getStateCode());
                    }

                    @Override
                    public void onSuccess(BindResult result) {
                        done.set(result);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        done.set(error);
                    }
                });
        Object result = awaitValue(done);
        assertTrue(String.valueOf(result), result instanceof BindResult);
        assertEquals("uplus-05", ((BindResult) result).getUplusId());
        // sim is the record returned by addDevice, so its state shows what Sdk2Core did during the
        // config.
        assertEquals("CONNECTED", sim.state);
        // Only checks that STATE_SENDING was among the reported states, not their order or count.
        assertTrue(states.contains(BleConfigManager.STATE_SENDING));
    }

    /** The new BLE config, without a router: the device proves itself and gives its uplusId. */
    @Test
    public void bleConfigWithoutWifiEndsWithTheDeviceIds() {
        Sdk2Core.addDevice("DEV06", "uplus-06").bleDevId = "BLE-06";
        BleConfigParam param = new BleConfigParam();
        param.setBleDevId("BLE-06");
        param.setWifiMac("AA:BB:CC:00:00:06");
        // withWifi is false and no SSID or password is set on the param, so the flow runs without
        // a router.
        param.setWithWifi(false);
        param.setSessionKey("session-06");
        param.setRandomNum(42);
        param.setToken("user-token-1");
        List<ConfigProgress> steps = new CopyOnWriteArrayList<>();
        AtomicReference<Object> done = new AtomicReference<>();
        // Named in full because the imported ConfigManager is the config.manager one; this is
        // config.core's, which hands out the BLE config service.
        com.galdarix.uhome.config.core.ConfigManager.getInstance().getBleConfigService().onResult(param,
                new ConfigResultCallback<ConfigProgress, BindResult>() {
                    @Override
                    public void onProcess(ConfigProgress progress) {
                        steps.add(progress);
                    }

                    @Override
                    public boolean isTimeout() {
                        return false;
                    }

                    @Override
                    public void onSuccess(BindResult result) {
                        done.set(result);
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        done.set(error);
                    }
                });
        Object result = awaitValue(done);
        assertTrue(String.valueOf(result), result instanceof BindResult);
        assertEquals("uplus-06", ((BindResult) result).getUplusId());
        // BEGIN_BIND is polled for with await rather than asserted at once, so a progress step
        // that lands after onSuccess still counts within await's 8-second limit.
        await(() -> steps.contains(ConfigProgress.BEGIN_BIND));
    }
}
