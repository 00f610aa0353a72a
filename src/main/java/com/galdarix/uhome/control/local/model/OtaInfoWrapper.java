package com.galdarix.uhome.control.local.model;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The data of the module local upgrade check: whether an upgrade is needed, and its package.
 */
public class OtaInfoWrapper {

    @JSONField(name = "need")
    private boolean need;

    @JSONField(name = "packInfo")
    private LocalUpgradePackInfo packInfo;

    public boolean isNeed() {
        return need;
    }

    public void setNeed(boolean need) {
        this.need = need;
    }

    public LocalUpgradePackInfo getPackInfo() {
        return packInfo;
    }

    public void setPackInfo(LocalUpgradePackInfo packInfo) {
        this.packInfo = packInfo;
    }

    @Override
    public String toString() {
        return "OtaInfoWrapper{" +
                "need=" + need +
                ", packInfo=" + packInfo +
                '}';
    }
}
