/*
 * Wraps an HTTP client from NetworkManager, built with a timeout in milliseconds, and runs
 * requests either asynchronously or synchronously. The async path parses the okhttp response
 * through a plugin Response and posts completed or error to the manager's handler. The sync paths
 * only write the outcome into the Response passed in, leaving the caller to read getCode. Each get
 * call builds a new proxy and a new client.
 */
package com.galdarix.library.sumhttp.plugin;

import com.galdarix.library.common.logger.uSDKLogger;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import com.galdarix.library.okhttp.api.NetworkManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class NetworkProxy {

	/**
	 * 默认超时时间：10s
	 */
	private static final long DEFAULT_TIMEOUT = 10000L;

	private final NetworkManager mManager;

	public NetworkProxy(long timeout) {
		// The timeout is read as milliseconds, so DEFAULT_TIMEOUT of 10000 gives 10 seconds.
		mManager = NetworkManager.getNewClient(timeout, TimeUnit.MILLISECONDS);
	}

	public static NetworkProxy get() {
		return new NetworkProxy(DEFAULT_TIMEOUT);
	}

	public static NetworkProxy get(long timeout) {
		return new NetworkProxy(timeout);
	}

	/**
	 * 异步请求
	 */
	public <T> void enqueue(Request req, final Response<T> parser, final OnCompletedListener<T> onCompletedListener, final OnErrorListener onErrorListener) {
		mManager.getClient().newCall(req).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Every transport failure is reported as CODE_TIMEOUT, whatever kind of
				// IOException occurred.
				setError(onErrorListener, Response.CODE_TIMEOUT, e.getMessage());
			}

			@Override
			public void onResponse(Call call, okhttp3.Response response) {
				// parseResponse sets the HTTP status as the code, or CODE_ERROR when a 200 body
				// fails to parse, so a 404 reaches onErrorListener as 404 with the HTTP message.
				final T data = parser.parseResponse(response);
				final int code = parser.getCode();
				if (code == Response.CODE_OK) { // 返回正常
					setSuccess(onCompletedListener, data);
					return;
				}
				// 返回异常
				setError(onErrorListener, code, parser.getMessage());
			}
		});
	}

	/**
	 * 同步执行已有的call
	 */
	public <T> void execute(Call call, Response<T> resp) {
		try {
			okhttp3.Response response = call.execute();
			uSDKLogger.d(response.toString());
			resp.parseResponse(response);
		} catch (final IOException e) {
			uSDKLogger.d("http response with:" + e.getMessage());
			// CODE_ERROR_LOOP is neither CODE_OK nor CODE_ERROR, so RetryTask treats this I/O
			// failure as retryable.
			resp.setError(Response.CODE_ERROR_LOOP, e.getMessage());
		}
	}

	/**
	 * 同步请求
	 */
	public <T> void execute(Request req, Response<T> resp) {
		try {
			uSDKLogger.d(req.toString());
			okhttp3.Response response = mManager.getClient().newCall(req).execute();
			uSDKLogger.d(response.toString());
			resp.parseResponse(response);
		} catch (final IOException e) {
			uSDKLogger.d("http response with:" + e.getMessage());
			resp.setError(Response.CODE_ERROR_LOOP, e.getMessage());
		}
	}

	/**
	 * 直接获得请求call对象
	 */
	public Call newCall(Request req) {
		return mManager.getClient().newCall(req);
	}

	public void setError(final OnErrorListener onErrorListener, final int errCode, final String msg) {
		if (onErrorListener != null) {
			// Listeners run on the manager's handler rather than the okhttp callback thread; a
			// null listener silently drops the result.
			mManager.getHandler().post(() -> onErrorListener.error(errCode, msg));
		}
	}

	public <T> void setSuccess(final OnCompletedListener<T> onCompletedListener, final T data) {
		if (onCompletedListener != null) {
			mManager.getHandler().post(() -> onCompletedListener.completed(data));
		}
	}
}
