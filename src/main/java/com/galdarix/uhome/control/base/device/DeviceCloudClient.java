/*
 * Calls cloud REST endpoints through uAccount's custom request to get a device's network quality
 * (two forms), get or invalidate its device token, and list tokens. Each request method checks its
 * arguments, builds an https URL from SDKRuntime's domain plus a fixed path, sends the request,
 * and parses the JSON reply with fastjson inside an anonymous IAccountListener. Most results reach
 * their listener through UIPoster, but the V2 quality call reports straight to its ICallback. The
 * first quality call passes the raw strength through correctStrength, which may remap it by the
 * version rules built in the constructor before bucketing it into a SignalLevel.
 */
package com.galdarix.uhome.control.base.device;

import android.content.Context;
import android.text.TextUtils;

import com.galdarix.library.common.logger.uSDKLogger;
import com.galdarix.library.common.thread.UIPoster;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdarix.uhome.account.api.CustomReqInfo;
import com.galdarix.uhome.account.api.HttpRequestType;
import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.api.uAccount;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.control.base.api.SignalLevel;
import com.galdarix.uhome.control.base.api.DeviceTokenInfoListener;
import com.galdarix.uhome.control.base.api.DeviceNetQualityListener;
import com.galdarix.uhome.control.base.api.DeviceTokenListener;
import com.galdarix.uhome.control.base.api.NetworkQualityInfoV2Wrapper;
import com.galdarix.uhome.control.base.json.DeviceNetQualityDto;
import com.galdarix.uhome.control.base.json.DeviceTokenInfo;
import com.galdarix.uhome.control.base.json.DeviceTokenInfoList;
import com.galdarix.uhome.control.base.json.NetworkQualityInfoV2Dto;
import com.galdarix.uhome.usdk.base.api.ErrorConst;
import com.galdarix.uhome.usdk.base.api.ICallback;
import com.galdarix.uhome.usdk.base.api.ISimpleCallback;
import com.galdarix.uhome.usdk.base.api.uSDKError;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Description:设备云端客户端(REST)
 */

public class DeviceCloudClient {

	/**
	 * Holder idiom: the instance is built when getInstance first loads this class, and class
	 * initialisation runs the private constructor only once.
	 */
	private static class SingletonHolder {
		private static DeviceCloudClient instance = new DeviceCloudClient();
	}

	public static DeviceCloudClient getInstance() {
		return SingletonHolder.instance;
	}

	/**
	 * Matches a device by hardwareKey, which is hardware type and version joined by "_", and by
	 * softwareType. A device below minVersion, or on one of compatibleVersions, gets its strength
	 * remapped; compatibleVersions may be null.
	 */
	protected class VersionRule {
		String hardwareKey;
		String softwareType;
		String minVersion;
		ArrayList<String> compatibleVersions;

		protected VersionRule(final String usyHardware, final String usySoftware,
				final String usyVersion, ArrayList<String> versions) {
			hardwareKey = usyHardware;
			softwareType = usySoftware;
			minVersion = usyVersion;
			compatibleVersions = versions;
		}
	}

	/**
	 * Filled only in the constructor and read by correctStrength, which takes the first rule that
	 * matches.
	 */
	private ArrayList<VersionRule> versionRules;

	private static final String NET_QUALITY_PATH_TEMPLATE = "/uds/v1/protected/{deviceId}/deviceNetQuality";
	/**
	 * retCode a reply must carry to count as success in the token and token-list calls.
	 */
	private static final String RET_CODE_OK = "00000";

	private static final String AUTH_PATH = "/uds/v1/protected/dcd/auth";
	private static final String INVALID_PATH = "/uds/v1/protected/dcd/invalid";
	private static final String LIST_PATH = "/uds/v1/protected/dcd/list";

	private static final String[] NET_TYPES = {"wifi"};
	private static final String[] HARDWARE_PREFIXES = {"H", "G", "R"};


	private static final String NET_QUALITY_V2_PATH = "/dcs/device-service-2c/get/device/net/quality";

