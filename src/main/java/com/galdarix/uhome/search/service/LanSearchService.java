/*
 * Runs the Wi-Fi LAN search for unconfigured devices and keeps each device it sees in an expiring
 * cache keyed by device id. startSearch schedules a task that asks the native search service to
 * search every 5 seconds. Results arrive through onUnconnectedDevicesFound; handleDevice
 * normalises each one into a ConfigDevInfoDto, and logConfigDevice merges it into the cache and
 * tells the DeviceListener2. A device leaves the cache when its entry nears expiry, on a reason 7
 * deletion, or through stopSearch. The searching flag and searchTask are shared between callers
 * and the scheduler thread.
 */
package com.galdarix.uhome.search.service;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.AutoExpirationMap;
import com.galdarix.library.common.util.NetUtil;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.search.api.ConfigurableDeviceInfo;
import com.galdarix.uhome.search.api.DeviceListener2;
import com.galdarix.uhome.search.api.NameFilter;
import com.galdarix.uhome.search.api.TypedCallback;
import com.galdarix.uhome.search.json.notify.UnconnectedDevInfo;
import com.galdarix.uhome.search.parser.DeviceNameParser;
import com.galdarix.uhome.search.service.entity.ConfigDevInfoDto;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.util.List;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class LanSearchService extends DeviceSearchListener implements NameFilter {

	/**
	 * The holder class is initialised on the first getInstance call, and the JVM's class
	 * initialisation makes that creation lazy and thread-safe.
	 */
	private static class SingletonHolder {
		private static final LanSearchService INSTANCE = new LanSearchService();
	}

	public static LanSearchService getInstance() {
		return SingletonHolder.INSTANCE;
	}

	/**
	 * Becomes true the first time the native search returns 0 after scheduling, and stopSearch
	 * clears it. It also serves as the lock in runUnconnectedSearch.
	 */
	private final AtomicBoolean searching = new AtomicBoolean(false);

	private DeviceListener2 listener;

	/**
	 * Non-null while a periodic search is scheduled. It is volatile so the unlocked null check in
	 * startSearch sees writes made under the lock.
	 */
	private volatile ScheduledFuture<?> searchTask = null;

	/**
	 * The warning callback removes a stale device and reports it with reason 10. The final timeout
	 * callback does nothing.
	 */
	private final AutoExpirationMap<String, ConfigurableDeviceInfo> deviceCache = new AutoExpirationMap<String, ConfigurableDeviceInfo>() {
		@Override
		public void onTimeout(String key, ConfigurableDeviceInfo value) {
			onExpired(key, value);
		}

		@Override
		public void warnTimeout(String key, ConfigurableDeviceInfo value) {
			onExpireWarning(key, value);
		}

		/**
		 * 设备即将过期时，从缓存删除并通知监听者
		 */
		public void onExpireWarning(String key, ConfigurableDeviceInfo value) {
			if (value != null) {
				deleteDevice(value.getDevId(), 10);
			}
		}

		public void onExpired(String key, ConfigurableDeviceInfo value) {
		}

	};

	void setListener(DeviceListener2 listener) {
		this.listener = listener;
	}

	/**
	 * Wi-Fi off reports code 32 through invokeSuccess and then fails with ERR_INTERNAL. An already
	 * confirmed search succeeds at once. Otherwise the callback goes to the scheduled task and is
	 * answered on its first successful tick. A call made after scheduling but before that tick
	 * neither reschedules nor answers its callback.
	 */
	void startSearch(String searchTo, final TypedCallback<Void> callback) {

		if (!NetUtil.isWifiEnabled(SDKRuntime.getInstance().getContext())) {
			uSDKLogger.w("LAN search: wifi disable!");
			invokeSuccess(callback, 32);
			CallbackCaller.onFailure(callback, ErrorConst.ERR_INTERNAL.toError());
			return;
		}

		if (searching.get()) {
			uSDKLogger.w("LAN search: unconnected dev search is already started!");
			callback.onSuccess(null);
			return;
		}

		// Double-checked, so concurrent callers schedule at most one task.
		if (searchTask == null) {
			synchronized (this) {
				if (searchTask == null) {
					searchTask = scheduleSearchTask(searchTo, callback);
				}
			}
		}
	}

	private ScheduledFuture scheduleSearchTask(final String searchTo, final TypedCallback<Void> callback) {
		final LanSearchService self = this;
		Runnable command = () -> self.runUnconnectedSearch(searchTo, callback);
		// No initial delay, then 5 seconds between the end of one run and the start of the next.
		return uSDKAsyncTask.scheduleWithFixedDelayToFuture(command, 0L, 5L, TimeUnit.SECONDS);
	}

	private void runUnconnectedSearch(String searchTo, TypedCallback callback) {

		synchronized (searching) {
			int ret = NativeSearchService.getInstance().startUnconnectedDevSearch(searchTo);
			uSDKLogger.d("LAN search: startUnconnectedDevSearch ret = %d", ret);
			// The callback runs once, on the first tick where the native call returns 0; after that
			// the flag stays true and later ticks are silent. The lock on the flag serialises this
			// check.
			if (ret == 0 && searching.compareAndSet(false, true)) {
				callback.onSuccess(null);
			}

		}

	}

	/**
	 * Idle (flag clear and no task) counts as success. A set flag with no task resets the flag and
	 * returns ERR_INTERNAL. Otherwise the task is cancelled with interruption, and the task, flag
	 * and cache are cleared together under the lock startSearch uses.
	 */
	uSDKError stopSearch() {

		if (!searching.get() && searchTask == null) {
			uSDKLogger.w("LAN search: unconnected dev search is already stop!");
			return ErrorConst.RET_USDK_OK.toError();
		}

		if (searchTask == null) {
			uSDKLogger.w("LAN search: unconnected dev search task error!");
			searching.set(false);
			return ErrorConst.ERR_INTERNAL.toError();
		}

		synchronized (this) {
			if (!searchTask.isCancelled()) {
				searchTask.cancel(true);
			}
			searchTask = null;
			searching.set(false);
			deviceCache.clear();
		}
		return ErrorConst.RET_USDK_OK.toError();
	}

	@Override
	void onUnconnectedDevicesFound(List<UnconnectedDevInfo> list) {

		if (list.isEmpty()) {
			uSDKLogger.w("LAN search: unconnected dev found no-one!");
			return;
		}

		int listSize = list.size();
		for (UnconnectedDevInfo unconnectedDevInfo : list) {

			// The device id is derived from the MAC, so entries without one are skipped.
			if (TextUtils.isEmpty(unconnectedDevInfo.getMac())) {
				uSDKLogger.w("LAN search: LANSearchService onSuccess mac is null");
				continue;
			}

			String deviceId = SDKUtils.parse2DeviceId(unconnectedDevInfo.getMac());
			uSDKLogger.d("LAN search: LANSearchResp deviceId = %s, listSize = %s", deviceId, listSize);

			handleDevice(deviceId, unconnectedDevInfo);
		}
	}

	private void handleDevice(String deviceId, UnconnectedDevInfo unconnectedDevInfo) {

		// The state is converted before the DTO is built, so the DTO carries the converted value.
		unconnectedDevInfo.setConfigState(convertConfigState(unconnectedDevInfo.getConfigState()));
		ConfigDevInfoDto configDevice = ConfigDevInfoDto.fromUnconnectedDevInfo(unconnectedDevInfo);

		/**
		 * 有softApSSID时从中解析设备信息，否则以ssid作为设备名称
		 */
		if (StringUtil.isNotBlank(unconnectedDevInfo.getSoftApSSID())) {
			DeviceNameParser.fillDeviceInfo(unconnectedDevInfo.getSoftApSSID(), configDevice);
		} else {
			configDevice.setName(unconnectedDevInfo.getSsid());
		}

		/**
		 * 配网模式或配网版本未知时，根据devAp解析配网类型
		 */
		if (configDevice.getConfigMode() == 0 || configDevice.getConfigVerAsInt() == 0) {
			if (StringUtil.isBlank(configDevice.getDevAp())) {
				configDevice.setConfigType(8);
				configDevice.setAllConfigTypes(8);
			} else {
				// Example: a mode of 5 sets config type 8, config version "5" and all config types
				// to mapModeCode(5). A mode of 3 keeps the config type but still sets the version
				// and all config types.
				int mode = DeviceNameParser.parseUplusFunction(configDevice.getDevAp());
				if (mode == 4 || mode == 5 || mode == 6) {
					configDevice.setConfigType(8);
				}
				configDevice.setConfigVer(String.valueOf(mode));
				configDevice.setAllConfigTypes(DeviceNameParser.mapModeCode(mode));

			}
		}

		// The MAC-derived id is set last and becomes the cache key.
		configDevice.setDevId(deviceId);
		logConfigDevice(configDevice);
	}


	/**
	 * Device search network configuration record
	 */
	@Override
	void logConfigDevice(ConfigDevInfoDto dto) {
		super.logConfigDevice(dto);

		// A new device gets every field and is announced with onDeviceAdd. A known device compares
		// only name, status, product code and the two config-type fields. Each setter sits left of
		// ||, so every setter runs even after an earlier one reported a change.
		ConfigurableDeviceInfo device = deviceCache.get(dto.getDevId());
		if (device == null) {
			device = new ConfigurableDeviceInfo();
			device.setName(dto.getName());
			device.setDevId(dto.getDevId());
			device.setConfigStatus(dto.getConfigState());
			device.setProductCode(dto.getProductCode());
			device.setConfigTypeCode(dto.getConfigType());
			device.setSearchChannel(dto.getSearchType());
			device.setHotSpotName(dto.getHotSpotName());
			device.setAllConfigTypes(dto.getAllConfigTypes());
			device.setProtoVer(dto.getProtoVer());
			device.setDeviceModel(dto.getConfigVer());
			device.setKeyVer(dto.getKeyVer());
			device.setHwPlatform(dto.getHwPlatform());
			device.setHwVer(dto.getHwVer());
			device.setModelShortId(dto.getModelShortId());
			device.setAppTypeName(dto.getAppTypeName());
			deviceCache.put(dto.getDevId(), device, 15000L, 500L);
			notifyDeviceAdded(device);

		} else {
			// The search channel is refreshed but does not count as a change.
			device.setSearchChannel(dto.getSearchType());
			boolean updated = device.setConfigStatus(dto.getConfigState());
			updated = device.setName(dto.getName()) || updated;
			updated = device.setProductCode(dto.getProductCode()) || updated;
			updated = device.setConfigTypeCode(dto.getConfigType()) || updated;
			updated = device.setAllConfigTypes(dto.getAllConfigTypes()) || updated;
			device.setUpdateTime(System.currentTimeMillis());
			deviceCache.put(dto.getDevId(), device, 15000L, 500L);

			if (updated) {
				notifyDeviceUpdated(device);
			}
		}

	}

	private void notifyDeviceAdded(ConfigurableDeviceInfo device) {
		DeviceListener2 deviceListener = this.listener;
		if (deviceListener != null && device != null) {
			// Listeners receive device.copy() rather than the cached instance.
			deviceListener.onDeviceAdd(device.copy());
		}
	}

	private void notifyDeviceUpdated(ConfigurableDeviceInfo device) {
		DeviceListener2 deviceListener = this.listener;
		if (deviceListener != null) {
			deviceListener.onDeviceUpdate(device.copy());
		}
	}

	@Override
	protected void onConfigDeviceDel(String devId, int reason) {

		if (devId == null) {
			uSDKLogger.e("LANSearchService handleConfigDeviceDel with null deviceId");
			return;
		}

		// Only reason 7 removes the device here; any other reason is ignored.
		if (reason == 7) {
			deleteDevice(devId, reason);
		}

	}

	/**
	 * Serves both reason 7 deletions and the expiry warning (reason 10). An id that is not cached
	 * produces no callback, so repeated deletes notify once.
	 */
	private void deleteDevice(String devId, int reason) {
		if (devId == null) {
			uSDKLogger.w("LAN search: handleConfigDeviceDel with null deviceId");
			return;
		}

		uSDKLogger.d("LAN search: handleConfigDeviceDel %s", devId);
		ConfigurableDeviceInfo device = deviceCache.get(devId);
		if (device == null) {
			return;
		}

		deviceCache.remove(devId);
		DeviceListener2 deviceListener = this.listener;
		if (deviceListener != null) {
			deviceListener.onDeviceDel(device.copy(), reason);
		}
	}

	@Override
	public boolean matches(String deviceId) {
		return deviceCache.containsKey(deviceId);
	}

	/**
	 * Native states 0 and 2 become 1, and 3 becomes 2. Any other value passes through unchanged,
	 * so 1 stays 1 and 5 stays 5.
	 */
	private int convertConfigState(int state) {
		if (state == 0) {
			return 1;
		} else if (state == 2) {
			return 1;
		} else if (state == 3) {
			return 2;
		}
		return state;
	}

}
