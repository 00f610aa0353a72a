package com.zalbelix.biz.cp.waterplane.net.entity.gameBean;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

/**
 * The picture the user uploaded to the lucky-draw contest before.
 */
public class LoadImageBean extends HaierBaseResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String imageUrl;

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
