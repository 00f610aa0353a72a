// Stand-in for EasyRefreshLayout (com.ajguan.library): a layout that holds one content view; pulling it
// down from the top shows the header and calls onRefreshing, pulling up at the end calls onLoadMore
// (unless the load model is NONE).
package com.ajguan.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class EasyRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefreshing();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface EasyEvent extends OnRefreshListener, OnLoadMoreListener {
    }

    private final List<EasyEvent> events = new ArrayList<>();
    private final int touchSlop;
    private View headerView;
    private View contentView;
    private LoadModel loadMoreModel = LoadModel.COMMON_MODEL;
    private boolean enablePullToRefresh = true;
    private boolean refreshing;
    private boolean loading;
    private State state = State.RESET;
    private float downY;
    private float offset;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragging;

    public EasyRefreshLayout(Context context) {
        this(context, null);
    }

    public EasyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        TextView header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setText("下拉刷新");
        int height = (int) (50 * getResources().getDisplayMetrics().density);
        header.setMinHeight(height);
        setRefreshHeadView(header);
    }

    public void setRefreshHeadView(View view) {
        if (headerView != null) {
            removeView(headerView);
        }
        headerView = view;
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP);
        addView(view, 0, lp);
        view.setVisibility(INVISIBLE);
    }

    public View getRefreshHeaderView() {
        return headerView;
    }

    private View content() {
        if (contentView == null || contentView.getParent() != this) {
            contentView = null;
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) != headerView) {
                    contentView = getChildAt(i);
                    break;
                }
            }
        }
        return contentView;
    }

    public void addEasyEvent(EasyEvent event) {
        events.add(event);
    }

    public void setLoadMoreModel(LoadModel model) {
        loadMoreModel = model == null ? LoadModel.NONE : model;
    }

    public LoadModel getLoadMoreModel() {
        return loadMoreModel;
    }

    public void setEnablePullToRefresh(boolean enable) {
        enablePullToRefresh = enable;
    }

    public boolean isEnablePullToRefresh() {
        return enablePullToRefresh;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoading() {
        return loading;
    }

    /** Starts a refresh as if the user had pulled the content down. */
    public void autoRefresh() {
        if (refreshing || !enablePullToRefresh) {
            return;
        }
        startRefreshing();
    }

    /**
     * The content and header jump back to zero at once here, where the library scrolls them back
     * with an animation.
     */
    public void refreshComplete() {
        refreshing = false;
        changeState(State.COMPLETE);
        moveTo(0);
        changeState(State.RESET);
    }

    public void loadMoreComplete() {
        loading = false;
    }

    public void loadNothing() {
        loading = false;
    }

    private void startRefreshing() {
        refreshing = true;
        moveTo(headerView.getHeight() > 0 ? headerView.getHeight() : headerView.getMeasuredHeight());
        changeState(State.REFRESHING);
        for (EasyEvent event : new ArrayList<>(events)) {
            event.onRefreshing();
        }
    }

    private void startLoadMore() {
        loading = true;
        for (EasyEvent event : new ArrayList<>(events)) {
            event.onLoadMore();
        }
    }

    private void changeState(State next) {
        state = next;
        if (headerView instanceof IRefreshHeader) {
            IRefreshHeader header = (IRefreshHeader) headerView;
            switch (next) {
                case RESET:
                    header.reset();
                    break;
                case PULL:
                    header.pull();
                    break;
                case REFRESHING:
                    header.refreshing();
                    break;
                default:
                    header.complete();
                    break;
            }
        }
    }

    private void moveTo(float y) {
        float last = offset;
        offset = y;
        View content = content();
        if (content != null) {
            content.setTranslationY(y);
        }
        headerView.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
        headerView.setTranslationY(y - headerView.getHeight());
        if (headerView instanceof IRefreshHeader) {
            ((IRefreshHeader) headerView).onPositionChange(y, last, headerView.getHeight(), dragging != 0, state);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        View content = content();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && enablePullToRefresh && !refreshing && content != null && !content.canScrollVertically(-1)) {
                    dragging = 1;
                    changeState(State.PULL);
                    return true;
                }
                // Any model but NONE allows a pull up at the end, so ADVANCE_MODEL acts as
                // COMMON_MODEL here; the library's advance model starts loading before the last
                // item is reached.
                if (-dy > touchSlop && loadMoreModel != LoadModel.NONE && !loading && !refreshing
                        && content != null && !content.canScrollVertically(1)) {
                    dragging = -1;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (dragging == 0) {
            return super.onTouchEvent(ev);
        }
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // A pull up moves nothing and shows no footer in this stub, while the library
                // slides in its load-more view.
                if (dragging > 0) {
                    moveTo(Math.max(0, dy / 2));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragging;
                dragging = 0;
                if (direction > 0) {
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy / 2 >= headerView.getHeight()) {
                        startRefreshing();
                    } else {
                        moveTo(0);
                        changeState(State.RESET);
                    }
                } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && -dy > touchSlop) {
                    startLoadMore();
                }
                return true;
            default:
                return true;
        }
    }
}
