/*
 * Builds a subscription request whose ids are set only in the constructors, since no setters
 * exist; the two-argument constructor leaves spaceId null.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

/**
 * VRF 推送订阅请求参数.
 */
public class VrfBody {

    private String projectId;
    private String systemId;
    private String spaceId;

    public VrfBody(String projectId, String systemId) {
        this.projectId = projectId;
        this.systemId = systemId;
    }

    public VrfBody(String projectId, String systemId, String spaceId) {
        // Delegates to the two-argument constructor, so both constructors assign projectId and
        // systemId the same way.
        this(projectId, systemId);
        this.spaceId = spaceId;
    }

    public String getProjectId() {
        return projectId;
    }

    public String getSystemId() {
        return systemId;
    }

    public String getSpaceId() {
        return spaceId;
    }
}
