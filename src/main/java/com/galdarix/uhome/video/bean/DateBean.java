package com.galdarix.uhome.video.bean;

import java.util.List;

/**
 * The days (their start, in seconds) that have cloud recordings.
 */
public class DateBean {
    private List<Long> list;

    public List<Long> getList() {
        return list;
    }

    public void setList(List<Long> list) {
        this.list = list;
    }
}
