/*
 * Carries four billing-related values as Strings with plain getters and setters and no logic, so
 * each stays null until set.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.result;

import java.io.Serializable;

public class ProjectChargeInfoResult implements Serializable {

    private String billingMethod;
    private String billingStatus;
    private String chargingMethod;
    /**
     * Kept as a String even though its name reads like a flag; no parsing into a boolean happens
     * in this class.
     */
    private String openBillingService;

    public String getBillingMethod() {
        return billingMethod;
    }

    public void setBillingMethod(String billingMethod) {
        this.billingMethod = billingMethod;
    }

    public String getBillingStatus() {
        return billingStatus;
    }

    public void setBillingStatus(String billingStatus) {
        this.billingStatus = billingStatus;
    }

    public String getChargingMethod() {
        return chargingMethod;
    }

    public void setChargingMethod(String chargingMethod) {
        this.chargingMethod = chargingMethod;
    }

    public String getOpenBillingService() {
        return openBillingService;
    }

    public void setOpenBillingService(String openBillingService) {
        this.openBillingService = openBillingService;
    }
}