	private DeviceCloudClient() {
		// This one list instance is shared by both R_1.0.00 rules, so both list "2.5.00" as a
		// version to correct even though it is above their minVersion.
		ArrayList<String> versions = new ArrayList<String>(1);
		versions.add("2.5.00");
		versionRules = new ArrayList<VersionRule>();
		final String hardware = "R_1.0.00";
		versionRules.add(new VersionRule(hardware, "eSDK_WIFI_AC", "2.3.30",
				versions));
		versionRules.add(new VersionRule(hardware, "UDISCOVERY_UWT", "2.3.30",
				versions));

		// The R_3.0.00 rules have no extra versions, so only software below the minimum is
		// corrected.
		versionRules.add(new VersionRule("R_3.0.00", "UHOME_SUNING_AC",
				"2.3.13", null));
		versionRules.add(new VersionRule("R_3.0.00", "UHOME_SUNING_UWT",
				"2.3.13", null));
		versionRules.add(new VersionRule("R_3.0.00", "UHOME_HILINK_AC",
				"2.3.06", null));
		versionRules.add(new VersionRule("R_3.0.00", "UHOME_JOYLINK_UWT",
				"2.3.12", null));

	}

	/**
	 * Every outcome, including bad arguments, reaches the listener through UIPoster, and every
	 * failure passes a null level and a strength of 0.
	 */
	protected void requestDeviceNetQuality(final Context context, final String token,
										   final String deviceId, final DeviceNetQualityListener listener) {
		// Error precedence: a null context gives ERR_USDK_NOT_CALL_INIT, then a null token gives
		// the gateway-first error, and a null deviceId alone falls through to ERR_INTERNAL.
		if (context == null || token == null || deviceId == null) {
			ErrorConst errorCode = ErrorConst.ERR_INTERNAL;

			if (context == null) {
				errorCode = ErrorConst.ERR_USDK_NOT_CALL_INIT;

			} else if (token == null) {
				errorCode = ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST;
			}

			final ErrorConst finalError = errorCode;
			UIPoster.getInstance().post(() -> {
				listener.onDeviceNetQualityGet(finalError, null, 0);
			});
			return;
		}

		String host = SDKRuntime.getInstance().getUwsDomain();
		host = "https://" + host;
		// The deviceId is placed in the path, not the body, so the GET carries an empty map as its
		// body.
		String path = NET_QUALITY_PATH_TEMPLATE.replace("{deviceId}", deviceId);
		String url = host + path;

		CustomReqInfo reqInfo = new CustomReqInfo();
		reqInfo.setToken(token);
		reqInfo.setUrl(url);
		reqInfo.setRequestType(com.galdarix.uhome.account.api.HttpRequestType.GET);
		reqInfo.setBody(new HashMap<>());
		reqInfo.setHttps(true);
		uAccount.getSingleInstance().sendCustomRequest(context, reqInfo, new IAccountListener() {
			@Override
			public void onResponseSuccess(Object o) {
				onBodyReceived((String) o);
			}

			public void onBodyReceived(final String responseBody) {
				// Parsing runs inside the posted task, so parse errors and the listener call both
				// happen on the UIPoster side.
				UIPoster.getInstance().post(() -> parseNetQuality(responseBody, listener));
			}

			private void parseNetQuality(final String responseBody,
										 final DeviceNetQualityListener listener) {
				if (TextUtils.isEmpty(responseBody)) {
					listener.onDeviceNetQualityGet(ErrorConst.ERR_INTERNAL, null, 0);
					return;
				}

				try {
					JSONObject root = JSON.parseObject(responseBody);
					// If the reply has no deviceNetQualityDto key, item is null and toString
					// throws; the catch below reports that as ERR_INTERNAL.
					Object item = root.get("deviceNetQualityDto");
					String itemS = item.toString();
					DeviceNetQualityDto rawInfo =
							JSON.parseObject(itemS, DeviceNetQualityDto.class);
					// A reply without netType is "not got", while a netType of "unknown" is the
					// separate ERR_USDK_DEVICE_NOT_NETQUALITY case checked next.
					if (rawInfo == null || TextUtils.isEmpty(rawInfo.getNetType())) {
						listener.onDeviceNetQualityGet(ErrorConst.ERR_USDK_DEVICE_NOT_GET_NETQUALITY, null, 0);
						return;
					}
					if (!isNetQualityKnown(rawInfo)) {
						listener.onDeviceNetQualityGet(ErrorConst.ERR_USDK_DEVICE_NOT_NETQUALITY, null, 0);
						return;
					} else {
						// The corrected value is both bucketed into the level and returned as the
						// numeric strength, so the two always agree.
						int correctionStrength = correctStrength(rawInfo);
						listener.onDeviceNetQualityGet(ErrorConst.RET_USDK_OK,
								toNetQualityLevel(correctionStrength), correctionStrength);
					}
				} catch (Exception e) {
					uSDKLogger.w("requestDeviceNetQuality excp -> %s", e);
					listener.onDeviceNetQualityGet(ErrorConst.ERR_INTERNAL, null, 0);
				}
			}

			@Override
			public void onResponseFailed(RespCommonModel respCommonModel) {
				// Both cloud failure and HTTP failure map to the same common error; the details in
				// respCommonModel are dropped here.
				UIPoster.getInstance().post(() -> {
					listener.onDeviceNetQualityGet(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR, null, 0);
					;
				});
			}

			@Override
			public void onHttpError(RespCommonModel respCommonModel) {
				UIPoster.getInstance().post(() -> {
					listener.onDeviceNetQualityGet(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR, null, 0);
					;
				});
			}
		});
	}

