/*
 * Runs one group operation on a pool thread and waits for asynchronous replies through a one-slot
 * mailbox. run() calls the subclass's execute(), then sleeps on a condition until enqueueMessage
 * or reset sets pending, and dispatchMessage invokes by reflection the subclass method whose
 * MethodFlag level equals the message code. reset() ends the loop by clearing the mailbox, setting
 * running to false and waking the thread. An exception from execute() becomes a progress error and
 * a failed completion, and the latch is counted down in a finally block.
 */
package com.galdarix.uhome.usdk.api.group;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.local.api.BleMeshDevice;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.control.local.api.MeshGatewayDevice;
import com.galdarix.uhome.usdk.api.interfaces.IProgressCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.exception.ApiException;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

abstract class DeviceGroupTask implements Runnable {

    /**
     * Starts true and only reset() clears it, so a task instance runs its loop once.
     */
    private final AtomicBoolean running = new AtomicBoolean(true);
    private final Lock lock = new ReentrantLock();
    private final Condition condition = lock.newCondition();

    private final uSDKDevice device;
    /**
     * Single-slot mailbox: a message queued before the previous one is dispatched replaces it.
     */
    private Object payload;
    private int what;
    /**
     * Guards the wait against spurious wake-ups and keeps a signal that arrived before the thread
     * began to wait.
     */
    private boolean pending;

    private IProgressCallback<uSDKDevice, Void> progressCallback;
    private OperateCallback operateCallback;
    private CountDownLatch latch;

    DeviceGroupTask(uSDKDevice device) {
        this.device = device;
    }

    void setProgressCallback(IProgressCallback<uSDKDevice, Void> progressCallback) {
        this.progressCallback = progressCallback;
    }

    void setOperateCallback(OperateCallback operateCallback) {
        this.operateCallback = operateCallback;
    }

    void setLatch(CountDownLatch latch) {
        this.latch = latch;
    }

    void reset() {
        lock.lock();
        try {
            this.payload = null;
            // With what at -1 and a null payload the last dispatch does nothing, and then running
            // being false ends the loop.
            this.what = -1;
            running.set(false);
            this.pending = true;
            condition.signal();
        } finally {
            lock.unlock();
        }
    }

    protected int getElementAddress() {
        int elementAddr = device.getElementAddr();
        if (elementAddr < 0) {
            uSDKLogger.w("Mesh group: device<%s> elementAddr=%s", device.getDeviceId(), elementAddr);
        }
        return elementAddr;
    }

    protected abstract void execute();

    @Override
    public void run() {
        try {
            this.execute();

            // reset() may be called from inside a handler on this same thread; the ReentrantLock
            // allows that, and the loop exits at its next check.
            while (running.get()) {
                lock.lock();
                try {
                    while (!pending) {
                        this.condition.await();
                    }
                    // The lock stays held while the handler runs, so enqueueMessage from another
                    // thread blocks until dispatch returns.
                    pending = false;
                    this.dispatchMessage();
                } finally {
                    lock.unlock();
                }
            }
        } catch (Exception e) {
            if (e instanceof ApiException) {
                this.notifyProgress(((ApiException) e).getError());
            } else {
                this.notifyProgress(ErrorConst.ERR_INTERNAL.toError());
            }
            this.notifyComplete(false);
        } finally {
            // Runs however run() leaves, so the waiter on the latch gets one count from each task
            // that ends.
            latch.countDown();
        }
    }

    void postMessage(Object resp) {
        this.enqueueMessage(1, resp);
    }

    void enqueueMessage(int what, Object resp) {
        lock.lock();
        try {
            this.what = what;
            this.payload = resp;
            this.pending = true;
            condition.signal();
        } finally {
            lock.unlock();
        }
    }

    private void dispatchMessage() {
        if (what == -1 || payload == null) {
            uSDKLogger.d("Task processing quite!");
            return;
        }

        // Only methods declared on the concrete class are searched, and the first whose level
        // matches is used; if none matches, the message is dropped.
        Method[] methods = this.getClass().getDeclaredMethods();
        Method target = null;
        for (Method method : methods) {
            // reads the configuration annotation of the method
            MethodFlag methodFlag = method.getAnnotation(MethodFlag.class);
            if (methodFlag != null) {
                if (methodFlag.level() == what) {
                    target = method;
                    break;
                }
            }
        }

        if (target != null) {
            try {
                target.setAccessible(true);
                target.invoke(this, payload);
            } catch (Exception ex) {
                uSDKLogger.e("Target method invoked error", ex);
            }
        }
    }

    uSDKDevice getDevice() {
        return device;
    }

    void notifyProgress(uSDKError error) {
        progressCallback.onProgress(device, error);
    }

    void notifyComplete(boolean result) {
        operateCallback.operateComplete(device, result);
    }

    /**
     * Throws ERR_INTERNAL when the device has no channels and ERR_USDK_DEVICE_NOT_LOCAL when none
     * of them qualifies as local.
     */
    static AbsControlDevice findChannel(uSDKDevice device) {
        List<AbsControlDevice> channels = device.sortByPriority();
        if (channels == null || channels.isEmpty()) {
            throw new ApiException(ErrorConst.ERR_INTERNAL.toError());
        }
        AbsControlDevice local = pickLocalChannel(channels);
        if (local == null) {
            throw new ApiException(ErrorConst.ERR_USDK_DEVICE_NOT_LOCAL.toError());
        }
        return local;
    }

    /**
     * Takes the first channel in priority order that is a LocalDevice2 or a MeshGatewayDevice, or
     * a BleMeshDevice while the gateway manager reports the mesh ready; otherwise a BleMeshDevice
     * is skipped.
     */
    private static AbsControlDevice pickLocalChannel(List<AbsControlDevice> channels) {
        for (AbsControlDevice next : channels) {
            if (next instanceof LocalDevice2) {
                return next;
            }
            if (next instanceof MeshGatewayDevice) {
                return next;
            }
            if (next instanceof BleMeshDevice) {
                uSDKDeviceManager instance = uSDKDeviceManager.getSingleInstance();
                if (instance.getGatewayManager().isMeshReady()) {
                    return next;
                }
            }
        }
        return null;
    }

    /**
     * Returns "" for a null channel. For a mesh gateway it returns the devId of the device from
     * getAvailableGateway(), or "" if that is null.
     */
    static String resolveDevId(AbsControlDevice channel) {
        if (channel == null) {
            return "";
        }

        if (channel instanceof MeshGatewayDevice) {
            final LocalDevice2 gateway = ((MeshGatewayDevice) channel)
                    .getAvailableGateway();
            return gateway != null ? gateway.getDevId() : "";
        }
        return channel.getDevId();
    }

    @Override
    public String toString() {
        return this.getClass().getSimpleName() + "@" + Integer.toHexString(hashCode());
    }
}
