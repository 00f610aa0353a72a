/*
 * ScrollView that reports each scroll-offset change to one optional listener, passing the new
 * horizontal and vertical offsets after the platform has handled the change.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class TouchScrollView extends ScrollView {

    public void setOnScrollListener(OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    /**
     * Only one listener is kept; a later setOnScrollListener call replaces it, and null turns
     * reporting off.
     */
    private OnScrollListener onScrollListener;

    public TouchScrollView(Context context) {
        super(context);
    }

    public TouchScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TouchScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The old offsets oldl and oldt are dropped and listeners get only the new left and top
        // values, so a caller that needs the scroll delta must remember the previous value itself.
        super.onScrollChanged(l, t, oldl, oldt);
        if(onScrollListener!=null){
            onScrollListener.onScroll(l,t);
        }
    }

    public  interface OnScrollListener{
        void onScroll(int l, int t);
    }
}
