/*
 * Adds one device to a group, first through a local channel and then through the cloud, and rolls
 * the local step back if the cloud step then fails. execute() sends the local request, or marks
 * the operation as cloud-only and goes straight to the cloud request when findChannel throws.
 * Replies arrive on the messaging thread and are handed to the base task's run loop, local ones
 * with code 1 and cloud ones with code 2, for dispatch to the MethodFlag method of matching level.
 * The cloudOp and activeChannel fields carry state between these steps and are read each time a
 * request is filled.
 */
package com.galdarix.uhome.usdk.api.group;

import com.galdarix.uhome.control.cloud.api.CloudDevice;
import com.galdarix.uhome.control.cloud.service.CloudControlSender;
import com.galdarix.uhome.control.base.api.AbsControlDevice;
import com.galdarix.uhome.control.local.api.LocalDevice2;
import com.galdarix.uhome.control.local.json.req.AddDeviceToGroupReq;
import com.galdarix.uhome.control.local.json.req.RemoveDeviceFromGroupReq;
import com.galdarix.uhome.control.local.json.resp.AddDeviceToGroupResp;
import com.galdarix.uhome.usdk.api.uSDKDevice;
import com.galdarix.uhome.usdk.api.uSDKDeviceStatusConst;
import com.galdarix.uhome.usdk.base.api.DeviceChannel;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.exception.ApiException;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.service.SDKBaseNativeService;
import com.galdarix.uhome.usdk.base.thread.MessageCommunication;
import com.galdarix.uhome.usdk.base.utils.ErrorUtil;

import java.util.Locale;

/**
 * Mesh 设备加群
 */
class AddDeviceToGroupTask extends DeviceGroupTask {

    private final String groupDeviceId;
    private final int deviceChannel;

    /**
     * True when the cloud add is the only add made, because no local channel was found or the
     * local add failed; while false, a failed cloud add leads to a local removal.
     */
    private boolean cloudOp;
    private AbsControlDevice activeChannel;
    private int groupAddr;

    AddDeviceToGroupTask(String groupDeviceId, int deviceChannel, uSDKDevice device) {
        super(device);
        this.groupDeviceId = groupDeviceId;
        this.deviceChannel = deviceChannel;
    }

    void setGroupAddr(int groupAddr) {
        this.groupAddr = groupAddr;
    }

    @Override
    protected void execute() {
        final uSDKDevice device = getDevice();
        if (device.isGroup()) {
            throw new ApiException(ErrorConst.ERR_USDK_IS_NOT_GROUP_DEVICE.toError());
        }
        if (uSDKDeviceStatusConst.STATUS_CONNECTED != device.getStatus()
                && uSDKDeviceStatusConst.STATUS_READY != device.getStatus()) {
            throw new ApiException(ErrorConst.ERR_USDK_DEVICE_NOT_CONNECTED.toError());
        }
        // initially priority are local sdk
        // if find no local device channel try to use the cloud operation
        try {
            // findChannel throws ApiException when no channel qualifies as local, and that sends
            // control to the cloud branch below.
            this.activeChannel = findChannel(device);
            this.sendLocalRequest();
        } catch (ApiException ex) {
            this.cloudOp = true;
            this.sendCloudRequest();
        }
    }

    private void sendLocalRequest() {
        // The local attempt uses 5 seconds for both the request and the wait, against 15 for the
        // cloud attempt.
        final AddDeviceToGroupReq request = newAddRequest(activeChannel.getDeviceSession().getModuleName(), 5);
        MessageCommunication.newInstance().sendRequest(request, 5, resp -> onFirstResp(resp));
    }

    private AddDeviceToGroupReq newAddRequest(String module, int timeout) {
        return fillAddRequest(new AddDeviceToGroupReq(), module, timeout);
    }

    private AddDeviceToGroupReq fillAddRequest(AddDeviceToGroupReq request,
                                               String module,
                                               int timeout) {
        request.setModule(module);
        // For a mesh gateway channel the devId is that of its available gateway, or empty when
        // there is none.
        request.setDevId(resolveDevId(activeChannel));
        request.setCloudOp(cloudOp);
        request.setGroupDeviceId(groupDeviceId);
        request.setTimeout(timeout);
        if (DeviceChannel.contains(deviceChannel, DeviceChannel.D_BLE_MESH)) {
            request.setGroupAddr(groupAddr);
            request.setElementAddr(getElementAddress());
        }

        // The native sender follows the active channel: the cloud sender for a CloudDevice and the
        // base native service for any other channel.
        if (activeChannel instanceof CloudDevice) {
            request.setNativeSender(CloudControlSender.getInstance());
        } else {
            request.setNativeSender(SDKBaseNativeService.getInstance());
        }

        if (activeChannel instanceof LocalDevice2) {
            request.setGWSelf(true);
        }

        return request;
    }

    private void onFirstResp(BasicResp resp) {
        // Only an exact AddDeviceToGroupResp is forwarded; any other response type, a subclass
        // included, is ignored.
        if (resp.getClass() == AddDeviceToGroupResp.class) {
            this.postMessage(resp);
        }
    }

    private void onCloudResp(BasicResp resp) {
        if (resp.getClass() == AddDeviceToGroupResp.class) {
            this.enqueueMessage(2, resp);
        }
    }

    @MethodFlag
    private void handleAddResult(AddDeviceToGroupResp resp) {
        uSDKError error = ErrorUtil.resp2Error(resp);
        this.cloudOp = !error.sameAs(ErrorConst.RET_USDK_OK);
        this.sendCloudRequest();
    }

    private void sendCloudRequest() {
        // the last cloud channel in priority order is used
        for (AbsControlDevice channel : this.getDevice().sortByPriority()) {
            if (channel instanceof CloudDevice) {
                this.activeChannel = channel;
            }
        }
        AddDeviceToGroupReq request = newAddRequest("cloud", 15);
        MessageCommunication.newInstance().sendRequest(request, 15, resp -> onCloudResp(resp));
    }

    @MethodFlag(level = 2)
    private void handleCloudResult(AddDeviceToGroupResp resp) {
        uSDKError error = ErrorUtil.resp2ErrorNew(resp);
        // Every branch ends in reset(), directly or through removeFromGroup, which stops the run
        // loop and releases the latch.
        if (uSDKError.RET_USDK_OK.sameAs(error)) {
            this.notifyProgress(error);
            this.notifyComplete(true);
            this.reset();
        } else {
            this.notifyProgress(error);
            this.notifyComplete(false);
            // When the local add succeeded and the cloud add failed, cloudOp is false and the
            // device is removed locally; when the local add was skipped or failed, there is
            // nothing to undo.
            if (!this.cloudOp) {
                this.removeFromGroup();
            } else {
                this.reset();
            }
        }
    }

    private void removeFromGroup() {
        this.activeChannel = findChannel(getDevice());

        RemoveDeviceFromGroupReq request = new RemoveDeviceFromGroupReq();
        // The removal is filled by the add builder, so it carries the same devId, group id and,
        // for mesh, the same addresses; no handler waits for its reply.
        fillAddRequest(request, activeChannel.getDeviceSession().getModuleName(), 5);
        MessageCommunication.newInstance().sendRequest(request, 5, null);
        this.reset();
    }

    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%s(group address = %d, mesh address = %s, devId = %s)",
                super.toString(),
                groupAddr, getElementAddress(),
                getDevice().getDeviceId());
    }
}
