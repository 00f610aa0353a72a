package com.galdarix.uhome.usdk;

import com.galdarix.uhome.search.api.ConfigurableDeviceInfo;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKUserInfo;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.bind.BLEBindInfo;
import com.galdarix.uhome.usdk.bind.BindProgress;
import com.galdarix.uhome.usdk.bind.Binding;
import com.galdarix.uhome.usdk.bind.IBindResultCallback;
import com.galdarix.uhome.usdk.bind.ISoftApResultCallback;
import com.galdarix.uhome.usdk.bind.RetryBindDeviceHandler;
import com.galdarix.uhome.usdk.bind.SoftApBindInfo;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicReference;

import standin.CloudServer;
import standin.Sdk2Core;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Bind a device to the user (here by SoftAP) through the device cloud, then unbind it; SmartLink with the user's token. */
public class BindJobsTest extends SdkTestBase {

    /**
     * The device id registered with Sdk2Core, and the id each successful callback must return.
     */
    private static final String DEV = "0007A8C3D2A4";
    private static final String UPLUS_ID = "201c10c7088081000d148734bf26870000001a37c940b2eb1621ce9151a2a940";

    @Test
    public void bindBySoftApThenUnbind() throws Exception {
        StandIns.start();
        Sdk2Core.addDevice(DEV, UPLUS_ID);
        Sdk2Core.configuring(DEV);
        assertEquals("ok", startSdk("app-1", "key-1"));
        uSDKDeviceManager.getSingleInstance().setUserInfo(new uSDKUserInfo.Builder().setUserID("user-9")
                .setUserToken("token-9").build());

        AtomicReference<Object> bound = new AtomicReference<>();
        // The router's name and password, the device's hotspot SSID, and a 90 s timeout.
        SoftApBindInfo info = new SoftApBindInfo.Builder().routerInfo("shop-wifi", null, "shop-pass-1")
                .iotDeviceSSID("U-AC1A2B").timeout(90).build();
        // One reference holds either outcome, a uSDKDevice or a uSDKError, so a failed bind makes
        // the cast below throw and fail the test.
        Binding.getSingleInstance().bindDeviceBySoftAp(info, new ISoftApResultCallback<uSDKDevice>() {
            @Override
            public void switchNetworkNotify() {
            }

            @Override
            public void notifyProgress(BindProgress progress, String deviceId, String uplusId) {
            }

            @Override
            public void onSuccess(uSDKDevice device) {
                bound.set(device);
            }

            @Override
            public void onFailure(uSDKError error) {
                bound.set(error);
            }
        });
        Object result = awaitValue(bound);
        assertEquals(DEV, ((uSDKDevice) result).getDeviceId());
        assertEquals("token-9", Sdk2Core.device(DEV).boundToken);

        // the unbind timeout must lie between 20 and 120 s
        AtomicReference<uSDKErrorConst> refused = new AtomicReference<>();
        // A 15 s timeout lies below the allowed range, so the refusal comes back through the
        // callback and the device stays bound to token-9.
        uSDKDeviceManager.getSingleInstance().unbindDevice((uSDKDevice) result, 15, (IuSDKCallback) refused::set);
        assertEquals(uSDKErrorConst.ERR_USDK_INVALID_PARAM, awaitValue(refused));
        assertEquals("token-9", Sdk2Core.device(DEV).boundToken);

        AtomicReference<uSDKErrorConst> unbound = new AtomicReference<>();
        // With 30 s, which is inside the range, the same call succeeds.
        uSDKDeviceManager.getSingleInstance().unbindDevice((uSDKDevice) result, 30, (IuSDKCallback) unbound::set);
        assertEquals(uSDKErrorConst.RET_USDK_OK, awaitValue(unbound));
        // the cloud took the unbind from the binding user (a bind retry of the SDK may bind again)
        boolean asked = false;
        // The test checks the request log rather than boundToken: it passes if any logged request
        // hit DEV's unbind path carrying the binding user's token in its accessToken header.
        for (CloudServer.Request r : StandIns.server().log()) {
            asked |= ("/uds/v1/protected/" + DEV + "/unbindDevice").equals(r.path) && "token-9".equals(r.header("accessToken"));
        }
        assertTrue(asked);
    }

