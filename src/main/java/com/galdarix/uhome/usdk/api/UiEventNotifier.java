/*
 * Acts as a CloudDeviceListener that moves every event onto the UI thread: each callback only
 * posts a lambda through UIPoster, and the matching static dispatch method runs later on that
 * thread. Per-device events (event, alarm, attribute, online status, base info, sub-device list)
 * go to the device's overall DeviceListenerDispatcher, while device add, remove, bind, unbind and
 * cloud state go to uSDKDeviceManager's listeners. Target listeners are looked up when the post
 * runs, not when the event arrives, so a listener registered in between still receives it.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.uhome.usdk.api.interfaces.CloudDeviceListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKDeviceManagerListener;
import com.galdarix.uhome.usdk.api.interfaces.IuSDKManagerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no state of its own; every callback posts through the shared UIPoster singleton, so
 * separate instances use the same poster.
 */
public class UiEventNotifier implements CloudDeviceListener {

    @Override
    public void onDeviceEvent(final uSDKDevice iDevice, final List<uSDKDeviceEvent> eventList) {
        // Only the device and list references are captured; the list is read later on the UI
        // thread, so changes made to it after posting are what listeners see.
        UIPoster.getInstance().post(() -> dispatchDeviceEvent(iDevice, eventList));
    }

    /**
     * An event for a device with no dispatcher is logged and discarded, not queued, so events
     * arriving before registration are lost.
     */
    private static void dispatchDeviceEvent(uSDKDevice iDevice, List eventList) {
        DeviceListenerDispatcher dispatcher = iDevice.getOverAllListener();
        if (null != dispatcher){
            uSDKLogger.d("notify device<%s> event msg to listener:%s", iDevice.getDeviceId(), dispatcher.getClass().toString());
            dispatcher.onDeviceEvent(iDevice, eventList);
        }else{
            uSDKLogger.w("device <%s-%s> listener not register, so give up this event msg", iDevice.getDeviceId(), iDevice.getSubDeviceId());
        }
    }

    @Override
    public void onDeviceAlarm(final uSDKDevice iDevice, final List<uSDKDeviceAlarm> alarmList) {
        UIPoster.getInstance().post(() -> dispatchDeviceAlarm(iDevice, alarmList));
    }

    /**
     * Alarm lists follow the same rule as events: without a dispatcher on the device they are
     * logged and discarded.
     */
    private static void dispatchDeviceAlarm(uSDKDevice iDevice, List alarmList) {
        DeviceListenerDispatcher dispatcher = iDevice.getOverAllListener();
        if (null != dispatcher){
            uSDKLogger.d("notify device<%s> alarm msg to listener:%s", iDevice.getDeviceId(), dispatcher.getClass().toString());
            dispatcher.onDeviceAlarm(iDevice, alarmList);
        }else{
            uSDKLogger.w("device <%s-%s> listener not register, so give up this alarm msg", iDevice.getDeviceId(), iDevice.getSubDeviceId());
        }
    }

    @Override
    public void onDeviceAttributeChange(final uSDKDevice iDevice, final List<uSDKDeviceAttribute> attributeList) {
        UIPoster.getInstance().post(() -> dispatchDeviceAttribute(iDevice, attributeList));
    }

    private static void dispatchDeviceAttribute(uSDKDevice iDevice, List attributeList) {
        DeviceListenerDispatcher dispatcher = iDevice.getOverAllListener();
        if (null != dispatcher){
            uSDKLogger.d("notify device<%s> attr msg<%s> to listener:%s", iDevice.getDeviceId(), attributeList, dispatcher.getClass().toString());
            dispatcher.onDeviceAttributeChange(iDevice, attributeList);
        }else{
            uSDKLogger.w("device <%s-%s> listener not register, so give up this device attr change msg", iDevice.getDeviceId(), iDevice.getSubDeviceId());
        }
    }

    @Override
    public void onDeviceOnlineChange(final uSDKDevice iDevice, final uSDKDeviceStatusConst status, final int cause) {
        UIPoster.getInstance().post(() -> dispatchOnlineStatus(iDevice, status, cause));
    }

