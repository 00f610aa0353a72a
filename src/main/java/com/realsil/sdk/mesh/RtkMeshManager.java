/*
 * Keeps one Bluetooth GATT link to a mesh node, either as the network proxy or for provisioning a
 * new node, and drives reconnection when that link drops. The static instance is built by initial
 * and shares static state such as connectType and appContext with the callbacks. connectWithRetry
 * and connectWithRetryDefault start a worker thread that calls GattLayer.connect with gattCallback
 * and waits on signal_Reconnecting, which gattCallback notifies on every connect or disconnect
 * report. On connect, the callback records proxy addresses in MeshPreferences and either starts
 * the provisioning invite or drops the older proxy link. On disconnect it falls back to
 * startAutoConnect, which the Bluetooth on/off receiver also triggers.
 */
package com.realsil.sdk.mesh;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.ParcelUuid;
import android.text.TextUtils;

import com.realsil.sdk.core.RtkConfigure;
import com.realsil.sdk.core.RtkCore;
import com.realsil.sdk.core.bluetooth.scanner.ExtendedBluetoothDevice;
import com.realsil.sdk.core.bluetooth.scanner.SpecScanRecord;
import com.realsil.sdk.core.logger.ZLogger;
import com.realsil.sdk.core.utility.DataConverter;
import com.realsil.sdk.mesh.dao.MeshPreferences;
import com.realsil.sdk.mesh.gattlayer.GattLayer;
import com.realsil.sdk.mesh.gattlayer.GattLayerCallback;
import com.realsil.sdk.mesh.scan.MeshScanCallback;
import com.realsil.sdk.mesh.scan.RtkMeshScanner;

import java.util.Arrays;

public class RtkMeshManager {
    /**
     * Set only by initial and only while still null, so getInstance returns null until initial has
     * run.
     */
    public static RtkMeshManager instance;

    /**
     * Written before each connect request and read both when gattCallback reports a connection and
     * by the retry thread after its last attempt, so the last requested connect decides which
     * branch runs.
     */
    public static int connectType;//0: proxy  1: provisioning

    public static Context appContext;

    /**
     * Monitor the retry threads wait on with a timeout; gattCallback notifies it so a wait ends as
     * soon as a connect or disconnect is reported.
     */
    public static final Object signal_Reconnecting = new Object();

    /**
     * Guards the compare-and-write in setConnState; readers of connState use the volatile field
     * without this lock.
     */
    public final Object connStateLock = new Object();
    public static final int CONNECT_TYPE_PROXY = 0;
    public static final int CONNECT_TYPE_PROV = 1;


    public static final int CONN_STATE_IDLE = 0;
    public static final int CONN_STATE_CONNECTING = 1;
    public static final int CONN_STATE_CONNECTED = 2;
    public static final int CONN_STATE_DISCONNECTING = 3;
    public static final int CONN_STATE_CLOSED = 4;
    /**
     * Volatile because the retry worker threads poll it in their loop condition without holding
     * connStateLock.
     */
    public volatile int connState;

    public RtkMeshManagerCallback managerCallback;

    public GattLayer gattLayer;
    /**
     * Set by gattCallback; isConnect can also force it to true when GattLayer reports an open
     * link.
     */
    public boolean connected = false;

    public MeshReceiver meshReceiver;

    /**
     * These three are stored by meshInviteDeviceProvision and only read on the thread started when
     * a provisioning connect succeeds, where they go to meshInviteDevice.
     */
    public byte attentionDuration = 0;
    public byte[] oobAuthValue = null;
    public int oobAuthSize = 0;
    /**
     * Field initializers run before the constructor body, so the scanner is built with 10;
     * changing this field later does not reach the existing scanner.
     */
    public long scanInterval = 10;

    /**
     * Until this is set to true, startAutoConnect returns at once; startAutoConnectBackup does not
     * check it.
     */
    public void setStartAutoConnect(boolean autoConnect) {
        this.autoConnectEnabled = autoConnect;
    }

