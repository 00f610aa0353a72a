/*
 * Holds the list of device groups, each with an id, a name, and its devices given as one String of
 * ids.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.group.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 设备分组.
 */
public class EqGroupEntity implements Serializable {
    private List<GroupListBean> groupList;

    public List<GroupListBean> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupListBean> groupList) {
        this.groupList = groupList;
    }

    public static class GroupListBean implements Serializable {
        private String groupId;
        private String groupName;
        /**
         * A single String rather than a list, so telling the ids apart is left to whoever reads
         * it. Both this field and the list itself are null until set.
         */
        private String deviceIds;

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public String getDeviceIds() {
            return deviceIds;
        }

        public void setDeviceIds(String deviceIds) {
            this.deviceIds = deviceIds;
        }
    }
}
