// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe): hands on to the served x library's
// com.yanzhenjie.recyclerview.SwipeMenuCreator: fills the left and right menus of a row.
package com.yanzhenjie.recyclerview.swipe;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