    /**
     * Passed to every GattLayer.connect call, so each connection result for either connect type
     * arrives here.
     */
    public GattLayerCallback gattCallback = new GattLayerCallback() {
        @Override
        public void onConnectionStateChange(final String deviceAddress, final boolean connectState) {
            super.onConnectionStateChange(deviceAddress, connectState);
            ZLogger.d("address: " + deviceAddress + ", newState: " + connectState +
                    ", connectType: " + connectType);
            if (connectState) {
                connected = true;
                setConnState(CONN_STATE_CONNECTED, true);
                // Wakes the waiting retry thread; it then sees CONN_STATE_CONNECTED and leaves its
                // loop without another attempt.
                synchronized (signal_Reconnecting) {
                    signal_Reconnecting.notify();
                }
                if (connectType == CONNECT_TYPE_PROV) {
                    ZLogger.d("CONNECT_TYPE_PROV onProvDeviceConnected" + " connectedDeviceSize() = " + connectedDeviceSize());
                    // With one link, the new node is the only link, so the previous proxy is
                    // cleared; with more links, the current proxy is kept as previous. Example:
                    // proxy A is connected, then provisioning B gives two links, so previous
                    // becomes A and proxy becomes B.
                    if (connectedDeviceSize() == 1) {
                        MeshPreferences.setPreviousProxyDevice(appContext, null);
                    } else if (connectedDeviceSize() > 1){
                        String preProxyAddr = MeshPreferences.getProxyDevice(appContext);
                        ZLogger.d("preProxyAddr = " + preProxyAddr);
                        MeshPreferences.setPreviousProxyDevice(appContext, preProxyAddr);
                    }
                    MeshPreferences.setProxyDevice(appContext, deviceAddress);
                    if (managerCallback != null) {
                        managerCallback.onProxyDeviceConnected(deviceAddress);
                    }
                    // The invite runs on its own thread so the connection callback returns without
                    // waiting for it.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CoreMeshAdapter.getInstance().meshInviteDevice(attentionDuration, oobAuthValue, oobAuthSize);
                        }
                    }).start();
                } else if (connectType == CONNECT_TYPE_PROXY) {
                    ZLogger.d("CONNECT_TYPE_PROXY onProxyDeviceConnected" + " connectedDeviceSize() = " + connectedDeviceSize());

                    // A proxy connect always moves the stored proxy to previous, even when only
                    // one link is open.
                    String preProxyAddr = MeshPreferences.getProxyDevice(appContext);
                    MeshPreferences.setPreviousProxyDevice(appContext, preProxyAddr);
                    MeshPreferences.setProxyDevice(appContext, deviceAddress);

                    if (managerCallback != null) {
                        managerCallback.onProxyDeviceConnected(deviceAddress);
                    }
                    // With more than one open link, the old proxy link is disconnected and closed
                    // so only the new proxy stays. Example: proxy A is open, changeProxy to B
                    // connects B, giving two links, previous is A, and A is dropped.
                    if (connectedDeviceSize() > 1) {
                        String preProxyAddress = MeshPreferences.getPreviousProxyDevice(appContext);
                        ZLogger.d("CONNECT_TYPE_PROXY connectedDeviceSize() > 1" + " preProxyAddr = " + preProxyAddress);

                        if (preProxyAddress != null) {
                            disconnectGatt(preProxyAddress);
                            closeGatt(preProxyAddress);
                        }
                    }
                }
            } else {
                // Any disconnect sets CLOSED rather than IDLE, closes that address, records it as
                // the disconnected proxy, then hands over to startAutoConnect unless a
                // provisioning is in progress.
                connected = false;
                setConnState(CONN_STATE_CLOSED, true);
                synchronized (signal_Reconnecting) {
                    signal_Reconnecting.notify();
                }
                // The disconnected link is closed here so a later connect to the same address
                // starts from a fresh GATT object.
                closeGatt(deviceAddress);
                MeshPreferences.setDisconnectProxyDevice(appContext, deviceAddress);

                ZLogger.d("managerCallback = " + managerCallback);

                if (managerCallback != null) {
                    ZLogger.d("onProxyDeviceDisconnected");
                    managerCallback.onProxyDeviceDisconnected(deviceAddress);
                }
                // While a provisioning is flagged as running, no auto connect starts, so a lost
                // provisioning link does not pull the manager back to the stored proxy.
                if (!CoreMeshAdapter.getInstance().getProvisionState()) {
                    startAutoConnect();//start auto connect
                }
            }
        }
    };

    /**
     * Uses the application context so the stored static context does not hold an Activity.
     */
    public RtkMeshManager(Context context) {
        appContext = context.getApplicationContext();
        gattLayer = new GattLayer(appContext);
        scanner = new RtkMeshScanner(appContext, scanInterval);
    }

    public static RtkMeshManager getInstance() {
        return instance;
    }

    /**
     * init sdk info
     *
     * @param context application context
     */
    public static void initial(Context context) {
        /* init basic info */
        RtkCore.initialize(context, new RtkConfigure.Builder()
                .debugEnabled(true)
                .printLog(false)
                .build());


        // A second call keeps the first manager; its context still reaches RtkCore.initialize and
        // CoreMeshAdapter.initial.
        if (instance == null) {
            instance = new RtkMeshManager(context);
        }
        /* init mesh instance */
        CoreMeshAdapter.initial(context);
    }

    /**
     * Same order as the other initial, but with the caller's log tag, print flag and global log
     * level.
     */
    public static void initial(Context context, String logTag, boolean debuggable, int printLogLevel) {
        /*init core info */
        RtkCore.initialize(context, new RtkConfigure.Builder()
                .debugEnabled(true)
                .printLog(debuggable)
                .logTag(logTag)
                .globalLogLevel(printLogLevel)
                .build());

        if (instance == null) {
            instance = new RtkMeshManager(context);
        }
        /* init mesh instance*/
        CoreMeshAdapter.initial(context);
    }

    /**
     * An interrupt cuts the pause short and is only logged, so callers continue as if the sleep
     * finished.
     */
    public final void sleep(final long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            ZLogger.d("e.toString() = " + e.toString());
        }
    }

    /**
     * Tries up to three connects, each waiting timeOut ms for gattCallback. A timeOut of 0 makes
     * Object.wait wait until notified. Example: with timeOut 5000 and no answer, each round waits
     * 5000 ms, closes the link and pauses 500 ms; after three rounds a provisioning connect is
     * reported as failed.
     */
    public final void connectWithRetry(final String address, final long timeOut) {
        //stop auto scan
        stopAutoConnect();
        ZLogger.d("connect to " + address);
        // Setting CONNECTING before starting the thread lets the loop condition pass on the first
        // round and tells the callback a connect is under way.
        setConnState(CONN_STATE_CONNECTING, true);
        ZLogger.d("isConnected " + connected + " mConnState = " + connState);

        if (gattLayer != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int reTryNum = 0;
                    while (reTryNum < 3 && connState != CONN_STATE_CONNECTED) {
                        ZLogger.d("reTryNum =" + reTryNum);
                        gattLayer.connect(address, gattCallback);
                        synchronized (signal_Reconnecting) {
                            try {
                                // A notify from the disconnect branch also ends this wait;
                                // connState is then CLOSED, so this round closes the link and
                                // retries.
                                signal_Reconnecting.wait(timeOut);
                                if (connState != CONN_STATE_CONNECTED) {
                                    ZLogger.d("reTryNum mConnState = " + connState);
                                    // The failed attempt is closed before the next
                                    // GattLayer.connect call for the same address.
                                    closeGatt(address);
                                    sleep(500);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        reTryNum++;
                    }
                    // Three rounds are spent and still no link; for a proxy connect nothing more
                    // is reported here.
                    if (reTryNum == 3 && connState != CONN_STATE_CONNECTED) {
                        if (connectType == CONNECT_TYPE_PROV) {  /* provisioning connect timeout */
                            ZLogger.d("reTryNum == 3 meshProvsionComplete is fail");
                            // Ends the provisioning with status 1 and empty remaining fields so
                            // CoreMeshAdapter learns the connect phase failed.
                            CoreMeshAdapter.getInstance().meshProvsionComplete((byte) 1, (byte)0x00, null, (short)0x0000, (byte)0x00, null);
                        }
                    }
                }
            }).start();
        } else {
            ZLogger.d("GattLayer == null");
        }
    }

    /**
     * Same as connectWithRetry with each wait fixed at 9500 ms, which the auto connect and
     * changeProxy paths use.
     */
    public final void connectWithRetryDefault(final String address) {
        //stop auto scan
        stopAutoConnect();
        ZLogger.d("connect to " + address);
        setConnState(CONN_STATE_CONNECTING, true);
        ZLogger.d("isConnected " + connected + " mConnState = " + connState);

        if (gattLayer != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    int reTryNum = 0;
                    while (reTryNum < 3 && connState != CONN_STATE_CONNECTED) {
                        ZLogger.d("reTryNum =" + reTryNum);
                        gattLayer.connect(address, gattCallback);
                        synchronized (signal_Reconnecting) {
                            try {
                                signal_Reconnecting.wait(9500);
                                if (connState != CONN_STATE_CONNECTED) {
                                    ZLogger.d("reTryNum mConnState = " + connState);
                                    closeGatt(address);
                                    sleep(500);
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        reTryNum++;
                    }
                    if (reTryNum == 3 && connState != CONN_STATE_CONNECTED) {
                        if (connectType == CONNECT_TYPE_PROV) {  /* provisioning connect timeout */
                            ZLogger.d("reTryNum == 3 meshProvsionComplete is fail");
                            CoreMeshAdapter.getInstance().meshProvsionComplete((byte) 1,(byte)0x00, null,(short)0x0000, (byte)0x00, null);
                        }
                    }
                }
            }).start();
        } else {
            ZLogger.d("GattLayer == null");
        }
    }

    /**
     * Listens for adapter state changes with the application context; pair with
     * unregisterBluetoothOnOffAutoStartBroadcast.
     */
    public void registerBluetoothOnOffAutoStartBroadcast() {
        ZLogger.v("registerMeshReceiver");
        meshReceiver = new MeshReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        appContext.registerReceiver(meshReceiver, intentFilter);
    }

    // reacts to the bluetooth adapter being turned on or off
    public class MeshReceiver extends BroadcastReceiver {
        /**
         * Private, so receivers come only from registerBluetoothOnOffAutoStartBroadcast.
         */
        private MeshReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra gives 0, which matches no case and is ignored.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                ZLogger.v(true, "ACTION_STATE_CHANGED: state: " + state);

                switch (state) {
                    case BluetoothAdapter.STATE_ON:
                        try {
                            // The 200 ms pause before auto connect blocks the receiver's thread.
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        startAutoConnect();

                        if (managerCallback != null) {
                            managerCallback.onBtOn();
                        }
                        break;
                    // Scanning is stopped while the adapter shuts down; open links are handled in
                    // STATE_OFF.
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        stopAutoConnect();
                        break;
                    case BluetoothAdapter.STATE_OFF:
                        ZLogger.w("May be close bluetooth, but not disconnect, something may be error!");
                        ZLogger.w("isConnected = " + connected);
                         if (managerCallback != null) {
                            managerCallback.onBtOff();
                        }
                        // Only the first running procedure, checked as provisioning, then add app
                        // key, then bind model, is failed with status 18; afterwards every GATT
                        // link is disconnected and closed.
                        if (CoreMeshAdapter.getInstance().getProvisionState()) {
                            ZLogger.w(true, "BT is STATE_OFF, isProvisioning fail");
                            CoreMeshAdapter.getInstance().meshProvsionComplete((byte) 18, (byte)0x00, null,(short)0x0000, (byte)0x00, null);
                        } else if (CoreMeshAdapter.getInstance().getAddAppkeyState()) {
                            ZLogger.w(true, "BT is STATE_OFF, isAddAppkeying fail");
                            CoreMeshAdapter.getInstance().meshAddAppKeyComplete((byte) 18, 0x0000, 0x0000);
                        } else if (CoreMeshAdapter.getInstance().getBindModelState()) {
                            ZLogger.w(true, "BT is STATE_OFF, isAddAppkeying fail");
                            CoreMeshAdapter.getInstance().meshBindModelToAppComplete((byte) 18, 0x0000, 0x0000, 0x0000);
                        }
                        disconnectGatt();
                        closeGatt();
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Sets the Java log level and file settings, then passes the same path and time flag to the
     * native mesh log.
     */
    public void setLogConfig(String path, boolean withTime, int type) {
        ZLogger.d("setLogConfig");
        ZLogger.GLOBAL_LOG_LEVEL = type;
        ZLogger.initialize(path, withTime);
        CoreMeshAdapter.getInstance().setMeshJniLog(withTime, path);
    }

    /**
     * The null check lets this run without an earlier register, and clearing the field makes a
     * second call do nothing.
     */
    public void unregisterBluetoothOnOffAutoStartBroadcast() {
        ZLogger.v(true, "unregisterMeshReceiver");
        if (meshReceiver != null) {
            appContext.unregisterReceiver(meshReceiver);
        }
        meshReceiver = null;
    }

    public void setRtkMeshManagerCallback(RtkMeshManagerCallback callback) {
        managerCallback = callback;
    }

    public RtkMeshScanner scanner;
    public boolean autoConnectEnabled = false;
    /**
     * Only adverts from the stored proxy address are passed on, with the mesh proxy service data
     * from the scan record; all others are dropped.
     */
    public MeshScanCallback scanCallback = new MeshScanCallback() {
        @Override
        public void onBroadcastDeviceFound(ExtendedBluetoothDevice device) {
            super.onBroadcastDeviceFound(device);
            BluetoothDevice bdlDevice = device.device;
            SpecScanRecord scanResult = device.specScanRecord;
            String addr = MeshPreferences.getProxyDevice(appContext);
            if (addr != null && addr.equals(bdlDevice.getAddress())) {
                byte[] scanRespon = scanResult.getServiceData(new ParcelUuid(GattLayer.SERVICE_MESH_PROXY_UUID));
                if (managerCallback != null) {
                    managerCallback.onBroadcastDeviceFound(addr, scanRespon);
                }
            }
        }

        @Override
        public void onScanStateChanged(boolean scanning) {
            super.onScanStateChanged(scanning);
        }
    };

    /**
     * When not connected, reconnects to the stored proxy, or scans with device type 2 when none is
     * stored (an empty string counts as none); when connected, just stops scanning.
     */
    public void startAutoConnect() {
        if (!autoConnectEnabled) {
            return;
        }
        if (!connected) {
            String address = MeshPreferences.getProxyDevice(appContext);
            if (!TextUtils.isEmpty(address)) {
                ZLogger.d(true, "startAutoConnect bondedDeviceAddr: " + address);
                connectProxyDevice(address);
            } else {
                scanLeDevice(2);
            }
        } else {
            stopAutoConnect();
        }
    }

	/**
	 * Returns false when the address equals the stored proxy or both are null. Example: stored A
	 * and request B connects to B and returns true; request A returns false; request null with
	 * stored A returns true without connecting.
	 */
	public boolean changeProxy(String deviceAddress, long timeOut) {
        ZLogger.v("changeProxy deviceAddress: " + deviceAddress);
        String curProxyAddr = MeshPreferences.getProxyDevice(appContext);
        ZLogger.v("changeProxy curProxyAddr: " + curProxyAddr);

        if ((curProxyAddr != null && !curProxyAddr.equals(deviceAddress))
                || (curProxyAddr == null && deviceAddress != null)) {
            if (deviceAddress == null) {
                return true;
            }
            connectType = CONNECT_TYPE_PROXY;
            connectWithRetry(deviceAddress, timeOut);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Same decision as the overload above but connects with the fixed 9500 ms wait.
     */
    public boolean changeProxy(String deviceAddress) {
        ZLogger.v("changeProxy deviceAddress: " + deviceAddress);
        String curProxyAddr = MeshPreferences.getProxyDevice(appContext);
        ZLogger.v("changeProxy curProxyAddr: " + curProxyAddr);

        if ((curProxyAddr != null && !curProxyAddr.equals(deviceAddress))
                || (curProxyAddr == null && deviceAddress != null)) {
            if (deviceAddress == null) {
                return true;
            }
            connectType = CONNECT_TYPE_PROXY;
            connectWithRetryDefault(deviceAddress);
        } else {
            return false;
        }
        return true;
    }
    /**
     * Unlike startAutoConnect, ignores autoConnectEnabled and uses the address recorded by the
     * disconnect branch of gattCallback.
     */
    public void startAutoConnectBackup() {
        ZLogger.d("startAutoConnect" + " isConnected = " + connected);
        if (!connected) {
            String bondedDeviceAddr = MeshPreferences.getDisconnectProxyDevice(appContext);
            ZLogger.d("startAutoConnect bondedDeviceAddr: " + bondedDeviceAddr);

            if (!TextUtils.isEmpty(bondedDeviceAddr)) {
                connectProxyDevice(bondedDeviceAddr);
            } else {
                scanLeDevice(2);
            }
        } else {
            stopAutoConnect();
        }
    }

    /**
     * Only stops scanning; a retry thread already started keeps running.
     */
    public void stopAutoConnect() {
        ZLogger.v("stopAutoConnect()");
        scanner.stopScan();
    }

    public void scanLeDevice(int deviceType) {
        scanner.scanDevice(deviceType, scanCallback);
    }

    /**
     * Can raise connected to true from GattLayer's count but never lowers it.
     */
    public boolean isConnect() {
        ZLogger.v("isConnected: " + connected);
        if (connectedDeviceSize() >= 1) {
            connected = true;
        }

        return connected;
    }

    /**
     * Returns 0 when gattLayer is null.
     */
    public int connectedDeviceSize() {
        ZLogger.v("connectedDeviceSize: ");
        if (gattLayer != null) {
            return gattLayer.connectedDeviceSize();
        }
        return 0;
    }

    /**
     * Sets the provisioning flag before connecting, so a disconnect during this connect does not
     * start auto connect.
     */
    public void meshInviteDeviceProvision(String deviceAddress, byte attentionDuration, byte[] oobAuthValue, int oobAuthSize, long timeOut) {
        ZLogger.d("meshInviteDeviceProvision oobAuthValue length = " + (oobAuthValue != null ? oobAuthValue.length : 0));
        CoreMeshAdapter.getInstance().setProvisionStart(true);
        connectType = CONNECT_TYPE_PROV;
        this.attentionDuration = attentionDuration;
        this.oobAuthValue = oobAuthValue;
        this.oobAuthSize = oobAuthSize;
        connectWithRetry(deviceAddress, timeOut);
    }

    /**
     * Proxy connects use the fixed 9500 ms wait per attempt.
     */
    public void connectProxyDevice(final String deviceAddress) {
        connectType = CONNECT_TYPE_PROXY;
        connectWithRetryDefault(deviceAddress);
    }

    public void disconnectGatt() {
        ZLogger.v("disconnectGatt()");
        if (gattLayer != null) {
            gattLayer.disconnectGatt();
        }
    }

    public void disconnectGatt(String deviceAddress) {
        ZLogger.v("disconnectGatt deviceAddress : " + deviceAddress);
        if (gattLayer != null) {
            gattLayer.disconnectGatt(deviceAddress);
        }
    }

    public void closeGatt() {
        ZLogger.v("closeGatt()");
        if (gattLayer != null) {
            gattLayer.closeGatt();
        }
    }

    public void closeGatt(String deviceAddress) {
        ZLogger.v("closeGatt deviceAddress: " + deviceAddress);
        if (gattLayer != null) {
            gattLayer.closeGatt(deviceAddress);
        }
    }

    public void disconnectAndCloseGatt() {
        ZLogger.v("disconnectAndCloseGatt()");
        disconnectGatt();
        closeGatt();
    }

    public void disconnectAndCloseGatt(String deviceAddress) {
        ZLogger.v("disconnectAndCloseGatt deviceAddress = " + deviceAddress);
        disconnectGatt(deviceAddress);
        closeGatt(deviceAddress);
    }

    public GattLayer getGattLayer() {
        return gattLayer;
    }

    /**
     * The write happens under the lock only when the value differs, but with shouldNotify the
     * callback fires even when unchanged, outside the lock, and reports whatever connState holds
     * by then.
     */
    public void setConnState(final int connState, boolean shouldNotify) {
        synchronized (connStateLock) {
            if (connState != this.connState) {
                // Example: IDLE to CONNECTING logs 0x0000 > 0x0001.
                ZLogger.d(String.format("mConnState 0x%04X > 0x%04X", this.connState, connState));
                this.connState = connState;
            }
        }

        if (shouldNotify) {
            if (managerCallback != null) {
                ZLogger.d("notifyConnStateChanged mConnState = " + this.connState);
                managerCallback.onConnectionStateChanged(this.connState);
            }
        }
    }

    /**
     * Derives the identity key from the current net key, hashes the advertised random value with
     * it and unicastAddr, and returns true only when the result matches the advertised hash byte
     * for byte.
     */
    public boolean isNodeIdentifyAdvAddress(int unicastAddr, byte[] hashTemp, byte[] randomTemp) {
        ZLogger.v(
                "isNodeIdentifyAdvAddress elementAddr = " + unicastAddr + " hashValueForAdv = " + DataConverter.bytes2Hex(hashTemp) + " randomValueForAdv  = " + DataConverter.bytes2Hex(randomTemp));
        byte[] identityKey = CoreMeshAdapter.getInstance().identityKeyGen(CoreMeshAdapter.getInstance().getNetkey());
        byte[] mRandom = randomTemp;
        byte[] hashValue = CoreMeshAdapter.getInstance().identityHashGen(mRandom, identityKey, unicastAddr);
        ZLogger.v(String.format("isNodeIdentifyAdvAddress: hashValue=%s", DataConverter.bytes2Hex(hashValue)));
        if (Arrays.equals(hashValue, hashTemp)) {
            ZLogger.v("isNodeIdentifyAdvAddress hashValue is equals hash");
            return true;
        } else {
            ZLogger.v("isNodeIdentifyAdvAddress hashValue is not equals hash");
            return false;
        }
    }

}
