/*
 * Forwards shop, company, area and map queries to ShopModel, each with the view that receives its
 * result. It also keeps a search history as a single string under "key_history" in MarketPref. The
 * constructor's else-if chain fills only the first matching interface, checked in this order: shop
 * list, equipment info, search, map, screen. The remaining view fields stay null.
 */
package com.zalbelix.biz.cp.market_new.presenter;

import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.market_new.model.ShopModel;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.market_new.view_interface.EquipInfoView;
import com.zalbelix.biz.cp.market_new.view_interface.IBaseView;
import com.zalbelix.biz.cp.market_new.view_interface.SearchShopView;
import com.zalbelix.biz.cp.market_new.view_interface.ShopListView;
import com.zalbelix.biz.cp.market_new.view_interface.ShopMapView;
import com.zalbelix.biz.cp.market_new.view_interface.ShopScreenView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShopPresenter extends IPresenter {

    private ShopModel shopModel;
    private ShopListView shopListView;
    private EquipInfoView infoView;
    private SearchShopView searchShopView;
    private ShopMapView shopMapView;
    private ShopScreenView screenView;

    public ShopPresenter(IBaseView baseView) {
        super(baseView);
        if (baseView instanceof ShopListView) {
            shopListView = (ShopListView) baseView;
        } else if (baseView instanceof EquipInfoView) {
            infoView = (EquipInfoView) baseView;
        } else if (baseView instanceof SearchShopView) {
            searchShopView = (SearchShopView) baseView;
        } else if (baseView instanceof ShopMapView) {
            shopMapView = (ShopMapView) baseView;
        } else if (baseView instanceof ShopScreenView) {
            screenView = (ShopScreenView) baseView;
        }
    }

    @Override
    public void setModel(IModel model) {
        // This must run before any query, because shopModel is null until it is set.
        shopModel = (ShopModel) model;
    }

    //获取门店列表
    public void getShopListData(int companyId, int areaId, int pageNum, int pageCount, int loadType) {
        shopModel.getShopList(companyId, areaId, pageNum, pageCount, shopListView, loadType);
    }

    public void getShopDeviceList(String shopId){
        // Both this request and getShopInfo report to infoView.
        shopModel.getShopDeviceList(shopId, infoView);
    }

    public void getShopInfo(String shopId){
        Map<String, String> map = new HashMap<>();
        // The id is sent as a single-entry map under the key "shopId".
        map.put("shopId",shopId);
        shopModel.getShopInfo(map, infoView);
    }

    public void getShopSearchList(String keyWord) {
        shopModel.getShopSearchList(keyWord, searchShopView);
    }

    public void getMapShopList(boolean showLoading, String keyWord) {
        // When showLoading is true, a keyword search runs. When it is false, every shop is loaded
        // and keyWord is ignored.
        if (showLoading) {
            shopModel.getMapSearchList(keyWord, shopMapView);
        } else {
            shopModel.getMapAllShopList(shopMapView);
        }
    }

    //连接集团列表
    public void getCompanyList() {
        shopModel.getCompanyList(screenView);
    }

    //联机区域列表
    public void getAreaList(int mallId) {
        shopModel.getAreaList(mallId, screenView);
    }

    //保存的搜索历史
    public List<String> getHistoryList() {
        // The stored string is split into entries by Util.stringToList.
        return Util.stringToList(MarketPref.getStringValue("key_history"));
    }

    public void saveHistory(String text) {
        String value = MarketPref.getStringValue("key_history");
        // An empty stored value means there is no history yet, so the text is stored alone.
        // Otherwise any earlier copy of the text is removed and the text is written first, ahead
        // of the remaining entries. For example, saving b over a history of a and b moves b to the
        // front instead of duplicating it.
        if (value.length() == 0) {
            MarketPref.putStringValue("key_history", text);
        } else {
            List<String> list = Util.stringToList(value);
            if (list.contains(text)) {
                list.remove(text);
            }
            MarketPref.putStringValue("key_history", text + "," + Util.listToString(list));
        }
    }

    public void deleteHistory() {
        // Writing an empty string makes the next saveHistory call take the no-history branch.
        MarketPref.putStringValue("key_history", "");
    }
}
