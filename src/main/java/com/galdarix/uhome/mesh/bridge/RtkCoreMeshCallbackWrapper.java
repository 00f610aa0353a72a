/*
 * Routes Realsil core mesh events to callbacks set through the package-private setters, using one
 * shared instance. There are two kinds of callback. Request callbacks (invite, set app key, bind,
 * unset device, node identity) are taken and cleared when their result arrives, so each one
 * answers a single result and must be set before the request goes out. Listeners (sequence number,
 * config, vendor model, mesh) stay set and receive every event. An event that finds no callback is
 * logged and dropped, and stack codes become uSDKError values through RtkErrMsg.
 */
package com.galdarix.uhome.mesh.bridge;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.StringUtil;
import com.galdarix.uhome.mesh.api.model.MeshDeviceNode;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.SimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.realsil.sdk.mesh.callback.CoreMeshCallback;

/**
 * 连接回调wrapper类
 */
public class RtkCoreMeshCallbackWrapper extends CoreMeshCallback {

    /**
     * Listener for sequence-number events; it is never cleared, so every notification reaches it.
     */
    private ICallback<Integer> mSeqNumCallback;

    /**
     * Pending provisioning request, consumed by meshProvsionComplete; setting it while a request
     * is pending replaces the earlier callback, which then never gets a result.
     */
    private ICallback<MeshDeviceNode> mInviteCallback;

    private SimpleCallback mSetAppKeyCallback;

    private SimpleCallback mBindAppKeyToModelCallback;

    private SimpleCallback mUnBindAppKeyToModelCallback;

    private SimpleCallback mUnsetDeviceCallback;

    private IVendorModelCallback mMeshVendorModelCallback;

    private IConfigCallback mConfigCallback;

    private IMeshCallback mMeshCallback;

    /**
     * This is the only callback field guarded by the instance lock, which setNodeIdentityCallback
     * and meshCfgNodeIdentityStatComplete both take.
     */
    private SimpleCallback nodeIdentityCallback;

    /**
     * The holder class is loaded on the first call, and the JVM initializes it once and
     * thread-safely, so every caller gets the same instance.
     */
    public static RtkCoreMeshCallbackWrapper getInstance() {
        return RtkCoreMeshCallbackWrapper.CoreMeshCallbackWrapperHolder.instance;
    }

    void setSeqNumCallback(ICallback<Integer> seqNumCallback) {
        mSeqNumCallback = seqNumCallback;
    }

    void setInviteCallback(ICallback<MeshDeviceNode> inviteCallback) {
        mInviteCallback = inviteCallback;
    }

    void setSetAppKeyCallback(SimpleCallback setAppKeyCallback) {
        mSetAppKeyCallback = setAppKeyCallback;
    }

    void setBindAppKeyToModelCallback(SimpleCallback bindAppKeyToModelCallback) {
        mBindAppKeyToModelCallback = bindAppKeyToModelCallback;
    }

    void setUnBindAppKeyToModelCallback(SimpleCallback unBindAppKeyToModelCallback) {
        mUnBindAppKeyToModelCallback = unBindAppKeyToModelCallback;
    }

    void setUnsetDeviceCallback(SimpleCallback unsetDeviceCallback) {
        mUnsetDeviceCallback = unsetDeviceCallback;
    }

    void setMeshVendorModelCallback(IVendorModelCallback meshVendorModelCallback) {
        mMeshVendorModelCallback = meshVendorModelCallback;
    }

    void setConfigCallback(IConfigCallback configCallback) {
        mConfigCallback = configCallback;
    }

    void setMeshCallback(IMeshCallback meshCallback) {
        mMeshCallback = meshCallback;
    }

    synchronized void setNodeIdentityCallback(SimpleCallback simpleCallback){
        nodeIdentityCallback = simpleCallback;
    }

    private static class CoreMeshCallbackWrapperHolder {
        private static RtkCoreMeshCallbackWrapper instance = new RtkCoreMeshCallbackWrapper();
    }

    private RtkCoreMeshCallbackWrapper() {
    }

