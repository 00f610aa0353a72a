package com.zalbelix.biz.cp.market_new.entity;

/**
 * A tab of the device state list: its title and state type.
 */
public class EquipStateTabEntity {

    private String title;
    private Integer type;

    public EquipStateTabEntity() {
    }

    public EquipStateTabEntity(String title, Integer type) {
        this.title = title;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
