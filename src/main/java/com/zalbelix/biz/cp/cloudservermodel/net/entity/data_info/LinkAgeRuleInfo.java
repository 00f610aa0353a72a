/*
 * Models one linkage-rule list entry: its identity and status, a schedule given by dateType plus
 * week, month or custom-date cycles, the target indoor units and device types, and a local
 * selection flag. All list fields are held by reference, so a list passed to a setter and later
 * changed by the caller is seen through the getter.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.util.List;

/**
 * 联动规则列表项; uiCheckStatus is the list's own selection.
 */
public class LinkAgeRuleInfo extends BasePageInfo {

    private String id;
    private String ruleName;
    private String linkageName;
    private int status;
    /**
     * A primitive int; this class does not decide which of weekCycle, monthCycle or cycleEntity
     * applies for a given value, and it stores all three side by side.
     */
    private int dateType;
    /**
     * Any of the list fields may be null when never set, so readers should check before iterating.
     */
    private List<Integer> weekCycle;
    private List<Integer> monthCycle;
    private List<RuleCustomDate> cycleEntity;
    private List<RuleLinkInner> innerTargets;
    private List<Integer> deviceType;
    /**
     * Not part of the rule's own data; it is false on every new instance.
     */
    private boolean uiCheckStatus;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getLinkageName() {
        return linkageName;
    }

    public void setLinkageName(String linkageName) {
        this.linkageName = linkageName;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDateType() {
        return dateType;
    }

    public void setDateType(int dateType) {
        this.dateType = dateType;
    }

    public List<Integer> getWeekCycle() {
        return weekCycle;
    }

    public void setWeekCycle(List<Integer> weekCycle) {
        this.weekCycle = weekCycle;
    }

    public List<Integer> getMonthCycle() {
        return monthCycle;
    }

    public void setMonthCycle(List<Integer> monthCycle) {
        this.monthCycle = monthCycle;
    }

    public List<RuleCustomDate> getCycleEntity() {
        return cycleEntity;
    }

    public void setCycleEntity(List<RuleCustomDate> cycleEntity) {
        this.cycleEntity = cycleEntity;
    }

    public List<RuleLinkInner> getInnerTargets() {
        return innerTargets;
    }

    public void setInnerTargets(List<RuleLinkInner> innerTargets) {
        this.innerTargets = innerTargets;
    }

    public List<Integer> getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(List<Integer> deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isUiCheckStatus() {
        return uiCheckStatus;
    }

    public void setUiCheckStatus(boolean uiCheckStatus) {
        this.uiCheckStatus = uiCheckStatus;
    }
}
