/*
 * Runs the system ping command against each configured host in a background task, parses its text
 * output into one PingResult per host, and reports success, failure and optional periodic progress
 * to a callback posted through UIPoster. A Builder fixes packet count, packet length, interval,
 * timeout and hosts. The ping is busy exactly while a callback is stored: pingWithURLs sets it,
 * and onPostExecute or stopPing clears it, so a second pingWithURLs while busy fails at once. All
 * host processes are started up front and read round-robin one line at a time until every output
 * stream ends.
 */
package com.galdarix.library.common.net;

import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.library.common.thread.uSDKAsyncTask;
import com.galdarix.library.common.util.ListUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PingClient {

    /**
     * Defaults are 100 packets of 64 bytes, a 500 ms interval, a 1000 ms timeout, progress enabled
     * and no hosts; without hosts the ping ends with error -1 and reports "ping fail".
     */
    public static class Builder {
        private List<String> urls = null;
        private int pingPkgCount = PING_PKG_COUNT_DEFAULT;
        private int pingPkgLength = PING_PKG_LENGTH_DEFAULT;
        private long interval = 500;
        private long outTime = 1000;
        private boolean enableProgress = true;

        public PingClient build() {
            PingClient client = new PingClient();
            client.mPingPkgCount = pingPkgCount;
            client.mPingPkgLength = pingPkgLength;
            client.mInterval = interval;
            client.mOutTime = outTime;
            client.mUrls = urls;
            client.mEnableProgress = enableProgress;
            return client;
        }


        public PingClient.Builder enableProgress(boolean enable) {
            this.enableProgress = enable;
            return this;
        }


        public PingClient.Builder interval(long interval) {
            this.interval = interval;
            return this;
        }

        public PingClient.Builder outTime(long outTime) {
            this.outTime = outTime;
            return this;
        }

        /**
         * The length includes the 8 bytes that getPingMaterial subtracts for the -s option.
         */
        public PingClient.Builder pingPkg(int pingPkgCount, int pingPkgLength) {
            this.pingPkgCount = pingPkgCount;
            this.pingPkgLength = pingPkgLength;
            return this;
        }

        public PingClient.Builder urls(List<String> urls) {
            this.urls = urls;
            return this;
        }
    }

    public interface IPingCallback {
        void onFail(String message);

        void onProgress(double progress);

        void onSuccess(final List<PingResult> pingResults);
    }

    /**
     * errorNo is 0 on success and -1 on failure or abort, as set by tryPingWithUrls.
     */
    public class Result<R> {
        private int errorNo;
        private R result;

        public int getError() {
            return this.errorNo;
        }

        public R getResult() {
            return this.result;
        }

        public void setError(int error) {
            this.errorNo = error;
        }

        public void setResult(R r) {
            this.result = r;
        }
    }

    private static final int PING_PKG_COUNT_DEFAULT = 100;
    private static final int PING_PKG_LENGTH_DEFAULT = 64;
    private static final long PROGRESS_INTERVAL = 1000L;
    private uSDKAsyncTask mAsyncTask;
    private IPingCallback mPingCallback;
    /**
     * Fraction from 0 to 1 of replies seen by the slowest host; written by refreshProgress and
     * read by the progress runnable in reportProgress.
     */
    double mPingProgress = 0.0D;
    private int mPingPkgCount;
    private int mPingPkgLength;
    private long mInterval;
    private long mOutTime;
    private List<String> mUrls;
    private Timer mTimer;
    private boolean mEnableProgress;

    private PingClient() {

    }

    /**
     * Thrown only to leave tryPingWithUrls; the generic catch absorbs it, so the error stays -1.
     */
    final class PingAbort extends Exception {
        private PingAbort() {

        }
    }

    /**
     * Per-host state: the ping process, its output reader, the raw text collected for logging, and
     * the result being filled in.
     */
    final class PingMaterial {
        Process process;
        InputStream inputStream;
        BufferedReader reader;
        StringBuffer output;
        PingResult pingResult;

        private PingMaterial() {

        }
    }

    final void cancelProgress() {
        if (mTimer != null) {
            mTimer.cancel();
        }
    }

    /**
     * Returns the text between the first sta and the first end, e.g. "time=" and " ms" on
     * "...time=12.3 ms" give "12.3". Both are searched from the start of value, so end must follow
     * sta; otherwise substring throws and the caller's catch logs it.
     */
    private String getInnerStr(String sta, String end, String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }

        if (!(value.contains(sta) && value.contains(end))) {
            return "";
        }

        return value.substring(value.indexOf(sta) + sta.length(), value.indexOf(end));
    }

    /**
     * Synchronized read with optional clearing, so when onPostExecute and stopPing both clear,
     * only one of them receives the callback.
     */
    final synchronized IPingCallback getPingCallback(boolean clear) {
        IPingCallback current = this.mPingCallback;
        if (clear) {
            this.setPingCallback(null);
        }
        return current;
    }


    private PingMaterial getPingMaterial(String url) {
        PingMaterial pingMaterial = new PingMaterial();
        try {
            // Milliseconds become seconds with one decimal and an English decimal point, e.g. 500
            // gives "0.5".
            String itv = new DecimalFormat("0.0", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(mInterval / 1000.0D);
            // With defaults this yields "ping -c 100 -s 56 -i 0.5 -W 1 host": -s takes 64 minus 8,
            // and -W uses integer division, so a timeout under 1000 ms becomes 0.
            String pingCommender = String.format(Locale.ENGLISH, "ping -c %d -s %d -i %s -W %d %s", this.mPingPkgCount, this.mPingPkgLength - 8, itv, this.mOutTime / 1000L, url);
            uSDKLogger.d(pingCommender);
            pingMaterial.process = Runtime.getRuntime().exec(pingCommender);
            pingMaterial.inputStream = pingMaterial.process.getInputStream();
            pingMaterial.reader = new BufferedReader(new InputStreamReader(pingMaterial.inputStream));
            pingMaterial.output = new StringBuffer();
        } catch (Exception e) {
            // On failure the exception is logged and the material is still returned, with its
            // unset fields left null.
            uSDKLogger.w("getPingMaterial getExcp %s", e);
        }

        return pingMaterial;
    }

    /**
     * Parses three kinds of lines. "icmp_seq=3 ttl=53 time=12.3 ms" stores 12.3 under sequence 3.
     * "100 packets transmitted, 98 received, 2% packet loss" sets send 100, receive 98 and loss
     * 0.02. "rtt min/avg/max/mdev = 1.0/2.0/3.0/0.5 ms" sets fastest 1.0, average 2.0 and slowest
     * 3.0. Any other line is ignored, and parse errors are logged and skipped.
     */
    private void parsePingResult(String line, PingResult result) {
        if (!TextUtils.isEmpty(line)) {
            try {
                if (line.contains("icmp_seq")) {
                    SinglePingResult singlePingResult = new SinglePingResult();
                    singlePingResult.setReceiveTime(System.currentTimeMillis());
                    singlePingResult.setTimeUse(Double.valueOf(this.getInnerStr("time=", " ms", line)));
                    // Keyed by sequence number, so repeated replies for one sequence overwrite
                    // each other and count once toward progress.
                    result.getSequenceNumber2Result().put(Integer.valueOf(this.getInnerStr("icmp_seq=", " ttl", line)), singlePingResult);
                } else if (line.contains("received")) {
                    result.setSendCount(Integer.valueOf(line.substring(0, line.indexOf(" packets transmitted"))));
                    result.setReceiveCount(Integer.valueOf(this.getInnerStr("transmitted, ", " received", line)));
                    String lossPart = line.substring(0, line.indexOf("% packet loss"));
                    result.setPacketLossRate(Double.valueOf(lossPart.substring(lossPart.lastIndexOf(' ') + 1)) / 100.0D);
                } else if (line.contains("rtt min/avg/max")) {
                    String source = this.getInnerStr("min/avg/max/mdev = ", " ms", line);
                    String[] dts = source.split("/");
                    result.setFastestTimeCost(Double.valueOf(dts[0]));
                    result.setAverageTimeCost(Double.valueOf(dts[1]));
                    result.setSlowestTimeCost(Double.valueOf(dts[2]));
                }
            } catch (Exception e) {
                uSDKLogger.e("parsePingResult fail !!! srcStr = %s, exp = %s", line, e);
            }

        }
    }

    private void refreshProgress(double val) {
        this.mPingProgress = val;
    }

    final void reportFail(final IPingCallback callback, final String info) {

        if (null == callback) {
            return;
        }

        UIPoster.getInstance().post(() -> {
            callback.onFail(info);
        });
    }

    final void reportProgress(final IPingCallback callback) {

        if (null == callback) {
            return;
        }

        // Re-reads the stored callback when the runnable runs, so a tick posted just before the
        // ping ended is dropped once the callback is cleared.
        UIPoster.getInstance().post(() -> {
            IPingCallback current = mPingCallback;
            if (current != null) {
                current.onProgress(mPingProgress);
            }
        });
    }

    final void reportSuccess(final IPingCallback callback, final List<PingResult> pingList) {

        if (null == callback) {
            return;
        }
        UIPoster.getInstance().post(() -> {
            callback.onSuccess(pingList);
        });
    }

    /**
     * Does nothing when progress is disabled; otherwise it replaces any earlier timer, fires the
     * first tick immediately and then one every 1000 ms.
     */
    final void scheduleProgress(TimerTask task) {

        if (!mEnableProgress) {
            return;
        }

        cancelProgress();
        mTimer = new Timer();
        mTimer.schedule(task, 0, PROGRESS_INTERVAL);
    }

    private synchronized void setPingCallback(IPingCallback callback) {
        this.mPingCallback = callback;
    }


    final Result<List<PingResult>> tryPingWithUrls() {

        Result<List<PingResult>> pingResult = new Result<>();

        // Starts at -1 and becomes 0 only after every host's output stream has ended while the
        // ping is still active.
        pingResult.setError(-1);

        if (ListUtil.isNullOrBlank(this.mUrls)) {
            pingResult.setResult(null);
            pingResult.setError(-1);
            return pingResult;
        }

        List<PingMaterial> pingMaterials = new ArrayList<>();

        try {
            PingMaterial pingMaterial;

            for (String url : this.mUrls) {
                PingResult pr = new PingResult();
                pr.setUrl(url);
                pr.setPacketLength(this.mPingPkgLength);
                pingMaterial = this.getPingMaterial(url);
                if (pingMaterial != null) {
                    pingMaterials.add(pingMaterial);
                    pingMaterial.pingResult = pr;
                } else {
                    throw new PingAbort();
                }
            }

            // 读取输出, 进度, 是否完成
            double progress = 0.0D;
            // Each pass reads one line from every host in turn; readLine blocks until that process
            // prints a line or exits.
            do {
                int finish = 0;
                double currentProgress = 1.0D;
                for (PingMaterial result : pingMaterials) {
                    String line = result.reader.readLine();
                    if (line != null) {
                        result.output.append(line).append("\n");
                        this.parsePingResult(line, result.pingResult);
                    } else {
                        // Counts the hosts whose stream ended; once all have ended in the same
                        // pass, the loop stops with success.
                        ++finish;
                    }
                    // Progress is the minimum over hosts of replies divided by packet count, e.g.
                    // 30 and 50 replies out of 100 give 0.3.
                    double tProgress = (double) result.pingResult.getSequenceNumber2Result().size() / (double) this.mPingPkgCount;
                    if (currentProgress > tProgress) {
                        currentProgress = tProgress;
                    }
                }

                // Continues only while a callback is stored, which stopPing clears. The second
                // check fails only if mPingProgress was lowered by something other than this loop
                // since its last write; either failure throws PingAbort.
                if (this.inPing() && progress <= this.mPingProgress) {
                    this.refreshProgress(currentProgress);
                    progress = currentProgress;
                    if (finish != pingMaterials.size()) {
                        continue;
                    }
                } else {
                    throw new PingAbort();
                }
                pingResult.setError(0);
                break;
            } while (true);
        } catch (Exception e) {
            uSDKLogger.w("tryPingWithUrls get Excp %s", e);
        } finally {

            // Runs on every exit path, including aborts and parse or IO exceptions, closing the
            // readers and streams and destroying each ping process.
            for (PingMaterial pingMaterial : pingMaterials) {

                try {
                    if (pingMaterial.reader != null) {
                        pingMaterial.reader.close();
                    }

                    if (pingMaterial.inputStream != null) {
                        pingMaterial.inputStream.close();
                    }
                } catch (IOException e) {
                    uSDKLogger.w("close onePing stream get Excp %s", e);
                }

                if (null != pingMaterial.process) {
                    pingMaterial.process.destroy();
                }
            }
        }

        // Built even when the ping failed, so results may be partial; callers must check the error
        // code first.
        List<PingResult> prList = new ArrayList<>();

        for (PingMaterial material : pingMaterials) {
            prList.add(material.pingResult);
            uSDKLogger.d("ping result:" + material.output);
        }

        pingResult.setResult(prList);
        return pingResult;
    }

    public boolean inPing() {
        return this.getPingCallback(false) != null;
    }

    public void pingWithURLs(IPingCallback callback) {
        // While busy, only the new callback is told "in ping"; the running ping keeps its own
        // callback.
        if (this.inPing()) {
            this.reportFail(callback, "in ping");
        } else {
            this.setPingCallback(callback);
            this.mAsyncTask = new uSDKAsyncTask() {
                @Override
                public final Object doInBackground(Object[] params) {
                    // Reset before the timer starts, so the first immediate tick reports 0.
                    PingClient.this.mPingProgress = 0.0D;
                    PingClient.this.scheduleProgress(new TimerTask() {
                        @Override
                        public void run() {
                            PingClient.this.reportProgress(PingClient.this.getPingCallback(false));
                        }
                    });
                    return PingClient.this.tryPingWithUrls();
                }

                @Override
                public final void onPostExecute(Object result) {
                    PingClient.Result pingResult = (PingClient.Result) result;
                    PingClient.this.cancelProgress();
                    // Clearing here ends the busy state; if stopPing already took the callback, it
                    // is null and nothing more is reported.
                    IPingCallback callback = PingClient.this.getPingCallback(true);
                    if (callback != null) {
                        if (pingResult != null) {
                            if (pingResult.getError() == 0) {
                                PingClient.this.reportSuccess(callback, (List) pingResult.getResult());
                            } else {
                                PingClient.this.reportFail(callback, "ping fail");
                            }
                        }
                    }
                }
            }.execute(new Void[0]);
        }
    }


    /**
     * Cancels the task, stops the timer and reports info, or "ping stop" when info is null, to the
     * stored callback, which it also clears. If no ping is running the callback is null and
     * nothing is reported; a running loop aborts on its next pass when inPing turns false.
     */
    public void stopPing(String info) {

        if (null != mAsyncTask) {
            mAsyncTask.cancel(true);
        }
        cancelProgress();

        String errorMsg = (null == info ? "ping stop" : info);

        this.reportFail(this.getPingCallback(true), errorMsg);
    }
}
