/*
 * Assigns each kind of frame, reported data or issued command, a one-byte type code from 0x00 to
 * 0x05, read through getValue; there is no setter.
 */
package com.zalbelix.nbiot.esdk;

/**
 * @Description: 数据上报或控制指令下发帧类型定义
 */

public enum FrameTypeEnum {
    REPORT_SUB_DEVICE_OR_TIMESTAMP((byte) 0x00),     // 上报子设备列表/状态主动上报时间
    COMMAND_CONTROL_OR_SETTING((byte) 0x01), // 控制指令/参数设置
    REPORT_COMMAND_CONFIRM((byte) 0x02),     // 上报控制指令确认
    REPORT_ALL_DATA((byte) 0x03),            // 上报全部数据点
    REPORT_STATUS_CHANGE((byte) 0x04),       // 状态变化(变化阀位的数据点类型)
    REPORT_WARNING_OR_FAULT((byte) 0x05);    // 告警/故障上报

    private byte value;
    FrameTypeEnum(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return this.value;
    }
}
