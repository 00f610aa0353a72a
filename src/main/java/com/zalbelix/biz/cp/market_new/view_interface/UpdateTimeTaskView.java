/*
 * Callbacks for the updated schedule task, or an error.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.ScheduleEntity;

public interface UpdateTimeTaskView extends IBaseView {

    void updateSuccess(ScheduleEntity.ScheduleTask task);
    void updateFail(String errNo,String errMsg);
}
