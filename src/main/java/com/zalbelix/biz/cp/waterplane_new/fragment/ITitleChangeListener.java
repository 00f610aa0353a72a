package com.zalbelix.biz.cp.waterplane_new.fragment;

/** Told the title of the page a tab shows. */
public interface ITitleChangeListener {
    void setTitle(String title);
}
