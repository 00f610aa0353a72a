/*
 * Runs a two-step phone registration screen and then signs the new user in. In step one the user
 * enters a phone number, an SMS code and a password; the code button asks the presenter for a
 * code, and a successful send starts a 60-second countdown on that button. Pressing Next validates
 * step one and asks the presenter to check the data, and a successful check swaps in the second
 * panel and relabels the button. Pressing it again validates name and company, posts the
 * registration and, on success, logs in with the same credentials, storing the returned profile in
 * preferences before opening the home screen. The fields phone, phoneCode and pwd are filled by
 * checkOne and reused in step two, and the button's label decides which step a press belongs to.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.account;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.android.volley.DefaultRetryPolicy;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.home.HomeActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.protocol.UserUsageProtocolActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.BaseImageCodeActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.DeleteEditText;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.PasswordEditText;
import com.zalbelix.biz.cp.cloudservermodel.model.UserModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.presenter.UserInfoPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.Md5Utils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.CheckVerCodeView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.VerCodeView;
import com.zalbelix.biz.cp.waterplane.entity.HeaderBodyEntry;
import com.zalbelix.biz.cp.waterplane.net.entity.usercenter.UserInfoResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.HeaderBodyRequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.CommonUtils;
import com.zalbelix.biz.cp.waterplane.utils.Loading;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane_new.activity.MainActivity_;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logger.Logger;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 注册页面
 *
 */

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseImageCodeActivity implements VerCodeView, CheckVerCodeView {

    /**
     * These views are assigned by the subclass in onViewChanged, so they are null until the layout
     * has been set.
     */
    @ViewById(R.id.edt_pw)
    PasswordEditText edtPw;
    @ViewById(R.id.edt_phone)
    DeleteEditText edtPhone;
    @ViewById(R.id.edt_verification)
    EditText edtVer;
    @ViewById(R.id.btn_ver)
    Button btnVer;
    @ViewById(R.id.btn_login)
    Button btnNext;
    @ViewById(R.id.edt_name)
    DeleteEditText edtName;
    @ViewById(R.id.edt_company)
    DeleteEditText edtCompany;
    /**
     * Step panels: only one is visible at a time, switched by onCheckSuccess going forward and
     * beforeBack going back.
     */
    @ViewById(R.id.lly_one_step)
    LinearLayout llyOne;
    @ViewById(R.id.lly_tow_step)
    LinearLayout llyTow;
    @ViewById(R.id.lly_policy)
    LinearLayout llyPolicy;
    @ViewById(R.id.chk_register)
    CheckBox chkRegister;

    private UserInfoPresenter mPresenter;

    private CountDownTimer timer;

    /**
     * Filled by checkOne and checkTow as each check passes; step two sends the phone, code and
     * password kept from step one.
     */
    private String phone;
    private String name;
    private String company;
    private String phoneCode;
    private String pwd;

    /**
     * The countdown runs 60000 ms in 1000 ms ticks, so the code button counts down whole seconds
     * from about 60.
     */
    private static final int COUNTER_DOWN_TIME = 60 * 1000;
    private static final int DOWN_TIME_UNIT = 1000;


    @Override
    public String title() {
        return null;
    }

    @Override
    public void initUI() {
        super.initUI();
        // This activity is given to the presenter as its view; the VerCodeView and
        // CheckVerCodeView methods below receive the outcomes of getVerCode and registerCheck.
        mPresenter = new UserInfoPresenter(this);
        mPresenter.setModel(UserModel.getInstance());
        edtPw.setEndDrawable(R.drawable.login_pw_gray, R.drawable.login_pw_blue);
        // The timer is built once and reused for every send; onDestroy cancels it.
        initTimer();
    }

    private void initTimer() {
        timer = new CountDownTimer(COUNTER_DOWN_TIME, DOWN_TIME_UNIT) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 45300 ms left shows 45.
                int time = (int) (millisUntilFinished / DOWN_TIME_UNIT);
                btnVer.setText(getString(R.string.get_verification_time, time));
            }

            @Override
            public void onFinish() {
                // Restores the label and re-enables the button that onSuccess disabled when the
                // code was sent.
                btnVer.setText(getString(R.string.get_verification));
                btnVer.setEnabled(true);
            }
        };
    }

    @Click(R.id.back)
    void back() {
        finish();
    }

    @Click(R.id.tv_privacy_policy)
    void openPolicy() {
        UserUsageProtocolActivity_.intent(this).isProtocol(false).start();
    }

    @Click(R.id.btn_ver)
    void getVer() {
        Editable editable = edtPhone.getText();
        // An empty phone field returns silently with no toast.
        if (TextUtils.isEmpty(editable)) {
            return;
        }
        // Only the length is checked: "1380013" (7 characters) is refused with a toast, while 11
        // or more characters go through.
        if (editable.toString().length() < 11) {
            showToast(R.string.login_account_check);
            return;
        }
        // The image code and signal from the base class go along with the phone number.
        mPresenter.getVerCode(editable.toString(), true, getImageCode(), getSignal());
    }

    @Click(R.id.btn_login)
    void nextBtn() {
        KeyboardUtils.hideSoftInput(this);
        // The step is read from the button label: it says Next in step one, onCheckSuccess changes
        // it to the register label and beforeBack changes it back.
        if (TextUtils.equals(btnNext.getText().toString(), getString(R.string.next))) {
            if (checkOne()) {
                // The password is MD5-hashed before it is sent; phone and phoneCode were set by
                // checkOne just above.
                mPresenter.registerCheck(Md5Utils.encode(pwd), phone, phoneCode);
            }
        } else {
            // Step two only checks name, company and the checkbox; the phone, code and password
            // come from the fields checkOne saved.
            if (checkTow()) {



                // The phone number serves as both mobile and username, and dataSource is always
                // "1".
                Map<String, String> param = new HashMap<>();
                param.put("mobile", phone);
                param.put("username", phone);
                param.put("verificationCode", phoneCode);
                param.put("password", Md5Utils.encode(pwd));
                param.put("dataSource", "1");
                param.put("realName", name);
                param.put("company", company);

                // The raw password is passed on so the login after registration can hash it
                // itself.
                gotoLogin(param,phone,pwd);
            }
        }
    }

    private void gotoLogin(Map<String, String> params,final  String username,final String pass) {
        // The loading dialog is closed at the start of both callbacks.
        Loading.show(this, getString(R.string.string_reg_loading));
        final String ma5PassWord = Md5Utils.encode(pass);
        // Volley's DefaultRetryPolicy here gives a 30000 ms timeout, zero retries and a backoff
        // multiplier of 1.0, so a slow registration fails once instead of being sent twice.
        NetUtils.headerRequestJson(NetUtils.URL_UC_REGISTER, params, new HeaderBodyRequestCallback<HeaderBodyEntry>() {
            @Override
            public void onSuccess(HeaderBodyEntry result) {
                Loading.close();
                Gson gson = new Gson();
                UserInfoResultBean userInfoResultBean = gson.fromJson(result.getBody(), UserInfoResultBean.class);
                if (userInfoResultBean.isOk()) {

                    //埋点-APP-注册和当天注册
                    HashMap<String,String> map=new HashMap<>();
                    map.put("phoneNum",username);
                    UMPointUtil.addOtherValuePoint(RegisterActivity.this, UMPointConstant.user_register,map);
                    UMPointUtil.addOtherValuePoint(RegisterActivity.this, UMPointConstant.user_register_oneday,map);

                    // Signs in straight away with the same phone and password so the user does not
                    // log in by hand.
                    doNewLogin(username, pass);

                } else {
                    // The server's retInfo is shown and the user stays on step two to try again.
                    showToast(userInfoResultBean.getRetInfo());
                }
            }

            @Override
            public void onFail(String error) {
                Loading.close();
                showToast(getString(R.string.string_reg_error) + error);
            }
        }, new DefaultRetryPolicy(30000, 0, 1.0f));
    }

    /**
     * Copies the logged-in user into the prefBase preferences. An empty deviceType is stored as
     * "0" and then read back from prefBase into SPUtils under SYSTEM_MODE, so both stores hold the
     * same value.
     */
    private void initUserToSp(UserInfoResultBean.DataBean.UserInfoBean userInfo) {
        prefBase.accessToken().put(userInfo.getAccessToken());
        prefBase.phoneNum().put(userInfo.getMobile());
        prefBase.userId().put(userInfo.getUserId());
        prefBase.deviceType().put(TextUtils.isEmpty(userInfo.getDeviceType()) ? "0" : userInfo.getDeviceType());
        SPUtils.getInstance().put("SYSTEM_MODE", prefBase.deviceType().get());
        prefBase.nickName().put(userInfo.getNick());
        prefBase.realName().put(userInfo.getRealName());
        prefBase.portraitUrl().put(userInfo.getHeadImage());
        prefBase.company().put(userInfo.getCompany());
    }


    /**
     * Logs in at the URL_WP_LOGIN endpoint with the MD5 password, keeps any returned cookie, then
     * continues to doNewLogin.
     */
    private void doWpLogin( final  String username, final String pass) {
        Map<String, String> params = new HashMap<>();
        final String ma5PassWord = Md5Utils.encode(pass);
        params.put("username", username);
        params.put("password", ma5PassWord);

        NetUtils.headerRequest(NetUtils.URL_WP_LOGIN, params, new HeaderBodyRequestCallback<HeaderBodyEntry>() {
            @Override
            public void onSuccess(HeaderBodyEntry result) {
                com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading.close();
                Gson gson = new Gson();
                UserInfoResultBean userInfoResultBean = gson.fromJson(result.getBody(), UserInfoResultBean.class);
                if (userInfoResultBean.isOk()) {
                    // The cookie is written only when present, so an empty reply leaves any
                    // earlier cookie in place.
                    if (!TextUtils.isEmpty(userInfoResultBean.getCookie())) {
                        String cookie = userInfoResultBean.getCookie();
                        PreferencesUtils.putString(RegisterActivity.this, "pref_wp_cookie", cookie);
                    }
                    doNewLogin(username, pass);
                } else {
                    showToast(userInfoResultBean.getRetInfo());
                }
            }

            @Override
            public void onFail(String error) {
                Loading.close();
                showToast("登录失败" + error);
            }
        });
    }

    private void doNewLogin(String username, String pass) {
        Map<String, String> params = new HashMap<>();
        // The hash is sent here and also stored under pref_passWord.
        final String ma5PassWord = Md5Utils.encode(pass);
        params.put("username", username);
        params.put("password", ma5PassWord);
        //APP登录
        NetUtils.headerRequestJson(NetUtils.URL_UC_APPLOGIN, params, new HeaderBodyRequestCallback<HeaderBodyEntry>() {
            @Override
            public void onSuccess(HeaderBodyEntry result) {
                com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading.close();
                Gson gson = new Gson();
                UserInfoResultBean userInfoResultBean = gson.fromJson(result.getBody(), UserInfoResultBean.class);
                if (userInfoResultBean.isOk()) {
                    UserInfoResultBean.DataBean.UserInfoBean userInfoBean = userInfoResultBean.getData().getUserInfo();
                    UserInfoResultBean.DataBean.ChatInfoBean chatInfoBean = userInfoResultBean.getData().getChatInfo();
                    // Without a header map nothing is stored and the user stays on this screen.
                    if (result.getHeader()==null||result.getHeader().headers==null){
                        showToast("返回的accessToken 为空！请联系服务器。");
                        return;
                    }
                    // The accessToken header takes precedence; when it is empty, the token in the
                    // response body is used.
                    String token = result.getHeader().headers.get("accessToken");
                    if (TextUtils.isEmpty(token)) {
                        token = userInfoBean.getAccessToken();
                    }
                    String userId = userInfoBean.getUserId();
                    String tel = userInfoBean.getMobile();
                    String email = userInfoBean.getEmail();

                    PreferencesUtils.putString(RegisterActivity.this, "pref_accessToken", token);

                    PreferencesUtils.putString(RegisterActivity.this, "pref_userId", userId);
                    PreferencesUtils.putString(RegisterActivity.this, "pref_tel", tel);
                    PreferencesUtils.putString(RegisterActivity.this, "pref_email", email);

                    // Both login-name keys are set to the mobile number.
                    PreferencesUtils.putString(RegisterActivity.this, "pref_loginName", tel);
                    PreferencesUtils.putString(RegisterActivity.this, "pref_loginname_last", tel);
                    PreferencesUtils.putString(RegisterActivity.this, "pref_passWord", ma5PassWord);

                    // URL-decodes the three text fields. A malformed escape such as "%zz" throws,
                    // and none of the three is stored because the writes come after all three
                    // decodes. A '+' decodes to a space, so "Acme+Co" becomes "Acme Co".
                    try {
                        String  company = decodeOrNull(userInfoBean.getCompany());
                        String  realName = decodeOrNull(userInfoBean.getRealName());
                        String nickName=  chatInfoBean == null ? null : decodeOrNull(chatInfoBean.getNickName());
                        PreferencesUtils.putString(RegisterActivity.this, "PREF_nickname", nickName);
                        PreferencesUtils.putString(RegisterActivity.this, "pref_truename", realName);
                        PreferencesUtils.putString(RegisterActivity.this, "pref_company", company);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (chatInfoBean != null) {
                        PreferencesUtils.putString(RegisterActivity.this, "pref_chatuserId", chatInfoBean.getUserId());
                        PreferencesUtils.putString(RegisterActivity.this, "PREF_portrait", chatInfoBean.getPortraitUri());
                        PreferencesUtils.putString(RegisterActivity.this, "chatToken", chatInfoBean.getChatToken());
                        // The first entry of hadGroupIds becomes the current group, or "" when the
                        // list is null or empty.
                        String groupId = chatInfoBean.getHadGroupIds() == null || chatInfoBean.getHadGroupIds().isEmpty() ? "" : chatInfoBean.getHadGroupIds().get(0);
                        String groupName = "";
                        PreferencesUtils.putString(RegisterActivity.this, "groupId", groupId);
                        List<UserInfoResultBean.DataBean.ChatInfoBean.AllroupIdsBean> allGroup = chatInfoBean.getAllroupIds();
                        PreferencesUtils.putString(RegisterActivity.this, "allGroups", new Gson().toJson(allGroup));
                        // Looks up the name of the current group among all groups; if none
                        // matches, groupName stays "".
                        for (UserInfoResultBean.DataBean.ChatInfoBean.AllroupIdsBean group : allGroup) {
                            if (group.getGroupId().equals(groupId)) {
                                groupName = group.getGroupName();
                                break;
                            }
                        }
                        PreferencesUtils.putString(RegisterActivity.this, "groupName", groupName);

                    }

                    // The same user is also written to prefBase; finish removes the register
                    // screen from the back stack once the home screen is opened.
                    initUserToSp(userInfoBean);
                    HomeActivity_.intent(RegisterActivity.this).isLogin(true).start();
                    finish();
                } else {
                    showToast(userInfoResultBean.getRetInfo());
                }
            }

            @Override
            public void onFail(String error) {
                Loading.close();
                Logger.e("doNewLogin fail!!!!");
                // On a failed login, NEW_TASK with CLEAR_TASK clears the task's back stack before
                // MainActivity_ starts.
                MainActivity_.intent(RegisterActivity.this).flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK).start();
              finish();
            }
        });
    }

    /**
     * A null value passes through as null instead of reaching URLDecoder; decoding uses UTF-8.
     */
    private static String decodeOrNull(String value) throws UnsupportedEncodingException {
        return value == null ? null : URLDecoder.decode(value, "UTF-8");
    }

    /**
     * Checks name, then company, then the agreement box; the first failure shows its own toast and
     * returns false. Whitespace-only text passes, because TextUtils.isEmpty checks only the
     * length.
     */
    private boolean checkTow() {
        if (edtName.getText() == null || TextUtils.isEmpty(edtName.getText().toString())) {
            showToast(R.string.login_name_hint);
            return false;
        }
        name = edtName.getText().toString();

        if (edtCompany.getText() == null || TextUtils.isEmpty(edtCompany.getText().toString())) {
            showToast(R.string.login_company_hint);
            return false;
        }
        company = edtCompany.getText().toString();

        if (!chkRegister.isChecked()){
            showToast(R.string.login_register_hint1);
            return false;
        }
        return true;
    }

    /**
     * The checks run in order and stop at the first failure. phone and phoneCode are saved as soon
     * as their checks pass, but pwd only once everything has passed, and the phone length is not
     * checked here.
     */
    private boolean checkOne() {
        if (edtPhone.getText() == null || TextUtils.isEmpty(edtPhone.getText().toString())) {
            showToast(R.string.login_account_check);
            return false;
        }
        phone = edtPhone.getText().toString();

        if (edtVer.getText() == null || TextUtils.isEmpty(edtVer.getText().toString())) {
            showToast(R.string.login_verification_hint);
            return false;
        }
        if (!CommonUtils.isValidVer(edtVer.getText().toString())) {
            showToast(R.string.login_verification_error);
            return false;
        }
        phoneCode = edtVer.getText().toString();

        if (edtPw.getText() == null || TextUtils.isEmpty(edtPw.getText().toString())) {
            showToast(R.string.login_pw_hint);
            return false;
        }
        if (!CommonUtils.isValidPassword(edtPw.getText().toString())) {
            showToast(R.string.login_pw_error);
            return false;
        }
        if (!chkRegister.isChecked()){
            showToast(R.string.login_register_hint1);
            return false;
        }

        pwd = edtPw.getText().toString();
        return true;
    }

    /**
     * Cancelling the timer keeps its ticks from updating the button after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
    }


    /**
     * On step two, Back returns to the step one panel and restores the Next label instead of
     * leaving the screen; on step one it finishes the activity.
     */
    @Override
    public boolean beforeBack(View v) {
        if (!TextUtils.equals(btnNext.getText().toString(), getString(R.string.next))) {
            llyOne.setVisibility(View.VISIBLE);
            btnNext.setText(R.string.next);
            llyTow.setVisibility(View.GONE);
        } else {
            finish();
        }
        return false;
    }

    /**
     * Disables the code button for the countdown; the timer's onFinish re-enables it.
     */
    @Override
    public void onSuccess(BaseResultBean results) {
        showToast(getString(R.string.string_msg_send_suc));
        btnVer.setEnabled(false);
        timer.start();
    }

    /**
     * A failed send loads a new image code through loadImageCode before showing the message.
     */
    @Override
    public void onFail(String code, String msg) {
        loadImageCode();
        showToast(msg);
    }

    /**
     * The check passed, so the second panel is shown and the button now submits the registration.
     */
    @Override
    public void onCheckSuccess(BaseResultBean results) {
        llyOne.setVisibility(View.GONE);
        llyTow.setVisibility(View.VISIBLE);
        btnNext.setText(R.string.register);
    }

    @Override
    public void onCheckFail(String code, String msg) {
        showToast(msg);
    }

    private void showToast(int id) {
        showToast(getString(id));
    }

    /**
     * Every message is shown as a short toast centred on screen.
     */
    private void showToast(String msg) {
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(false).show(msg);
    }


}
