package com.galdarix.uhome.usdk.base.api;

/**
 * APP与设备通信的基本协议描述, 目前分为: <br/>
 * 标准设备协议(APP_PROT_STD)<br/>
 * 六ID协议(APP_PROT_SIXID)<br/>
 *
 */
public enum AppProtocolType {
	
	APP_PROT_STD, 				//标准设备协议  
	APP_PROT_SIXID; 			//六ID协议 
	
	/**
	 * 根据下标获取枚举值, 越界时返回APP_PROT_SIXID
	 * @param ord 下标
	 * @return 枚举值
	 */
	public static AppProtocolType getInstance(int ord) {
		// Any index outside 0..1, including a negative one, returns APP_PROT_SIXID instead of
		// throwing.
		try {
			return AppProtocolType.values()[ord];
		} catch (Exception e) {
			return APP_PROT_SIXID;	
		}
	}
	
	/**
	 * A null or unknown name also falls back to APP_PROT_SIXID.
	 */
	public static AppProtocolType getInstance(String desc) {
		try {
			return AppProtocolType.valueOf(desc);
		} catch (Exception e) {
			return APP_PROT_SIXID;	
		}
	}
	
}
