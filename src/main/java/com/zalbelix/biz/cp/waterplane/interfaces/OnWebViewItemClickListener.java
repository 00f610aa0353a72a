package com.zalbelix.biz.cp.waterplane.interfaces;

/** A link in a web page was chosen. */
public interface OnWebViewItemClickListener {
    void onItemClick(String url, String title);
}
