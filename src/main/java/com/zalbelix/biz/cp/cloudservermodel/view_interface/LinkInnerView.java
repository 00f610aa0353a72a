/*
 * Callback pair for an area request: a RuleAreaResultBean on success, or a code and message on
 * failure.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.RuleAreaResultBean;

public interface LinkInnerView extends IBaseView {

    void onGetAreaSuccess(RuleAreaResultBean data);

    void onGetAreaFail(String code, String msg);

}
