/*
 * Lets a user set a new password by proving ownership of a phone number with an SMS-style
 * verification code. getVer checks the phone number and asks the presenter for a code, passing the
 * image code and signal from the base class. onSuccess locks the code button and starts a
 * countdown that unlocks it after a minute. savePW checks the phone, code and password in turn,
 * hashes the password and asks the presenter to change it; changePWSuccess opens the login screen
 * and closes this one. The presenter and timer are created in initUI and are shared by the click
 * handlers, the presenter callbacks and onDestroy.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.account;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.BaseImageCodeActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.DeleteEditText;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.PasswordEditText;
import com.zalbelix.biz.cp.cloudservermodel.model.UserModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.UserInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.presenter.UserInfoPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ChangePWView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.VerCodeView;
import com.zalbelix.biz.cp.waterplane.utils.CommonUtils;
import com.zalbelix.biz.cp.waterplane.utils.Md5Utils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_forget_pw)
public class ForgetPwActivity extends BaseImageCodeActivity
        implements VerCodeView, ChangePWView {

    /**
     * 60 * 1000 = 60,000 ms, the time the code button stays disabled after a code is sent.
     */
    private static final int    COUNTER_DOWN_TIME = 60*1000;
    private static final int    DOWN_TIME_UNIT = 1 * 1000;

    @ViewById(R.id.edt_phone)
    DeleteEditText edtPhone;

    @ViewById(R.id.edt_verification)
    EditText edtVer;

    @ViewById(R.id.btn_ver)
    Button btnVer;

    @ViewById(R.id.edt_pw)
    PasswordEditText edtPw;

    @ViewById(R.id.tv_login)
    TextView tv_title_tips;

    private CountDownTimer timer;

    /**
     * Chooses the screen's title only; it stays false when the launch intent lacks the extra.
     */
    @Extra
    boolean resetPwd;

    private UserInfoPresenter mPresenter;

    private void initPresenter() {
        mPresenter = new UserInfoPresenter(this);
        mPresenter.setModel(UserModel.getInstance());
    }

    /**
     * The presenter and timer are created here, and getVer, savePW, onSuccess and changePWSuccess
     * all dereference them, so initUI must run before any of them.
     */
    @Override
    public void initUI() {
        super.initUI();
        tv_title_tips.setText(resetPwd ? "重置密码" : "忘记密码");
        initPresenter();
        edtPw.setEndDrawable(R.drawable.login_pw_gray,R.drawable.login_pw_blue);
        initTimer();
    }

    private void initTimer() {
        // The timer is built once and restarted by each onSuccess, so one instance serves every
        // countdown.
        timer = new CountDownTimer(COUNTER_DOWN_TIME, DOWN_TIME_UNIT) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 59,990 ms left gives 59, so the label counts down
                // from about 59 to 1.
                int second = (int) (millisUntilFinished / DOWN_TIME_UNIT);
                btnVer.setText(getString(R.string.get_verification_time, second));
            }

            @Override
            public void onFinish() {
                // Also called directly from changePWSuccess, so it must stay a plain reset of the
                // button's text and enabled state.
                btnVer.setText(getString(R.string.get_verification));
                btnVer.setEnabled(true);
            }
        };
    }

    @Click(R.id.btn_ver)
    void getVer() {
        // The checks stop at the first failure and show a toast, so an empty number is reported
        // before a malformed one.
        if(edtPhone.getText() == null
                || TextUtils.isEmpty(edtPhone.getText().toString())){
            showTipsId(R.string.login_account_hint);
            return;
        }

        if(!CommonUtils.isValidMobile(edtPhone.getText().toString())) {
            showTipsId(R.string.login_account_check);
            return;
        }


        // The button stays enabled until onSuccess, so the countdown begins only once the
        // presenter reports the code as sent.
        mPresenter.getVerCode(edtPhone.getText().toString(), false,
                getImageCode(), getSignal());

    }


    @Click(R.id.back)
    void back() {
        finish();
    }

    @Click(R.id.btn_confirm)
    void savePW() {
        // Hides the keyboard before validating, so the toast for a failed check is not hidden
        // behind it.
        KeyboardUtils.hideSoftInput(this);
        if(edtPhone.getText() == null
                || TextUtils.isEmpty(edtPhone.getText().toString())){
            showTipsId(R.string.login_account_hint);
            return;
        }

        if(!CommonUtils.isValidMobile(edtPhone.getText().toString())) {
            showTipsId(R.string.login_account_check);
            return;
        }

        // Order of checks: phone present, phone valid, code present, code valid, password present,
        // password valid; only the first failure is shown.
        if(edtVer.getText() == null
                || TextUtils.isEmpty(edtVer.getText().toString())){
            showTipsId(R.string.login_verification_hint);
            return;
        }

        if(!CommonUtils.isValidVer(edtVer.getText().toString())) {
            showTipsId(R.string.login_verification_error);
            return;
        }

        if(edtPw.getText() == null
                || TextUtils.isEmpty(edtPw.getText().toString())){
            showTipsId(R.string.login_pw_hint);
            return;
        }

        if(!CommonUtils.isValidPassword(edtPw.getText().toString())) {
            showTipsId(R.string.login_pw_error);
            return;
        }


        // Only the hashed password is passed on; the code goes as typed.
        mPresenter.changePW(edtPhone.getText().toString(),
                Md5Utils.encode(edtPw.getText().toString()),
                edtVer.getText().toString());

    }


    private void showTipsId(int id) {
        showTips(getString(id));
    }


    private void showTips(String msg) {
        // All tips appear as short toasts centred on the screen.
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0)
                .setDurationIsLong(false).show(msg);
    }

    @Override
    public String title() {
        return null;
    }

    @Override
    public void changePWSuccess(UserInfoResultBean bean) {
        showTipsId(R.string.forget_pwd_update_success);
        // CLEAR_TOP with SINGLE_TOP removes activities above an existing login screen and hands it
        // the intent instead of creating another copy.
        LoginActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .start();
        // cancel stops further ticks; calling onFinish by hand then restores the button, because
        // cancel alone does not invoke it.
        timer.cancel();
        timer.onFinish();
        finish();
    }

    @Override
    public void changeFail(String msgCode, String msg) {
        showTips(msg);
    }

    @Override
    public void onSuccess(BaseResultBean getVerBean) {
        showTips(getString(R.string.string_msg_send_suc));
        btnVer.setEnabled(false);
        timer.start();
    }

    @Override
    public void onFail(String msg_code, String msg) {
        // The image code is reloaded before showing the message, so the next code request is sent
        // with a fresh one.
        loadImageCode();
        showTips(msg);
    }

    @Override
    protected void onDestroy() {
        // The null check covers destruction before initUI ran; cancelling stops ticks that would
        // still update btnVer after the screen is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

}
