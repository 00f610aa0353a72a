package com.galdarix.library.common.logger;

import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.galdarix.library.common.util.BeanUtil;
import com.galdarix.library.common.util.BuildConfigUtil;
import com.galdarix.library.common.util.StringUtil;

import java.util.regex.Pattern;

/**
 * 日志打印
 *
 */
public class uSDKLogger {
	/**
	 * Levels are single bits in rising order and are compared numerically: a message is written
	 * when its level is at or above sLevel, so setting NONE silences every public method.
	 */
	public static final int DEBUG = 1<<0;
	public static final int INFO = 1<<1;
	public static final int WARNING = 1<<2;
	public static final int ERROR = 1<<3;
	public static final int NONE = 1<<4;

	private static final String TAG_MAIN = "uSDK";
	private static final String DEFAULT_SUB_MODULE = "##";

	/**
	 * 关键字正则
	 */
	private static final String PLACEHOLDER_REGEX = "^.*%[acdefsixop].*$";
	private static final Pattern HOLDER_PATTERN = Pattern.compile(PLACEHOLDER_REGEX);

	/**
	 * 各个级别的名字
	 */
	private static final SparseArray<String> LEVEL_NAME = new SparseArray<>(5);

	static {
		LEVEL_NAME.put(DEBUG, "D");
		LEVEL_NAME.put(INFO, "I");
		LEVEL_NAME.put(WARNING, "W");
		LEVEL_NAME.put(ERROR, "E");
		LEVEL_NAME.put(NONE, "N");
	}

	/**
	 * 日志级别
	 */
	private static int sLevel;

	/**
	 * SDK版本
	 */
	private static String sVersion;

	/**
	 * SDK 适配的型号
	 */
	private static String sModel;

	/**
	 * 私有化构造器
	 */
	private uSDKLogger() {
	}

	/**
	 * 判断是否包含格式化占位符
	 *
	 * @param text 需要判断的参数
	 * @return true 包含，false 不包含
	 */
	private static boolean containsCommonPattern(String text) {
		// Null or empty gives false. Only the listed conversions count; any of them in a module
		// name makes log() treat that name as a format.
		if (TextUtils.isEmpty(text)) {
			return false;
		}

		if (text.contains("%d")) {
			return true;
		}

		if (text.contains("%s")) {
			return true;
		}

		if (text.contains("%i")) {
			return true;
		}

		if (text.contains("%e")) {
			return true;
		}

		if (text.contains("%f")) {
			return true;
		}

		if (text.contains("%x")) {
			return true;
		}

		if (text.contains("%o")) {
			return true;
		}

		if (text.contains("%p")) {
			return true;
		}

		return false;
	}

	/**
	 * 纠正数组
	 *
	 * @param subModule 子模块
	 * @param msg       消息
	 * @param args      数组
	 * @return 修正后的数组 ；[子模块名 ， 信息 ， 变量参数（可选）]
	 */
	private static Object[] convert2variableArgs(String subModule, String msg, Object[] args) {
		// Builds [subModule, msg, args...]. DEFAULT_SUB_MODULE means subModule is left out.
		// Example: subModule "a", msg "m" and two args give length 4; "##" with no args gives
		// length 1.
		boolean isDefaultSubModule = DEFAULT_SUB_MODULE.equals(subModule);
		int length = 1 + (isDefaultSubModule ? 0 : 1);
		length += (args != null) ? args.length : 0;

		Object[] newObjects = new Object[length];

		int position = 0;

		if (!DEFAULT_SUB_MODULE.equals(subModule)) {
			newObjects[position] = subModule;
			position++;
		}

		newObjects[position] = msg;

		position++;

        /* if msg format is %s */
		if (args != null && args.length > 0) {
			System.arraycopy(args, 0, newObjects, position, args.length);
		}

		return newObjects;
	}

	/**
	 * 处理异常
	 *
	 * @param args 处理异常的数组
	 */
	private static void convertException(Object[] args) {
		// Throwables are replaced in place by their string form, so a "%s" prints the converted
		// text. Header slots are scanned too.
		for (int index = args.length - 1; index >= 0; index--) {
			Object object = args[index];

			if (object instanceof Throwable) {
				args[index] = BeanUtil.exception2String((Throwable) object);
			}
		}
	}

	/**
	 * Debug日志
	 *
	 * @param module    模块名
	 * @param subModule 子模块名
	 * @param msg       日志消息
	 * @param args      可变参数
	 */
	public static void d(String module, String subModule, String msg, Object... args) {
		uSDKLogger.log(DEBUG, module, subModule, msg, args);
	}

