package com.zalbelix.biz.cp.waterplane.net2.request;

/** A reply to a comment, or to one of its replies when replyId is set. */
public class ReqSendReplyBean {
    private final String content;
    private final String commentId;
    private final String replyId;

    public ReqSendReplyBean(String content, String commentId, String replyId) {
        this.content = content;
        this.commentId = commentId;
        this.replyId = replyId;
    }
}