    /**
     * 接入网络结果
     *
     * @param errCode     错误类型，5时exErrType为配网错误码
     * @param exErrType   配网错误码
     * @param dealKey     设备密钥
     * @param unicastAddr 单播地址
     * @param elementNum  element数量
     * @param cid         蓝牙地址
     */
    @Override
    public void meshProvsionComplete(byte errCode, byte exErrType, byte[] dealKey, short unicastAddr, byte elementNum, String cid) {
        uSDKLogger.d("RTK meshProvsionComplete: 0x%s-0x%s, unicast: %d, elementNum: %d, bleAddr: %s",
                Integer.toHexString(errCode), Integer.toHexString(exErrType), unicastAddr, elementNum, cid);
        // The field is copied to a local and cleared before the call out. A duplicate completion
        // then finds null and is only logged, and a callback that starts a new invite from inside
        // it keeps its new registration.
        ICallback<MeshDeviceNode> provsionComplete = mInviteCallback;
        if (provsionComplete != null) {
            mInviteCallback = null;
            if (errCode == 0) {
                provsionComplete.onSuccess(new MeshDeviceNode(cid, unicastAddr, dealKey, elementNum));
            } else {
                // Only errCode 5 packs exErrType into the low byte. Example: errCode 5 with
                // exErrType 4 gives code (5<<8)+4 = 1284 and "Confirmation Failed"; errCode 1
                // gives 256 and "pb-adv link close or le link disconnect", and exErrType is
                // ignored.
                uSDKError error = errCode == 5
                        ? new uSDKError((errCode << 8) + exErrType, RtkErrMsg.getProvisioningErrMsg(exErrType))
                        : new uSDKError(errCode << 8, RtkErrMsg.getRtkErrMsg(errCode));
                provsionComplete.onFailure(error);
            }
        } else {
            uSDKLogger.d("RTK meshProvsionComplete mInviteCallback == null!");
        }
    }

    /**
     * 重置设备结果 reset
     *
     * @param complete
     */
    @Override
    public void meshResetNodeResult(boolean complete) {
        uSDKLogger.d("RTK meshResetNodeResult: %s", complete);
        SimpleCallback unsetDeviceCallback = mUnsetDeviceCallback;
        if (unsetDeviceCallback != null) {
            mUnsetDeviceCallback = null;
            // true maps to the OK result and false to ERR_INTERNAL; the callback always receives
            // an error object, even on success.
            uSDKError error = (complete ? ErrorConst.RET_USDK_OK : ErrorConst.ERR_INTERNAL).toError();
            unsetDeviceCallback.onCallback(error);
        } else {
            uSDKLogger.d("RTK meshResetNodeResult mUnsetDeviceCallback == null!");
        }
    }

    /**
     * 序列号更新通知
     */
    @Override
    public void seqNumberNotification(int seq) {
        uSDKLogger.d("RTK seqNumberNotification seqNum = %d", seq);
        ICallback<Integer> complete = mSeqNumCallback;
        if (complete != null) {
            complete.onSuccess(seq);
        }
    }

    /**
     * 设置应用密钥结果回调 setAppKey
     *
     * @param result
     * @param netKeyIndex
     * @param appKeyIndex
     */
    @Override
    public void meshAddAppKeyComplete(byte result, int netKeyIndex, int appKeyIndex) {
        uSDKLogger.d("RTK mSetAppKeyCallback result = %d,netKyeIndex = %d,appKeyIndex = %d!", result, netKeyIndex, appKeyIndex);
        SimpleCallback setAppKeyCallback = mSetAppKeyCallback;
        if (setAppKeyCallback != null) {
            mSetAppKeyCallback = null;
            // Status 0 is success; any other result becomes the error code unchanged, with its
            // config status text, e.g. 3 gives "Invalid AppKey Index".
            uSDKError error = (result == 0 ? ErrorConst.RET_USDK_OK.toError() : new uSDKError(result, RtkErrMsg.getStatusErrMsg(result)));
            setAppKeyCallback.onCallback(error);
        } else {
            uSDKLogger.d("RTK mSetAppKeyCallback mInviteCallback == null!");
        }
    }

