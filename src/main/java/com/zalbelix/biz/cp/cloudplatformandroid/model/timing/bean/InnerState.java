/*
 * Serializable holder for a list of InnerMachineResult entries, read and replaced through a getter
 * and setter.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing.bean;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.InnerMachineResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InnerState implements Serializable {
    /**
     * Starts as an empty list, but setData stores whatever list it is given, including null.
     */
    private List<InnerMachineResult> data = new ArrayList<>();
    public List<InnerMachineResult> getData() {
        return data;
    }

    public void setData(List<InnerMachineResult> data) {
        this.data = data;
    }
}
