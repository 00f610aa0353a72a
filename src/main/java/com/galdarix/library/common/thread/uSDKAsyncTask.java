package com.galdarix.library.common.thread;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Delayed;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Lite version of {@link android.os.AsyncTask}.
 * 
 */

public abstract class uSDKAsyncTask<Params, Progress, Result> {

	/**
     * An {@link Executor} that can be used to execute tasks in parallel.
     */
	private static final IotThreadPoolExecutor THREAD_POOL_EXECUTOR =
            new IotThreadPoolExecutor();

	/**
     * An {@link Executor} based on {@link ScheduledThreadPoolExecutor} that can be used to execute
     * tasks in parallel with fixed or fixed delay interval.
     */
    private final static int CORE_POOL_SIZE_SCHEDULED = 2;
	/**
	 * Two core threads; they hand tasks to the shared pool, and a periodic task's thread waits
	 * there until its run ends.
	 */
	private static final ScheduledThreadPoolExecutor SCHEDULED_THREAD_POOL_EXECUTOR;
	
	/**
     * Schedule tasks, The key value based on Runnable.
     */
    private final static ConcurrentHashMap<Runnable, ScheduledFuture> SCHEDULED_TASKS =
    		new ConcurrentHashMap<Runnable, ScheduledFuture>();
	
	private static final int MESSAGE_POST_RESULT = 1;
    private static final int MESSAGE_POST_PROGRESS = 2;
    private static ResultHandler sHandler;

    private static IotThreadPoolExecutor sIotThreadPool = THREAD_POOL_EXECUTOR;

    private final AtomicBoolean mCancelled = new AtomicBoolean();
    private final AtomicBoolean mTaskInvoked = new AtomicBoolean();

    private final FutureTask<Result> mFuture;
    private final WorkerTask<Params, Result> mWorker;

    private Status mStatus = Status.PENDING;
    
    public static enum Status {
        /**
         * Indicates that the task has not been executed yet.
         */
        PENDING,
        /**
         * Indicates that the task is running.
         */
        RUNNING,
        /**
         * Indicates that {@link #onPostExecute} has finished.
         */
        FINISHED,
    }

    static {
    	SdkThreadFactory factory = new SdkThreadFactory.Builder()
                .namingPattern("uSDKSchedule-%d")
                .build();
        SCHEDULED_THREAD_POOL_EXECUTOR = new ScheduledThreadPoolExecutor(
        		CORE_POOL_SIZE_SCHEDULED, factory);
    }

    public uSDKAsyncTask() {
        this(Process.THREAD_PRIORITY_BACKGROUND);
    }

    public uSDKAsyncTask(final int priority) {

        mWorker = new WorkerTask<Params, Result>() {
            public Result call() {
                // Marked before doInBackground runs, so done() knows call() will post the result
                // itself and does not post a second one.
                mTaskInvoked.set(true);

                // Changes the priority of the pool thread that runs this task, and the thread
                // keeps that priority afterwards.
                Process.setThreadPriority(priority);
                return postResult(doInBackground(mParams));
            }
        };

        mFuture = new FutureTask<Result>(mWorker) {
            @Override
            protected void done() {
                try {
                    postResultIfNotInvoked(get());
                } catch (InterruptedException e) {
                    uSDKLogger.w("get excp %s !", e);
                    Thread.currentThread().interrupt();
                } catch (ExecutionException e) {
                    // Rethrown on the pool thread that ran the task; no result is posted for this
                    // case.
                    throw new RuntimeException(
                            "An error occured while executing doInBackground()", e.getCause());
                } catch (CancellationException e) {
                    // Reached when cancel() wins before call() starts. A null result is posted so
                    // finish() still runs onCancelled(null) on the main thread and the status
                    // becomes FINISHED.
                    postResultIfNotInvoked(null);
                }
            }
        };
        
        logTraceAndPool();
    }

    /**
     * Submits a task to the shared thread pool.
     */
    public static <T> Future<T> execute(Callable<T> task) {
    	logTraceAndPool();
        return sIotThreadPool.submit(task);
    }
    
    /**
     * The specified runnable, after the given delay (second) to execute once
     *
     * @param runnable   the task to execute
     * @param delay the time to delay execution
     * @return null if Runnable is null 
     * @throws RejectedExecutionException if task cannot be
     *         scheduled for execution
     */
    public static ScheduledFuture<?> execute(final Runnable runnable, final long delay) {
        return execute(runnable, delay, TimeUnit.SECONDS);
    }
    
