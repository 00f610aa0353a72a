/*
 * Three configuration states, each carrying a Chinese label that getName returns.
 * ConfigurableDevice.getConfigStatus maps the raw values 1, 2 and 3 onto them in declaration
 * order.
 */
package com.galdarix.uhome.usdk.scanner;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public enum ConfigStatus {
    CONFIG_ABLE("可配置"), // 正常配置状态，可配置
    TRIGGER_CONFIG_ABLE("触发可配置"), // 需要设备进行触发操作才可以配置
    ALREADY_CONFIGURED("已经配置"), // 该设备是已绑定过的设备，不能再继续配置
    ;

    String name;

    ConfigStatus(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
