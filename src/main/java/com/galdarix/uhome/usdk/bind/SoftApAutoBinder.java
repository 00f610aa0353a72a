/*
 * Moves an ongoing smart-link bind over to soft AP binding. changeToSoftAp needs both the app type
 * code and the product code. It starts a soft AP search, then polls the search results once a
 * second for up to 22 s, matching a device by product code (the device name) and then by app type
 * code. On a match it reports success to the caller and stops the search. It then joins the
 * device's hotspot with APConnector, polls the phone's current SSID until it equals the hotspot,
 * and starts the soft AP bind through Binding using the remaining deadline time. The deadline
 * comes from DeadlineTimer and is set from bindInfo's timeout. Expiry, or too little time left, is
 * reported through a proxy callback that posts every notification via UIPoster.
 */
package com.galdarix.uhome.usdk.bind;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.util.ListUtil;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.library.common.util.wifi.APConnector;
import com.galdarix.library.common.util.wifi.WifiHelper;
import com.galdarix.uhome.search.api.ConfigurableDeviceInfo;
import com.galdarix.uhome.search.api.SearchManager;
import com.galdarix.uhome.search.api.TypedCallback;
import com.galdarix.uhome.search.service.SoftApSearchService;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.base.api.CommonResult;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.utils.RetryDo;
import com.galdarix.uhome.usdk.deadline.DeadlineTimer;
import com.galdarix.uhome.usdk.scanner.ConfigType;
import com.galdarix.uhome.usdk.utils.CallBackActuator;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 软ap自动配网实现类.
 */
public class SoftApAutoBinder extends DeadlineTimer {
    private static final String LOG_TAG = "AutoBindImpl:";
    /**
     * Total time retryMatchSoftAp keeps trying to match a device, with one attempt every 1000 ms.
     */
    private static final long TIMEOUT_MS = 22000L;
    /**
     * 连接软ap需要至少的时间.
     */
    private static final int MIN_REMAIN_SECONDS = 30;
    /**
     * 自动配网生命周期回调.
     */
    private IAutoBindCallback<uSDKDevice> callback;
    /**
     * 配网信息.
     */
    private SmartLinkBindInfo bindInfo;
    /**
     * 是否正在搜索软ap标志位.
     */
    private AtomicBoolean softApSearching;

    /**
     * 配网自动实现类构造器.
     *
     * @param info     配网信息
     * @param callback 配网回调
     */
    private SoftApAutoBinder(@NonNull SmartLinkBindInfo info, IAutoBindCallback<uSDKDevice> callback) {
        // The deadline is an absolute time: now plus the timeout in seconds times 1000. For
        // example, a timeout of 120 expires 120000 ms after construction.
        super(new AtomicLong(System.currentTimeMillis() + info.getTimeout() * 1000), false);
        this.bindInfo = info;
        // The caller's callback is wrapped, so switch requests, progress and network notifications
        // reach it through UIPoster.
        this.callback = new AutoBindCallbackProxy<>(callback);
        this.softApSearching = new AtomicBoolean(false);
    }

    /**
     * 配网task创建.
     *
     * @param info     配网信息
     * @param callback 配网回调
     * @return 配网Task
     */
    static SoftApAutoBinder create(SmartLinkBindInfo info, IAutoBindCallback<uSDKDevice> callback) {
        // A null info yields null instead of a binder, so callers must check the result.
        if (info == null) {
            return null;
        }
        return new SoftApAutoBinder(info, callback);
    }