	/**
	 * 获取设备信号强度信息
	 */
	protected void requestDeviceNetQualityV2(final Context context, final String token,
								 final String deviceId, final ICallback<NetworkQualityInfoV2Wrapper> callback) {
		// Same argument checks and error precedence as the first quality call, but the failure is
		// given to callback.onFailure at once on the calling thread, not posted.
		if (context == null || token == null || deviceId == null) {
			ErrorConst errorCode = ErrorConst.ERR_INTERNAL;

			if (context == null) {
				errorCode = ErrorConst.ERR_USDK_NOT_CALL_INIT;

			} else if (token == null) {
				errorCode = ErrorConst.ERR_USDK_CALL_CONNECT_TO_GATEWAY_INTERFACE_FIRST;
			}

			final ErrorConst finalError = errorCode;
			callback.onFailure(finalError.toError());
			return;
		}

		String domain = SDKRuntime.getInstance().getUwsDomain();
		String url = "https://" + domain + NET_QUALITY_V2_PATH;

		//封装消息体
		Map<String, Object> reqBody = new HashMap<>(1);
		// Unlike the first quality call, the deviceId travels in the POST body and the path is
		// fixed.
		reqBody.put("deviceId", deviceId);

		CustomReqInfo reqInfo = new CustomReqInfo();
		reqInfo.setUrl(url);
		String tk = SDKRuntime.getInstance().getToken();
		reqInfo.setToken(tk);

		reqInfo.setBody(reqBody);
		reqInfo.setRequestType(HttpRequestType.POST);
		reqInfo.setHttps(true);
		// Only this call sets a timeout on its request; the others keep whatever CustomReqInfo
		// defaults to.
		long timeout = 5;
		reqInfo.setTimeout(timeout);

		uAccount.getSingleInstance().sendCustomRequest(context, reqInfo, new IAccountListener() {
			@Override
			public void onResponseSuccess(Object o) {
				onBodyReceived((String) o);
			}

			public void onBodyReceived(final String responseBody) {
				// The callback methods here run on whatever thread uAccount uses for its listener,
				// since nothing is posted.
				if (TextUtils.isEmpty(responseBody)) {
					uSDKError error = ErrorConst.ERR_INTERNAL.toError();
					error.setFailureReason("http resp is empty");
					callback.onFailure(error);
					return;
				}

				try {
					JSONObject root = JSON.parseObject(responseBody);
					// The useful data sits under "payload" as a string; a missing payload makes
					// parseObject give null, which the next check reports as not got.
					String payload = root.getString("payload");
					NetworkQualityInfoV2Dto dto = JSON.parseObject(payload, NetworkQualityInfoV2Dto.class);
					if (dto == null) {
						callback.onFailure(ErrorConst.ERR_USDK_DEVICE_NOT_GET_NETQUALITY.toError());
						return;
					}
					// No strength correction or level bucketing is done here; the wrapper gets the
					// DTO as parsed.
					callback.onSuccess(new NetworkQualityInfoV2Wrapper(dto));
				} catch (Exception e) {
					uSDKLogger.w("requestDeviceNetQuality excp -> %s", e);
					uSDKError error = ErrorConst.ERR_INTERNAL.toError();
					error.setFailureReason(e.getMessage());
					callback.onFailure(error);
				}
			}

			@Override
			public void onResponseFailed(RespCommonModel respCommonModel) {
				// The failure reason carries the cloud retCode and retInfo joined by "<->" so
				// callers can tell cloud errors apart.
				uSDKError error = ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError();
				error.setFailureReason(respCommonModel.getRetCode() + "<->" + respCommonModel.getRetInfo());
				callback.onFailure(error);
			}

			@Override
			public void onHttpError(RespCommonModel respCommonModel) {
				uSDKError error = ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR.toError();
				error.setFailureReason(respCommonModel.getRetCode() + "<->" + respCommonModel.getRetInfo());
				callback.onFailure(error);
			}
		});
	}

