package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.LowStandbyBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemDetailBean;

public interface SystemDetailView extends IBasePageView {
    void getDetailSuccess(SystemDetailBean data);

    void getDetailFail(String code,String msg);

    /**
     * Low-standby status arrives with isSuccess, separate from the detail load and its failure
     * callback.
     */
    void getLowStandby(boolean isSuccess, LowStandbyBean.LowStandbyStatus data);
}
