/*
 * Singleton that delivers configuration events in two ways. Progress and direct-link updates go to
 * the ConfigEventListener list through the inherited dispatch helpers, while process and state
 * DTOs go to EventBus instead. The notify handlers in this package reach it through getInstance.
 */
package com.galdarix.uhome.config.event;

import com.galdarix.uhome.config.entity.ConfigProcessDto;
import com.galdarix.uhome.config.entity.ConfigStateDto;
import com.galdarix.uhome.usdk.base.handler.NotifierHandler;
import com.galdarix.uhome.usdk.base.thread.EventBus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 配网的事件通知，部分事件通过EventBus发送
 */
public class ConfigNotifier extends NotifierHandler {

    /**
     * A copy-on-write list: each loop walks a snapshot, so a listener added or removed during
     * dispatch does not affect the current pass and causes no ConcurrentModificationException.
     */
    private List<ConfigEventListener> listeners = new CopyOnWriteArrayList<>();

    private ConfigNotifier() {
    }

    public static ConfigNotifier getInstance() {
        return ConfigNotifier.InstanceHolder.INSTANCE;
    }

    /**
     * Holder idiom: INSTANCE is built when getInstance first touches this class, and class
     * initialisation makes that happen once, even across threads.
     */
    private static class InstanceHolder {
        private static ConfigNotifier INSTANCE = new ConfigNotifier();
    }

    /**
     * 添加新的事件监听
     *
     * @param listener listener
     */
    public void addListener(ConfigEventListener listener) {
        // Null is dropped, but duplicates are not checked, so a listener added twice receives each
        // event twice.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    /**
     * 移除事件监听
     *
     * @param listener listener
     */
    public void removeListener(ConfigEventListener listener) {
        // Removes a single occurrence, so a listener that was added twice stays registered once.
        listeners.remove(listener);
    }


    public void notifyProgress(int sn, int state, int errorCode) {
        // Listeners are not called on this line; the loop is wrapped in a lambda and handed to
        // dispatchToThread, while direct-link progress goes through dispatchToMainThread.
        dispatchToThread(() -> notifyProgressListeners(sn, state, errorCode));
    }

    /**
     * 通知进度
     *
     * @param sn        sn
     * @param state     state
     * @param errorCode errorCode
     */
    private void notifyProgressListeners(int sn, int state, int errorCode) {
        for (ConfigEventListener listener : listeners) {
            listener.onBleConfigProgress(sn, state, errorCode);
        }
    }

    /**
     * 新直连
     */
    public void notifyDirectLinkProgress(String devId, int progress, int result, int errNo) {
        dispatchToMainThread(() -> notifyDirectLinkListeners(devId, progress, result, errNo));
    }
    private void notifyDirectLinkListeners(String devId, int progress, int result, int errNo) {
        for (ConfigEventListener listener : listeners) {
            listener.onDirectLinkBindProgress(devId, progress, result, errNo);
        }
    }

    public void postConfigProcess(ConfigProcessDto processDto) {
        EventBus.getInstance().sendEvent(processDto);
    }

    public void postConfigState(ConfigStateDto stateDto) {
        EventBus.getInstance().sendEvent(stateDto);
    }
}
