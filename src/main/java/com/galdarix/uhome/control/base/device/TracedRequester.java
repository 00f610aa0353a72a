/*
 * Declares a network quality query for a device that takes a timeout and a Trace and reports its
 * result through an ICallback.
 */
package com.galdarix.uhome.control.base.device;

import com.galdarix.uhome.control.base.api.NetworkQualityInfo;
import com.galdarix.uhome.trace.api.Trace;
import com.galdarix.uhome.usdk.base.api.ICallback;

public interface TracedRequester {

	/**
	 * 带调用链查询
	 */
	void queryWithTrace(String deviceId,int timeout, Trace trace,ICallback<NetworkQualityInfo> callback);
}
