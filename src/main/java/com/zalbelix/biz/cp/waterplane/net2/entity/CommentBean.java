/*
 * Models one comment as parsed from the comment list: author, content, creation time, like state
 * and count, total replies and the first replies. Only the like, count and reply fields have
 * setters, so a screen can update them in place after a like or a new reply without reloading.
 */
package com.zalbelix.biz.cp.waterplane.net2.entity;

import java.io.Serializable;
import java.util.List;

/** A comment on a unit, with its first replies. */
public class CommentBean implements Serializable {
    private long id;
    private String userId;
    private String userName;
    private String portraitUrl;
    private String content;
    private long createTime;
    private int likeNum;
    private boolean like;
    private int totalReply;
    /**
     * Nothing ties this list's size to totalReply; each is set separately.
     */
    private List<ReplyBean> replyModelList;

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

    /**
     * The like flag and likeNum are set by separate calls, so a toggle must update both to keep
     * them consistent.
     */
    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public boolean isLike() {
        return like;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public int getTotalReply() {
        return totalReply;
    }

    public void setTotalReply(int totalReply) {
        this.totalReply = totalReply;
    }

    public List<ReplyBean> getReplyModelList() {
        return replyModelList;
    }

    public void setReplyModelList(List<ReplyBean> replyModelList) {
        this.replyModelList = replyModelList;
    }
}