    /**
     * 绑定sig appkey modelid elementIndex
     * bind
     *
     * @param status
     * @param modelId
     * @param appkeyIndex
     * @param elementIndex
     */
    @Override
    public void meshBindModelToAppComplete(byte status, int modelId, int appkeyIndex, int elementIndex) {
        uSDKLogger.d("RTK meshBindModelToAppSuccess result = %d,model = %d,appKeyIndex = %d,element = %d!",
                status, modelId, appkeyIndex, elementIndex);
        // Uses the same take-and-clear step as meshAddAppKeyComplete; modelId, appkeyIndex and
        // elementIndex are only logged and not matched against the request, so any bind completion
        // answers whichever callback is pending.
        SimpleCallback callback = mBindAppKeyToModelCallback;
        if (callback != null) {
            mBindAppKeyToModelCallback = null;
            uSDKError error = (status == 0 ? ErrorConst.RET_USDK_OK.toError() : new uSDKError(status, RtkErrMsg.getStatusErrMsg(status)));
            callback.onCallback(error);
        } else {
            uSDKLogger.d("RTK meshBindModelToAppSuccess mInviteCallback == null!");
        }
    }

    @Override
    public void receiveProxyConfigurationMessage(int op, int args0, short args1) {
        uSDKLogger.d("RTK receiveProxyConfigurationMessage unicast == %d-%d-%d!", op, args0, args1);
        IConfigCallback configCallback = mConfigCallback;
        if (configCallback != null) {
            // Only op is forwarded, as the proxy unicast address; args0 and args1 are only logged.
            configCallback.onGetProxyUnicast(op);
        } else {
            uSDKLogger.d("RTK receiveProxyConfigurationMessage mConfigCallback == null!");
        }
    }


    @Override
    public void onVendorModelData(int appIndex, int netIndex, int ttl, int remotePrimaryAddress, int remoteElementAddress, int localPrimaryAddress,
                                  int localElementAddress, int modelId, int vendorModelIndex, int opCode, byte[] result) {
        uSDKLogger.d("RTK onVendorModelData -> %s", StringUtil.binary2Hex(result));
        IVendorModelCallback callback = mMeshVendorModelCallback;
        if (callback != null) {
            // The argument order differs from this method's parameters: netIndex and
            // remotePrimaryAddress come before appIndex and ttl, so keep this call in step with
            // the IVendorModelCallback signature when either side changes.
            callback.onVendorData(netIndex, remotePrimaryAddress, appIndex, ttl,
                    remoteElementAddress, localPrimaryAddress, localElementAddress, modelId, vendorModelIndex, opCode, result);
        } else {
            uSDKLogger.d("RTK onVendorModelData onVendorModelData == null!");
        }
    }

    @Override
    public void ivUpdateFlagNotification(long newIvIndex) {
        uSDKLogger.d("RTK ivUpdateFlagNotification -> newIvIndex = %d", newIvIndex);
        IMeshCallback callback = mMeshCallback;
        if (callback != null) {
            callback.onIvIndexUpdate(newIvIndex);
        } else {
            uSDKLogger.d("RTK ivUpdateFlagNotification mMeshCallback == null!");
        }
    }

    @Override
    public void onVendorModelDatatrans(int ret) {
        // The transmission result is only logged; no callback is told.
        uSDKLogger.d("sendVendorData ret %d", ret);
    }

    @Override
    public void meshCfgNodeIdentityStatComplete(byte status, int dstAddr, int netKeyIndex) {
        uSDKLogger.d("RTK meshCfgNodeIdentity -> status = %d, identity = %d, netKeyIndex = %d", status, dstAddr, netKeyIndex);
        uSDKError error;
        // A nonzero status keeps ERR_INTERNAL's error but overwrites its code with the raw status,
        // so callers see the device's value.
        if (status == 0) {
            error = ErrorConst.RET_USDK_OK.toError();
        } else {
            error = ErrorConst.ERR_INTERNAL.toError();
            error.setCode(status);
        }
        // Check, clear and invoke share the lock with setNodeIdentityCallback, so a set cannot
        // interleave with them. The field is cleared before the callback runs (still under the
        // lock), so a callback set from inside it is kept.
        synchronized (this){
            if (nodeIdentityCallback == null){
                uSDKLogger.w("RTK meshCfgNodeIdentityStatComplete nodeIdentityCallback == null!");
                return;
            }
            SimpleCallback callback = nodeIdentityCallback;
            nodeIdentityCallback = null;
            callback.onCallback(error);
        }
    }
}
