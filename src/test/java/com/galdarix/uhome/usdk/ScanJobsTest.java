package com.galdarix.uhome.usdk;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.uhome.control.local.ble.OneKeyConnectManager;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKCallback;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.scanner.ConfigurableDevice;
import com.galdarix.uhome.usdk.scanner.DeviceScanner;
import com.galdarix.uhome.usdk.scanner.IDeviceScannerListener;
import com.galdarix.uhome.usdk.scanner.OneKeyConnectScanner;
import com.galdarix.uhome.usdk.scanner.OneKeyConnectScannerListener;
import com.galdarix.uhome.usdk.scanner.Permission;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import standin.Sdk2Core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** A device waiting in SoftAP mode is found among the phone's Wi-Fi scan results, and goes when the scan stops. */
// A sandbox of its own: the SDK keeps the Wi-Fi manager of the application it first ran with.
@Config(instrumentedPackages = {"com.galdarix.uhome.trace", "com.galdarix.uhome.nfc"})
public class ScanJobsTest extends SdkTestBase {

    @Test
    public void findConfigurableDeviceByItsHotspot() {
        Context app = RuntimeEnvironment.getApplication();
        // Location permission and location services are granted and turned on here as in
        // reportBluetoothOff, so that only Bluetooth differs between the two tests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        ScanResult hotspot = new ScanResult();
        hotspot.SSID = "U-AC1A2B";
        hotspot.BSSID = "c8:3a:35:00:1a:2b";
        // The shadow hands back this one hotspot as the Wi-Fi scan result once the
        // SCAN_RESULTS_AVAILABLE broadcast below is sent.
        shadowOf(wifi).setScanResults(Collections.singletonList(hotspot));
        // The SDK is started only after the Wi-Fi manager is set up, because the SDK keeps the
        // Wi-Fi manager of the application it first ran with.
        assertEquals("ok", startSdk("app-1", "key-1"));

        AtomicReference<ConfigurableDevice> found = new AtomicReference<>();
        DeviceScanner scanner = DeviceScanner.getSingleInstance();
        // setListener and addDeviceScannerListener both register here: the first one records
        // additions, the second records removals.
        scanner.setListener(new IDeviceScannerListener() {
            @Override
            public void onDeviceAdd(ConfigurableDevice device) {
                found.set(device);
            }

            @Override
            public void onDeviceUpdate(ConfigurableDevice device) {
            }

            @Override
            public void onDeviceRemove(ConfigurableDevice device) {
            }
        });
        // a second screen that follows the scan too
        AtomicReference<ConfigurableDevice> gone = new AtomicReference<>();
        scanner.addDeviceScannerListener(new IDeviceScannerListener() {
            @Override
            public void onDeviceAdd(ConfigurableDevice device) {
            }

            @Override
            public void onDeviceUpdate(ConfigurableDevice device) {
            }

            @Override
            public void onDeviceRemove(ConfigurableDevice device) {
                gone.set(device);
            }
        });
        AtomicReference<uSDKErrorConst> started = new AtomicReference<>();
        // The cast gives the method reference IuSDKCallback as its target type, so each result
        // constant lands in started.
        scanner.startScanConfigurableDevice((IuSDKCallback) started::set);
        assertEquals(uSDKErrorConst.RET_USDK_OK, awaitValue(started));
        // the system's answer to the scan the SDK asked for
        app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));

        ConfigurableDevice device = awaitValue(found);
        // The id comes from the BSSID: "c8:3a:35:00:1a:2b" without colons and in upper case is
        // "C83A35001A2B".
        assertEquals("C83A35001A2B", device.getDevId());
        assertEquals("U-AC1A2B", device.getDeviceInfo().getHotSpotName());

        AtomicReference<uSDKErrorConst> stopped = new AtomicReference<>();
        // The device should be removed only once the scan stops, so gone is awaited after the stop
        // result.
        scanner.stopScanConfigurableDevice((IuSDKCallback) stopped::set);
        assertEquals(uSDKErrorConst.RET_USDK_OK, awaitValue(stopped));
        // the stopped scan no longer holds the device, for either screen
        assertEquals("C83A35001A2B", awaitValue(gone).getDevId());
    }

    /** With Bluetooth off: the scan starts and tells the app that Bluetooth is off, not that a permission is missing. */
    @Test
    @Config(instrumentedPackages = "com.galdarix.uhome.video") // a sandbox of its own (see above)
    public void reportBluetoothOff() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        assertEquals("ok", startSdk("app-1", "key-1"));

        // A CopyOnWriteArrayList lets the test read the reports while the listener is adding to
        // them.
        List<Permission> reported = new CopyOnWriteArrayList<>();
        DeviceScanner scanner = DeviceScanner.getSingleInstance();
        scanner.setScannerListener(reported::add);
        AtomicReference<uSDKErrorConst> started = new AtomicReference<>();
        scanner.startScanConfigurableDevice((IuSDKCallback) started::set);
        assertEquals(uSDKErrorConst.RET_USDK_OK, awaitValue(started));
        // The test waits until BLE_DISABLE is reported, then checks that BLE_INVALID has not been
        // reported up to then.
        await(() -> reported.contains(Permission.BLE_DISABLE));
        assertFalse(reported.contains(Permission.BLE_INVALID));
    }

    /** A device the router reports again is still there: the scanner reports it updated, not removed. */
    @Test
    @Config(instrumentedPackages = "com.galdarix.uhome.search") // a sandbox of its own (see above)
    public void oneKeyConnectDeviceReportedAgainIsUpdated() {
        assertEquals("ok", startSdk("app-1", "key-1"));
        Sdk2Core.addDevice("0007A8B9C031", "uplus-31");
        List<String> events = new CopyOnWriteArrayList<>();
        // The router is announced with channel 1 and awaited by SdkTestBase.cloudDevice. The
        // scanner is built for that router.
        new OneKeyConnectScanner(cloudDevice("ROUTER000031", "uplus-r31", 1)).setListener(new OneKeyConnectScannerListener() {
            @Override
            public void findNewDevices(List<ConfigurableDevice> devices) {
                events.add("found " + devices.get(0).getDevId());
            }

            @Override
            public void updateDevices(List<ConfigurableDevice> devices) {
                events.add("updated " + devices.get(0).getDevId());
            }

            @Override
            public void removeDevices(List<ConfigurableDevice> devices) {
                events.add("removed " + devices.get(0).getDevId());
            }
        });
        // The test subscribes twice. After the first pass it waits for one event and after the
        // second for two, so each report is seen before the next subscription. reports is a final
        // copy of i + 1 that the lambda can capture.
        for (int i = 0; i < 2; i++) {
            AtomicReference<Object> subscribed = new AtomicReference<>();
            OneKeyConnectManager.getInstance().subscribeOneKeyConnect("ROUTER000031", into(subscribed));
            assertEquals("ok", awaitValue(subscribed));
            int reports = i + 1;
            await(() -> events.size() == reports);
        }
        // The second report of the same device must come as an update, and no removal may come
        // between the two.
        assertEquals("[found 0007A8B9C031, updated 0007A8B9C031]", events.toString());
    }

    /** A periodic scan that takes longer than its interval starts again only after the one before it has ended. */
    @Test
    public void aPeriodicScanLongerThanItsIntervalDoesNotOverlap() {
        // running counts runs in progress, most keeps the highest count seen, and runs counts
        // finished runs.
        AtomicInteger running = new AtomicInteger();
        AtomicInteger most = new AtomicInteger();
        AtomicInteger runs = new AtomicInteger();
        // Each run sleeps 150 ms with a 50 ms delay between runs. With a fixed delay, each run
        // starts 50 ms after the one before it ends: about 0–150, 200–350 and 400–550 ms. If runs
        // started at a fixed rate instead, they would overlap.
        ScheduledFuture<?> scans = uSDKAsyncTask.scheduleWithFixedDelayToFuture(() -> {
            // accumulateAndGet with Math::max keeps the peak of the running count.
            most.accumulateAndGet(running.incrementAndGet(), Math::max);
            try {
                Thread.sleep(150);
            } catch (InterruptedException e) {
                // The interrupt flag is set again so that the interruption is not lost.
                Thread.currentThread().interrupt();
            }
            running.decrementAndGet();
            runs.incrementAndGet();
        }, 0, 50, TimeUnit.MILLISECONDS);
        await(() -> runs.get() >= 3);
        // cancel(false) lets a run in progress finish and stops the ones after it.
        scans.cancel(false);
        // A peak of 1 shows that no two runs overlapped.
        assertEquals(1, most.get());
    }
}
