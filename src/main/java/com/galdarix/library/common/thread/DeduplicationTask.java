/*
 * Wraps one runnable so that repeated execute calls either run it on the shared async pool or pass
 * it through a private serial executor. That executor skips a request while the same one is still
 * waiting in its queue, and waits the interval after each run.
 */
package com.galdarix.library.common.thread;

/**
 * 在一个局部时间内去重任务执行
 */
public class DeduplicationTask {

    private static final long DEFAULT_FILTER_CAPACITY = 1000; // 1000ms
    private SerialExecutor executor = SerialExecutor.getNewInstance(true);
    private Runnable customerRunnable;

    /**
     * The same object is dispatched every time, which lets the serial executor's identity check
     * spot repeats.
     */
    Runnable singleTask = new Runnable() {
        @Override
        public final void run() {
            if (customerRunnable != null) {
                customerRunnable.run();
            }
        }
    };

    //执行频率1s
    public DeduplicationTask(final Runnable runnable) {
        executor.setInterval(DEFAULT_FILTER_CAPACITY);
        this.customerRunnable = runnable;
    }

    //执行频率可设置
    public DeduplicationTask(final Runnable runnable, long recycle) {
        executor.setInterval(recycle);
        this.customerRunnable = runnable;
    }

    public void execute() {
        execute(false);
    }

    public void execute(boolean serial) {
        if (serial) {
            // true sends the task to the async pool, with no de-duplication or interval.
            uSDKAsyncTask.execute(singleTask);
        } else {
            //使用线性执行
            executor.dispatchToThread(singleTask);
        }
    }
}
