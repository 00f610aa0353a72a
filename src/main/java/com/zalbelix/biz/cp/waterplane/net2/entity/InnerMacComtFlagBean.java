/*
 * Reply whose nested data object carries a single flag, statusOn; being a primitive, it stays
 * false unless the reply sets it.
 */
package com.zalbelix.biz.cp.waterplane.net2.entity;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

/** Whether comments on a unit are open. */
public class InnerMacComtFlagBean extends HaierBaseResultBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean statusOn;

        public boolean isStatusOn() {
            return statusOn;
        }
    }
}
