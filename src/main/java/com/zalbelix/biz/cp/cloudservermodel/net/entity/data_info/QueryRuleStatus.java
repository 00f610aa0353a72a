/*
 * Pairs a list of rule ids with one status value that applies to all of them.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.util.List;

/**
 * 联动规则批量启停: status 1 on, 0 off.
 */
public class QueryRuleStatus {

    /**
     * Held by reference; this class accepts a null or empty list.
     */
    private List<String> taskIds;
    private int status;

    public List<String> getTaskIds() {
        return taskIds;
    }

    public void setTaskIds(List<String> taskIds) {
        this.taskIds = taskIds;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
