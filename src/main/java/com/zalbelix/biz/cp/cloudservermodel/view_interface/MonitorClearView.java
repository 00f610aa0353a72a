/*
 * The status fetch and the setup each have a success callback carrying a ClearSystemBean, and they
 * share the single getFail for code and message.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.ClearSystemBean;

public interface MonitorClearView extends IBaseView {
    void getStatusSuccess(ClearSystemBean data);

    void setUpSuccess(ClearSystemBean data);

    void getFail(String code,String msg);
}
