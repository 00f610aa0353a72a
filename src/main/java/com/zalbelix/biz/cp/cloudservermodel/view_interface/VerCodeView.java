/*
 * One success callback with a BaseResultBean and one failure callback with a code and message.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;

public interface VerCodeView extends IBaseView {
    void onSuccess(BaseResultBean data);

    void onFail(String code,String msg);
}
