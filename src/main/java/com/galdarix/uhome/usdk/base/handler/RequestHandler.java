/*
 * Tracks outstanding requests by serial number so a response can find its request and wake threads
 * waiting on that request's monitor. handle registers a request after init(), and removeRequest
 * takes it out once. clearCache wakes every waiter and restarts numbering so the next number is 1.
 */
package com.galdarix.uhome.usdk.base.handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.uhome.usdk.base.json.BasicReq;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestHandler {

    /**
     * Keyed by getSn(). A second request with the same serial number replaces the first, so the
     * first one's waiters get no response through this map.
     */
    private ConcurrentHashMap<Integer, BasicReq> mReqMap = new ConcurrentHashMap<>();
    private AtomicInteger snQueue = new AtomicInteger(0);

    private RequestHandler() {

    }

    public static RequestHandler getInstance() {
        return RequestHandlerHolder.instance;
    }

    static final class RequestHandlerHolder {
        public static final RequestHandler instance = new RequestHandler();
    }

    public void clearCache() {
        for (BasicReq req : mReqMap.values()) {
            synchronized (req) {
                // notifyAll must be called while holding the request's monitor, otherwise it
                // throws IllegalMonitorStateException.
                req.notifyAll();
            }
        }
        mReqMap.clear();
        snQueue.set(0);
    }

    public int getEventNumber() {
        // Wraps before overflow. At Integer.MAX_VALUE the counter resets to 0, so the next number
        // returned is 1 rather than a negative value.
        if (snQueue.get() == Integer.MAX_VALUE) {
            snQueue.set(0);
        }
        return snQueue.incrementAndGet();
    }

    public void handle(BasicReq req) {
        req.init();
        mReqMap.put(req.getSn(), req);
    }

    /**
     * Returns null when the serial number is unknown or already removed, for example a duplicate
     * response or one arriving after clearCache.
     */
    public BasicReq removeRequest(int sn) {
        BasicReq req = mReqMap.remove(sn);
        if (req != null) {
            return req;
        }
        uSDKLogger.i("request <" + sn + "> already handled,so give up this request");
        return null;
    }
}
