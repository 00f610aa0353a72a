/*
 * Paged view fed by two separate loads, a top summary (MonitorTopBean) and a system list
 * (SystemListBean), each with its own failure callback taking a code and message.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.MonitorTopBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemListBean;

public interface MonitorIndexView extends IBasePageView {
    void getTopSuccess(MonitorTopBean data);

    void getTopFail(String code,String msg);

    void getListSuccess(SystemListBean data);

    void getListFail(String code,String msg);
}
