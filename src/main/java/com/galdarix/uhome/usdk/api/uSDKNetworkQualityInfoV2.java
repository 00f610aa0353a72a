/*
 * Pairs a device connection status with an optional network-quality wrapper and exposes the
 * wrapper's readings through null-guarded getters. The status is stored and returned as passed.
 * Every other getter forwards to the wrapper when one exists and otherwise returns a fixed
 * default: null for strings, false for online and 0 for numbers. toString reads through those same
 * getters, so it never dereferences a missing wrapper.
 */
package com.galdarix.uhome.usdk.api;

import com.galdarix.uhome.control.base.api.NetworkQualityInfoV2Wrapper;
import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * 设备连接状态和质量信息 Dto
 */
@Keep
public class uSDKNetworkQualityInfoV2  {

    /**
     * Returned unchanged by getDeviceConnectStatus; it may be null, which toString handles.
     */
    private uSDKDeviceConnectStatus mConnectStatus;
    /**
     * Source of every reading except the status; null is allowed and switches all getters to their
     * defaults.
     */
    private NetworkQualityInfoV2Wrapper mNetworkQualityInfoV2;

    /**
     * Either argument may be null; the references are stored as given with no validation.
     */
    public uSDKNetworkQualityInfoV2(uSDKDeviceConnectStatus connectStatus, NetworkQualityInfoV2Wrapper networkQualityInfoV2) {
        this.mConnectStatus = connectStatus;
        this.mNetworkQualityInfoV2 = networkQualityInfoV2;
    }

    /**
     * 获取连接状态
     */
    public uSDKDeviceConnectStatus getDeviceConnectStatus(){
        return mConnectStatus;
    }

    /**
     * 获取机器ID
     */
    public String getMachineId() {
        // Guard shared by all forwarding getters: without a wrapper, the string readings come back
        // as null.
        if(mNetworkQualityInfoV2==null){
            return null;
        }
        return mNetworkQualityInfoV2.getMachineId();
    }

    /**
     * 是否在线
     */
    public boolean isOnLine() {
        // A missing wrapper reads as offline, so callers cannot tell "no data" from "offline" by
        // this value alone.
        if(mNetworkQualityInfoV2==null){
            return false;
        }
        return mNetworkQualityInfoV2.isOnline();
    }

    /**
     * 获取状态最后改变的时间
     */
    public long getStatusLastChangeTime() {
        // 0 here means no wrapper and cannot be told apart from a wrapper that itself reports 0.
        if(mNetworkQualityInfoV2==null){
            return 0;
        }
        return mNetworkQualityInfoV2.getStatusLastChangeTime();
    }

    /**
     * 获取网络类型
     */
    public String getNetType() {
        if(mNetworkQualityInfoV2==null){
            return null;
        }
        return mNetworkQualityInfoV2.getNetType();
    }

    /**
     * 获取SSID
     */
    public String getSsid() {
        if(mNetworkQualityInfoV2==null){
            return null;
        }
        return mNetworkQualityInfoV2.getSsid();
    }

    /**
     * 接收的信号强度
     */
    public int getRssi() {
        // As with the other int readings, 0 stands both for no data and for a reported value of 0.
        if(mNetworkQualityInfoV2==null){
            return 0;
        }
        return mNetworkQualityInfoV2.getRssi();
    }

    /**
     * 代理端收到的信号强度
     */
    public int getPrssi() {
        if(mNetworkQualityInfoV2==null){
            return 0;
        }
        return mNetworkQualityInfoV2.getPrssi();
    }

    /**
     * Wi-Fi信号强度
     */
    public int getSignalLevel() {
        if(mNetworkQualityInfoV2==null){
            return 0;
        }
        return mNetworkQualityInfoV2.getSignalLevel();
    }

    /**
     * 未达包比率
     */
    public int getIlostRatio() {
        if(mNetworkQualityInfoV2==null){
            return 0;
        }
        return mNetworkQualityInfoV2.getIlostRatio();
    }

    /**
     * 设备平均发送时间间隔
     */
    public int getIts() {
        if(mNetworkQualityInfoV2==null){
            return 0;
        }
        return mNetworkQualityInfoV2.getIts();
    }

    /**
     * 获取本地IP
     */
    public String getLanIP() {
        if(mNetworkQualityInfoV2==null){
            return null;
        }
        return mNetworkQualityInfoV2.getLanIp();
    }

    /**
     * 模组版本号
     */
    public String getModuleVersion() {
        if(mNetworkQualityInfoV2==null){
            return null;
        }
        return mNetworkQualityInfoV2.getModuleVersion();
    }

    @Override
    public String toString() {
        // The status is printed by its description rather than its enum name, and as null when
        // absent; all other values come from the guarded getters.
        return "NetworkQualityInfoV2Dto{" +
                "connectStatus=" + (getDeviceConnectStatus() == null ? null : getDeviceConnectStatus().getDesc()) +
                ", machineId=" + getMachineId() +
                ", onLine=" + isOnLine() +
                ", statusLastChangeTime=" + getStatusLastChangeTime() +
                ", netType=" + getNetType() +
                ", ssid=" + getSsid() +
                ", rssi=" + getRssi() +
                ", prssi=" + getPrssi() +
                ", signalLevel=" + getSignalLevel() +
                ", ilostRatio=" + getIlostRatio() +
                ", its=" + getIts() +
                ", lanIP=" + getLanIP() +
                ", moduleVersion=" + getModuleVersion() +
                '}';
    }
}
