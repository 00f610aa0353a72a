/*
 * Group command results; the failure callback takes the message before the number.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

import java.util.Map;

public interface GroupControlView extends IBaseView {
    void sendSuccess(Map<String,String> data);
    void sendFail(String errMsg, String errNo);
}