    /**
     * Status and the numeric cause pass through unchanged; a device without a dispatcher is logged
     * by its full toString and the change is lost.
     */
    private static void dispatchOnlineStatus(uSDKDevice iDevice, uSDKDeviceStatusConst status, int cause) {
        DeviceListenerDispatcher dispatcher = iDevice.getOverAllListener();
        if (null != dispatcher) {
            uSDKLogger.d("notify device<%s> online status change<%s-%s> msg to listener:%s", iDevice.getDeviceId(), status, iDevice.getNetType(), dispatcher.getClass().toString());
            dispatcher.onDeviceOnlineStatusChange(iDevice, status, cause);
        }else {
            uSDKLogger.w("device <%s> listener not register, so give up this device online status change msg", iDevice.toString());
        }
    }

    @Override
    public void onDevicesAdded(final List<uSDKDevice> devList) {
        UIPoster.getInstance().post(() -> dispatchDevicesAdd(devList));
    }

    /**
     * Listeners are fetched from uSDKDeviceManager at dispatch time; an empty list just logs a
     * warning, otherwise each listener gets the same list in the order the manager returns them.
     */
    private static void dispatchDevicesAdd(List devList) {
        List<IuSDKDeviceManagerListener> deviceManagerListeners = uSDKDeviceManager.getSingleInstance().getDeviceManagerListeners();
        if (deviceManagerListeners.isEmpty()) {
            uSDKLogger.w("notify devices add, but listener list empty!");
            return;
        }
        for (IuSDKDeviceManagerListener listener : deviceManagerListeners) {
            uSDKLogger.d("DeviceManagerListener(%s) notify devices add message %s", listener, devList);
            listener.onDevicesAdd(devList);
        }
    }

    @Override
    public void onDevicesRemoved(final List<uSDKDevice> devList) {
        UIPoster.getInstance().post(() -> dispatchDevicesRemove(devList));
    }

    /**
     * Mirrors dispatchDevicesAdd, calling onDevicesRemove on each manager listener.
     */
    private static void dispatchDevicesRemove(List devList) {
        List<IuSDKDeviceManagerListener> deviceManagerListeners = uSDKDeviceManager.getSingleInstance().getDeviceManagerListeners();
        if (deviceManagerListeners.isEmpty()) {
            uSDKLogger.w("notify devices remove, but listener list empty!", devList);
            return;
        }
        for (IuSDKDeviceManagerListener listener : deviceManagerListeners) {
            uSDKLogger.d("DeviceManagerListener(%s) notify devices remove message %s", listener, devList);
            listener.onDevicesRemove(devList);
        }
    }

    @Override
    public void onDeviceBind(final String devId, final String result) {
        // Only the device id is dispatched; the result string from the broadcaster is dropped
        // before posting.
        UIPoster.getInstance().post(() -> dispatchDeviceBind(devId));
    }

    private static void dispatchDeviceBind(String devId) {
        List<IuSDKDeviceManagerListener> deviceManagerListeners = uSDKDeviceManager.getSingleInstance().getDeviceManagerListeners();
        if (deviceManagerListeners.isEmpty()) {
            uSDKLogger.w("notify device binded message %s, but listeners is empty!", devId);
            return;
        }
        for (IuSDKDeviceManagerListener listener : deviceManagerListeners) {
            uSDKLogger.d("DeviceManagerListener(%s) notify device binded message, devId is : %s", listener, devId);
            listener.onDeviceBind(devId);
        }
    }

    @Override
    public void onDeviceUnbind(final String devId, final String result) {
        // As with bind, the result string never reaches listeners, which receive onDeviceUnBind
        // with the id alone.
        UIPoster.getInstance().post(() -> dispatchDeviceUnbind(devId));
    }

    private static void dispatchDeviceUnbind(String devId) {
        List<IuSDKDeviceManagerListener> deviceManagerListeners = uSDKDeviceManager.getSingleInstance().getDeviceManagerListeners();
        if (deviceManagerListeners.isEmpty()) {
            uSDKLogger.w("notify device unbinded message %s, but listeners is empty!", devId);
            return;
        }
        for (IuSDKDeviceManagerListener listener : deviceManagerListeners) {
            uSDKLogger.d("DeviceManagerListener(%s) notify device unbinded message, devId is : %s", listener, devId);
            listener.onDeviceUnBind(devId);
        }
    }

    @Override
    public void onSessionException(final String token) {
        // It goes to uSDKManager's listeners, not the device manager's.
        UIPoster.getInstance().post(() -> dispatchSessionException(token));
    }

