/*
 * Removes a list of devices from a group by running one MeshGroupRemover per device in parallel,
 * and reports one overall result. removeDevices validates its inputs, takes the lock and starts
 * the caller's timer. startRemoveTasks shares a CountDownLatch sized to the device count with
 * every remover and schedules awaitRemoveTasks to wait on it. Removers report per-device outcomes
 * to onRemoveResult, which counts successes. finishRemove or timeout() then delivers the final
 * onComplete with a null item.
 */
package com.galdarix.uhome.usdk.api.group;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.uhome.control.cloud.api.CloudConnectState;
import com.galdarix.uhome.control.cloud.service.CloudControlService;
import com.galdarix.uhome.usdk.api.interfaces.IProgressCallback;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Removes devices from a group device, one task per device.
 */

public class RemoveDevicesHandler extends CancellableTimer {

    private uSDKDevice device;
    private List<uSDKDevice> devices;
    private IProgressCallback<uSDKDevice, Void> callback;
    // stats
    private final AtomicInteger successCount = new AtomicInteger();

    public void removeDevices(final uSDKDevice group,
                              List<uSDKDevice> removingDevices,
                              int timeout,
                              IProgressCallback<uSDKDevice, Void> callback) {
        if ((group == null) || !group.isGroup()) {
            callback.onComplete(null, ErrorConst.ERR_USDK_IS_NOT_GROUP_DEVICE.toError());
            return;
        }

        // Accepted timeouts are 30..180 inclusive, checked before the device list.
        if ((timeout > 180)
                || (timeout < 30)) {
            callback.onComplete(null, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        if ((removingDevices == null) || removingDevices.isEmpty()) {
            callback.onComplete(null, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        boolean connected = CloudControlService.getInstance().getConnectState()
                == CloudConnectState.CONNECTED;
        if (!connected) {
            callback.onComplete(null, ErrorConst.ERR_USDK_CLOUD_OFFLINE.toError());
            return;
        }

        // Both an operation in progress and a lost tryAcquire race report
        // ERR_USDK_GROUP_IS_OPERATING.
        if (isRunning()) {
            callback.onComplete(null, ErrorConst.ERR_USDK_GROUP_IS_OPERATING.toError());
            return;
        }

        // 非法并发调用报错
        if (tryAcquire()) {
            this.device = group;
            this.devices = removingDevices;
            this.callback = callback;

            // start the timer
            startTimer(timeout);

            startRemoveTasks();
        } else {
            callback.onComplete(null, ErrorConst.ERR_USDK_GROUP_IS_OPERATING.toError());
            uSDKLogger.w("Remove devices: current object occur parallel invoked!");
        }
    }

    /**
     * Starts one remove task per device.
     */
    private void startRemoveTasks() {
        // wait for all tasks to complete
        int taskSIze = devices.size();
        // The waiter runs on its own async task 10 ms later, so this method returns without
        // blocking.
        CountDownLatch latch = new CountDownLatch(taskSIze);
        uSDKAsyncTask.execute(() -> awaitRemoveTasks(latch),
                10L, TimeUnit.MILLISECONDS);

        // Each remover gets the group's id, its channel, and its element address as group address,
        // and forwards per-device progress to the caller's callback.
        for (int i = 0; i < taskSIze; i++) {
            MeshGroupRemover groupRemover =
                    new MeshGroupRemover(this.device.getDeviceId(),
                            this.device.getChannel(), this.devices.get(i));
            groupRemover.setProgressCallback(callback);
            groupRemover.setGroupAddress(this.device.getElementAddr());
            groupRemover.setOperateCallback(this::onRemoveResult);
            groupRemover.setLatch(latch);

            uSDKAsyncTask.execute(groupRemover);

            uSDKLogger.d("Mesh group: remove task %s", groupRemover);
        }
    }

    /**
     * Waits until all tasks complete or the remaining time elapses.
     *
     * @param latch latch
     */
    private void awaitRemoveTasks(CountDownLatch latch) {
        try {
            // Waits at most the time left on the timer. finishRemove runs whether the latch
            // reached zero or the wait ran out, and drops the result itself if the timer has
            // fired.
            latch.await(getRemainTime(TimeUnit.MILLISECONDS),
                    TimeUnit.MILLISECONDS);

            finishRemove();

        } catch (InterruptedException e) {
            // On interruption finishRemove is skipped and the timer's timeout() is left to report.
            e.printStackTrace();
        }
    }

    private void onRemoveResult(uSDKDevice device, boolean ok) {
        uSDKLogger.d("Remove devices: device: %s remove from group result: %s",
                device.getDeviceId(), ok);

        // Results arriving after timeout are not counted; failed removals are only logged.
        if (isTimeout()) {
            uSDKLogger.w("Remove devices: device remove from group already timeout!");
            return;
        }

        if (ok) {
            successCount.incrementAndGet();
        }
    }

    private void finishRemove() {
        if (isTimeout()) {
            uSDKLogger.w("Remove devices: Parallel task completed but already timeout!");
            return;
        }

        // Any single success counts as overall success. With three devices of which one is
        // removed, the caller gets RET_USDK_OK; with none removed, ERR_INTERNAL.
        if (successCount.get() > 0) {
            // refresh device list
            uSDKDeviceManager.getSingleInstance()
                    .refreshDeviceList(null);

            callback.onComplete(null, uSDKError.RET_USDK_OK);
        } else {
            // no device removed
            callback.onComplete(null, ErrorConst.ERR_INTERNAL.toError());
        }

        cancelAndReset();
    }

    /**
     * Reports ERR_USDK_TIMEOUT for the whole batch regardless of how many devices were already
     * removed.
     */
    @Override
    protected void timeout() {
        uSDKLogger.w("Remove devices: remove from group timeout!");
        callback.onComplete(null, ErrorConst.ERR_USDK_TIMEOUT.toError());

        cancelAndReset();
    }

    /**
     * Also zeroes successCount so the next batch on this handler counts from zero.
     */
    @Override
    protected void cancelAndReset() {
        super.cancelAndReset();
        successCount.set(0);
    }
}
