/*
 * Each test registers a device with Sdk2Core.addDevice and calls the SDK's config API with a
 * callback that writes into an AtomicReference. It then blocks in awaitValue, which runs the main
 * looper until the reference is set. The assertions check the value the SDK returned and also the
 * device record Sdk2Core keeps, such as its state turning CONNECTED or the token it was bound
 * with.
 */
package com.galdarix.uhome.config;

import com.galdarix.uhome.config.bind.DeviceBindService;
import com.galdarix.uhome.config.core.ConfigManager;
import com.galdarix.uhome.config.entity.ConfigResult;
import com.galdarix.uhome.config.manager.ConfigModuleManager;
import com.galdarix.uhome.config.smartlink.SmartLinkSender;
import com.galdarix.uhome.config.softap.SoftApConfigInfo;
import com.galdarix.uhome.control.Sdk2TestBase;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.IProcessCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import standin.NativeCore;
import standin.Sdk2Core;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The config jobs as the SDK's api layer drives them: module start, soft AP,
 * SmartLink, no-password and the direct-link bind.
 */
public class ConfigJobsTest extends Sdk2TestBase {


    /**
     * Shared set-up for the module tests: prepare() runs before startModule(), and the start
     * callback must deliver RET_USDK_OK within awaitValue's time limit, or the calling test fails
     * here.
     */
    private static void startModule() {
        AtomicReference<ErrorConst> started = new AtomicReference<>();
        ConfigModuleManager.getInstance().prepare();
        ConfigModuleManager.getInstance().startModule(started::set);
        assertEquals(ErrorConst.RET_USDK_OK, awaitValue(started));
    }

    /** The config module comes up with the SDK and goes down with it. */
    @Test
    public void configModuleStartsAndStops() {
        startModule();
        AtomicReference<ErrorConst> stopped = new AtomicReference<>();
        AtomicReference<ErrorConst> subStopped = new AtomicReference<>();
        // The test stops in the order stopModule, release, stopSubModule and only then waits on
        // both callbacks, so either callback may already have fired by the time awaitValue polls.
        ConfigModuleManager.getInstance().stopModule(stopped::set);
        ConfigModuleManager.getInstance().release();
        ConfigModuleManager.getInstance().stopSubModule(subStopped::set);
        assertEquals(ErrorConst.RET_USDK_OK, awaitValue(stopped));
        // Any non-null value passes: this checks only that the sub-module callback fired, not
        // which ErrorConst it gave.
        assertNotNull(awaitValue(subStopped));
    }

    /** The device in soft AP mode tells who it is, then gets the shop's router. */
    @Test
    @SuppressWarnings("unchecked")
    public void softApConfigPutsTheDeviceOnTheRouter() {
        startModule();
        Sdk2Core.addDevice("0007A8B9C0D1", "uplus-ac-1");
        // Points Sdk2Core at this device id so that the soft AP info call below is answered with
        // its ids; softApConfigInfoFailsWithoutADevice points it at an id never added.
        Sdk2Core.configuring("0007A8B9C0D1");

        AtomicReference<Object> info = new AtomicReference<>();
        // into(info) stores the whole CommonResult, so the cast below must name its type
        // parameter, which is why the method suppresses unchecked warnings.
        ConfigManager.getInstance().getSoftApConfigInfo(false, null, into(info));
        CommonResult<SoftApConfigInfo> result = (CommonResult<SoftApConfigInfo>) awaitValue(info);
        SoftApConfigInfo device = result.getData();
        assertEquals("0007A8B9C0D1", device.getDeviceId());
        assertEquals("uplus-ac-1", device.getUplusId());
        assertEquals("shop-wifi", device.getApList().get(0).getSsid());

        // The same info object that was read back goes into startSoftApConfig, now with the router
        // fields and the user token filled in.
        device.setSsid("shop-wifi");
        device.setBssid("aa:bb:cc:dd:ee:ff");
        device.setPassword("secret-123");
        device.setToken("user-token-1");
        AtomicReference<Object> configured = new AtomicReference<>();
        ConfigManager.getInstance().startSoftApConfig(device, false, false, null, into(configured));
        ConfigResult configResult = (ConfigResult) awaitValue(configured);
        assertEquals(1, configResult.getConfigMode());
        assertEquals("CONNECTED", Sdk2Core.device("0007A8B9C0D1").state);
        // NativeCore must have recorded a softap_config_req whose password is the one set on the
        // info object above.
        JSONObjectAssert.field(NativeCore.lastRequest("softap_config_req"), "password", "secret-123");
    }

