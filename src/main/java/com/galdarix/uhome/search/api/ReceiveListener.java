/*
 * Receives the state, message id, step and count updates of the timed search started by
 * SearchClient.startTimedSearch.
 */
package com.galdarix.uhome.search.api;

public interface ReceiveListener {

    /**
     * 智联状态事件回调.
     */
    void onReceive(String module, int state, String msgId, int step, int count);
}
