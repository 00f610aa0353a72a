/*
 * Receives search callbacks from the native search layer, logs each one and passes it to a
 * protected hook method. The hooks do nothing here, so subclasses override the ones they need. The
 * constructor registers each new instance with the SearchNotifier singleton. The class also turns
 * short product codes into product info through a shared expiring cache. A requesting flag on each
 * cache entry stops a second HTTP lookup from starting while one is still pending.
 */
package com.galdarix.uhome.search.service;

import androidx.annotation.NonNull;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.AutoExpirationMap;
import com.galdarix.library.common.util.GeneralAutoExpiratonMap;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.library.sumhttp.api.ConfigMode;
import com.galdarix.library.sumhttp.api.StrategyHelper;
import com.galdarix.library.sumhttp.callback.IResponseCallback;
import com.galdarix.library.sumhttp.request.HttpRequestManager;
import com.galdarix.library.sumhttp.response.ProductInfo;
import com.galdarix.library.sumhttp.response.ShortCodeToLongCodeResponse;
import com.galdarix.uhome.search.api.TypedCallback;
import com.galdarix.uhome.search.handler.SearchListener;
import com.galdarix.uhome.search.handler.SearchNotifier;
import com.galdarix.uhome.search.json.SearchProtocol;
import com.galdarix.uhome.search.json.notify.UnconnectedDevInfo;
import com.galdarix.uhome.search.service.entity.ConfigDevInfoDto;
import com.galdarix.uhome.search.service.entity.DeviceBleAdvUnbound;
import com.galdarix.uhome.search.service.entity.DeviceBleEvent;
import com.galdarix.uhome.search.service.entity.UnconnDevDto;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.ErrorConst;

import java.util.List;

/**
 * implement device search call back, and route to uhome class logic...
 */
public class DeviceSearchListener implements SearchListener {
    
    static final int MAX_SCAN_BATCH = 5;
    static final int RETRY_LIMIT = 4;
    static final int MAX_PENDING_REQUESTS = 6;
    static final int SEARCH_TIMEOUT_MS = 15 * 1000;

    /**
     * Set from the NativeSearchService singleton in the constructor, and protected so that
     * subclasses can reach it.
     */
    protected NativeSearchService searchManager;
    
    /**
     * Keyed by short product code. It is also the lock for reading cache entries and for changing
     * their requesting flag.
     */
    private static final AutoExpirationMap<String, ProductInfo> PRODUCT_CACHE;
    
    static {
        // Runs once when the class loads, before any instance is built and registered.
        SearchProtocol.register();
        PRODUCT_CACHE = new GeneralAutoExpiratonMap<>();
    }
    
    /**
     * Package-private. Each new instance adds itself as another listener on the notifier, so
     * building two instances registers two listeners.
     */
    DeviceSearchListener() {
    	 searchManager = NativeSearchService.getInstance();
        SearchNotifier.getInstance().addListener(this);
    }
    
    @Override
	public void onDeviceInfoUpdated(String devId, DeviceInfo deviceInfo) {
        uSDKLogger.d("SEARCH", "LO", "notifyControlDeviceUpdate deviceInfo: %s ", deviceInfo);
        onControlDeviceUpdate(devId, deviceInfo);
	}
	
    @Override
	public void onDeviceTriggered(String moduleName,String devId,int reason) {
        uSDKLogger.d("SEARCH", "LO", "notifyControlDeviceDelete devId:%s module:%s reason:%d", devId, moduleName, reason);
        // The trigger reason is passed on as the mode argument.
        onControlDeviceDelete(moduleName, devId, reason);
	}
    
    @Override
    public void onDeviceNetwork(String dev_id, int tid, String subDomain, int errorCode, int ackType) {
        uSDKLogger.d("SEARCH", "SCK", "notifySmartConfigACK, devId %s seedId %d", dev_id, tid);
        onSmartConfigAck(dev_id, tid, subDomain, errorCode, ackType);
    }
    
