/*
 * Result of removing a schedule device: the removed device, or an error.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.ScheduleEntity;

public interface GroupDelDevListener {
    void delSuccess(ScheduleEntity.ScheduleDevice dev);
    void delFail(String errNo, String errMsg);
}
