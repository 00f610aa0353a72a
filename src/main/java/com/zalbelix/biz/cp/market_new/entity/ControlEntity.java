/*
 * Pairs one shop's details with one panel state so both travel as a single value; it only holds
 * the two references and checks nothing.
 */
package com.zalbelix.biz.cp.market_new.entity;

public class ControlEntity {
    private ShopDetailEntity shopEntity;

    public ShopDetailEntity getShopEntity() {
        return shopEntity;
    }

    public void setShopEntity(ShopDetailEntity shopEntity) {
        this.shopEntity = shopEntity;
    }

    public PanelStateEntity getStateEntity() {
        return stateEntity;
    }

    public void setStateEntity(PanelStateEntity stateEntity) {
        this.stateEntity = stateEntity;
    }

    /**
     * Declared after the accessors but still a plain field, null until setStateEntity is called.
     */
    private PanelStateEntity stateEntity;
}
