/*
 * Password-reset screen that takes a login name and verification code from the launch extras,
 * checks the two new-password fields, and sends the MD5 of the new password with the code to the
 * reset endpoint. A good reply with a header map stores the returned token, user, chat and group
 * details in preferences and then signs in with the new password. If that login request fails, a
 * second login endpoint is tried, and that attempt opens the main screen in a cleared task both on
 * success with a header map and on failure. A loading dialog is shown before the first request and
 * closed in the callbacks. Each reply body is parsed with Gson into UserInfoResultBean.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.entity.HeaderBodyEntry;
import com.zalbelix.biz.cp.waterplane.net.entity.usercenter.UserInfoResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.HeaderBodyRequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.Md5Utils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logger.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Names the layout to inflate; the annotated views and extras below are filled by the subclass
 * before init runs.
 */
@EActivity(R.layout.activity_pass_reset)
public class PassResetActivity extends BaseActivity {

    @ViewById(qiu.niorgai.R.id.title)
    TextView textViewTitle;

    @ViewById(R.id.edittext_newpass)
    EditText edittextNewpass;

    @ViewById(R.id.edittext_newpass2)
    EditText edittextNewpass2;

    /**
     * Both extras come from the launch intent and stay null when absent; they go unchanged into
     * the reset request, where the login name is sent under the mobile key.
     */
    @Extra("loginName")
    String loginName;

    @Extra("code")
    String code;

    @Click(R.id.left_icon)
    public void exit(){
        finish();
    }

    @AfterViews
    public void init(){initViews();}

