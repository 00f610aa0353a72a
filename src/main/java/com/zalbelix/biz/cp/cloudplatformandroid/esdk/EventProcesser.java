/*
 * Routes each pushed EDataModel to one IEsdkCallBack method. The JSON is parsed with Gson into
 * EsdkBaseBean to read the data source and type id, then parsed again into that branch's bean.
 * Modular machine data goes to onPumpMessageIn. WIFI_UPLUS data with two type ids goes to
 * onShopMessageIn. Any other source with two other type ids goes to onMessageIn, and anything else
 * is dropped.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.esdk;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zalbelix.biz.cp.cloudservermodel.esdk.EsdkBaseBean;
import com.zalbelix.biz.cp.cloudservermodel.esdk.EsdkLTMMBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkPushState;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IEsdkCallBack;
import com.zalbelix.nbiot.esdk.model.EDataModel;

import java.text.DecimalFormat;

/**
 * ESDK 推送消息处理，按数据来源和设备类型分发给回调
 */

public class EventProcesser {

    /**
     * Pattern "##.#" keeps at most one fraction digit, so 23.46 prints as 23.5.
     */
    DecimalFormat format;
    IEsdkCallBack callBack;

    public EventProcesser(IEsdkCallBack callBack) {
        this.callBack = callBack;
        format = new DecimalFormat("##.#");
    }

    /**
     * The first parse and the modular-machine parse sit outside any try, so a JsonSyntaxException
     * from them reaches the caller.
     */
    public void process(EDataModel dataModel) {
        String json = dataModel.getJsonString();
        LogHelper.e("==BaseActivity==", "EDataModel==>" + json);
        EsdkBaseBean base = new Gson().fromJson(json, EsdkBaseBean.class);
        // The constant string is the receiver of equals, so a null data source matches no source
        // and falls to the last branch.
        if (ModeUtils.EnumDataSource.LT_MODULAR_MACHINE.name().equals(base.getDataSource())) {
            EsdkLTMMBean bean = new Gson().fromJson(json, EsdkLTMMBean.class);
            callBack.onPumpMessageIn(bean);
        }else if (ModeUtils.EnumDataSource.WIFI_UPLUS.name().equals(base.getDataSource())){
            // WIFI_UPLUS messages with any other type id are ignored.
            if ("85834DD97588FC88".equalsIgnoreCase(base.getTypeId())||"769304957824BE22".equalsIgnoreCase(base.getTypeId())){
                dealMarketData(json,base,callBack);
            }
        } else {
            // typeId is compared ignoring case, so matching ignores case and a null typeId
            // matches neither.
            if  ("C2CF9E590BEACA2D".equalsIgnoreCase(base.getTypeId()) ||
                    "1E15197484B6D340".equalsIgnoreCase(base.getTypeId())) {
                try {
                    EsdkUpdateInfo info = new Gson().fromJson(json, EsdkUpdateInfo.class);
                    callBack.onMessageIn(info);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The try also covers the callback, so any exception thrown inside onShopMessageIn is caught
     * and only printed.
     */
    private void dealMarketData(String json,EsdkBaseBean entity,IEsdkCallBack callback){
        try {
            EsdkPushState bean = new Gson().fromJson(json, EsdkPushState.class);
            callback.onShopMessageIn(bean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
