/*
 * Process-wide singleton that moves protocol packets between native senders and the business
 * receiver through two queues and a shared SingleExecutor. Raw text enters at onReceive, is parsed
 * into InComing packets, queued by addInComing and drained by ReceiveMsgTrigger into
 * handlerInComing. Outgoing requests are queued by addReqPacket and drained by SendMsgTrigger, or
 * posted by sendRequest to a private HandlerThread; both paths end in submitPacket. Queue offers
 * and polls are synchronized on this instance, so the triggers and the producers never touch a
 * queue at the same time. When the native sender rejects a command as unsupported, submitPacket
 * builds an error response and feeds it back through onReceive, so callers get it like a device
 * reply.
 */
package com.galdarix.uhome.usdk.base.thread;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.SingleExecutor;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.usdk.base.api.IRequestResp;
import com.galdarix.uhome.usdk.base.event.IBizReceiveEvent;
import com.galdarix.uhome.usdk.base.event.IPackageReceive;
import com.galdarix.uhome.usdk.base.handler.RequestHandler;
import com.galdarix.uhome.usdk.base.json.BasicReq;
import com.galdarix.uhome.usdk.base.json.BasicResp;
import com.galdarix.uhome.usdk.base.json.InComing;
import com.galdarix.uhome.usdk.base.json.ProtocolProcessor;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Callable;

public class MessageCommunication implements IPackageReceive {

    /**
     * Native send result meaning the command is not supported; submitPacket answers it with a
     * locally built error response instead of throwing.
     */
    private final static int INVALID_CMD_ERR = -22005;

    /**
     * 接收报文队列
     */
    private Queue<InComing> mReceiveQueue;

    /**
     * 发送报文队列
     */
    private Queue<BasicReq> mSendQueue;
    /**
     * 线程池
     */
    private SingleExecutor mSingleExecutor;

    /**
     * 发送报文处理线程
     */
    private Callable<Object> mSendMsgTrigger;
    /**
     * 接收报文处理线程
     */
    private Callable<Object> mReceiveMsgTrigger;

    /**
     * Handler on a dedicated foreground-priority thread; sendRequest prepares and submits requests
     * here, and passes it to each request's prepare call along with the timeout.
     */
    private Handler mHandler;

    /**
     * Sink for parsed packets, send successes, send errors and parse failures; it is set once, in
     * the constructor.
     */
    private IBizReceiveEvent mBizReceiveEvent;

