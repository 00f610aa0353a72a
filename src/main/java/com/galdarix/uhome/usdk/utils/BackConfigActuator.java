/*
 * Tracks one device network-configuration attempt and reports its outcome to a ConfigHost at most
 * once. The constructor starts a deadline timer. On expiry, adjustError refines the timeout from
 * the flags callers set (config sent, ack received, device found) and from the phone's current AP
 * SSID, then posts it. A matching device reported through onSuccess or onDeviceAdded posts a
 * success instead. Every result goes through postResult to the UI poster, and deliverResult stops
 * the timer and clears host, so the first result delivered wins and later ones are dropped.
 */
package com.galdarix.uhome.usdk.utils;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.util.NetUtil;
import com.galdarix.uhome.usdk.api.DeviceRecord;
import com.galdarix.uhome.usdk.api.thread.MainThreadDispatcher;
import com.galdarix.uhome.usdk.api.uSDKErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.bind.state.BindResult;
import com.galdarix.uhome.usdk.bind.state.BindState;
import com.galdarix.uhome.usdk.deadline.DeadlineTimer;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

 public class BackConfigActuator implements ICallback {
	 /**
	  * Starts as a timeout error. When no config was marked sent, a timeout is resolved from this
	  * value, so setLastError supplies the fallback used if the host's config info gives no
	  * mapping.
	  */
	 private uSDKError lastError;
	 private AtomicBoolean configSent;
	 private AtomicBoolean timedOut;
	 private AtomicBoolean ackReceived;
	 /**
	  * While true, a timeout after config was sent is posted unchanged as a timeout error.
	  */
	 boolean deviceFound;
	 private ConfigHost host;
	 private String ssid;
	 /**
	  * Empty until setDeviceId is called, and while it is empty every added device is ignored.
	  */
	 private String deviceId;

	 private DeadlineTimer timer;

	@Override
	public void onSuccess(Object o) {
		onDeviceAdded((DeviceRecord) o);
	}
	public interface ConfigHost {

		BindResult getConfigInfo();

		void onConfigFinished(DeviceRecord device, uSDKError err);
	}

	/**
	 * countUpToDown is passed straight to DeadlineTimer, and the timer is started before the
	 * constructor returns, so the deadline counts from construction.
	 */
	public BackConfigActuator(ConfigHost host, String expectedNetworkName, int timeoutSec, boolean countUpToDown/*计时方式*/) {
		this.host = host;
		this.configSent = new AtomicBoolean(false);
		this.timedOut = new AtomicBoolean(false);
		this.ackReceived = new AtomicBoolean(false);
		this.deviceId = "";
		this.deviceFound = false;
		this.lastError = uSDKErrorConst.ERR_USDK_TIMEOUT.toError();
		this.ssid = expectedNetworkName;
		startTimer(timeoutSec, countUpToDown);
	}

	 public void setDeviceFound(boolean deviceFound) {
		 this.deviceFound = deviceFound;
	 }

	 private void startTimer(int timeoutSec, boolean countUpToDown/*计时方式*/){
		 // The deadline is an absolute wall-clock time: timeoutSec 30 at time T gives T + 30000
		 // ms.
		 AtomicLong deadline = new AtomicLong(System.currentTimeMillis() +timeoutSec*1000  );
		 timedOut.set(false);
		 DeadlineTimer newTimer = new DeadlineTimer(deadline, countUpToDown) {
			 private void reportTimeout() {
				 adjustError(uSDKErrorConst.ERR_USDK_TIMEOUT.toError());
			 }

			 // The flag is set at once, but the timeout error is only adjusted and posted 1.5 s
			 // later on the main-thread dispatcher. A success delivered in that window clears
			 // host, so deliverResult drops the later timeout.
			 @Override
			 public void onExpired() {
				 MainThreadDispatcher.getInstance().postDelayed( ()->reportTimeout(), 1500/*1.5秒*/);
				 timedOut.set(true);
			 }
		 };
		 newTimer.start2();
		 timer = newTimer;
	 }

	 public void markConfigSent() {
		 configSent.set(true);
	 }

	 public void setLastError(uSDKError error) {
		 lastError = error;
	 }

	 public void markAckReceived() {
		 ackReceived.set(true);
	 }

	 public boolean isTimedOut() {
		 return timedOut.get();
	 }

	 public void reportResult(uSDKError error, DeviceRecord deviceRecord) {
		 postResult(deviceRecord, error);
	 }

	 /**
	  * With a null expected network name nothing is posted, so the host is not notified by this
	  * call. Errors other than timeout and cancel skip both branches and are posted as they are.
	  */
	 protected void adjustError(uSDKError error) {
		 if (ssid == null) {
			 return;
		 }

		 uSDKError target = error;
		 if (target.sameAs(uSDKErrorConst.ERR_USDK_TIMEOUT.toError())) {
			 // Before config is sent, the timeout is replaced by whatever resolveConfigError
			 // derives from the host's config info, falling back to lastError.
			 if (!configSent.get()) {

			 	target=resolveConfigError(lastError);

			 } else {
				 // After sending with no device found, the error chosen depends on whether the
				 // current AP SSID equals the expected one and whether an ack was marked.
				 if (!deviceFound) {
					 String ssid_s = NetUtil.getApSSID(SDKRuntime.getInstance().getContext());
					 if (ssid_s.equals(this.ssid)) {
						 if (ackReceived.get()) {
							 target = uSDKErrorConst.ERR_USDK_NOT_RECV_SOFTAP_ACK_AND_NOT_FIND_DEVICE.toError();
						 } else {
							 target =uSDKErrorConst.ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE.toError();
						 }
					 } else {
						 if (ackReceived.get()) {
							 target =uSDKErrorConst.ERR_USDK_NOT_RECV_SOFTAP_ACK_AND_NOT_SWITCH_TO_CONFIGED_SSID.toError();
						 } else {
							 target =uSDKErrorConst.ERR_USDK_CONFIG_OK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID.toError();
						 }
					 }
				 } else {
				 	// the lookup runs, but the original error is reported
				 	resolveConfigError(lastError);

				 }
			 }
		 } else if (target.sameAs(uSDKErrorConst.ERR_USDK_CONFIG_BE_CANCELED.toError())) {
			 // A cancel before config was sent stays a cancel. After sending, it becomes a
			 // network-not-switched error when the current AP SSID differs from the expected one,
			 // and otherwise a device-not-found error.
			 if (!configSent.get()) {
				 target =uSDKErrorConst.ERR_USDK_CONFIG_BE_CANCELED.toError();
			 } else {
				 String ssid_s = NetUtil.getApSSID(SDKRuntime.getInstance().getContext());
				 if (!ssid_s.contentEquals(this.ssid)) {
					 target =uSDKErrorConst.ERR_USDK_CONFIG_OK_BUT_NETWORK_NOT_SWITCH_TO_CONFIG_SSID.toError();
				 } else {
					 target =uSDKErrorConst.ERR_USDK_CONFIG_OK_BUT_NOT_FIND_DEVICE.toError();
				 }
			 }
		 }

		 uSDKLogger.d("CFG&BD", "SFAP", "adjusted error from %s to %s", error, target.toString());

		 postResult(null,target);
	 }

	 /**
	  * Tries the config result's last error code first, then the bind state, then returns the
	  * passed error. Last error 2002 maps to an error with code 2002, while 2000 is a normal code,
	  * maps to null, and the bind state is tried next.
	  */
	 private uSDKError resolveConfigError(uSDKError error){

		 	if (host == null) {
				 return error;
			 }

			 BindResult configInfo = host.getConfigInfo();
			 if (configInfo == null) {
				 uSDKLogger.w("CFG&BD", "SFAP", "Device config info not found!");
				 return error;
			 }

			 BindState state = configInfo.getState();
			 uSDKError mapped = ErrorCodeTable.toUSDKErrorByCode(configInfo.getConfigResult().getLastErr());
			 // try to map by code
			 if (mapped != null) {
				 return mapped;
			 }
			 // then try to map by bind state
			 mapped = ErrorCodeTable.toUSDKError(state);
			 if (mapped != null) {
				 return mapped;
			 }
			 return error;

	 }

	 /**
	  * Matches by case-insensitive suffix, so an added id "AB12CD" matches an expected "12cd".
	  * Once host is null, meaning a result was already delivered, nothing happens.
	  */
	 private void handleDeviceAdded(DeviceRecord device) {

			if (device == null || host == null) {
				return;
			}

		if(TextUtils.isEmpty(deviceId)){
			uSDKLogger.d("CFG&BD", "SFAP", "device add to BackConfigActuator but it with a null device id");
			return;
		}
		// then compare the expected and added device ids
		if (device.getDevice().getDeviceId().toUpperCase().endsWith(deviceId.toUpperCase())) {
			reportResult(uSDKErrorConst.RET_USDK_OK.toError(),device);
			uSDKLogger.d("CFG&BD", "SFAP", "soft ap config worked by device add deviceId="+device.getDevice().getDeviceId());
		}
	}

	 public boolean hasHost(){
		 return host != null;
	 }

	 /**
	  * A null id is logged and ignored, leaving any earlier id in place.
	  */
	 public void setDeviceId(String id){
	 	if (id == null){
			uSDKLogger.w("CFG&BD", "SFAP", "setDeviceId to BackConfigActuator with null");
			return;
		}
	 	uSDKLogger.d("CFG&BD", "SFAP", "set device id<%s> to BackConfigActuator", id);
	 	deviceId = id;
	 }

	 private void postResult(DeviceRecord device, uSDKError err){
		 UIPoster.getInstance().post(()-> {
             deliverResult(device, err);
         });
	 }

	 /**
	  * Runs on the UI poster. The host null check plus clearing host after the callback make
	  * delivery one-shot, and the timer is stopped before the host is called.
	  */
	 private void deliverResult(DeviceRecord device, uSDKError err) {
			if (host == null) {
				return;
			}

		 	if (timer != null) {
				timer.stop();
			}

			host.onConfigFinished(device, err);
			host = null;
	 }

	 /**
	  * timer is assigned in the constructor, so it is set for the object's whole life.
	  */
	 public long getRemainingTime(){
	 	return timer.getRemainingTime();
	 }

	public void onDeviceAdded (DeviceRecord device){
		handleDeviceAdded(device);
	}

	/**
	 * Every failure goes through adjustError, so a timeout or cancel is refined and any other
	 * error is posted as is, subject to the null-ssid rule.
	 */
	@Override
	public void onFailure(uSDKError uSDKError) {
		uSDKLogger.d("BackConfigActuator onFailure error = %s",uSDKError.toString());
		adjustError(uSDKError);
	}
}
