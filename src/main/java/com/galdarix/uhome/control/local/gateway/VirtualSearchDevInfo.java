package com.galdarix.uhome.control.local.gateway;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * desc   :用来描述虚拟设备需要使用的数据
 */
public class VirtualSearchDevInfo {

    /**
     * Identifies a virtual device as an element address behind a gateway id. Two infos with the
     * same address and gateway id are equal, so list lookups find a reported element again.
     */
    private int elementAddr;
    private String gatewayDeviceId;

    public int getElementAddr() {

        return elementAddr;
    }

    public void setElementAddr(int elementAddr) {

        this.elementAddr = elementAddr;
    }

    public String getGatewayDeviceId() {

        return gatewayDeviceId;
    }

    public void setGatewayDeviceId(String gatewayDeviceId) {

        this.gatewayDeviceId = gatewayDeviceId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        VirtualSearchDevInfo that = (VirtualSearchDevInfo) o;
        return elementAddr == that.elementAddr && TextUtils.equals(gatewayDeviceId, that.gatewayDeviceId);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{elementAddr, gatewayDeviceId});
    }

    @Override
    public String toString() {
        return "VirtualSearchDevInfo{" +
                "elementAddr=" + elementAddr +
                ", gatewayDeviceId='" + gatewayDeviceId + '\'' +
                '}';
    }

}
