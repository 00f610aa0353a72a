package com.zalbelix.biz.cp.waterplane.net2.entity;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

/** A page of a comment's replies. */
public class ReplyListBean extends HaierBaseResultBean {
    private PageBean<ReplyBean> data;

    public PageBean<ReplyBean> getData() {
        return data;
    }
}
