/*
 * Immutable value holder for five version and hardware strings of a device, set once by the
 * constructor and read through getters and toString.
 */
package com.galdarix.uhome.usdk.scanner;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * extend info.
 */
@Keep
public class ExtendInfo {
    private final String protoVer;
    private final String configVer;
    private final String keyVer;
    private final String hwVer;
    private final String hwPlatform;

    /**
     * Stores the arguments as given with no checks; null values are kept and returned unchanged.
     */
    public ExtendInfo(
                      String protoVer,
                      String configVer,
                      String keyVer,
                      String hwVer,
                      String hwPlatform) {
        this.protoVer = protoVer;
        this.configVer = configVer;
        this.keyVer = keyVer;
        this.hwVer = hwVer;
        this.hwPlatform = hwPlatform;
    }

    /**
     * 协议版本号.
     * @return 协议版本号
     */
    public String getProtoVer() {
        return protoVer;
    }

    /**
     * 秘钥版本号.
     * @return 秘钥版本号
     */
    public String getKeyVer() {
        return keyVer;
    }

    /**
     * 硬件版本号.
     * @return 硬件版本号
     */
    public String getHwVer() {
        return hwVer;
    }

    /**
     * 硬件平台.
     * @return 硬件平台
     */
    public String getHwPlatform() {
        return hwPlatform;
    }

    /**
     * get the current config version.
     * @return config version
     */
    public String getConfigVer() {
        return configVer;
    }

    @Override
    public String toString() {
        // Each field is quoted, so a null field prints as 'null', for example
        // ExtendInfo{protoVer='1', configVer='null', ...}.
        return "ExtendInfo{" + "protoVer='" + protoVer + '\''
                + ", configVer='" + configVer + '\''
                + ", keyVer='" + keyVer + '\''
                + ", hwVer='" + hwVer + '\''
                + ", hwPlatform='" + hwPlatform + '\'' + '}';
    }
}