    private void initViews() {
        textViewTitle.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.reset_pass));
    }

    /**
     * Null passes through instead of reaching URLDecoder.decode, which would throw on it; other
     * values are decoded as UTF-8 form encoding, so "a%20b" and "a+b" both become "a b", while
     * malformed escapes throw IllegalArgumentException.
     */
    private static String decodeOrNull(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLDecoder.decode(value, "utf-8");
    }

    /**
     * Checks run in order: empty, then the AppUtils.checkPass rule, then equality with the
     * confirmation field; the first failure shows one toast and stops, so the request is sent only
     * when all three pass.
     */
    @Click(R.id.button_ok)
    void onClickOk() {
        String newPass = edittextNewpass.getText().toString();
        String newPass2 = edittextNewpass2.getText().toString();

        if(TextUtils.isEmpty(newPass)){
            ToastUtil.showToast(this,getString(com.zalbelix.biz.cp.waterplane.R.string.string_new_pwd_not_null));
            return;
        }

        if (!AppUtils.checkPass(newPass)) {
            ToastUtil.showToast(this,getString(com.zalbelix.biz.cp.waterplane.R.string.string_pwd_not_valid));
            // Focus is moved back to the first password field so the rejected value can be
            // corrected.
            edittextNewpass.requestFocus();
            return;
        }

        if(TextUtils.isEmpty(newPass)|| !newPass.equals(newPass2)){
            ToastUtil.showToast(this,getString(com.zalbelix.biz.cp.waterplane.R.string.string_pwd_conflict));
            return;
        }
        /*提交服务器进行数据更新*/
        doNewPassReset(loginName,code,newPass);
    }

    /**
     * 重置密码，提交手机号、验证码和新密码
     * @param newPassword
     * @param random
     */
    private void doNewPassReset(String loginName,String random,String newPassword) {
        // Only the MD5 of the new password is sent; the same hash is kept in ma5PassWord for the
        // preference written on success.
        Map<String, String> nameValuePairs = new HashMap<>();
        String ma5PassWord = Md5Utils.encode(newPassword);
        nameValuePairs.put("mobile", loginName);
        nameValuePairs.put("verificationCode", random);
        nameValuePairs.put("password", ma5PassWord);
        // Closed at the start of each callback; on success the chained login requests close it
        // again in their own callbacks.
        Loading.show(this);
        NetUtils.headerRequestJson(NetUtils.URL_UC_RESET_PASSWORD,nameValuePairs,
                new HeaderBodyRequestCallback<HeaderBodyEntry>(){
                    @Override
                    public void onSuccess(HeaderBodyEntry headerBodyEntry) {
                        Loading.close();
                        // Body is parsed first; data, user info and chat info are read only after
                        // isOk reports a good result, and a bad one shows the server's retInfo
                        // instead.
                        UserInfoResultBean retUserInfoBean = new Gson().fromJson(headerBodyEntry.getBody(), UserInfoResultBean.class);
                        if(retUserInfoBean.isOk()){
                            UserInfoResultBean.DataBean.UserInfoBean userInfo = retUserInfoBean.getData().getUserInfo();
                            UserInfoResultBean.DataBean.ChatInfoBean chatInfo = retUserInfoBean.getData().getChatInfo();
                            // Nothing is stored and no login follows unless a header map came
                            // back; otherwise a server-error toast is shown.
                            if(headerBodyEntry.getHeader()!=null&&headerBodyEntry.getHeader().headers!=null){
                                String accessToken = headerBodyEntry.getHeader().headers.get("accessToken");
                                String userId = userInfo.getUserId();
                                String mobile = userInfo.getMobile();
                                String email = userInfo.getEmail();
                                PreferencesUtils.putString(PassResetActivity.this,"pref_accessToken",accessToken);
                                PreferencesUtils.putString(PassResetActivity.this,"pref_userId",userId);
                                PreferencesUtils.putString(PassResetActivity.this, "pref_chatuserId",chatInfo.getUserId());
                                PreferencesUtils.putString(PassResetActivity.this,"pref_tel",mobile);
                                PreferencesUtils.putString(PassResetActivity.this,"pref_email",email);
                                PreferencesUtils.putString(PassResetActivity.this,"pref_passWord", ma5PassWord);
                                // All four values are decoded before any is written, so a failure
                                // on any one writes none of them, and the catch stores the raw
                                // nickname instead.
                                try {
                                    String username = decodeOrNull(userInfo.getUsername());
                                    String company = decodeOrNull(userInfo.getCompany());
                                    String realName = decodeOrNull(userInfo.getRealName());
                                    String nickName = decodeOrNull(chatInfo.getNickName());
                                    PreferencesUtils.putString(PassResetActivity.this,"PREF_nickname",nickName );
                                    PreferencesUtils.putString(PassResetActivity.this,"pref_truename",realName);
                                    PreferencesUtils.putString(PassResetActivity.this,"pref_company",company);
                                    PreferencesUtils.putString(PassResetActivity.this,"pref_loginName",username);
                                    // Username is stored under a second key as well as the
                                    // login-name key.
                                    PreferencesUtils.putString(PassResetActivity.this,"pref_loginname_last",username);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    PreferencesUtils.putString(PassResetActivity.this,"PREF_nickname", chatInfo.getNickName());
                                }
                                PreferencesUtils.putString(PassResetActivity.this,"PREF_portrait", chatInfo.getPortraitUri());
                                PreferencesUtils.putString(PassResetActivity.this,"chatToken", chatInfo.getChatToken());
                                // Current group is the first entry of getHadGroupIds, or empty
                                // when that list is empty; for example ids [g7, g2] give groupId
                                // g7.
                                String groupId = chatInfo.getHadGroupIds().isEmpty() ? "" : chatInfo.getHadGroupIds().get(0);
                                String groupName = "";
                                PreferencesUtils.putString(PassResetActivity.this,"groupId",groupId);
                                // Full list is saved as JSON, then scanned for the first entry
                                // whose id equals groupId to take its name; with no match
                                // groupName stays empty.
                                List<UserInfoResultBean.DataBean.ChatInfoBean.AllroupIdsBean> allGroupIds = chatInfo.getAllroupIds();
                                PreferencesUtils.putString(PassResetActivity.this,"allGroups",new Gson().toJson(allGroupIds));
                                for(UserInfoResultBean.DataBean.ChatInfoBean.AllroupIdsBean group:allGroupIds){
                                    if(group.getGroupId().equals(groupId)){
                                        groupName = group.getGroupName();
                                        break;
                                    }
                                }
                                PreferencesUtils.putString(PassResetActivity.this,"groupName",groupName);
                                doLoginStatistics();
                                // Passes the plain new password because doWpLogin computes the MD5
                                // itself.
                                doWpLogin(loginName,newPassword);
                            }else{
                                ToastUtil.showToast(PassResetActivity.this,"服务器发生错误，找回密码失败");
                            }
                        }else{
                            ToastUtil.showToast(PassResetActivity.this,retUserInfoBean.getRetInfo());
                        }
                    }

                    @Override
                    public void onFail(String s) {
                        Loading.close();
                        Log.e("cloudtag", "onFail: "+s);
                        ToastUtil.showToast(PassResetActivity.this, s);
                    }
                });
    }

    /**
     * Sends the login name and MD5 password as form data; on a good result with a header map it
     * stores the token and cookie and opens the main screen.
     */
    private void doWpLogin(final String loginName,final String password) {
        Map<String, String> nameValuePairs = new HashMap<>();
        String ma5PassWord = Md5Utils.encode(password);
        nameValuePairs.put("username", loginName);
        nameValuePairs.put("password", ma5PassWord);
        NetUtils.headerRequest(NetUtils.URL_WP_LOGIN,nameValuePairs,new HeaderBodyRequestCallback<HeaderBodyEntry>(){
            @Override
            public void onSuccess(HeaderBodyEntry result) {
                Loading.close();
                UserInfoResultBean retUserInfoBean = new Gson().fromJson(result.getBody(), UserInfoResultBean.class);
                if(retUserInfoBean.isOk()){
                    UserInfoResultBean.DataBean.UserInfoBean userInfo = retUserInfoBean.getData().getUserInfo();
                    if(result.getHeader()!=null&&result.getHeader().headers!=null){
                        // Header token is preferred; when the key is missing or empty, the token
                        // from the reply body is used instead.
                        String accessToken = result.getHeader().headers.get("accessToken");
                        if(TextUtils.isEmpty(accessToken)){
                            accessToken = userInfo.getAccessToken();
                        }
                        PreferencesUtils.putString(PassResetActivity.this,"pref_accessToken",accessToken);
                        PreferencesUtils.putString(PassResetActivity.this,"pref_wp_cookie",retUserInfoBean.getCookie());
                        doLoginStatistics();
                        // New-task plus clear-task flags start the main screen in a fresh task and
                        // drop the existing one, so back does not lead into the reset flow.
                        MainActivity_.intent(PassResetActivity.this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                        PassResetActivity.this.finish();
                    }else {
                        ToastUtil.showToast(PassResetActivity.this,"返回的accessToken 为空！请联系服务器。");
                    }
                }else{
                    ToastUtil.showToast(PassResetActivity.this,retUserInfoBean.getRetInfo());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Loading.close();
                PassResetActivity.this.doNewLogin(loginName, password);
            }
        });
    }

    /**
     * 登录接口
     * @param loginName
     * @param password
     */
    private void doNewLogin(final String loginName, String password) {
        // Same inputs as doWpLogin but sent as JSON to a different endpoint, with the same
        // header-then-body token choice; unlike doWpLogin it does not call doLoginStatistics.
        Map<String, String> nameValuePairs = new HashMap<>();
        String ma5PassWord = Md5Utils.encode(password);
        nameValuePairs.put("username", loginName);
        nameValuePairs.put("password", ma5PassWord);
        NetUtils.headerRequestJson(NetUtils.URL_UC_APPLOGIN,nameValuePairs,new HeaderBodyRequestCallback<HeaderBodyEntry>(){
            @Override
            public void onSuccess(HeaderBodyEntry result) {
                Loading.close();
                UserInfoResultBean retUserInfoBean = new Gson().fromJson(result.getBody(), UserInfoResultBean.class);
                if(retUserInfoBean.isOk()){
                    UserInfoResultBean.DataBean.UserInfoBean userInfo = retUserInfoBean.getData().getUserInfo();
                    if(result.getHeader()!=null&&result.getHeader().headers!=null){
                        String accessToken = result.getHeader().headers.get("accessToken");
                        if(TextUtils.isEmpty(accessToken)){
                            accessToken = userInfo.getAccessToken();
                        }
                        PreferencesUtils.putString(PassResetActivity.this,"pref_accessToken",accessToken);
                        PreferencesUtils.putString(PassResetActivity.this,"pref_wp_cookie",retUserInfoBean.getCookie());
                        MainActivity_.intent(PassResetActivity.this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                        PassResetActivity.this.finish();
                    }
                }else{
                    ToastUtil.showToast(PassResetActivity.this,retUserInfoBean.getRetInfo());
                }
            }

            @Override
            public void onFail(String errorMsg) {
                Loading.close();
                Logger.e("doNewLogin fail!!!!");
                MainActivity_.intent(PassResetActivity.this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
                PassResetActivity.this.finish();
            }
        });
    }
}
