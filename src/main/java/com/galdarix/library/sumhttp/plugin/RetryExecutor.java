/*
 * Runs a RetryTask thread and waits at most a timeout for it before stopping it. execute does this
 * on a uSDKAsyncTask worker so the caller does not block; executeBlock does it on the calling
 * thread.
 */
package com.galdarix.library.sumhttp.plugin;

import com.galdarix.library.common.thread.uSDKAsyncTask;

/**
 * 并发同步的执行器，默认超时15s
 */
public class RetryExecutor implements Runnable {

	private static final long DEFAULT_TIMEOUT = 15000L;

	private final RetryTask mTask;
	private final long timeout;

	private RetryExecutor(RetryTask task, long timeout) {
		this.mTask = task;
		this.timeout = timeout;
	}

	/**
	 * 异步执行
	 */
	public static void execute(RetryTask task) {
		execute(task, DEFAULT_TIMEOUT);
	}

	/**
	 * 异步执行
	 */
	public static void execute(RetryTask task, long timeout) {
		uSDKAsyncTask.execute(new RetryExecutor(task, timeout));
	}

	/**
	 * 阻塞执行
	 */
	public static void executeBlock(RetryTask task, long timeout) {
		task.start();
		try {
			task.join(timeout);
		} catch (final InterruptedException e) {
			e.printStackTrace();
		}
		// Whether the task finished or the join timed out, clearing the flag and interrupting ends
		// any pending sleep or retry loop, after which RetryTask reports CODE_TIMEOUT.
		task.setRunning(false);
		task.interrupt();
	}

	@Override
	public void run() {
		executeBlock(mTask, this.timeout);
	}
}
