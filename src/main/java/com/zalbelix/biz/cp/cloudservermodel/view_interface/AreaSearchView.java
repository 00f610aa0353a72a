/*
 * Callback pair for an area search: the result bean on success, an error code and message on
 * failure.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.AreaSearchResultBean;

public interface AreaSearchView extends IBaseView {
    void searchAreaSuccess(AreaSearchResultBean bean);

    void searchFile(String errorCode, String errorMsg);
}
