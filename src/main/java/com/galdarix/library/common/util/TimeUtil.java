/*
 * Formats the current time or an epoch-millisecond value into fixed date patterns, blocks the
 * calling thread, and schedules one-shot delayed tasks. A single-thread scheduled executor created
 * in the static block is shared by every timer call, so scheduled tasks run one after another, and
 * a long task delays those due after it. Each scheduled task is wrapped in a Timer that exposes
 * its future for cancelling and reading the remaining delay.
 */
package com.galdarix.library.common.util;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.SdkThreadFactory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 时间工具集合
 */
@SuppressWarnings("unused")
public class TimeUtil {
    private static final String FORMAT_DATE_NORMAL = "yyyyMMddHHmmss";

    private static final String FORMAT_DATE = "yyyy-MM-dd HH:mm:ss.SSS";

    private static final String FORMAT_DATE_SIMPLE = "yyyy-MM-dd";

    private static final String FORMAT_DATE_STANDARD = "yyyy-MM-dd HH:mm:ss";

    /**
     * Created once at class load and never shut down here, so its thread lives as long as the
     * process.
     */
    private static final ScheduledExecutorService timerService;

    static {
        SdkThreadFactory threadFactory = new SdkThreadFactory.Builder()
                .namingPattern("schedule-timer-%d")
                .build();
        // Core size 1: all scheduled tasks share one worker thread.
        timerService = new ScheduledThreadPoolExecutor(1, threadFactory);
    }

    private TimeUtil() {
    }

    /**
     * 格式化日期为指定格式字符串
     *
     * @param timeData date long value
     * @return date string in "yyyyMMddHHmmss" format
     */
    public static String formatLongToTime(long timeData) {
        // A new SimpleDateFormat per call, because the class keeps mutable state and shares badly
        // across threads. The long is taken as epoch milliseconds in the default time zone.
        SimpleDateFormat fmt = new SimpleDateFormat(FORMAT_DATE_NORMAL, Locale.getDefault());
        return fmt.format(timeData);
    }

    public static String getRunTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE, Locale.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public static String getSimpleDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE_SIMPLE, Locale.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    public static String getStandardDate() {
        SimpleDateFormat sdf = new SimpleDateFormat(FORMAT_DATE_STANDARD, Locale.getDefault());
        return sdf.format(new Date(System.currentTimeMillis()));
    }

    /**
     * 线程睡眠，阻塞
     *
     * @param time 单位毫秒
     * @return 0 SUCCESS
     */
    public static int sleep(long time) {
        // Returns 0 after a full sleep, or -1 if interrupted.
        int ret = 0;
        try {
            Thread.sleep(time);
        } catch (InterruptedException e) {
            uSDKLogger.e("TimeUtil sleep error:%s", e.getMessage());
            // Restores the interrupt flag cleared by the InterruptedException so callers further
            // up can still see it.
            Thread.currentThread().interrupt();
            ret = -1;
        }
        return ret;
    }

    /**
     * 延迟执行
     *
     * @param interval 间隔时间
     * @param timeUnit 单位
     * @param runnable 任务
     */
    public static Timer timer(long interval, TimeUnit timeUnit, Runnable runnable) {
        // Runs runnable once after the delay on the shared timer thread; the returned Timer can
        // cancel it or report the time left.
        ScheduledFuture future = timerService.schedule(runnable, interval, timeUnit);
        return new Timer(future);
    }
}
