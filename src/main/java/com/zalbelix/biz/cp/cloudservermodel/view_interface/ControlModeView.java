/*
 * Mode change outcome callbacks, added to the inner-unit list and change callbacks from
 * BaseControlView.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;

public interface ControlModeView extends BaseControlView {

    void changeModeSuccess(ResultStringBean result);

    void changeModeFail(String errorCode, String errorMsg);
}
