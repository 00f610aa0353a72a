/*
 * Completes a pending request. It removes the request matching the response's serial number,
 * attaches the response, then wakes threads waiting on that request. A response with no matching
 * request is ignored.
 */
package com.galdarix.uhome.usdk.base.handler;

import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.json.BasicResp;

public class ResponseHandler {

    private ResponseHandler() {

    }

    public static ResponseHandler getInstance() {
        return ResponseHandlerHolder.instance;
    }

    static final class ResponseHandlerHolder {
        public static final ResponseHandler instance = new ResponseHandler();
    }

    public void handle(BasicResp resp) {
        BasicReq req = RequestHandler.getInstance().removeRequest(resp.getSn());
        if (req != null) {
            // The response is set before notifyAll so a woken waiter can read it.
            req.setResponse(resp);
            synchronized (req) {
                req.notifyAll();
            }
        }
    }
}