	/**
	 * Throws rather than returning false on null input, so the caller's catch turns such cases
	 * into ERR_INTERNAL. Only netType "unknown", in any letter case, counts as not known.
	 */
	private boolean isNetQualityKnown(DeviceNetQualityDto netQualityDto)
			throws Exception {
		if (netQualityDto == null) {
			throw new Exception("null deviceNetQualityDto");
		}

		if (netQualityDto.getNetType() == null) {
			throw new Exception("null deviceNetQualityDto item");
		}

		return !netQualityDto.getNetType().equalsIgnoreCase("unknown");
	}

	/**
	 * Buckets with inclusive upper bounds: 20 or less is WEAK, 21 to 30 MIDDLE, 31 to 40 GOOD,
	 * above 40 STRONG; for example 25 gives MIDDLE and 41 gives STRONG.
	 */
	private SignalLevel toNetQualityLevel(int rdy) {
		if (rdy <= 20) {
			return SignalLevel.WEAK;
		} else if (rdy <= 30) {
			return SignalLevel.MIDDLE;
		} else if (rdy <= 40) {
			return SignalLevel.GOOD;
		} else {
			return SignalLevel.STRONG;
		}
	}

	/**
	 * Returns the raw strength unless the device has an "R" hardware type, matches a rule, and is
	 * below that rule's minimum or on its extra version list. Throws when any of the four version
	 * fields is null.
	 */
	private int correctStrength(DeviceNetQualityDto netQualityDto)
			throws Exception {
		if (netQualityDto == null) {
			throw new Exception("null deviceNetQualityDto");
		}

		if (netQualityDto.getHardwareType() == null
				|| netQualityDto.getSoftwareType() == null
				|| netQualityDto.getSoftwareVers() == null
				|| netQualityDto.getHardwareVers() == null) {
			throw new Exception("null deviceNetQualityDto item");
		}

		// Only hardware types starting with "R" can be corrected; every rule key also starts with
		// "R_".
		if (!netQualityDto.getHardwareType().startsWith("R")) {
			return netQualityDto.getStrength();
		}

		VersionRule targetRule = null;
		for (VersionRule rule : versionRules) {
			// Key example: hardware type "R" and version "1.0.00" make "R_1.0.00", which with
			// software "eSDK_WIFI_AC" matches the first rule.
			if (rule.hardwareKey.equals(netQualityDto.getHardwareType() + "_"
					+ netQualityDto.getHardwareVers())
					&& rule.softwareType.equals(netQualityDto.getSoftwareType())) {
				targetRule = rule;
				break;
			}
		}

		if (null == targetRule) {
			return netQualityDto.getStrength();
		}

		boolean should = false;
		// Versions compare as numbers, so "2.3.30" becomes 2003030 and "2.5.00" becomes 2005000.
		// An empty softwareVers parses to 0 and so is always below the minimum.
		final long current = parseVersion(netQualityDto.getSoftwareVers());
		final long min = parseVersion(targetRule.minVersion);

		if (current < min) {
			should = true;
		}

		// The extra list uses exact string equality, so "2.5.00" matches but "2.5.0" does not. For
		// the first rule, "2.5.00" is corrected through this list while "2.4.00" (2004000 ≥
		// 2003030) is left alone.
		if (null != targetRule.compatibleVersions && !should) {
			for (String version : targetRule.compatibleVersions) {
				if (version.equals(netQualityDto.getSoftwareVers())) {
					should = true;
					break;
				}
			}
		}

		if (!should) {
			return netQualityDto.getStrength();
		}

		int correctionStrength = mapRawStrength(netQualityDto.getStrength());
		uSDKLogger.d("correctionStrength effect %d to %d", netQualityDto.getStrength(),
				correctionStrength);
		return correctionStrength;
	}

