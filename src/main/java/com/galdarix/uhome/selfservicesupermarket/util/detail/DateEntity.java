package com.galdarix.uhome.selfservicesupermarket.util.detail;

/**
 * One cell of the month grid. type: 0 start, 1 middle, 2 end of a scheduled range, 3 a single
 * scheduled day, 5 a placeholder before day 1; any other value a plain day.
 */
public class DateEntity {
    private int type = -1;
    private int date;
    private int parentPos;
    private String desc;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getParentPos() {
        return parentPos;
    }

    public void setParentPos(int parentPos) {
        this.parentPos = parentPos;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
