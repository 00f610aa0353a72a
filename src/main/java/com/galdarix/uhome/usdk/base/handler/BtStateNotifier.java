/*
 * Singleton that fans a connection status value out to registered IBtStateNotifier listeners.
 * Delivery runs on the background executor inherited from NotifierHandler.
 */
package com.galdarix.uhome.usdk.base.handler;

import java.util.ArrayList;
import java.util.List;

public class BtStateNotifier extends NotifierHandler {

    private final List<IBtStateNotifier> mNotifiers = new ArrayList<>();

    private BtStateNotifier() {

    }

    public static BtStateNotifier getInstance() {
        return BtStateNotifierHolder.instance;
    }

    /**
     * The holder class defers creation until getInstance is first called, and class initialization
     * guarantees it happens once.
     */
    static final class BtStateNotifierHolder {
        private static BtStateNotifier instance = new BtStateNotifier();
    }

    public void addNotifier(IBtStateNotifier notifier) {
        if (notifier != null) {
            synchronized (mNotifiers) {
                mNotifiers.add(notifier);
            }
        }
    }

    public void notifyBtStateChanged(final int connStatus) {
        // The list is copied under the lock and listeners are called outside it. A listener may
        // therefore add or remove notifiers without deadlock or ConcurrentModificationException,
        // and such changes apply from the next notification.
        dispatchToThread(() -> {
            final List<IBtStateNotifier> temps;
            synchronized (mNotifiers) {
                temps = new ArrayList<>(mNotifiers);
            }
            for (IBtStateNotifier item : temps) {
                item.notifyBtStateChanged(connStatus);
            }
        });
    }

    public void removeNotifier(IBtStateNotifier notifier) {
        if (notifier != null) {
            synchronized (mNotifiers) {
                mNotifiers.remove(notifier);
            }
        }
    }
}
