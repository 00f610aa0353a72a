/*
 * Callbacks for one message's details, or an error number and message.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.MessageInfoEntity;

public interface MsgInfoView extends IBaseView {
    void getMsgSuccess(MessageInfoEntity data);
    void getMsgFail(String errNo,String errMsg);
}
