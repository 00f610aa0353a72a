/*
 * Registers itself for the layout passes of a root view. On each pass, it compares the visible
 * window height with the root height to decide whether the keyboard is open. Only a change of that
 * state is reported, and listeners are called in the order they were added.
 */
package com.galdarix.uhome.selfservicesupermarket.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 软键盘显示/隐藏监听: watches how much of the root view the keyboard covers.
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
    private final View activityRootView;
    private boolean isSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        this.activityRootView = activityRootView;
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        activityRootView.getWindowVisibleDisplayFrame(r);
        // A root 1920 high with a visible frame 1000 high gives 920. That is above 1920/4 = 480,
        // so the keyboard counts as open and the listeners get 920.
        int heightDiff = activityRootView.getRootView().getHeight() - (r.bottom - r.top);
        // more than a quarter of the screen covered: the keyboard is up
        boolean open = heightDiff > activityRootView.getRootView().getHeight() / 4;
        // The state starts closed, and later layout passes with the keyboard still up notify no
        // one.
        if (!isSoftKeyboardOpened && open) {
            isSoftKeyboardOpened = true;
            for (SoftKeyboardStateListener l : listeners) l.onSoftKeyboardOpened(heightDiff);
        } else if (isSoftKeyboardOpened && !open) {
            isSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener l : listeners) l.onSoftKeyboardClosed();
        }
    }

    /**
     * A listener added while the keyboard is already open hears nothing until the next change.
     */
    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        listeners.add(listener);
    }
}
