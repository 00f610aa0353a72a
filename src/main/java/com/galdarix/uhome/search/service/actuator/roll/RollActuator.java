/*
 * Looks up product information for one device and announces it on the EventBus as a
 * DeviceSearchInfo event. start() sets running and calls dispatchOperation. That method asks for
 * the product by model short id when one is present, and otherwise by the device id used as the
 * mac, trying a static expiring cache shared by all instances before HTTP. A failed short-id
 * lookup falls through to the mac lookup, and a failed mac lookup goes to scheduleRetry, which may
 * send an early ADD and queue dispatchOperation again. A loaded product clears running before the
 * final event is sent, so late replies are ignored.
 */
package com.galdarix.uhome.search.service.actuator.roll;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.AutoExpirationMap;
import com.galdarix.library.common.util.GeneralAutoExpiratonMap;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.library.sumhttp.callback.IResponseCallback;
import com.galdarix.library.sumhttp.request.HttpRequestManager;
import com.galdarix.library.sumhttp.response.ProductCodeResponse;
import com.galdarix.library.sumhttp.response.ProductInfo;
import com.galdarix.library.sumhttp.response.ShortCodeToLongCodeResponse;
import com.galdarix.uhome.search.api.ConfigurableDeviceInfo;
import com.galdarix.uhome.search.service.actuator.Actuator2;
import com.galdarix.uhome.search.service.entity.ConfigDevInfoDto;
import com.galdarix.uhome.search.service.entity.DeviceOperation;
import com.galdarix.uhome.search.service.entity.DeviceSearchInfo;
import com.galdarix.uhome.usdk.base.thread.EventBus;
import com.galdarix.uhome.usdk.base.utils.SDKUtils;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通过产品短码或Mac地址查询产品信息，并发送设备搜索事件。
 *
 */
public class RollActuator implements Actuator2 {

    // 按产品短码或Mac地址缓存的产品信息
    private static final AutoExpirationMap<String, ProductInfo> PRODUCT_INFO_CACHE = new GeneralAutoExpiratonMap<>();

    /**
     * Volatile because callback threads write it while getResult and getProductInfo may read it on
     * other threads; stays null until a lookup succeeds.
     */
    private volatile ProductInfo productInfo;

    /**
     * Recomputed on every dispatchOperation pass from whether the short id is blank; a short-code
     * reply sets it true only when isSuccess is false, and onError leaves it as it was.
     */
    private boolean modelShortIdUnavailable;

    /**
     * Set by each mac reply and never cleared. It only affects the both-failed check in
     * scheduleRetry.
     */
    private boolean macQueryUnavailable;

    /**
     * Gate checked by every callback and by dispatchOperation, so clearing it through stop() or a
     * successful lookup makes in-flight replies and queued retries do nothing.
     */
    private final AtomicBoolean running = new AtomicBoolean();

    /**
     * Lets ADD go out once across all retries; dispatchOperation0 reads it to send UPDATE instead
     * of a second ADD. stop() does not reset it, so a restarted actuator keeps the earlier value.
     */
    private final AtomicBoolean addSent = new AtomicBoolean(false);

    private final ConfigurableDeviceInfo context;

    private final DeviceOperation operation;

    /**
     * One callback object, built in the constructor and reused for every mac request.
     */
    private MacQueryCallback macCallback;

    /**
     * Handed to uSDKAsyncTask along with each queued dispatchOperation.
     */
    private static final int RETRY_DELAY_SECONDS = 5;

    /**
     * Returns the loaded ProductInfo, or null before any lookup has succeeded; the interface is
     * implemented raw, so the declared type is Object.
     */
    @Override
    public Object getResult() {
        return getProductInfo();
    }

    public RollActuator(ConfigurableDeviceInfo context, DeviceOperation operation) {
        this.context = context;
        this.operation = operation;
        this.macCallback = new MacQueryCallback(this);
    }

