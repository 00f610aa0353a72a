package com.galdarix.uhome.control.local.gateway;

/**
 * desc   :用来描述虚拟设备需要使用的数据
 */
public class VirtualSearchDevInfo {

    /**
     * Identifies a virtual device as an element address behind a gateway id. No equals or hashCode
     * is defined, so list lookups compare by reference.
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
    public String toString() {
        return "VirtualSearchDevInfo{" +
                "elementAddr=" + elementAddr +
                ", gatewayDeviceId='" + gatewayDeviceId + '\'' +
                '}';
    }

}
