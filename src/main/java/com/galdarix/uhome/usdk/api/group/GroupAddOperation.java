/*
 * startAddDevices checks its input and the cloud connection, takes the single-use flag and starts
 * the timer, and then launchTasks queues the tasks and starts the first one. Each task's
 * completion callback counts successes and starts the next task, while a separate waiter blocks on
 * a shared latch and reports the summary. If the timer fires first, timeout() reports, drops
 * queued tasks and makes the later summary a no-op.
 */
package com.galdarix.uhome.usdk.api.group;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.uhome.control.cloud.api.CloudConnectState;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.usdk.api.interfaces.IProgressCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Adds devices to a group: one task per device, run one after another on the async task pool,
 * under an overall timeout.
 */
public class GroupAddOperation extends CancellableTimer {

    private final LinkedList<DeviceGroupTask> pendingTasks = new LinkedList<>();
    private final AtomicInteger successCount = new AtomicInteger();

    private List<uSDKDevice> devices;
    private IProgressCallback<uSDKDevice, Void> callback;
    private uSDKDevice device;

    public void startAddDevices(uSDKDevice device, List<uSDKDevice> devices,
                                int timeout, IProgressCallback<uSDKDevice, Void> callback) {
        if (device == null || !device.isGroup()) {
            callback.onComplete(null, ErrorConst.ERR_USDK_IS_NOT_GROUP_DEVICE.toError());
            return;
        }
        // Timeouts from 30 to 180 inclusive pass; 29 or 181 are rejected.
        if (timeout > 180 || timeout < 30) {
            callback.onComplete(null, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
        if (ListUtil.isNullOrBlank(devices)) {
            callback.onComplete(null, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }
        if (CloudControlService.getInstance().getConnectState() != CloudConnectState.CONNECTED) {
            callback.onComplete(null, ErrorConst.ERR_USDK_CLOUD_OFFLINE.toError());
            return;
        }
        // isRunning gives an early answer, and the compare-and-set in tryAcquire settles two
        // callers racing past it, so only one proceeds.
        if (this.isRunning()) {
            callback.onComplete(null, ErrorConst.ERR_USDK_GROUP_IS_OPERATING.toError());
            return;
        }
        if (this.tryAcquire()) {
            this.device = device;
            this.devices = devices;
            this.callback = callback;
            this.startTimer(timeout);
            this.launchTasks();
        } else {
            uSDKLogger.w("Mesh group: current object occur parallel invoked!");
            callback.onComplete(null, ErrorConst.ERR_USDK_GROUP_IS_OPERATING.toError());
        }
    }

    private void launchTasks() {
        int size = this.devices.size();

        // One count for each device; each task counts down once when its run() ends.
        final CountDownLatch latch = new CountDownLatch(size);
        // waits for all tasks, then reports the summary
        uSDKAsyncTask.execute(() -> this.awaitLatch(latch), 10, TimeUnit.MILLISECONDS);
        for (int i = 0; i < size; i++) {
            final AddDeviceToGroupTask task = new AddDeviceToGroupTask(
                    this.device.getDeviceId(), this.device.getChannel(), this.devices.get(i));
            task.setProgressCallback(this.callback);
            // Every task gets the group device's element address as its group address.
            task.setGroupAddr(device.getElementAddr());
            task.setOperateCallback(this::onTaskResult);
            task.setLatch(latch);
            // addFirst here with removeLast in runNextTask keeps the queue first-in first-out: for
            // devices A, B and C the list becomes C, B, A, and A runs first.
            pendingTasks.addFirst(task);
            uSDKLogger.d("Mesh group: add task %s", task);
        }
        this.runNextTask();
    }

    private void awaitLatch(CountDownLatch latch) {
        try {
            // The wait is bounded by the timer's remaining time, and finish() is called whether or
            // not every count arrived.
            boolean status = latch.await(getRemainTime(), TimeUnit.MILLISECONDS);
            uSDKLogger.d("Mesh group: all latch result = %s", status);
            this.finish();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    private void runNextTask() {
        if (!this.pendingTasks.isEmpty()) {
            uSDKAsyncTask.execute(this.pendingTasks.removeLast());
        }
    }

    private void onTaskResult(uSDKDevice device, boolean result) {
        uSDKLogger.d("Mesh group: device: %s add group result: %s",
                device.getDeviceId(), result);
        // After a timeout no further task starts and results are no longer counted.
        if (this.isTimeout()) {
            uSDKLogger.w("Mesh group: add group already timeout!");
        } else {
            if (result) {
                this.successCount.incrementAndGet();
            }
            this.runNextTask();
        }
    }

    private void finish() {
        // timeout() has already reported in this case, so the caller never gets a second
        // completion.
        if (this.isTimeout()) {
            uSDKLogger.w("Mesh group: Parallel task completed but already timeout!");
            return;
        }
        // One success is enough for an overall OK: with three devices and one added, the callback
        // gets RET_USDK_OK and the device list is refreshed.
        if (this.successCount.get() > 0) {
            this.callback.onComplete(null, uSDKError.RET_USDK_OK);
            uSDKDeviceManager.getSingleInstance().refreshDeviceList(null);
        } else {
            this.callback.onComplete(null, ErrorConst.ERR_INTERNAL.toError());
        }
        this.cancelAndReset();
    }

    @Override
    protected void timeout() {
        uSDKLogger.w("Mesh group: add group timeout!");
        this.callback.onComplete(null, ErrorConst.ERR_USDK_TIMEOUT.toError());
        this.pendingTasks.clear();

        this.cancelAndReset();
    }

    @Override
    protected void cancelAndReset() {
        super.cancelAndReset();
        // The success counter is cleared too, so the next run counts from zero.
        this.successCount.set(0);
    }
}
