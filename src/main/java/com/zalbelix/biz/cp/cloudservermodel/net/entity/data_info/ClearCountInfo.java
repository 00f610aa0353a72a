/*
 * Systems that can be cleaned, as a list of strings that stays null if never set.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.util.List;

/**
 * 可清洗的系统.
 */
public class ClearCountInfo {

    private List<String> systemList;

    public List<String> getSystemList() {
        return systemList;
    }

    public void setSystemList(List<String> systemList) {
        this.systemList = systemList;
    }
}
