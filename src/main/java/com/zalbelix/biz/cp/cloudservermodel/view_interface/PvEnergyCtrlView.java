/*
 * Adds an operation-count fetch (SmartModeNumResultBean) and batch open and close to
 * BaseControlView. Batch open and close have separate success callbacks but share batchFail, so a
 * failure alone does not say which direction was asked.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SmartModeNumResultBean;

public interface PvEnergyCtrlView extends BaseControlView {

    void getOperateNumSuccess(SmartModeNumResultBean data);

    void getOperateFail(String code, String msg);

    void batchCloseSuccess(BaseResultBean data);

    void batchOpenSuccess(BaseResultBean data);

    void batchFail(String code, String msg);
}
