package com.zalbelix.biz.cp.market_new.entity;

/**
 * What the shop energy page gets: the token and the shop.
 */
public class ShopWebLoadEntity extends WebLoadEntity {

    private String shopId;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }
}
