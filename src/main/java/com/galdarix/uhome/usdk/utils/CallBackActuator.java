/*
 * Wraps an ICallback so its success or failure runs on the UI poster's thread, and only the first
 * result posted reaches it.
 */
package com.galdarix.uhome.usdk.utils;

import com.galdarix.library.common.thread.UIPoster;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;

/**
 *  回调线程调度器
 */
public class CallBackActuator<R> implements ICallback<R> {
	
	protected ICallback<R> callback;

	/**
	 * 指定dispatcher 所作用的回调
	 * @param callback
	 */
	public CallBackActuator(ICallback<R> callback) {
		this.callback = callback;
	}
	
	@Override
	public void onSuccess(R t) {
		doSuccess(t);
	}

	@Override
	public void onFailure(uSDKError e) {
		doFail(e);
	}

	/** 将控制权转交回调线程
	 * @param t
	 * */
	private void doSuccess(final R t) {

		// Clearing the callback after use makes later onSuccess or onFailure calls no-ops, and a
		// callback that was null from construction drops every result.
		UIPoster.getInstance().post(()->{
            if(null == callback) return;
            callback.onSuccess(t);
            callback = null;
        });
	}

	private void doFail(final uSDKError e) {

		UIPoster.getInstance().post(()-> {
            if(null == callback) return;
            callback.onFailure(e);
            callback = null;
        });
	}
}
