/*
 * Plain holder for six string fields: protocol, config and key versions, hardware platform and
 * version, and model short id. Values are stored and returned as given, with no parsing or checks,
 * and toString prints them for logs.
 */
package com.galdarix.uhome.search.service.entity;

public class DiscoveryField {
    private String protoVer;
    /**
     * Kept as a string; unlike ConfigDevInfoDto, this class offers no integer view of it.
     */
    private String configVer;
    private String keyVer;
    private String hwPlatform;
    private String hwVer;
    /**
     * toString labels this value modelShortID.
     */
    private String modelShortId;

    public String getProtoVer() {
        return protoVer;
    }

    public void setProtoVer(String protoVer) {
        this.protoVer = protoVer;
    }

    public String getConfigVer() {
        return configVer;
    }

    public void setConfigVer(String configVer) {
        this.configVer = configVer;
    }

    public String getKeyVer() {
        return keyVer;
    }

    public void setKeyVer(String keyVer) {
        this.keyVer = keyVer;
    }

    public String getHwPlatform() {
        return hwPlatform;
    }

    public void setHwPlatform(String hwPlatform) {
        this.hwPlatform = hwPlatform;
    }

    public String getHwVer() {
        return hwVer;
    }

    public void setHwVer(String hwVer) {
        this.hwVer = hwVer;
    }

    public String getModelShortId() {
        return modelShortId;
    }

    public void setModelShortId(String modelShortId) {
        this.modelShortId = modelShortId;
    }

    @Override
    public String toString() {
        return "DiscoveryField{" +
                "protoVer='" + protoVer + '\'' +
                ", configVer='" + configVer + '\'' +
                ", keyVer='" + keyVer + '\'' +
                ", hwPlatform='" + hwPlatform + '\'' +
                ", hwVer='" + hwVer + '\'' +
                ", modelShortID='" + modelShortId + '\'' +
                '}';
    }
}
