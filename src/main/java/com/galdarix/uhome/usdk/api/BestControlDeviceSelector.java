/*
 * Chooses which control channels of a device to keep, and in what order: local Wi‑Fi
 * (LocalDevice2), cloud, BLE, BLE mesh, mesh gateway and noumenon channels. With needConnect true,
 * filterLocalChannels copies the given list and runs removal steps in a fixed order: busy local,
 * load-reduced local, local lacking cloud, the BLE rules, then mesh and gateway when no cloud
 * channel is left. filterCloudChannels sorts a copy by getPriority, which adds a per-type pass
 * level, taken from ConfigInfo or built-in defaults, to a per-status bonus. Two flags kept across
 * calls, loadFlag (tryStart/tryRelease) and positiveFlag (setPositive), change how BLE channels
 * are pruned and scored.
 */
package com.galdarix.uhome.usdk.api;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.local.api.BleMeshDevice;
import com.galdarix.uhome.control.local.api.LocalBleDevice;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.control.local.api.MeshGatewayDevice;
import com.galdarix.uhome.control.noumenon.device.NoumenonDevice;
import com.galdarix.uhome.search.api.SearchClient;
import com.galdarix.uhome.usdk.api.interfaces.ChannelFilter;
import com.galdarix.uhome.usdk.base.api.DevProtocolType;
import com.galdarix.uhome.usdk.base.api.DeviceChannel;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.service.AppMonitor;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.service.ScreenMonitor;
import com.galdarix.uhome.usdk.base.utils.BluetoothUtils;
import com.galdarix.uhome.usdk.base.utils.ConfigInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BestControlDeviceSelector implements ChannelFilter {

    /**
     * Pass level for the BLE channel of a device that search reports with no Wi‑Fi accessory; it
     * is above every built-in default, so with defaults such a channel sorts first.
     */
    static final int MAX_LEVEL = 100;
    /**
     * Bonus added to the pass level when needConnect is true, rising from unconnected (10) to
     * ready (50); a status missing from the map adds nothing. Being static, it is shared by every
     * selector and filled once in the static block.
     */
    private static Map<DeviceStatus, Integer> statusPriorities = new HashMap<>(6);
    /**
     * Null means getPassLevel uses its built-in defaults; loadConfig sets it once, from the
     * constructor.
     */
    private ConfigInfo configInfo;
    /**
     * True between a successful tryStart and the matching tryRelease; while set, pruneBleDevices
     * skips the step that removes BLE next to a connected cloud or local channel, and
     * isPositiveOrDoorLock can return true.
     */
    private AtomicBoolean loadFlag = new AtomicBoolean(false);
    /**
     * Set through setPositive and read only by isPositiveOrDoorLock, which uses it only while
     * loadFlag is also set.
     */
    private AtomicBoolean positiveFlag = new AtomicBoolean(false);

    static {
        statusPriorities.put(DeviceStatus.STATUS_UNCONNECT, 10);
        statusPriorities.put(DeviceStatus.STATUS_OFFLINE, 20);
        statusPriorities.put(DeviceStatus.STATUS_CONNECTING, 30);
        statusPriorities.put(DeviceStatus.STATUS_CONNECTED, 40);
        statusPriorities.put(DeviceStatus.STATUS_READY, 50);
    }

    public BestControlDeviceSelector() {
        loadConfig();
    }

    /**
     * 加载配置文件的优先级
     */
    private void loadConfig() {
        configInfo = ConfigInfo.loadConfigInfo();

        if (configInfo == null) {
            uSDKLogger.d("no config info");
            return;
        }

        // A config with all six levels at zero is treated as invalid and dropped, so getPassLevel
        // falls back to its defaults.
        if (configInfo.getPassLevelNoumenon() == 0 && configInfo.getPassLevelLocal() == 0
                && configInfo.getPassLevelRemote() == 0 && configInfo.getPassLevelGateway() == 0
                && configInfo.getPassLevelMesh() == 0 && configInfo.getPassLevelBle() == 0) {
            uSDKLogger.d("config info error");
            configInfo = null;
            return;
        }

        uSDKLogger.d("user test engineer pass level set to[noumenon:%d-local:%d-cloud:%d-gw:%d-mesh:%d-ble:%d]", configInfo.getPassLevelNoumenon(),
                configInfo.getPassLevelLocal(), configInfo.getPassLevelRemote(), configInfo.getPassLevelGateway(),
                configInfo.getPassLevelMesh(), configInfo.getPassLevelBle());
    }

    /**
     * Used when no connection is needed: returns at most one channel, the LocalDevice2, and only
     * when a user token is set, the device is a main device and the local channel has a uplus id;
     * in every other case the list is empty.
     */
    private List<AbsControlDevice> filterMainDevice(uSDKDevice device, List<AbsControlDevice> controlDeviceList) {

        List<AbsControlDevice> resultList = new ArrayList<>();

        String token = SDKRuntime.getInstance().getToken();
        if (TextUtils.isEmpty(token)) {
            return resultList;
        }
        if (device == null) {
            return resultList;
        }

        LocalDevice2 localDevice2 = (LocalDevice2) findByType(LocalDevice2.class, controlDeviceList);
        if (localDevice2 == null) {
            return resultList;
        }
        if (localDevice2.getUplusId() == null) {
            return resultList;
        }
        if (device.isMainDevice()) {
            resultList.add(localDevice2);
        }
        return resultList;
    }

    /**
     * Returns a new list, so the caller's list is left as is; channels must be non-null because it
     * is copied without a check. With needConnect false only filterMainDevice's result is returned
     * and every pruning step is skipped.
     */
    @Override
    public List<AbsControlDevice> filterLocalChannels(uSDKDevice device, boolean needConnect, List<AbsControlDevice> channels) {
        if (device == null) {
            uSDKLogger.d("needConnect with null device");
            return new ArrayList<>();
        }

        List<AbsControlDevice> bestControlDevices = new ArrayList<>(channels);


        if (!needConnect) {
            List<AbsControlDevice> needConnectListWithoutCare = filterMainDevice(device, bestControlDevices);
            logBestList(device, "need connect no care", needConnectListWithoutCare);
            return needConnectListWithoutCare;
        }

        // Order matters: each step looks up channels in the list left by the earlier ones, so for
        // example pruneBleDevices sees a local channel only if prepareList kept it.
        prepareList(device, bestControlDevices);

        applyBleRules(device, bestControlDevices);

        removeMeshWithoutToken(device, bestControlDevices);

        removeLocalWithoutToken(bestControlDevices);

        logBestList(device, "need connect", bestControlDevices);
        return bestControlDevices;
    }

    /**
     * Removes the MeshGatewayDevice channel, not LocalDevice2, when no CloudDevice remains in the
     * list; only the first gateway found is removed.
     */
    private void removeLocalWithoutToken(List<AbsControlDevice> bestControlDevices) {

        AbsControlDevice localGateway = findByType(MeshGatewayDevice.class, bestControlDevices);

        if (localGateway == null) {
            return;
        }

        if (!hasCloudDevice(bestControlDevices)) {
            uSDKLogger.d("remove no token local device<%s>", localGateway.getDevId());
            bestControlDevices.remove(localGateway);
        }
    }

    /**
     * Removes the first BleMeshDevice when the list holds no CloudDevice.
     */
    private void removeMeshWithoutToken(uSDKDevice device, List<AbsControlDevice> bestControlDevices) {
        AbsControlDevice meshDevice = findByType(BleMeshDevice.class, bestControlDevices);

        if (meshDevice == null) {
            return;
        }

        if (!hasCloudDevice(bestControlDevices)) {
            uSDKLogger.d("remove no token mesh device<%s>", meshDevice.getDevId());
            bestControlDevices.remove(meshDevice);
        }

        if (!isPositiveByType(bestControlDevices, LocalDevice2.class)
                && !isPositiveByType(bestControlDevices, CloudDevice.class)
                && !isPositiveByType(bestControlDevices, MeshGatewayDevice.class)) {
            isPositiveByType(bestControlDevices, NoumenonDevice.class);
        }
    }


    private void applyBleRules(uSDKDevice device, List<AbsControlDevice> bestControlDevices) {

        pruneBleDevices(device, bestControlDevices);

    }


    /**
     * removeBusyDevices runs first so that a busy, unconnected local channel is already gone when
     * reduceLocalDevice and pruneLocalDevice look for LocalDevice2.
     */
    private void prepareList(uSDKDevice device, List<AbsControlDevice> bestControlDevices) {

        removeBusyDevices(bestControlDevices);

        reduceLocalDevice(device, bestControlDevices);

        pruneLocalDevice(device, bestControlDevices);
    }


    /**
     * 按优先级从高到低排序控制设备
     */
    @Override
    public List<AbsControlDevice> filterCloudChannels(uSDKDevice device, boolean needConnect, List<AbsControlDevice> channels) {

        // Returns null, not an empty list, when channels is null or empty or the device is null,
        // so callers must check for null; the list is checked before the device.
        if (ListUtil.isNullOrBlank(channels)) {
            uSDKLogger.d("sortByPriority with null control device list");
            return null;
        }

        if (device == null) {
            uSDKLogger.d("sortByPriority with null device");
            return null;
        }


        List<AbsControlDevice> bestControlDevices = new ArrayList<>(channels);

        // A single channel needs no ordering and its copy is returned as is.
        if (bestControlDevices.size() == 1) {
            logBestList(device, "sort result", bestControlDevices);
            return bestControlDevices;
        }


        // Sorting a copy leaves the caller's list unchanged, and Collections.sort is stable, so
        // equal priorities keep their input order. Example with defaults and needConnect true: a
        // ready LocalDevice2 scores 6+50=56 and a connected CloudDevice 4+40=44, so local comes
        // first.
        Collections.sort(bestControlDevices, (first, second) -> compareDevices(device, needConnect, first, second));


        logBestList(device, "sort result", bestControlDevices);


        return bestControlDevices;
    }

    private int compareDevices(uSDKDevice device, boolean needConnect, AbsControlDevice first, AbsControlDevice second) {
        // The arguments are swapped so that the higher priority sorts first.
        return Integer.compare(getPriority(device, needConnect, second), getPriority(device, needConnect, first));
    }

    /**
     * 返回指定设备的优先级
     */
    protected int getPriority(uSDKDevice device, boolean needConnect, AbsControlDevice o) {
        // A null channel scores 0.
        if (o == null) {
            return 0;
        }
        int passLevel = getPassLevel(device, o);

        // A busy channel that is not ready or connected loses its pass level but keeps its status
        // bonus, e.g. a busy connecting cloud channel scores 0+30=30 instead of 4+30=34.
        if (o.isBusy()) {
            if (!isConnected(o)) {
                passLevel = 0;
            }
        }

        // Without needConnect only the pass level counts, so channel status has no effect on the
        // order.
        if (!needConnect) {
            return passLevel;
        }

        Integer statusPriority = statusPriorities.get(o.getStatus());

        if (statusPriority == null) {
            return passLevel;
        }

        return passLevel + statusPriority;

    }

    /**
     * 获取指定通道的默认优先级
     */
    protected int getPassLevel(uSDKDevice device, AbsControlDevice o) {
        // Levels come from ConfigInfo when it is loaded, else from the defaults local 6, cloud 4,
        // gateway 3, BLE 2, mesh 1; a channel matching none of the checks scores 0.
        if (device == null || o == null) {
            return 0;
        }
        int passLevel = 0;

        if (o instanceof LocalDevice2) {
            passLevel = configInfo == null ? 6 : configInfo.getPassLevelLocal();
        } else if (o.getClass().equals(LocalBleDevice.class)) {
            if (isBleWithoutWifi(device.getDeviceId())) {
                passLevel = MAX_LEVEL;
            }else if (isPositiveOrDoorLock(device.getDeviceId())) {
                passLevel = configInfo == null ? 5 : configInfo.getPassLevelRemote() + 1;
            } else {
                passLevel = configInfo == null ? 2 : configInfo.getPassLevelBle();
            }
        } else if (o instanceof CloudDevice) {
            passLevel = configInfo == null ? 4 : configInfo.getPassLevelRemote();
        } else if (o instanceof MeshGatewayDevice) {
            passLevel = configInfo == null ? 3 : configInfo.getPassLevelGateway();
        }else if (o instanceof BleMeshDevice) {
            passLevel = configInfo == null ? 1 : configInfo.getPassLevelMesh();
        }
        return passLevel;
    }

    protected void pruneLocalDevice(uSDKDevice device, List<AbsControlDevice> channels) {
        LocalDevice2 localDevice2 = (LocalDevice2) findByType(LocalDevice2.class, channels);

        if (localDevice2 == null) {
            return;
        }

        // The security version is read on every call, before any other check. A result of 0 keeps
        // the local channel.
        long securityVersion = localDevice2.getSecurityVersion();

        if (securityVersion == 0) {
            return;
        }

        // A complex device, or one whose uSDK status is STATUS_UNCONNECT, also keeps its local
        // channel; otherwise the channel is removed when no CloudDevice is present.
        if (device.isComplexDevice()) {
            return;
        }

        if (device.getStatus() == uSDKDeviceStatusConst.STATUS_UNCONNECT) {
            return;
        }

        if (!hasCloudDevice(channels)) {
            uSDKLogger.d("remove no token local device<%s>", localDevice2.getDevId());
            channels.remove(localDevice2);
        }
    }


    /**
     * findByType compares exact classes, so only a channel whose class is CloudDevice itself
     * counts.
     */
    private boolean hasCloudDevice(List<AbsControlDevice> channels) {
        return !(findByType(CloudDevice.class, channels) == null);
    }

    /**
     * Returns the first non-null element whose runtime class equals classType exactly, so
     * subclasses do not match; null elements are skipped, and null arguments log a warning and
     * give null, as does no match.
     */
    protected AbsControlDevice findByType(Class classType, List<AbsControlDevice> controlDeviceList) {

        if (classType == null || controlDeviceList == null) {
            uSDKLogger.w("getControlDeviceWithType with classType=" + classType
                    + " controlDeviceList=" + controlDeviceList);
            return null;
        }

        AbsControlDevice controlDevice = null;
        for (AbsControlDevice cd : controlDeviceList) {
            if (cd == null) {
                continue;
            }
            if (cd.getClass().equals(classType)) {
                controlDevice = cd;
                break;
            }
        }
        return controlDevice;
    }


    /**
     * Applies the BLE rules in order, stopping at the first that decides: no CloudDevice or
     * Bluetooth off removes the BLE channel; a known fat scale or door lock keeps it; while not
     * loading, a connected cloud or local channel removes it; last, it is removed if search has
     * not found the device and it is not connected.
     */
    protected void pruneBleDevices(uSDKDevice device, List<AbsControlDevice> controlDeviceList) {

        AbsControlDevice bestBleDevice = findByType(LocalBleDevice.class, controlDeviceList);

        if (bestBleDevice == null) {
            return;
        }

        AbsControlDevice cloudDevice = findByType(CloudDevice.class, controlDeviceList);

        if (cloudDevice == null) {
            uSDKLogger.d("no token ble device<%s|%s>", bestBleDevice.getDevId(), bestBleDevice.getStatus());
            controlDeviceList.remove(bestBleDevice);
            return;
        }


        if (!BluetoothUtils.isBluetoothIsEnable()) {
            uSDKLogger.d("blue tooth is not enable so remove ble device<%s|%s>", bestBleDevice.getDevId(), bestBleDevice.getStatus());
            controlDeviceList.remove(bestBleDevice);
            return;
        }

        // Fat scales and door locks skip the later checks, so they keep BLE even next to a
        // connected cloud or local channel.
        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(device.getDeviceId());
        if (deviceInfo != null) {
            boolean isFatScale = DeviceChannel.isBleFatScale(deviceInfo.getChannel());
            if (isFatScale) {
                return;
            }
            boolean isAccessoryLock = DeviceChannel.isBleDoorLock(deviceInfo.getChannel());
            if (isAccessoryLock) {
                return;
            }
        }


        // May be null, for example after prepareList removed it; isConnected treats null as not
        // connected.
        AbsControlDevice localDevice2 = findByType(LocalDevice2.class, controlDeviceList);
        // While loadFlag is set this check is skipped, so BLE stays next to a connected cloud or
        // local channel.
        if (!loadFlag.get()) {
            if ((isConnected(cloudDevice) ||
                            isConnected(localDevice2)
                    )
            ) {
                uSDKLogger.d("local or cloud is positive state so remove ble device<%s|%s>", bestBleDevice.getDevId(), bestBleDevice.getStatus());
                controlDeviceList.remove(bestBleDevice);
                return;
            }
        }


        // A BLE channel that is already ready or connected stays even when search no longer
        // reports the device.
        if (SearchClient.getInstance().getBleDevice(device.getDeviceId()) == null) {
            if (!isConnected(bestBleDevice)) {
                uSDKLogger.d("not find so remove ble device<%s|%s>", bestBleDevice.getDevId(), bestBleDevice.getStatus());
                controlDeviceList.remove(bestBleDevice);
                return;
            }
        }
    }


    /**
     * True only when a channel of exactly this class exists and is ready or connected; a null or
     * empty list gives false.
     */
    private boolean isPositiveByType(List<AbsControlDevice> controlDeviceList, Class classType) {

        if (controlDeviceList == null || controlDeviceList.size() == 0) {
            return false;
        }

        AbsControlDevice controlDevice = findByType(classType, controlDeviceList);

        if (controlDevice == null) {
            return false;
        }

        return isConnected(controlDevice);

    }


    /**
     * Only READY and CONNECTED count; CONNECTING, OFFLINE and UNCONNECT do not.
     */
    private boolean isConnected(AbsControlDevice controlDevice) {
        if (controlDevice == null) {
            return false;
        }
        return controlDevice.getStatus() == DeviceStatus.STATUS_READY || controlDevice.getStatus() == DeviceStatus.STATUS_CONNECTED;
    }


    /**
     * Drops the local channel to lighten load only when local is not kept online and the app is in
     * the background or the screen is off, and only for an EPP-protocol local channel.
     */
    protected void reduceLocalDevice(uSDKDevice device, List<AbsControlDevice> controlDeviceList) {

        if (uSDKDeviceManager.getSingleInstance().isKeepLocalOnline()) {
            return;
        }

        if (AppMonitor.getSingleInstance().isForeground() && ScreenMonitor.getSingleInstance().isScreenOn()) {
            return;
        }

        LocalDevice2 localDevice2 = (LocalDevice2) findByType(LocalDevice2.class, controlDeviceList);

        if (localDevice2 == null) {
            return;
        }

        if (localDevice2.getDevProtocolType() != DevProtocolType.DEV_PROT_EPP) {
            return;
        }

        controlDeviceList.remove(localDevice2);

        uSDKLogger.d("loadReduction to the local control dev status=" + localDevice2.getStatus());
    }

    /**
     * 在需要连接本地的时候才移除正忙的控制设备
     */
    protected void removeBusyDevices(List<AbsControlDevice> controlDeviceList) {
        // Collecting first and calling removeAll afterwards avoids changing the list while
        // iterating it, which would throw ConcurrentModificationException; only LocalDevice2
        // channels are considered.
        List<AbsControlDevice> needRemoveList = new ArrayList<>();
        for (AbsControlDevice cd : controlDeviceList) {
            if (cd instanceof LocalDevice2) {
                if (cd.isBusy() && !isConnected(cd)) {
                    needRemoveList.add(cd);
                }
            }
        }
        uSDKLogger.d("remove busy device = " + needRemoveList.toString());
        controlDeviceList.removeAll(needRemoveList);
    }

    /**
     * Atomic compare-and-set: only the caller that switches loadFlag from false to true gets true,
     * and a second call before tryRelease gets false.
     */
    boolean tryStart() {
        return loadFlag.compareAndSet(false, true);
    }

    /**
     * Returns false when loadFlag was not set, so a release without a prior start changes nothing.
     */
    boolean tryRelease() {
        return loadFlag.compareAndSet(true, false);
    }

    void setPositive(boolean position) {
        positiveFlag.set(position);
    }


    /**
     * True when search holds BLE info for the device with accessory Wi‑Fi 0 and it is not a door
     * lock; a device search has not found gives false.
     */
    boolean isBleWithoutWifi(String deviceId) {

        DeviceInfo deviceInfo = SearchClient.getInstance().getBleDevice(deviceId);
        return deviceInfo != null
                && deviceInfo.getBleInfo().getAccessoryWifi() == 0
                && !DeviceChannel.isBleDoorLock(deviceInfo.getChannel());
    }

    /**
     * A door lock known to DeviceInfoManager always gives true; any other device needs both
     * loadFlag and positiveFlag set.
     */
    boolean isPositiveOrDoorLock(String deviceId) {

        DeviceInfo deviceInfo = DeviceInfoManager.getInstance().getDevice(deviceId);
        if (null != deviceInfo && DeviceChannel.isBleDoorLock(deviceInfo.getChannel())) {
            return true;
        }

        if (!loadFlag.get()) {
            return false;
        }

        if (!positiveFlag.get()) {
            return false;
        }

        return true;
    }

    /**
     * Logs the device id, with the element address appended when above 0, then each channel's
     * model, priority and status. Priority here is always computed with needConnect true, so it
     * can differ from the order filterCloudChannels produced with needConnect false. A null device
     * logs nothing, and a null id prints as noId.
     */
    protected void logBestList(uSDKDevice device, String message, List<AbsControlDevice> bestControlDevices) {
        if (device == null) {
            return;
        }
        String devId = device.getDeviceId();
        devId = devId == null ? "noId" : devId;
        if (ListUtil.isNullOrBlank(bestControlDevices)) {
            uSDKLogger.d("logBestList<%s> " + message + " null", devId);
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            int elementAddr = device.getElementAddr();
            if (elementAddr > 0) {
                stringBuilder.append(String.format("logBestList<%s-%s> %s", devId, elementAddr + "", message));
            } else {
                stringBuilder.append(String.format("logBestList<%s> %s", devId, message));
            }
            for (AbsControlDevice cd : bestControlDevices) {
                stringBuilder.append(" ").append(cd.getDeviceModel()).append(":").append(getPriority(device, true, cd)).append(":").append(cd.getStatus());
            }
            uSDKLogger.d(stringBuilder.toString());
        }
    }

}
