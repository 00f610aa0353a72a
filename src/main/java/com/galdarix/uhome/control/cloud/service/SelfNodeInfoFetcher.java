/*
 * Fetches this user's BLE mesh node information from the cloud and delivers it as a MeshNetInfo.
 * fetchSelfNodeInfo refuses to send without a user ID. Otherwise it builds a
 * BleMeshSelfNodeInfoReq tied to the CloudControlSender singleton and hands it to BusinessCenter
 * with a 15-second timeout. onSelfNodeInfoResp checks the error, the response type and the
 * conversion, and reports exactly one success or failure through CallbackCaller.
 */
package com.galdarix.uhome.control.cloud.service;

import android.text.TextUtils;

import com.galdarix.uhome.control.base.json.req.BleMeshSelfNodeInfoReq;
import com.galdarix.uhome.control.base.json.resp.BleMeshSelfNodeInfoResp;
import com.galdarix.uhome.control.base.mesh.MeshNetInfo;
import com.galdarix.uhome.mesh.api.model.MeshAppKey;
import com.galdarix.uhome.mesh.api.model.MeshNetKey;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;
import com.galdarix.uhome.usdk.base.thread.BusinessCenter;
import com.galdarix.uhome.usdk.base.utils.CallbackCaller;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;

public  class SelfNodeInfoFetcher {

    protected CloudControlSender sender;

    public SelfNodeInfoFetcher() {
        sender = CloudControlSender.getInstance();
    }

    public void fetchSelfNodeInfo(ICallback<MeshNetInfo> callback) {

        // With no logged-in user ID the callback fails with ERR_USDK_INVALID_PARAM and nothing is
        // sent.
        if (TextUtils.isEmpty(SDKRuntime.getInstance().getUserId())) {
            CallbackCaller.failure(callback, ErrorConst.ERR_USDK_INVALID_PARAM.toError());
            return;
        }

        BleMeshSelfNodeInfoReq req = new BleMeshSelfNodeInfoReq();
        req.setClientId(SDKRuntime.getInstance().getClientId());
        req.setUserId(SDKRuntime.getInstance().getUserId());
        // Attaching CloudControlSender ties the request to that sender, whose sendReq passes the
        // JSON to the native devControl call.
        req.setNativeSender(this.sender);

        // The same 15-second value is set on the request and also passed to sendRequest below; the
        // trace ID is left empty.
        req.setTimeout(15);
        req.setTraceId("");

        BusinessCenter.newInstance().sendRequest(req, 15, resp -> onSelfNodeInfoResp(callback, resp));
    }


    private void onSelfNodeInfoResp(ICallback<MeshNetInfo> callback, BasicResp resp) {
        // A non-OK result from resp2Error reaches the caller unchanged, before the response type
        // is checked.
        uSDKError error = ErrorUtil.resp2Error(resp);
        if (!error.sameAs(ErrorConst.RET_USDK_OK)) {
            CallbackCaller.failure(callback, error);
            return;
        }

        BleMeshSelfNodeInfoResp selfResp;
        try {
            // A response of another type is reported as ERR_INTERNAL rather than thrown.
            selfResp = (BleMeshSelfNodeInfoResp) resp;
        } catch (ClassCastException e) {
            e.printStackTrace();
            CallbackCaller.failure(callback, ErrorConst.ERR_INTERNAL.toError());
            return;
        }

        MeshNetInfo selfNodeInfo = toSelfNodeInfo(selfResp);

        if (selfNodeInfo == null) {
            CallbackCaller.failure(callback, ErrorConst.ERR_INTERNAL.toError());
            return;
        }

        CallbackCaller.success(callback, selfNodeInfo);
    }


    private MeshNetInfo toSelfNodeInfo(BleMeshSelfNodeInfoResp resp) {

        if (resp == null) {
            return null;
        }
        MeshNetInfo meshNetInfo = new MeshNetInfo();
        meshNetInfo.setAppKey(new MeshAppKey(resp.getAppKeyIndex(), resp.getAppkey()));
        meshNetInfo.setNetKey(new MeshNetKey(resp.getNetKeyIndex(), resp.getNetKey()));
        meshNetInfo.setIvIndex(resp.getIvIndex());
        meshNetInfo.setElementAddr(resp.getElementAddr());
        // Copies the key indices and keys, the IV index and the element address; the net ID is
        // widened to long for MeshNetInfo.
        meshNetInfo.setNetId((long) resp.getNetID());

        return meshNetInfo;
    }
}
