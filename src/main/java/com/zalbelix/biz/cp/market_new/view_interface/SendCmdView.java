/*
 * Result of sending a command: success flag, error number and message.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

public interface SendCmdView extends IBaseView {
    void sendResult(boolean isSuccess,String errNo,String errMsg);
}
