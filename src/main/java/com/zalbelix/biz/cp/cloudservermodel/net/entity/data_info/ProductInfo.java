/*
 * Holds a project's id, name and billing method in a Serializable bean, so instances can be passed
 * where Java serialization is needed.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.io.Serializable;

/**
 * 项目信息.
 */
public class ProductInfo implements Serializable {

    /**
     * A primitive long, so an absent id reads as 0 rather than null.
     */
    private long projectId;
    private String projectName;
    private String billingMethod;

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }

    public String getBillingMethod() {
        return billingMethod;
    }

    public void setBillingMethod(String billingMethod) {
        this.billingMethod = billingMethod;
    }
}
