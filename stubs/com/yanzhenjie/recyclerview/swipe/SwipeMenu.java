// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe): hands on to the served x library's
// com.yanzhenjie.recyclerview.SwipeMenu: the menu of one side of a row.
package com.yanzhenjie.recyclerview.swipe;

import java.util.List;

public class SwipeMenu {
    private final com.yanzhenjie.recyclerview.SwipeMenu menu;

    SwipeMenu(com.yanzhenjie.recyclerview.SwipeMenu menu) {
        this.menu = menu;
    }

    public void addMenuItem(SwipeMenuItem item) {
        menu.addMenuItem(item);
    }

    public void removeMenuItem(SwipeMenuItem item) {
        menu.removeMenuItem(item);
    }

    public List<com.yanzhenjie.recyclerview.SwipeMenuItem> getMenuItems() {
        return menu.getMenuItems();
    }

    public boolean hasMenuItems() {
        return menu.hasMenuItems();
    }

    public void setOrientation(int orientation) {
        menu.setOrientation(orientation);
    }
}
