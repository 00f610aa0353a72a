/*
 * Callbacks for a list of schedule tasks, or an error.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.ScheduleEntity;

import java.util.List;

public interface ScheduleTaskView extends IBaseView {
    void getTaskSuccess(List<ScheduleEntity.ScheduleTask> data);
    void getTaskFail(String errNo,String errMsg);
}
