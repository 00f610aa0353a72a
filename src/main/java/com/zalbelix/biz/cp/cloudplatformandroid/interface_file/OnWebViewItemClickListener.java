/*
 * Callback reporting the id and name of an item clicked in a web view.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.interface_file;

public interface OnWebViewItemClickListener {
    void onItemClick(String id, String name);
}
