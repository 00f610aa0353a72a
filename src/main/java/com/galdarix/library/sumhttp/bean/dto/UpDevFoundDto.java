/*
 * Pairs one MasterDeviceDto in aDev with a list of SubDeviceDto in zDev. It has no toString, so
 * logging it shows only the class name and hash.
 */
package com.galdarix.library.sumhttp.bean.dto;

import java.util.List;

public class UpDevFoundDto {

    /**
     * 网关设备对象
     */
    private MasterDeviceDto aDev;

    /**
     * 子设备对象列表
     */
    private List<SubDeviceDto> zDev;

    public MasterDeviceDto getaDev() {
        // Both getters return the stored references, so changes made through them are visible
        // here.
        return this.aDev;
    }

    public List<SubDeviceDto> getzDev() {
        return this.zDev;
    }

    public void setaDev(MasterDeviceDto aDev) {
        this.aDev = aDev;
    }

    public void setzDev(List<SubDeviceDto> zDev) {
        this.zDev = zDev;
    }
}