	/**
	 * Debug日志
	 *
	 * @param msg  日志消息
	 * @param args 可变参数
	 */
	public static void d(String msg, Object... args) {
		uSDKLogger.log(DEBUG, "", "", msg, args);
	}

	/**
	 * 错误日志
	 *
	 * @param module    模块名
	 * @param subModule 子模块名
	 * @param msg       日志消息
	 * @param args      可变参数
	 */
	public static void e(String module, String subModule, String msg, Object... args) {
		uSDKLogger.log(ERROR, module, subModule, msg, args);
	}

	/**
	 * 错误日志
	 *
	 * @param msg      日志消息
	 * @param exObject 异常
	 */
	public static void e(String msg, Throwable exObject) {
		// The appended " %s" makes the throwable the single format argument. msg must not be null
		// because concat is called on it.
		uSDKLogger.log(ERROR, "", "", msg.concat(" %s"), exObject);
	}

	/**
	 * 错误日志
	 *
	 * @param msg  日志消息
	 * @param args 可变参数
	 */
	public static void e(String msg, Object... args) {
		uSDKLogger.log(ERROR, "", "", msg, args);
	}

	/**
	 * 错误日志
	 *
	 * @param throwable 异常
	 */
	public static void e(Throwable throwable) {
		// This goes straight to Log.e, so it carries no thread, model, version or caller prefix.
		if (sLevel <= ERROR) {
			Log.e(TAG_MAIN, "", throwable);
		}
	}

	/**
	 * 纠正传出的数组不正确的问题
	 *
	 * @param format    初始化的字符串
	 * @param args      需要检查的数组
	 * @param originArg 原始的数组
	 * @return 纠正后的字符串
	 */
	private static String fixIllegalFormatter(String format, Object[] args, Object[] originArg) {
		int orignalCount;
		if (originArg == null || originArg.length <= 0) {
			orignalCount = 0;
		} else {
			orignalCount = originArg.length;
		}

		// args holds the header values followed by the caller's args. Only the leading part,
		// without the caller's args, is applied to the header format.
		Object[] useArgs = new Object[args.length - orignalCount];

		System.arraycopy(args, 0, useArgs, 0, useArgs.length);

		// The split uses the last '[', which is the message bracket only while the message itself
		// contains no '['. The raw message is printed without formatting, and the caller's args
		// are listed as " $0 = ...".
		int pos = format.lastIndexOf('[');

		String realFormat = format.substring(0, pos);

		String newFormat = String.format(realFormat, useArgs);

		String rawFormat = format.substring(pos + 1, format.length() - 1);

		StringBuilder builder = new StringBuilder(rawFormat);

		builder.append(" -- origin args is");

		int index = 0;
		while (originArg != null && index < originArg.length) {

			builder.append(" $");
			builder.append(index);
			builder.append(" = ");
			builder.append(originArg[index]);

			index++;
		}

		newFormat += builder.toString();

		return newFormat;
	}

	/**
	 * 获取当前栈的信息
	 *
	 * @param stackNumber 获取的深度
	 * @return 栈信息
	 */
	public static String getLastStack(final int stackNumber) {
		return getLastStack(null, stackNumber);
	}

	/**
	 * 获取当前栈的信息
	 *
	 * @param invokeFileName 制定的调用文件名
	 * @param stackNumber    获取的深度
	 * @return 栈信息
	 */
	public static String getLastStack(final String invokeFileName, final int stackNumber) {
		if (stackNumber <= 0) {
			return "getLastStack with no fileName or step";
		}

		// Stack text is built only at DEBUG level. Any higher level gets this fixed string.
		if (DEBUG < sLevel) {
			return "getLastStack in release";
		}

		StackTraceElement[] ste;

		ste = new Throwable().getStackTrace();

		if (ste == null || ste.length < 2) {
			return "";
		}

		StringBuilder result;

		int startIndex = 0;

		if (StringUtil.isNotBlank(invokeFileName)) {
			// The walk starts at the first frame whose file name does not contain invokeFileName.
			// A frame with no file name ends the call with "". If every frame matches, startIndex
			// stays 0.
			for (int index = 1; index < ste.length; index++) {
				if (ste[index].getFileName() == null) {
					return "";
				}

				if (ste[index].getFileName().contains(invokeFileName)) {
					continue;
				}

				startIndex = index;

				break;
			}

		} else {
			// Offset 2 skips this method and the frame directly above it. Through the one-argument
			// overload, this lands on that overload's caller.
			startIndex = 2;
		}

		result = new StringBuilder();

		for (int index = startIndex; index < (startIndex + stackNumber) && index < ste.length; index++) {
			String fileName = ste[index].getFileName();

			if (fileName != null && fileName.length() > 2) {
				// Example: "Foo.java" becomes "F-oo.java", giving entries like
				// "[F-oo.java-run-42]".
				fileName = String.format("%s-%s", fileName.substring(0, 1), fileName.substring(1));
			}

			// caller info format is [FILE-METHOD-LINE]
			result.append(String.format("[%s-%s-%s]", fileName, ste[index].getMethodName(),
					ste[index].getLineNumber()));
		}

		return result.toString();
	}

