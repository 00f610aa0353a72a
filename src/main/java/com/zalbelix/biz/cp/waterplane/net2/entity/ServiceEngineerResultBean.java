/*
 * Reply carrying one ServiceEngineerBean in data; getData returns null when nothing set it.
 */
package com.zalbelix.biz.cp.waterplane.net2.entity;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;

public class ServiceEngineerResultBean extends HaierBaseResultBean {
    private ServiceEngineerBean data;

    public ServiceEngineerBean getData() {
        return data;
    }
}
