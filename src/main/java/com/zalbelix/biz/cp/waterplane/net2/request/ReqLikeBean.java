/*
 * Request body pairing an item id with like true or false, set once.
 */
package com.zalbelix.biz.cp.waterplane.net2.request;

public class ReqLikeBean {
    private final String id;
    private final boolean like;

    public ReqLikeBean(String id, boolean like) {
        this.id = id;
        this.like = like;
    }
}
