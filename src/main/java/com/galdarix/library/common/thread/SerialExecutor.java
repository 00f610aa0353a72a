/*
 * Runs runnables one at a time in submission order. execute wraps each in a SerialTask and queues
 * it; if none is active, it starts the head on the async pool. Each finished task pulls the next
 * one. With a zero interval the next runs on the same thread, except that the 21st chained
 * hand-off since the last reset moves to a new async task so the call stack stops growing. A
 * nonzero interval schedules the next after that many ms. Calls from the main thread are moved to
 * the async pool first. Duplicate removal skips a runnable already waiting.
 */
package com.galdarix.library.common.thread;

import android.os.Looper;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.ArrayDeque;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 任务管理器，使所有任务按顺序执行
 */

public class SerialExecutor {

    /**
     * Waiting tasks only; the running one has been polled out into mActive.
     */
    final ArrayDeque<SerialTask> mTasks = new ArrayDeque<>();
    /**
     * null means idle; it is set only by nextTask, and becomes null when the queue is drained,
     * which ends the chain.
     */
    private SerialTask mActive;

    /**
     * Above 50 waiting tasks only a log line is written; the queue has no bound.
     */
    private static int TASK_ADD_WARING_SIZE = 50;
    private static int STACK_OVER_CHECK_MAX = 20;

    private String TAG = "";

    private long mInterval;
    private AtomicInteger stackOverCheck;
    private boolean mDuplicateRemoval;

    final static class InstanceHolder {
        /**
         * Shared instance with no duplicate removal and a zero interval, made on the first
         * getInstance call.
         */
        private static SerialExecutor INSTANCE = new SerialExecutor(false);
    }

    private SerialExecutor(boolean duplicateRemoval) {
        mDuplicateRemoval = duplicateRemoval;
        mInterval = 0;
        TAG = uSDKLogger.getLastStack("SerialExecutor", 3);
        stackOverCheck = new AtomicInteger(0);
        uSDKLogger.d(TAG + "create new SerialExecutor");
    }

    public static SerialExecutor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static SerialExecutor getNewInstance() {
        return new SerialExecutor(false);
    }

    public static SerialExecutor getNewInstance(boolean duplicateRemoval) {
        return new SerialExecutor(duplicateRemoval);
    }

    public void dispatchToThread(final Runnable runnable) {
        dispatch(runnable);
    }

    void scheduleNext(boolean inThread) {
        final SerialTask next = nextTask();
        if (next == null) {
            return;
        }
        if (inThread) {
            next.run();
        } else {
            uSDKAsyncTask.execute(next);
        }
    }
    //请求频率控制，单位毫秒
    public void setInterval(long interval) {
        mInterval = interval;
    }

    private long getInterval() {
        return mInterval;
    }

    private void dispatch(final Runnable runnable) {
        if (runnable == null) {
            return;
        }
        // Keeps the synchronized execute off the main thread.
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            uSDKAsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    execute(runnable);
                }
            });
        } else {
            execute(runnable);
        }
    }

    private synchronized void execute(final Runnable runnable) {
        // Compares by identity against waiting tasks only, so a runnable that is running now can
        // be queued once more.
        if (mDuplicateRemoval   && taskContains(runnable)) {
            return;
        }
        if (mTasks.size() > TASK_ADD_WARING_SIZE) {
            uSDKLogger.i(TAG + "task ArrayDeque size over warning !!! size is %d", mTasks.size());
        }
        mTasks.offer(new SerialTask(runnable, this));
        // When a task is active, its finally block will reach this one, so nothing is started
        // here.
        if (mActive == null) {
            scheduleNext(false);
        }
    }

    synchronized SerialTask nextTask() {
        // poll gives null on an empty queue, marking the executor idle for the next execute.
        mActive = mTasks.poll();
        return mActive;
    }

    boolean taskContains(Runnable runnable) {
        for (SerialTask next : mTasks) {
            if (next.task == runnable) {
                uSDKLogger.d("--- remove task %s", TAG);
                return true;
            }
        }
        uSDKLogger.d("+++ run task %s", TAG);
        return false;
    }

    static final class SerialTask implements Runnable {
        Runnable task;
        SerialExecutor executor;

        private SerialTask(Runnable task, SerialExecutor executor) {
            this.task = task;
            this.executor = executor;
        }

        private void scheduleNextDelayed() {
            executor.scheduleNext(true);
        }

        private void scheduleNextAfterOverflow(){
            executor.scheduleNext(true);
        }

        @Override
        public final void run() {
            // The finally block moves the queue on even when the task throws.
            try {
                task.run();
            } finally {
                if (executor.getInterval() == 0) {
                    // The counter is shared by all chains of this executor and is reset only here.
                    if (executor.stackOverCheck.incrementAndGet() > STACK_OVER_CHECK_MAX) {
                        executor.stackOverCheck.set(0);
                        uSDKAsyncTask.execute(new Runnable() {
                            @Override
                            public void run() {
                                scheduleNextAfterOverflow();
                            }
                        });
                    } else {
                        executor.scheduleNext(true);
                    }
                } else {
                    uSDKAsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            scheduleNextDelayed();
                        }
                    },executor.getInterval(), TimeUnit.MILLISECONDS);
                }
            }
        }
    }
}
