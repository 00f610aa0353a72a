/*
 * Receives each Event handed to a subscriber through onEvent.
 */
package com.galdarix.uhome.usdk.base.ev;

public interface ISubscriber {
    void onEvent(Event event);
}
