/*
 * Callback that receives the parsed result when a request succeeds.
 */
package com.galdarix.library.sumhttp.plugin;

import com.galdarix.uhome.usdk.base.annotation.Keep;

@Keep
public interface OnCompletedListener<N> {

	/**
	 * 请求成功回调
	 */
	@Keep
	void completed(N param);
}
