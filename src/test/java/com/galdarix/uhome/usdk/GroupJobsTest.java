package com.galdarix.uhome.usdk;

import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKUserInfo;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.LibRoutes;
import standin.NativeCore;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The devices a mesh group device can take are asked of the device center. */
public class GroupJobsTest extends SdkTestBase {

    /**
     * The uplusId sent with every device that cloudDevice announces below; the test only passes it
     * through and never checks it.
     */
    private static final String UPLUS_ID = "201c10c7088081000d148734bf26870000001a37c940b2eb1621ce9151a2a940";

    /** The cloud reports a device of the user's (device_cloud_add_notify), as it does at sign-in. */
    private static void cloudDevice(String devId, int channel) {
        // Unlike the three-argument cloudDevice of SdkTestBase, this one only pushes the notice
        // and does not wait, so the caller must wait until the SDK holds the device.
        JSONObject n = new JSONObject();
        n.put("module", "cloud");
        n.put("devId", devId);
        n.put("uplusId", UPLUS_ID);
        n.put("isOnline", 1);
        n.put("channel", channel);
        NativeCore.push("device_cloud_add_notify", n);
    }

    /**
     * Puts either the device list or the error into one reference, so the caller tells success
     * from failure by the result's type. A success with a null list would leave the reference
     * empty, and awaitValue would then fail after 20 s.
     */
    private static Object fetch(uSDKDevice group) {
        AtomicReference<Object> result = new AtomicReference<>();
        group.fetchGroupableDeviceList(new ICallback<List<uSDKDevice>>() {
            @Override
            public void onSuccess(List<uSDKDevice> devices) {
                result.set(devices);
            }

            @Override
            public void onFailure(uSDKError error) {
                result.set(error);
            }
        });
        return awaitValue(result);
    }

    @Test
    public void groupableDevicesOfAMeshDevice() throws Exception {
        StandIns.start();
        assertEquals("ok", startSdk("app-1", "key-1"));
        uSDKDeviceManager manager = uSDKDeviceManager.getSingleInstance();
        manager.setUserInfo(new uSDKUserInfo.Builder().setUserID("user-5").setUserToken("token-5").build());
        // Channel 1 << 2, which is 4, is the value the wait below checks on MESHLIGHT0001.
        // WIFIONLY00003 gets 1.
        cloudDevice("MESHLIGHT0001", 1 << 2);
        cloudDevice("MESHLIGHT0002", 1 << 2);
        cloudDevice("WIFIONLY00003", 1);
        // The device center's answer names one device the user has and one, UNKNOWN000004, that is
        // never announced, so the answer should leave that one out.
        LibRoutes.group("MESHLIGHT0001", Arrays.asList("MESHLIGHT0002", "UNKNOWN000004"));
        // The pushed notices are handled on the main looper. This wait lets all three devices and
        // the first one's channel of 4 arrive before the fetch.
        await(() -> manager.getDevice("MESHLIGHT0002") != null && manager.getDevice("WIFIONLY00003") != null
                && manager.getDevice("MESHLIGHT0001") != null && manager.getDevice("MESHLIGHT0001").getChannel() == 4);

        // If the fetch failed, the cast to List below throws, which fails the test.
        Object members = fetch(manager.getDevice("MESHLIGHT0001"));
        // the device center lists two; only the one the user has is handed on
        assertEquals(1, ((List<?>) members).size());
        assertEquals("MESHLIGHT0002", ((uSDKDevice) ((List<?>) members).get(0)).getDeviceId());

        // a Wi-Fi-only device cannot group
        assertTrue(fetch(manager.getDevice("WIFIONLY00003")) instanceof uSDKError);
    }
}
