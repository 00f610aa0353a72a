/*
 * Shop map callbacks for search results, all shops, or an error message.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.ShopListEntity;

public interface ShopMapView extends IBaseView {
    void showSearchShop(ShopListEntity data);
    void showAllShop(ShopListEntity data);
    void errorShop(String msg);
}
