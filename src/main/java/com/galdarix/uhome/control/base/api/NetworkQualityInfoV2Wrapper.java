/*
 * Read-only view over a NetworkQualityInfoV2Dto that never throws on a missing dto: every getter
 * returns null, 0 or false when the dto is null and otherwise passes the dto's value through
 * unchanged.
 */
package com.galdarix.uhome.control.base.api;

import com.galdarix.uhome.control.base.json.NetworkQualityInfoV2Dto;

public class NetworkQualityInfoV2Wrapper {

    private NetworkQualityInfoV2Dto dto;

    /**
     * The dto may be null; the reference is stored as given, so later changes to the dto show
     * through the getters.
     */
    public NetworkQualityInfoV2Wrapper(NetworkQualityInfoV2Dto dto) {
        this.dto = dto;
    }

    public String getMachineId() {
        return dto == null ? null : dto.getMachineId();
    }

    public boolean isOnline() {
        return dto != null && dto.isOnLine();
    }

    public long getStatusLastChangeTime() {
        return dto == null ? 0 : dto.getStatusLastChangeTime();
    }

    public String getNetType() {
        return dto == null ? null : dto.getNetType();
    }

    public String getSsid() {
        return dto == null ? null : dto.getSsid();
    }

    public int getRssi() {
        return dto == null ? 0 : dto.getRssi();
    }

    public int getPrssi() {
        return dto == null ? 0 : dto.getPrssi();
    }

    public int getSignalLevel() {
        return dto == null ? 0 : dto.getSignalLevel();
    }

    public int getIlostRatio() {
        return dto == null ? 0 : dto.getIlostRatio();
    }

    public int getIts() {
        return dto == null ? 0 : dto.getIts();
    }

    public String getLanIp() {
        return dto == null ? null : dto.getLanIP();
    }

    public String getModuleVersion() {
        return dto == null ? null : dto.getModuleVersion();
    }

    /**
     * Delegates to the dto's own toString, printing "mInfoV2Dto=null" when none was given.
     */
    @Override
    public String toString() {
        return "NetworkQualityInfoV2{" +
                "mInfoV2Dto=" + dto +
                '}';
    }
}
