/*
 * Version check callbacks: an AppVersionBean on success, or a code and message on failure.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.AppVersionBean;

public interface UpdateView extends IBaseView {
    void getVersionSuccess(AppVersionBean data);

    void getVersionFail(String code,String msg);
}
