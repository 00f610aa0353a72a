/*
 * Extends the shared base reply bean with one data object describing an application. It holds the
 * order status, the applicant's name and phone, an address split into province, city, district and
 * detail, several date and time fields, the room type, project id, serial code, a resolution URL
 * and the application type. Every field is a String with only a getter, so callers must parse any
 * number or date they need.
 */
package com.zalbelix.biz.cp.waterplane.net.entity;

/**
 * Progress of the user's energy-saving application ("-1": none yet).
 */
public class EnergyProgressBean extends HaierBaseResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The single value that tells how far the application has progressed.
         */
        private String orderStatus;
        private String name;
        private String phone;
        /**
         * Province, city and district come as separate parts, and addressDetail holds the rest of
         * the address.
         */
        private String provinces;
        private String municipalities;
        private String districts;
        private String addressDetail;
        /**
         * These three time fields arrive as text; nothing here fixes or checks their format.
         */
        private String buildDate;
        private String createTime;
        private String deviceRoomType;
        private String orderServTime;
        private String projectId;
        private String imuSerialCode;
        /**
         * An address string carried as is, without any check.
         */
        private String orderResolveUrl;
        private String applyType;

        public String getOrderStatus() {
            return orderStatus;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getProvinces() {
            return provinces;
        }

        public String getMunicipalities() {
            return municipalities;
        }

        public String getDistricts() {
            return districts;
        }

        public String getAddressDetail() {
            return addressDetail;
        }

        public String getBuildDate() {
            return buildDate;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDeviceRoomType() {
            return deviceRoomType;
        }

        public String getOrderServTime() {
            return orderServTime;
        }

        public String getProjectId() {
            return projectId;
        }

        public String getImuSerialCode() {
            return imuSerialCode;
        }

        public String getOrderResolveUrl() {
            return orderResolveUrl;
        }

        public String getApplyType() {
            return applyType;
        }
    }
}