    /**
     * The specified runnable, after the given delay (TimeUnit) to execute once
     *
     * @param runnable   the task to execute
     * @param delay the time to delay execution
     * @return null if Runnable is null 
     * @throws RejectedExecutionException if task cannot be
     *         scheduled for execution
     */
    public static ScheduledFuture<?> execute(
			final Runnable runnable, final long delay, final TimeUnit timeUnit) {
        
    	if (runnable == null) {
            uSDKLogger.e("execute with null runnable!! so return null");
            return null;
        }

        logScheduledPool(delay, 0, timeUnit);
        final AtomicBoolean isDone = new AtomicBoolean(false);
    	// The scheduler thread only hands the runnable to the shared pool and returns, so it is not
    	// held for the length of the task.
    	ScheduledFuture future = SCHEDULED_THREAD_POOL_EXECUTOR.schedule(new Runnable() {

			@Override
			public void run() {
				execute(new Runnable() {
					@Override
					public void run() {
						try {
							runnable.run();
						} finally {
							// Set once runnable.run() ends, normally or by throwing, on the pool
							// thread, so the returned future reports done once the work itself has
							// finished, not when the scheduler handed it off.
							synchronized (isDone) {
								isDone.set(true);
								isDone.notifyAll();
							}
						}
					}
				});
			}
		}, delay, timeUnit);
    	return getProxyFuture(future, isDone);
    }
    
	private static ScheduledFuture<?> getProxyFuture(
			final ScheduledFuture<?> future, final AtomicBoolean done) {
		if (future == null || done == null) {
			return null;
		}
		
		return new ScheduledFuture<Object>() {

			@Override
			public int compareTo(Delayed another) {
				return future.compareTo(another);
			}

			@Override
			public boolean cancel(boolean mayInterruptIfRunning) {
				// Cancelling affects only the pending hand-off; once the runnable is in the shared
				// pool this future can no longer stop it.
				return future.cancel(mayInterruptIfRunning);
			}

			@Override
			public Object get() throws InterruptedException, ExecutionException {
				future.get();
				synchronized (done) {
					while (!done.get()) {
						done.wait();
					}
				}
				return null;
			}

			@Override
			public Object get(long timeout, TimeUnit timeUnit) throws InterruptedException, ExecutionException, TimeoutException {
				return future.get(timeout, timeUnit);
			}

			@Override
			public long getDelay(TimeUnit unit) {
				return future.getDelay(unit);
			}

			@Override
			public boolean isCancelled() {
				return future.isCancelled();
			}

			@Override
			public boolean isDone() {
				return done.get() || future.isCancelled();
			}};
	}
    
    /**
     * Executes the specified base Runnable with the executor
     */
    public static void execute(Runnable runnable) {
    	logTraceAndPool();
        sIotThreadPool.execute(runnable);
    }
    
    /**
     * Schedule a task to be ran after an initial delay and every specified interval. If
     * the task is already scheduled, it will be not rescheduled.
     *
     * @param command the task to execute
     * @param initialDelay the time to delay first execution
     * @param interval     the delay between the termination of one execution and the commencement of the next
     * @param unit         the time unit of the initialDelay and interval parameters
     * @throws RejectedExecutionException if the task cannot be
     *         scheduled for execution
     * @throws NullPointerException       if command is null
     * @throws IllegalArgumentException   if interval less than or equal to zero
     */
    public static void scheduleWithFixedDelay(final Runnable command,
                                              long initialDelay,
                                              long interval,
                                              TimeUnit unit) {
        // Check and put happen under one lock, so two concurrent calls with the same command
        // schedule it once. Keys compare by the Runnable's equals().
        synchronized (SCHEDULED_TASKS) {
        	if (SCHEDULED_TASKS.containsKey(command)) {
                return;
            }

        	ScheduledFuture future = scheduleWithFixedDelayToFuture(command, initialDelay, interval, unit);
        	SCHEDULED_TASKS.put(command, future);
        }
    }
    
