/*
 * Reply listing the devices that can form a group with a given device: the common head plus a list
 * of PayloadBean entries, each carrying one deviceId.
 */
package com.galdarix.library.sumhttp.response;

import java.util.List;

/**
 * 可与指定设备建组的设备列表
 */
public class CreateGroupDevListResponse extends CommonResponse {

    private List<PayloadBean> payload;

    public List<PayloadBean> getPayload() {
        return payload;
    }

    public void setPayload(List<PayloadBean> payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "CreateGroupDevListResponse{" +
                "retCode='" + retCode + '\'' +
                ", retInfo='" + retInfo + '\'' +
                ", payload=" + payload +
                '}';
    }

    /**
     * Static nested, so an entry can be created without an enclosing response instance.
     */
    public static class PayloadBean {
        private String deviceId;

        public String getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(String deviceId) {
            this.deviceId = deviceId;
        }

        @Override
        public String toString() {
            return "PayloadBean{deviceId='" + deviceId + "'}";
        }
    }
}