    /**
     * Builds error-response JSON for a request by finding the response class registered for the
     * request class, creating it reflectively, and setting its error number and the request's
     * serial number. For example, error -22005 and sn 7 give one object keyed by the protocol name
     * whose value carries errNo -22005 and sn 7. Returns null when no response class or protocol
     * name is registered, or when the class cannot be instantiated.
     */
    private String getInvalidCmdResult(BasicReq basicReq, int error) {
        Class<BasicResp> responseCls = ProtocolProcessor.getResponseClass(basicReq.getClass());
        if (responseCls == null) {
            return null;
        }
        // Without a protocol name there is no key to wrap the response under, so nothing is built.
        if (TextUtils.isEmpty(ProtocolProcessor.getProtocol(responseCls))) {
            return null;
        }
        try {
            // newInstance needs an accessible no-arg constructor; otherwise one of the caught
            // exceptions leads to the null return below.
            BasicResp resp =  responseCls.newInstance();
            resp.setErrNo(error);
            resp.setSn(basicReq.getSn());
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(ProtocolProcessor.getProtocol(responseCls), resp);
            return jsonObject.toJSONString();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        return null;
    }

    private void invokeSendError(BasicReq request, Throwable e) {
        if (mBizReceiveEvent != null) {
            mBizReceiveEvent.onSendError(request);
        }

        uSDKLogger.e("sendRequest [%s] exception, Exception [%s]", request, e);
    }

    /**
     * Runs once, through SingletonHolder. Both triggers get this instance so that they drain its
     * queues, and the handler thread is started before any request can be posted to it.
     */
    private MessageCommunication() {
        mReceiveQueue = new LinkedList<>();
        mSendQueue = new LinkedList<>();
        mSingleExecutor = new SingleExecutor();
        mSendMsgTrigger = new SendMsgTrigger<>(this);
        mReceiveMsgTrigger = new ReceiveMsgTrigger<>(this);
        mBizReceiveEvent = new BusinessReceiver();

        HandlerThread thread = new HandlerThread("MessageCommunication", Process.THREAD_PRIORITY_FOREGROUND);
        thread.start();
        mHandler = new Handler(thread.getLooper());
    }

    /**
     * Returns the same singleton on every call; the holder class is initialized on first access,
     * which the JVM makes thread-safe.
     */
    public static MessageCommunication newInstance() {
        return SingletonHolder.instance;
    }

    static final class SingletonHolder {
        private static MessageCommunication instance = new MessageCommunication();
    }

    /**
     * A null packet throws RuntimeException. Every accepted packet submits the receive trigger
     * again; a run that finds the queue already drained returns at once.
     */
    public synchronized void addInComing(InComing inComing) {
        if (inComing == null) {
            uSDKLogger.d("receive inComing error,inComing is null !");
            throw new RuntimeException("inComing is null!");
        } else if (null == mSingleExecutor) {
            uSDKLogger.d("receive inComing error,singleExecutor is null!");
            throw new RuntimeException("singleExecutor is null!");
        }

        if (mReceiveQueue.offer(inComing)) {
            uSDKLogger.d("addInComing inComing to mReceiveQueue <%s>!", inComing);
            mSingleExecutor.submit(mReceiveMsgTrigger);
        }
    }

    /**
     * A request with empty content is rejected with the same RuntimeException as a null one.
     */
    public synchronized void addReqPacket(BasicReq request) {
        if (request == null || TextUtils.isEmpty(request.getContent())) {
            uSDKLogger.e("add request error,request is null!");
            throw new RuntimeException("request is null!");
        } else if (null == mSingleExecutor) {
            uSDKLogger.e("add request error,singleExecutor is null!");
            throw new RuntimeException("singleExecutor is null!");
        }
        if (mSendQueue.offer(request)) {
            uSDKLogger.d("add queue offer request " + request.getContent());
            mSingleExecutor.submit(mSendMsgTrigger);
        }
    }

    public void clearRequestCache() {
        RequestHandler.getInstance().clearCache();
    }

    /**
     * Lets callers post work onto the same thread that sendRequest uses.
     */
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Called by ReceiveMsgTrigger for each dequeued packet, on the executor's thread.
     */
    public void handlerInComing(InComing inComing) {
        uSDKLogger.d("handlerInComing inComing <%s>!", inComing);
        if (mBizReceiveEvent != null)
            mBizReceiveEvent.onReceive(inComing);
    }

    /**
     * Parses raw text into zero or more packets and enqueues each. Any exception from parsing or
     * enqueueing is reported once as a parse error for the whole text; packets enqueued before the
     * failure stay queued.
     */
    @Override
    public void onReceive(String data) {
        try {
            for (InComing inComing : ProtocolProcessor.parser(data)) {
                addInComing(inComing);
            }

            return;
        } catch (Exception ex) {
            if (mBizReceiveEvent != null) {
                mBizReceiveEvent.onParsePacketError(data);
            }

            uSDKLogger.e("receive InComing [%s] exception,Exception [%s]", data, ex);
        }
    }

    /**
     * Returns null when the queue is empty, which is ReceiveMsgTrigger's signal to stop.
     */
    public synchronized InComing removeReceivePacket() {
        return mReceiveQueue.poll();
    }

    /**
     * Package-private counterpart used by SendMsgTrigger; null means the send queue is empty.
     */
    synchronized BasicReq removeSendPacket() {
        return mSendQueue.poll();
    }

    /**
     * send request
     *
     * @param request  request
     * @param timeoutS timeout by second unit
     * @param resp     callback
     */
    public void sendRequest(final BasicReq request, final int timeoutS, final IRequestResp resp) {
        // A null request throws NullPointerException here, on the caller's thread, before anything
        // is posted.
        uSDKLogger.d("send request: %s, timeout = %d", request.buildJson(), timeoutS);

        // The rest runs later on the handler thread, so sendRequest returns at once. The timeout
        // is converted to milliseconds in long arithmetic: 5 s becomes 5000L, and large values
        // cannot overflow int.
        mHandler.post(() -> {
            request.prepare(mHandler, timeoutS * 1000L, resp);
            request.handle();
            try {
                // Exceptions from submitPacket go to invokeSendError; exceptions thrown by prepare
                // or handle are not caught here.
                submitPacket(request);
            } catch (Exception exception) {
                invokeSendError(request, exception);
            }
        });
    }

    /**
     * Sends a request through its native sender and maps the result. Result 0 reports
     * onSendFinished and returns true. INVALID_CMD_ERR re-enters a synthesized response and
     * returns true, even when none could be built. Any other result, a null request or a null
     * sender throws IllegalArgumentException, so the shown code never returns false.
     */
    boolean submitPacket(BasicReq request) {
        if (request == null) {
            uSDKLogger.e("submit request error,request is null !");
            throw new IllegalArgumentException("request is null");
        }
        INativeSender sender = request.getNativeSender();
        if (sender == null) {
            uSDKLogger.e("submit request error,sender is null !");
            throw new IllegalArgumentException("sender is null");
        }

        uSDKLogger.d("%s sendReq <%d> ", sender.getClass().getName(), request.getSn());
        int result = sender.sendReq(request);
        uSDKLogger.d("%s sendReq <%d> ret %d", sender.getClass().getName(), request.getSn(), result);
        // With no receiver, result 0 falls through to the error throw at the end.
        if (result == 0) {
            if (mBizReceiveEvent != null) {// 回调请求发送成功
                mBizReceiveEvent.onSendFinished(request);
                return true;
            }

        }

        if (result == INVALID_CMD_ERR) {// 不支持的协议
            if (mBizReceiveEvent != null) {// 自行构造响应
                String r = getInvalidCmdResult(request, result);
                uSDKLogger.i("submit request return error<%d>! so create resp self<%s>", result, r);
                if (r != null) {
                    // The synthesized response re-enters the receive queue, so it is delivered
                    // asynchronously on the executor rather than within this call.
                    this.onReceive(r);
                }
                return true;
            }
        }

        uSDKLogger.e("submit request error,JNI send error <%d>!", result);
        throw new IllegalArgumentException("JNI send error");
    }

}
