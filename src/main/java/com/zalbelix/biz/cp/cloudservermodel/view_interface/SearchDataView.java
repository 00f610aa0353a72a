/*
 * Area search callbacks: searchAreaSuccess carries an AreaTreeResultBean, and searchFile carries
 * the failure code and message.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.AreaTreeResultBean;

public interface SearchDataView extends IBaseView {
    void searchAreaSuccess(AreaTreeResultBean data);

    void searchFile(String code, String msg);
}
