/*
 * Models one node of the area tree used by linkage rules. Each node holds its own id, name and
 * level and a list of child nodes of the same type, so a whole tree hangs off its roots. The first
 * and second id and name fields, the two counts and the check flag sit beside these, and nothing
 * in this class computes them from the children.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.io.Serializable;
import java.util.List;

/**
 * 联动规则的区域树 (level 1 to 3); counts, names of the upper levels and uiCheck are set by the picker.
 */
public class RuleAreaTree implements Serializable {

    private int id;
    private String name;
    private int level;
    /**
     * Null or empty at a leaf; the getter returns the stored list itself, so edits made through it
     * change this node.
     */
    private List<RuleAreaTree> subZone;
    private int firstId;
    private String firstName;
    private int secondId;
    private String secondName;
    /**
     * Neither count is kept in step with subZone or uiCheck, so code that changes the selection
     * must update both counts itself.
     */
    private int count;
    private int chooseCount;
    private boolean uiCheck;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<RuleAreaTree> getSubZone() {
        return subZone;
    }

    public void setSubZone(List<RuleAreaTree> subZone) {
        this.subZone = subZone;
    }

    public int getFirstId() {
        return firstId;
    }

    public void setFirstId(int firstId) {
        this.firstId = firstId;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public int getSecondId() {
        return secondId;
    }

    public void setSecondId(int secondId) {
        this.secondId = secondId;
    }

    public String getSecondName() {
        return secondName;
    }

    public void setSecondName(String secondName) {
        this.secondName = secondName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getChooseCount() {
        return chooseCount;
    }

    public void setChooseCount(int chooseCount) {
        this.chooseCount = chooseCount;
    }

    public boolean isUiCheck() {
        return uiCheck;
    }

    public void setUiCheck(boolean uiCheck) {
        this.uiCheck = uiCheck;
    }
}
