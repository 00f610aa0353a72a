/*
 * Relays device notifications from the handlers to every registered DeviceNotifierListener. Each
 * notify method wraps a loop over the listener list in a task and passes it to the inherited
 * dispatchToThread, so the caller does not run the listener code itself. Registration and delivery
 * share one CopyOnWriteArrayList. A listener added or removed while a loop is running therefore
 * leaves that loop's snapshot unchanged.
 */
package com.galdarix.uhome.control.base.handler;

import com.galdarix.uhome.control.base.api.DeviceAlarm;
import com.galdarix.uhome.control.base.api.DeviceAttribute;
import com.galdarix.uhome.control.base.api.DeviceEvent;
import com.galdarix.uhome.control.base.api.DeviceStatus;
import com.galdarix.uhome.control.base.json.RouterSsidPasswordEvent;
import com.galdarix.uhome.control.base.json.entity.DeviceBleAdvEpp;
import com.galdarix.uhome.usdk.base.handler.NotifierHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ControlBaseNotifier extends NotifierHandler {

    /**
     * Iteration works on a snapshot of the backing array, so addNotifier or rmNotifier during
     * delivery cannot throw ConcurrentModificationException. Each write copies the array.
     */
    private final List<DeviceNotifierListener> mNotifiers = new CopyOnWriteArrayList<>();

    /**
     * Private so that the holder's INSTANCE is the only instance.
     */
    private ControlBaseNotifier() {

    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static final ControlBaseNotifier INSTANCE = new ControlBaseNotifier();
    }

    public static ControlBaseNotifier getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void addNotifier(DeviceNotifierListener notifier) {
        if (notifier == null) {
            return;
        }
        // There is no duplicate check, so a listener registered twice receives every notification
        // twice.
        mNotifiers.add(notifier);
    }

    public void rmNotifier(DeviceNotifierListener notifier) {
        if (notifier == null) {
            return;
        }
        // Removes only the first equal entry, so a listener added twice needs two removals.
        mNotifiers.remove(notifier);
    }

    private List<DeviceNotifierListener> getNotifierList() {
        return mNotifiers;
    }

    public void notifyDevEventChange(String module, String devId, List<DeviceEvent> events) {
        // The list is read when the task runs, not when notify is called, so the listener set in
        // force at run time is the one notified.
        dispatchToThread(() -> {
            for (DeviceNotifierListener notifier : getNotifierList()) {
                notifier.onDevEventChange(module, devId, events);
            }
        });
    }

    public void notifyDevAlarmChange(String module, String devId, int elementAddr, List<Integer> subdeviceList, List<DeviceAlarm> alarms) {
        dispatchToThread(() -> {
            for (DeviceNotifierListener notifier : getNotifierList()) {
                notifier.onDevAlarmChange(module, devId, elementAddr, subdeviceList, alarms);
            }
        });
    }

    public void notifyDevAttrChange(String module, String devId, int elementAddr, List<Integer> subdeviceList, List<DeviceAttribute> attrs) {
        dispatchToThread(() -> {
            for (DeviceNotifierListener notifier : getNotifierList()) {
                notifier.onDevAttrChange(module, devId, elementAddr, subdeviceList, attrs);
            }
        });
    }

    public void notifyDevStateChange(String module, String devId, int elementAddr, DeviceStatus status, int errNo) {
        dispatchToThread(() -> {
            for (DeviceNotifierListener notifier : getNotifierList()) {
                notifier.onDevStateChange(module, devId, elementAddr, status, errNo);
            }
        });
    }

    /**
     * Despite the method name, this delivers through onRouterSsidPassword.
     */
    public void notifyBleUpdateProgress(RouterSsidPasswordEvent event) {
        dispatchToThread(() -> {
            for (DeviceNotifierListener notifier : getNotifierList()) {
                notifier.onRouterSsidPassword(event);
            }
        });
    }

    public void notifyBleAdvEpp(DeviceBleAdvEpp epp) {
        dispatchToThread(() -> {
            for (DeviceNotifierListener notifier : getNotifierList()) {
                notifier.onBleAdvEpp(epp);
            }
        });
    }
}
