package com.zalbelix.biz.cp.cloudplatformandroid.model.home.bean;

/**
 * One tab of the home screen's bottom bar: its text, its two icons and whether it is selected.
 */
public class HomeBottom {

    private final String desc;
    private final int normalImg;
    private final int selectImg;
    private boolean checked;

    public HomeBottom(String desc, int normalImg, int selectImg, boolean checked) {
        this.desc = desc;
        this.normalImg = normalImg;
        this.selectImg = selectImg;
        this.checked = checked;
    }

    public String getDesc() {
        return desc;
    }

    public int getNormalImg() {
        return normalImg;
    }

    public int getSelectImg() {
        return selectImg;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
