/*
 * Extends the shared base reply bean with a nested data object. Its single field, portraitUri, has
 * a getter and no setter.
 */
package com.zalbelix.biz.cp.waterplane.net.chatEntity;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

/**
 * Reply of a portrait upload: the new portrait's address.
 */
public class GroupUploadImgResultBean extends HaierBaseResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String portraitUri;

        public String getPortraitUri() {
            return portraitUri;
        }
    }
}