    /**
     * Synchronized with stop(); the compareAndSet blocks a second concurrent start, and calling
     * start after stop begins a fresh lookup.
     */
    @Override
    public synchronized void start() {
        if (running.get()) {
            uSDKLogger.w("Roll actuator(%s): is already running!", getLogTag());
            return;
        }
        uSDKLogger.d("Roll actuator(%s): actuator is created and start!", getLogTag());
        if(running.compareAndSet(false, true)) {
            dispatchOperation();
        }
    }


    /**
     * Entry point for the first attempt and for every queued retry; returning when running is
     * false is what turns a retry already queued before stop() into a no-op.
     */
    private void dispatchOperation() {
        if (!running.get()) {
            uSDKLogger.d("Roll actuator(%s): actuator stopped, skip query!", getLogTag());
            return;
        }
        String modelShortId = context.getModelShortId();

        this.modelShortIdUnavailable = StringUtil.isBlank(modelShortId);
        if (modelShortIdUnavailable) {
            queryByMac();
            return;
        }

        queryByModelShortId(modelShortId);
    }


    /**
     * On a cache hit no HTTP call is made: the product loads at once and the final event is sent
     * on the calling thread, inside start() for the first pass.
     */
    private void queryByModelShortId(String modelShortId) {
        ProductInfo productInfo = PRODUCT_INFO_CACHE.get(modelShortId);
        if (productInfo == null) {
            requestShortCodeToLongCode(modelShortId, new ShortCodeQueryCallback(modelShortId, this));
            return;
        }
        uSDKLogger.d("Roll actuator(%s): query product code from modelShortId catch cache, modelShortId = %s, productInfo = %s", hashCode(),
                modelShortId, productInfo);
        onProductInfoLoaded(productInfo);
    }

    private void requestShortCodeToLongCode(String modelShortId, IResponseCallback<ShortCodeToLongCodeResponse> callback) {
        uSDKLogger.d("Roll actuator(%s): query product code from modelShortId, modelShortId = %s", getLogTag(), modelShortId);
        HttpRequestManager.getInstance().shortCodeToLongCode(modelShortId, callback);
    }


    private void queryByMac() {
        requestProductCodeByMac(this.macCallback);
    }

    /**
     * On a cache hit the callback's onSuccess is called directly with a response built from the
     * cached product code, so cached and network answers pass the same checks.
     */
    private void requestProductCodeByMac(IResponseCallback<ProductCodeResponse> callback) {
        String mac = context.getDevId();
        uSDKLogger.d("Roll actuator(%s): query product code from mac, mac = %s", getLogTag(), mac);
        ProductInfo productInfo = PRODUCT_INFO_CACHE.get(mac);
        if (productInfo == null) {
            HttpRequestManager.getInstance().queryProductCodeByMac(mac, callback);
            return;
        }
        uSDKLogger.d("Roll actuator(%s): query product code from mac catch cache, mac = %s, productInfo = %s", getLogTag(), mac, productInfo);
        callback.onSuccess(ProductCodeResponse.create(productInfo.getProductCode()));

    }

    /**
     * Reached only after a failed mac lookup. For CONFIG_TYPE_1 an ADD goes out once with whatever
     * the context holds, even without product info. Example: blank short id plus a mac reply whose
     * ret code differs from NOT_FOUND_RET_CODE sets both flags and ends the loop; a reply carrying
     * NOT_FOUND_RET_CODE leaves macQueryUnavailable false and queues another pass. For statuses
     * other than CONFIG_TYPE_1 and CONFIG_TYPE_2 nothing is queued and running is left as it is.
     */
    private void scheduleRetry() {
        int configStatus = context.getConfigStatus();
        if (ConfigDevInfoDto.CONFIG_TYPE_1 == configStatus) {
            sendAddEventOnce();
        }

        if (modelShortIdUnavailable && macQueryUnavailable) {
            this.running.set(false);
            uSDKLogger.w("Roll actuator(%s): all query failure so return loop!", getLogTag());
            return;
        }

        uSDKLogger.d("Roll actuator(%s): retry query again!", getLogTag());
        if (ConfigDevInfoDto.CONFIG_TYPE_2 == configStatus) {
            uSDKAsyncTask.execute(this::dispatchOperation, RETRY_DELAY_SECONDS);
        } else if (ConfigDevInfoDto.CONFIG_TYPE_1 == configStatus) {
            uSDKAsyncTask.execute(this::dispatchOperation, RETRY_DELAY_SECONDS);
        }
    }

