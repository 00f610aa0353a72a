/*
 * Shop search results, or an error message alone.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.ShopListEntity;

public interface SearchShopView extends IBaseView {
    void showSearchData(ShopListEntity data);
    void searchError(String msg);
}
