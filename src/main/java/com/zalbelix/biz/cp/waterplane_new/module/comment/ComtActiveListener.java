/*
 * Callbacks the comment adapters fire on like, delete, reply and row taps, with overloads for
 * top-level comments and for replies.
 */
package com.zalbelix.biz.cp.waterplane_new.module.comment;

import com.zalbelix.biz.cp.waterplane.net2.entity.CommentBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.ReplyBean;

public interface ComtActiveListener {
    void clickLike(CommentBean commentBean);
    void clickLike(ReplyBean replyBean);
    void deleteItem(CommentBean commentBean);
    void deleteItem(ReplyBean replyBean);
    void clickReply(ReplyBean replyBean);
    void onClickComment(CommentBean comment);
}
