/*
 * Singleton that sends progress updates to ProgressListener objects, filtered per device through
 * each listener's accepts method. Both notify methods post delivery through dispatchToThread, so
 * listeners run off the main thread.
 */
package com.galdarix.uhome.control.cloud.notify;

import com.galdarix.uhome.usdk.base.handler.NotifierHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProgressHandler extends NotifierHandler {

    /**
     * Copy-on-write, so delivery loops over a snapshot and tolerates listeners being added or
     * removed meanwhile.
     */
    private final List<ProgressListener> listeners = new CopyOnWriteArrayList<>();

    private static class SingletonHolder {
        private static ProgressHandler INSTANCE = new ProgressHandler();
    }

    public static ProgressHandler getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ProgressHandler() {
    }

    public void addListener(ProgressListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * Unlike addListener, null is not screened, and CopyOnWriteArrayList.remove just returns false
     * for it.
     */
    public void removeListener(ProgressListener listener) {
        listeners.remove(listener);
    }

    /** 不指定设备广播进度（devId 为空字符串） */
    public void notifyProgress(int type, int progress) {
        notifyProgressFor("", type, progress);
    }

    /** 对指定设备广播进度，由各 Listener 判断是否接受 */
    public void notifyProgressFor(String devId, int type, int progress) {
        dispatchToThread(() -> deliverProgress(devId, type, progress));
    }

    private void deliverProgress(String devId, int type, int progress) {
        for (ProgressListener listener : listeners) {
            // With the default accepts, every listener is called whatever the ID.
            if (listener.accepts(devId)) {
                listener.onProgress(type, progress);
            }
        }
    }
}
