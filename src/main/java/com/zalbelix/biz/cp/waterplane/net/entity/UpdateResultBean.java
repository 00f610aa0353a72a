package com.zalbelix.biz.cp.waterplane.net.entity;

/**
 * Reply of the update check: the newest version on offer (handed to the caller even when not ok).
 */
public class UpdateResultBean extends HaierBaseResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String versionCode;
        private String versionName;
        private String url;
        private String description;

        public String getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public String getUrl() {
            return url;
        }

        public String getDescription() {
            return description;
        }
    }
}
