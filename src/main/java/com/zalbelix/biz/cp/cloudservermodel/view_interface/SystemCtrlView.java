package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemListResultBean;

public interface SystemCtrlView extends SystemBaseView {

     void getDataSuccess(SystemListResultBean data);

    void getDataFail(String code,String msg);

    /**
     * Name updates and mute history report an outcome flag plus a message, not a bean.
     */
    void onUpdateName(boolean isSuccess, String message);

    void onMuteHistory(boolean isSuccess, int muteOperationSelect, String message);
}