    /**
     * 停止扫描soft ap.
     */
    private void stopSoftApSearch() {
        // compareAndSet lets only one stop request through per started search. finish and the
        // start-failure path both call this, and any later call is a no-op.
        if (!softApSearching.compareAndSet(true, false)) {
            return;
        }
        SoftApSearchService.getInstance().stopSoftApSearch(new ICallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                logInfo("stopSoftAp success");
            }

            @Override
            public void onFailure(uSDKError error) {
                logInfo("stopSoftAp failure");
            }
        });
    }

    /**
     * 开始扫描soft ap.
     */
    private void startSoftApSearch(@NonNull ICallback<Void> callback) {
        // The flag is set before the search starts, so a stop issued from any later result
        // actually reaches the service.
        softApSearching.set(true);
        SoftApSearchService.getInstance().startSoftApSearch(
                new TypedCallback<Void>() {
                    @Override
                    public void onSuccess(Void data) {
                        callback.onSuccess(null);
                    }

                    // Only onSuccess lets matching go ahead. A progress or completion event is
                    // turned into an ERR_INTERNAL failure for the caller.
                    @Override
                    public void onProgress(int progress) {
                        callback.onFailure(ErrorConst.ERR_INTERNAL.toError());
                    }

                    @Override
                    public void onFailure(uSDKError error) {
                        callback.onFailure(error);
                    }

                    @Override
                    public void onComplete(int arg1) {
                        callback.onFailure(ErrorConst.ERR_INTERNAL.toError());
                    }
                }
        );
    }

    /**
     * 过滤soft ap设备.
     *
     * @return ConfigurableDeviceInfo列表
     */
    private List<ConfigurableDeviceInfo> filterSoftApDevices() {
        List<ConfigurableDeviceInfo> devices;
        try {
            // Keeps only devices whose config type mask has the soft AP bit. If the filter throws
            // IllegalArgumentException, an empty list is returned, which counts as no match for
            // this attempt.
            devices = ListUtil.filter(SearchManager.getInstance().getDevices(), device -> {
                return isSoftApDevice(device);
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return Collections.emptyList();
        }
        return devices;
    }

    /**
     * 是否是soft ap设备.
     *
     * @param device 扫描到的configurable device
     * @return Boolean
     */
    private static boolean isSoftApDevice(ConfigurableDeviceInfo device) {
        // A bitwise test: it is true whenever the soft AP bit is set, whatever other config types
        // the device also supports.
        return (device.getConfigTypeCode() & ConfigType.SOFT_AP.getMask()) != 0;
    }


    /**
     * 获取设备的产品型号.
     *
     * @param device 扫描到的configurable device
     * @return String
     */
    private String getProductCode(ConfigurableDeviceInfo device) {
        // The device name is used as the product code.
        return device.getName();
    }

    /**
     * 匹配soft ap设备.
     * <p> 先匹配设备的productCode, 如果没有匹配上再匹配appTypeCode</p>
     *
     * @return 匹配到的设备, 没有则为null
     */
    private ConfigurableDeviceInfo matchSoftApDevice() {
        // There are two passes over the same list. A product code match anywhere in the list wins
        // over an app type match that comes earlier. Empty codes on the device never match,
        // because isEmpty is checked first.
        List<ConfigurableDeviceInfo> devices = filterSoftApDevices();
        // No soft AP device seen yet gives null for this attempt; retryMatchSoftAp polls again a
        // second later.
        if (ListUtil.isNullOrBlank(devices)) {
            logInfo("no softAp find no so match fail once");
            return null;
        }
        ConfigurableDeviceInfo matched = null;
        for (ConfigurableDeviceInfo device : devices) {
            logDevice(device);
            // 设备的 productCode
            String productCode = getProductCode(device);
            // 如果当前设备的productCode和要配的设备的productCode一致的时候, 就是找到了要配网的soft ap设备.
            if (!TextUtils.isEmpty(productCode) && StringUtil.equals(productCode, bindInfo.getProductCode())) {
                logInfo("%s match with productCode<%s> success", device.getDevId(), bindInfo.getProductCode());
                matched = device;
                // 退出for循环
                break;
            }
        }
        if (matched != null) {
            return matched;
        }
        logInfo("match with productCode<%s> fail", bindInfo.getProductCode());
        // 没有匹配上任何productCode,再用appTypeCode匹配
        for (ConfigurableDeviceInfo device : devices) {
            String appTypeCode = getAppTypeCode(device);
            if (!TextUtils.isEmpty(appTypeCode) && StringUtil.equals(appTypeCode, bindInfo.getAppTypeCode())) {
                logInfo("match with appTypeCode<%s> success", bindInfo.getAppTypeCode());
                matched = device;
                // 退出for循环
                break;
            }
        }
        if (matched == null) {
            logInfo("match with appTypeCode<%s> fail", bindInfo.getAppTypeCode());
        }
        return matched;
    }

    private String getAppTypeCode(ConfigurableDeviceInfo device) {
        if (device == null) return null;
        return device.getAppTypeCode();
    }

    private void logDevice(ConfigurableDeviceInfo device) {
        if (device == null) return;
        logInfo("configurable device<%s> productCode:%s appTypeCode:%s"
                , device.getDevId(), "" + getProductCode(device), getAppTypeCode(device));
    }

    /**
     * 重试直到找到soft ap设备为止.
     *
     * @param cb 成功或失败的回调
     */
    private void retryMatchSoftAp(@NonNull ICallback<Void> cb) {
        logInfo("retryMatchSoftAp start");
        // Each attempt runs onceBegin, which tries one match and reports it with onceEnd; attempts
        // run 1000 ms apart within the 22000 ms limit, and finish receives the outcome.
        RetryDo<ConfigurableDeviceInfo> task = new RetryDo<ConfigurableDeviceInfo>(TIMEOUT_MS, 1000L) {

            @Override
            public void finish(CommonResult<ConfigurableDeviceInfo> result) {
                logInfo("retryMatchSoftAp %s", result.getData() == null ? "fail" : "success");
                // No device means failure. A found device is reported as success before the
                // hotspot connection starts, so the caller's success means only that the device
                // was found.
                if (result.getData() == null) {
                    cb.onFailure(ErrorConst.ERR_INTERNAL.toError());
                } else {
                    cb.onSuccess(null);
                    connectToSoftAp(result.getData());
                }
                // The search is stopped after a result of either kind, and stopSoftApSearch lets
                // this happen only once.
                stopSoftApSearch();
            }

            @Override
            public void onceBegin(long elapsedTime) {
                // The result starts as ERR_INTERNAL and becomes OK, with the device as data, only
                // when a match is found.
                CommonResult<ConfigurableDeviceInfo> result = new CommonResult<>(ErrorConst.ERR_INTERNAL.toError());
                ConfigurableDeviceInfo device = matchSoftApDevice();
                if (device != null) {
                    result.setData(device);
                    result.setError(ErrorConst.RET_USDK_OK.toError());
                }
                onceEnd(result);
            }
        };
        task.start();
    }

    /**
     * 连接soft ap设备.
     *
     * @param device 已发现的soft ap设备
     */
    private void connectToSoftAp(ConfigurableDeviceInfo device) {
        // The matched device's hotspot name is the SSID the phone must join.
        String iotDeviceSsid = device.getHotSpotName();
        logInfo("auto connect2SoftAp<%s> start", iotDeviceSsid);
        // The connection result arrives later at onSoftApConnected, together with the same SSID.
        APConnector connector = new APConnector.Builder(SDKRuntime.getInstance().getContext())
                .setWifiName(iotDeviceSsid)
                .setCallback(isConnect -> onSoftApConnected(iotDeviceSsid, isConnect))
                .build();
        connector.connect(30);
    }

    /**
     * soft ap连接结果的处理.
     *
     * @param iotDeviceSsid soft ap的名称
     * @param isConnect     连接结果, true: 连接成功
     */
    private void onSoftApConnected(String iotDeviceSsid, boolean isConnect) {
        // On a failed connection the app is asked to switch to the hotspot itself. In both cases
        // the code goes on to wait for the phone's SSID, so a switch the user makes by hand also
        // continues the bind.
        if (!isConnect) {
            // 连接失败, 要求app切换
            logInfo("auto connect2SoftAp<%s> fail so request app do switch", iotDeviceSsid);
            callback.switchToSoftApRequest(iotDeviceSsid);
        }
        // 等待连接到soft ap后发送配网命令
        logInfo("auto connect2SoftAp<%s> success so begin softApBind", iotDeviceSsid);
        waitForSsidThenBind(iotDeviceSsid);
    }

    /**
     * 等待 soft ap 网络连接成功.
     *
     * @param iotDeviceSsid soft ap名称
     */
    private void waitForSsidThenBind(String iotDeviceSsid) {
        // Polls once every 1000 ms. onceBegin leaves the loop only by calling end(), either when
        // too little time is left or when the SSID matches.
        RetryDo.SimpleRetryDo<Void> task = new RetryDo.SimpleRetryDo<Void>(RetryDo.forever(), 1000L) {
            @Override
            public void onceBegin(long elapsedTime) {
                // 剩下的时间.
                int remainSeconds = (int) (getRemainingTime() / 1000);
                // At least 31 whole seconds must be left. For example, 30900 ms remaining
                // truncates to 30, and 30 < 31, so the bind fails; 31000 ms gives 31 and polling
                // goes on.
                if (remainSeconds < MIN_REMAIN_SECONDS + 1) {
                    // 剩余时间不超过30s, 不再等待连接软ap.
                    logInfo("connect2SoftAp no remain time so return fail");
                    callback.onFailure(ErrorConst.ERR_USDK_CURRENT_SSID_IS_NOT_IOT.toError());
                    end();
                    return;
                }
                // 判断当前连接的ssid是否是软ap设备名称.
                String ssid = WifiHelper.getSsid(SDKRuntime.getInstance().getContext());
                // A null hotspot name or current SSID is treated as not yet connected, and the
                // check is retried on the next tick.
                if (iotDeviceSsid == null || ssid == null) {
                    next();
                } else if (!StringUtil.equals(iotDeviceSsid, ssid)) {
                    next();
                } else {
                    // The phone is on the device's hotspot: the bind starts and polling ends.
                    startSoftApBind(iotDeviceSsid);
                    end();
                }
            }

            // Left empty because onceBegin reports every outcome itself.
            @Override
            public void finish(CommonResult<Void> result) {
            }
        };
        task.start();
    }

    @Override
    public void onExpired() {
        // Called when the deadline set in the constructor passes, and reported to the caller as
        // ERR_USDK_TIMEOUT.
        callback.onFailure(ErrorConst.ERR_USDK_TIMEOUT.toError());
    }

    /**
     * 开始soft ap配网.
     */
    private void startSoftApBind(String iotDeviceSsid) {
        // Builds the soft AP bind from the original router SSID, BSSID and password. The timeout
        // is the whole seconds left on this binder's deadline, so the soft AP bind shares it; for
        // example, 45500 ms left gives 45. The proxied callback receives all results.
        logInfo("beginSoftAp start");
        // 配网信息
        SoftApBindInfo softApBindInfo = new SoftApBindInfo.Builder()
                .routerInfo(bindInfo.getSsid()
                        , bindInfo.getBssid()
                        , bindInfo.getPassword())
                // 配网剩余时间
                .timeout((int) (getRemainingTime() / 1000))
                .csNode(bindInfo.getAppCsNode())
                .timerValidInBackground(false)
                .iotDeviceSSID(iotDeviceSsid)
                .security(true)
                .build();
        // 调用soft ap配网流程
        Binding.getSingleInstance().bindDeviceBySoftAp(softApBindInfo, callback);
    }

    /**
     * 是否支持切换到soft ap配网.
     *
     * @return Boolean 是否支持
     */
    private boolean isChangeSupported() {
        // Both codes are needed, because matchSoftApDevice compares against each one.
        return !TextUtils.isEmpty(bindInfo.getAppTypeCode()) && !TextUtils.isEmpty(bindInfo.getProductCode());
    }

    /**
     * 从当前状态切换到soft ap配网.
     *
     * @param callback 如果不支持会回调onFailure
     */
    void changeToSoftAp(ICallback<Void> callback) {
        logInfo("tryChange2SoftAp start");
        // When a code is missing, the caller gets ERR_INTERNAL and no search is started.
        if (!isChangeSupported()) {
            logInfo("is not support change2SoftAp");
            callback.onFailure(ErrorConst.ERR_INTERNAL.toError());
            return;
        }
        // 启动soft ap的搜索.
        startSoftApSearch(new ICallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                // The caller's callback is passed on, so it receives the match outcome.
                retryMatchSoftAp(callback);
            }

            @Override
            public void onFailure(uSDKError error) {
                logInfo("startSoftApSearch fail");
                // If the search fails to start, the caller gets ERR_INTERNAL and stopSoftApSearch
                // clears the searching flag.
                callback.onFailure(ErrorConst.ERR_INTERNAL.toError());
                stopSoftApSearch();
            }
        });
    }

    void logInfo(String tpl, Object... args) {
        // The tag is put in front of the template, and the logger formats the arguments into it.
        uSDKLogger.d(LOG_TAG + tpl, args);
    }

    /**
     * Every notification is cast to IAutoBindCallback, skipped when the wrapped callback is null,
     * and otherwise posted through UIPoster so the listener runs on that poster's thread.
     */
    class AutoBindCallbackProxy<R> extends CallBackActuator<R> implements IAutoBindCallback<R> {

        public AutoBindCallbackProxy(IAutoBindCallback<R> callback) {
            super(callback);
        }


        @Override
        public void switchToSoftApRequest(String param) {
            IAutoBindCallback wifi = (IAutoBindCallback) callback;
            if (wifi == null) {
                return;
            }
            // The listener is captured as a local, so the posted lambda calls the callback seen at
            // the time of posting.
            UIPoster.getInstance().post(() -> {
                invokeSwitchToSoftApRequest(wifi, param);
            });
        }

        private void invokeSwitchToSoftApRequest(IAutoBindCallback wifi, String param) {
            wifi.switchToSoftApRequest(param);
        }


        @Override
        public void switchNetworkNotify() {
            IAutoBindCallback autoBind = (IAutoBindCallback) callback;
            if (autoBind == null) {
                return;
            }
            UIPoster.getInstance().post(() -> {
                invokeSwitchNetworkNotify(autoBind);
            });
        }

        private void invokeSwitchNetworkNotify(IAutoBindCallback autoBind) {
            autoBind.switchNetworkNotify();
        }

        @Override
        public void notifyProgress(BindProgress progress, String phone, String state) {
            IAutoBindCallback bind = (IAutoBindCallback) callback;
            if (bind == null) {
                return;
            }
            UIPoster.getInstance().post(() -> {
                invokeNotifyProgress(bind, progress, phone, state);
            });
        }

        private void invokeNotifyProgress(IAutoBindCallback bind, BindProgress progress, String phone, String state) {
            bind.notifyProgress(progress, phone, state);
        }

    }
}
