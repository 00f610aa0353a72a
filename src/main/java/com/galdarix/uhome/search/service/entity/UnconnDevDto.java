/*
 * Mutable carrier for an ip string, an int errNo and a list of UnconnectedDevInfo entries, filled
 * through setters; until set they read as null, 0 and null.
 */
package com.galdarix.uhome.search.service.entity;

import com.galdarix.uhome.search.json.notify.UnconnectedDevInfo;

import java.util.List;

public class UnconnDevDto {

    private String               ip;
    private int                  errNo;
    private List<UnconnectedDevInfo> infos;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getErrNo() {
        return errNo;
    }

    public void setErrNo(int errNo) {
        this.errNo = errNo;
    }

    public List<UnconnectedDevInfo> getInfos() {
        return infos;
    }

    public void setInfos(List<UnconnectedDevInfo> infos) {
        this.infos = infos;
    }

    @Override
    public String toString() {
        // The printed label is UnConnDevDto with a capital C, which differs from the class name,
        // so log searches must use that spelling.
        return "UnConnDevDto{" +
                "ip='" + ip + '\'' +
                ", errNo=" + errNo +
                ", infos=" + infos +
                '}';
    }

}
