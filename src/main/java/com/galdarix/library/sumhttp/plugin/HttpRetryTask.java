/*
 * A RetryTask whose every attempt runs one synchronous HTTP request through a new NetworkProxy
 * built with this task's timeout, writing into the same Response object each time. RetryTask.run
 * then reads that object's code to choose success, final failure or another attempt.
 */
package com.galdarix.library.sumhttp.plugin;

import okhttp3.Request;

/**
 * 可以进行超时设定及获取返回response的重试任务
 */
public class HttpRetryTask extends RetryTask {

	/**
	 * 默认超时时间：10s
	 */
	private static final long DEFAULT_TIMEOUT = 10000L;

	/**
	 * 超时时间，默认10s
	 */
	private final long mTimeout;

	/**
	 * 请求与返回
	 */
	private final Request mReq;
	private final Response mResp;


	public HttpRetryTask(Request req, Response response, OnCompletedListener comp, OnErrorListener error) {
		this(req, response, comp, error, DEFAULT_TIMEOUT);
	}

	public HttpRetryTask(Request req, Response response, OnCompletedListener comp, OnErrorListener error, long timeout) {
		super(comp, error);
		this.mReq = req;
		this.mResp = response;
		this.mTimeout = timeout;
	}

	public HttpRetryTask(Request req, Response response, OnCompletedListener comp, OnErrorListener error, long timeout, long delay) {
		super(comp, error, delay);
		this.mReq = req;
		this.mResp = response;
		this.mTimeout = timeout;
	}

	@Override
	protected Response doWorking() {
		// NetworkProxy.get creates a fresh proxy and client per attempt; execute writes code,
		// message and data into mResp, or CODE_ERROR_LOOP on an IOException, so each attempt
		// overwrites the previous attempt's code and message.
		NetworkProxy.get(mTimeout).execute(mReq, mResp);
		return mResp;
	}

	/**
	 * 获取返回值
	 */
	public Response getResponse() {
		return this.mResp;
	}
}
