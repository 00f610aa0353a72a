/*
 * Provisions one BLE mesh device in three timed stages. It asks the cloud for the device's OOB
 * data and element address, invites the device with that OOB through ConfigClientModel, then sets
 * the app key on the new node and binds it to one vendor model. One BaseTimer run spans all
 * stages; the stage field records the current stage so that timeout() can report a stage-specific
 * error, and the result handlers check isTimeout first so that late answers are ignored.
 * Device-info timeouts, retriable invite errors and set-app-key failures are retried until the
 * timer ends, and success delivers the node's mesh key as hex.
 */
package com.galdarix.uhome.config.service;

import android.util.Base64;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.BaseTimer;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.config.core.MeshConfigCallback;
import com.galdarix.uhome.config.entity.mesh.DeviceConfigParams;
import com.galdarix.uhome.config.entity.mesh.MeshKeys;
import com.galdarix.uhome.config.json.ConfigProtocol;
import com.galdarix.uhome.config.json.req.BleMeshDeviceInfoReq;
import com.galdarix.uhome.config.json.resp.BleMeshDeviceInfoResp;
import com.galdarix.uhome.mesh.api.ConfigClientModel;
import com.galdarix.uhome.mesh.api.model.MeshAppKey;
import com.galdarix.uhome.mesh.api.model.MeshDeviceNode;
import com.galdarix.uhome.mesh.api.model.MeshNetKey;
import com.galdarix.uhome.mesh.util.KeyTools;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.thread.INativeSender;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;

import java.util.concurrent.TimeUnit;

public class MeshDeviceConfigurator extends BaseTimer implements ICallback {

    private static final String CLOUD_STATE_CONNECTED = "CONNECTED";

    /**
     * Together with MODEL_ID, combined by KeyTools.getVendorModelId into the model that the app
     * key is bound to.
     */
    private static final int VENDOR_ID = 0x929;

    private static final int MODEL_ID = 1;

    static {
        // Registers the mesh message protocol once, when the class is first loaded, before any
        // request is sent.
        ConfigProtocol.registerBleMesh();
    }

    /**
     * Reported through callback.onProcess: RUNNING when start accepts a run, and DONE once device
     * info has arrived, before the invite.
     */
    public static final int STATE_RUNNING = 0x1;

    public static final int STATE_DONE = 0x2;

    /**
     * stage starts at STAGE_IDLE (0), so a timeout before sendDeviceInfoRequest runs reports plain
     * ERR_USDK_TIMEOUT.
     */
    private static final int STAGE_IDLE = 0x0;

    private static final int STAGE_DEVICE_INFO = 0x1;

    private static final int STAGE_PROVISION = 0x2;

    private static final int STAGE_CONFIGURE = 0x3;

    private MeshConfigCallback<Void, Integer, String> callback;

    private INativeSender sender;

    private DeviceConfigParams params;

    private ConfigClientModel configClient = ConfigClientModel.getInstance();

    private MeshDeviceNode meshNode;

    /**
     * Kept so that a retried invite reuses the same OOB data and element address.
     */
    private BleMeshDeviceInfoResp deviceInfo;

    private int stage;

    /**
     * The ICallback success from inviteByOOB carries the provisioned MeshDeviceNode.
     */
    @Override
    public void onSuccess(Object result) {
        onInviteSuccess((MeshDeviceNode) result);
    }

    public void start(DeviceConfigParams params, TraceNode node, INativeSender sender, int timeout,
            final MeshConfigCallback<Void, Integer, String> callback) {
        // A running timer means another configuration is in progress; the new callback gets the
        // in-progress error, and the stored state is left untouched.
        if (isTicking()) {
            callback.onFailure(ErrorConst.ERR_USDK_DEVICE_CONFIG_IN_PROGRESS.toError());
            return;
        }

        this.params = params;
        this.callback = callback;
        this.sender = sender;

        // The timer covers every stage and all retries; onProcess runs on the caller's thread,
        // while the device-info request is sent from a background task.
        startTimer(timeout);
        callback.onProcess(STATE_RUNNING);

        uSDKAsyncTask.execute(() -> fetchDeviceInfo(node));
    }

    private void fetchDeviceInfo(TraceNode node) {
        sendDeviceInfoRequest(node);
    }

