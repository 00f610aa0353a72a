/*
 * Robolectric tests of NetworkMonitor. One checks that a connection observer gets a status when
 * registered, while a Wi-Fi observer gets each Wi-Fi broadcast in order. The other checks that
 * every network loss is reported again after the re-check delay. Observers are lambdas that
 * collect what they receive into lists.
 */
package com.galdarix.library.common.net;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetwork;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

// As DeviceScanner and CloudControlService observe the network
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NetworkMonitorTest {

    @Test
    public void observersGetTheStatusAtOnceAndWifiSwitchesAfterwards() {
        Application app = RuntimeEnvironment.getApplication();
        final List<Object> network = new ArrayList<>();
        final List<WifiState> wifi = new ArrayList<>();
        WifiStateObserver scanner = wifi::add;
        IConnectStatusObserver service = network::add;

        // The same addNetworkObserve takes both observer kinds.
        NetworkMonitor.getSingleInstance().addNetworkObserve(app, service);
        NetworkMonitor.getSingleInstance().addNetworkObserve(app, scanner);
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLED));
        app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        // Runs the queued main-looper work so both broadcasts are delivered before checking.
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly one ConnectStatus: the two Wi-Fi broadcasts do not reach the connection
        // observer.
        assertEquals(1, network.size());
        assertTrue(network.get(0) instanceof ConnectStatus);
        List<WifiState> expected = new ArrayList<>();
        expected.add(WifiState.STATE_DISABLED);
        expected.add(WifiState.STATE_ENABLED);
        assertEquals(expected, wifi);
    }

    /** Each loss of the network, not only the first, reaches the observers after the 3 s re-checks. */
    @Test
    public void aLaterBriefDropIsRecheckedAsTheFirstWas() {
        Application app = RuntimeEnvironment.getApplication();
        final List<ConnectStatus> network = new ArrayList<>();
        IConnectStatusObserver service = network::add;
        // A new instance, not the singleton, so the first test's observers and state take no part.
        new NetworkMonitor().addNetworkObserve(app, service);
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The callback the monitor registered with ConnectivityManager, used to report the loss
        // directly.
        ConnectivityManager.NetworkCallback callback = shadowOf(cm).getNetworkCallbacks().iterator().next();
        Network wifi = ShadowNetwork.newInstance(1);

        // Registration already delivered one status, so after drop n the count is n before the
        // delay and n + 1 after it: 1 then 2, then 2 then 3.
        for (int drop = 1; drop <= 2; drop++) {
            callback.onLost(wifi);
            // At 2.5 s there is no report yet; by 3.5 s the re-check has reported.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
            assertEquals(drop, network.size());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            assertEquals(drop + 1, network.size());
        }
    }
}
