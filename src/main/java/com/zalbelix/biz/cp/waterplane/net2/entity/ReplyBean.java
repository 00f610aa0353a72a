/*
 * Serializable reply record whose parent points to the reply it answers, forming a chain that ends
 * where parent is null. The like count, like flag and parent are the only fields with setters, so
 * they are the only ones code can change after the bean is filled.
 */
package com.zalbelix.biz.cp.waterplane.net2.entity;

import java.io.Serializable;

/** A reply to a comment, or to another reply (its parent). */
public class ReplyBean implements Serializable {
    private long id;
    private String userId;
    private String userName;
    private String portraitUrl;
    private String content;
    private long createTime;
    private int likeNum;
    private boolean like;
    /**
     * Since the parent is itself Serializable, serializing a reply writes its whole parent chain
     * with it.
     */
    private ReplyBean parent;

    public long getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPortraitUrl() {
        return portraitUrl;
    }

    public String getContent() {
        return content;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public ReplyBean getParent() {
        return parent;
    }

    public void setParent(ReplyBean parent) {
        this.parent = parent;
    }
}
