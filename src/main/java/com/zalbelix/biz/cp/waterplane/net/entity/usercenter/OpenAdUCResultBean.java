/*
 * Models the start-up content reply: data holds an advertisement with one image URL and a set of
 * three news page URLs, all Strings, nested under the base envelope.
 */
package com.zalbelix.biz.cp.waterplane.net.entity.usercenter;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

/**
 * The opening advertisement and the news pages' addresses.
 */
public class OpenAdUCResultBean extends HaierBaseResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private AdvertisementBean advertisement;
        /**
         * Either part may be null on its own, so reaching the image URL needs checks on data and
         * then on advertisement.
         */
        private ProductNewsBean productNews;

        public AdvertisementBean getAdvertisement() {
            return advertisement;
        }

        public ProductNewsBean getProductNews() {
            return productNews;
        }

        public static class AdvertisementBean {
            private String imgUrl;

            public String getImgUrl() {
                return imgUrl;
            }
        }

        public static class ProductNewsBean {
            private String caseNew;
            private String productNews;
            private String reference;

            public String getCaseNew() {
                return caseNew;
            }

            public String getProductNews() {
                return productNews;
            }

            public String getReference() {
                return reference;
            }
        }
    }
}
