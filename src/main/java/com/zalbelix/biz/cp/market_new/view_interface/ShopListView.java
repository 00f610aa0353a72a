/*
 * Shop list callbacks: refresh and paged load are separate, and errors carry code, message and
 * load type.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.ShopListEntity;

public interface ShopListView extends IBaseView {

    void onError(String errorCode,String msg,int loadType);
    void onRefreshData(ShopListEntity data);
    void onLoadData(ShopListEntity data,boolean isFirstLoad);
}
