/*
 * Keeps one shared DeviceInfo per device id in a process-wide singleton, each with a count of
 * retain minus release calls. getDevice and retainDevice both create the entry on first request
 * through one synchronized helper; the latter also adds a reference. releaseDevice subtracts one.
 * Because isSurvivor returns true, an entry stays mapped and keeps its listeners after release.
 * Lookup by mesh element address scans every entry.
 */
package com.galdarix.uhome.usdk.base.api;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.Collection;
import java.util.concurrent.ConcurrentHashMap;

public class DeviceInfoManager {

    /**
     * Values are DeviceInfoHull so the reference count travels with the object handed to callers.
     */
    private ConcurrentHashMap<String, DeviceInfoHull> deviceInfoMap = new ConcurrentHashMap<>();

    private DeviceInfoManager() {
    }

    /**
     * Holder idiom: the instance is created on first access, and JVM class initialisation
     * guarantees that happens once across threads.
     */
    public static DeviceInfoManager getInstance() {
        return DeviceInfoManager.InstanceHolder.instance;
    }

    /**
     * Synchronized so that two callers asking for the same new id at once get one hull, instead of
     * each storing its own and one being overwritten.
     */
    private synchronized DeviceInfo getOrRetainDevice(String deviceId, boolean increaseRef) {

        if (TextUtils.isEmpty(deviceId)) {
            uSDKLogger.e("try to newOrRetainDevice device with empty device id=%s", deviceId);
            return null;
        }

        DeviceInfoHull deviceHull = this.deviceInfoMap.get(deviceId);
        if (deviceHull == null) {
            deviceHull = new DeviceInfoHull();
            deviceHull.setDevId(deviceId);
            deviceInfoMap.put(deviceId, deviceHull);
        }

        if (increaseRef) {
            deviceHull.retain();
        }

        return deviceHull;
    }

    /**
     * Scans without the lock and returns the first match in the map's unspecified iteration order,
     * so if two devices share an address either id may come back. Non-positive addresses return
     * null without scanning.
     */
    public String getDevIdWithElementAddr(int amsAddr) {
        if (amsAddr <= 0) return null;

        Collection<DeviceInfoHull> devices = deviceInfoMap.values();
        for (DeviceInfo device : devices) {
            if (device.getBleMeshInfo().getElementAddr() == amsAddr) {
                return device.getDevId();
            }
        }

        uSDKLogger.d("getDevIdWithElementAddr<%d> fail!", amsAddr);
        return null;
    }

    /**
     * Not read-only: an unknown non-empty id creates and stores a fresh entry with reference 0.
     */
    public DeviceInfo getDevice(String deviceId) {

        if (TextUtils.isEmpty(deviceId)) {
            uSDKLogger.e("try to get device with empty device id=%s", deviceId);
            return null;
        }

        return getOrRetainDevice(deviceId, false);

    }

    /**
     * Releasing an unknown id logs and still returns true. Otherwise the count drops by one with
     * no lower bound, so more releases than retains leave it negative.
     */
    public synchronized boolean releaseDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            uSDKLogger.e("try to release device with empty device id=%s", deviceId);
            return false;
        }
        DeviceInfoHull device = this.deviceInfoMap.get(deviceId);

        if (device == null) {
            uSDKLogger.e("try to release a non existent device info deviceId=%s%s", deviceId,
                    uSDKLogger.getLastStack(5), new Object[0]);
            return true;
        }

        device.release();

        if (!device.isSurvivor()) {
            device = this.deviceInfoMap.remove(deviceId);
            device.monitor.clearMonitors();
        }

        uSDKLogger.d("map size : %d release device id : %s reference : %d%s",
                this.deviceInfoMap.size(), deviceId, device.reference, uSDKLogger.getLastStack(5));

        return true;
    }

    /**
     * Returns null only for an empty id; any other id yields a hull whose count has just been
     * raised by one.
     */
    public DeviceInfo retainDevice(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            uSDKLogger.e("try to retain device with empty device id=%s", deviceId);
            return null;
        }
        DeviceInfo deviceInfo = getOrRetainDevice(deviceId, true);

        if (deviceInfo == null) {
            uSDKLogger.e("try to retain a device but fail!! deviceId=%s%s", deviceId,
                    uSDKLogger.getLastStack(5), new Object[0]);
        }

        if (deviceInfo instanceof DeviceInfoHull) {
            uSDKLogger.d("map size : %d retain device id : %s reference : %d%s",
                    this.deviceInfoMap.size(), deviceId, ((DeviceInfoHull) deviceInfo).reference,
                    uSDKLogger.getLastStack(5));
        }
        return deviceInfo;
    }

    public class DeviceInfoHull extends DeviceInfo {

        int reference = 0;

        DeviceInfoHull() {
            super();
        }

        @Override
        public boolean equals(Object o) {
            // DeviceInfo does not override equals, so super.equals is Object identity and this
            // returns true only for the same instance.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            DeviceInfoHull that = (DeviceInfoHull) o;
            return reference == that.reference;
        }

        @Override
        public int hashCode() {
            // The hash code is the reference count, so it changes with every retain or release.
            return this.reference;
        }

        // Device infos are kept in the map regardless of the reference count
        synchronized boolean isSurvivor() {
            return true;
        }

        protected synchronized void release() {
            this.reference--;
        }

        synchronized void retain() {
            this.reference++;
        }
    }

    static final class InstanceHolder {
        private static DeviceInfoManager instance = new DeviceInfoManager();
    }
}
