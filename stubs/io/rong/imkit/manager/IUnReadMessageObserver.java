// Stand-in for the RongCloud IM SDK (io.rong): told when the count of unread messages changes.
package io.rong.imkit.manager;

public interface IUnReadMessageObserver {
    void onCountChanged(int count);
}
