/*
 * Copies a config progress notify into a value with getters only. fromNotify takes sn, Wi-Fi MAC
 * and uplusId as they are, and maps the progress string onto a ConfigProgress.
 */
package com.galdarix.uhome.config.entity;

import com.galdarix.uhome.config.core.ConfigProgress;
import com.galdarix.uhome.config.json.notify.ConfigProcessNotify;

/**
 * The step a BLE config has reached, from config_progress_notify, as posted on the EventBus.
 */
public class ConfigProcessDto {

    private int sn;
    private String wifiMac;
    private String uplusId;
    private ConfigProgress step;

    /** The progress names the step; an unknown name leaves the step null. */
    public static ConfigProcessDto fromNotify(ConfigProcessNotify notify) {
        ConfigProcessDto dto = new ConfigProcessDto();
        dto.sn = notify.getSn();
        dto.wifiMac = notify.getWifiMac();
        dto.uplusId = notify.getUplusId();
        // Matches by exact, case-sensitive name. For example, "BEGIN_BIND" gives BEGIN_BIND, while
        // "begin_bind" or a null progress matches nothing and leaves step null.
        for (ConfigProgress progress : ConfigProgress.values()) {
            if (progress.name().equals(notify.getProgress())) {
                dto.step = progress;
            }
        }
        return dto;
    }

    public int getSn() {
        return sn;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public String getUplusId() {
        return uplusId;
    }

    public ConfigProgress getStep() {
        return step;
    }

    @Override
    public String toString() {
        return "ConfigProcessDto{" +
                "sn=" + sn +
                ", wifiMac=" + wifiMac +
                ", uplusId=" + uplusId +
                ", step=" + step +
                '}';
    }
}
