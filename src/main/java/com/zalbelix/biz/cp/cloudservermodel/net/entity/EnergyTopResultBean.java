/*
 * Response wrapper whose data is a single EnergyTopInfo, added to the common BaseResultBean
 * fields.
 */
package com.zalbelix.biz.cp.cloudservermodel.net.entity;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EnergyTopInfo;

/**
 * 项目能耗排名
 */
public class EnergyTopResultBean extends BaseResultBean {
        private EnergyTopInfo data;

        public EnergyTopInfo getData() {
                return data;
        }

        public void setData(EnergyTopInfo data) {
                this.data = data;
        }
}
