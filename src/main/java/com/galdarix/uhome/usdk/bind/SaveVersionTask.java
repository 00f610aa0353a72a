/*
 * Saves a device's version details to the cloud and reports the outcome through a single callback.
 * start makes the first attempt right away and schedules a timer that fails the task at the
 * deadline. Each failed attempt before the deadline remembers its error and retries after one
 * second. Instances are built by Builder, which copies its fields into the task.
 */
package com.galdarix.uhome.usdk.bind;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.uhome.control.cloud.api.CloudDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.utils.CallBackActuator;

import java.util.concurrent.TimeUnit;

public class SaveVersionTask extends CallBackActuator<Void> {

    private long deadline;
    private String devId;
    private String uplusId;
    private String productId;
    private int protocolVersion;
    private String secretKey;
    private String subKey;
    /**
     * Begins as a timeout error. Each retried failure overwrites it, so a deadline failure reports
     * the last cloud error seen, or the timeout error if none was seen.
     */
    uSDKError timeoutError = ErrorConst.ERR_USDK_TIMEOUT.toError();

    public SaveVersionTask(ICallback<Void> callback) {
        super(callback);
    }

    public void start() {
        saveVersion();
        // The deadline is absolute epoch milliseconds; a deadline already past clamps the delay to
        // 0, so the timeout fires at once.
        long delay = deadline - System.currentTimeMillis();
        delay = delay < 0 ? 0 : delay;
        uSDKAsyncTask.execute(() -> SaveVersionTask.this.onTimeout(), delay, TimeUnit.MILLISECONDS);
    }

    private void onTimeout() {
        onFailure(timeoutError);
    }

    private void saveVersion() {
        CloudDeviceManager cloudDeviceManager = uSDKDeviceManager.getSingleInstance().getCloudUser();
        if (cloudDeviceManager == null) {
            // Without a cloud user the task fails immediately, and this attempt schedules no
            // retry.
            onFailure(ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError());
            return;
        }
        cloudDeviceManager.saveDeviceVersion(devId, uplusId, productId,
                protocolVersion, secretKey,
                15, subKey, ec -> onSaveVersionResult(ec));
    }

    private boolean isTimeout() {
        return System.currentTimeMillis() >= deadline;
    }

    private void onSaveVersionResult(ErrorConst ec) {
        if (ec == ErrorConst.RET_USDK_OK) {
            onSuccess(null);
            return;
        }
        // A failure at or after the deadline reports the error saved from the previous attempt,
        // not this one.
        if (isTimeout()) {
            onFailure(timeoutError);
            uSDKLogger.w("onSaveVersionResult already timeout!");
            return;
        }
        timeoutError = ec.toError();
        // Retries the whole save after a fixed one-second pause, with no limit on attempts other
        // than the deadline.
        uSDKAsyncTask.execute(() -> SaveVersionTask.this.saveVersion(), 1000, TimeUnit.MILLISECONDS);
    }

    /**
     * Fields left unset stay null, or 0 for the deadline and protocol version.
     */
    public static class Builder {
        private ICallback<Void> callback;
        private long deadline;
        private String devId;
        private String uplusId;
        private String productId;
        private int protocolVersion;
        private String secretKey;
        private String subKey;

        public Builder setCallback(ICallback<Void> callback) {
            this.callback = callback;
            return this;
        }

        /**
         * Stored unchanged as the deadline, which start and isTimeout compare against
         * System.currentTimeMillis(), so pass an absolute time in milliseconds, not a duration.
         */
        public Builder setTimeout(long duration) {
            this.deadline = duration;
            return this;
        }

        public Builder setDevId(String devId) {
            this.devId = devId;
            return this;
        }

        public Builder setSubKey(String subKey) {
            this.subKey = subKey;
            return this;
        }

        public Builder setUplusId(String uplusId) {
            this.uplusId = uplusId;
            return this;
        }

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setProtocolVersion(int version) {
            this.protocolVersion = version;
            return this;
        }

        public Builder setSecretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public SaveVersionTask build() {
            SaveVersionTask task = new SaveVersionTask(callback);
            task.deadline = this.deadline;
            task.devId = this.devId;
            task.uplusId = this.uplusId;
            task.productId = this.productId;
            task.protocolVersion = this.protocolVersion;
            task.secretKey = this.secretKey;
            task.subKey = this.subKey;

            return task;
        }
    }

}
