/*
 * Removes a device from a group in two phases. execute looks up a channel and, if one is found,
 * sends a local remove request. The local response then triggers a cloud request, and the cloud
 * response ends the task through notifyProgress, notifyComplete and reset. If no channel is found,
 * execute goes straight to the cloud request. The fields channel and useCloud carry state between
 * the phases and feed every request that fillRequest builds, so both must be set before each
 * build.
 */
package com.galdarix.uhome.usdk.api.group;

import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.cloud.service.CloudControlSender;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.control.local.json.req.RemoveDeviceFromGroupReq;
import com.galdarix.uhome.control.local.json.resp.RemoveDeviceFromGroupResp;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.base.api.DeviceChannel;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.exception.ApiException;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.service.SDKBaseNativeService;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;

import java.util.Locale;

class MeshGroupRemover extends DeviceGroupTask {

    private final String groupDeviceId;

    private final int deviceChannelType;

    /**
     * Defaults to 0, so setGroupAddress must be called before execute for BLE mesh requests to
     * carry the intended group.
     */
    private int groupAddress;

    private AbsControlDevice channel;

    /**
     * True when no channel was found or the local removal failed; it is sent as the request's
     * cloud flag and chooses which error handleCloudResult reports.
     */
    private boolean useCloud;

    MeshGroupRemover(String groupDeviceId, int deviceChannelType, uSDKDevice device) {
        super(device);
        this.groupDeviceId = groupDeviceId;
        this.deviceChannelType = deviceChannelType;
    }

    void setGroupAddress(int groupAddress) {
        this.groupAddress = groupAddress;
    }

    @Override
    protected void execute() {
        try {
            channel = findChannel(getDevice());
            dispatchMessage();
        } catch (ApiException ex) {
            // no usable channel: fall back to the cloud request
            useCloud = true;
            sendCloudRequest();
        }
    }

    private void dispatchMessage() {
        final RemoveDeviceFromGroupReq request = buildRequest(
                channel.getDeviceSession().getModuleName(), 5);
        MessageCommunication.newInstance().sendRequest(request,
                5, resp -> dispatchResponse(resp));
    }

    private void dispatchResponse(BasicResp resp) {
        // Exact class match, so any other response type, subclasses included, is dropped here.
        if (resp.getClass() == RemoveDeviceFromGroupResp.class) {
            postMessage(resp);
        }
    }

    @MethodFlag
    private void handleLocalResult(RemoveDeviceFromGroupResp resp) {
        // Any local error other than OK switches to a cloud operation, but the cloud request is
        // sent either way.
        useCloud = !ErrorUtil.resp2Error(resp).sameAs(ErrorConst.RET_USDK_OK);
        sendCloudRequest();
    }

    private void sendCloudRequest() {
        // use the last cloud channel in priority order
        for (AbsControlDevice c : getDevice().sortByPriority()) {
            if (c instanceof CloudDevice) {
                channel = c;
            }
        }
        // The module is fixed to cloud and the timeout is 15 rather than the local 5.
        final RemoveDeviceFromGroupReq request = buildRequest("cloud", 15);
        MessageCommunication.newInstance().sendRequest(request,
                15, resp -> onCloudResponse(resp));
    }

    private void onCloudResponse(BasicResp resp) {
        if (resp.getClass() == RemoveDeviceFromGroupResp.class) {
            // Queued with 2, which matches the level on handleCloudResult's marker.
            enqueueMessage(2, resp);
        }
    }

    private RemoveDeviceFromGroupReq buildRequest(String module, int timeout) {
        return fillRequest(new RemoveDeviceFromGroupReq(), module, timeout);
    }

    private RemoveDeviceFromGroupReq fillRequest(RemoveDeviceFromGroupReq request, String module, int timeout) {
        request.setModule(module);
        // The device ID, the native sender and the GW-self flag all derive from the current
        // channel, so channel must be assigned before building.
        request.setDevId(resolveDevId(channel));
        request.setCloudOp(useCloud);
        request.setGroupDeviceId(groupDeviceId);
        request.setTimeout(timeout);
        // For example, a channel type without BLE mesh leaves both addresses unset even if
        // setGroupAddress was called.
        if (DeviceChannel.contains(deviceChannelType, DeviceChannel.D_BLE_MESH)) {
            request.setGroupAddr(groupAddress);
            request.setElementAddr(getElementAddress());
        }
        if (channel instanceof CloudDevice) {
            request.setNativeSender(CloudControlSender.getInstance());
        } else {
            request.setNativeSender(SDKBaseNativeService.getInstance());
        }
        // If channel is local, mark the request as GW-self
        if (channel instanceof LocalDevice2) {
            request.setGWSelf(true);
        }
        return request;
    }

    @MethodFlag(level = 2)
    private void handleCloudResult(RemoveDeviceFromGroupResp resp) {
        final uSDKError error = ErrorUtil.resp2ErrorNew(resp);
        if (error.sameAs(ErrorConst.RET_USDK_OK)) {
            notifyProgress(error);
            notifyComplete(true);
        } else {
            // If the local removal succeeded, the cloud error is reported as it is; if the task
            // was already on the cloud path, a fixed cloud-fail error replaces it.
            if (!useCloud) {
                notifyProgress(error);
            } else {
                notifyProgress(ErrorConst.ERR_USDK_REMOVE_DEVICE_CLOUD_FAIL.toError());
            }
            notifyComplete(false);
        }
        // reset runs after both success and failure.
        reset();
    }

    @Override
    public String toString() {
        // Locale.ENGLISH keeps the group address digits in ASCII whatever the device locale is.
        return String.format(Locale.ENGLISH, "%s(group address = %d, mesh address = %s)",
                super.toString(), groupAddress, getElementAddress());
    }
}
