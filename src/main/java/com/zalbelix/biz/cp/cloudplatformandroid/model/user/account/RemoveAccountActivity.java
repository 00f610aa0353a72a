/*
 * Runs an account-cancellation screen. The user types an image code to request an SMS code, then
 * submits that SMS code through the presenter, which answers through the VerCodeView and
 * CancelAccountView callbacks. Edits to the image-code and SMS fields feed a view model, and its
 * form state enables or disables the cancel button. A 60-second timer locks the code button after
 * a send. After a successful cancellation, a 3-second timer runs exitApp, which wipes stored login
 * data, closes every screen and opens the login page, and cancelSucceeded lets onDestroy run that
 * same cleanup if the screen goes away first.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.account;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.ActivityListManager;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.BaseImageCodeActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.IOSLoadingView;
import com.zalbelix.biz.cp.cloudservermodel.model.UserModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.presenter.UserInfoPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.CancelAccountView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.VerCodeView;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.waterplane.utils.CommonUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.nbiot.esdk.ESDKManager;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_remove_account)
public class RemoveAccountActivity extends BaseImageCodeActivity implements VerCodeView, CancelAccountView {

    /**
     * Resend lockout in milliseconds; with the one-second tick below, the button label counts down
     * in whole seconds until onFinish.
     */
    private static final int COUNTER_DOWN_TIME = 60 * 1000;
    private static final int DOWN_TIME_UNIT = 1 * 1000;
    private CountDownTimer timer;
    private CountDownTimer cancelTimer;
    /**
     * Set only by onCancelUserSuccess and cleared at the start of exitApp, so pending cleanup is
     * run by whichever of the timer or onDestroy comes first.
     */
    private boolean cancelSucceeded;

    @ViewById(R.id.tv_account_cancel_tips)
    TextView tvCancelTips;

    @ViewById(R.id.edt_phone)
    TextView edtPhone;

    @ViewById(R.id.edt_verification)
    EditText edtVer;

    @ViewById(R.id.btn_ver)
    TextView btnVer;

    @ViewById(R.id.btn_account_cancel)
    Button btnCancel;

    @ViewById(R.id.view_cancel_success)
    View successView;

    @ViewById(R.id.progress_cancel_loading)
    IOSLoadingView iosLoadingView;

    @ViewById(R.id.progress_cancel_ok)
    ImageView img_cancel_success;

    private UserInfoPresenter mPresenter;
    private CancelViewModel cancelViewModel;

    public void initUI() {
        super.initUI();

        // Must exist before checkFormState, which observes its form state, and before the watcher
        // can call cancelFormChange.
        cancelViewModel = new ViewModelProvider(this).get(CancelViewModel.class);

        mPresenter = new UserInfoPresenter(this);
        mPresenter.setModel(UserModel.getInstance());
        // The masked stored number is shown only for display; the requests below send the unmasked
        // value from prefBase.
        edtPhone.setText(getString(R.string.user_phone_verification_hint, CommonUtils.HideMobile(prefBase.phoneNum().get())));

        checkFormState();

        initTimer();
        initCancelTimer();
    }

    private void checkFormState(){
        cancelViewModel.getCancelFormState().observe(this, new Observer<CancelFormState>() {
            @Override
            public void onChanged(CancelFormState cancelFormState) {
                // A null state is ignored, so the button keeps whatever enabled state it had.
                if (cancelFormState == null) {
                    return;
                }
                btnCancel.setEnabled(cancelFormState.isDataValid());
            }
        });

        // One watcher is shared by both fields, so editing either one re-validates the pair.
        edtImagecode.addTextChangedListener(textWatcher);
        edtVer.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        @Override
        public void afterTextChanged(Editable s) {
            // Both trimmed values are sent on every edit, so the view model always judges the
            // whole form, not only the field that changed.
            cancelViewModel.cancelFormChange(edtImagecode.getText().toString().trim(),
                    edtVer.getText().toString().trim());
        }
    };

    private void initTimer() {
        timer = new CountDownTimer(COUNTER_DOWN_TIME, DOWN_TIME_UNIT) {
            @Override
            public void onTick(long l) {
                // Integer division turns remaining milliseconds into seconds, e.g. 59,400 ms shows
                // as 59.
                int timeS = (int) (l / DOWN_TIME_UNIT);
                btnVer.setText( getString(R.string.get_verification_time, timeS));
            }

            @Override
            public void onFinish() {
                // Restores the label and re-enables the button that onSuccess disabled.
                btnVer.setText(getString(R.string.get_verification));
                btnVer.setEnabled(true);
            }
        };
    }

    private void initCancelTimer(){
        // Only onFinish matters here; the one-second ticks do nothing.
        cancelTimer = new CountDownTimer(3000, 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                successView.setVisibility(View.GONE);
                exitApp();
            }
        };
    }

    @Click(R.id.btn_account_cancel)
    void doAccountCancel(){
        KeyboardUtils.hideSoftInput(this);

        // The SMS code format is checked locally before the overlay is shown, so an invalid code
        // only shows a toast and sends no request.
        if (!CommonUtils.isValidVer(edtVer.getText().toString())){
            ToastUtils.showShort(R.string.login_sms_code_error);
            return;
        }
        // The overlay goes up before the request; the success or fail callback then replaces or
        // hides it.
        cancelLoading();
        mPresenter.cancelAccount(prefBase.phoneNum().get(), edtVer.getText().toString(), prefBase.userId().get());
    }

    @Override
    public void onCancelUserSuccess(BaseResultBean resultBean) {
        tvCancelTips.setText("注销成功");
        iosLoadingView.setVisibility(View.INVISIBLE);
        img_cancel_success.setVisibility(View.VISIBLE);

        // Recorded before the timer starts so onDestroy can still finish the sign-out if the
        // activity dies during the wait.
        cancelSucceeded = true;
        cancelTimer.start();
    }

    @Override
    public void onCancelUserFail(String code, String msg) {
        // Hides the overlay that cancelLoading showed, leaving the form usable for another try.
        successView.setVisibility(View.GONE);
        ToastUtils.showShort(msg);
    }

    @Click(R.id.btn_ver)
    void getVer(){
        KeyboardUtils.hideSoftInput(this);
        // No SMS request is made without an image code; the typed code is sent together with
        // getSignal().
        if (TextUtils.isEmpty(getImageCode())){
            ToastUtils.showShort(R.string.login_verification_hint_img);
            return;
        }
        mPresenter.getCancelVerCode(prefBase.phoneNum().get(), true,getImageCode(),getSignal());
    }

    @Override
    public void onSuccess(BaseResultBean resultBean) {
        ToastUtils.showShort(getString(R.string.string_msg_send_suc));
        // Stays disabled until the 60-second timer's onFinish re-enables it.
        btnVer.setEnabled(false);
        timer.start();
    }

    @Override
    public void onFail(String code, String msg) {
        // A new image code is loaded after each failure, so the next request uses a fresh one.
        loadImageCode();
        ToastUtils.showShort(msg);
    }

    private void cancelLoading(){
        tvCancelTips.setText("正在注销");
        iosLoadingView.setVisibility(View.VISIBLE);
        img_cancel_success.setVisibility(View.INVISIBLE);
        successView.setVisibility(View.VISIBLE);
    }

    private void exitApp(){
        // Cleared first so a later onDestroy of this activity does not repeat the cleanup.
        cancelSucceeded = false;
        // The token is blanked in two stores before prefBase.clear wipes the rest of that store.
        prefBase.accessToken().put("");
        PreferencesUtils.putString(this, "pref_accessToken", "");
        SPUtils.getInstance().put("is_first_login", false);
        SPUtils.getInstance().remove("SYSTEM_MODE");
        prefBase.clear();
        //清除市场的SP
        MarketPref.clear();

        //断开连接
        ESDKManager.getInstance().stopConnect(null);

        //直接销毁所有页面
        ActivityListManager.getInstance().closeAllActivity();
        //进入登录页面
        LoginActivity_.intent(this)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .start();
    }

    @Click(R.id.back)
    void back(){
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If the screen is left during the 3 s wait, exitApp runs here instead of from the timer.
        if (timer != null) {
            // Cancelling stops tick and finish callbacks from touching views after destruction;
            // nulling keeps a second pass harmless.
            timer.cancel();
            timer = null;
        }
        if (cancelTimer != null){
            cancelTimer.cancel();
            cancelTimer = null;
        }
        // True only when cancellation succeeded and exitApp has not run yet.
        if (cancelSucceeded) {
            exitApp();
        }
    }

    @Override
    public String title() {
        return "注销账号";
    }

    @Override
    public boolean statusBar() {
        return false;
    }
}
