// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe): hands on to the served x library's
// com.yanzhenjie.recyclerview.SwipeMenuBridge: the menu item clicked, its row and side.
package com.yanzhenjie.recyclerview.swipe;

public class SwipeMenuBridge {
    private final com.yanzhenjie.recyclerview.SwipeMenuBridge bridge;
    private final int adapterPosition;

    SwipeMenuBridge(com.yanzhenjie.recyclerview.SwipeMenuBridge bridge, int adapterPosition) {
        this.bridge = bridge;
        this.adapterPosition = adapterPosition;
    }

    /** The row's position in the adapter. */
    public int getAdapterPosition() {
        return adapterPosition;
    }

    /** The menu item's position in its menu. */
    public int getPosition() {
        return bridge.getPosition();
    }

    /** SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION. */
    public int getDirection() {
        return bridge.getDirection();
    }

    public void closeMenu() {
        bridge.closeMenu();
    }
}