	/**
	 * Scales the raw value linearly, then maps it piecewise. Examples: 100 gives 74.437 then 41;
	 * 80 gives 58.883 then 25; 70 gives 51.106 then 18; 50 gives 35.552 then 4.
	 */
	private int mapRawStrength(int originalStrength) {
		double adjustedStrength = ((originalStrength - 140) * 0.7 + 95.0) * 1.111;

		// Scaled values below 42 are all pinned to 4.
		if (adjustedStrength < 42) {

			adjustedStrength = 4;

		} else if (adjustedStrength >= 42 && adjustedStrength < 52) {

			// Between 42 and 52 the slope is 1.5, so this range lands from 5 up to just under 20.
			adjustedStrength = 5 + ((adjustedStrength - 42) * 3) / 2;

		} else if (adjustedStrength >= 52 && adjustedStrength < 64) {

			// From 52 up to 76 the value only shifts down by 33, giving 19 up to just under 43.
			adjustedStrength = adjustedStrength - 33;

		} else if (adjustedStrength >= 64 && adjustedStrength < 76) {

			adjustedStrength = adjustedStrength - 33;

		} else {

			// Scaled values of 76 or more, which raw strengths of about 109 or more produce, give
			// 0.
			adjustedStrength = 0;
		}

		// The cast truncates toward zero, so 41.437 becomes 41.
		return (int) adjustedStrength;
	}

	/**
	 * Packs dot-separated segments in base 1000, with the last segment weighted 1, the one before
	 * it 1000, and so on. A segment that is not a number throws NumberFormatException, and a
	 * segment of 1000 or more would spill into the next place.
	 */
	private long parseVersion(String softwareVersion) throws Exception {
		if (TextUtils.isEmpty(softwareVersion)) {
			return 0;
		}

		String[] versionSegments = softwareVersion.split("\\.");

		if (versionSegments.length == 0) {
			throw new Exception("split softwareVers fail!!!");
		}

		long version = 0;
		long weight = 1;

		// Walking from the right gives the rightmost segment weight 1, so versions with the same
		// number of segments order correctly.
		for (int index = versionSegments.length - 1; index >= 0; --index) {
			version += Long.parseLong(versionSegments[index]) * weight;
			weight *= 1000;
		}

		return version;
	}

