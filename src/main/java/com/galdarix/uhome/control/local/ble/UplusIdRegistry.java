/*
 * Records which uplusIds are ready and lets callers wait on one. markUplusIdReady adds the id and
 * calls any listeners registered for it. addReadyCallback registers a listener and calls it at
 * once if the id is already ready. Copy-on-write lists and a concurrent map let listeners be
 * iterated while others are added.
 */
package com.galdarix.uhome.control.local.ble;

import android.text.TextUtils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class UplusIdRegistry {
    /**
     * Nothing in this class removes ids, and marking the same id twice stores it twice.
     */
    List<String> readyUplusIds = new CopyOnWriteArrayList<>();

    Map<String, List<UplusIdReadyListener>> readyCallbacks = new ConcurrentHashMap<>();

    private static class InstanceHolder {
        private static final UplusIdRegistry INSTANCE = new UplusIdRegistry();
    }

    public static UplusIdRegistry getInstance() {
        return UplusIdRegistry.InstanceHolder.INSTANCE;
    }

    private UplusIdRegistry() {
    }

    /**
     * Not synchronized and does no empty-id check. Listeners stay registered after they fire, so
     * marking an id again calls them again.
     */
    public void markUplusIdReady(String uplusId){
        readyUplusIds.add(uplusId);
        List<UplusIdReadyListener> listeners = readyCallbacks.get(uplusId);
        if (listeners == null) {
            return;
        }
        for (UplusIdReadyListener listener : listeners) {
            listener.onUplusIdReady();
        }
    }


    /**
     * Synchronized so concurrent registrations for one id share a single list instead of
     * overwriting each other. An empty id is ignored and the listener is never called.
     */
    public synchronized void addReadyCallback(String uplusId, UplusIdReadyListener listener){
        if(TextUtils.isEmpty(uplusId)){
            return;
        }
        List<UplusIdReadyListener> list = readyCallbacks.get(uplusId);
        if(list==null){
            list = new CopyOnWriteArrayList<>();
            readyCallbacks.put(uplusId, list);
        }
        list.add(listener);

        if(isUplusIdReady(uplusId)){
            listener.onUplusIdReady();
        }
    }


    public boolean isUplusIdReady(String uplusId){
        if(TextUtils.isEmpty(uplusId)){
            return false;
        }
        return readyUplusIds.contains(uplusId);
    }

    public interface UplusIdReadyListener {
        void onUplusIdReady();
    }

}