    private void provisionDevice(BleMeshDeviceInfoResp resp) {
        deviceInfo = resp;

        callback.onProcess(STATE_DONE);

        inviteByOob(resp);
    }

    private void inviteByOob(BleMeshDeviceInfoResp resp) {
        stage = STAGE_PROVISION;

        // The OOB string from the response is Base64 without line wrapping; the decoded raw bytes
        // are passed to inviteByOOB along with the element address.
        byte[] oob = Base64.decode(resp.getOob(), Base64.NO_WRAP);

        configClient.inviteByOOB(params.getDeviceAddress(), 0, oob, resp.getElementAddr(), this);
    }

    /**
     * This function is called back when inviteByOOB success.
     */
    public void onInviteSuccess(MeshDeviceNode node) {
        // Ignoring a late success keeps setAppKey from running after timeout() has already
        // reported a failure.
        if (isTimeout()) {
            uSDKLogger.w("Mesh config: inviteByOOB success but already total timeout!");
            return;
        }

        meshNode = node;

        setAppKey(node);
    }

    /**
     * This function is called back when inviteByOOB failed.
     */
    @Override
    public void onFailure(uSDKError error) {
        uSDKLogger.d("Mesh config: inviteByOOB error %s", error.toString());

        if (isTimeout()) {
            uSDKLogger.w("Mesh config: inviteByOOB failure but already total timeout!");
            return;
        }

        // deviceInfo is copied into a local so that the retry uses the response held at the time
        // of this failure.
        BleMeshDeviceInfoResp bleMeshDeviceInfo = deviceInfo;
        // errors that must not be retried end the configuration at once
        if (ConfigClientModel.INVITE_OOB_ERRORS_NO_RETRY.contains(error.getCode())) {
            callback.onFailure(error);
            cancel();
        } else {
            // Other errors retry the invite through uSDKAsyncTask with a delay argument of 1, as
            // often as failures come, until the timer ends.
            uSDKAsyncTask.execute(() -> retryInvite(bleMeshDeviceInfo), 1L);
        }
    }

    private void retryInvite(BleMeshDeviceInfoResp resp) {
        inviteByOob(resp);
    }

