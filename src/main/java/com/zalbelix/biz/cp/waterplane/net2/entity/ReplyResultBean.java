package com.zalbelix.biz.cp.waterplane.net2.entity;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

/** Reply of liking a reply: the reply as it is now. */
public class ReplyResultBean extends HaierBaseResultBean {
    private ReplyBean data;

    public ReplyBean getData() {
        return data;
    }
}
