/*
 * Turns device status flags, mode codes and type codes into labels and colored HTML text. The
 * status string is parsed into an int in which bit 0 means running, bit 1 fault and bit 2 warning.
 * Each query method reads one bit through getIndex, and the label methods test fault, then
 * warning, then running, so the most serious state wins.
 */
package com.zalbelix.biz.cp.waterplane.net.entity;

import android.text.Html;
import android.text.TextUtils;

import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;

/**
 * 屏蔽flags的解析操作。
 * 状态，预警，故障三个状态，连续的三位，值都是0或1，以此来表达机组的某种状态。
 * 此工具类负责解析flags，调用方从其中获取其想要的值即可。
 */
public class DeviceUtils {

	/**
	 * 根据flags顺序获取值（0/1）
	 * @param flags 0b000 三个数字代表三个有意义的状态
	 * @param index 哪个状态的意义，如run，fault，warning
	 */
	static int getIndex(int flags, int index) {
		// Masks one bit and shifts it down so the result is 0 or 1; for flags 6 (110) and index 1,
		// (6 & 2) >> 1 = 1.
		return (flags & (0x1 << index)) >> index;
	}
	static int getIndex(String flagsStr, int index) {
		int flags = ParseUtils.parseInt(flagsStr);
		return getIndex(flags, index);
	}

	/**
	 * 设置运行状态
	 */
	public static int setRunningOn(String flagsStr, boolean isRun) {
		int flags = ParseUtils.parseInt(flagsStr);
		if (isRun) {
			return flags | 0x1;
		} else {
			// Clearing run keeps only the fault and warning bits and drops every bit above bit 2,
			// so "7" becomes 6.
			int faultWarning = flags & 6;
			return faultWarning;
		}
	}

	/**
	 * 运行状态，为1表示 运行
	 * @param flagsStr 全部的状态，值是二进制的0，1
	 * @return 解析出是否处于运行状态
	 */
	public static boolean isRunning(String flagsStr) {
		int status = getIndex(flagsStr, 0);
		return 1 == status;
	}

	/** 故障状态，为1表示：故障 */
	public static boolean hasFault(String flagsStr) {
		int status = getIndex(flagsStr, 1);
		return 1 == status;
	}

	/** 预警状态，为1表示：预警 */
	public static boolean hasWarning(String flagsStr) {
		int status = getIndex(flagsStr, 2);
		return 1 == status;
	}


	public static String getNameByStatus(String status) {
		//先判断机组的某个工作状态
		String st = "机组停机";
		// Fault ranks above warning and warning above running, so flags 5 (running and warning)
		// give the warning label.
		if (hasFault(status)) {
			st = "机组故障";
		} else if (hasWarning(status)) {
			st = "机组预警";
		} else if (isRunning(status)){
			st = "机组运行";
		}
		return st;
	}

	public static CharSequence getColoredTextByStatus(String format,
													  String status) {
		// An empty or null status counts as all bits clear, which gives the grey shut-down text.
		if (TextUtils.isEmpty(status)) {
			status = "0";
		}

		getNameByStatus(status);

		String warn = "";
		String warnColor = "";
		//先判断机组的某个工作状态
		if (hasFault(status)) {
			warn="故障";warnColor="#ff0000";
		} else if (hasWarning(status)) {
			warn="预警";warnColor = "#ffd400";
		} else if (isRunning(status)){
			warn="运行";warnColor="#0247d3";
		}else {
			warn="关机";warnColor="#757575";
		}
		// The format needs one %s slot; the bold, colored label fills it and the result is parsed
		// as HTML.
		return Html.fromHtml("" + String.format(format, "<font color=\"" + warnColor + "\" ><b>"+warn+"</b></font>"));
	}


	public static String getNameByMode(String mode) {
		String showMode = "状态离线";
		if (TextUtils.isEmpty(mode)) {
			return showMode;
		}
		switch (mode) {
			case "0":
				showMode = "制冷";
				break;
			case "1":
				showMode = "制热";
				break;
		}
		return showMode;
	}

	public static CharSequence getColoredTextByMode(String format,
													  String mode) {
		if (TextUtils.isEmpty(mode)) {
			// Putting "null" in place of empty input stops the switch from throwing on null; an
			// unknown mode leaves the color empty and shows the offline label.
			mode = "null";
		}
		String warnColor = "";
		String showMode = "状态离线";
		switch (mode) {
			case "0":
				warnColor = "#4cc2ff";
				showMode = "制冷";
				break;
			case "1":
				warnColor = "#ffd400";
				showMode = "制热";
				break;
		}

		return Html.fromHtml("" + String.format(format, "<font color=\"" + warnColor + "\" ><b>" + showMode +
				"</b></font>"));
	}

	public static CharSequence getColoredTextByTemp(String format,
													String mode, String temp) {
		if (TextUtils.isEmpty(mode)) {
			mode = "null";
		}
		if (TextUtils.isEmpty(temp)) {
			// An empty temp is shown as the literal text null.
			temp = "null";
		}
		String warnColor = "";

		switch (mode) {
			case "0":
				warnColor = "#4cc2ff";
				break;
			case "1":
				warnColor = "#ffd400";
				break;
		}
		return Html.fromHtml("" + String.format(format, "<font color=\"" + warnColor + "\" ><b>" + temp +
				"</b></font>"));
	}

	public static String getDeviceType(String mode) {
		if (TextUtils.isEmpty(mode)) {
			// A null code would make the switch throw, so it is replaced with "", which falls to
			// the default label.
			mode = "";
		}
		String showMode;
		switch (mode) {
			case "2":
				showMode = "水冷磁悬浮";
				break;
			case "3":
				showMode = "风冷磁悬浮";
				break;
			case "4":
				showMode = "多联机";
				break;
			case "5":
				showMode = "热泵磁悬浮";
				break;
			case "6":
				showMode = "满液式螺杆";
				break;
			default:
				showMode = "磁悬浮";
		}
		return showMode;
	}
}
