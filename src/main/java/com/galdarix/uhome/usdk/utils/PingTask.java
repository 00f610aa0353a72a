/*
 * Wraps PingClient: a builder forwards its settings to PingClient.Builder, and pingUrls turns
 * PingClient callbacks into PingListener calls, converting each PingResult into a uSDKPingResult.
 */
package com.galdarix.uhome.usdk.utils;

import com.galdarix.library.common.net.PingClient;
import com.galdarix.library.common.net.PingResult;
import com.galdarix.uhome.usdk.api.uSDKPingResult;

import java.util.ArrayList;
import java.util.List;

public class PingTask {
    PingClient pingClient;

    /**
     * Private, so instances come only from PingTaskBuilder.build.
     */
    private PingTask(PingClient pingClient) {
        this.pingClient = pingClient;
    }
    public interface PingListener {
        void onProgress2(double progress);

        void onFail2(String data);

        void onSuccess2(List<uSDKPingResult> data);
    }
    /**
     * A null result list becomes onFail2 with "no result", and an empty list gives onSuccess2 with
     * an empty list. Progress and failure messages are passed through unchanged.
     */
    public void pingUrls(final PingListener listener){

        pingClient.pingWithURLs(new PingClient.IPingCallback() {
            @Override
            public void onProgress(double progress) {
                listener.onProgress2(progress);
            }

            @Override
            public void onSuccess(List<PingResult> data) {
                if(data == null){
                    listener.onFail2("no result");
                }else {
                    List<uSDKPingResult> results = new ArrayList<>();
                    for (PingResult result: data) {
                        results.add(new uSDKPingResult(result));
                    }
                    listener.onSuccess2(results);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                listener.onFail2(errorMsg);
            }
        });

    }

    /**
     * Every with-method changes the same PingClient.Builder and returns this, so calls chain, and
     * each build call creates a new PingTask from the current settings.
     */
    public static class PingTaskBuilder{

        PingClient.Builder builder = new PingClient.Builder();

        public PingTaskBuilder withUrls(List<String> urls) {
            builder.urls(urls);
            return this;
        }

        /**
         * Forwards the packet count and the packet length together to the client builder's
         * pingPkg.
         */
        public PingTaskBuilder withPingPackets(int pingPkgCount, int pingPkgLength) {
            builder.pingPkg(pingPkgCount, pingPkgLength);
            return this;
        }

        public PingTaskBuilder withProgress(boolean enable) {
            builder.enableProgress(enable);
            return this;
        }

        public PingTaskBuilder withInterval(long interval) {
            builder.interval(interval);
            return this;
        }

        public PingTaskBuilder withOutTime(long outTime) {
            builder.outTime(outTime);
            return this;
        }

        public PingTask build() {
            return new PingTask(builder.build());
        }
    }
}
