package com.galdarix.uhome.usdk;

import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKResultCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKNetworkQualityInfo;
import com.galdarix.uhome.usdk.api.uSDKPing;
import com.galdarix.uhome.usdk.api.uSDKPingResult;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.NativeCore;
import standin.Sdk2Core;

import static org.junit.Assert.assertEquals;

/** The Wi-Fi quality of a device on the LAN, as the device module measures it, and the phone's ping. */
public class DiagnosticsJobsTest extends SdkTestBase {

    private static final String DEV = "0007A8C3D2C6";

    @Test
    public void networkQualityOfALanDevice() {
        Sdk2Core.Device d = Sdk2Core.addDevice(DEV, "201c10c7088081000d148734bf26870000001a37c940b2eb1621ce9151a2a940");
        d.state = "CONNECTED";
        d.attrs.put("onOffStatus", "true");
        assertEquals("ok", startSdk("app-1", "key-1"));
        uSDKDeviceManager manager = uSDKDeviceManager.getSingleInstance();
        // The non-null check comes first, so getNetType is never called on a device that has not
        // been discovered yet.
        await(() -> manager.getDevice(DEV) != null && manager.getDevice(DEV).getNetType() == uSDKDeviceNetTypeConst.NET_LOCAL);
        uSDKDevice device = manager.getDevice(DEV);
        AtomicReference<uSDKErrorConst> connected = new AtomicReference<>();
        device.connect((IuSDKCallback) connected::set);
        assertEquals(uSDKErrorConst.RET_USDK_OK, awaitValue(connected));
        // The connect callback can fire before the status turns READY, so the status is polled
        // before the quality is requested.
        await(() -> device.getStatus() == uSDKDeviceStatusConst.STATUS_READY);

        AtomicReference<Object> quality = new AtomicReference<>();
        device.getNetworkQuality(new ICallback<uSDKNetworkQualityInfo>() {
            @Override
            public void onSuccess(uSDKNetworkQualityInfo info) {
                quality.set(info);
            }

            @Override
            public void onFailure(uSDKError error) {
                quality.set(error);
            }
        });
        // An error answer makes this cast throw, failing the test before the quality values are
        // checked.
        uSDKNetworkQualityInfo info = (uSDKNetworkQualityInfo) awaitValue(quality);
        assertEquals(-45, info.getStrength());
        assertEquals(20, info.getLocalRoundTripTime());
        assertEquals(DEV, NativeCore.lastRequest("device_get_network_quality_req").getString("devId"));
    }

    /** A ping that the phone cannot run (here: no address given) answers with an error. */
    @Test
    public void failedPingIsReported() {
        assertEquals("ok", startSdk("app-1", "key-1"));
        AtomicReference<Object> answer = new AtomicReference<>();
        // An empty list gives the ping no address to run against.
        uSDKPing.getInstance().pingWithURLs(new ArrayList<>(), new IuSDKResultCallback<List<uSDKPingResult>>() {
            @Override
            public void onSuccess(List<uSDKPingResult> results) {
                answer.set(results);
            }

            @Override
            public void onFail(uSDKErrorConst error) {
                answer.set(error);
            }
        });
        // The empty ping is answered through onFail with ERR_INTERNAL, not through onSuccess with
        // an empty result list.
        assertEquals(uSDKErrorConst.ERR_INTERNAL, awaitValue(answer));
    }
}
