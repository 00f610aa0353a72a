/*
 * Subscribe and unsubscribe each report through their own success and failure pair; a success
 * passes a BaseResultBean, and a failure passes a code and message.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;

public interface SubscribeView extends IBaseView {
    void subscribeSuccess(BaseResultBean data);
    void subscribeFail(String code,String msg);
    void unSubscribeSuccess(BaseResultBean data);
    void unSubscribeFail(String code,String msg);
}
