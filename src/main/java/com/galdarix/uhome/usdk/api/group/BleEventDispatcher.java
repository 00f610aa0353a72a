package com.galdarix.uhome.usdk.api.group;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.util.TimeUtil;
import com.galdarix.library.common.util.Timer;
import com.galdarix.uhome.search.service.entity.DeviceBleEvent;

import java.util.Observable;
import java.util.concurrent.TimeUnit;

/**
 * Keeps the newest adv (type 1) and conn (type 0) events and pushes the preferred one to observers
 * only when it differs from the last one pushed.
 */
public class BleEventDispatcher extends Observable {

    private static final int TIMEOUT_SECONDS = 15;

    // the newest adv event
    private volatile DeviceBleEvent advEvent;
    // the newest conn event, its state code is reset when the timer fires
    private volatile DeviceBleEvent connEvent;
    // the last event picked from adv & conn events and pushed to observers
    private volatile DeviceBleEvent lastNotified;

    private Timer timer;
    private DeviceBleEvent lastEvent;

    public void onEvent(DeviceBleEvent event) {
        uSDKLogger.d("Ble event handler: event = %s", event);
        // A recover event is not stored. It clears everything and observers receive a fresh
        // DeviceBleEvent(0).
        if (event.getStateCode() == 1000) {
            uSDKLogger.w("Ble event handler: device recover so clear all state codes");
            this.clearAll();
            return;
        }

        // always update the adv data but except the same one
        if (event.getType() == 1) {
            if (!event.equals(advEvent)) {
                advEvent = event;
            }
        }

        if (event.getType() == 0) {
            if (!event.equals(connEvent)) {
                // Guards the conn event and the timer restart together with clearAll().
                synchronized (this) {
                    connEvent = event;
                    this.scheduleTimeout();
                }
            }
        }

        DeviceBleEvent pending = pickNewest();
        // Observers are notified only when the picked event changes.
        if (pending != null && !pending.equals(lastNotified)) {
            lastNotified = pending;
            this.notifyPending();
        }

        // module 34 events are tracked on their own, without comparing against adv & conn events
        if (event.getModule() == 34) {
            if (!event.equals(lastEvent)) {
                lastEvent = event;
                // notifyPending() still sends lastNotified when one is held, so the module 34
                // event itself is sent only when no adv or conn event exists.
                notifyPending();
            }
        }
    }

    /**
     * Every new conn event restarts the 15 second timeout.
     */
    private void scheduleTimeout() {
        if (timer != null && timer.isTicking()) {
            timer.cancel();
        }

        timer = TimeUtil.timer(TIMEOUT_SECONDS, TimeUnit.SECONDS, this::onTimeout);
    }

    /**
     * The stored event is changed in place and nothing is notified. The lower code only takes
     * effect when the next event is picked.
     */
    private void onTimeout() {
        // the connection state code falls back to 0 after the timeout
        if (connEvent != null) {
            connEvent.setStateCode(0);
        }
    }

    public synchronized void clearAll() {
        this.clearAll(true);
    }

    /**
     * With notify false, state is dropped without telling observers.
     */
    public synchronized void clearAll(boolean notify) {
        connEvent = null;
        advEvent = null;
        lastNotified = null;
        lastEvent = null;
        if (notify) {
            this.notifyEvent(new DeviceBleEvent(0));
        }
    }

    private void notifyEvent(DeviceBleEvent event) {
        setChanged();
        notifyObservers(event);
    }

    /**
     * A non-zero state code beats code 0, and when both are zero the conn event wins. When both
     * are non-zero the later createTime wins, with ties going to conn. For example, conn code 0
     * and adv code 5 picks adv.
     */
    private synchronized DeviceBleEvent pickNewest() {
        if (connEvent == null && advEvent == null) {
            uSDKLogger.w("Ble event handler: adv and conn event has no newest one!");
            return null;
        }
        if (connEvent == null) {
            return advEvent;
        }
        if (advEvent == null) {
            return connEvent;
        }

        // an event with state code 0 only wins when both have code 0
        if (connEvent.getStateCode() == 0
                && advEvent.getStateCode() == 0) {
            return connEvent;
        }
        if (connEvent.getStateCode() == 0
                && advEvent.getStateCode() != 0) {
            return advEvent;
        }
        if (connEvent.getStateCode() != 0
                && advEvent.getStateCode() == 0) {
            return connEvent;
        }
        return connEvent.getCreateTime() >= advEvent.getCreateTime() ? connEvent : advEvent;
    }

    private void notifyPending() {
        // fall back to the last module 34 event when no adv or conn event is picked
        if (lastNotified == null && lastEvent != null) {
            this.notifyEvent(lastEvent);
            return;
        }

        if (lastNotified != null) {
            this.notifyEvent(lastNotified);
        }
    }
}
