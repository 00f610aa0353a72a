package com.zalbelix.biz.cp.cloudservermodel.view_interface;

import com.zalbelix.biz.cp.cloudservermodel.net.entity.DeviceVersionResultBean;

public interface DeviceVersionView extends IBasePageView
{
    void getDeviceListSuccess(DeviceVersionResultBean result);

    void getDeviceListFail(String errCode,String errMsg);

	/**
	 * 批量设备获取所有系统信息列表
	 * @param allListInfos
	 */
	void getAllDeviceListSuccess(DeviceVersionResultBean allListInfos, boolean needSearch, String text);

	/**
	 * Failure still carries needSearch, so the view knows whether a search asked for the list.
	 */
	void getAllDeviceListFail(String errCode, String errMsg, boolean needSearch);
}
