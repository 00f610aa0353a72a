/*
 * JSON reply body whose data holds one page of CommentBean items and the total count across all
 * pages.
 */
package com.zalbelix.biz.cp.waterplane.net2.entity;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

/** A page of a unit's comments. */
public class CommentListBean extends HaierBaseResultBean {
    private PageBean<CommentBean> data;

    public PageBean<CommentBean> getData() {
        return data;
    }
}
