/*
 * Reply with temporary access data for a camera device: the common head plus one PayloadBean
 * holding the access id, access token, tId, service id and expiry time.
 */
package com.galdarix.library.sumhttp.response;

/**
 * 摄像头设备的临时访问信息
 */
public class DeviceTempAccessResponse extends CommonResponse {

    private PayloadBean payload;

    public PayloadBean getPayload() {
        return payload;
    }

    public void setPayload(PayloadBean payload) {
        this.payload = payload;
    }

    @Override
    public String toString() {
        return "DeviceTempAccessResponse{" +
                "retCode='" + retCode + '\'' +
                ", retInfo='" + retInfo + '\'' +
                ", payload=" + payload +
                '}';
    }

    /**
     * Holds the values as the cloud sends them; this class does no validation or conversion.
     */
    public static class PayloadBean {
        /**
         * 访问 id，十进制数字
         */
        private String accessId;
        /**
         * Credential paired with accessId.
         */
        private String accessToken;
        private String tId;
        private String serviceId;
        /**
         * 令牌过期时间
         */
        private long expireTime;

        public String getAccessId() {
            return accessId;
        }

        public void setAccessId(String accessId) {
            this.accessId = accessId;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getTId() {
            return tId;
        }

        public void setTId(String tId) {
            this.tId = tId;
        }

        public String getServiceId() {
            return serviceId;
        }

        public void setServiceId(String serviceId) {
            this.serviceId = serviceId;
        }

        /**
         * Because this is a primitive, it reads 0 when the reply carried no expireTime.
         */
        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }

        @Override
        public String toString() {
            // Prints every field except accessToken, so logging a payload does not print the
            // token.
            return "PayloadBean{accessId='" + accessId + "', tId='" + tId + "', serviceId='" + serviceId
                    + "', expireTime=" + expireTime + '}';
        }
    }
}