    /**
     * Looks up uSDKManager listeners at dispatch time; with none registered the token is only
     * logged.
     */
    private static void dispatchSessionException(String token) {
        List<IuSDKManagerListener> managerListeners = uSDKManager.getSingleInstance().getManagerListeners();
        if (managerListeners.isEmpty()) {
            uSDKLogger.w("notify session exception message %s, but listeners is empty!", token);
            return;
        }
        for (IuSDKManagerListener listener : managerListeners) {
            uSDKLogger.d("SDKManagerListener(%s) notify session exception message, token is: %s", listener, token);
            listener.onSessionException(token);
        }
    }

    @Override
    public void onBusinessMessage(final String message) {
        // This carries a business message for uSDKManager's listeners.
        UIPoster.getInstance().post(() -> dispatchBusinessMessage(message));
    }

    /**
     * Like session exceptions, a business message is dropped with a warning when uSDKManager has
     * no listeners.
     */
    private static void dispatchBusinessMessage(String message) {
        List<IuSDKManagerListener> managerListeners = uSDKManager.getSingleInstance().getManagerListeners();
        if (managerListeners.isEmpty()) {
            uSDKLogger.w("notify business message,message is: %s, but listeners is empty!", message);
            return;
        }
        for (IuSDKManagerListener listener : managerListeners) {
            uSDKLogger.d("SDKManagerListener(%s) notify business message,message is: %s", listener, message);
            listener.onBusinessMessage(message);
        }
    }

    @Override
    public void onConnectionStateChange(final uSDKCloudConnectionState state) {
        UIPoster.getInstance().post(() -> dispatchCloudConnectionState(state));
    }

    /**
     * Cloud connection state goes to the device manager's listeners, the same set that receives
     * device add and remove.
     */
    private static void dispatchCloudConnectionState(uSDKCloudConnectionState state) {
        List<IuSDKDeviceManagerListener> deviceManagerListeners = uSDKDeviceManager.getSingleInstance().getDeviceManagerListeners();
        if (deviceManagerListeners.isEmpty()) {
            uSDKLogger.w("notify cloud state is %s, but listeners is empty!", state);
            return;
        }
        for (IuSDKDeviceManagerListener listener : deviceManagerListeners) {
            uSDKLogger.d("DeviceManagerListener(%s) notify cloud state is : %s", listener, state);
            listener.onCloudConnectionStateChange(state);
        }
    }

    /**
     * clear all pending ui thread event posts
     */
    @Override
    public void onDestroy() {
        // Only UIPoster is torn down here; no listener list is cleared by this class.
        UIPoster.getInstance().destroy();
    }

    @Override
    public void onDevicesUpdated(final List<uSDKDevice> devList) {
        // Base-info updates are routed per device rather than to the manager listeners.
        UIPoster.getInstance().post(() -> dispatchBaseInfoChange(devList));
    }

    /**
     * Each device is checked on its own: one without a dispatcher is skipped with a warning while
     * the rest of the list is still notified. The raw list is cast to uSDKDevice elements, so any
     * other element type throws ClassCastException partway through the loop.
     */
    private static void dispatchBaseInfoChange(List devList) {
        for (uSDKDevice device : (List<uSDKDevice>)devList){
            if (device.getOverAllListener() != null) {
                uSDKLogger.d("notify base info changes ,device is:"+device.toString());
                device.getOverAllListener().onDeviceBaseInfoChange(device);
            }else{
                uSDKLogger.w("device <%s> listener not register, so give up this device base info msg", device.getDeviceId());
            }
        }
    }

    @Override
    public void onSubDevicesChange(final uSDKDevice iDevice, final ArrayList<uSDKDevice> iDevices) {
        UIPoster.getInstance().post(() -> dispatchSubDeviceListChange(iDevice, iDevices));
    }

    /**
     * The whole sub-device list goes to the parent device's dispatcher; if the parent has none,
     * the change is logged and lost.
     */
    private static void dispatchSubDeviceListChange(uSDKDevice iDevice, ArrayList iDevices) {
        if (iDevice.getOverAllListener() != null){
            uSDKLogger.d("notify device sub dev list change,device is:"+iDevice.toString());
            iDevice.getOverAllListener().onSubDeviceListChange(iDevice, iDevices);
        }else{
            uSDKLogger.w("device <%s> listener not register, so give up this device sub dev list change.", iDevice.getDeviceId());
        }
    }

}
