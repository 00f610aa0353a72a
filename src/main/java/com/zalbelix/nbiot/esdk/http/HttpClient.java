/*
 * Sends HTTP requests in the background through one shared instance created when the class loads.
 * sendRequest only queues a MyRequest, and a single executor thread takes requests in FIFO order
 * and sends each one with HttpURLConnection. The outcome goes to the request's callback on that
 * thread: onFailed for status 400 or above, onError for an exception, otherwise onSuccess.
 * Timeouts are read at send time, so the setters affect later sends; requests queued after close()
 * are not sent.
 */
package com.zalbelix.nbiot.esdk.http;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;

public class HttpClient {

    private static HttpClient client = new HttpClient();

    private int readTimeout = 5 * 1000;

    private int connectTimeout = 5 * 1000;

    /**
     * Catching both exception kinds keeps the loop alive after a failed request or a throwing
     * callback, so it ends only once isRunning is false.
     */
    private Runnable sender = new Runnable() {
        @Override
        public void run() {

            while (isRunning) {
                try {
                    MyRequest request = requestQueue.take();
                    actuallySendRequest(request);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void actuallySendRequest(MyRequest request) {
        HttpURLConnection conn = null;
        MyResponse response;
        try {
            URL url = new URL(request.generateUrl());
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setRequestMethod(request.getMethod());
            conn.setDoInput(true);
            conn.setDoOutput(true);

            // The body has to be written before getResponseCode, which completes the exchange;
            // write2Conn writes nothing for GET.
            request.write2Conn(conn);

            int code = conn.getResponseCode();
            String responseMessage = conn.getResponseMessage();
            if (code >= 400) {
                conn.disconnect();
                request.getCallback().onFailed(code, responseMessage);
                return;
            }

            // The connection is not disconnected on this path, so the stream handed to MyResponse
            // can still be read inside onSuccess.
            response = new MyResponse(code, responseMessage, conn.getInputStream());

        } catch (Exception e) {
            e.printStackTrace();
            if (conn != null) {
                conn.disconnect();
            }
            request.getCallback().onError(e);
            return;
        }
        // 发送成功了
        request.getCallback().onSuccess(response);
    }


    LinkedBlockingQueue<MyRequest> requestQueue = new LinkedBlockingQueue<>();

    /**
     * Written by close() on the caller's thread and read by the sender thread, hence volatile.
     */
    private volatile boolean isRunning = true;

    private final ExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    private HttpClient() {
        executor.execute(sender);
    }

    public static HttpClient getInstance() {
        return client;
    }

    public void sendRequest(MyRequest request) {
        requestQueue.offer(request);
    }


    public int getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    /**
     * Interrupts take() as well, so the sender thread ends even while the queue is empty.
     */
    public void close() {
        // Cleared before the interrupt, so the loop sees false when take() is interrupted and
        // exits.
        isRunning = false;
        executor.shutdownNow();
    }
}