    private void setAppKey(MeshDeviceNode node) {
        // stage moves to CONFIGURE before the key checks, so a timeout during set-app-key retries
        // reports the configuration error.
        stage = STAGE_CONFIGURE;

        MeshKeys keys = params.getMeshKeys();
        MeshNetKey netKey = keys.getNetKey();
        MeshAppKey appKey = keys.getAppKey();

        // Missing keys cannot be fixed by retrying, so they end the run at once with an
        // invalid-param error.
        if (netKey == null) {
            uSDKLogger.w("Mesh config: setAppKey netKey is null!");
            callback.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            cancel();
            return;
        }

        if (appKey == null) {
            uSDKLogger.w("Mesh config: setAppKey appKey is null!");
            callback.onFailure(ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            cancel();
            return;
        }

        configClient.setAppKey(node.getUnicast(), netKey.getIndex(), appKey.getIndex(),
                error -> onSetAppKeyResult(error));
    }

    private void onSetAppKeyResult(uSDKError result) {
        uSDKLogger.d("Mesh config: setAppKey result error: %s!", result);

        if (isTimeout()) {
            uSDKLogger.w("Mesh config: setAppKey result but already total timeout!");
            return;
        }

        // Any non-OK result retries setAppKey with the stored meshNode; only the overall timer,
        // through the isTimeout check above, stops these retries.
        if (result.sameAs(ErrorConst.RET_USDK_OK)) {
            bindAppKeyToModel();
        } else {
            // 1s后重试
            uSDKAsyncTask.execute(() -> retrySetAppKey(), 1000, TimeUnit.MILLISECONDS);
        }
    }

    private void retrySetAppKey() {
        setAppKey(meshNode);
    }

    private void bindAppKeyToModel() {
        // Binds the app key index used in setAppKey to the vendor model built from VENDOR_ID and
        // MODEL_ID, on meshNode's unicast address.
        configClient.bindAppKeyToModel(meshNode.getUnicast(), 0, params.getMeshKeys().getAppKey().getIndex(),
                KeyTools.getVendorModelId(VENDOR_ID, MODEL_ID), error -> onBindAppKeyResult(error));
    }

    private void onBindAppKeyResult(uSDKError result) {
        uSDKLogger.d("Mesh config: onBindAppKeyToModel result error: %s!", result);

        if (isTimeout()) {
            uSDKLogger.w("Mesh config: onBindAppKeyToModel result but already total timeout!");
            return;
        }

        // Unlike set-app-key, a failed bind is not retried; both outcomes end the run through
        // cancel().
        if (result.sameAs(ErrorConst.RET_USDK_OK)) {
            callback.onSuccess(StringUtil.binary2Hex(meshNode.getMeshKey()));
            cancel();
        } else {
            callback.onFailure(result);
            cancel();
        }
    }

    private void sendDeviceInfoRequest(TraceNode node) {
        stage = STAGE_DEVICE_INFO;
        DeviceConfigParams param = this.params;

        // The request is sent only while the cloud state name is exactly "CONNECTED"; otherwise
        // the run ends with the cloud-offline error, and this check also applies to each resend.
        if (!CLOUD_STATE_CONNECTED.equals(callback.getCloudStateName())) {
            callback.onFailure(ErrorConst.ERR_USDK_CLOUD_OFFLINE.toError());
            cancel();
            return;
        }

        BleMeshDeviceInfoReq req = new BleMeshDeviceInfoReq();
        req.setNativeSender(sender);
        // Converting seconds to seconds leaves 5, so the request timeout and the sendRequest
        // timeout are both 5.
        req.setTimeout((int) TimeUnit.SECONDS.toSeconds(5));
        req.setElementNum(1);
        req.setUuid(param.getUuid());
        req.setNetID(String.valueOf(param.getMeshKeys().getNetId()));
        // A null TraceNode sends an empty trace id.
        req.setTraceId(node != null ? node.getTraceId() : "");
        req.setLongProductCode(param.getLongProductCode());
        req.setUplusID(param.getUplusId());

        MessageCommunication.newInstance().sendRequest(req, 5, resp -> onDeviceInfoResponse(node, resp));
    }

    private void onDeviceInfoResponse(TraceNode node, BasicResp resp) {
        handleDeviceInfoResponse(resp, node);
    }

    private void handleDeviceInfoResponse(BasicResp resp, TraceNode traceNode) {
        if (isTimeout()) {
            uSDKLogger.w("Mesh config: ble_mesh_device_info_resp but already total timeout!");
            return;
        }

        BleMeshDeviceInfoResp bleMeshDeviceInfoResp = (BleMeshDeviceInfoResp) resp;

        // A timed-out request is resent after 200 ms until the timer expires; any other non-OK
        // errNo ends the run with an error built from the response.
        if (bleMeshDeviceInfoResp.getErrNo() == ErrorConst.ERR_USDK_TIMEOUT.getErrorId()) {
            uSDKAsyncTask.execute(() -> resendDeviceInfoRequest(traceNode), 200 /* milliseconds */ ,
                    TimeUnit.MILLISECONDS);
        } else if (bleMeshDeviceInfoResp.getErrNo() == ErrorConst.RET_USDK_OK.getErrorId()) {
            provisionDevice(bleMeshDeviceInfoResp);
        } else {
            callback.onFailure(ErrorUtil.resp2Error(resp));
            cancel();
        }
    }

    private void resendDeviceInfoRequest(TraceNode node) {
        sendDeviceInfoRequest(node);
    }

    @Override
    protected void timeout() {
        // Maps the stage at expiry to a failure; for example, expiry during set-app-key retries
        // (STAGE_CONFIGURE) yields the mesh configuration error.
        if (this.stage == STAGE_DEVICE_INFO) {
            callback.onFailure(ErrorConst.ERR_USDK_MESH_DEVICE_INFO_REQUEST_FAIL.toError());
        } else if (this.stage == STAGE_PROVISION) {
            callback.onFailure(ErrorConst.ERR_USDK_MESH_DEVICE_PROVISION_FAIL.toError());
        } else if (this.stage == STAGE_CONFIGURE) {
            callback.onFailure(ErrorConst.ERR_USDK_MESH_DEVICE_CONFIGURATION_FAIL.toError());
        } else {
            callback.onFailure(ErrorConst.ERR_USDK_TIMEOUT.toError());
        }
    }
}