    /**
     * Schedule a task to be ran after an initial delay and every specified interval.
     *
     * @param command the task to execute
     * @param initialDelay the time to delay first execution
     * @param interval     the delay between the termination of one execution and the commencement of the next
     * @param unit         the time unit of the initialDelay and interval parameters
     * @return a ScheduledFuture representing pending completion of  the task,  and whose
     *         {@code get()} method will throw an exception upon cancellation
     * @throws RejectedExecutionException if the task cannot be
     *         scheduled for execution
     * @throws IllegalArgumentException   if interval less than or equal to zero
     */
    public static ScheduledFuture scheduleWithFixedDelayToFuture(
            final Runnable command,
            long initialDelay,
            long interval,
            TimeUnit unit) {
        logScheduledPool(initialDelay, interval, unit);
        return SCHEDULED_THREAD_POOL_EXECUTOR.scheduleWithFixedDelay(new Runnable() {

			@Override
			public void run() {
				// Each tick waits until command has ended in the shared pool, so the delay counts
				// from the end of one run to the start of the next and runs never overlap.
				final CountDownLatch ended = new CountDownLatch(1);
				uSDKAsyncTask.execute(new Runnable() {
					@Override
					public void run() {
						try {
							command.run();
						} finally {
							ended.countDown();
						}
					}
				});
				try {
					ended.await();
				} catch (InterruptedException e) {
					// Cancelled with interrupt: the schedule stops and the run is left to end.
					Thread.currentThread().interrupt();
				}
			}
		}, initialDelay, interval, unit);
    }

	private static void logScheduledPool(long initialDelay, long interval, TimeUnit unit) {
		uSDKLogger.d("scheduledPool(%d-%d-%s):%s-logTraceAndPool %s", initialDelay, interval, unit==null ? "timeUnit" : unit.toString(),
                simplePoolStatus(SCHEDULED_THREAD_POOL_EXECUTOR.toString()),  getLastStack());
	}

    private static void logTraceAndPool() {
        uSDKLogger.d("pool:%s-logTraceAndPool %s", simplePoolStatus(sIotThreadPool.toString()),  getLastStack());
    }

    /**
     *
     * Get the scheduled task to stop interrupt
     *
     * @param command clear scheduled runnable
     */
    public static boolean stopScheduled(final Runnable command) {
        return stopScheduled(command, true);
    }

    /**
     *
     * Get the scheduled task to stop
     *
     * @param command clear scheduled runnable
     */
    public static boolean stopScheduled(final Runnable command, boolean mayInterruptIfRunning) {
    	ScheduledFuture future = SCHEDULED_TASKS.get(command);
        // Only commands registered through scheduleWithFixedDelay are found here; futures returned
        // by scheduleWithFixedDelayToFuture are not tracked.
        if (future != null && !future.isCancelled()) {
            boolean success = future.cancel(mayInterruptIfRunning);
            if (success) {
                // Removed only when cancel succeeds, which lets the same command be scheduled
                // again later.
                SCHEDULED_TASKS.remove(command);
            }
            return success;
        }

        return false;
    }

    protected abstract Result doInBackground(Params... params);

    protected void onPreExecute() {
    }

    protected void onPostExecute(Result result) {
    }

    protected void onProgressUpdate(Progress... values) {
    }

    protected void onCancelled() {
    }

    /**
     * Receives the result (null if cancelled before starting) and by default forwards to
     * onCancelled().
     */
    protected void onCancelled(Result result) {
        onCancelled();
    }

    /**
     * Returns <tt>true</tt> if this task was cancelled before it completed
     * normally. If you are calling {@link #cancel(boolean)} on the task,
     * the value returned by this method should be checked periodically from
     * {@link #doInBackground(Object[])} to end the task as soon as possible.
     *
     * @return <tt>true</tt> if task was cancelled before it completed
     *
     * @see #cancel(boolean)
     */
    public final boolean isCancelled() {
        return mCancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        // The flag is set before the future is cancelled, so a result already posted by call()
        // still reaches onCancelled instead of onPostExecute.
        mCancelled.set(true);
        return mFuture.cancel(mayInterruptIfRunning);
    }

    public final Result get() throws InterruptedException, ExecutionException {
        return mFuture.get();
    }

    public final Result get(long timeout, TimeUnit unit) throws InterruptedException,
            ExecutionException, TimeoutException {
        return mFuture.get(timeout, unit);
    }

    public final uSDKAsyncTask<Params, Progress, Result> execute(Params... paramss) {
        return executeOnExecutor(sIotThreadPool, 0, null, paramss);
    }
    
    public final uSDKAsyncTask<Params, Progress, Result> execute(long delay, Params... paramss) {
        return execute(delay, TimeUnit.SECONDS, paramss);
    }
    
    public final uSDKAsyncTask<Params, Progress, Result> execute(
    		long delay, TimeUnit unit, Params... paramss) {
    	return executeOnExecutor(sIotThreadPool, delay, unit, paramss);
    }

