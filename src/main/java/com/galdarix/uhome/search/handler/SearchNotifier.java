/*
 * Singleton fan-out point for search events. A handler calls a public dispatch method, which wraps
 * the arguments in a lambda handed to the inherited dispatchToThread; the matching private notify
 * method then calls the same callback on each registered listener in registration order. Listeners
 * live in a copy-on-write list, so one can be added while a notify loop is running without
 * disturbing that loop. The list is private and this class has no removal method, so a listener
 * stays registered for the life of the singleton.
 */
package com.galdarix.uhome.search.handler;

import com.galdarix.uhome.search.service.entity.ConfigDevInfoDto;
import com.galdarix.uhome.search.service.entity.DeviceBleAdvUnbound;
import com.galdarix.uhome.search.service.entity.DeviceBleEvent;
import com.galdarix.uhome.search.service.entity.UnconnDevDto;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.handler.NotifierHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SearchNotifier extends NotifierHandler {

    /**
     * Iteration runs over a snapshot, so a listener added during a dispatch is first called on the
     * next event. Duplicates are kept, so adding the same listener twice makes it receive each
     * event twice.
     */
    private final List<SearchListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * guarantees it is created only once even when the first calls are concurrent.
     */
    private static class InstanceHolder {

        private static final SearchNotifier INSTANCE = new SearchNotifier();

    }

    public static SearchNotifier getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * The private constructor leaves getInstance as the only way to obtain the notifier.
     */
    private SearchNotifier() {

    }

    /**
     * Null listeners are ignored, which lets the notify loops call each listener without a null
     * check.
     */
    public void addListener(SearchListener listener) {
        if (null != listener) {
            listeners.add(listener);
        }
    }

    /**
     * The lambda captures the DeviceInfo reference, so listeners receive the same object that
     * DeviceInfoManager returned to DeviceUpdateHandler.
     */
    public void dispatchDeviceInfo(final String module, final DeviceInfo info) {
        dispatchToThread(() -> {
            notifyDeviceInfo(module, info);
        });
    }

    private void notifyDeviceInfo(final String module, final DeviceInfo info) {
        for (SearchListener listener : listeners) {
            listener.onDeviceInfoUpdated(module, info);
        }
    }

    /**
     * reason is passed through unchanged. The shown callers use 6 for BLE configurable devices, 0
     * for v-bind devices and the notify's own reason for non-v_bind deletes.
     */
    public void dispatchDeviceTriggered(final String module, final String id, int reason) {
        dispatchToThread(() -> {
            notifyDeviceTriggered(module, id, reason);
        });
    }

    private void notifyDeviceTriggered(final String module, final String id, int reason) {
        for (SearchListener listener : listeners) {
            listener.onDeviceTriggered(module, id, reason);
        }
    }

    public void dispatchDeviceNetwork(final String devId, final int seed, final String uplusId, final int securityVer, final int configMode) {
        dispatchToThread(() -> {
            notifyDeviceNetwork(devId, seed, uplusId, securityVer, configMode);
        });
    }

    private void notifyDeviceNetwork(final String devId, final int seed, final String uplusId, final int securityVer, final int configMode) {
        for (SearchListener listener : listeners) {
            listener.onDeviceNetwork(devId, seed, uplusId, securityVer, configMode);
        }
    }

    public void dispatchDeviceFound(final ConfigDevInfoDto info) {
        dispatchToThread(() -> {
            notifyDeviceFound(info);
        });
    }

    private void notifyDeviceFound(final ConfigDevInfoDto info) {
        for (SearchListener listener : listeners) {
            listener.onDeviceFound(info);
        }
    }

    public void dispatchDeviceStatus(final String id, final int newStatus) {
        dispatchToThread(() -> {
            notifyDeviceStatus(id, newStatus);
        });
    }

    private void notifyDeviceStatus(final String id, final int newStatus) {
        for (SearchListener listener : listeners) {
            listener.onDeviceStatus(id, newStatus);
        }
    }

    /**
     * verificationMethod and onLineVersion are not declared final, but they are never reassigned,
     * so the lambda can still capture them.
     */
    public void dispatchVBindDevice(final String module, final String devId, final String uplusId, final String ipv4hostAddress, final int port, final String name, final String productCode, int verificationMethod, String onLineVersion, final int devState) {
        dispatchToThread(() -> {
            notifyVBindDevice(module, devId, uplusId, ipv4hostAddress, port, name , productCode, verificationMethod, onLineVersion, devState);
        });
    }

    private void notifyVBindDevice(final String module, final String devId, final String uplusId, final String ipv4hostAddress, final int port, final String name, final String productCode, int verificationMethod, String onLineVersion, final int devState) {
        for (SearchListener listener : listeners) {
            listener.onVBindDevice(module, devId, uplusId, ipv4hostAddress, port, name, productCode, verificationMethod, onLineVersion, devState);
        }
    }

    /**
     * DeviceUpdateHandler passes reason 0 after every successful device-info update;
     * DeviceDeleteHandler passes the reason from the notify.
     */
    public void dispatchDeviceDeleted(final String devId, final int reason) {
        dispatchToThread(() -> {
            notifyDeviceDeleted(devId, reason);
        });
    }

    private void notifyDeviceDeleted(final String devId, final int reason) {
        for (SearchListener listener : listeners) {
            listener.onDeviceDeleted(devId, reason);
        }
    }

    public void dispatchBleEvent(final DeviceBleEvent bleEvent) {
        dispatchToThread(() -> {
            notifyBleEvent(bleEvent);
        });
    }

    private void notifyBleEvent(final DeviceBleEvent bleEvent) {
        for (SearchListener listener : listeners) {
            listener.onBleEvent(bleEvent);
        }
    }

    /**
     * UnconnectedDevSearchHandler always supplies a DTO whose infos list is not null.
     */
    public void dispatchUnconnectedDev(final UnconnDevDto unconnectedDev) {
        dispatchToThread(() -> {
            notifyUnconnectedDev(unconnectedDev);
        });
    }

    private void notifyUnconnectedDev(final UnconnDevDto unconnectedDev) {
        for (SearchListener listener : listeners) {
            listener.onUnconnectedDevFound(unconnectedDev);
        }
    }

    public void dispatchBleAdvUnbound(final DeviceBleAdvUnbound device) {
        dispatchToThread(() -> {
            notifyBleAdvUnbound(device);
        });
    }

    private void notifyBleAdvUnbound(final DeviceBleAdvUnbound device) {
        for (SearchListener listener : listeners) {
            listener.onBleAdvUnbound(device);
        }
    }

}
