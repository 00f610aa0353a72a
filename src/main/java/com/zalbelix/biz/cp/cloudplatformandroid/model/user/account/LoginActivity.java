/*
 * Login screen that checks the phone and password fields, asks the login presenter to
 * authenticate, and on success copies the returned user and chat details into several preference
 * stores before opening the home screen. The presenters are created in initUI and call back into
 * this activity through its view methods. getPhone and getPassWord supply the login input,
 * loginSuccess or loginFail end the request, and getVersionSuccess may show an update prompt. The
 * login button is disabled when a request starts and re-enabled on each validation or failure path
 * so the user can retry. With the market module on, a roles query runs after login, and both of
 * its outcomes lead to the home screen.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.account;

import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import cn.jpush.android.api.JPushInterface;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.home.HomeActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.FunctionModuleUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.DeleteEditText;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.PasswordEditText;
import com.zalbelix.biz.cp.cloudservermodel.common.BaseConstant;
import com.zalbelix.biz.cp.cloudservermodel.model.UpdateModel;
import com.zalbelix.biz.cp.cloudservermodel.model.UserModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.AppVersionBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.UserLoginResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ChatInfoBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.UserInfoBean;
import com.zalbelix.biz.cp.cloudservermodel.presenter.LoginPresenter;
import com.zalbelix.biz.cp.cloudservermodel.presenter.UpdatePresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;
import com.zalbelix.biz.cp.cloudservermodel.utils.Md5Utils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.LoginView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.UpdateView;
import com.zalbelix.biz.cp.market_new.constant.RolesType;
import com.zalbelix.biz.cp.market_new.entity.MarketRolesEntity;
import com.zalbelix.biz.cp.market_new.model.RolesModel;
import com.zalbelix.biz.cp.market_new.presenter.RolesPresenter;
import com.zalbelix.biz.cp.market_new.view_interface.RolesView;
import com.zalbelix.biz.cp.waterplane.entity.HeaderBodyEntry;
import com.zalbelix.biz.cp.waterplane.net.entity.usercenter.UserInfoResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.HeaderBodyRequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.CommonUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 登录界面
 */
