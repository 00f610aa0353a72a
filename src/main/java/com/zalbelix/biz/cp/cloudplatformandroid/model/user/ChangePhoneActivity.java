/*
 * Runs a two-step phone number change. Step one sends a verification code to the stored phone
 * (getVer) and checks it with changePhoneCheck. On checkSuccess the first panel is hidden and the
 * second shown, and btnNext is relabelled, which switches nextOrSave to its save branch. Step two
 * sends a code to the new number (getVerTow) and submits both with changePhoneNum; when
 * changeSuccess carries data, the session is cleared and login is opened. Two sixty-second timers
 * lock their send buttons after a code is sent, and the shared isFirst flag tells onSuccess which
 * one to start.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.ActivityListManager;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.BaseImageCodeActivity;
import com.zalbelix.biz.cp.cloudservermodel.model.IndexModel;
import com.zalbelix.biz.cp.cloudservermodel.model.UserModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.UserInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.presenter.IndexPresenter;
import com.zalbelix.biz.cp.cloudservermodel.presenter.UserInfoPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ChangePhoneView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SubscribeView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.VerCodeView;
import com.zalbelix.biz.cp.waterplane.utils.CommonUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_phone)
public class ChangePhoneActivity extends BaseImageCodeActivity implements SubscribeView,ChangePhoneView,VerCodeView {
    @ViewById(R.id.rl_one_step)
    RelativeLayout rlOneStep;
    @ViewById(R.id.rl_tow_step)
    RelativeLayout rlTowStep;

    @ViewById(R.id.tv_verification_hint)
    TextView tvVerHint;

    @ViewById(R.id.edt_verification)
    EditText edtVer;

    @ViewById(R.id.edt_verification_tow)
    EditText edtVerTow;

    @ViewById(R.id.edt_new_phone)
    EditText edtNewPhone;

    @ViewById(R.id.btn_next)
    Button btnNext;

    @ViewById(R.id.tv_get_verification)
    TextView tvGetVer;

    @ViewById(R.id.tv_get_verification_tow)
    TextView tvGetVerTow;


    private IndexPresenter mIndexPresenter;
    private UserInfoPresenter mPresenter;
    /**
     * Both timers run for 60000 ms and tick every 1000 ms, so a send button counts down whole
     * seconds before onFinish restores it.
     */
    private final static int COUNTER_DOWN_TIME = 60000;//倒计时 总时间
    private final static int DOWN_TIME_UNIT = 1000;//倒计时 时间单位
    private CountDownTimer timer,timerTow;
    public static final String KEY_PHONE = "PHONE";
    /**
     * Builds the presenters with this activity as their view. It must run before any click
     * handler, since getVer, getVerTow and nextOrSave all call mPresenter.
     */
    private void initPresenter(){
        mPresenter = new UserInfoPresenter(this);
        mPresenter.setModel(UserModel.getInstance());
        mIndexPresenter = new IndexPresenter(this);
        mIndexPresenter.setModel(IndexModel.getInstance());
    }

    @Override
    public boolean statusBar() {
        return false;
    }

    @Override
    public String title() {
        return  getString(R.string.user_change_phone_num);
    }

    @Override
    public void initUI() {
        super.initUI();
        // With no stored phone there is nothing to verify against, so the screen closes before
        // initPresenter and initTimer run. The presenters and timers then stay null, which is why
        // onDestroy checks the timers.
        if(TextUtils.isEmpty(prefBase.phoneNum().get())){
            ToastUtils.showShort(R.string.setting_unbind_phone);
            finish();
            return;
        }

        initPresenter();
        // The hint shows the stored number passed through CommonUtils.HideMobile rather than in
        // full.
        tvVerHint.setText(getString(R.string.user_phone_verification_hint, CommonUtils.HideMobile(prefBase.phoneNum().get())));
        initTimer();
    }

    /**
     * Set by each send click and read in onSuccess to pick which button and timer to lock, so a
     * response is matched to whichever send button was pressed last.
     */
    private boolean isFirst = true;

    private void initTimer(){
        timer = new CountDownTimer(COUNTER_DOWN_TIME, DOWN_TIME_UNIT) {

            @SuppressLint("StringFormatInvalid")
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates: 59400 ms left gives 59, so the label shows whole
                // seconds.
                int currentTime = (int) (millisUntilFinished / DOWN_TIME_UNIT);
                tvGetVer.setText(getString(R.string.get_verification_time,currentTime));
            }

            @Override
            public void onFinish() {
                // Restores the send label and re-enables the button that onSuccess disabled.
                tvGetVer.setText(getString(R.string.get_verification));
                tvGetVer.setEnabled(true);
            }

        };
        timerTow = new CountDownTimer(COUNTER_DOWN_TIME, DOWN_TIME_UNIT) {

            @SuppressLint("StringFormatInvalid")
            @Override
            public void onTick(long millisUntilFinished) {
                int currentTime = (int) (millisUntilFinished / DOWN_TIME_UNIT);
                tvGetVerTow.setText(getString(R.string.get_verification_time,currentTime));
            }

            @Override
            public void onFinish() {
                // Same reset for the second step's send button.
                tvGetVerTow.setText(getString(R.string.get_verification));
                tvGetVerTow.setEnabled(true);
            }

        };
    }
    @Click(R.id.tv_get_verification)
    void getVer(){
        isFirst = true;
        // Sends to the stored phone with getImageCode() and false, where getVerTow uses the new
        // number, getImageCode2() and true.
        mPresenter.getVerCode(prefBase.phoneNum().get(),false,getImageCode(),getSignal());
    }

    @Click(R.id.tv_get_verification_tow)
    void getVerTow(){
        // The new number is checked for presence, then for format, before any request, so an
        // invalid number never starts the second timer.
        if( edtNewPhone.getText() == null || TextUtils.isEmpty(edtNewPhone.getText().toString())){
            ToastUtils.showShort(R.string.login_account_hint);
            return;
        }
        if(!CommonUtils.isValidMobile(edtNewPhone.getText().toString())){
            ToastUtils.showShort( R.string.login_account_check);
            return;
        }
        isFirst = false;
        mPresenter.getVerCode(edtNewPhone.getText().toString(),true,getImageCode2(),getSignal());
    }
    @Click(R.id.btn_next)
    void nextOrSave(){
        // The branch is chosen by the button's current label. It reads the next string until
        // checkSuccess sets it to determine; after that, every click takes the save branch.
        if(TextUtils.equals(btnNext.getText().toString(),getString(R.string.next))){//下一步
            if( edtVer.getText() == null || TextUtils.isEmpty(edtVer.getText().toString())){
                ToastUtils.showShort(R.string.login_verification_hint);
                return;
            }
            // Only a code that is non-empty and passes isValidVer reaches the server check; each
            // failure shows its own message.
            if(!CommonUtils.isValidVer(edtVer.getText().toString())){
                ToastUtils.showShort(R.string.login_verification_error);
                return;
            }
            // Pairs the entered code with the stored phone; the outcome arrives in checkSuccess or
            // checkFail.
            mPresenter.changePhoneCheck(edtVer.getText().toString(),prefBase.phoneNum().get());

        }else{//保存
            // Save validates the new number first, then the second code, and only then calls
            // changePhoneNum.
            if( edtNewPhone.getText() == null || TextUtils.isEmpty(edtNewPhone.getText().toString())){
                ToastUtils.showShort(R.string.login_account_hint);
                return;
            }

            if(!CommonUtils.isValidMobile(edtNewPhone.getText().toString())){
                ToastUtils.showShort( R.string.login_account_check);
                return;
            }
            if( edtVerTow.getText() == null || TextUtils.isEmpty( edtVerTow.getText().toString())){
                ToastUtils.showShort(R.string.login_verification_hint);
                return;
            }
            if(!CommonUtils.isValidVer( edtVerTow.getText().toString())){
                ToastUtils.showShort(R.string.login_verification_error);
                return;
            }

            mPresenter.changePhoneNum(edtVerTow.getText().toString(),edtNewPhone.getText().toString());

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further onTick calls from touching views after destruction; the null
        // checks cover the early finish in initUI.
        if(timer != null){
            timer.cancel();
        }
        if(timerTow != null){
            timerTow.cancel();
        }
    }

    @Override
    public void checkSuccess(BaseResultBean baseResultBean) {
        if(timer != null){
            // Calling onFinish directly resets the first send button's label and enables it as the
            // first panel is hidden.
            timer.onFinish();
        }
        rlOneStep.setVisibility(View.GONE);
        rlTowStep.setVisibility(View.VISIBLE);
        btnNext.setText(R.string.determine);
        // Loads an image code again for the second panel, whose send uses getImageCode2.
        loadImageCode();
    }

    @Override
    public void checkFail(String errorNo, String msg) {
        ToastUtils.showShort( msg );
    }

    @Override
    public void changeSuccess(UserInfoResultBean userInfoResultBean) {
        // Nothing happens when the result has no data, so the user stays on the second step.
        if(userInfoResultBean.getData() != null ){
            //修改成功
            prefBase.accessToken().put("");
            // The token is blanked both in prefBase and under the plain pref_accessToken key
            // before prefBase is cleared. Every tracked activity is closed, and login starts with
            // CLEAR_TOP and SINGLE_TOP, so the user must sign in again.
            PreferencesUtils.putString(this,"pref_accessToken","");
            prefBase.clear();
            ActivityListManager.getInstance().closeAllActivity();
            LoginActivity_.intent(this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
            finish();
        }
    }

    @Override
    public void changeFail(String errorNo, String msg) {
        ToastUtils.showShort( msg );
    }

    @Override
    public void onSuccess(BaseResultBean baseResultBean) {
        // A successful send shows one toast, then locks the button that isFirst selects for the
        // 60-second countdown. timer.start() relies on initTimer having run.
        ToastUtils.showShort( getString(R.string.string_msg_send_suc));
        if(isFirst){
            tvGetVer.setEnabled(false);
            timer.start();
        }else{
            tvGetVerTow.setEnabled(false);
            timerTow.start();
        }
    }

    @Override
    public void onFail(String errorNo, String msg) {
        // A failed send calls loadImageCode before showing the server message.
        loadImageCode();
        ToastUtils.showShort( msg);
    }

    /**
     * The SubscribeView callbacks are empty: this screen takes no action on subscribe results.
     */
    @Override
    public void subscribeSuccess(BaseResultBean baseResultBean) {

    }

    @Override
    public void subscribeFail(String errorNo, String msg) {

    }

    @Override
    public void unSubscribeSuccess(BaseResultBean baseResultBean) {

    }

    @Override
    public void unSubscribeFail(String errorNo, String msg) {

    }
}
