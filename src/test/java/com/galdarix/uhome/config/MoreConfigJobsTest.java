package com.galdarix.uhome.config;

import com.galdarix.uhome.config.entity.BleAuthResult;
import com.galdarix.uhome.config.entity.BleConfigParam;
import com.galdarix.uhome.config.entity.ConfigRouterInfo;
import com.galdarix.uhome.config.manager.ConfigManager;
import com.galdarix.uhome.config.router.ConfigRouterInfoManager;
import com.galdarix.uhome.control.Sdk2TestBase;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import standin.Sdk2Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * BLE security auth (sdk2-7), router info for password auto-fill (sdk2-10) and the QR bind token
 * (sdk2-11), as the bind tasks call them.
 */
public class MoreConfigJobsTest extends Sdk2TestBase {

    private static <T> ICallback<T> into(AtomicReference<Object> ref) {
        return new ICallback<T>() {
            @Override
            public void onSuccess(T t) {
                ref.set(t == null ? "ok" : t);
            }

            @Override
            public void onFailure(uSDKError error) {
                ref.set(error);
            }
        };
    }

    /** sdk2-7: the pure BLE device proves who it is and gives its ids. */
    @Test
    public void bleSecurityAuthGivesTheDeviceIds() {
        Sdk2Core.addDevice("DEV07", "uplus-07").bleDevId = "BLE-07";
        BleConfigParam param = new BleConfigParam();
        param.setBleDevId("BLE-07");
        param.setTimeout(15);
        param.setTraceId("trace-07");
        param.setToken("user-token-1");
        AtomicReference<Object> done = new AtomicReference<>();
        ConfigManager.getInstance().getBleConfigurator().onResult(param, into(done));
        BleAuthResult result = (BleAuthResult) awaitValue(done);
        assertEquals("DEV07", result.getDevId());
        assertEquals("uplus-07", result.getUplusId());

        param.setBleDevId("BLE-UNKNOWN");
        AtomicReference<Object> failed = new AtomicReference<>();
        ConfigManager.getInstance().getBleConfigurator().onResult(param, into(failed));
        assertTrue(awaitValue(failed) instanceof uSDKError);
    }

    /** sdk2-10: a configured device gives back the router it was put on. */
    @Test
    public void routerInfoComesFromTheDevice() {
        Sdk2Core.Device d = Sdk2Core.addDevice("DEV10", "uplus-10");
        Sdk2Core.joinRouter(d, "shop-wifi", "aa:bb:cc:dd:ee:ff", "secret-123");
        AtomicReference<Object> info = new AtomicReference<>();
        ConfigRouterInfoManager.getInstance().getConfigRouterInfo(15, into(info));
        ConfigRouterInfo router = (ConfigRouterInfo) awaitValue(info);
        assertEquals("shop-wifi", router.getSsid());
        assertEquals("secret-123", router.getPassword());

        AtomicReference<Object> bad = new AtomicReference<>();
        ConfigRouterInfoManager.getInstance().getConfigRouterInfo(5, into(bad));
        assertTrue(awaitValue(bad) instanceof uSDKError);
    }

    /** sdk2-11: the bind info of a QR-code bind key comes from the core. */
    @Test
    public void qrBindKeyGivesTheBindInfo() {
        String info = ConfigManager.getInstance().getBindInfoByBindKey("user-token-1", "bind-key-11");
        assertEquals("bindinfo:user-token-1:bind-key-11", info);
    }
}
