/*
 * Recycler adapter that turns each DeviceVersionInfo into one item_system_version row. The row
 * shows the system name with the serial code, the online state, the device type, the version, and
 * the indoor and outdoor unit counts.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.ota.adapter;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.DeviceVersionInfo;

public class DeviceVersionAdapter extends BaseQuickAdapter<DeviceVersionInfo, BaseViewHolder> {

    public DeviceVersionAdapter() {
        super(R.layout.item_system_version);
    }

    @Override
    protected void convert(BaseViewHolder holder, DeviceVersionInfo entity) {
        holder.setText(R.id.tv_device_system, entity.getSystemName() + " " + entity.getImuSerialCode());
        // An item counts as online only when its online text equals this exact literal. Any other
        // value, including null, gets the offline background and light-grey text.
        boolean isOnline = "在线".equals(entity.getOnlineStr());
        holder.setText(R.id.tv_device_online, entity.getOnlineStr());
        holder.setBackgroundRes(R.id.tv_device_online, isOnline ? R.drawable.shape_system_version_online : R.drawable.shape_system_version_offline);
        holder.setTextColor(R.id.tv_device_online, isOnline ? Color.WHITE : Color.LTGRAY);

        //设备型号
        String deviceType = TextUtils.isEmpty(entity.getDeviceType()) ? "--" : entity.getDeviceType();
        // An empty or null type shows "--". String.format puts the value into the resource
        // template, for example a template "Type: %s" with "X1" gives "Type: X1".
        holder.setText(R.id.tv_device_type, String.format(mContext.getResources().getString(R.string.ota_system_device_type), deviceType));
        //系统版本
        String version = TextUtils.isEmpty(entity.getVersion()) ? "--" : entity.getVersion();
        // Same "--" fallback as the device type, applied to an empty or null version.
        holder.setText(R.id.tv_device_version, String.format(mContext.getResources().getString(R.string.ota_system_hs_version), version));
        //室内机数量
        holder.setText(R.id.tv_inner_num, String.format(mContext.getResources().getString(R.string.ota_system_inner_num), entity.getInnerMachineNum()));
        //室外机数量
        holder.setText(R.id.tv_out_num, String.format(mContext.getResources().getString(R.string.ota_system_out_num), entity.getExternalNum()));
    }
}
