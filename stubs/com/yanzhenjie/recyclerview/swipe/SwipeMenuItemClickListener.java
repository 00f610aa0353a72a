// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe): hands on to the served x library's
// com.yanzhenjie.recyclerview.OnItemMenuClickListener: told of a click on a menu item.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuItemClickListener {
    void onItemClick(SwipeMenuBridge menuBridge);
}
