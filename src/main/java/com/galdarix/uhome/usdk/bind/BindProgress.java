/*
 * Lists the stages and outcomes of a device bind. Each constant carries a Chinese description that
 * getStateDescription returns.
 */
package com.galdarix.uhome.usdk.bind;

/**
 * 设备绑定的过程
 */
public enum BindProgress {
    /**
     * 连接设备
     */
    CONNECT_DEVICE("连接设备"),
    /**
     * 发送配置信息
     */
    SEND_CONFIG_INFO("发送配置信息"),
    /**
     * 开始校验
     */
    VERIFICATION("开始校验"),
    /**
     * 绑定设备
     */
    BIND_DEVICE("绑定设备"),
    /**
     * 开始进入组网模式
     */
    START_NETWORKING_MODE("开始进入组网模式"),
    /**
     * 开始组网
     */
    START_NETWORKING("开始组网"),
    /**
     * 开始绑定子机
     */
    START_BIND_SLAVE_DEVICE("开始绑定子机"),
    /**
     * 绑定设备成功
     */
    BIND_DEVICE_SUCCESS("绑定设备成功"),
    /**
     * 设备连接路由失败
     */
    BIND_PROGRESS_CONNECT_FAILURE("设备连接路由失败"),
    /**
     * 设备绑定失败
     */
    BIND_DEVICE_FAILURE("设备绑定失败");


    /**
     * Set once by the enum constructor from each constant's argument.
     */
    private String mStateDescription;

    BindProgress(String description) {
        mStateDescription = description;
    }

    /**
     * @return 返回过程的描述 {@link #mStateDescription}
     */
    public String getStateDescription() {
        return mStateDescription;
    }
}
