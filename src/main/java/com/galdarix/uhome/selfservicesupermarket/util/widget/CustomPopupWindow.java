package com.galdarix.uhome.selfservicesupermarket.util.widget;

import android.graphics.Rect;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A popup that, shown below an anchor, fills the screen from the anchor down (a full-height popup
 * would otherwise cover the anchor on Android 7 and later).
 */
public class CustomPopupWindow extends PopupWindow {

    public CustomPopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void showAsDropDown(View anchor) {
        Rect visible = new Rect();
        anchor.getGlobalVisibleRect(visible);
        int h = anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom;
        if (h > 0) setHeight(h);
        super.showAsDropDown(anchor);
    }
}
