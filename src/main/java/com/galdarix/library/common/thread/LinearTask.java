package com.galdarix.library.common.thread;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 线程池
 */
public class LinearTask {
    /**
     * The default pool size for the queue
     */
    private static final int BLOCKING_QUEUE_SIZE_DEFAULT = 128;

    /**
     * The default Seconds to keep alive for the pool
     */
    private static final int KEEP_ALIVE_SECONDS_DEFAULT = 60;

    /**
     * A single Threaded executor pool
     */
    private static final int CORE_POOL_SIZE = 1;

    /**
     * A single Threaded executor pool
     */
    private static final int MAXIMUM_POOL_SIZE = 1;

    /**
     * The pool queue size
     */
    private int mQueueCapacity;
    /**
     * The pool keep alive timeout
     */
    private int mKeepAliveSeconds;

    /**
     * The instance of the pool
     */
    private ThreadPoolExecutor mThreadPoolExecutor;

    /**
     * The thread used by the task for pool
     */
    private ThreadFactory mThreadFactory = new ThreadFactory() {
        // Names keep counting across pool re-creations within one LinearTask.
        private final AtomicInteger threadNumber = new AtomicInteger(1);

        @Override
        public final Thread newThread(Runnable r) {
            return new Thread(r, "LinearTask #"
                    + threadNumber.getAndIncrement());
        }
    };

    public LinearTask() {
        this(KEEP_ALIVE_SECONDS_DEFAULT, BLOCKING_QUEUE_SIZE_DEFAULT);
    }

    /**
     * queueCapacity is the limit checked in submit; the real queue is 2 larger.
     */
    public LinearTask(int keepAliveSeconds, int queueCapacity) {
        mKeepAliveSeconds = keepAliveSeconds;
        mQueueCapacity = queueCapacity;
    }

    /**
     * Creates the pool with this helper's parameters on first use,
     * else returns the existing instance
     *
     * @return ThreadPoolExecutor with set parameters
     */
    private ThreadPoolExecutor getThreadPool() {
        if (null != mThreadPoolExecutor) {
            return mThreadPoolExecutor;
        }

        // One thread, so tasks run in submit order.
        mThreadPoolExecutor = new ThreadPoolExecutor(
                CORE_POOL_SIZE,
                MAXIMUM_POOL_SIZE,
                mKeepAliveSeconds,
                TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>(mQueueCapacity + 2),
                mThreadFactory);
        // The single thread exits after mKeepAliveSeconds idle and is recreated by the next
        // submit.
        mThreadPoolExecutor.allowCoreThreadTimeOut(true);
        return mThreadPoolExecutor;
    }

    /**
     * Provides a shutdown for the executor pool once the elements in the queue complete
     */
    public void shutdown() {
        if (null == mThreadPoolExecutor) {
            return;
        }
        uSDKLogger.d("LinearTask shutdown");
        mThreadPoolExecutor.shutdown();
        // Clearing the field makes the next submit build a fresh pool. Tasks already queued in the
        // old pool still run.
        mThreadPoolExecutor = null;
    }

    /**
     * Provides a shutdown for the executor pool immediately
     */
    public void shutdownNow() {
        if (null == mThreadPoolExecutor) {
            return;
        }
        uSDKLogger.d("LinearTask shutdownNow");
        mThreadPoolExecutor.shutdownNow();
        // Queued tasks of the old pool are not run.
        mThreadPoolExecutor = null;
    }

    /**
     * Submits a runnable task to the pool for sequential execution
     */
    public void submit(Runnable task) {

        final ThreadPoolExecutor threadPool = getThreadPool();
        // Checked before submitting. With the default 128, a submit throws once 129 tasks are
        // waiting, so the 130-slot queue never rejects from this path.
        if (threadPool.getQueue().size() > mQueueCapacity) {
            throw new IllegalStateException("Queue full");
        }
        threadPool.submit(task);
    }

}
