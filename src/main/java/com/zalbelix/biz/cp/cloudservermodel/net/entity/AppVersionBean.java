/*
 * Reply of the update check: the retCode and retInfo envelope from NewBaseResultBean, with ok and
 * tokenInvalid, plus a DataEntity holding the offered version, its download address, a force flag
 * and the update notes.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

/**
 * 检测更新: the current app version on the update server.
 */
public class AppVersionBean extends NewBaseResultBean {

    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {

        private String version;
        private String downloadUrl;
        /**
         * Kept as the int the server sends; this class gives its values no meaning, and it stays 0
         * if never set.
         */
        private int forceUpdate;
        private String updateDetail;

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(int forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public String getUpdateDetail() {
            return updateDetail;
        }

        public void setUpdateDetail(String updateDetail) {
            this.updateDetail = updateDetail;
        }
    }
}
