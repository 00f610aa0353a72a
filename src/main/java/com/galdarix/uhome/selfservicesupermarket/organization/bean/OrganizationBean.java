/*
 * Models a list of organisation entries. Each entry carries its own id, display name, parent id
 * and a tree_leaf marker, so a caller can rebuild one level of a tree. Both classes only hold
 * data.
 */
package com.galdarix.uhome.selfservicesupermarket.organization.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 组织机构: the children of one organisation.
 */
public class OrganizationBean implements Serializable {
    /**
     * Null rather than empty when never set, or when a Gson-parsed JSON lacks the key.
     */
    private List<OrgListBean> orgList;

    public List<OrgListBean> getOrgList() {
        return orgList;
    }

    public void setOrgList(List<OrgListBean> orgList) {
        this.orgList = orgList;
    }

    public static class OrgListBean implements Serializable {
        private String organizationId;
        private String name;
        /**
         * Kept as text under an underscore name; a Gson-filled instance reads it from the JSON key
         * tree_leaf spelled exactly so.
         */
        private String tree_leaf;
        private String parentId;

        public String getOrganizationId() {
            return organizationId;
        }

        public void setOrganizationId(String organizationId) {
            this.organizationId = organizationId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTree_leaf() {
            return tree_leaf;
        }

        public void setTree_leaf(String tree_leaf) {
            this.tree_leaf = tree_leaf;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }
    }
}
