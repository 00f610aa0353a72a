/*
 * Sends device-binding requests to the UWS domain through uAccount, using the token last passed to
 * setToken. bindDevice builds a POST carrying deviceId, bindType and tokenMd5 as JSON text. Its
 * listener turns uAccount's string success into a RespCommonModel and passes failures through
 * unchanged. The token field is the only state shared between calls.
 */
package com.galdarix.uhome.account.service;

import android.content.Context;

import com.galdarix.uhome.account.api.CustomReqInfo;
import com.galdarix.uhome.account.api.HttpRequestType;
import com.galdarix.uhome.account.api.uAccount;
import com.galdarix.uhome.account.api.interfaces.IAccountListener;
import com.galdarix.uhome.account.model.RespCommonModel;
import com.galdarix.uhome.usdk.base.service.SDKRuntime;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Account-side device calls made with the token it was last given.
 */
public class AccountService {

    private static final String BIND_DEVICE_PATH = "/uds/v1/protected/bindDevice";

    private static final AccountService INSTANCE = new AccountService();

    /**
     * volatile, so a token set on one thread is seen by bindDevice on another; while it is null,
     * uAccount adds no accessToken header.
     */
    private volatile String token;

    public static AccountService getInstance() {
        return INSTANCE;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /** Binds deviceId to the token's user; success hands on the reply head. */
    public void bindDevice(Context context, String deviceId, String type, String tokenMd5, IAccountListener listener) {
        CustomReqInfo reqInfo = new CustomReqInfo();
        // The domain is read at call time, so a domain change applies to the next bind.
        reqInfo.setUrl("https://" + SDKRuntime.getInstance().getUwsDomain() + BIND_DEVICE_PATH);
        reqInfo.setRequestType(HttpRequestType.POST);
        reqInfo.setHttps(true);
        // The token is copied into this request now, so a later setToken does not change a request
        // already built.
        reqInfo.setToken(token);
        JSONObject body = new JSONObject();
        // put declares a checked JSONException; if one is thrown it is ignored, and the body keeps
        // whatever fields were already added.
        try {
            body.put("deviceId", deviceId);
            body.put("bindType", type);
            body.put("tokenMd5", tokenMd5);
        } catch (JSONException ignored) {
        }
        // Passed as a String, so uAccount sends the text verbatim instead of serialising it again.
        reqInfo.setBody(body.toString());
        uAccount.getSingleInstance().sendCustomRequest(context, reqInfo, new IAccountListener<String>() {
            @Override
            public void onResponseSuccess(String result) {
                // A success carries no parsed head, so the raw reply body is put into retInfo
                // under the SUCCESS code.
                listener.onResponseSuccess(new RespCommonModel(RespCommonModel.SUCCESS, result));
            }

            @Override
            public void onResponseFailed(RespCommonModel model) {
                listener.onResponseFailed(model);
            }

            @Override
            public void onHttpError(RespCommonModel model) {
                listener.onHttpError(model);
            }
        });
    }
}
