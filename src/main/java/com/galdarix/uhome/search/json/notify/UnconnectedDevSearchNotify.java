/*
 * Holds the result of a search for devices that have not yet connected. The result is an ip, an
 * error number and a list of UnconnectedDevInfo entries, all decoded by fastjson. getNotifyHandler
 * gives BasicNotify a new UnconnectedDevSearchHandler.
 */
package com.galdarix.uhome.search.json.notify;

import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.search.handler.UnconnectedDevSearchHandler;
import com.galdarix.uhome.usdk.base.handler.NotifyHandler;
import com.galdarix.uhome.usdk.base.json.BasicNotify;

import java.util.List;

/**
 * 查询已启用softap配网的设备
 */
public class UnconnectedDevSearchNotify extends BasicNotify{

    @JSONField(name = "ip")
    private String ip;
    /**
     * This is an int, so a message without "errNo" leaves 0.
     */
    @JSONField(name = "errNo")
    private int errNo;
    /**
     * fastjson builds one UnconnectedDevInfo for each element of the "infos" array. An empty array
     * gives an empty list, and a missing key leaves this field null.
     */
    @JSONField(name = "infos")
    private List<UnconnectedDevInfo> infos;

    @Override
    protected NotifyHandler getNotifyHandler() {
        // Each call returns a new UnconnectedDevSearchHandler.
        return new UnconnectedDevSearchHandler();
    }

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
        // This returns the stored list itself, so a caller that changes it also changes this
        // notification.
        return infos;
    }

    public void setInfos(List<UnconnectedDevInfo> infos) {
        this.infos = infos;
    }

    @Override
    public String toString() {
        // The infos entry is printed with the list's own toString, which prints each
        // UnconnectedDevInfo in turn, or null when the list was never set.
        return "UnconnectedDevSearchNotify{" +
                "ip='" + ip + '\'' +
                ", errNo=" + errNo +
                ", infos=" + infos +
                '}';
    }
}
