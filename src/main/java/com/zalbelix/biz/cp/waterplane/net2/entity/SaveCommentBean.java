package com.zalbelix.biz.cp.waterplane.net2.entity;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

/** Reply of posting a comment: the new comment. */
public class SaveCommentBean extends HaierBaseResultBean {
    private CommentBean data;

    public CommentBean getData() {
        return data;
    }
}
