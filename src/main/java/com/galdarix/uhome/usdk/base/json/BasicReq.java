/*
 * Base for outbound requests that expect one response. Each instance takes its sn from the
 * RequestHandler singleton when constructed. init() caches the JSON text in mContent, and
 * prepare() stores the callback and Handler and schedules a timeout on that Handler. Whichever of
 * timeout() or setResponse() first wins the respEd flag delivers the single onResp call. handle()
 * passes the request to the RequestHandler singleton.
 */
package com.galdarix.uhome.usdk.base.json;

import android.os.Handler;

import com.galdarix.library.common.logger.uSDKLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.IRequestResp;
import com.galdarix.uhome.usdk.base.api.IRequestTrueResp;
import com.galdarix.uhome.usdk.base.handler.RequestHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BasicReq extends OutGoing {

    @JSONField(name = "sn")
    private int sn = RequestHandler.getInstance().getEventNumber();
    @JSONField(serialize = false)
    private String mContent;

    @JSONField(serialize = false)
    private IRequestResp respCallback;
    @JSONField(serialize = false)
    private Class<?> mReqClass;
    /**
     * Flipped once by compareAndSet, so a timeout and a response that race cannot both call
     * onResp.
     */
    @JSONField(serialize = false)
    private AtomicBoolean respEd = new AtomicBoolean(false);
    @JSONField(serialize = false)
    private Handler handler;
    @JSONField(serialize = false)
    private final Runnable mTimeoutRunnable = this::timeout;

    @JSONField(serialize = false)
    private BasicResp response;

    protected BasicReq() {
    }

    /**
     * Reports nothing when there is no callback, either because prepare was never called or
     * because it was given null. Otherwise it delivers an error response of the class mapped to
     * mReqClass, carrying ERR_USDK_TIMEOUT. If building that response or onResp throws, the error
     * is only logged.
     */
    private void timeout() {
        if (respCallback == null) {
            return;
        }

        if (respEd.compareAndSet(false, true)) {
            Class<BasicResp> responseClass = ProtocolProcessor.getResponseClass(mReqClass);
            uSDKLogger.e("sendRequest [%d] timeout ", this.getSn());
            try {
                respCallback.onResp(ProtocolProcessor
                        .createResponseByErrorConst(responseClass, ErrorConst.ERR_USDK_TIMEOUT));
            } catch (Exception e) {
                uSDKLogger.e("timeout error<%s>!!! protocol req: %s -resp: %s",
                        e.getMessage(), mReqClass, responseClass);
            }
        }
    }

    /**
     * Wraps the request in a one-entry map keyed by its protocol tag. A SetLogLevelReq therefore
     * renders as an object with the single key set_log_level_req, whose value holds sn and
     * logLevel. Fields marked serialize = false are left out.
     */
    @Override
    public final String buildJson() {
        Map<String, Object> map = new HashMap<>(1);
        map.put(protocol(), this);
        return JSON.toJSONString(map);
    }

    public String getContent() {
        return mContent;
    }

    public int getSn() {
        return sn;
    }

    public void handle() {
        RequestHandler.getInstance().handle(this);
    }

    public void init() {
        mContent = buildJson();
    }

    /**
     * Must run before setResponse or a timeout can report anything, because both return early
     * without respCallback. h must be non-null, and timeout is in milliseconds as postDelayed
     * expects.
     */
    public void prepare(Handler h, long timeout, IRequestResp resp) {
        this.respCallback = resp;
        this.handler = h;
        this.mReqClass = getClass();
        h.postDelayed(mTimeoutRunnable, timeout);
    }

    protected abstract String protocol();

    /**
     * Cancels the pending timeout only if this call wins respEd. A later call, or one after the
     * timeout fired, still stores the response but sends no second onResp.
     */
    public void setResponse(BasicResp response) {
        if (respCallback == null) {
            return;
        }

        this.response = response;

        if (respEd.compareAndSet(false, true)) {
            if (handler != null) {
                handler.removeCallbacks(mTimeoutRunnable);
            }
            Class<BasicResp> responseClass = ProtocolProcessor.getResponseClass(this.getClass());
            uSDKLogger.d("sendRequest [%d] ok,return [%s]", this.getSn(), this.response);
            try {
                // A null response, or one whose class differs from the mapped class, is replaced
                // by an error response of the mapped class with ERR_USDK_TIMEOUT. For example, a
                // plain BasicResp arriving for a ModuleStartReq becomes a ModuleStartResp carrying
                // that error.
                if (response == null || !responseClass.equals(this.response.getClass())) {
                    /* there is no response or error response ,make a error response */
                    respCallback.onResp(ProtocolProcessor
                            .createResponseByErrorConst(responseClass, ErrorConst.ERR_USDK_TIMEOUT));
                } else {
                    /* there is a good response, keeping this response */
                    respCallback.onResp(this.response);
                }
            } catch (Exception e) {
                uSDKLogger.e("response error<%s>!!! protocol req: %s -resp: %s",
                        e.getMessage(),
                        mReqClass,
                        responseClass);
            }
        }

        // This branch is not gated by respEd. onTrueResp therefore still fires for a matching
        // response that arrives after the timeout already delivered onResp.
        if (respCallback instanceof IRequestTrueResp) {
            Class<BasicResp> responseClass = ProtocolProcessor.getResponseClass(this.getClass());
            uSDKLogger.d("sendRequest [%d] ok, true return [%s]", this.getSn(), this.response);
            try {
                IRequestTrueResp callback = (IRequestTrueResp) respCallback;
                if (response != null && responseClass == this.response.getClass()) {
                    callback.onTrueResp(response);
                }
            } catch (Exception e) {
                uSDKLogger.e("onTrueResp error<%s>!!! protocol req: %s -resp: %s",
                        e.getMessage(),
                        mReqClass,
                        responseClass);
            }
        }
    }

    @Override
    public String toString() {
        return "BasicReq{" +
                "sn=" + sn +
                '}';
    }

    /**
     * Cancels the posted timeout and runs it at once. The caller gets the timeout error
     * immediately unless onResp was already delivered.
     */
    public void triggerTimeout() {
        if (handler != null) {
            handler.removeCallbacks(mTimeoutRunnable);
        }
        timeout();
    }

}