    /**
     * compareAndSet lets only the first caller through, even when two callbacks race.
     */
    private void sendAddEventOnce() {
        if (this.addSent.compareAndSet(false, true)) {
            sendDeviceEvent(DeviceOperation.ADD);
        }
    }

    /**
     * running is cleared before the event goes out so any later reply for this actuator is
     * dropped.
     */
    private void onProductInfoLoaded(ProductInfo productInfo) {
        this.running.set(false);
        this.productInfo = productInfo;
        dispatchOperation0();
    }

    /**
     * Holds the actuator weakly so a pending HTTP reply does not keep it alive; once the actuator
     * is collected, the reply only logs.
     */
    private static class MacQueryCallback implements IResponseCallback<ProductCodeResponse> {

        private static final String NOT_FOUND_RET_CODE = "D00003";

        private WeakReference<RollActuator> actuatorRef;

        MacQueryCallback(RollActuator actuator) {
            this.actuatorRef = new WeakReference<>(actuator);
        }

        /**
         * A transport error leaves macQueryUnavailable at its previous value, false at first, so
         * errors alone never end the retry loop.
         */
        @Override
        public void onError(Exception e) {
            RollActuator actuator = this.actuatorRef.get();
            if (actuator == null) {
                uSDKLogger.w("Roll actuator: query product code from mac already release!");
                return;
            }
            if (actuator.running.get()) {
                uSDKLogger.d("Roll actuator(%s): query product code from mac error, e = %s!", actuator.getLogTag(), e.getMessage());
                actuator.scheduleRetry();
            }
        }

        @Override
        public void onSuccess(ProductCodeResponse response) {
            RollActuator actuator = this.actuatorRef.get();
            if (actuator == null) {
                uSDKLogger.w("Roll actuator: query product code from mac already release!");
                return;
            }
            if (!actuator.running.get()) {
                uSDKLogger.w("Roll actuator(%s): query product code from mac latch stopped!", actuator.getLogTag());
                return;
            }
            // True for any ret code other than NOT_FOUND_RET_CODE, successful replies included;
            // only scheduleRetry reads it.
            actuator.macQueryUnavailable = !StringUtil.equals(NOT_FOUND_RET_CODE, response.getRetCode());
            if (!response.isSuccess()) {
                uSDKLogger.w("Roll actuator(%s): query product code from mac failure code = %s", actuator.getLogTag(), response.getRetCode());
                actuator.scheduleRetry();
                return;
            }

            uSDKLogger.w("Roll actuator(%s): query product code from mac result data = %s", actuator.getLogTag(), response);

            // Stores the code under the device id and sends the final event.
            actuator.cacheProductCode(response.getProductCode());
        }
    }

    /**
     * Handles the short-code reply; every failure here falls back to the mac lookup rather than
     * scheduling a retry itself.
     */
    private static class ShortCodeQueryCallback implements IResponseCallback<ShortCodeToLongCodeResponse> {

        private WeakReference<RollActuator> actuatorRef;
        private String modelShortId;

        ShortCodeQueryCallback(String modelShortId, RollActuator actuator) {
            this.modelShortId = modelShortId;
            this.actuatorRef = new WeakReference<>(actuator);
        }

        @Override
        public void onError(Exception e) {
            RollActuator actuator = this.actuatorRef.get();
            if (actuator == null) {
                uSDKLogger.w("Roll actuator: fetch product info is already release!");
                return;
            }
            if (actuator.running.get()) {
                uSDKLogger.d("Roll actuator(%s): fetch product info error, e = %s!", actuator.getLogTag(), e.getMessage());
                actuator.queryByMac();
            }
        }

