package com.galdarix.uhome.search.service.entity;

/**
 * 设备操作类型
 */
public enum DeviceOperation {

    /**
     * RollActuator picks ADD or UPDATE itself for config status 1.
     */
    ADD,        // "添加"
    UPDATE,     // "更新"
    DELETE      // "删除"

}