    /**
     * 获取当前日志的信息等级
     *
     * @return 日志的信息等级
     */
    public static int getLogLevel() {
        return sLevel;
    }

	/**
	 * 普通log
	 *
	 * @param module    模块名
	 * @param subModule 子模块名
	 * @param msg       日志消息
	 * @param args      可变参数
	 */
	public static void i(String module, String subModule, String msg, Object... args) {
		uSDKLogger.log(INFO, module, subModule, msg, args);
	}

	/**
	 * 普通log
	 *
	 * @param msg  日志消息
	 * @param args 可变参数
	 */
	public static void i(String msg, Object... args) {
		uSDKLogger.log(INFO, "", "", msg, args);
	}

	/**
	 * 初始化log参数
	 *
	 * @param model   model机型
	 * @param level   日志级别
	 * @param version 版本号
	 */
	public static void init(String model, int level, String version) {
		sModel = model;
		sLevel = level;
		sVersion = version;
	}

	/**
	 * log基础方法
	 *
	 * @param level     日志级别
	 * @param module    模块名
	 * @param subModule 子模块名
	 * @param msg       日志信息
	 * @param args      可变参数
	 */
	private static void log(int level, String module, String subModule, String msg, Object... args) {
		// A module or subModule holding a placeholder is taken as the format, and the remaining
		// strings become its arguments. If both hold one, they are joined into one format and msg
		// plus args follow it.
		if (containsCommonPattern(module) && containsCommonPattern(subModule)) {
			Object[] newObjects = convert2variableArgs(DEFAULT_SUB_MODULE, msg, args);
			writeLog(level, "", "", module + subModule, newObjects);

			return;
		} else if (containsCommonPattern(module)) {
			Object[] newObjects = convert2variableArgs(subModule, msg, args);
			writeLog(level, "", "", module, newObjects);

			return;
		} else if (containsCommonPattern(subModule)) {
			Object[] newObjects = convert2variableArgs(DEFAULT_SUB_MODULE, msg, args);
			writeLog(level, module, "", subModule, newObjects);

			return;
		}
		writeLog(level, module, subModule, msg, args);
	}

	/**
	 * 获取栈信息
	 */
	private static StackTraceElement popularStackTraceElement() {
		StackTraceElement[] stackTraceElements;

		try {
			stackTraceElements = Thread.currentThread().getStackTrace();
		} catch (Exception e) {
			Log.v(TAG_MAIN, "getStackTrace e:" + e.getMessage());
			return null;
		}

		int startPosition = -1;

		for (int position = 0; position < stackTraceElements.length; position++) {
			StackTraceElement stackTraceElement = stackTraceElements[position];

			String className = stackTraceElement.getClassName();

			// Scanning does not stop at a match, so startPosition ends on the outermost uSDKLogger
			// frame. The next frame is the first caller outside this class.
			if (className.equals(uSDKLogger.class.getName())) {
				startPosition = position;
			}
		}

		if (startPosition == -1) {
			return null;
		}

		if (startPosition + 1 < stackTraceElements.length) {
			return stackTraceElements[startPosition + 1];
		}

		return null;
	}

	/**
	 * 设置Log级别
	 *
	 * @param level 级别
	 */
	public static void setLogLevel(int level) {
		sLevel = level;
	}

	/**
	 * 版本号
	 *
	 * @param version 版本号
	 */
	public static void setVersion(String version) {
		sVersion = version;
	}

	/**
	 * 警告日志
	 *
	 * @param module    模块名
	 * @param subModule 子模块名
	 * @param msg       日志消息
	 * @param args      可变参数
	 */
	public static void w(String module, String subModule, String msg, Object... args) {
		uSDKLogger.log(WARNING, module, subModule, msg, args);
	}

