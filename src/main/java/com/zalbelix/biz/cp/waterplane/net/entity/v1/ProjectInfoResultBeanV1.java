/*
 * Puts the existing ProjectInfoResultBean model under data inside the base envelope, so the same
 * project fields are reused for the wrapped reply form.
 */
package com.zalbelix.biz.cp.waterplane.net.entity.v1;

import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.cp.waterplane.net.entity.ProjectInfoResultBean;

/**
 * The project's installation info, wrapped in data.
 */
public class ProjectInfoResultBeanV1 extends HaierBaseResultBean {
    private ProjectInfoResultBean data;

    public ProjectInfoResultBean getData() {
        return data;
    }
}
