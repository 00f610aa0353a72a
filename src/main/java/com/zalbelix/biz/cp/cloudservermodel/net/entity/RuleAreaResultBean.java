/*
 * Response bean whose data is a list of RuleAreaTree entries, stored by reference and returned
 * unchanged, null until set.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.RuleAreaTree;

import java.util.List;

public class RuleAreaResultBean extends BaseResultBean {
    private List<RuleAreaTree> data;

    public List<RuleAreaTree> getData() {
        return data;
    }

    public void setData(List<RuleAreaTree> data) {
        this.data = data;
    }
}
