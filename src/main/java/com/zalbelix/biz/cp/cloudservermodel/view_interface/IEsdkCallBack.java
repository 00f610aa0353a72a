/*
 * Receives messages pushed over the Esdk client connection: device update info, shop push state
 * and pump info each arrive through their own method, and every view extending IBaseView must
 * implement all three.
 */
package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.esdk.EsdkLTMMBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkPushState;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;

/**
 * EsdkClient连接回调
 */
public interface IEsdkCallBack {
    void onMessageIn(EsdkUpdateInfo esdkUpdateInfo);

    void onShopMessageIn(EsdkPushState esdkPushState);
    /**
     * 新水泵推送信息
     * @param pumpInfo   推送内容
     */
    void onPumpMessageIn(EsdkLTMMBean pumpInfo);
}
