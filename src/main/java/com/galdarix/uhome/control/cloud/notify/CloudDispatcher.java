/*
 * Keeps a list of CloudListener objects and gives each event to all of them in registration order.
 * Every public notify method wraps its arguments in a lambda and hands it to a thread helper
 * inherited from NotifierHandler; the matching private deliver method then loops over the list and
 * calls one listener method. Because the list is a CopyOnWriteArrayList, each loop walks a
 * snapshot, so adding or removing a listener during delivery neither throws nor changes the loop
 * already running.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.uhome.usdk.base.handler.NotifierHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Singleton that fans cloud events out to every registered CloudListener. Each notify method posts
 * through dispatchToMainThread, except notifyResourceData.
 */
public class CloudDispatcher extends NotifierHandler {

    /**
     * Shared by add, remove and every deliver loop, possibly from different threads; each write
     * copies the array, which suits few writes and many reads.
     */
    private List<CloudListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
     * initialization makes that happen once even under concurrent calls.
     */
    private static class SingletonHolder{
        private static CloudDispatcher INSTANCE = new CloudDispatcher();
    }

    public static CloudDispatcher getInstance() {
        return CloudDispatcher.SingletonHolder.INSTANCE;
    }

    /**
     * Private, so getInstance is the only way to reach the dispatcher.
     */
    private CloudDispatcher() {
    }

    /**
     * Null is ignored. Duplicates are not checked, so a listener added twice is called twice for
     * each event.
     */
    public void addListener(CloudListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Removes only the first entry equal to the argument; a listener added twice stays registered
     * once after one call.
     */
    public void removeListener(CloudListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Arguments are captured now and delivered by the posted lambda, so a caller must not rely on
     * listeners having run when this returns.
     */
    public void notifyCloudState(String state, int errNo) {
        dispatchToMainThread(() -> deliverCloudState(state, errNo));
    }

    private void deliverCloudState(String state, int errNo) {
        // If a listener throws, the loop ends and the listeners after it miss this event; the same
        // holds for every deliver method here.
        for (CloudListener listener : listeners) {
            listener.onCloudState(state, errNo);
        }
    }

    public void notifyBusinessMessage(String message) {
        dispatchToMainThread(() -> deliverBusinessMessage(message));
    }

    private void deliverBusinessMessage(String message) {
        for (CloudListener listener : listeners) {
            listener.onBusinessMessage(message);
        }
    }

    public void notifyTokenInvalid(String res) {
        dispatchToMainThread(() -> deliverTokenInvalid(res));
    }

    private void deliverTokenInvalid(String res) {
        for (CloudListener listener : listeners) {
            listener.onTokenInvalid(res);
        }
    }

    public void notifyDeviceUnbind(String token, String devId) {
        dispatchToMainThread(() -> deliverDeviceUnbind(token, devId));
    }

    private void deliverDeviceUnbind(String token, String devId) {
        for (CloudListener listener : listeners) {
            listener.onDeviceUnbind(token, devId);
        }
    }

    public void notifyTokenBound(String token, String devId, String typeId) {
        dispatchToMainThread(() -> deliverTokenBound(token, devId, typeId));
    }

    private void deliverTokenBound(String token, String devId, String typeId) {
        for (CloudListener listener : listeners) {
            listener.onTokenBound(token, devId, typeId);
        }
    }

    public void notifyCloudDeviceAdded(String devId, int online, String uplusId, int stateCode) {
        dispatchToMainThread(() -> deliverCloudDeviceAdded(devId, online, uplusId, stateCode));
    }

    private void deliverCloudDeviceAdded(String devId, int online, String uplusId, int stateCode) {
        for (CloudListener listener : listeners) {
            listener.onCloudDeviceAdded(devId, online, uplusId, stateCode);
        }
    }

    public void notifyMeshDeviceAdded(String devId, int elementAddr, boolean isGroup, String uplusId) {
        dispatchToMainThread(() -> deliverMeshDeviceAdded(devId, elementAddr, isGroup, uplusId));
    }

    private void deliverMeshDeviceAdded(String devId, int elementAddr, boolean isGroup, String uplusId) {
        for (CloudListener listener : listeners) {
            listener.onMeshDeviceAdded(devId, elementAddr, isGroup, uplusId);
        }
    }

    public void notifyDeviceDeleted(String deviceId, int errNo, int reason) {
        dispatchToMainThread(() -> deliverDeviceDeleted(deviceId, errNo, reason));
    }

    private void deliverDeviceDeleted(String deviceId, int errNo, int reason) {
        for (CloudListener listener : listeners) {
            listener.onDeviceDeleted(deviceId, errNo, reason);
        }
    }

    public void notifyResourceData(long handle, String resName, String data, int version) {

        // Unlike the other events, this goes to dispatchToThread, so onResourceData does not
        // run on the main thread.
        dispatchToThread(() -> deliverResourceData(handle, resName, data, version));
    }

    /**
     * Runs on whatever thread dispatchToThread supplies, so listeners touching UI state must
     * switch threads themselves.
     */
    private void deliverResourceData(long handle, String resName, String data, int version) {
        for (CloudListener listener : listeners) {
            listener.onResourceData(handle, resName, data, version);
        }
    }

    public void notifyResourceConnectState(long handle, String transId, int status) {

        dispatchToMainThread(() -> deliverResourceConnectState(handle, transId, status));
    }

    private void deliverResourceConnectState(long handle, String transId, int status) {
        for (CloudListener listener : listeners) {
            listener.onResourceConnectState(handle, transId, status);
        }
    }


    public void notifyResourceEvent(long handle, int event) {

        dispatchToMainThread(() -> deliverResourceEvent(handle, event));
    }

    private void deliverResourceEvent(long handle, int event) {

        for (CloudListener listener : listeners) {
            listener.onResourceEvent(handle, event);
        }
    }

    /**
     * FotaStatusNotifyHandler fills these positions with devId, errNum and status, so errNOString
     * carries the device ID and status carries the error number.
     */
    public void notifyFotaStatus(String errNOString, int status, int error) {
        dispatchToMainThread(() -> deliverFotaStatus(errNOString, status, error));
    }

    private void deliverFotaStatus(String errNOString, int status, int error) {
        for (CloudListener listener : listeners) {
            listener.onFotaStatus(errNOString, status, error);
        }
    }

    /**
     * Arguments pass through unchanged in the same order; BusinessMsgNotifyHandler takes them from
     * the binding report.
     */
    public void notifyBindingReport(String dev, String upid, String upCodeT, int status, int errNo, String bindSn) {
        dispatchToMainThread(() -> deliverBindingReport(dev, upid, upCodeT, status, errNo, bindSn));
    }

    private void deliverBindingReport(String dev, String upid, String upCodeT, int status, int errNo, String bindSn) {
        for (CloudListener listener : listeners) {
            listener.onBindingReport(dev, upid, upCodeT, status, errNo, bindSn);
        }
    }

    /**
     * CloudTraceNotifyHandler supplies these five values in this order from a trace notify.
     */
    public void notifyCloudBusiness(String traceId, String bid, String bname, String sys, int code) {
        dispatchToMainThread(() -> deliverCloudBusiness(traceId, bid, bname, sys, code));
    }

    private void deliverCloudBusiness(String traceId, String bid, String bname, String sys, int code) {
        for (CloudListener listener : listeners) {
            listener.onCloudBusiness(traceId, bid, bname, sys, code);
        }
    }
}
