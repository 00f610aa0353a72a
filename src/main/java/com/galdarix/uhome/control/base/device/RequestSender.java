package com.galdarix.uhome.control.base.device;

import com.galdarix.uhome.control.base.api.DeviceBindInfoListener;
import com.galdarix.uhome.trace.api.TraceNode;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.ProtocolType;

/**
 * Description:设备云端请求发送接口
 */

public interface RequestSender {
	/**
	 * 发送请求（非跟踪请求接口）
	 * @param token         Jwt Token
	 * @param userId       用户ID
	 * @param deviceId     设备ID
	 * @param requestType       Get/Post/Put/Delete
	 * @param path              URI(绝对路径,"/"开头)
	 * @param timeout           超时时间
	 * @param body              参数BODY
	 * @param proxyDeviceId         引用设备ID
	 * @param agencyProtocolType    代理协议类型
	 * @param iSimpleCallback       回调
	 */
	void sendSimpleRequest(String token, String userId, String deviceId,
									int requestType, String path, int timeout, String body, String proxyDeviceId,
									ProtocolType agencyProtocolType, ISimpleCallback iSimpleCallback);

	/**
	 * 跟踪请求接口
	 * @param token             JwtToken
	 * @param deviceId          设备ID
	 * @param requestType       请求类型: Get/Delete/Post/Put
	 * @param path              URI(绝对路径,"/"开头)
	 * @param agencyDeviceId      引用设备ID
	 * @param protocolType        代理协议类型
	 * @param trace             Trace
	 * @param meshListener      结果回调
	 */
	void sendTracedRequest(String token, String deviceId, int requestType,
								   String path, String agencyDeviceId, ProtocolType protocolType, boolean autoMethod,
								   TraceNode trace, DeviceBindInfoListener meshListener);
}
