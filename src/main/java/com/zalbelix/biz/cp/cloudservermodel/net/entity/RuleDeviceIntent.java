/*
 * Serializable holder for a list of RuleInnerResult devices, so the whole list can travel as one
 * object wherever Java serialization is used.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.RuleInnerResult;

import java.io.Serializable;
import java.util.List;

public class RuleDeviceIntent implements Serializable{
    private List<RuleInnerResult> device;

    public List<RuleInnerResult> getDevice() {
        return device;
    }

    public void setDevice(List<RuleInnerResult> device) {
        this.device = device;
    }
}
