/*
 * Callbacks for shop list data, or an error number and message.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.ShopListEntity;

public interface ShopInfoView extends IBaseView {
    void showShopData(ShopListEntity data);
    void shopDataError(String errNo,String errMsg);
}
