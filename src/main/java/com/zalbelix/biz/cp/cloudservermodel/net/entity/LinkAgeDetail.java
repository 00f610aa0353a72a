/*
 * Holds one linkage rule's details as a mutable bean: identifiers, the creating user, a numeric
 * code, names, a date mode with week, month and custom-date cycles, the inner targets, and an
 * enabled flag. Every getter returns its field as stored, and every setter replaces it with no
 * checks or copying, so lists handed in stay shared with the caller. It implements Serializable,
 * so whole instances can be passed wherever Java serialization is used.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.RuleCustomDate;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.RuleLinkInner;

import java.io.Serializable;
import java.util.List;

/**
 * description: 联动规则详情
 */
public class LinkAgeDetail implements Serializable{
    /**
     * Project the rule belongs to; like every object field here, it is null until set.
     */
    private String projectId;
    private String id;
    private String createUser;
    /**
     * Primitive int, so it reads 0 when never set rather than null, as do dateType and status.
     */
    private int linkageCode;
    private String ruleName;
    /**
     * Numeric date mode stored beside the week, month and custom cycle lists; nothing here checks
     * that the filled lists match the chosen mode.
     */
    private int dateType;
    private List<Integer> weekCycle;
    private List<Integer> monthCycle;
    /**
     * Java serialization of the whole object throws NotSerializableException if these elements, or
     * those in innerTargets, are not serializable.
     */
    private List<RuleCustomDate> cycleEntity;
    private List<RuleLinkInner> innerTargets;
    //规则是否启用
    private int status;
    //联动规则名
    private String linkageName;

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getCreateUser() {
        return createUser;
    }

    public void setCreateUser(String createUser) {
        this.createUser = createUser;
    }

    public String getRuleName() {
        return ruleName;
    }

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getLinkageCode() {
        return linkageCode;
    }

    public void setLinkageCode(int linkageCode) {
        this.linkageCode = linkageCode;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getLinkageName() {
        return linkageName;
    }

    public void setLinkageName(String linkageName) {
        this.linkageName = linkageName;
    }
}
