package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.ScheduleEntity;

/**
 * isDelete marks whether the update removed the schedule. isManager is passed as an int.
 */
public interface UpdateScheduleView extends IBaseView {
    void updateSuccess(boolean isDelete, ScheduleEntity data);
    void updateFail(String errNo,String errMsg);
    void delTaskResult(boolean isSuccess,int isManager,String errNo,String errMsg);
}
