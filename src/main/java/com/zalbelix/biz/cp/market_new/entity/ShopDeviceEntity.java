/*
 * Groups a page of shops with a list of equipment entries; the two are set independently, and
 * nothing here matches equipment to a shop.
 */
package com.zalbelix.biz.cp.market_new.entity;

import java.util.List;

public class ShopDeviceEntity {
    private ShopListEntity shopListEntity;

    private List<EquipInfoEntity> equipInfoList;

    public ShopListEntity getShopListEntity() {
        return shopListEntity;
    }

    public void setShopListEntity(ShopListEntity shopListEntity) {
        this.shopListEntity = shopListEntity;
    }

    public List<EquipInfoEntity> getEquipInfoList() {
        return equipInfoList;
    }

    public void setEquipInfoList(List<EquipInfoEntity> equipInfoList) {
        this.equipInfoList = equipInfoList;
    }


}
