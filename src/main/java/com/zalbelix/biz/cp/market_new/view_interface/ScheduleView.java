/*
 * Schedule list results, plus a success flag with error details for both binding and removing.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.ScheduleEntity;

import java.util.List;

public interface ScheduleView extends IBaseView {
    void getSuccess(List<ScheduleEntity> data);
    void getFailed(String errNo,String errMsg);
    void getBindResult(boolean isSuccess, String errNo, String errMsg);
    void getRemoveResult(boolean isSuccess, String errNo, String errMsg);
}
