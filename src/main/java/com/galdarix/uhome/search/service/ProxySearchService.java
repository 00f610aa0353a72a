/*
 * Runs Bluetooth mesh searches through MeshScannerManager: a provisioning scan that finds
 * unprovisioned mesh devices, and a control search that finds proxy nodes. The constructor
 * registers the scanner callback. Unprovisioned devices flow through parseUuid and
 * handleMeshDevice into logConfigDevice, which keeps them in an expiring cache and informs the
 * DeviceListener2. Proxies go straight into a second expiring cache reported to the
 * EntityListener. Each scan has a started flag for what the caller asked and a running flag for
 * what the scanner confirmed. The public start and stop methods flip the first flag, and the do*
 * methods call the scanner only when both flags call for it.
 */
package com.galdarix.uhome.search.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.AndroidDeviceUtil;
import com.galdarix.library.common.util.AutoExpirationMap;
import com.galdarix.library.common.util.StringUtil;
import com.alibaba.fastjson.JSON;
import com.galdarix.library.sumhttp.response.ProductInfo;
import com.galdarix.uhome.mesh.api.MeshScannerManager;
import com.galdarix.uhome.mesh.api.callback.MeshScannerCallback;
import com.galdarix.uhome.search.api.ConfigurableDeviceInfo;
import com.galdarix.uhome.search.api.DeviceListener2;
import com.galdarix.uhome.search.api.EntityListener;
import com.galdarix.uhome.search.api.TypedCallback;
import com.galdarix.uhome.search.parser.DeviceNameParser;
import com.galdarix.uhome.search.service.entity.ConfigDevInfoDto;
import com.galdarix.uhome.search.service.entity.MeshDeviceUUIDInfo;
import com.galdarix.uhome.search.service.entity.ProxyInfo;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.handler.BtStateNotifier;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.BluetoothUtils;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class ProxySearchService extends DeviceSearchListener {

	private static class SingletonHolder {
		/**
		 * The holder class is initialised on the first getInstance call, so the constructor's
		 * registrations happen then and only once.
		 */
		private static ProxySearchService INSTANCE = new ProxySearchService();

	}

	public static ProxySearchService getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Set by startScanProv and cleared by stopScanProv, before the scanner is asked for anything.
	 */
	private AtomicBoolean scanProvStarted = new AtomicBoolean(false);

	/**
	 * Same role for the control search: startControlSearch sets it and stopControlSearch clears
	 * it.
	 */
	private AtomicBoolean controlSearchStarted = new AtomicBoolean(false);

	/**
	 * True only after the scanner reported RET_USDK_OK for a start, and false again only after it
	 * did so for a stop.
	 */
	private AtomicBoolean scanProvRunning = new AtomicBoolean(false);

	private AtomicBoolean controlSearchRunning = new AtomicBoolean(false);

	/**
	 * Lifetime in milliseconds of a proxy entry. Each sighting puts the entry again with this
	 * value.
	 */
	private static long scanTimeout = 30000;

	private DeviceListener2 listener;

	private EntityListener proxyListener;

	private MeshScannerManager meshScanner;

	/**
	 * An expired device is reported with onDeviceDel and reason 0.
	 */
	private AutoExpirationMap<String, ConfigurableDeviceInfo> deviceCache = new AutoExpirationMap<String, ConfigurableDeviceInfo>() {
		@Override
		public void onTimeout(String key, ConfigurableDeviceInfo value) {
			onExpired(key, value);
		}

		/**
		 * 设备过期时通知监听者
		 */
		public void onExpired(String deviceId, ConfigurableDeviceInfo configDeviceInfo) {
			notifyScannerDel(configDeviceInfo);
		}
	};

	/**
	 * Keyed by Bluetooth address. An expired proxy is reported to the proxy listener through
	 * onDeviceLost.
	 */
	private AutoExpirationMap<String, ProxyInfo> proxyCache = new AutoExpirationMap<String, ProxyInfo>() {
		@Override
		public void onTimeout(String key, ProxyInfo value) {
			onExpired(key, value);
		}

		public void onExpired(String key, ProxyInfo proxy) {
			notifyProxyDel(proxy);
		}

	};

	public ArrayList<ProxyInfo> getProxyDevices() {
		// Returns a new list built from the cache values, so changing the list does not touch the
		// cache.
		return new ArrayList<>(proxyCache.values());
	}

	private ProxySearchService() {

		// Runs only when the singleton is created, so the scanner callback and Bluetooth notifier
		// are registered once.
		meshScanner = MeshScannerManager.getInstance();
        meshScanner.registerCallback(new MeshScannerCallback() {

			@Override
			public void onUnProvDeviceFound(String bleDevId, String deviceName, byte[] uuid) {
				super.onUnProvDeviceFound(bleDevId, deviceName, uuid);
				uSDKLogger.d("Mesh scan: found device: %s, uuid: %s", bleDevId, StringUtil.binary2Hex(uuid));
				// A parse failure is only logged, and the device is dropped for that sighting.
				parseUuid(uuid, new ICallback<MeshDeviceUUIDInfo>() {

					@Override
					public void onSuccess(MeshDeviceUUIDInfo innerObject) {
						onUuidParsed(innerObject);
					}

					public void onUuidParsed(MeshDeviceUUIDInfo info) {
						handleMeshDevice(deviceName, bleDevId, info);
					}

					@Override
					public void onFailure(uSDKError error) {
						uSDKLogger.d("parserDeviceInfo error %s", error);
					}

                });

			}



			@Override
			public void onProxyDeviceFound(String address, String name, int rssi) {
				super.onProxyDeviceFound(address, name, rssi);
                uSDKLogger.d("Mesh search: found device: %s, name: %s, rssi:%s", address, name, rssi);
				ProxyInfo info = new ProxyInfo();
                info.setAddress(address);
                info.setRssi(rssi);
            	// The same address overwrites the previous entry, so a repeatedly found proxy has
            	// one entry but triggers onDeviceFound on every sighting.
            	proxyCache.put(address, info, scanTimeout);
            	notifyProxyAdd(info);

			}

        });

		final ProxySearchService self = this;
		BtStateNotifier.getInstance().addNotifier(state -> {
			self.onBtStateChanged(state);
		});
	}

	// 状态为1或3时停止扫描，其余状态启动扫描
	private void onBtStateChanged(int state){
		if (state != 1 && state != 3) {
			// Null callbacks mean the outcome is not reported. The started flags decide whether
			// anything happens, so a scan the caller never requested is not started.
			doStartScanProv(null);
			doStartControlSearch(null);
		} else {
			doStopScanProv(null);
			doStopControlSearch(null);
		}
	}


	private void notifyProxyAdd(ProxyInfo proxy) {
		EntityListener entityListener = this.proxyListener;
		uSDKLogger.d("notifyProxyAdd %s, listener<%s>", proxy + "", entityListener + "");
		if (entityListener == null) {
			return;
		}
		entityListener.onDeviceFound(proxy);
	}

	private void notifyProxyDel(ProxyInfo proxy) {
		EntityListener entityListener = this.proxyListener;
		uSDKLogger.d("notifyProxyDel %s, listener<%s>", proxy + "", entityListener + "");
		if (entityListener == null) {
			return;
		}
		entityListener.onDeviceLost(proxy);
	}

	/**
	 * The device id is the trimmed BLE id, the search channel is 5, and both config-type fields
	 * are 32. A silence value of 0 gives status 1; any other value gives 2.
	 */
	private void handleMeshDevice(String deviceName, String bleDevId, MeshDeviceUUIDInfo parsedDeviceInfo) {
		if (parsedDeviceInfo == null) {
			uSDKLogger.w("fatal uuid");
			return;
		}

		ConfigDevInfoDto dto = new ConfigDevInfoDto();
		dto.setName(deviceName);
		dto.setUplusId(parsedDeviceInfo.getTypeId());
		dto.setDevUuid(parsedDeviceInfo.getDevUuid());
		dto.setBleDevId(bleDevId);
		dto.setDevId(SDKUtils.trimDeviceId(bleDevId));
		dto.setProductCode(parsedDeviceInfo.getLongProductCode());
		dto.setSearchType(5);
		dto.setConfigType(32);
		dto.setAllConfigTypes(32);

		dto.setAppTypeName(DeviceNameParser.getDisplayName(deviceName));
		if (parsedDeviceInfo.getSilence() == 0) {
			dto.setConfigStatus(1);
		} else {
			dto.setConfigStatus(2);
		}

		SDKUtils.DeviceTypeInfo deviceTypeInfo = SDKUtils.parseDeviceTypeAndSpecialId(parsedDeviceInfo.getTypeId());
		// If the type id cannot be parsed, main and minor type stay unset.
		if (deviceTypeInfo != null) {
			dto.setTypeMain(deviceTypeInfo.getMainType().getId());
			dto.setTypeMinor(deviceTypeInfo.getMiddleType());
		}

		logConfigDevice(dto);
	}

	/**
	 * Device search network configuration record
	 */
	@Override
	void logConfigDevice(ConfigDevInfoDto dto) {
		// Same merge as in LanSearchService, with these differences: a new entry is stored for
		// 15000 ms and an updated one for 15500. Name and search channel are not refreshed on
		// update, and listeners get the cached object itself.
		super.logConfigDevice(dto);
		ConfigurableDeviceInfo device = deviceCache.get(dto.getDevId());
		if (device == null) {
			device = new ConfigurableDeviceInfo();
			device.setName(dto.getName());
			device.setUplusId(dto.getUplusId());
			device.setDevUuid(dto.getDevUuid());
			device.setBleDevId(dto.getBleDevId());
			device.setDevId(dto.getDevId());
			device.setProductCode(dto.getProductCode());
			device.setConfigTypeCode(dto.getConfigType());
			device.setConfigStatus(dto.getConfigStatus());
			device.setSearchChannel(dto.getSearchType());
			device.setAppTypeName(dto.getAppTypeName());
			device.setAllConfigTypes(dto.getAllConfigTypes());
			deviceCache.put(dto.getDevId(), device, 15000L);
			notifyScannerAdd(device);
		} else {
			// Each setter is left of ||, so all of them run whatever the earlier ones returned.
			boolean updated = device.setUplusId(dto.getUplusId());
			updated = device.setDevUuid(dto.getDevUuid()) || updated;
			updated = device.setProductCode(dto.getProductCode()) || updated;
			updated = device.setConfigTypeCode(dto.getConfigType()) || updated;
			updated = device.setConfigStatus(dto.getConfigStatus()) || updated;
			updated = device.setAllConfigTypes(dto.getAllConfigTypes()) || updated;
			device.setUpdateTime(System.currentTimeMillis());
			deviceCache.put(dto.getDevId(), device, 15500L);
			if (updated) {
				notifyScannerUpdate(device);
			}
		}

	}

	private void notifyScannerAdd(ConfigurableDeviceInfo configDeviceInfo) {
		DeviceListener2 deviceListener = this.listener;
		uSDKLogger.d("notifyScannerAdd %s, listener<%s>", configDeviceInfo + "", deviceListener + "");
		if (deviceListener == null) {
			return;
		}
		deviceListener.onDeviceAdd(configDeviceInfo);
	}

	private void notifyScannerUpdate(ConfigurableDeviceInfo configDeviceInfo) {
		DeviceListener2 deviceListener = this.listener;
		uSDKLogger.d("notifyScannerUpdate %s, listener<%s>", configDeviceInfo + "", deviceListener + "");
		if (deviceListener == null) {
			return;
		}
		deviceListener.onDeviceUpdate(configDeviceInfo);
	}

	private void notifyScannerDel(ConfigurableDeviceInfo configDeviceInfo) {
		DeviceListener2 deviceListener = this.listener;
		uSDKLogger.d("notifyScannerDel %s, listener<%s>", configDeviceInfo + "", deviceListener + "");
		if (deviceListener == null) {
			return;
		}
		// Reason 0 is the only deletion reason this class reports.
		deviceListener.onDeviceDel(configDeviceInfo, 0);
	}


	public void setListener(DeviceListener2 listener) {
		this.listener = listener;
	}

	public void setProxyListener(EntityListener listener) {
		this.proxyListener = listener;
	}

	/**
	 * Proceeds only while the caller's request stands and the scan is not already confirmed
	 * running. The Bluetooth, location and permission checks each report code 16 through
	 * invokeSuccess and then fall through, so the scan is still requested. onScanProvResult
	 * answers the callback at the end.
	 */
	private void doStartScanProv(TypedCallback<Void> callback) {
		if (!scanProvStarted.get()) {
			notifyFailure(callback, ErrorConst.ERR_INTERNAL.toError());
			return;
		}

		if (scanProvRunning.get()) {
			notifySuccess(callback, null);
			return;
		}

		if (!BluetoothUtils.isBluetoothIsEnable()) {
			uSDKLogger.w("Mesh search: scanProv fail, ble is disable!");
			invokeSuccess(callback, 16);
		}

		Context context = SDKRuntime.getInstance().getContext();
		if (!AndroidDeviceUtil.isLocationEnable(context)) {
			uSDKLogger.w("Mesh search: scanProv warning, location service disabled!");
			invokeSuccess(callback, 16);
		}

		if (!AndroidDeviceUtil.checkPermissions(context, "android.permission.ACCESS_FINE_LOCATION")) {
			uSDKLogger.w("Mesh search: scanProv warning, location permission is denied!");
			invokeSuccess(callback, 16);
		}

		final ProxySearchService self = this;

		meshScanner.scanProv(result -> {
			self.onScanProvResult(callback, result);
		});
	}

	private void onScanProvResult(TypedCallback<Void> callback, ErrorConst result) {
		uSDKLogger.d("startConfigScan ret " + result);
		// Only a successful start marks the scan running. After a failure it stays false, so a
		// later Bluetooth state change retries while the request stands.
		if (result == ErrorConst.RET_USDK_OK) {
			scanProvRunning.set(true);
		}
		notifyResult(callback, result);
	}

	public void startScanProv(TypedCallback<Void> callback) {
		// Only the call that flips the flag from false to true reaches the scanner, and repeat
		// calls succeed at once. The flag stays set even if the scanner then fails.
		if (!scanProvStarted.compareAndSet(false, true)) {
			notifySuccess(callback, null);
			return;
		}

		doStartScanProv(callback);
	}

	/**
	 * Acts only once the request flag is cleared. While the flag is still set, this reports
	 * ERR_INTERNAL and leaves the scanner alone. If the scan is not running, it succeeds without
	 * calling the scanner.
	 */
	private void doStopScanProv(ICallback<Void> callback) {

		if (scanProvStarted.get()) {
			notifyFailure(callback, ErrorConst.ERR_INTERNAL.toError());
		} else if (!scanProvRunning.get()) {
			notifySuccess(callback, null);
		} else {
			ProxySearchService self = this;
			meshScanner.stopScanProv(result -> {
				self.onStopScanProvResult(callback, result);
			});
		}

	}

	private void onStopScanProvResult(ICallback callback, ErrorConst result) {
		uSDKLogger.d("stopConfigScan ret " + result);
		if (result == ErrorConst.RET_USDK_OK) {
			scanProvRunning.set(false);
		}
		notifyResult(callback, result);
	}

	public void stopScanProv(ICallback<Void> callback) {
		// Clearing the flag first is what lets doStopScanProv reach the scanner.
		if (!scanProvStarted.compareAndSet(true, false)) {
			notifySuccess(callback, null);
			return;
		}
		doStopScanProv(callback);
	}

	/**
	 * Runs synchronously despite taking a callback, and a null callback skips all work. The native
	 * service turns the raw UUID into JSON, which fastjson maps to MeshDeviceUUIDInfo. An empty
	 * string, a null object, or missing product info for its product code each ends in
	 * ERR_INTERNAL.
	 */
	private void parseUuid(byte[] uuid, ICallback<MeshDeviceUUIDInfo> callback) {

		if (callback == null) {
			return;
		}

        String jsonString = NativeSearchService.getInstance().parseDeviceUuid(uuid);
        uSDKLogger.d("Mesh search: parser uuid is %s", jsonString);
		if (TextUtils.isEmpty(jsonString)) {
			uSDKLogger.w("Mesh search: parse uuid error json is empty!");
			callback.onFailure(ErrorConst.ERR_INTERNAL.toError());
			return;
		}

		MeshDeviceUUIDInfo info = JSON.parseObject(jsonString, MeshDeviceUUIDInfo.class);
		if (info == null) {
			uSDKLogger.w("Mesh search: parse MeshDeviceUUIDInfo is null!");
			callback.onFailure(ErrorConst.ERR_INTERNAL.toError());
			return;
		}

		info.decodeProperties();

		uSDKLogger.d("Mesh search: parse mesh device UUID info = %s", info);
        ProductInfo productInfo = getProductInfo(info.getProductCode());
        if (productInfo == null) {
			callback.onFailure(ErrorConst.ERR_INTERNAL.toError());
            uSDKLogger.w("Mesh parse ProductInfo is null!");
            return;
        }

		// The raw UUID bytes are kept as Base64 without line breaks. The long product code and
		// type id come from the looked-up product info.
		info.setDevUuid(Base64.encodeToString(uuid, Base64.NO_WRAP));
		info.setLongProductCode(productInfo.getProductCode());
		info.setTypeId(productInfo.getTypeId());

		callback.onSuccess(info);
	}

	/**
	 * Synchronized on the instance like doStopControlSearch, so a start and a stop never overlap.
	 * The calling thread blocks up to 5 seconds for the scanner's answer.
	 */
	private synchronized void doStartControlSearch(ICallback<Void> callback) {

		if (!controlSearchStarted.get()) {
			notifyFailure(callback, ErrorConst.ERR_INTERNAL.toError());
			return;
		}

		if (controlSearchRunning.get()) {
			notifySuccess(callback, null);
			return;

		}

        uSDKLogger.d("do startControlSearch start ");
        CountDownLatch latch = new CountDownLatch(1);
        // Preset to ERR_USDK_TIMEOUT, so a scanner that does not answer within the wait yields a
        // timeout result.
        final ErrorConst[] ret = new ErrorConst[] {ErrorConst.ERR_USDK_TIMEOUT};

		meshScanner.scanProxy(result -> recordStartResult(ret, latch, result));

        try {
            boolean awaitResult = latch.await(5, TimeUnit.SECONDS);
            uSDKLogger.d("doStartControlSearch await count reached zero ? %s", awaitResult);
        } catch (InterruptedException e) {
            uSDKLogger.e("get excp %s !", e);
            // Restores the thread's interrupt status. The method then reports whatever ret[0]
            // holds at that point.
            Thread.currentThread().interrupt();
        }

        uSDKLogger.d("do startControlSearch ret " + ret[0]);

		if (ret[0] == ErrorConst.RET_USDK_OK) {
			controlSearchRunning.set(true);
		}

		notifyResult(callback, ret[0]);
	}

	/**
	 * The result is written before the count-down, so when await returns true the waiting thread
	 * sees it.
	 */
	private static void recordStartResult(ErrorConst[] ret, CountDownLatch latch, ErrorConst result) {
		ret[0] = result;
		latch.countDown();
	}

	public void startControlSearch(ICallback<Void> callback) {
		// Only the false-to-true flip starts the scanner. It does so on a background task, so the
		// caller is not held by the 5-second wait.
		if (!controlSearchStarted.compareAndSet(false, true)) {
			notifySuccess(callback, null);
		} else {
			final ProxySearchService self = this;
			uSDKAsyncTask.execute(() -> {
				self.startControlSearchAsync(callback);
			});
		}
	}

	private void startControlSearchAsync(ICallback callback) {
		doStartControlSearch(callback);
	}

	private synchronized void doStopControlSearch(ICallback<Void> callback) {
		// Same rule as doStopScanProv: the request flag must already be cleared and the search
		// must be running before the scanner is asked to stop.
		if (controlSearchStarted.get()) {
			notifyFailure(callback, ErrorConst.ERR_INTERNAL.toError());
		} else if (!controlSearchRunning.get()) {
			notifySuccess(callback, null);
		} else {

            CountDownLatch latch = new CountDownLatch(1);
            final ErrorConst[] ret = new ErrorConst[] {ErrorConst.ERR_USDK_TIMEOUT};

            uSDKLogger.d("do stopControlSearch start");
			meshScanner.stopScanProxy(result -> recordStopResult(ret, latch, result));


            try {
                boolean awaitResult = latch.await(5, TimeUnit.SECONDS);
                uSDKLogger.d("doStopControlSearch await count reached zero ? %s", awaitResult);
            } catch (InterruptedException e) {
                uSDKLogger.e("get excp %s !", e);
                Thread.currentThread().interrupt();
            }

            uSDKLogger.d("do stopControlSearch ret " + ret[0]);
			// On failure or timeout, running stays true, so a later doStopControlSearch call can
			// try again.
			if (ret[0] == ErrorConst.RET_USDK_OK) {
				controlSearchRunning.set(false);
			}

			notifyResult(callback, ret[0]);
		}
	}

	private static void recordStopResult(ErrorConst[] ret, CountDownLatch latch, ErrorConst result) {
		ret[0] = result;
		latch.countDown();
	}

	public void stopControlSearch(ICallback<Void> callback) {
		// Clearing the flag here is what lets doStopControlSearch reach the scanner. The stop
		// itself runs on a background task.
		if (!controlSearchStarted.compareAndSet(true, false)) {
			notifySuccess(callback, null);
		} else {
			final ProxySearchService self = this;
			uSDKAsyncTask.execute(() -> {
				self.stopControlSearchAsync(callback);
			});
		}
	}

	private void stopControlSearchAsync(ICallback callback) {
		doStopControlSearch(callback);
	}

	private void notifyResult(ICallback<Void> callback, ErrorConst ret) {
		// RET_USDK_OK becomes onSuccess(null), and any other value becomes onFailure with its
		// error.
		if (ret == ErrorConst.RET_USDK_OK) {
			notifySuccess(callback, null);
		} else {
			notifyFailure(callback, ret.toError());
		}
	}


	private <T> void notifySuccess(ICallback<T> callback, T obj) {
		// Null callbacks, as passed on Bluetooth state changes, are ignored here and in
		// notifyFailure.
		if (callback == null) {
			return;
		}
		callback.onSuccess(obj);
	}

	private void notifyFailure(ICallback callback, uSDKError err) {
		if (callback == null) {
			return;
		}
		callback.onFailure(err);
	}

}
