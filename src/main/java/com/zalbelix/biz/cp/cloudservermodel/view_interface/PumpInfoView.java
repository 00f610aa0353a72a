/*
 * Paged callbacks for four requests: pump info, temperature range, adding a history record, and an
 * error list. Each success passes its own bean (PumpInnerBean, TempRangeBean, BaseResultBean,
 * PumpErrorListBean), and each failure has its own callback with a code and message, so results of
 * different requests stay apart.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpErrorListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpInnerBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.TempRangeBean;

public interface PumpInfoView extends IBasePageView {
    void getInfoSuccess(PumpInnerBean data);

    void getInfoFail(String code,String msg);

    void getTempSuccess(TempRangeBean data);

    void getTempFail(String code,String msg);

    void addHistorySuccess(BaseResultBean data);

    void addHistoryFail(String code,String msg);

    void getErrorListSuccess(PumpErrorListBean data);

    void getErrorFail(String code,String msg);
}
