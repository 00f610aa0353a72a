package com.zalbelix.biz.cp.waterplane.net2.entity;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

/** Reply of posting a reply: the new reply. */
public class SaveReplyBean extends HaierBaseResultBean {
    private ReplyBean data;

    public ReplyBean getData() {
        return data;
    }
}
