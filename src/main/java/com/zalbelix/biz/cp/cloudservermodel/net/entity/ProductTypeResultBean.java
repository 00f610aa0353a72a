/*
 * Response bean for product type: data holds a nested DataEntity with a device type string and two
 * flags telling whether WCM and VRV projects exist.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

/**
 * 产品类型
 */

public class ProductTypeResultBean extends BaseResultBean {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    /**
     * Static nested entity; its boolean flags default to false when never set, so a missing flag
     * reads the same as having no project of that kind.
     */
    public static class DataEntity{
        private String deviceType;
        private boolean haveWcmProject;//        --是否有wcm项目
        private boolean haveVrvProject;//        --是否有有vrv项目

        public String getDeviceType() {
            return deviceType;
        }

        public void setDeviceType(String deviceType) {
            this.deviceType = deviceType;
        }

        public boolean isHaveWcmProject() {
            return haveWcmProject;
        }

        public void setHaveWcmProject(boolean haveWcmProject) {
            this.haveWcmProject = haveWcmProject;
        }

        public boolean isHaveVrvProject() {
            return haveVrvProject;
        }

        public void setHaveVrvProject(boolean haveVrvProject) {
            this.haveVrvProject = haveVrvProject;
        }
    }
}