    @Override
    public void onDeviceFound(ConfigDevInfoDto configDevInfo) {
        uSDKLogger.d("SEARCH", "SCA", "notifyConfigDeviceFound, devId = %s,%s,%s,%s, protocolVers = %s, productCode = %s",configDevInfo.getDevId(),configDevInfo.getName(),configDevInfo.getBleDevId(),configDevInfo.getWifiMac(),configDevInfo.getProtocolVers(),configDevInfo.getProductCode());
        onConfigDeviceFound(configDevInfo);
    }
    
    @Override
    public void onDeviceStatus(String devId, int reason) {
        uSDKLogger.d("SEARCH", "SCA", "notifyConfigDeviceDel, devId:%s reason : %d",devId, reason);
        onConfigDeviceDel(devId, reason);
    }
	
    @Override
	public void onVBindDevice(String devId, String model, String modelType, String subModelType, 
			int vbindVersion, String dataPoint, String vbindTaskUUID, int active, 
			String vbindDeviceId, int errNo) {
        uSDKLogger.d("SEARCH", "SCA", "notifyNewDirectLinkConfigUpdate");
        onNewDirectLinkConfigUpdate(devId, model, modelType, subModelType, vbindVersion, dataPoint, vbindTaskUUID, active, vbindDeviceId, errNo);
	}

	@Override
	public void onDeviceDeleted(String devId, int mode) {
        uSDKLogger.d("SEARCH", "SCA", "notifyDirectLinkConfigDelete");
        onDirectLinkConfigDelete(devId,mode );
	}
	
    @Override
    public void onBleEvent(DeviceBleEvent event) {
        uSDKLogger.d("SEARCH", "SCA","notifyDeviceBleEvent: %s", event);
        onDeviceBleEvent(event);
    }

    @Override
    public void onUnconnectedDevFound(UnconnDevDto info) {
        // Any errNo other than the OK code drops the whole batch, and no hook is called.
        if (ErrorConst.RET_USDK_OK.getErrorId() != info.getErrNo()) {
            uSDKLogger.w("SEARCH", "LAN", "notify error so give up! error = %d",info.getErrNo());
            return;
        }
        onUnconnectedDevicesFound(info.getInfos());
    }
   
    @Override
    public void onBleAdvUnbound(DeviceBleAdvUnbound device) {
        onDeviceEvent(device);
    }

    /**
     * Returns the cached info only when its product code is non-null; otherwise it returns null,
     * so the caller must ask again later. For example, the first call for "X" stores an empty
     * entry, sets its requesting flag, starts a request and returns null. A second call while that
     * request is pending finds the empty entry with the flag set and returns null without sending
     * another request. After a valid response, the next call returns the filled entry.
     */
    public ProductInfo getProductInfo(String shortProduct) {
        uSDKLogger.d("Base scan: short product = %s", shortProduct);
        if (StringUtil.isNullOrBlank(shortProduct)) {
            uSDKLogger.w("Base scan: shortProduct is empty!");
            return null;
        }
        synchronized (PRODUCT_CACHE) {
            ProductInfo productInfo = PRODUCT_CACHE.get(shortProduct);
            // An empty placeholder entry, whose product code is still null, counts as a miss.
            if (productInfo != null && productInfo.getProductCode() != null) {
                uSDKLogger.w("Base scan: ProductInfo cache hit product info is %s!", productInfo.toString());
                return productInfo;
            } else if (productInfo == null) {
                productInfo = new ProductInfo();
                PRODUCT_CACHE.put(shortProduct, productInfo);
            }

            // The flag is checked and set while holding the cache lock, so two callers cannot both
            // start a request for the same entry.
            if (!productInfo.isRequesting()) {
                productInfo.setRequesting(true);
                requestLongCode(shortProduct, productInfo);
            }
        }

        return null;
    }

