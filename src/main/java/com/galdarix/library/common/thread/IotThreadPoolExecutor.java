/*
 * Two-tier pool. The main pool has five fixed threads and a one-slot queue. The second pool has
 * four core threads that time out, up to 300 threads, and a 64-slot queue. execute and submit use
 * the main pool while fewer than five of its threads are active, and the second pool otherwise.
 * Work the main pool rejects goes to the second pool, and work the second pool rejects goes to
 * AsyncTask.THREAD_POOL_EXECUTOR. toString reports pool size and active, queued and completed
 * counts for both.
 */
package com.galdarix.library.common.thread;

import android.os.AsyncTask;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class IotThreadPoolExecutor implements Executor {

    public static final String IOT_TP_TAG1 = "uSDK1Task-";
    public static final String IOT_TP_TAG2 = "uSDK2Task-";

    private static final int CORE_POOL_SIZE1 = 5;
    private static final int CORE_POOL_SIZE2 = 4;
    private static final int KEEP_ALIVE_TIMEOUT = 60;
    private static final int MAXIMUM_POOL_SIZE = 300;

    private ThreadPoolExecutor mMainExecutor;
    private ThreadPoolExecutor mSecondExecutor;

    IotThreadPoolExecutor() {
        // Built first because the main pool's rejection handler needs it.
        mSecondExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE2, MAXIMUM_POOL_SIZE, KEEP_ALIVE_TIMEOUT, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(64),
                new NamedThreadFactory(IOT_TP_TAG2),
                new FallbackRejectionHandler(AsyncTask.THREAD_POOL_EXECUTOR));
        // Lets all four core threads exit after 60 idle seconds, so the pool can shrink to zero,
        // which toString prints as "sleep".
        mSecondExecutor.allowCoreThreadTimeOut(true);

        // Core equals maximum and the queue holds one. With five busy threads and one task queued,
        // the next task is rejected and handed to the second pool. These core threads never time
        // out.
        mMainExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE1, CORE_POOL_SIZE1, KEEP_ALIVE_TIMEOUT, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(1),
                new NamedThreadFactory(IOT_TP_TAG1),
                new FallbackRejectionHandler(mSecondExecutor));
    }

    private String getThreadPoolInfo(ThreadPoolExecutor executor){
        if(executor==null){
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("size:").append(executor.getPoolSize())
                .append(",active:").append(executor.getActiveCount())
                .append(",queued:").append(executor.getQueue().size())
                .append(",completed:").append(executor.getCompletedTaskCount());
        return stringBuilder.toString();
    }

    @Override
    public void execute(Runnable command) {
        ((mMainExecutor.getActiveCount()<CORE_POOL_SIZE1)?mMainExecutor:mSecondExecutor).execute(command);
    }

    public <T> Future<T> submit(Callable<T> task) {
        // getActiveCount is an approximate snapshot, so the choice can be off; overflow is still
        // caught by the rejection handler. A rejected submit's FutureTask runs in the fallback,
        // and its Future still completes.
        return ((mMainExecutor.getActiveCount()<CORE_POOL_SIZE1)?mMainExecutor:mSecondExecutor).submit(task);
    }

    @Override
    public String toString() {
        return String.format("IotTP 1-%s;2-%s", getThreadPoolInfo(mMainExecutor),
                mSecondExecutor.getPoolSize()>0? getThreadPoolInfo(mSecondExecutor) : "sleep");
    }

    /**
     * Logs the rejection, then forwards the runnable; with a null fallback the runnable is not
     * run.
     */
    static final class FallbackRejectionHandler implements RejectedExecutionHandler {

        Executor fallbackExecutor;

        FallbackRejectionHandler(Executor fallbackExecutor) {
            this.fallbackExecutor = fallbackExecutor;
        }

        @Override
        public final void rejectedExecution(Runnable r, ThreadPoolExecutor e) {
            uSDKLogger.d("IotThreadPoolExecutor runnable r = %d rejected, executor = %s", r.hashCode(), e.toString());
            //hand the rejected runnable to the fallback executor
            if (fallbackExecutor != null) {
                fallbackExecutor.execute(r);
            }
        }
    }

    static final class NamedThreadFactory implements ThreadFactory {
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        NamedThreadFactory(String namePrefix) {
            SecurityManager s = System.getSecurityManager();
            // Takes the security manager's group when one is installed, else the creating thread's
            // group.
            group = (s != null) ? s.getThreadGroup() : Thread.currentThread().getThreadGroup();
            this.namePrefix = namePrefix;
        }

        @Override
        public final Thread newThread(Runnable runnable) {
            // A stack size of 0 means the VM default; names run "uSDK1Task-1", "uSDK1Task-2" and
            // so on.
            Thread t = new Thread(group, runnable, namePrefix + threadNumber.getAndIncrement(), 0);
            uSDKLogger.d("IotThreadPoolExecutor create new Thread<%s>",t.getName());
            // Forced to non-daemon whatever the creating thread was.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            // MAX_PRIORITY / 2 is 5, the same as NORM_PRIORITY.
            if (t.getPriority() != Thread.MAX_PRIORITY / 2) {
                t.setPriority(Thread.MAX_PRIORITY / 2);
            }
            return t;
        }
    }
}
