// Stand-in for SwipeRecyclerView 1.x (com.yanzhenjie.recyclerview.swipe): hands on to the served x library's
// com.yanzhenjie.recyclerview.SwipeRecyclerView, a RecyclerView whose rows open side menus when swiped.
package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.util.AttributeSet;

import com.yanzhenjie.recyclerview.SwipeRecyclerView;

public class SwipeMenuRecyclerView extends SwipeRecyclerView {
    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(final SwipeMenuCreator creator) {
        super.setSwipeMenuCreator(creator == null ? null
                : (left, right, viewType) -> creator.onCreateMenu(new SwipeMenu(left), new SwipeMenu(right), viewType));
    }

    public void setSwipeMenuItemClickListener(final SwipeMenuItemClickListener listener) {
        super.setOnItemMenuClickListener(listener == null ? null
                : (bridge, adapterPosition) -> listener.onItemClick(new SwipeMenuBridge(bridge, adapterPosition)));
    }
}
