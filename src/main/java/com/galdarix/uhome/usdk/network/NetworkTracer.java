/*
 * Measures network quality while tracing is enabled, a user login is set, the app is in the
 * foreground and the screen is on. A Timer runs runLoopOnce every minute; it pings the userLogin
 * target and the router IP, and a NetSituationReporter gathers both results. When all started
 * pings have answered, it sends network type, Wi-Fi RSSI, operator code, latency, loss and the
 * session token to TraceManager on a background task. System and connectivity listeners are
 * registered only while enabled. They restart the loop on foreground, screen-on or connectivity,
 * and record app-state and network-change events as DI trace nodes. Starting and stopping the loop
 * is guarded by lock and loopScheduled.
 */
package com.galdarix.uhome.usdk.network;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.net.ConnectStatus;
import com.galdarix.library.common.net.IConnectStatusObserver;
import com.galdarix.library.common.net.NetworkMonitor;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.NetUtil;
import com.galdarix.library.common.util.SharedStore;
import com.galdarix.library.common.util.permissions.RuntimePermissionUtil;
import com.alibaba.fastjson.JSON;
import com.galdarix.uhome.trace.api.DITraceNode;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.trace.impl.TraceManager;
import com.galdarix.uhome.trace.impl.TraceSystem;
import com.galdarix.uhome.usdk.api.PingResultWrapper;
import com.galdarix.uhome.usdk.api.uSDKSinglePingResult;
import com.galdarix.uhome.usdk.api.uSDKPingResult;
import com.galdarix.uhome.usdk.base.api.ISystemListener;
import com.galdarix.uhome.usdk.base.api.SDKManager;
import com.galdarix.uhome.usdk.base.api.VersionManager;
import com.galdarix.uhome.usdk.base.service.AppMonitor;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.service.ScreenMonitor;
import com.galdarix.uhome.usdk.utils.PingTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class NetworkTracer {

    private static final String TAG = "TRACE";
    private static final String SUB_TAG = "NET";
    private static final String REFUSED_PERMISSION_KEY = "isRefusedPermission";
    private static final String PERMISSION_READ_PHONE_STATE = "android.permission.READ_PHONE_STATE";
    /**
     * Sentinel returned by currentRssi when there is no context, so sendReport leaves out the
     * "dbm" field.
     */
    private static final int INVALID_RSSI = 9527;

    /**
     * The loop runs at once, then every 60 s; a ping counts as reachable only if it took less than
     * the 5 s timeout.
     */
    private static final long PING_PERIOD_MS = 60 * 1000L;
    private static final long PING_TIMEOUT_MS = 5 * 1000L;
    private static final long PING_DELAY_MS = 1000L;

    /**
     * Starts false, so the first setEnabled(true) counts as a change and registers the listeners.
     */
    private boolean enabled;

    /**
     * Target of the gateway ping; canPing needs it to be non-empty, so clearing it stops the loop
     * on its next tick.
     */
    private String userLogin;

    // gateway pinger may be reset if user login changed
    private String lastUserLogin;
    private PingTask gatewayPinger;

    // router pinger may be reset if router ip changed
    private String lastRouterIp;
    private PingTask routerPinger;

    private Timer timer;
    /**
     * True while a Timer task is scheduled; tryStartLoop sets it and runLoopOnce clears it, both
     * under lock, so only one loop runs at a time.
     */
    private boolean loopScheduled = false;
    private Object lock = new Object();

    private ISystemListener systemListener;

    private IConnectStatusObserver connectStatusObserver;
    /**
     * Shifted on every connectivity callback so that network-change events can report both the
     * previous and the current network.
     */
    private ConnectStatus oldStatus;
    private ConnectStatus newStatus;

    private PermissionChecker permissionChecker;

    /**
     * Called only when the enabled flag actually changes, so the observers are never added twice.
     */
    private void registerListeners() {
        SDKManager.getInstance().addSystemListener(systemListener);
        // register network connectivity observer
        NetworkMonitor.getSingleInstance().addNetworkObserve(SDKRuntime.getInstance().getContext(), connectStatusObserver);
    }

    private void unregisterListeners() {
        SDKManager.getInstance().rmSystemListener(systemListener);
        // unregister network connectivity observer
        NetworkMonitor.getSingleInstance().rmNetworkObserve(SDKRuntime.getInstance().getContext(), connectStatusObserver);
    }

    private NetworkTracer() {
        this.timer = new Timer();
        // Built once here, which reads the stored "refused" flag a single time per process.
        this.permissionChecker = new PermissionChecker(PERMISSION_READ_PHONE_STATE, true);
        initListeners();
    }

    public static NetworkTracer getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * tryStartLoop runs even when the value is unchanged, so calling setEnabled(true) again can
     * restart a loop that stopped.
     */
    public void setEnabled(boolean enable) {
        boolean same = enabled == enable;
        enabled = enable;
        tryStartLoop();
        // Registration follows only real transitions, which keeps add and remove calls paired.
        if (same) { return; }
        if (enabled) {
            registerListeners();
        } else {
            unregisterListeners();
        }
        uSDKLogger.d(TAG, SUB_TAG, "enable:" + enabled);
    }

    /**
     * Setting a login can start the loop right away if the other conditions already hold.
     */
    public void setUserLogin(String userLogin) {
        uSDKLogger.d(TAG, SUB_TAG, "user login " + userLogin);
        this.userLogin = userLogin;
        tryStartLoop();
    }

    /**
     * Does not cancel the timer; the next tick sees the empty login in canPing and stops the loop
     * there.
     */
    public void clearUserLogin() {
        this.userLogin = null;
    }

    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }

    /**
     * java.util.Timer cannot take new tasks after cancel, so a fresh Timer replaces the old one
     * each time; the first run is immediate.
     */
    private void scheduleTask(TimerTask task) {
        cancelTimer();
        timer = new Timer();
        timer.schedule(task, 0, PING_PERIOD_MS);
    }

    /**
     * Both checks run under lock, so concurrent triggers such as foreground, screen-on and
     * connectivity schedule at most one periodic task.
     */
    private void tryStartLoop() {
        synchronized (lock) {
            if (! canPing()) { return; }
            if (loopScheduled) { return; }
            loopScheduled = true;
            scheduleTask(new TimerTask() {
                @Override
                public void run() {
                    runLoopOnce();
                }
            });
        }
    }

    /**
     * The timer thread re-checks the start conditions each tick and shuts itself down once they
     * fail, so there is no separate stop path.
     */
    private void runLoopOnce() {
        synchronized (lock) {
            if (! canPing()) {
                // Clearing loopScheduled lets a later trigger start a new loop.
                if (loopScheduled) {
                    cancelTimer();
                }
                loopScheduled = false;
                return;
            }
        }
        uSDKLogger.d(TAG, SUB_TAG, "loop once ...");
        PingTask gateway = buildGatewayPinger();
        PingTask router = buildRouterPinger();
        // Captures the current token; each tick has its own reporter, so results from different
        // ticks never mix.
        final NetSituationReporter reporter = new NetSituationReporter(SDKRuntime.getInstance().getToken());
        if (gateway == null) { return; }
        // Each started ping adds one pending result, and tryReport sends only when every one of
        // them has called back, success or failure.
        reporter.addPending();
        gateway.pingUrls(new PingTask.PingListener() {
            @Override
            public void onSuccess2(List<uSDKPingResult> list) {
                uSDKLogger.d(TAG, SUB_TAG, "ping gateway success");
                // Each pinger is built with a single URL, so the first list entry is its only
                // result.
                reporter.onGatewayResult(list.get(0));
            }

            @Override
            public void onFail2(String s) {
                uSDKLogger.d(TAG, SUB_TAG, "ping gateway fail!");
                reporter.onGatewayResult(null);
            }

            @Override
            public void onProgress2(double v) {}
        });
        // With no router IP, only the gateway result is awaited, and sendReport fills the router
        // fields with defaults.
        if (router != null) {
            reporter.addPending();
            router.pingUrls(new PingTask.PingListener() {
                @Override
                public void onSuccess2(List<uSDKPingResult> list) {
                    uSDKLogger.d(TAG, SUB_TAG, "ping router success");
                    reporter.onRouterResult(list.get(0));
                }

                @Override
                public void onFail2(String s) {
                    uSDKLogger.d(TAG, SUB_TAG, "ping router fail!!");
                    reporter.onRouterResult(null);
                }

                @Override
                public void onProgress2(double v) {}
            });
        }
    }

    /**
     * Reuses the cached PingTask while the login is unchanged and rebuilds it when the login
     * changes; an empty login drops the cache and returns null.
     */
    private PingTask buildGatewayPinger() {
        String target = userLogin;
        if (TextUtils.isEmpty(target)) {
            lastUserLogin = null;
            gatewayPinger = null;
            return null;
        }
        // The gateway pinger sends 1 packet of 64 bytes, so its expected loss is 0 or 1.
        if (! TextUtils.equals(lastUserLogin, target)) {
            lastUserLogin = target;
            List<String> urls = new ArrayList<>();
            urls.add(lastUserLogin);
            //对于ping ip，这里的来回设置为1次
            gatewayPinger = new PingTask.PingTaskBuilder()
                    .withPingPackets(1, 64)
                    .withInterval(PING_DELAY_MS)
                    .withOutTime(PING_TIMEOUT_MS)
                    .withUrls(urls)
                    .withProgress(false)
                    .build();
        }
        return gatewayPinger;
    }

    /**
     * Same caching as the gateway pinger, keyed by the router IP that NetUtil returns; it is
     * rebuilt after a network switch changes that IP.
     */
    private PingTask buildRouterPinger() {
        String target = NetUtil.getRouterIp(SDKRuntime.getInstance().getContext());
        if (TextUtils.isEmpty(target)) {
            lastRouterIp = null;
            routerPinger = null;
            return null;
        }
        // The router pinger sends 4 packets, which matches the default loss of "4" in sendReport.
        if (! TextUtils.equals(target, lastRouterIp)) {
            lastRouterIp = target;
            List<String> urls = new ArrayList<>();
            urls.add(lastRouterIp);
            //对于ping ip，这里的来回设置为4次
            routerPinger = new PingTask.PingTaskBuilder()
                    .withPingPackets(4, 64)
                    .withInterval(PING_DELAY_MS)
                    .withOutTime(PING_TIMEOUT_MS)
                    .withUrls(urls)
                    .withProgress(false)
                    .build();
        }
        return routerPinger;
    }

    /**
     * All three must hold: enabled, non-empty login, and app in the foreground with the screen on;
     * this is checked before starting and on every tick.
     */
    private boolean canPing() {
        if (! enabled) { return false; }
        if (TextUtils.isEmpty(userLogin)) { return false; }
        return isAppActiveAndScreenOn();
    }

    private boolean isAppActiveAndScreenOn() {
        return AppMonitor.getSingleInstance().isForeground()
                && ScreenMonitor.getSingleInstance().isScreenOn();
    }

    private void initListeners() {
        systemListener = new ISystemListener() {
            @Override
            public void onAppStateChanged(boolean foreground) {
                reportAppState(Trace.createDITrace(), foreground);
                // Only the positive transitions restart the loop; going to the background or
                // turning the screen off is noticed by the next tick.
                if (foreground) { tryStartLoop(); }
            }

            @Override
            public void onScreenStateChanged(boolean screenOn) {
                if (screenOn) { tryStartLoop(); }
            }
        };
        // Kept in a field so that the same instance can be passed to both add and remove.
        connectStatusObserver = connectStatus -> NetworkTracer.this.onConnectStatusChanged(connectStatus);
    }

    /**
     * Records the change before deciding on the loop, so events are logged even when pinging is
     * not possible.
     */
    private void onConnectStatusChanged(ConnectStatus connectStatus) {
        oldStatus = newStatus;
        newStatus = connectStatus;
        reportNetworkChange();
        // Either an enabled access point or an available network is enough to try starting the
        // loop.
        if (connectStatus.isApEnable() || connectStatus.isAvailable()) {
            tryStartLoop();
        }
    }

    /**
     * 获取当前网络类型
     * @param context 上下文
     * @return 网络类型
     */
    private int getNetworkType(Context context) {
        // The code is -1 with no active network, 1 for Wi-Fi, 2 plus the telephony subtype for
        // mobile (for example LTE, 13, gives 15), 0 for mobile with an unknown subtype, and the
        // raw ConnectivityManager type otherwise.
        int netType = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        if (activeNetInfo != null) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int subType = getTelephonyNetworkType(context);
                if (subType != 0) {
                    netType = 2 + subType;
                }else {
                    netType = 0;
                }
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
            } else {
                netType = activeNetInfo.getType();
            }
        }
        return netType;
    }

    /**
     * 获取移动网络类型
     * @param context 上下文
     * @return 移动网络类型
     */
    private int getTelephonyNetworkType(Context context) {
        // NETWORK_TYPE_UNKNOWN is 0, which getNetworkType treats as an unknown mobile subtype.
        int networkType = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            networkType = manager.getNetworkType();
        }
        return networkType;
    }

    /**
     * Returns 0 for unknown, or 1, 2 or 3 grouped from two digits of the subscriber id; it returns
     * 0 with no context, no permission, a failed lookup, a null id or an id without the "460"
     * prefix.
     */
    @SuppressLint("MissingPermission")
    private int getMobileOperatorCode(Context context) {
        int code = 0;
        if (context == null) {
            return code;
        }

        // A refused permission is stored and then short-circuits this check, so the user is not
        // asked again on every report.
        if (! permissionChecker.checkPermission()) {
            uSDKLogger.i(TAG, SUB_TAG, "missing permission so return unknown code from getSimOperatorName");
            return code;
        }
        TelephonyManager mTelephonyManager;
        String subscriberId = null;
        try {
            mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            subscriberId = mTelephonyManager.getSubscriberId();
        } catch (Exception excp) {
            uSDKLogger.w("getSimOperatorName excp -> %s", excp);
            return code;
        }
        if (subscriberId == null) {
            return code;
        }
        if (!subscriberId.startsWith("460")) {
            return code;
        }

        String mncRegulatedCode = "";
        try {
            // Takes the two characters after the 3-character prefix; for an id starting "46003"
            // that is "03", which maps to 3. Ids shorter than 5 characters throw, leaving "" and
            // code 0.
            mncRegulatedCode = subscriberId.substring(3, 5);
        } catch (StringIndexOutOfBoundsException excp) {
            uSDKLogger.w("imsi substring excp -> %s", excp);
        }

        // 按MNC归类为1、2、3，其余为0
        switch (mncRegulatedCode) {
            case "00":
            case "02":
            case "04":
            case "07":
                code = 1;
                break;
            case "01":
            case "06":
            case "09":
                code = 2;
                break;
            case "03":
            case "05":
            case "11":
                code = 3;
                break;
            default:
                break;
        }
        return code;
    }

    private void reportNetworkChange() {
        Trace trace = Trace.createDITrace();
        if (trace == null) {
            return;
        }
        // The event value is the new network's description, and the old one goes into the ipm
        // JSON; a null status on either side gives empty IP and SSID.
        DITraceNode netChangeEvent = new DITraceNode("netevt", describeNetwork(newStatus), "", "", VersionManager.getInstance().getSDKVersion());
        Map<String, String> ipm = new HashMap<>(5);
        ipm.put("newIP", newStatus != null ? newStatus.getNetworkIp() : "");
        ipm.put("oldIP", oldStatus != null ? oldStatus.getNetworkIp() : "");
        ipm.put("newSSID", newStatus != null ? newStatus.getNetworkName() : "");
        ipm.put("oldSSID", oldStatus != null ? oldStatus.getNetworkName() : "");
        ipm.put("oldNet", describeNetwork(oldStatus));
        netChangeEvent.add("ipm", JSON.toJSONString(ipm));
        netChangeEvent.add("sys", TraceSystem.USDK.name());
        trace.addDITraceNode(netChangeEvent);
    }

    /**
     * Maps null to "Unknown" and DISCONNECTED to "NotReachable"; otherwise the type is mapped to
     * WWAN, WIFI or ETHERNET, and any other type falls back to "Unknown".
     */
    private String describeNetwork(ConnectStatus connectStatus) {
        if (connectStatus == null) { return "Unknown"; }
        String network = "Unknown";
        if (NetworkInfo.State.DISCONNECTED == connectStatus.getState()) {
            return "NotReachable";
        }
        switch (connectStatus.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                network = "WWAN";
                break;
            case ConnectivityManager.TYPE_WIFI:
                network = "WIFI";
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                network = "ETHERNET";
                break;
            default:
                break;
        }
        return network;
    }

    /**
     * Uses the latest connectivity snapshot; before the first connectivity callback, the IP, SSID
     * and net fields are empty strings.
     */
    private void reportAppState(Trace trace, boolean foreground) {
        if (trace == null) {
            return;
        }
        DITraceNode appActiveEvent = new DITraceNode("appevt", foreground ? "EnterForeground" : "EnterBackground", null, null, VersionManager.getInstance().getSDKVersion());
        Map<String, String> ipm = new HashMap<>(3);
        ipm.put("IP", newStatus == null ? "" : newStatus.getNetworkIp());
        ipm.put("SSID", newStatus == null ? "" : newStatus.getNetworkName());
        ipm.put("net", newStatus == null ? "" : describeNetwork(newStatus));
        appActiveEvent.add("ipm", JSON.toJSONString(ipm));
        appActiveEvent.add("sys", TraceSystem.USDK.name());
        trace.addDITraceNode(appActiveEvent);
    }

    /**
     * Remembers across restarts, through SharedStore, whether the phone-state permission was once
     * denied.
     */
    class PermissionChecker {
        boolean refused;
        String permission;
        boolean needCheck;

        PermissionChecker(String permission, boolean needCheck) {
            if (SDKRuntime.getInstance().getContext() == null) {
                refused = false;
            }else {
                refused = SharedStore.getInstance(SDKRuntime.getInstance().getContext())
                        .getBoolean(REFUSED_PERMISSION_KEY, false);
            }
            this.permission = permission;
            this.needCheck = needCheck;
        }

        boolean checkPermission() {
            // With needCheck set, one stored refusal makes every later call return false without
            // asking again.
            if (refused && needCheck) { return false; }
            Context context = SDKRuntime.getInstance().getContext();
            if (context == null) {
                return false;
            }
            boolean allGranted = RuntimePermissionUtil.newInstance().requestPermission(context, PERMISSION_READ_PHONE_STATE).isAllGranted();
            if (allGranted) { return true; }
            // The refusal is written at once, so a new process skips the request too.
            refused = true;
            SharedStore.getInstance(context).putBoolean(REFUSED_PERMISSION_KEY, refused);
            return false;
        }
    }

    /**
     * Collects the gateway and router results of one loop tick and sends a single report after the
     * last expected callback.
     */
    private class NetSituationReporter {

        /**
         * Raised by addPending on the timer thread and lowered in the synchronized tryReport from
         * the ping callbacks.
         */
        private int pendingCount = 0;
        private String token;

        private uSDKPingResult gatewayResult;
        private uSDKPingResult routerResult;

        private NetSituationReporter(String token) {
            this.token = token;
        }

        private void onGatewayResult(uSDKPingResult result) {
            gatewayResult = result;
            tryReport();
        }

        private void onRouterResult(uSDKPingResult result) {
            routerResult = result;
            tryReport();
        }

        private void addPending() {
            pendingCount ++;
        }

        /**
         * A result counts as reachable if any single reply took less than PING_TIMEOUT_MS; a null
         * or empty result is unreachable.
         */
        private boolean isUnreachable(uSDKPingResult pingResult) {
            if (pingResult == null) { return true; }
            Map<Integer, uSDKSinglePingResult> result = pingResult.getSequenceNumber2Result();
            if (result == null || result.isEmpty()) { return true; }
            boolean unreachable = true;
            for (Map.Entry<Integer, uSDKSinglePingResult> entry : result.entrySet()) {
                PingResultWrapper wrapper = entry.getValue();
                if (wrapper != null && wrapper.getTimeUse() < PING_TIMEOUT_MS) {
                    unreachable = false;
                    break;
                }
            }
            return unreachable;
        }

        /**
         * Synchronized because the gateway and router callbacks may arrive on different threads
         * and both change pendingCount.
         */
        private synchronized void tryReport() {
            pendingCount --;
            // For example, with two pings pending, the first callback leaves 1 and returns, and
            // the second reaches 0 and sends.
            if (pendingCount > 0) { return; }
            // Without a token, no report is sent, even though both pings have finished.
            if (TextUtils.isEmpty(token)) {
                uSDKLogger.d(TAG, SUB_TAG, "try send trace with null token so return direct");
                return;
            }
            // The report reads system services and may ask for a permission, so it runs on a
            // background task rather than on the ping callback thread.
            new uSDKAsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    sendReport();
                    return null;
                }
            }.execute();

        }

        private void sendReport() {
            HashMap<String, String> result = new HashMap<>();
            result.put("ntype", String.valueOf(getNetworkType(SDKRuntime.getInstance().getContext())));
            int rssi = currentRssi();
            // No context leaves "dbm" out, but a missing Wi-Fi connection is reported as 0.
            if (rssi != INVALID_RSSI) {
                result.put("dbm", String.valueOf(rssi));
            }
            result.put("sp", String.valueOf(getMobileOperatorCode(SDKRuntime.getInstance().getContext())));

            String its = "-1";
            // Defaults mean "no gateway result": latency -1 and 1 lost packet, matching the single
            // gateway packet.
            String ilost = "1";
            if (gatewayResult != null) {
                if (isUnreachable(gatewayResult)) {its = "-1";
                }else {
                    its = String.valueOf(gatewayResult.getAverageTimeCost());
                }
                // Loss is sent minus received; for example, 1 sent and 0 received gives "1".
                ilost = String.valueOf(gatewayResult.getSendCount() - gatewayResult.getReceiveCount());
                // A pinger that sent nothing is reported as fully lost, not as "0".
                if (gatewayResult.getSendCount() == 0) {ilost = "1";}

            }
            result.put("its", its);
            result.put("ilost", ilost);

            String ats = "-1";
            // Router defaults assume all 4 packets were lost when there is no router result.
            String alost = "4";
            if (routerResult != null) {
                if (isUnreachable(routerResult)) {
                    ats = "-1";
                }else {
                    ats = String.valueOf(routerResult.getAverageTimeCost());
                }
                alost = String.valueOf(routerResult.getSendCount() - routerResult.getReceiveCount());
            }
            result.put("ats", ats);
            result.put("alost", alost);

            // logged before the token is added so it never reaches the log
            uSDKLogger.d(TAG, SUB_TAG, "send netSituation " + result.toString());
            // The token is added after the log line, so only the upload carries it.
            result.put("tk", token);
            TraceManager.getInstance().addNetNode(result);
        }

        /**
         * Returns the Wi-Fi RSSI in dBm, 0 when there is no Wi-Fi manager or connection info, and
         * INVALID_RSSI only when the context is missing.
         */
        private int currentRssi() {
            Context context = SDKRuntime.getInstance().getContext();
            if (context == null) { return INVALID_RSSI; }
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = (wifiManager != null) ? wifiManager.getConnectionInfo() : null;
            int strength = (wifiInfo != null) ? wifiInfo.getRssi() : 0;
            uSDKLogger.d(TAG, SUB_TAG, "wifi rssi\uff1a" + strength);
            return strength;
        }

    }

    /**
     * Holder idiom: the singleton, with its Timer and PermissionChecker, is created on the first
     * getInstance call.
     */
    private static class InstanceHolder {
        private static NetworkTracer INSTANCE = new NetworkTracer();
    }

}
