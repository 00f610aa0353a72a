/*
 * Binds every unbound device that the server lists under one cellular module ID, within a timeout
 * the caller gives. bind validates the SDK state and parameters and rejects a new run through a
 * static flag. It then hands an UnbindListTask to RetryExecutor. Each task round fetches the
 * module's device list, caches new entries and puts them on a blocking queue. One worker thread
 * drains that queue, binds each device through the account service and records success or failure
 * in concurrent maps. At the end, the bound and failed maps are copied into a BindResult, traced
 * and passed to the callback, and finish clears the flag.
 */
package com.galdarix.uhome.usdk.bind;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.Encrypt;
import com.alibaba.fastjson.JSON;
import com.galdarix.library.sumhttp.plugin.HttpParseException;
import com.galdarix.library.sumhttp.plugin.OnCompletedListener;
import com.galdarix.library.sumhttp.plugin.OnErrorListener;
import com.galdarix.library.sumhttp.plugin.Response;
import com.galdarix.library.sumhttp.plugin.RetryExecutor;
import com.galdarix.library.sumhttp.plugin.RetryTask;
import com.galdarix.library.sumhttp.plugin.resp.JsonArrayResponse;
import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.account.service.AccountService;
import com.galdarix.uhome.nfc.service.HttpHelper;
import com.galdarix.uhome.nfc.service.entity.ModuleDeviceInfoResultDto;
import com.galdarix.uhome.trace.api.DeviceBindTracer;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceInfo;
import com.galdarix.uhome.usdk.api.uSDKDeviceManager;
import com.galdarix.uhome.usdk.api.uSDKDeviceNetTypeConst;
import com.galdarix.uhome.usdk.api.uSDKManager;
import com.galdarix.uhome.usdk.api.uSDKState;
import com.galdarix.uhome.usdk.base.annotation.Keep;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.bind.entity.BindResult;
import com.galdarix.uhome.usdk.bind.entity.DeviceWithError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class CellularDeviceBinder {

    /**
     * Static, so every binder instance shares it; while it is true, bind answers with the busy
     * error instead of starting a task.
     */
    private static final AtomicBoolean bindingRunning = new AtomicBoolean(false);

    private final CellularDeviceBindInfo bindInfo;

    @Keep
    protected CellularDeviceBinder(CellularDeviceBindInfo info) {
        this.bindInfo = info;
    }

    /**
     * Preconditions are checked before the running flag, so a parameter error is reported even
     * while another bind is running. Both early exits end the trace with the error code and call
     * the callback with null device lists.
     */
    @Keep
    protected void bind(@NonNull IBindCellularDeviceCallback callback) {
        uSDKError error = checkBindPreconditions();
        if (error != null) {
            uSDKLogger.d("check bind enabled error with %s", error.toString());
            fail(callback, error, bindInfo.getAppCsNode());
            return;
        }

        if (bindingRunning.get()) {
            uSDKLogger.d("check bind enabled error with binder is running!");
            uSDKError busyError = ErrorConst.ERR_USDK_DEVICE_IS_IN_BINDING.toError();
            endTrace(bindInfo.getAppCsNode(), bindInfo.getModuleID(), "" + busyError.getCode());
            callback.completionHandler(null, null, busyError);
            return;
        }

        final String moduleId = bindInfo.getModuleID();
        final int timeout = bindInfo.getTimeout();

        uSDKLogger.d("start working with:" + moduleId);

        final TraceNode node = startTrace();

        // The two lambdas adapt the task's completion and error listeners to finish, so every task
        // outcome ends the trace, clears the running flag and reaches the callback.
        UnbindListTask task = new UnbindListTask(moduleId, node, callback, r -> completeWithResult(callback, node, r), (c, m) -> completeWithCode(callback, node, c, m));
        bindingRunning.set(true);
        // The timeout is in seconds and was checked to be 30 to 180, so the executor gets 30000 to
        // 180000 ms; for example 60 becomes 60000.
        RetryExecutor.execute(task, timeout * 1000);
    }

    private void completeWithResult(IBindCellularDeviceCallback callback, TraceNode node, BindResult result) {
        finish(callback, result, node);
    }

    /**
     * Wraps the raw code and message in an internal error with empty device lists; for example
     * code 10002 with message "bad" gives the description "[10002] [bad]".
     */
    private void completeWithCode(IBindCellularDeviceCallback callback, TraceNode node, int code, String message) {
        BindResult result = new BindResult();
        result.setError(internalError(code, message));
        finish(callback, result, node);
    }

    /**
     * The trace code is "00000" only when the error is the RET_USDK_OK instance itself, since this
     * is a reference comparison; any other error object is traced by its numeric code. The flag is
     * cleared before the callback runs, so the caller can start a new bind from inside it.
     */
    private void finish(IBindCellularDeviceCallback callback, BindResult result, TraceNode node) {
        uSDKError error = result.getError();
        String code = error != uSDKError.RET_USDK_OK ? "" + error.getCode() : "00000";
        endTrace(node, bindInfo.getModuleID(), code);
        bindingRunning.set(false);
        callback.completionHandler(result.getDevices(), result.getFailedDevices(), error);
    }

    /**
     * Used for precondition failures, when no device was handled, so both device lists are null.
     */
    private void fail(IBindCellularDeviceCallback callback, uSDKError error, TraceNode node) {
        endTrace(node, bindInfo.getModuleID(), "" + error.getCode());
        bindingRunning.set(false);
        callback.completionHandler(null, null, error);
    }

    private TraceNode startTrace() {
        return DeviceBindTracer.getInstance().buildCellularBindSendNode(bindInfo.getAppCsNode(), bindInfo.getModuleID(),
            bindInfo.getTimeout());
    }

    private void endTrace(TraceNode node, String moduleId, String code) {
        DeviceBindTracer.getInstance().buildCellularBindResultNode(node, moduleId, code);
    }

    /**
     * Returns null when bind may go ahead. Checks run in this order and the first failure wins:
     * SDK started, non-empty module ID, timeout from 30 to 180 inclusive (29 and 181 fail, 30 and
     * 180 pass), then a non-empty SDK token.
     */
    private uSDKError checkBindPreconditions() {
        final String moduleId = bindInfo.getModuleID();
        final int timeout = bindInfo.getTimeout();

        uSDKError uSDKError;
        if (uSDKState.STATE_STARTED != uSDKManager.getSingleInstance().getSDKState()) {
            uSDKError = ErrorConst.ERR_USDK_UNSTARTED.toError();
        } else if (TextUtils.isEmpty(moduleId)) {
            uSDKError = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            uSDKError.setFailureReason("param [moduleID] is required!");
        } else if (timeout < 30 || timeout > 180) {
            uSDKError = ErrorConst.ERR_USDK_INVALID_PARAM.toError();
            uSDKError.setFailureReason("param [timeout] is required!");
        } else if (TextUtils.isEmpty(SDKRuntime.getInstance().getToken())) {
            uSDKError = ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST.toError();
        } else {
            uSDKError = null;
        }

        return uSDKError;
    }

    /**
     * Worker that blocks on the task's queue and sends one bind request for each device it takes,
     * forwarding each outcome back to the task.
     */
    static class DeviceBindThread extends Thread {

        private final UnbindListTask task;
        private final Context context;
        private final String tokenMd5;

        /**
         * Context, token hash and account token are captured once here, so its requests do not see
         * a token change made after the thread is created.
         */
        public DeviceBindThread(UnbindListTask task) {
            this.task = task;
            context = SDKRuntime.getInstance().getContext();
            String token = SDKRuntime.getInstance().getToken();
            tokenMd5 = Encrypt.md5(token);
            AccountService.getInstance().setToken(token);
        }

        @Override
        public void run() {
            try {
                // take blocks while the queue is empty; an interrupt during the wait throws
                // InterruptedException, which leaves the loop through the catch below.
                while (!isInterrupted()) {
                    ModuleDeviceInfoResultDto dto = task.takeDevice();
                    final String deviceId = dto.getDeviceId();
                    uSDKLogger.d("start bind device: %s", deviceId);
                    AccountService.getInstance().bindDevice(context, deviceId, "cellularBind", tokenMd5, new IAccountListener() {
                        @Override
                        public void onResponseSuccess(Object o) {
                            handleBindSuccess((RespCommonModel) o);
                        }

                        public void handleBindSuccess(RespCommonModel respCommonModel) {
                            uSDKLogger.d("bind device success: %s", deviceId);
                            // The device is registered in the device manager as a remote-network
                            // device, using the type ID from the list entry, before it is reported
                            // to the task.
                            uSDKDevice device = uSDKDeviceManager.getSingleInstance().getOrCreateDevice(deviceId, dto.getTypeId(),
                                uSDKDeviceNetTypeConst.NET_REMOTE);
                            task.onDeviceBound(deviceId, device);
                        }

                        @Override
                        public void onResponseFailed(RespCommonModel respCommonModel) {
                            uSDKLogger.d("bind device with response failed: %s", respCommonModel.toString());
                            // Both failure paths record the device as failed, with the response's
                            // text as the description. The entry stays in unbindDevices, so
                            // addNewDevices will not queue it again.
                            task.onDeviceBindFailed(deviceId, dto, respCommonModel.toString());
                        }

                        @Override
                        public void onHttpError(RespCommonModel respCommonModel) {
                            uSDKLogger.d("bind device with http error: %s", respCommonModel.toString());
                            task.onDeviceBindFailed(deviceId, dto, respCommonModel.toString());
                        }
                    });
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 轮询模组下的未绑定设备列表，并由后台线程逐个绑定
     */
    private static class UnbindListTask extends RetryTask {

        /**
         * Size of pendingDevices at the last list update. It starts at -1, so the first non-empty
         * response always differs and triggers an update.
         */
        private final AtomicInteger lastTotal = new AtomicInteger(-1);

        /**
         * Also the lock that keeps unbindDevices and boundDevices consistent between the worker's
         * callbacks and the polling rounds.
         */
        private final BindResult result = new BindResult();

        /**
         * Every device the server has returned for this module, keyed by ID; entries are only
         * added, so any new ID raises its size.
         */
        private final Map<String, ModuleDeviceInfoResultDto> pendingDevices = new HashMap<>();

        /**
         * Devices queued and not yet bound; devices whose bind failed stay here.
         */
        private final ConcurrentHashMap<String, ModuleDeviceInfoResultDto> unbindDevices = new ConcurrentHashMap<>();

        private final ConcurrentHashMap<String, uSDKDevice> boundDevices = new ConcurrentHashMap<>();

        private final ConcurrentHashMap<String, DeviceWithError> failedDevices = new ConcurrentHashMap<>();

        /**
         * Carries devices from the polling rounds to the worker thread.
         */
        private final BlockingQueue<ModuleDeviceInfoResultDto> deviceQueue = new LinkedBlockingQueue<>();

        private final String moduleId;
        private final TraceNode traceNode;
        private final IBindCellularDeviceCallback callback;

        private DeviceBindThread workerThread;

        private UnbindListTask(String moduleId, TraceNode node, IBindCellularDeviceCallback callback, OnCompletedListener<BindResult> completedListener, OnErrorListener errorListener) {
            super(completedListener, errorListener, 10 * 1000);
            this.moduleId = moduleId;
            this.traceNode = node;
            this.callback = callback;
        }

        private ModuleDeviceInfoResultDto takeDevice() throws InterruptedException {
            return deviceQueue.take();
        }

        /**
         * A device goes to boundDevices only if it was still in unbindDevices, and any earlier
         * failure record for it is cleared. Progress then reports the last total and the bound
         * count, for example (5, 3).
         */
        private void onDeviceBound(String deviceId, uSDKDevice device) {
            synchronized (result) {
                ModuleDeviceInfoResultDto dto = unbindDevices.remove(deviceId);
                failedDevices.remove(deviceId);
                if (dto != null) {
                    boundDevices.put(deviceId, device);
                }
            }

            callback.progressNotify(lastTotal.get(), boundDevices.size());
        }

        /**
         * Leaves unbindDevices untouched, so a failed device still counts as unprocessed in the
         * progress that fetchUnbindList computes.
         */
        private void onDeviceBindFailed(String deviceId, ModuleDeviceInfoResultDto dto, String message) {
            uSDKError error = ErrorConst.ERR_USDK_DEVICE_BIND_FAILED.toError();
            error.setDescription(message);
            uSDKDeviceInfo info = toDeviceInfo(dto);
            DeviceWithError deviceWithError = new DeviceWithError(info, error);
            failedDevices.put(deviceId, deviceWithError);
        }

        /**
         * Traces the IDs as JSON of the form {"success":[...],"failed":[...]}, skipping null
         * entries and failed entries that carry no device info.
         */
        private void reportResult(BindResult result) {
            List<uSDKDevice> bound = result.getDevices();
            List<DeviceWithError> failed = result.getFailedDevices();

            List<String> successIds = new ArrayList<>(bound.size());
            for (uSDKDevice device : bound) {
                if (device == null) {
                    continue;
                }
                successIds.add(device.getDeviceId());
            }

            List<String> failedIds = new ArrayList<>(bound.size());
            for (DeviceWithError device : failed) {
                if (device == null || device.getDevice() == null) {
                    continue;
                }
                failedIds.add(device.getDevice().getDeviceId());
            }

            Map<String, List<String>> map = new HashMap<>();
            map.put("success", successIds);
            map.put("failed", failedIds);

            traceDescList(JSON.toJSONString(map));
        }

        private void traceQueryWindow(String errorCode, String descList) {
            DeviceBindTracer.getInstance().addDiTraceNode(traceNode, "queryDevListWindowOpened", moduleId, null, errorCode,
                descList);
        }

        private void traceDescList(String descList) {
            DeviceBindTracer.getInstance().addDiTraceNodeWithRrt(traceNode, "descListDetail", moduleId, null, descList);
        }

        /**
         * One polling round. Code 10002 returns a response carrying that code and message. Code
         * 10003 marks the result with an internal error and returns early. Code 200 resets the
         * result error to OK, which clears an earlier 10003 mark. Any other code still goes on to
         * read the list. Every path except 10002 returns the shared looperResponse with code
         * 10000.
         */
        protected BindErrorResponse fetchUnbindList() {
            uSDKLogger.d("get unbind list in http request");
            JsonArrayResponse response = HttpHelper.fetchModuleDevices(moduleId, null);
            int code = response.getCode();
            String message = response.getMessage();
            uSDKLogger.d("get unbind list response in:" + code);

            if (code == 10002) {
                uSDKLogger.d("http response is error, so complete, message is:" + message);
                return BindErrorResponse.create(code, message);

            }
            if (code == 10003) {
                uSDKLogger.d("http response is error with exception, so mark error and loop, error message is:" + message);
                // 添加Error标记
                result.setError(internalError(code, message));
                return BindErrorResponse.looperResponse;
            }
            if (code == 200) {
                result.setError(uSDKError.RET_USDK_OK);
            }

            // The cast assumes the data holds ModuleDeviceInfoResultDto entries. A null or empty
            // list leaves every cache unchanged and does not start the worker.
            List<ModuleDeviceInfoResultDto> list = (List<ModuleDeviceInfoResultDto>) response.getData();
            if (list == null || list.size() <= 0) {
                uSDKLogger.d("http response is empty, so loop");
                return BindErrorResponse.looperResponse;
            }

            // 更新列表缓存
            cacheDevices(list);

            // 如果列表长度无变化，则不更新未绑定缓存
            final int lastTotal = this.lastTotal.get();
            final int currentTotal = pendingDevices.size();

            uSDKLogger.d("lastTotal:" + lastTotal + " currentTotal:" + currentTotal);

            // Because pendingDevices only grows, any new ID changes the total. A response that
            // repeats only known IDs skips the strip-and-queue step.
            if (lastTotal != currentTotal) {
                uSDKLogger.d("update unbind cache");

                synchronized (result) {
                    // 同步数据，剔除bound的设备
                    removeKnownDevices(list, boundDevices);
                    // 保存列表快照
                    addNewDevices(unbindDevices, list, deviceQueue);
                }

                this.lastTotal.set(currentTotal);

                // Counts known devices that are no longer waiting; for example, 5 known with 3
                // still in unbindDevices sends (5, 2). Failed devices are still in unbindDevices,
                // so they are not counted.
                int processCount = currentTotal - unbindDevices.size();
                uSDKLogger.d("notify total size changed [%d/%d]", processCount, currentTotal);
                callback.progressNotify(currentTotal, processCount);
            } else {
                uSDKLogger.d("nothing change!");
            }

            // Runs on every round with a non-empty list but creates the worker only once, after
            // the first devices are queued.
            startBindThread();

            return BindErrorResponse.looperResponse;
        }

        private void startBindThread() {
            if (workerThread == null) {
                workerThread = new DeviceBindThread(this);
                uSDKAsyncTask.execute(workerThread);
            }
        }

        /**
         * Interrupting unblocks the worker's take and ends its loop; clearing the field lets
         * startBindThread create a new worker.
         */
        private void stopBindThread() {
            if (workerThread != null) {
                workerThread.interrupt();
                workerThread = null;
            }
        }

        private void cacheDevices(List<ModuleDeviceInfoResultDto> list) {
            for (ModuleDeviceInfoResultDto dto : list) {
                pendingDevices.put(dto.getDeviceId(), dto);
            }
        }

        @Override
        protected Response doWorking() {
            return fetchUnbindList();
        }

        /**
         * Code 10001 is traced as "00000" and turned into a completed result holding the devices
         * bound and failed so far. Any other code is passed on to RetryTask.setError. Both paths
         * trace the full device list and stop the worker. OK is filled in only when no round set
         * an error, so a 10003 mark that no later 200 cleared stays in the final result.
         */
        @Override
        protected void setError(int code, String message) {
            uSDKLogger.d("set error with code[%d] message[%s]", code, message);
            boolean complete = (code == 10001);
            String error = complete ? "00000" : ("" + code);
            String descList = buildRrtJson();

            traceQueryWindow(error, descList);

            if (code == 10001) {
                if (result.getError() == null) {
                    result.setError(uSDKError.RET_USDK_OK);
                }

                collectResult();
                reportResult(result);
                setCompleted(result);
            } else {
                super.setError(code, message);
            }
            stopBindThread();
        }

        /**
         * Also stops the worker; after setError has already stopped it, the field is null and this
         * call does nothing.
         */
        @Override
        protected void setCompleted(Object result) {
            super.setCompleted(result);
            stopBindThread();
        }

        /**
         * Appends to the result's lists instead of replacing them; it is called only from the
         * 10001 branch of setError.
         */
        private synchronized void collectResult() {
            List<uSDKDevice> success = result.getDevices();
            for (Map.Entry<String, uSDKDevice> entry : boundDevices.entrySet()) {
                success.add(entry.getValue());
            }

            List<DeviceWithError> failed = result.getFailedDevices();
            for (Map.Entry<String, DeviceWithError> entry : failedDevices.entrySet()) {
                failed.add(entry.getValue());
            }
        }

        /**
         * Builds a JSON array of {deviceId, moduleType} for every device seen in any round,
         * whether bound or not.
         */
        private synchronized String buildRrtJson() {
            List<Map<String, String>> list = new ArrayList<>();

            for (Map.Entry<String, ModuleDeviceInfoResultDto> entry : pendingDevices.entrySet()) {
                if (entry == null) {
                    continue;
                }
                ModuleDeviceInfoResultDto dto = entry.getValue();
                Map<String, String> map = new HashMap<>();
                map.put("deviceId", dto.getDeviceId());
                map.put("moduleType", dto.getModuleType());
                list.add(map);
            }

            String json = JSON.toJSONString(list);
            uSDKLogger.d("rrt result size:" + list.size() + " json:" + json);

            return json;
        }


        private uSDKDeviceInfo toDeviceInfo(ModuleDeviceInfoResultDto dto) {
            return new uSDKDeviceInfo(dto.getDeviceId(), dto.getTypeId(), false);
        }
    }

    /**
     * Adds each non-null entry whose ID is not yet cached to both the cache and the queue, so an
     * ID is queued once per task at most. For example, with cache {A} and list [A, B, B], B is
     * cached and queued once.
     */
    private static void addNewDevices(@NonNull ConcurrentHashMap<String, ModuleDeviceInfoResultDto> cache, @NonNull List<ModuleDeviceInfoResultDto> list, @NonNull Queue<ModuleDeviceInfoResultDto> queue) {
        for (int i = 0; i < list.size(); i++) {
            ModuleDeviceInfoResultDto dto = list.get(i);
            if (dto == null) {
                continue;
            }
            String deviceId = dto.getDeviceId();
            if (cache.get(deviceId) == null) {
                cache.put(deviceId, dto);
                queue.add(dto);
            }
        }
    }

    /**
     * Removes, from the passed list itself, every entry whose ID is already bound, so the
     * response's own list is changed. Null entries stay in the list.
     */
    private static void removeKnownDevices(@NonNull List<ModuleDeviceInfoResultDto> target, @NonNull ConcurrentHashMap<String, uSDKDevice> boundDeviceCache) {
        Iterator<ModuleDeviceInfoResultDto> iterator = target.iterator();

        while (iterator.hasNext()) {
            ModuleDeviceInfoResultDto dto = iterator.next();
            if (dto == null) {
                continue;
            }

            String deviceId = dto.getDeviceId();
            uSDKDevice cached = boundDeviceCache.get(deviceId);
            if (cached != null) {
                iterator.remove();
            }
        }

    }

    private static uSDKError internalError(int code, String message) {
        uSDKError error = ErrorConst.ERR_INTERNAL.toError();
        error.setDescription("[" + code + "] [" + message + "]");
        return error;
    }

    /**
     * Carries only a code and a message back to the executor; parse always yields null because
     * parseResult returns null.
     */
    private static class BindErrorResponse extends Response {

        /**
         * Shared instance with code 10000, returned by every round except the 10002 case.
         */
        private static final BindErrorResponse looperResponse = new BindErrorResponse(10000, "looper");

        @Override
        public Object parse(String data) throws HttpParseException {
            return parseResult(data);
        }

        public BindResult parseResult(String data) {
            return null;
        }

        private static BindErrorResponse create(int code, String message) {
            return new BindErrorResponse(code, message);
        }

        private BindErrorResponse(int code, String message) {
            setError(code, message);
        }
    }
}
