/*
 * Plain model of one activity entry with id, type, an open flag and a banner link; it is an
 * element type and does not extend the base envelope.
 */
package com.zalbelix.biz.cp.waterplane.net.entity.gameBean;

/**
 * One game of the activity centre.
 */
public class ActivityListBean {
    private String id;
    private String type;
    private boolean open;
    private String bannerLink;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public boolean isOpen() {
        return open;
    }

    public String getBannerLink() {
        return bannerLink;
    }
}
