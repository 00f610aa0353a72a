/*
 * Three requests report here: a project list, weather, and an inner system list. Each has a
 * success callback carrying its own bean and a failure callback with a code and message, so the
 * implementer can tell which request a failure belongs to.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpInnerListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpProjectListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.WeatherResultBean;

public interface PumpIndexView extends IBaseView {
    void getListSuccess(PumpProjectListBean data);

    void getListFail(String code,String msg);

    void getWeatherSuccess(WeatherResultBean data);

    void getWeatherFail(String code,String msg);

    void getSysSuccess(PumpInnerListBean data);

    void getSysFail(String code,String msg);
}
