/*
 * Holds one camera photo for the app: id, description, name, time, thumbnail and a
 * PlayerImageType, with plain getters and setters and no checks. Its fields match PhotoListBean
 * except that type is an enum here, not an int. Nothing in this class converts between the two.
 */
package com.galdarix.uhome.video.bean;

import com.galdarix.uhome.video.PlayerImageType;

/**
 * One photo of the camera, as the app gets it.
 */
public class MonitorPhotoListBean {
    private String id;
    private String describe;
    private String name;
    private long time;
    private String thumbnail;
    /**
     * Null until setType is called; object fields start as null.
     */
    private PlayerImageType type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public PlayerImageType getType() {
        return type;
    }

    public void setType(PlayerImageType type) {
        this.type = type;
    }
}
