/*
 * Paged error alarm list callbacks: the list bean on success, code and message on failure, paging
 * from IBasePageView.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.ErrorListBean;

public interface ErrorListView extends IBasePageView {

    /**
     * 错误报警列表成功
     *
     * @param result
     */
    void getListSuccess(ErrorListBean result);

    void getListFail(String errorCode, String errorMsg);
}
