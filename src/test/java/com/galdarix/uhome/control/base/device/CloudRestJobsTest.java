/*
 * Each test registers a device in Sdk2Core, sets up any cloud data through Sdk2Routes and calls a
 * cloud client with a callback that stores its result. It then waits with awaitValue. The FOTA
 * test also reads back the status report that Sdk2Routes recorded. The token test issues, lists
 * and invalidates a token for one device, in that order.
 */
package com.galdarix.uhome.control.base.device;

import com.galdarix.uhome.control.Sdk2TestBase;
import com.galdarix.uhome.control.base.api.SignalLevel;
import com.galdarix.uhome.control.base.json.DeviceTokenInfo;
import com.galdarix.uhome.control.cloud.api.FOTAInfo;
import com.galdarix.uhome.control.cloud.ota.FotaService;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicReference;

import standin.Sdk2Core;
import standin.Sdk2Routes;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The vendor cloud's REST side of the control modules, against the HTTP stand-in: the firmware
 * check and status report of a cloud FOTA, and a device's network quality and
 * authorisation tokens.
 */
public class CloudRestJobsTest extends Sdk2TestBase {

    @Before
    public void standIns() throws Exception {
        StandIns.start();
    }

    /** The cloud offers the newer firmware, and the upgrade status is reported back. */
    @Test
    public void fotaInfoAndStatusReport() {
        Sdk2Core.addDevice("DEV19", "uplus-19");
        // Registers firmware 1.2.0 with a package URL and a size of 4096 for DEV19, which the FOTA
        // info below must report as needed.
        Sdk2Routes.firmware("DEV19", new Sdk2Routes.Firmware("1.2.0", "http://fw.example/dev19.bin", 4096));
        AtomicReference<Object> info = new AtomicReference<>();
        CloudControlService.getInstance().getFotaInfo("DEV19", new ICallback<FOTAInfo>() {
            @Override
            public void onSuccess(FOTAInfo fotaInfo) {
                info.set(fotaInfo);
            }

            @Override
            public void onFailure(uSDKError error) {
                info.set(error);
            }
        });
        FOTAInfo fota = (FOTAInfo) awaitValue(info);
        assertTrue(fota.isNeedFOTA());
        assertEquals("1.2.0", fota.getNewVersion());
        assertEquals("http://fw.example/dev19.bin", fota.getUpgradePackageURL());

        AtomicReference<uSDKError> reported = new AtomicReference<>();
        // The status callback gives a uSDKError, so its code is compared with the numeric id of
        // RET_USDK_OK.
        FotaService.submitUpgradeStatus("DEV19", "sn-19", 1, 0, reported::set);
        assertEquals(ErrorConst.RET_USDK_OK.getErrorId(), awaitValue(reported).getCode());
        // The first upgrade report that Sdk2Routes holds must carry the sn passed to
        // submitUpgradeStatus.
        assertEquals("sn-19", Sdk2Routes.upgradeReports().get(0).get("upgradeSn").getAsString());
    }

    /** Signal strength from the cloud, mapped to a level. */
    @Test
    public void netQualityFromTheCloud() {
        Sdk2Core.addDevice("DEV22", "uplus-22");
        AtomicReference<Object[]> got = new AtomicReference<>();
        DeviceCloudClient.getInstance().requestDeviceNetQuality(RuntimeEnvironment.getApplication(), "user-token-1",
                "DEV22", (ec, level, rssi) -> got.set(new Object[]{ec, level, rssi}));
        Object[] result = awaitValue(got);
        assertEquals(ErrorConst.RET_USDK_OK, result[0]);
        assertTrue(result[1] instanceof SignalLevel);

        AtomicReference<Object[]> unknown = new AtomicReference<>();
        DeviceCloudClient.getInstance().requestDeviceNetQuality(RuntimeEnvironment.getApplication(), "user-token-1",
                "NO-SUCH-DEV", (ec, level, rssi) -> unknown.set(new Object[]{ec, level, rssi}));
        // For an unknown device, only a code other than RET_USDK_OK is required; level and rssi
        // are not checked.
        assertFalse(ErrorConst.RET_USDK_OK == awaitValue(unknown)[0]);
    }

    /** A device token is issued, listed, and invalidated. */
    @Test
    public void deviceTokensAreIssuedListedAndInvalidated() {
        Sdk2Core.addDevice("DEV22B", "uplus-22b");
        AtomicReference<String> token = new AtomicReference<>();
        // ec and the token are joined into one string, for example RET_USDK_OK, a colon and
        // dt-DEV22B. The string is never null, so the wait ends on any callback, and a null token
        // would show up as the text null.
        DeviceCloudClient.getInstance().requestDeviceToken(RuntimeEnvironment.getApplication(), "user-token-1",
                "DEV22B", (ec, t) -> token.set(ec + ":" + t));
        assertEquals(ErrorConst.RET_USDK_OK + ":dt-DEV22B", awaitValue(token));

        AtomicReference<DeviceTokenInfo[]> list = new AtomicReference<>();
        DeviceCloudClient.getInstance().requestDeviceTokenInfoList(RuntimeEnvironment.getApplication(), "user-token-1",
                (ec, infos) -> list.set(infos));
        // Only the first DeviceTokenInfo is checked, and it must belong to DEV22B.
        assertEquals("DEV22B", awaitValue(list)[0].getDeviceId());

        AtomicReference<ErrorConst> invalidated = new AtomicReference<>();
        // Invalidation reports only an ErrorConst, which must be RET_USDK_OK.
        DeviceCloudClient.getInstance().invalidateDeviceToken(RuntimeEnvironment.getApplication(), "user-token-1",
                "DEV22B", invalidated::set);
        assertEquals(ErrorConst.RET_USDK_OK, awaitValue(invalidated));
    }
}
