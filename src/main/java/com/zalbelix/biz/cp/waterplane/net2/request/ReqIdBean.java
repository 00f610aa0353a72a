/*
 * Request body holding a single id, fixed once constructed.
 */
package com.zalbelix.biz.cp.waterplane.net2.request;

public class ReqIdBean {
    private final String id;

    public ReqIdBean(String id) {
        this.id = id;
    }
}
