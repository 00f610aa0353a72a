package com.galdarix.library.sumhttp.plugin;

import com.galdarix.uhome.usdk.base.annotation.Keep;

/**
 * The code is an HTTP status or one of the Response CODE_ constants.
 */
@Keep
public interface OnErrorListener {

	/**
	 * 请求失败回调
	 *
	 * @param code 错误码
	 * @param message 错误详述
	 */
	@Keep
	void error(int code, String message);
}