	/**
	 * Any null argument gives ERR_INTERNAL with an empty token; all outcomes are posted through
	 * UIPoster.
	 */
	protected void requestDeviceToken(final Context context, final String token,
									  final String deviceId, final DeviceTokenListener listener) {

		if (context == null || token == null || deviceId == null) {
			UIPoster.getInstance().post(() -> {
				listener.onDeviceTokenGet(ErrorConst.ERR_INTERNAL, "");
			});
			return;
		}

		String host = SDKRuntime.getInstance().getUwsDomain();
		String url = "https://" + host + AUTH_PATH;

		CustomReqInfo reqInfo = new CustomReqInfo();
		reqInfo.setToken(token);
		reqInfo.setUrl(url);
		reqInfo.setRequestType(com.galdarix.uhome.account.api.HttpRequestType.POST);

		Map<String, Object> reqData = new HashMap<>();
		reqData.put("deviceId", deviceId);
		reqInfo.setBody(reqData);
		reqInfo.setHttps(true);
		uAccount.getSingleInstance().sendCustomRequest(context, reqInfo, new IAccountListener() {
			@Override
			public void onResponseSuccess(Object o) {
				onBodyReceived((String) o);
			}

			public void onBodyReceived(final String responseBody) {
				// The token is read from the top-level deviceToken key of the reply.
				UIPoster.getInstance().post(() -> parseDeviceToken(responseBody, listener));
			}

			private void parseDeviceToken(final String responseBody, final DeviceTokenListener listener) {
				if (TextUtils.isEmpty(responseBody)) {
					listener.onDeviceTokenGet(ErrorConst.ERR_INTERNAL, "");
					return;
				}

				try {
					JSONObject root = JSON.parseObject(responseBody);
					// Success requires retCode to equal RET_CODE_OK. A missing
					// retCode throws and is reported as ERR_INTERNAL.
					final String retCode = root.getString("retCode");
					if (retCode.equals(RET_CODE_OK)) {
						final String devToken = root.getString("deviceToken");
						listener.onDeviceTokenGet(ErrorConst.RET_USDK_OK, devToken);
					} else {
						uSDKLogger.e("requestDeviceToken error<%s>", root.toString());
						listener.onDeviceTokenGet(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR, "");
					}
				} catch (Exception e) {
					uSDKLogger.w("requestDeviceToken excp -> %s", e);
					listener.onDeviceTokenGet(ErrorConst.ERR_INTERNAL, "");
				}
			}

			@Override
			public void onResponseFailed(RespCommonModel respCommonModel) {
				uSDKLogger.e("requestDeviceToken onResponseFailed<%s>", respCommonModel.toString());
				UIPoster.getInstance().post(() -> {
					listener.onDeviceTokenGet(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR, "");
				});
			}

			@Override
			public void onHttpError(RespCommonModel respCommonModel) {
				uSDKLogger.e("requestDeviceToken onHttpError<%s>", respCommonModel.toString());
				UIPoster.getInstance().post(() -> {
					listener.onDeviceTokenGet(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR, "");
				});
			}
		});
	}

	/**
	 * The token is invalidated by deviceId. A cloud failure with one specific retCode is still
	 * reported as success, as handled in checkRetCode.
	 */
	public void invalidateDeviceToken(final Context context, final String token,
									  final String deviceId, final ISimpleCallback listener) {
		// Any null argument gives ERR_INTERNAL, posted through UIPoster like every other outcome.
		if (context == null || token == null || deviceId == null) {
			UIPoster.getInstance().post(() -> {
				listener.onCallback(ErrorConst.ERR_INTERNAL);
			});
			return;
		}

		String host = SDKRuntime.getInstance().getUwsDomain();
		String url = "https://" + host + INVALID_PATH;

		CustomReqInfo reqInfo = new CustomReqInfo();
		reqInfo.setToken(token);
		reqInfo.setUrl(url);
		reqInfo.setRequestType(com.galdarix.uhome.account.api.HttpRequestType.POST);

		Map<String, Object> reqData = new HashMap<>();
		reqData.put("deviceId", deviceId);

		reqInfo.setBody(reqData);
		reqInfo.setHttps(true);
		uAccount.getSingleInstance().sendCustomRequest(context, reqInfo, new IAccountListener() {
			@Override
			public void onResponseSuccess(Object o) {
				onBodyReceived((String) o);
			}

			public void onBodyReceived(final String responseBody) {
				UIPoster.getInstance().post(() -> parseInvalidateResult(responseBody, listener));
			}

			private void parseInvalidateResult(final String responseBody, final ISimpleCallback listener) {
				if (TextUtils.isEmpty(responseBody)) {
					listener.onCallback(ErrorConst.ERR_INTERNAL);
					return;
				}

				try {
					JSONObject root = JSON.parseObject(responseBody);
					final String retCode = root.getString("retCode");
					// Any other retCode, including an empty one, is reported as a common cloud
					// error; a missing retCode throws and becomes ERR_INTERNAL.
					if (retCode.equals(RET_CODE_OK)) {
						listener.onCallback(ErrorConst.RET_USDK_OK);
					} else {
						listener.onCallback(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR);
					}
				} catch (Exception e) {
					uSDKLogger.w("requestInvalidDeviceToken excp -> %s", e);
					listener.onCallback(ErrorConst.ERR_INTERNAL);
				}
			}

			@Override
			public void onResponseFailed(RespCommonModel respCommonModel) {
				final String retCode = respCommonModel.getRetCode();
				uSDKLogger.e("requestInvalidDeviceToken onResponseFailed<%s>", respCommonModel.toString());
				// The retCode is read before posting so the posted task works only on that string,
				// not on respCommonModel.
				UIPoster.getInstance().post(() -> checkRetCode(retCode, listener));
				// 此限定错误码视同RET_USDK_OK
			}

			private void checkRetCode(final String retCode, final ISimpleCallback listener) {
				if (retCode.equals("D00020")) {
					listener.onCallback(ErrorConst.RET_USDK_OK);
				} else {
					listener.onCallback(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR);
				}
			}

			@Override
			public void onHttpError(RespCommonModel respCommonModel) {
				uSDKLogger.e("requestInvalidDeviceToken onHttpError<%s>", respCommonModel.toString());
				UIPoster.getInstance().post(() -> {
					listener.onCallback(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR);
				});
			}
		});
	}

