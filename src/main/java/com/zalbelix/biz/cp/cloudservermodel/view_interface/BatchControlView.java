/*
 * Success and failure callbacks for a batch control request, success carrying a string result
 * bean.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;

public interface BatchControlView extends IBaseView {
    /**
     * 批量管家控制成功
     *
     * @param result
     */
    void onSuccess(ResultStringBean result);

    void onFail(String errCode, String msg);
}
