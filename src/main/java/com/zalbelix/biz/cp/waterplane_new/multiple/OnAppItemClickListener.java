/*
 * Callback for a click on an item view, receiving the clicked view and its position.
 */
package com.zalbelix.biz.cp.waterplane_new.multiple;

import android.view.View;

/**
 * 监听app的item
 */

public interface OnAppItemClickListener {
    void onItemClick(View view, int position);
}
