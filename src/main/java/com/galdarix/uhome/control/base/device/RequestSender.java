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
	 * 设置设备网关
	 * @param devId        设备ID
	 * @param uplusId      uplusId
	 * @param ip           设备IP
	 * @param port         设备端口
	 * @param gateway      网关
	 * @param gWPort       网关端口
	 * @param token        token
	 * @param security     安全版本
	 * @param protocol     协议类型
	 * @param callback     回调
	 */
	void setDeviceGateway(String devId, String uplusId, String ip,
									int port, String gateway, int gWPort, String token, String security,
									ProtocolType protocol, ISimpleCallback callback);

	/**
	 * 获取设备绑定信息
	 * @param devId             设备ID
	 * @param ip                设备IP
	 * @param port              设备端口
	 * @param token             token
	 * @param security          安全版本
	 * @param protocol          协议类型
	 * @param parentNode        Trace
	 * @param bindInfoListener  结果回调
	 */
	void requestDeviceBindInfo(String devId, String ip, int port,
								   String token, String security, ProtocolType protocol, boolean isTraced,
								   TraceNode parentNode, DeviceBindInfoListener bindInfoListener);
}
