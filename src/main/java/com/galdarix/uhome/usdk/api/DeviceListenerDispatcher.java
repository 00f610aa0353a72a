/*
 * Fans out each device callback first to the single app listener set through setAppListener, then
 * to each DeviceListener added with addListener, in insertion order. Each override reads the app
 * listener into a local variable once, so a concurrent setAppListener cannot swap it between the
 * null check and the call. Callbacks outside the base listener interface (raw or decoded resource
 * data, FOTA status, BLE data, fault information) reach the app listener only when it also
 * implements the wider type. Otherwise a debug line is logged, and the added listeners still
 * receive every callback.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.api.FOTAStatusInfo;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceListenerWithResource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceListenerDispatcher extends DeviceListener {

    /**
     * Package-visible and not volatile, so every dispatch method reads it through a local copy.
     * When it is null, a callback only logs and then goes to the added listeners.
     */
    IuSDKDeviceListener appListener;
    public void setAppListener(IuSDKDeviceListener appListener) { this.appListener = appListener; }
    public IuSDKDeviceListener getAppListener() { return appListener; }

    /**
     * Copy-on-write, so each dispatch loop walks a snapshot. A listener that adds or removes
     * listeners from inside a callback causes no ConcurrentModificationException, and its change
     * applies from the next event.
     */
    private final CopyOnWriteArrayList<DeviceListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Duplicates are detected with equals. Adding the same object twice keeps one entry, so it
     * gets one notification per event, and the second call only logs.
     */
    public void addListener(DeviceListener listener) {
        // 同一监听对象只添加一次
        if (!listeners.addIfAbsent(listener)) {
            uSDKLogger.d("The same object is added only once");
        }
    }

    public void removeListener(DeviceListener listener) {
        // Removes the first equal entry. Removing a listener that was never added changes nothing.
        listeners.remove(listener);
    }

    public boolean containsListener(DeviceListener listener) {
        return listeners.contains(listener);
    }

    public int getListenerCount() {
        return listeners.size();
    }

    @Override
    public void onDeviceEvent(uSDKDevice device, List<uSDKDeviceEvent> events) {
        // The local copy keeps the null check and the call on the same reference even if the field
        // is reset concurrently.
        IuSDKDeviceListener appListener = this.appListener;
        if (appListener != null) { appListener.onDeviceEvent(device, events); }
        else { uSDKLogger.d("device<%s> notify to appSet fail", device == null ? "" : device.getDeviceId()); }
        // A null device is logged with an empty id, but it is still passed to the listeners as
        // null.
        uSDKLogger.d("device<%s> notify onDeviceEvent to appAdd listSize %d", device == null ? "" : device.getDeviceId(), listeners.size());
        // Added listeners run after the app listener. An exception thrown by one of them stops the
        // rest of the loop and propagates to the caller.
        for (DeviceListener listener : listeners) {
            listener.onDeviceEvent(device, events);
        }
    }

    @Override
    public void onDeviceAlarm(uSDKDevice device, List<uSDKDeviceAlarm> events) {
        IuSDKDeviceListener appListener = this.appListener;
        if (appListener != null) { appListener.onDeviceAlarm(device, events); }
        else { uSDKLogger.d("device<%s> notify to appSet fail", device == null ? "" : device.getDeviceId()); }
        uSDKLogger.d("device<%s> notify onDeviceAlarm to appAdd listSize %d", device == null ? "" : device.getDeviceId(), listeners.size());
        for (DeviceListener listener : listeners) {
            listener.onDeviceAlarm(device, events);
        }
    }

    @Override
    public void onDeviceAttributeChange(uSDKDevice device, List<uSDKDeviceAttribute> events) {
        IuSDKDeviceListener appListener = this.appListener;
        if (appListener != null) { appListener.onDeviceAttributeChange(device, events); }
        else { uSDKLogger.d("device<%s> notify to appSet fail", device == null ? "" : device.getDeviceId()); }
        uSDKLogger.d("device<%s> notify onDeviceAttributeChange to appAdd listSize %d", device == null ? "" : device.getDeviceId(), listeners.size());
        for (DeviceListener listener : listeners) {
            listener.onDeviceAttributeChange(device, events);
        }
    }

    @Override
    public void onDeviceOnlineStatusChange(uSDKDevice device, uSDKDeviceStatusConst status, int errorCode) {
        IuSDKDeviceListener appListener = this.appListener;
        if (appListener != null) { appListener.onDeviceOnlineStatusChange(device, status, errorCode); }
        else { uSDKLogger.d("device<%s> notify to appSet fail", device == null ? "" : device.getDeviceId()); }
        uSDKLogger.d("device<%s> notify onDeviceOnlineStatusChange to appAdd listSize %d", device == null ? "" : device.getDeviceId(), listeners.size());
        for (DeviceListener listener : listeners) {
            listener.onDeviceOnlineStatusChange(device, status, errorCode);
        }
    }

    @Override
    public void onDeviceBaseInfoChange(uSDKDevice device) {
        IuSDKDeviceListener appListener = this.appListener;
        if (appListener != null) { appListener.onDeviceBaseInfoChange(device); }
        else { uSDKLogger.d("device<%s> notify to appSet fail", device == null ? "" : device.getDeviceId()); }
        uSDKLogger.d("device<%s> notify onDeviceBaseInfoChange to appAdd listSize %d", device == null ? "" : device.getDeviceId(), listeners.size());
        for (DeviceListener listener : listeners) {
            listener.onDeviceBaseInfoChange(device);
        }
    }

    @Override
    public void onSubDeviceListChange(uSDKDevice device, ArrayList<uSDKDevice> subDeviceList) {
        IuSDKDeviceListener appListener = this.appListener;
        if (appListener != null) { appListener.onSubDeviceListChange(device, subDeviceList); }
        else { uSDKLogger.d("device<%s> notify to appSet fail", device == null ? "" : device.getDeviceId()); }
        uSDKLogger.d("device<%s> notify onSubDeviceListChange to appAdd listSize %d", device == null ? "" : device.getDeviceId(), listeners.size());
        for (DeviceListener listener : listeners) {
            listener.onSubDeviceListChange(device, subDeviceList);
        }
    }

    @Override
    public void onReceive(uSDKDevice device, String tag, byte[] data) {
        IuSDKDeviceListener appListener = this.appListener;
        // Raw resource data exists only on IuSDKDeviceListenerWithResource. An app listener that
        // implements just IuSDKDeviceListener therefore takes the logging branch, even when it is
        // non-null.
        if(appListener != null && appListener instanceof IuSDKDeviceListenerWithResource) {
            ((IuSDKDeviceListenerWithResource) appListener).onReceive(device, tag, data);
        }
        else { uSDKLogger.d("device<%s> notify to appSet fail", device == null ? "" : device.getDeviceId()); }
        uSDKLogger.d("device<%s> notify onReceive to appAdd listSize %d", device == null ? "" : device.getDeviceId(), listeners.size());
        for (DeviceListener listener : listeners) {
            listener.onReceive(device, tag, data);
        }
    }

    @Override
    public void onBoardFOTAStatusChange(uSDKDevice device, FOTAStatusInfo fotaStatusInfo) {
        IuSDKDeviceListener appListener = this.appListener;
        // FOTA status reaches the app listener only when that object is also a DeviceListener
        // subclass. Otherwise it is logged as a failed app notification.
        if (appListener != null && appListener instanceof DeviceListener) {
            ((DeviceListener) appListener).onBoardFOTAStatusChange(device, fotaStatusInfo);
        }
        else { uSDKLogger.d("device<%s> notify to appSet fail", device == null ? "" : device.getDeviceId()); }
        uSDKLogger.d("device<%s> notify onBoardFOTAStatusChange to appAdd listSize %d", device == null ? "" : device.getDeviceId(), listeners.size());
        for (DeviceListener listener : listeners) {
            listener.onBoardFOTAStatusChange(device, fotaStatusInfo);
        }
    }

    @Override
    public void onBLERealTimeData(uSDKDevice device, byte[] data) {
        IuSDKDeviceListener appListener = this.appListener;
        // BLE real-time data follows the same rule as FOTA status: the app listener must extend
        // DeviceListener to receive it.
        if (appListener != null && appListener instanceof DeviceListener) {
            ((DeviceListener) appListener).onBLERealTimeData(device, data);
        }
        else { uSDKLogger.d("device<%s> notify to appSet fail", device == null ? "" : device.getDeviceId()); }
        uSDKLogger.d("device<%s> notify onBLERealTimeData to appAdd listSize %d", device == null ? "" : device.getDeviceId(), listeners.size());
        for (DeviceListener listener : listeners) {
            listener.onBLERealTimeData(device, data);
        }
    }

    @Override
    public void onBLEHistoryData(uSDKDevice device, int index, int total, byte[] data) {
        IuSDKDeviceListener appListener = this.appListener;
        // History chunks are forwarded with index and total unchanged. The dispatcher does no
        // buffering or reassembly across chunks.
        if (appListener != null && appListener instanceof DeviceListener) {
            ((DeviceListener) appListener).onBLEHistoryData(device, index, total, data);
        }
        else { uSDKLogger.d("device<%s> notify to appSet fail", device == null ? "" : device.getDeviceId()); }
        uSDKLogger.d("device<%s> notify onBLEHistoryData to appAdd listSize %d", device == null ? "" : device.getDeviceId(), listeners.size());
        for (DeviceListener listener : listeners) {
            listener.onBLEHistoryData(device, index, total, data);
        }
    }

    @Override
    public void onReceiveDecodeResource(uSDKDevice device, String tag, String data) {
        IuSDKDeviceListener appListener = this.appListener;
        // Decoded resource strings use the same IuSDKDeviceListenerWithResource check as raw
        // resource data.
        if(appListener != null && appListener instanceof IuSDKDeviceListenerWithResource) {
            ((IuSDKDeviceListenerWithResource) appListener).onReceiveDecodeResource(device, tag, data);
        }
        else { uSDKLogger.d("device<%s> notify to appSet fail", device == null ? "" : device.getDeviceId()); }
        uSDKLogger.d("device<%s> notify onReceiveDecodeResource to appAdd listSize %d", device == null ? "" : device.getDeviceId(), listeners.size());
        for (DeviceListener listener : listeners) {
            listener.onReceiveDecodeResource(device, tag, data);
        }
    }

    @Override
    public void onUpdateFaultInformation(uSDKFaultInformation faultInformation) {
        IuSDKDeviceListener appListener = this.appListener;
        // Fault information carries no device, so the fallback log prints an empty device id and
        // the list-size log omits the id.
        if (appListener != null && appListener instanceof DeviceListener) {
            ((DeviceListener) appListener).onUpdateFaultInformation(faultInformation);
        }
        else { uSDKLogger.d("device<%s> notify to appSet fail", ""); }
        uSDKLogger.d("notify onUpdateFaultInformation to appAdd listSize %d", listeners.size());
        for (DeviceListener listener : listeners) {
            listener.onUpdateFaultInformation(faultInformation);
        }
    }

}
