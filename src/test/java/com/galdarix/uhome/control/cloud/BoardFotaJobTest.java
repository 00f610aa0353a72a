package com.galdarix.uhome.control.cloud;

import com.galdarix.uhome.control.cloud.api.FOTAInfo;
import com.galdarix.uhome.control.cloud.api.FOTAStatusInfo;
import com.galdarix.uhome.usdk.SdkTestBase;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.api.uSDKUserInfo;
import com.galdarix.uhome.usdk.base.api.DeviceChannel;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import standin.Sdk2Core;
import standin.Sdk2Routes;
import standin.StandIns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A Wi-Fi device's board firmware is updated through the cloud: the core fetches the
 * package the cloud offers, checks it and installs it, and is not offered it again; a package that
 * no longer matches its check is refused.
 */
public class BoardFotaJobTest extends SdkTestBase {

    @Test
    public void boardFirmwareIsFetchedCheckedAndInstalled() throws Exception {
        StandIns.start();
        Sdk2Core.Device heater = Sdk2Core.addDevice("DEV19C", "uplus-19c");
        String url = "http://" + System.getProperty(StandIns.SETTING) + "/fw/dev19c.bin";
        Sdk2Routes.firmware("DEV19C", new Sdk2Routes.Firmware("1.3.1", url, 2048));
        assertEquals("ok", startSdk("app-1", "key-1"));
        uSDKDeviceManager manager = uSDKDeviceManager.getSingleInstance();
        manager.setUserInfo(new uSDKUserInfo.Builder().setUserID("user-19").setUserToken("token-19").build());
        uSDKDevice device = cloudDevice("DEV19C", "uplus-19c", DeviceChannel.D_WIFI);
        List<FOTAStatusInfo> statuses = new CopyOnWriteArrayList<>();
        onFotaStatus(device, statuses::add);
        AtomicReference<uSDKErrorConst> connected = new AtomicReference<>();
        device.connect((IuSDKCallback) connected::set);
        assertEquals(uSDKErrorConst.RET_USDK_OK, awaitValue(connected));

        // the cloud's package changes after the check: the core refuses what it fetches
        AtomicReference<Object> checked = new AtomicReference<>();
        device.checkBoardFOTAInfo(into(checked));
        assertEquals("1.3.1", ((FOTAInfo) awaitValue(checked)).getNewVersion());
        Sdk2Routes.firmware("DEV19C", new Sdk2Routes.Firmware("1.3.1", url, 2048));
        AtomicReference<Object> started = new AtomicReference<>();
        device.startBoardFOTA(into(started));
        assertEquals("ok", awaitValue(started));
        await(() -> statuses.size() == 2);
        assertEquals(Sdk2Core.FOTA_ERR_PACKAGE, statuses.get(1).getUpgradeErrorInfo().getCode());
        AtomicReference<Object> status = new AtomicReference<>();
        device.fetchBoardFOTAStatus(into(status));
        assertEquals(Sdk2Core.FOTA_ERR_PACKAGE, ((FOTAStatusInfo) awaitValue(status)).getUpgradeErrorInfo().getCode());
        assertEquals("1.0.0", heater.version);

        // checked again, the package installs: downloading, installing, done
        statuses.clear();
        checked.set(null);
        device.checkBoardFOTAInfo(into(checked));
        assertTrue(awaitValue(checked) instanceof FOTAInfo);
        started.set(null);
        device.startBoardFOTA(into(started));
        assertEquals("ok", awaitValue(started));
        await(() -> statuses.size() == 3);
        assertEquals(Sdk2Core.FOTA_INSTALLING, statuses.get(1).getUpgradeStatus());
        assertEquals(0, statuses.get(2).getUpgradeStatus());
        assertEquals(0, statuses.get(2).getUpgradeErrorInfo().getCode());
        assertEquals("1.3.1", heater.version);

        // checked after the install, the device runs the new version and no upgrade is offered
        checked.set(null);
        device.checkBoardFOTAInfo(into(checked));
        FOTAInfo after = (FOTAInfo) awaitValue(checked);
        assertEquals("1.3.1", after.getCurrentVersion());
        assertFalse(after.isNeedFOTA());
    }
}
