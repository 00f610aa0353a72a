/*
 * Fans SDK-wide cloud and device events out to every registered CloudDeviceListener from a lazily
 * created singleton. The listener list is copy-on-write, so a notify loop walks a snapshot, and
 * listeners may be added or removed from other threads, or from inside a callback, without
 * disturbing a delivery in progress. Each notify method calls listeners in registration order on
 * the caller's thread; device add and remove lists are first narrowed to the device types
 * uSDKDeviceManager is interested in, and several notifications are dropped when their list is
 * empty. destroy signals onDestroy and then empties the list.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.api.interfaces.CloudDeviceListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkEventBroadcaster {

    /**
     * Duplicates are kept: a listener added twice receives each event twice, and one
     * removeListener call drops only one of its entries.
     */
    private List<CloudDeviceListener> listeners = new CopyOnWriteArrayList<>();

    private SdkEventBroadcaster(){}

    private static class InstanceHolder{
        final static SdkEventBroadcaster INSTANCE = new SdkEventBroadcaster();
    }

    /**
     * Null listeners are skipped so notify loops never call through a null entry.
     */
    protected void addListener(CloudDeviceListener listener){
        if (listener != null) {
            listeners.add(listener);
        }
    }

    protected void removeListener(CloudDeviceListener listener){
        listeners.remove(listener);
    }

    public static SdkEventBroadcaster getInstance(){
        return InstanceHolder.INSTANCE;
    }

    /**
     * The data list reaches listeners as is, with no null or empty check, unlike the sub-device
     * and base-info paths.
     */
    public void notifyDeviceEvent(uSDKDevice iDevice, List<uSDKDeviceEvent> dataList) {
        for (CloudDeviceListener listener : listeners){
            listener.onDeviceEvent(iDevice, dataList);
        }
    }

    public void notifyDeviceAlarm(uSDKDevice iDevice, List<uSDKDeviceAlarm> dataList){
        for (CloudDeviceListener listener : listeners){
            listener.onDeviceAlarm(iDevice, dataList);
        }
    }

    public void notifyDeviceAttribute(uSDKDevice iDevice, List<uSDKDeviceAttribute> dataList){
        for (CloudDeviceListener listener : listeners){
            listener.onDeviceAttributeChange(iDevice, dataList);
        }
    }

    public void notifyDeviceOnlineStatus(uSDKDevice iDevice, uSDKDeviceStatusConst status, int cause) {
        for (CloudDeviceListener listener : listeners){
            listener.onDeviceOnlineChange(iDevice, status, cause);
        }
    }

    //notify device reported a new sub dev list
    protected void notifySubDeviceListChange(uSDKDevice iDevice, ArrayList<uSDKDevice> subDevices) {
        // Null or empty sub-device lists are dropped before logging, so listeners only hear of a
        // non-empty list.
        if (subDevices == null || subDevices.isEmpty()){
            return;
        }
        uSDKLogger.i("notifySubDevListChange---"+subDevices.size());
        for (CloudDeviceListener listener : listeners){
            listener.onSubDevicesChange(iDevice, subDevices);
        }
    }

    public void notifyDevicesAdd(ArrayList<uSDKDevice> devices) {
        ArrayList<uSDKDeviceTypeConst> interestedDeviceTypes = uSDKDeviceManager.getSingleInstance().getInterestedDeviceTypes();
        // Example: if only one of three added devices has an interested type, listeners get a
        // one-element list; if none match, or the filter returns null, nothing is sent and an
        // error is logged.
        ArrayList<uSDKDevice> tempAddDevice = DeviceUtil.filterByType(devices, interestedDeviceTypes);
        if (null == tempAddDevice || tempAddDevice.isEmpty()){
            uSDKLogger.e("try to notify device add,but no suitable devices for %s", interestedDeviceTypes);
            return;
        }
        for (CloudDeviceListener listener : listeners){
            listener.onDevicesAdded(tempAddDevice);
        }
    }

    public void notifyDevicesRemove(ArrayList<uSDKDevice> devices, uSDKDeviceTypeConst... types) {
        ArrayList<uSDKDeviceTypeConst> interestedDeviceTypes = uSDKDeviceManager.getSingleInstance().getInterestedDeviceTypes();
        // Filtered the same way as notifyDevicesAdd, so devices outside the interested types are
        // never reported as removed.
        ArrayList<uSDKDevice> tempRemoveDevice = DeviceUtil.filterByType(devices, interestedDeviceTypes);
        if (null == tempRemoveDevice || tempRemoveDevice.isEmpty()){
            uSDKLogger.e("try to notify device remove,but no suitable devices for %s", interestedDeviceTypes);
            return;
        }
        for (CloudDeviceListener listener : listeners){
            listener.onDevicesRemoved(tempRemoveDevice);
        }
    }

    public void notifyDeviceBaseInfoChange(List<uSDKDevice> devices) {
        if (devices == null || devices.isEmpty()){
            uSDKLogger.e("try to notify device base info change,but device list is:%s ", devices);
            return;
        }
        for (CloudDeviceListener listener : listeners){
            listener.onDevicesUpdated(devices);
        }
    }

    public void notifyDeviceBind(String devId, String retSet) {
        for (CloudDeviceListener listener : listeners){
            listener.onDeviceBind(devId, retSet);
        }
    }

    public void notifyDeviceUnbind(String devId, String retSet) {
        for (CloudDeviceListener listener : listeners){
            listener.onDeviceUnbind(devId, retSet);
        }
    }

    public void notifySessionException(String token) {
        for (CloudDeviceListener listener : listeners){
            listener.onSessionException(token);
        }
    }

    public void notifyBusinessMessage(String message) {
        for (CloudDeviceListener listener : listeners){
            listener.onBusinessMessage(message);
        }
    }

    public void notifyCloudConnectionState(uSDKCloudConnectionState state) {
        for (CloudDeviceListener listener : listeners){
            listener.onConnectionStateChange(state);
        }
    }

    /**
     * Signals teardown through onDestroy before clearing, so no later notify reaches anyone
     * until listeners are added again.
     */
    public void destroy() {
        for (CloudDeviceListener listener : listeners){
            listener.onDestroy();
        }
        // Clearing after the loop lets each listener get onDestroy first; a listener added while
        // the loop runs is not in its snapshot, so it misses onDestroy yet is still removed here.
        listeners.clear();
    }
}
