/*
 * Gives each unit status attribute a one-byte code from 0x01 to 0x0B, read through getValue.
 */
package com.zalbelix.nbiot.esdk;

/**
 * @Description: 机组状态属性定义
 */

public enum UnitStatusEnum {
    FREEZING_PUMP_INS((byte)0x01),     // 冷冻泵指令
    COOLING_PUMP_INS((byte)0x02),      // 冷却泵指令
    COOLING_TOWER_FAN_INS((byte)0x03), // 冷却塔风机指令
    UNIT_WORK_FEEDBACK_SIGN((byte)0x04),      // 机组运行反馈信号
    UNIT_STOP_FEEDBACK_SIGN((byte)0x05), // 机组停机反馈信号
    UNIT_ERROR_OCCUR((byte)0x06),            // 机组故障发生
    UNIT_FOOLLOAD_INS((byte)0x07),       // 机组满负荷指令
    LOCAL_REMOTE_MODE((byte)0x08),     // 本地远程模式
    WORK_MODE((byte)0x09),      // 工作模式
    UNIT_TIME_LIMIT_RUN_MODE((byte)0x0A), // 机组限时运行模式
    SYSTEM_TOTAL_FAILURE((byte)0x0B);     // 系统总故障

    private byte value;
    UnitStatusEnum(byte value) {
        this.value = value;
    }

    public byte getValue() {
        return value;
    }

    /**
     * Changes the code on the shared enum constant, so every user of that constant in the process
     * sees the new value from then on.
     */
    public void setValue(byte value) {
        this.value = value;
    }
}
