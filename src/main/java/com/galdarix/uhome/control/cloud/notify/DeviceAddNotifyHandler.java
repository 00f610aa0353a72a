/*
 * Handles a device-added notify: drops it when uplusId is empty, requires the cloud subtype,
 * copies its channel, product code, bind time, mesh details and device version into the shared
 * DeviceInfo record, then announces the device to CloudListener objects. A second, mesh-specific
 * announcement follows only for a nonzero element address, so such a device produces two callbacks
 * in that order.
 */
package com.galdarix.uhome.control.cloud.notify;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.control.cloud.json.notify.DeviceAddNotify;
import com.galdarix.uhome.control.cloud.json.notify.DeviceCloudAddNotify;
import com.galdarix.uhome.usdk.base.api.DeviceInfo;
import com.galdarix.uhome.usdk.base.api.DeviceInfoManager;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

/**
 * device add notify handler
 *
 */
public class DeviceAddNotifyHandler extends NotifyHandler {

    @Override
    protected void handleReceive(BasicNotify notify) {
        DeviceAddNotify notifyInfo = (DeviceAddNotify)notify;
        // TextUtils.isEmpty treats both null and an empty uplusId as missing, so such devices get
        // no record update and no callback.
        if (TextUtils.isEmpty(notifyInfo.getUplusId())) {
            uSDKLogger.d("receive a null typeId device so ignore this device id = " + notifyInfo.getDevId());
            return;
        } else {
            // Checks the runtime type of the notify; a plain DeviceAddNotify falls to the error
            // log below and nothing is dispatched.
            if (notify instanceof DeviceCloudAddNotify) {
                DeviceCloudAddNotify dn = (DeviceCloudAddNotify) notifyInfo;
                // When retainDevice gives null the fields are not stored, yet the callbacks below
                // still fire.
                DeviceInfo info = DeviceInfoManager.getInstance().retainDevice(dn.getDevId());
                if (info != null) {
                    info.setChannel(dn.getChannel());
                    info.setProductCode(dn.getProductCode());
                    info.setBindTimestamp(dn.getBindTimestamp());
                    info.setUplusId(dn.getUplusId());
                    info.getBleMeshInfo().setGroup(dn.isGroup());
                    info.getBleMeshInfo().setMyGroupDevId(dn.getGroupId());
                    info.getBleMeshInfo().setElementAddr(dn.getElementAddr());
                    info.getCloudInfo().setDevVer(dn.getDevVer());
                }

                // devId, online, uplusId and stateCode go to onCloudDeviceAdded in that order.
                CloudDispatcher.getInstance().notifyCloudDeviceAdded(notifyInfo.getDevId(), notifyInfo.getOnline(), notifyInfo.getUplusId(), notifyInfo.getStateCode());

                // Element address 0 means no mesh add. Otherwise onMeshDeviceAdded receives devId,
                // elementAddr, the group flag and uplusId.
                if (dn.getElementAddr() != 0) {
                    CloudDispatcher.getInstance().notifyMeshDeviceAdded(dn.getDevId(),dn.getElementAddr(), dn.isGroup(), dn.getUplusId());
                }

                uSDKLogger.d("notify cloud device added (deviceId = %s, online = %d, uplusId = %s, elementAddr = %d, groupId = %s",
                        notifyInfo.getDevId(), notifyInfo.getOnline(), notifyInfo.getUplusId(), dn.getElementAddr(),dn.getGroupId());
            } else {
                // Only logged; listeners hear nothing about this notify.
                uSDKLogger.e("notify cloud device added with wrong Type" + notify.getClass().getSimpleName());
            }
        }
    }

}
