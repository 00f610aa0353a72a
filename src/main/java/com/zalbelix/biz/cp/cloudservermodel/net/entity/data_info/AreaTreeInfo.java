/*
 * Node of an area tree: id and name come with the tree, subZone holds the child nodes of the same
 * type, and the remaining fields record a picker's state on the node. The class is Serializable,
 * so a tree can go through Java serialization as long as its subZone lists are serializable too.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.io.Serializable;
import java.util.List;

/**
 * 区域树节点 (three levels); firstID, scenedID, parentId, check and select are set by the pickers.
 */
public class AreaTreeInfo implements Serializable {

    private int id;
    private String name;
    private List<AreaTreeInfo> subZone;
    /**
     * The parent ids are ints and stay 0 if never set.
     */
    private int parentId;
    private int parentSecondId;
    /**
     * The picker-side ids are strings, unlike the int ids above.
     */
    private String firstID;
    private String scenedID;
    /**
     * check and select are separate flags, both false until a picker sets them.
     */
    private boolean check;
    private boolean select;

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

    public List<AreaTreeInfo> getSubZone() {
        return subZone;
    }

    public void setSubZone(List<AreaTreeInfo> subZone) {
        this.subZone = subZone;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getParentSecondId() {
        return parentSecondId;
    }

    public void setParentSecondId(int parentSecondId) {
        this.parentSecondId = parentSecondId;
    }

    public String getFirstID() {
        return firstID;
    }

    public void setFirstID(String firstID) {
        this.firstID = firstID;
    }

    public String getScenedID() {
        return scenedID;
    }

    public void setScenedID(String scenedID) {
        this.scenedID = scenedID;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