    /** SmartLink for a user with a token (who gets a bind code for the router password's MD5) puts the device on the router. */
    @Test
    public void configBySmartLinkWithToken() throws Exception {
        StandIns.start();
        Sdk2Core.addDevice(DEV, UPLUS_ID);
        assertEquals("ok", startSdk("app-1", "key-1"));
        uSDKDeviceManager.getSingleInstance().setUserInfo(new uSDKUserInfo.Builder().setUserID("user-8")
                .setUserToken("token-8").build());
        AtomicReference<uSDKErrorConst> result = new AtomicReference<>();
        AtomicReference<uSDKDevice> found = new AtomicReference<>();
        // The callback gets the device and the error together, and the test keeps both.
        uSDKDeviceManager.getSingleInstance().configDeviceBySmartLink("shop-wifi", "shop-pass-1", DEV, 60, (device, error) -> {
            found.set(device);
            result.set(error);
        });
        assertEquals(uSDKErrorConst.RET_USDK_OK, awaitValue(result));
        assertEquals(DEV, found.get().getDeviceId());
        assertTrue(Sdk2Core.device(DEV).onRouter);
    }

    /** By BLE: with Bluetooth off, the bind names Bluetooth, though its timeout is out of range too. */
    @Test
    public void bindByBleWithBluetoothOff() {
        assertEquals("ok", startSdk("app-1", "key-1"));
        ConfigurableDeviceInfo found = new ConfigurableDeviceInfo();
        found.setDevId(DEV);
        BLEBindInfo info = new BLEBindInfo.Builder().routerInfo("shop-wifi", null, "shop-pass-1").timeout(10).build();
        AtomicReference<Object> bound = new AtomicReference<>();
        Binding.getSingleInstance().bindDeviceByBLE(new ConfigurableDevice(found), info, new IBindResultCallback<uSDKDevice>() {
            @Override
            public void notifyProgress(BindProgress progress, String deviceId, String uplusId) {
            }

            @Override
            public void onSuccess(uSDKDevice device) {
                bound.set(device);
            }

            @Override
            public void onFailure(uSDKError error) {
                bound.set(error);
            }
        });
        // Codes are compared as numbers, by the error constant's id.
        assertEquals(ErrorConst.ERR_USDK_BLE_NOT_OPEN.getErrorId(), ((uSDKError) awaitValue(bound)).getCode());
    }

    /** A bind that timed out waiting for the cloud is retried; once the retry has bound the device, no further retry binds it again. */
    @Test
    public void retryBindsATimedOutBindOnce() throws Exception {
        StandIns.start();
        Sdk2Core.addDevice(DEV, UPLUS_ID);
        assertEquals("ok", startSdk("app-1", "key-1"));
        uSDKDeviceManager.getSingleInstance().setUserInfo(new uSDKUserInfo.Builder().setUserID("user-7")
                .setUserToken("token-7").build());
        // what a user's bind that timed out leaves behind for the retry
        RetryBindDeviceHandler.getSingleInstance().setDeviceId(DEV).setUplusId(UPLUS_ID).setUserBind(true)
                .setRetrySdkError(ErrorConst.ERR_USDK_BIND_TIMEOUT_NEED_RETRY_BIND.toError());

        // The test builds the callback with into, and the result of the retry arrives in retried.
        AtomicReference<Object> retried = new AtomicReference<>();
        Binding.getSingleInstance().retryBindDevice(30, into(retried));
        assertEquals(DEV, ((uSDKDevice) awaitValue(retried)).getDeviceId());
        assertEquals("token-7", Sdk2Core.device(DEV).boundToken);

        AtomicReference<Object> again = new AtomicReference<>();
        // The test leaves the handler's fields as they were set above, so this second call sees a
        // device the first retry already bound and must answer ERR_USDK_NO_NEED_RETYR_BIND, not
        // bind again.
        Binding.getSingleInstance().retryBindDevice(30, into(again));
        Object second = awaitValue(again);
        assertTrue("bound again: " + second, second instanceof uSDKError);
        assertEquals(ErrorConst.ERR_USDK_NO_NEED_RETYR_BIND.getErrorId(), ((uSDKError) second).getCode());
    }
}
