package com.zalbelix.biz.cp.cloudplatformandroid.constants;

/**
 * What the energy report page gets through initData: the token and the project.
 */
public class WebLoadBean {

    private String accessToken;
    private String projectId;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }
}
