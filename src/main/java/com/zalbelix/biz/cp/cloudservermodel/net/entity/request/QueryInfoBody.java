/*
 * Request body for ApiService.queryInfoList; Gson writes projectId under its own name and leaves
 * it out when null.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.request;

/**
 * 收费信息查询.
 */
public class QueryInfoBody {

    private String projectId;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
