package com.zalbelix.biz.cp.waterplane.net2.entity;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

/** Reply of liking a comment: the comment as it is now. */
public class CommentResultBean extends HaierBaseResultBean {
    private CommentBean data;

    public CommentBean getData() {
        return data;
    }
}
