/*
 * Request body posting content as a new comment on the unit with innerCode.
 */
package com.zalbelix.biz.cp.waterplane.net2.request;

public class ReqSendComtBean {
    private final String innerCode;
    private final String content;

    public ReqSendComtBean(String innerCode, String content) {
        this.innerCode = innerCode;
        this.content = content;
    }
}
