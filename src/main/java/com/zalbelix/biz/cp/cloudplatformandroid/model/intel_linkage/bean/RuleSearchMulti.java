/*
 * Wraps either an area tree node or an indoor unit result as one entry of a multi-type list, whose
 * adapter picks the row layout from getItemType. Each constructor fills one payload and leaves the
 * other null, so callers read the payload that matches the item type.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.RuleAreaTree;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.RuleInnerResult;

public class RuleSearchMulti implements MultiItemEntity {

    /**
     * 类型
     */
    private int itemType = 1;
    /**
     * 区域
     */
    private RuleAreaTree areaTree;

    /**
     * 室内机
     */
    private RuleInnerResult inner;


    public RuleSearchMulti(int itemType, RuleAreaTree areaTree) {
        this.itemType = itemType;
        this.areaTree = areaTree;
    }

    public RuleSearchMulti(int itemType, RuleInnerResult inner) {
        this.itemType = itemType;
        this.inner = inner;
    }

    public RuleAreaTree getAreaTree() {
        return areaTree;
    }

    public void setAreaTree(RuleAreaTree areaTree) {
        this.areaTree = areaTree;
    }

    public RuleInnerResult getInner() {
        return inner;
    }

    public void setInner(RuleInnerResult inner) {
        this.inner = inner;
    }

    /**
     * Changing the type leaves both payloads as they are.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
