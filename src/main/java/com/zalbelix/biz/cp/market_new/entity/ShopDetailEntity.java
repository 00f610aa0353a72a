/*
 * Carries a shop's name with its outdoor temperature, room temperature and room humidity, all as
 * strings, so values are shown as they were set with no unit, rounding or number check here; an
 * unset value stays null.
 */
package com.zalbelix.biz.cp.market_new.entity;

import java.io.Serializable;

/**
 * The weather and indoor climate of a shop.
 */
public class ShopDetailEntity implements Serializable {

    private String shopName;
    private String outDoorTemp;
    private String roomTemp;
    private String roomHumidity;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getOutDoorTemp() {
        return outDoorTemp;
    }

    public void setOutDoorTemp(String outDoorTemp) {
        this.outDoorTemp = outDoorTemp;
    }

    public String getRoomTemp() {
        return roomTemp;
    }

    public void setRoomTemp(String roomTemp) {
        this.roomTemp = roomTemp;
    }

    public String getRoomHumidity() {
        return roomHumidity;
    }

    public void setRoomHumidity(String roomHumidity) {
        this.roomHumidity = roomHumidity;
    }
}