	/**
	 * Needs no deviceId: the body is an empty map and the cloud returns every token for the
	 * account token given.
	 */
	public void requestDeviceTokenInfoList(final Context context, final String token,
										   final DeviceTokenInfoListener listener) {
		// Unlike the other calls, null arguments give ERR_USDK_INVALID_PARAM here.
		if (context == null || token == null) {
			UIPoster.getInstance().post(() -> {
				listener.onDeviceTokenInfoList(ErrorConst.ERR_USDK_INVALID_PARAM, null);
			});
			return;
		}
		String host = SDKRuntime.getInstance().getUwsDomain();
		String url = "https://" + host + LIST_PATH;

		CustomReqInfo reqInfo = new CustomReqInfo();
		reqInfo.setToken(token);
		reqInfo.setUrl(url);
		reqInfo.setRequestType(com.galdarix.uhome.account.api.HttpRequestType.POST);

		Map<String, Object> reqData = new HashMap<>();
		reqInfo.setBody(reqData);
		reqInfo.setHttps(true);
		uAccount.getSingleInstance().sendCustomRequest(context, reqInfo, new IAccountListener() {
			@Override
			public void onResponseSuccess(Object o) {
				onBodyReceived((String) o);
			}

			public void onBodyReceived(final String responseBody) {
				UIPoster.getInstance().post(() -> parseTokenInfoList(responseBody, listener));
			}

			private void parseTokenInfoList(final String responseBody, final DeviceTokenInfoListener listener) {

				if (TextUtils.isEmpty(responseBody)) {
					listener.onDeviceTokenInfoList(ErrorConst.ERR_INTERNAL, null);
					return;
				}

				try {
					// The whole reply maps onto DeviceTokenInfoList, so retCode and the token
					// array are read from the same object.
					DeviceTokenInfoList tokenInfoList = JSON.parseObject(responseBody, DeviceTokenInfoList.class);
					DeviceTokenInfo[] tokenList = tokenInfoList.getTokenList();
					// The token array is passed only on success; on any other retCode the listener
					// gets null even if the cloud sent tokens.
					if (tokenInfoList.getRetCode().equals(RET_CODE_OK)) {
						listener.onDeviceTokenInfoList(ErrorConst.RET_USDK_OK, tokenList);
					} else {
						listener.onDeviceTokenInfoList(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR, null);
					}
				} catch (Exception e) {
					uSDKLogger.w("requestDeviceTokenInfoList excp -> %s", e);
					listener.onDeviceTokenInfoList(ErrorConst.ERR_INTERNAL, null);
				}
			}

			@Override
			public void onResponseFailed(RespCommonModel respCommonModel) {
				UIPoster.getInstance().post(() -> {
					listener.onDeviceTokenInfoList(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR, null);
				});
				return;
			}

			@Override
			public void onHttpError(RespCommonModel respCommonModel) {
				UIPoster.getInstance().post(() -> {
					listener.onDeviceTokenInfoList(ErrorConst.ERR_USDK_CLOUD_COMMON_ERROR, null);
				});
				return;
			}
		});
	}
}
