// Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout): a layout that holds one content
// view; pulling it down from the top calls onRefresh, pulling it up at the end (or, with auto load-more,
// scrolling to the end) calls onLoadMore. finishRefreshing / finishLoadmore close them again.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

public class TwinklingRefreshLayout extends FrameLayout {
    private static String defaultHeader = SinaRefreshView.class.getName();
    private static String defaultFooter = LoadingView.class.getName();

    private final int touchSlop;
    private final float headHeight;
    private IHeaderView headerView;
    private IBottomView bottomView;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean autoLoadMore;
    private boolean refreshing;
    private boolean loading;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int dragging;
    private View watched;
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = this::onContentScrolled;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Fixed at 60dp here; the library lets the header height and its maximum be set in XML or
        // code.
        headHeight = 60 * getResources().getDisplayMetrics().density;
        setHeaderView((IHeaderView) create(defaultHeader, context));
        setBottomView((IBottomView) create(defaultFooter, context));
    }

    private static Object create(String className, Context context) {
        try {
            return Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(className, e);
        }
    }

    public static void setDefaultHeader(String className) {
        defaultHeader = className;
    }

    public static void setDefaultFooter(String className) {
        defaultFooter = className;
    }

    public void setHeaderView(IHeaderView header) {
        if (headerView != null) {
            removeView(headerView.getView());
        }
        headerView = header;
        addView(header.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, (int) headHeight, Gravity.TOP));
        header.getView().setVisibility(GONE);
    }

    public void setBottomView(IBottomView bottom) {
        if (bottomView != null) {
            removeView(bottomView.getView());
        }
        bottomView = bottom;
        addView(bottom.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bottom.getView().setVisibility(GONE);
    }

    public void setOnRefreshListener(RefreshListenerAdapter refreshListener) {
        listener = refreshListener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void setAutoLoadMore(boolean auto) {
        autoLoadMore = auto;
        if (auto) {
            enableLoadmore = true;
        }
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public boolean isLoadingMore() {
        return loading;
    }

    public void startRefresh() {
        if (refreshing || !enableRefresh) {
            return;
        }
        refreshing = true;
        View header = headerView.getView();
        header.setVisibility(VISIBLE);
        View content = content();
        if (content != null) {
            // The content jumps straight to the header height; the library animates it there.
            content.setTranslationY(headHeight);
        }
        headerView.startAnim(headHeight, headHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void startLoadMore() {
        if (loading || refreshing || !enableLoadmore) {
            return;
        }
        loading = true;
        // The footer appears over the content's bottom edge without moving it; the library slides
        // the content up.
        bottomView.getView().setVisibility(VISIBLE);
        bottomView.startAnim(headHeight, headHeight);
        if (listener != null) {
            listener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        closeHeader();
        if (listener != null) {
            listener.onFinishRefresh();
        }
    }

    private void closeHeader() {
        headerView.onFinish(() -> {
            headerView.getView().setVisibility(GONE);
            View content = content();
            if (content != null) {
                content.setTranslationY(0);
            }
            headerView.reset();
        });
    }

    public void finishLoadmore() {
        if (!loading) {
            return;
        }
        loading = false;
        bottomView.onFinish();
        // The footer hides at once here; the library animates it away.
        bottomView.getView().setVisibility(GONE);
        bottomView.reset();
        if (listener != null) {
            listener.onFinishLoadMore();
        }
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView.getView() && child != bottomView.getView()) {
                return child;
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        watched = content();
        if (watched != null) {
            watched.getViewTreeObserver().addOnScrollChangedListener(scrollWatcher);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (watched != null) {
            watched.getViewTreeObserver().removeOnScrollChangedListener(scrollWatcher);
            watched = null;
        }
        super.onDetachedFromWindow();
    }

    private void onContentScrolled() {
        View content = content();
        if (autoLoadMore && content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            startLoadMore();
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
                if (dy > touchSlop && enableRefresh && !refreshing && content != null && !content.canScrollVertically(-1)) {
                    dragging = 1;
                    headerView.getView().setVisibility(VISIBLE);
                    return true;
                }
                if (-dy > touchSlop && enableLoadmore && !loading && content != null && !content.canScrollVertically(1)) {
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
        // The drag is halved linearly here; the library eases it through an interpolator.
        float fraction = Math.abs(dy / 2) / headHeight;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (dragging > 0) {
                    View content = content();
                    if (content != null) {
                        content.setTranslationY(Math.max(0, dy / 2));
                    }
                    // Both height arguments get the fixed header height; the library passes
                    // separate maximum and current heights.
                    headerView.onPullingDown(fraction, headHeight, headHeight);
                    if (listener != null) {
                        listener.onPullingDown(this, fraction);
                    }
                } else {
                    bottomView.onPullingUp(fraction, headHeight, headHeight);
                    if (listener != null) {
                        listener.onPullingUp(this, fraction);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int direction = dragging;
                boolean up = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (direction > 0) {
                    headerView.onPullReleasing(fraction, headHeight, headHeight);
                    dragging = 0;
                    if (up && fraction >= 1f) {
                        startRefresh();
                    } else {
                        closeHeader();
                    }
                } else {
                    bottomView.onPullReleasing(fraction, headHeight, headHeight);
                    dragging = 0;
                    if (up) {
                        startLoadMore();
                    }
                }
                return true;
            default:
                return true;
        }
    }
}