	/**
	 * 警告日志
	 *
	 * @param msg  日志消息
	 * @param args 可变参数
	 */
	public static void w(String msg, Object... args) {
		uSDKLogger.log(WARNING, "", "", msg, args);
	}

	/**
	 * 写log
	 *
	 * @param level     日志级别
	 * @param module    模块名
	 * @param subModule 子模块名
	 * @param message   消息
	 * @param args      可变参数组
	 */
	private static void writeLog(int level, String module, String subModule, String message, Object[] args) {
		if (sLevel > level) {
			/* if log level is biger than current , give up */
			return;
		}

		StackTraceElement stackTraceElement = popularStackTraceElement();
		if (stackTraceElement == null) {
			Log.v(TAG_MAIN, "StackTraceElement is null");
			return;
		}

		String model = null;
		String version = null;

		// Model and version come from BuildConfigUtil according to the calling class. A blank
		// result falls back to the values given to init or setVersion.
		if (BuildConfigUtil.isUSDKInvoke(stackTraceElement.getClassName())) {
			model = BuildConfigUtil.uSDKModel();
			version = BuildConfigUtil.uSDKVersion();
		} else if (BuildConfigUtil.isSDAInvoke(stackTraceElement.getClassName())) {
			model = BuildConfigUtil.smartDeviceModel();
			version = BuildConfigUtil.smartDeviceVersion();
		}

		if (StringUtil.isNullOrBlank(model)) {
			model = sModel;
		}

		if (StringUtil.isNullOrBlank(version)) {
			version = sVersion;
		}

		// Six header slots are filled (thread, model, version, level, file, line), so 8 leaves two
		// spare null slots, which String.format ignores. Example: module "net", no subModule, two
		// args give 8 + 2 + 1 = 11 slots, of which 9 are used.
		int arraySize = 8 + ((args != null && args.length > 0) ? args.length : 1);

		if (!TextUtils.isEmpty(module)) {
			arraySize++;
		}

		if (!TextUtils.isEmpty(subModule)) {
			arraySize++;
		}

		Object[] newArgs = new Object[arraySize];

		int resultIndex = 0;

		StringBuilder sb = new StringBuilder();

		sb.append("[%s][%s_%s][%s]");

		newArgs[resultIndex] = Thread.currentThread().getName();
		resultIndex++;

		newArgs[resultIndex] = model;
		resultIndex++;

		newArgs[resultIndex] = version;
		resultIndex++;

		newArgs[resultIndex] = LEVEL_NAME.get(level);
		resultIndex++;

		if (!TextUtils.isEmpty(module)) {
			sb.append("[%s]");

			newArgs[resultIndex] = module;
			resultIndex++;
		}

		if (!TextUtils.isEmpty(subModule)) {
			sb.append("[%s]");

			newArgs[resultIndex] = subModule;
			resultIndex++;
		}

		sb.append("[%s:%s]");

		newArgs[resultIndex] = stackTraceElement.getFileName();
		resultIndex++;

		newArgs[resultIndex] = stackTraceElement.getLineNumber();
		resultIndex++;

		// With args, the message becomes part of the format so its placeholders take those args.
		// Without args, it is passed as a %s value, so any '%' in it prints literally.
		if (args != null && args.length > 0) {
            /* if msg format is %s */
			System.arraycopy(args, 0, newArgs, resultIndex, args.length);
			sb.append('[');
			sb.append(message);
			sb.append(']');
		} else {
            /* if msg is not format */
			newArgs[resultIndex] = message;
			sb.append("[%s]");
		}

		// Only WARNING and ERROR turn throwables into text. At DEBUG and INFO a throwable argument
		// prints through its toString.
		if (level == WARNING || level == ERROR) {
			convertException(newArgs);
		}

        /* if happen to Illegal formatter, find why */
		String result;
		try {
			// A format/argument mismatch throws here. The fallback still emits a line instead of
			// losing the message.
			result = String.format(sb.toString(), newArgs);
		} catch (Exception e) {
			result = fixIllegalFormatter(sb.toString(), newArgs, args);
		}

        /* output logs */
		switch (level) {
			case DEBUG:
				Log.d(TAG_MAIN, result);
				break;
			case INFO:
				Log.i(TAG_MAIN, result);
				break;
			case WARNING:
				Log.w(TAG_MAIN, result);
				break;
			case ERROR:
				Log.e(TAG_MAIN, result);
				break;
		}
	}
}