    /** With no device on the other end, the config info fails with the core's error. */
    @Test
    public void softApConfigInfoFailsWithoutADevice() {
        startModule();
        // No device was added under this id, so the callback is expected to get a uSDKError
        // instead of a CommonResult.
        Sdk2Core.configuring("no-such-device");
        AtomicReference<Object> info = new AtomicReference<>();
        ConfigManager.getInstance().getSoftApConfigInfo(false, null, into(info));
        assertTrue(awaitValue(info) instanceof uSDKError);
    }

    /** SmartLink sends the router credentials, and the device named in it joins. */
    @Test
    public void smartLinkSendsTheCredentials() {
        // The result comes back as the return value and not through a callback, so the device
        // state is read straight after, with no awaitValue.
        Sdk2Core.addDevice("0007A8B9C0D2", "uplus-ac-2");
        List<String> typeIds = new ArrayList<>(Arrays.asList("uplus-ac-2"));
        uSDKError error = SmartLinkSender.getInstance().sendConfigInfo("shop-wifi", "aa:bb:cc:dd:ee:ff",
                "secret-123", "0007A8B9C0D2", typeIds, false, 7, 30);
        // The return value is a uSDKError, so it is matched against RET_USDK_OK with sameAs rather
        // than with assertEquals.
        assertTrue(error.sameAs(ErrorConst.RET_USDK_OK));
        assertEquals("CONNECTED", Sdk2Core.device("0007A8B9C0D2").state);
        // Stops the sender returned by getInstance() once the checks have passed; a failing
        // assertion above skips this call.
        SmartLinkSender.getInstance().stop();
    }

    /** The shop's router puts the device on its Wi-Fi, and the device acks. */
    @Test
    public void noPasswordConfigGetsTheAck() throws Exception {
        // Starts StandIns before the no-password job; this is the only test in the class that does
        // so.
        StandIns.start();
        Sdk2Core.addDevice("0007A8B9C0D3", "uplus-ac-3");
        AtomicReference<Object> done = new AtomicReference<>();
        ConfigManager.getInstance().startNoPasswordConfig("0007A8B9C0D3", "111c120024000810140200618002000000000000000000000000000000000000", 30, into(done));
        Object result = awaitValue(done);
        // String.valueOf(result) is the failure message, so if a uSDKError lands in done, it is
        // printed when the type check fails.
        assertTrue(String.valueOf(result), result instanceof CommonResult);
        assertEquals("CONNECTED", Sdk2Core.device("0007A8B9C0D3").state);
    }

    /** The LAN bind reports its steps and ends in success. */
    @Test
    public void directLinkBindReportsProgressAndResult() {
        Sdk2Core.addDevice("0007A8B9C0D4", "uplus-ac-4");
        List<Integer> steps = new ArrayList<>();
        AtomicReference<Object> done = new AtomicReference<>();
        DeviceBindService.getInstance().bindDevice("0007A8B9C0D4", "uplus-ac-4", 30, "192.168.1.20", 56800,
                "user-token-1", 1, "1234", 0L, new IProcessCallback<Integer, Void>() {
                    @Override
                    public void onProcess(Integer progress) {
                        steps.add(progress);
                    }

                    @Override
                    public void onSuccess(Void v) {
                        // Void carries no value, so a fixed non-null marker is stored; awaitValue
                        // waits for a non-null value and would otherwise time out.
                        done.set("ok");
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        // The error goes into the same reference, so a failed bind ends the wait
                        // at once and shows up in the assertEquals below instead of as a timeout.
                        done.set(error);
                    }
                });
        assertEquals("ok", awaitValue(done));
        // The token passed to bindDevice must end up on the device record that Sdk2Core keeps.
        assertEquals("user-token-1", Sdk2Core.device("0007A8B9C0D4").boundToken);
    }
}