        @Override
        public void onSuccess(ShortCodeToLongCodeResponse response) {
            RollActuator actuator = this.actuatorRef.get();
            if (actuator == null) {
                uSDKLogger.w("Roll actuator: query product code from modelShortId already release!");
                return;
            }
            if (!actuator.running.get()) {
                uSDKLogger.w("Roll actuator(%s): query product code from modelShortId = %s latch stopped!", actuator.getLogTag(), modelShortId);
                return;
            }

            uSDKLogger.d("Roll actuator(%s): query product code from modelShortId = %s, result data = %s", actuator.getLogTag(), modelShortId, response);
            // Only an unsuccessful reply marks the short id unavailable; a success with no data or
            // a blank product code still falls back to mac but leaves the flag false, so
            // scheduleRetry will not stop on that pass.
            actuator.modelShortIdUnavailable = !response.isSuccess();
            ProductInfo productInfo = response.getData();
            if (!response.isSuccess() || productInfo == null || !StringUtil.isNotBlank(productInfo.getProductCode())) {
                actuator.queryByMac();
                return;
            }

            // Keyed by the context's current short id, the same key queryByModelShortId reads.
            PRODUCT_INFO_CACHE.put(actuator.context.getModelShortId(), productInfo);
            actuator.onProductInfoLoaded(productInfo);
        }
    }


    /**
     * Only the product code is set on the new ProductInfo, so this path never supplies a type id
     * to sendDeviceEvent.
     */
    private void cacheProductCode(String productCode) {
        ProductInfo productInfo = new ProductInfo();
        productInfo.setProductCode(productCode);
        this.running.set(false);
        PRODUCT_INFO_CACHE.put(this.context.getDevId(), productInfo);
        this.productInfo = productInfo;
        dispatchOperation0();
    }


    /**
     * For CONFIG_TYPE_1, sends UPDATE when an earlier retry already sent ADD and ADD otherwise;
     * any other status sends the operation passed to the constructor.
     */
    private void dispatchOperation0() {
        if (ConfigDevInfoDto.CONFIG_TYPE_1 == context.getConfigStatus()) {
            sendDeviceEvent(this.addSent.get() ? DeviceOperation.UPDATE : DeviceOperation.ADD);
        } else {
            sendDeviceEvent(this.operation);
        }
    }



    /**
     * Copies the product code into the context before the event. Main and minor types come from
     * the product's type id only when the context has no main type yet and the parse returns a
     * result. With no product info, the event carries the context unchanged.
     */
    private void sendDeviceEvent(DeviceOperation deviceOperation) {
        if (this.productInfo != null) {
            context.setProductCode(this.productInfo.getProductCode());
            if (context.getTypeMain() == null && StringUtil.isNotBlank(this.productInfo.getTypeId())) {
                SDKUtils.DeviceTypeInfo typeInfo = SDKUtils.parseDeviceTypeAndSpecialId(this.productInfo.getTypeId());
                if (typeInfo != null) {
                    context.setTypeMain(typeInfo.getMainType());
                    context.setTypeMinor(typeInfo.getMiddleType());
                }
            }
        }

        DeviceSearchInfo info = new DeviceSearchInfo(deviceOperation, context);
        EventBus.getInstance().sendEvent(info);
    }

    /**
     * Only clears the flag; HTTP requests already sent still complete, and their replies see
     * running false and return.
     */
    @Override
    public synchronized void stop() {
        this.running.set(false);
        uSDKLogger.d("Roll actuator(%s): actuator is stop!", getLogTag());
    }

    @Override
    public boolean isRunning() {
        return this.running.get();
    }

    public ProductInfo getProductInfo() {
        return productInfo;
    }

    /**
     * Log prefix of hash code, colon and device id, or just hash code and colon when context is
     * null.
     */
    private String getLogTag() {
        return this.hashCode() + ":" +  (this.context != null ? this.context.getDevId() : "");
    }
}
