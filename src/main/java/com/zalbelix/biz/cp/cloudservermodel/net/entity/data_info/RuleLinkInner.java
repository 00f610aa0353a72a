/*
 * Serializable value that pairs an inner id with remarks text and a model number.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info;

import java.io.Serializable;

public class RuleLinkInner  implements Serializable {

        private int innerId;

        private String machineRemarks;

        private int model;

    /**
     * Leaves innerId and model at 0 and machineRemarks null until the setters run.
     */
    public RuleLinkInner() {
        super();
    }

    /**
     * Fills all three fields at once; machineRemarks is stored as given, null included.
     */
    public RuleLinkInner(int innerId, String machineRemarks, int model) {
        this.innerId = innerId;
        this.machineRemarks = machineRemarks;
        this.model = model;
    }

    public int getInnerId() {
        return innerId;
    }

    public void setInnerId(int innerId) {
        this.innerId = innerId;
    }

    public String getMachineRemarks() {
        return machineRemarks;
    }

    public void setMachineRemarks(String machineRemarks) {
        this.machineRemarks = machineRemarks;
    }

    public int getModel() {
        return model;
    }

    public void setModel(int model) {
        this.model = model;
    }
}
