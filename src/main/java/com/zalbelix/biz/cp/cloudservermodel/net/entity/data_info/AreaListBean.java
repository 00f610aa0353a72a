/*
 * Describes one area by id and name, together with the list of inner machines in it and a boolean
 * for whether its title group is expanded. The outer class and the nested machine type both
 * implement Serializable, so a whole area can be serialized with its list.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.io.Serializable;
import java.util.List;

public class AreaListBean implements Serializable{

    private String areaId;
    private String areaName;
    /**
     * May be null until set; the getter returns this same list, so edits made through it change
     * this object.
     */
    private List<InnerMachineListBean> innerMachineList;
    private boolean isZhanKai; //控制title组展开

    public boolean isZhanKai() {
        return isZhanKai;
    }

    public void setZhanKai(boolean zhanKai) {
        isZhanKai = zhanKai;
    }

    public String getAreaId() {
        return areaId;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public List<InnerMachineListBean> getInnerMachineList() {
        return innerMachineList;
    }

    public void setInnerMachineList(List<InnerMachineListBean> innerMachineList) {
        this.innerMachineList = innerMachineList;
    }

    /**
     * Static nested, so it needs no enclosing AreaListBean; innerMachineId is a primitive int and
     * reads 0 until set.
     */
    public static class InnerMachineListBean  implements Serializable{

        private int innerMachineId;
        private String innerMachineName;

        public int getInnerMachineId() {
            return innerMachineId;
        }

        public void setInnerMachineId(int innerMachineId) {
            this.innerMachineId = innerMachineId;
        }

        public String getInnerMachineName() {
            return innerMachineName;
        }

        public void setInnerMachineName(String innerMachineName) {
            this.innerMachineName = innerMachineName;
        }
    }
}
