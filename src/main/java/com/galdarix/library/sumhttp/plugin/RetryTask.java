/*
 * Thread that repeats doWorking until the returned Response signals success or final failure,
 * sleeping delay milliseconds between attempts, and posts the result to listeners on the main
 * looper. Code 200 gives completed with getData, CODE_ERROR gives error, and any other code leads
 * to another attempt. A null response, a cleared running flag or an interrupt ends the task with
 * CODE_TIMEOUT. mIsRunning is changed from other threads through setRunning, as RetryExecutor
 * does.
 */
package com.galdarix.library.sumhttp.plugin;

import android.os.Handler;
import android.os.Looper;

import com.galdarix.library.common.logger.uSDKLogger;

/**
 * 重试任务
 */
public abstract class RetryTask extends Thread {

	/**
	 * 默认重试延时时间：1s
	 */
	private static final long DEFAULT_RETRY_DELAY = 1000L;
	/**
	 * 外部监听
	 */
	protected final OnCompletedListener mCompleted;
	protected final OnErrorListener mError;
	/**
	 * Static, so every task shares one handler bound to the main looper.
	 */
	private static final Handler mHandler = new Handler(Looper.getMainLooper());

	private long delay;
	private boolean mIsRunning;

	public RetryTask(OnCompletedListener completedListener, OnErrorListener errorListener) {
		this(completedListener, errorListener, DEFAULT_RETRY_DELAY);
	}

	public RetryTask(OnCompletedListener completedListener, OnErrorListener errorListener, long delay) {
		super();
		mCompleted = completedListener;
		mError = errorListener;
		this.delay = delay;
		mIsRunning = true;
	}

	/**
	 * 具体任务实现
	 */
	protected abstract Response doWorking();

	@Override
	public void run() {
		try {
			while (!isInterrupted() && mIsRunning) {
				Response resp = null;
				try {
					// An exception from doWorking is logged and leaves resp null, which ends the
					// task as a timeout rather than retrying.
					resp = doWorking();
				} catch (Throwable e) {
					uSDKLogger.d("on doWorking error!");
					e.printStackTrace();
				}
				// Checking mIsRunning after doWorking drops a result that arrives after
				// RetryExecutor has stopped the task, reporting a timeout instead.
				if (resp == null || !mIsRunning) { // 异常情况通知结束
					uSDKLogger.d("resp is null!");
					setError(Response.CODE_TIMEOUT, "连接超时！");
					return;
				}
				// 任务执行完毕
				final int code = resp.getCode();
				final String message = resp.getMessage();
				// 任务执行返回异常，不用重试
				if (Response.CODE_ERROR == code) {
					uSDKLogger.d("正常失败，直接结束  message:" + message);
					setError(code, message);
					return;
				}
				// 任务执行返回正常
				if (Response.CODE_OK == code) {
					uSDKLogger.d("成功，直接结束");
					setCompleted(resp.getData());
					return;
				}
				/**
				 * 重试
				 */
				if (mIsRunning) {
					uSDKLogger.d("请求异常  %d %s  %d秒后重试", code, message, delay / 1000);
					Thread.sleep(delay);
				}
			}
		} catch (final InterruptedException ignored) {}
		// Reached when the loop condition fails or the sleep is interrupted; the returns above
		// skip this report.
		uSDKLogger.d("连接超时");
		setError(Response.CODE_TIMEOUT, "连接超时！");
	}

	/**
	 * 设置成功，运行在主线程
	 */
	protected void setCompleted(Object data) {
		if (mCompleted == null) {
			return;
		}
		mHandler.post(() -> RetryTask.this.mCompleted.completed(data));
	}

	/**
	 * 设置异常，运行在主线程
	 */
	protected void setError(final int code, final String msg) {
		if (mError == null) {
			return;
		}
		mHandler.post(() -> RetryTask.this.mError.error(code, msg));
	}

	/**
	 * 设置运行状态
	 */
	public void setRunning(boolean running) {
		mIsRunning = running;
	}
}