    /**
     * The callback fills in the same ProductInfo object that sits in the cache, so callers see the
     * result on their next lookup.
     */
    private void requestLongCode(@NonNull final String shortCode, @NonNull final ProductInfo productInfo) {

        IResponseCallback callback = new IResponseCallback() {
            @Override
            public void onSuccess(Object response) {
                // The response object is cast to ShortCodeToLongCodeResponse before it is handled.
                handleLongCodeResponse((ShortCodeToLongCodeResponse)response);
            }

            @Override
            public void onError(Exception error) {
                uSDKLogger.e("Base scan find longCode error %s", error);
                // Clearing the flag lets a later getProductInfo call start a new request. The
                // entry stays in the cache with a null product code.
                productInfo.setRequesting(false);
            }

            public void handleLongCodeResponse(ShortCodeToLongCodeResponse response) {
                uSDKLogger.e("Base scan find longCode success %s", response);
                synchronized (PRODUCT_CACHE) {
                    // The flag is cleared even when the response is null or invalid, so a later
                    // call can retry.
                    productInfo.setRequesting(false);
                    if (response != null && response.validate()) {
                        productInfo.setAppTypeCode(response.getData().getAppTypeCode());
                        productInfo.setMidTypeCode(response.getData().getMidTypeCode());
                        productInfo.setProductCode(response.getData().getProductCode());
                        productInfo.setTypeId(response.getData().getTypeId());
                        // Stores the filled entry again under its short code, so it is present
                        // even if it was dropped while the request was pending.
                        PRODUCT_CACHE.put(shortCode, productInfo);
                    }
                }
            }
        };
        
        HttpRequestManager.getInstance().shortCodeToLongCode(shortCode, callback);
    }

    /**
     * get search mode
     * @return search mode flag
     */
    int getSearchMode() {
        // The SOFT_AP strategy gives 8, and every other mode gives 1.
        return StrategyHelper.getConfigStrategy().getMode() == ConfigMode.SOFT_AP
                ? 8
                : 1;
    }

    /**
     * Maps search types 1 to 5 to log labels. Any other value gives an empty label, so the log
     * line then starts with " search:".
     */
    private String getConfigTypeName(ConfigDevInfoDto info) {
        String type;
        switch (info.getSearchType())
        {
            case 1:
                type = "Ble";
                break;
            case 2:
                type = "SoftAp";
                break;
            case 3:
                type = "LAN";
                break;
            case 4:
                type = "New direct";
                break;
            case 5:
                type = "Mesh";
                break;
            default:
                type = "";
                break;
        }
        return type;
    }

    void logConfigDevice(ConfigDevInfoDto config) {
        uSDKLogger.d("%s search: handle config device --> %s", getConfigTypeName(config), config);
    }

    /**
     * Reports the timeout through onProgress, not onComplete. A null callback is ignored.
     */
    static void invokeSuccess(TypedCallback<Void> callback , int timeout) {
        if (callback == null) return;
        callback.onProgress(timeout);
    }
    
    /**
     * Reports the error code through onComplete. A null callback is ignored.
     */
    static void invokeFailure(TypedCallback<Void> callback , int errorCode) {
        if (callback == null) return;
        callback.onComplete(errorCode);
    }
    
    /**
     * This and the hooks below are empty by default, so the events they receive are dropped unless
     * a subclass overrides them.
     */
    protected void onDeviceEvent(DeviceBleAdvUnbound info) {
    }
    
    protected void onConfigDeviceFound(ConfigDevInfoDto info) {
    }  
    
    protected void onControlDeviceUpdate(String dev_id, DeviceInfo info) {
    }   
    
    protected void onDirectLinkConfigDelete(String dev_id, int mode) {
    }   
    
    protected void onConfigDeviceDel(String dev_id, int mode) {
    }   
    
    protected void onSmartConfigAck(String dev_id, int tid, String subDomain, int error_code, int ack_type) {   
    }   
    
    protected void onDeviceBleEvent(DeviceBleEvent info) {
    }   
    
    /**
     * Arguments are passed by position from onVBindDevice: devId goes into accessCode, model into
     * randomCode, and so on, down to errNo into dev_from.
     */
    protected void onNewDirectLinkConfigUpdate(String accessCode, String randomCode, String deivceID, String resourceid, int type, String staUuid, String deviceType, int errCode, String token, int dev_from) {
    }   
    
    protected void onControlDeviceDelete(String moduleName,String dev_id,int mode) {

    }
    
    /**
     * Package-private, unlike the other hooks, so only subclasses in this package can override it.
     */
    void onUnconnectedDevicesFound(List<UnconnectedDevInfo> devInfos) {

    }
}