@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements LoginView, UpdateView, RolesView {

    /**
     * Read from the launching intent's extras; when true, initUI shows tokenErrorInfo as a
     * warning.
     */
    @Extra
    boolean tokenInvalid;
    @Extra
    String tokenErrorInfo;

    @ViewById(R.id.edt_pw)
    PasswordEditText edtPw;
    @ViewById(R.id.edt_phone)
    DeleteEditText edtPhone;
    @ViewById(R.id.btn_login)
    Button btnLogin;
    private LoginPresenter mPresenter;
    private UpdatePresenter mUpdatePresenter;
    private RolesPresenter mRolesPresenter;
    /**
     * Untrimmed password text captured when login is tapped; loginSuccess checks its strength
     * after the server has accepted the credentials.
     */
    private String inputPwd;

    @Override
    public void initUI() {
        // The presenters must exist first, because mUpdatePresenter is used just below.
        initPresenter();
        edtPw.setEndDrawable(R.drawable.login_pw_gray, R.drawable.login_pw_blue);
        // hasCheckedVersion limits the update check to one request while the flag stays set.
        if (!hasCheckedVersion) {
            mUpdatePresenter.getVersion(2, 2);
            hasCheckedVersion = true;
        }
        // Removes the push alias under sequence 1; loginSuccess registers a new one after a
        // successful login.
        JPushInterface.deleteAlias(this, 1);
        if (tokenInvalid) {
            showWarnMsg(tokenErrorInfo);
        }

    }

    /**
     * Each presenter gets this activity as its view and a shared model instance. Their results
     * come back through the LoginView, UpdateView and RolesView methods below.
     */
    private void initPresenter() {
        mPresenter = new LoginPresenter(this);
        mPresenter.setModel(UserModel.getInstance());
        mUpdatePresenter = new UpdatePresenter(this);
        mUpdatePresenter.setModel(UpdateModel.getInstance());
        mRolesPresenter = new RolesPresenter(this);
        mRolesPresenter.setModel(RolesModel.getInstance());
    }


    /**
     * Handles the login button and the forgot-password and register links. Login first requires
     * both fields to be non-empty; otherwise it shows a centred hint toast and returns before any
     * request is made.
     */
    @Click({R.id.btn_login, R.id.tv_forget_pw, R.id.tv_register})
    void click(View view) {
        switch (view.getId()) {
            case R.id.btn_login: {
                KeyboardUtils.hideSoftInput(this);
                Editable edtPhone = this.edtPhone.getText();
                if (edtPhone == null || TextUtils.isEmpty(edtPhone.toString())) {
                    showToast(R.string.login_account_phone_hint);
                    return;
                }
                Editable edtPwd = edtPw.getText();
                if (edtPwd == null || TextUtils.isEmpty(edtPwd.toString())) {
                    showToast(R.string.login_pw_hint);
                    return;
                }
                KeyboardUtils.hideSoftInput(this);
                // Kept for the password-strength check in loginSuccess.
                inputPwd = edtPwd.toString();
                // Blocks repeat taps until loginSuccess, loginFail or an empty-field path turns it
                // back on.
                btnLogin.setEnabled(false);
                mPresenter.login();
                break;
            }

            case R.id.tv_forget_pw:
                ForgetPwActivity_.intent(this).start();
                break;
            case R.id.tv_register:
                RegisterActivity_.intent(this).start();
                break;
        }
    }

    /**
     * 水面平台登录
     *
     * @param account
     * @param pwd
     */
    private void doWpLogin(String account, String pwd) {
        Map<String, String> params = new HashMap<>();
        String md5Pwd = Md5Utils.encode(pwd);
        params.put("username", account);
        params.put("password", md5Pwd);
        NetUtils.headerRequest(NetUtils.URL_WP_LOGIN, params, new HeaderBodyRequestCallback<HeaderBodyEntry>() {
            @Override
            public void onSuccess(HeaderBodyEntry o) {
                Loading.close();
                LogHelper.e("LoginBody", o.getBody());
                UserInfoResultBean resultBean = new Gson().fromJson(o.getBody(), UserInfoResultBean.class);
                if (resultBean != null  && !resultBean.isExpired()) {
                    if (resultBean.isOk()) {
                        if (!TextUtils.isEmpty(resultBean.getCookie())) {
                            LogHelper.i("cookie===>>" + resultBean.getCookie());
                            // 保存cookie信息

                            prefBase.cookie().put(resultBean.getCookie());
                            PreferencesUtils.putString(LoginActivity.this, "pref_wp_cookie", resultBean.getCookie());
                        }
                        mPresenter.login();
                    } else {
                        btnLogin.setEnabled(true);
                        ToastUtil.showToast(LoginActivity.this, resultBean.getRetInfo());
                    }
                } else {
                    ToastUtils.showShort(R.string.data_load_fail);
                    btnLogin.setEnabled(true);
                }
            }

            @Override
            public void onFail(String s) {
                btnLogin.setEnabled(true);
                ToastUtil.showToast(LoginActivity.this, "登录失败" + s);
            }
        });
    }

    /**
     * Returns the trimmed phone text, so " abc " gives "abc". A field of three spaces is not empty
     * to TextUtils and therefore yields "". A truly empty field shows the hint, re-enables the
     * button and returns null.
     */
    @Override
    public String getPhone() {
        Editable edtPhone = this.edtPhone.getText();
        if (edtPhone != null && !TextUtils.isEmpty(edtPhone.toString())) {
            return edtPhone.toString().trim();
        }
        showToast(R.string.login_account_phone_hint);
        btnLogin.setEnabled(true);
        return null;
    }

    /**
     * Same rules as getPhone, applied to the password field: trimmed text, or null plus a hint and
     * a re-enabled button when the field is empty.
     */
    @Override
    public String getPassWord() {
        Editable edtPwd = edtPw.getText();
        if (edtPwd != null && !TextUtils.isEmpty(edtPwd.toString())) {
            return edtPwd.toString().trim();
        }
        showToast(R.string.login_pw_hint);
        btnLogin.setEnabled(true);
        return null;
    }


    @Override
    public void loginSuccess(UserLoginResultBean body) {
        // Even after the server accepts the login, a password that fails
        // CommonUtils.isValidPassword stops the flow here. Nothing is saved, and the one-button
        // dialog opens the reset screen in reset mode.
        if (!CommonUtils.isValidPassword(inputPwd)) {// 验证密码是否符合强度策略
            btnLogin.setEnabled(true);
            new DialogUtils.Builder(this)
                    .setTitle("您的密码已过期，为了您的账号安全请重新设置8位数以上的密码")
                    .setConfirmButton("去重置", view -> {
                        ForgetPwActivity_.intent(LoginActivity.this).resetPwd(true).start();
                    })
                    .createDialogWithOneBtn()
                    .show();
            return;
        }
        // Requires body.getData() with both user info and chat info present; the fields below are
        // read from them without null checks.
        UserInfoBean data = body.getData().getUserInfo();
        LogHelper.i(data);
        ChatInfoBean chatInfo = body.getData().getChatInfo();
        String accessToken = data.getAccessToken();
        String userId = data.getUserId();
        String mobile = data.getMobile();

        // An APP_HOST_TYPE of 1 uses the bare user id as the push alias. Any other value prefixes
        // "dev", so user id "42" becomes alias "dev42".
        if (BaseConstant.APP_HOST_TYPE == 1) {
            JPushInterface.setAlias(this, 1, userId);
            Log.d("MyJPushMessageReceiver", "别名=" + userId);
        } else {
            JPushInterface.setAlias(this, 1, "dev" + userId);
            Log.d("MyJPushMessageReceiver", "别名=" + "dev" + userId);
        }
        // The mobile number is stored under three keys: pref_tel, pref_loginName and
        // pref_loginname_last.
        PreferencesUtils.putString(this, "pref_accessToken", accessToken);
        PreferencesUtils.putString(this, "pref_userId", userId);
        PreferencesUtils.putString(this, "pref_chatuserId", chatInfo.getUserId());
        PreferencesUtils.putString(this, "pref_tel", mobile);
        PreferencesUtils.putString(this, "pref_loginName", data.getMobile());
        PreferencesUtils.putString(this, "pref_wp_cookie", body.getCookie());
        PreferencesUtils.putString(this, "pref_loginname_last", data.getMobile());
        PreferencesUtils.putString(this, "pref_passWord", Md5Utils.encode(getPassWord()));

        PreferencesUtils.putString(this, "pref_email", data.getEmail());
        // Company, real name and nickname are URL-decoded as UTF-8, so "a%20b" becomes "a b".
        // Company is skipped when null. A null real name or nickname, or any decode error, lands
        // in the catch before any of the three puts runs, so none of those keys is written.
        try {
            String company = data.getCompany() == null ? null : URLDecoder.decode(data.getCompany(), "UTF-8");
            String realName = URLDecoder.decode(data.getRealName(), "UTF-8");
            String nickname = URLDecoder.decode(chatInfo.getNickName(), "UTF-8");
            PreferencesUtils.putString(this, "PREF_nickname", nickname);
            PreferencesUtils.putString(this, "pref_truename", realName);
            PreferencesUtils.putString(this, "pref_company", company);
        } catch (Exception e) {
            e.printStackTrace();
        }

        PreferencesUtils.putString(LoginActivity.this, "PREF_portrait", chatInfo.getPortraitUri());
        PreferencesUtils.putString(this, "chatToken", chatInfo.getChatToken());
        // The first entry of hadGroupIds is taken as the current group. When that list is null or
        // empty, the current group is the empty string.
        String currentGroupId = chatInfo.getHadGroupIds() == null || chatInfo.getHadGroupIds().isEmpty()
                ? "" : chatInfo.getHadGroupIds().get(0);
        String groupName = "";
        PreferencesUtils.putString(this, "groupId", currentGroupId);
        // allroupIds must be non-null for the loop below. groupName stays empty when no entry's id
        // equals currentGroupId.
        List<ChatInfoBean.AllroupIdsBean> allroupIds = chatInfo.getAllroupIds();
        PreferencesUtils.putString(this, "allGroups", new Gson().toJson(allroupIds));
        for (ChatInfoBean.AllroupIdsBean bean : allroupIds) {
            if (bean.getGroupId().equals(currentGroupId)) {
                groupName = bean.getGroupName();
                break;
            }
        }
        List<UserInfoBean.rolesBean> roles = data.getRoles();
        // isManager is true when any role id equals "4". isMobileUser looks only at the first role
        // and needs both its role id and its role type to be "2". With no roles at all, both flags
        // are saved as false.
        if (roles != null && roles.size() > 0) {// 防止出现数组链表越界异常
            List<Object> roleIds = new ArrayList();
            for (int i = 0; i < roles.size(); i++) {
                roleIds.add(roles.get(i).getRoleId());
            }
            boolean isManager;
            if (roleIds.contains("4")) {
                isManager = true;
            } else {
                isManager = false;
            }
            PreferencesUtils.putBoolean(this, "isManager", isManager);
            UserInfoBean.rolesBean rolesBean = roles.get(0);
            if ("2".equals(rolesBean.getRoleId()) && "2".equals(rolesBean.getRoleType())) {
                // 角色是移动用户
                PreferencesUtils.putBoolean(this, "isMobileUser", true);
            } else {
                PreferencesUtils.putBoolean(this, "isMobileUser", false);
            }
        } else {
            PreferencesUtils.putBoolean(this, "isManager", false);
            PreferencesUtils.putBoolean(this, "isMobileUser", false);
        }
        PreferencesUtils.putString(this, "groupName", groupName);
        // 保存用户信息
        initUserToSp(data);
        btnLogin.setEnabled(true);
        // With the market module on, navigation waits for the roles query; onRoleSuccess and
        // onRoleFail both end in gotoHome.
        if (FunctionModuleUtil.isShowMarket()) {
            mRolesPresenter.getRolesInfo();
        } else {
            gotoHome();
        }
    }

    @Override
    public void loginFail(String code, String msg) {
        btnLogin.setEnabled(true);
        showToast(msg);
    }

    /**
     * Copies user fields into prefBase. An empty device type is stored as "0", and the stored
     * value is then mirrored into SPUtils under SYSTEM_MODE.
     */
    private void initUserToSp(UserInfoBean user) {
        prefBase.accessToken().put(user.getAccessToken());
        prefBase.phoneNum().put(user.getMobile());
        prefBase.deviceType().put(TextUtils.isEmpty(user.getDeviceType()) ? "0" : user.getDeviceType());
        SPUtils.getInstance().put("SYSTEM_MODE", prefBase.deviceType().get());
        prefBase.userId().put(user.getUserId());
        prefBase.nickName().put(user.getNick());
        prefBase.realName().put(user.getRealName());
        prefBase.portraitUrl().put(user.getHeadImage());
        prefBase.company().put(user.getCompany());
        prefBase.email().put(user.getEmail());
    }


    @Override
    public void showTips(String msg) {

    }


    /**
     * Returns silently when the response has no data or an empty version. Otherwise the update
     * popup opens only when checkIsNewVersion returns true for the installed version name compared
     * with the server's version.
     */
    @Override
    public void getVersionSuccess(AppVersionBean appVersionBean) {
        AppVersionBean.DataEntity data = appVersionBean.getData();
        if (data == null) {// 无版本信息
            return;
        } else {
            String version = data.getVersion();
            if (TextUtils.isEmpty(version)) {
                return;
            }
            boolean newVersion = mUpdatePresenter.checkIsNewVersion(AppUtils.getAppVersionName(), version);
            if (newVersion) {
                showUpdatePop(data.getDownloadUrl(), data, false);
            }
        }
    }

    @Override
    public void getVersionFail(String code, String msg) {

    }


    /**
     * 角色信息查询成功
     *
     * @param data 角色信息
     */
    @Override
    public void onRoleSuccess(MarketRolesEntity data, int handleType) {
        // A null result saves no role info but still continues to the home screen.
        if (data != null) {
            RolesType.saveRoleInfo(data);
        }
        gotoHome();
    }

    /**
     * 角色信息查询失败
     *
     * @param code 错误码
     * @param msg  错误信息
     */
    @Override
    public void onRoleFail(String code, String msg) {
        gotoHome();
    }

    /**
     * Opens home with isLogin set, then finishes this activity so Back does not return to the
     * login form.
     */
    private void gotoHome() {
        HomeActivity_.intent(this).isLogin(true).start();
        finish();
    }

    private void showToast(int strId) {
        showToast(getString(strId));
    }

    /**
     * Both toast overloads end here, showing a short toast centred on the screen.
     */
    private void showToast(String msg) {
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(false).show(msg);
    }

    @Override
    public String title() {
        return "";
    }

    @Override
    public boolean exit() {
        return true;
    }
}
