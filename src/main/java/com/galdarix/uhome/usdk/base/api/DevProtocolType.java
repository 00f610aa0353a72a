package com.galdarix.uhome.usdk.base.api;

/**
 * 与控制器通信的基本协议描述, 目前分为: <br/>
 * 标准设备协议(DEV_PROT_STD)<br/>
 * 笛卡尔设备协议(DEV_PROT_EPP)<br/>
 * 蓝牙设备协议(DEV_PROT_BT_EPP)<br/>
 *
 */
public enum DevProtocolType {
	
	DEV_PROT_STD,  //标准设备协议  
	DEV_PROT_EPP,  //笛卡尔设备协议
	DEV_PROT_BT_EPP; //蓝牙设备协议
	
	/**
	 * 根据下标获取枚举值, 越界时返回DEV_PROT_EPP
	 * @param ord 下标
	 * @return 枚举值
	 */
	public static DevProtocolType getInstance(int ord) {
		// Any index outside 0..2 returns DEV_PROT_EPP, not DEV_PROT_STD.
		try {
			return DevProtocolType.values()[ord];
		} catch (Exception e) {
			return DEV_PROT_EPP;	
		}
	}
	
	/**
	 * A null or unknown name also returns DEV_PROT_EPP.
	 */
	public static DevProtocolType getInstance(String desc) {
		try {
			return DevProtocolType.valueOf(desc);
		} catch (Exception e) {
			return DEV_PROT_EPP;	
		}
	}
	
}