    private uSDKAsyncTask<Params, Progress, Result> executeOnExecutor(
            Executor executor, long delay, TimeUnit unit, Params... paramss) {
        // A task runs at most once; a second call throws whatever its state.
        if (mStatus != Status.PENDING) {
            switch (mStatus) {
                case RUNNING:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task is already running.");
                case FINISHED:
                    throw new IllegalStateException("Cannot execute task:"
                            + " the task has already been executed "
                            + "(a task can be executed only once)");
            }
        }

        mStatus = Status.RUNNING;
        // Runs on the calling thread before any work is queued.
        onPreExecute();

        // Params are stored before submission; handing the task to an executor makes them visible
        // to the worker thread.
        mWorker.mParams = paramss;
        // A delay of zero or less, or a null unit, submits at once to the given executor. A
        // delayed task goes through the scheduler and always ends in sIotThreadPool.
        if (delay > 0 && unit != null) {
        	execute(mFuture, delay, unit);
        } else {
        	 executor.execute(mFuture);
        }

        return this;
    }

    /**
     * This method can be invoked from {@link #doInBackground(Object[])} to
     * publish updates on the UI thread while the background computation is
     * still running. Each call to this method will trigger the execution of
     * {@link #onProgressUpdate} on the UI thread.
     *
     * {@link #onProgressUpdate} will not be called if the task has been
     * canceled.
     *
     * @param values The progress values to update the UI with.
     *
     * @see #onProgressUpdate
     * @see #doInBackground
     */
    protected final void publishProgress(Progress... values) {
        // Progress is dropped once cancelled; messages queued earlier are still delivered.
        if (!isCancelled()) {
            getHandler().obtainMessage(MESSAGE_POST_PROGRESS,
                    new TaskPayload<Progress>(this, values)).sendToTarget();
        }
    }

    private void finish(Result result) {
        if (isCancelled()) {
            onCancelled(result);
        } else {
            onPostExecute(result);
        }
        // Set on the main thread after the callback, so a task can never be executed again.
        mStatus = Status.FINISHED;
    }

    private Result postResult(Result result) {
        @SuppressWarnings("unchecked")
        Message message = getHandler().obtainMessage(MESSAGE_POST_RESULT,
                new TaskPayload<Result>(this, result));
        message.sendToTarget();
        // The same value is returned so mFuture.get() sees what onPostExecute received.
        return result;
    }

    private void postResultIfNotInvoked(Result result) {
        final boolean wasTaskInvoked = mTaskInvoked.get();
        if (!wasTaskInvoked) {
            postResult(result);
        }
    }

    private static abstract class WorkerTask<Params, Result> implements Callable<Result> {
        Params[] mParams;
    }

    private static class TaskPayload<Data> {
        final uSDKAsyncTask task;
        final Data[] data;

        TaskPayload(uSDKAsyncTask task, Data... data) {
            this.task = task;
            this.data = data;
        }
    }

    /**
     * Created lazily under the class lock so only one handler exists. Its main looper makes every
     * callback run on the UI thread, whichever thread posts.
     */
    private static Handler getHandler() {
        synchronized (uSDKAsyncTask.class) {
            if (sHandler == null) {
                sHandler = new ResultHandler();
            }
            return sHandler;
        }
    }

    protected static String getLastStack(){
        return uSDKLogger.getLastStack(uSDKAsyncTask.class.getSimpleName(), 6);
    }

    private static String simplePoolStatus(String poolStatus) {
		if (TextUtils.isEmpty(poolStatus)) {
			return "";
		}

		// Keeps the text from "@" on. For example,
		// "java.util.concurrent.ScheduledThreadPoolExecutor@1a2b[Running, pool size = 2, ...]"
		// becomes "@1a2b[Running, pool size = 2, ...]".
		if (poolStatus.contains("@")) {
			try {
				return poolStatus.substring(poolStatus.indexOf("@"));
			} catch (StringIndexOutOfBoundsException e) {
				e.printStackTrace();
			}
		}

		return poolStatus;
	}

    @SuppressWarnings("unchecked")
    private static class ResultHandler extends Handler {
        public ResultHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({ "rawtypes", "unchecked" })
        @Override
        public void handleMessage(Message msg) {
            TaskPayload result = (TaskPayload) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    // There is only one result
                    result.task.finish(result.data[0]);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate(result.data);
                    break;
            }
        }
    }
}
