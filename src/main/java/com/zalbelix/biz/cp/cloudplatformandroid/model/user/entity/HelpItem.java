package com.zalbelix.biz.cp.cloudplatformandroid.model.user.entity;

/**
 * One entry of the help centre: the help page it opens, its title, description and icon.
 */
public class HelpItem {

    private final int page;
    private final String title;
    private final String desc;
    private final int image;

    public HelpItem(int page, String title, String desc, int image) {
        this.page = page;
        this.title = title;
        this.desc = desc;
        this.image = image;
    }

    public int getPage() {
        return page;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getImage() {
        return image;
    }
}
