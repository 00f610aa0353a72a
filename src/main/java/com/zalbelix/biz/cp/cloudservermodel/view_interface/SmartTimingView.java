/*
 * Paged callbacks for a task list and changes to it: loadMoreItem and loadFail cover loading a
 * TaskListResultBean, while onChangeSuccess and onChangeFail cover a change answered with a
 * ResultStringBean.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.TaskListResultBean;

public interface SmartTimingView extends IBasePageView {
    void loadMoreItem(TaskListResultBean data);

    void loadFail(String code, String msg);

    void onChangeSuccess(ResultStringBean bean);

    void onChangeFail(String code, String msg);
}
