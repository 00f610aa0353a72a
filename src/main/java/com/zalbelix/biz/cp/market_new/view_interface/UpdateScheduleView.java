package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.ScheduleEntity;

/**
 * isFinish tells the screen to close after the update. position is the row of the deleted task.
 */
public interface UpdateScheduleView extends IBaseView {
    void updateSuccess(boolean isFinish, ScheduleEntity data);
    void updateFail(String errNo,String errMsg);
    void delTaskResult(boolean isSuccess,int position,String errNo,String errMsg);
}
