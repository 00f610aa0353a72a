/*
 * Callback for a bind attempt: success flag, error number and message.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

public interface EquipBindView extends IBaseView {
    void bindResult(boolean isSuccess,String errNo,String errMsg);
}
