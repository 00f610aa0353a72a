/*
 * Password-change screen for the phone number stored in prefBase. The user requests an SMS code,
 * which starts a 60-second countdown on the request button, then submits that code with a new
 * password. UserInfoPresenter sends both requests and reports back through this class's view
 * callbacks. A successful change clears the stored token and preferences, closes all activities
 * and opens the login screen. Image code helpers come from BaseImageCodeActivity.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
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
import com.zalbelix.biz.cp.cloudservermodel.utils.Md5Utils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ChangePWView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SubscribeView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.VerCodeView;
import com.zalbelix.biz.cp.waterplane.utils.CommonUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_password)
public class ChangePasswordActivity extends BaseImageCodeActivity implements VerCodeView, ChangePWView, SubscribeView {

	/**
	 * Countdown of 60,000 ms, ticking every 1,000 ms.
	 */
	private static final int COUNTER_DOWN_TIME = 1000 * 60;
	private static final int DOWN_TIME_UNIT = 1000;

	@ViewById(R.id.tv_get_verification)
	TextView tvGetVer;
	@ViewById(R.id.edt_verification)
	EditText edtVer;
	@ViewById(R.id.edt_new_pw)
	EditText edtPw;
	@ViewById(R.id.tv_verification_hint)
	TextView tvVerHint;//验证码输入提示

	private UserInfoPresenter mPresenter;

	private IndexPresenter mIndexPresenter;

	private CountDownTimer timer;

	private void initPresenter() {
		mPresenter = new UserInfoPresenter(this);
		mPresenter.setModel(UserModel.getInstance());

		mIndexPresenter = new IndexPresenter(this);
		mIndexPresenter.setModel(IndexModel.getInstance());
	}

	@Override
	public String title() {
		return getString(R.string.user_change_password);
	}

	@Override
	public void initUI() {
		super.initUI();
		initPresenter();
		initTimer();

		// With no stored phone number there is nothing to verify, so the screen shows a toast and
		// closes. The return skips setting the hint.
		if (TextUtils.isEmpty(prefBase.phoneNum().get())) {
			showToast(R.string.setting_unbind_phone);
			finish();
			return;
		}

		// The hint shows the number masked by CommonUtils.HideMobile.
		tvVerHint.setText(getString(R.string.user_phone_verification_hint, CommonUtils.HideMobile(prefBase.phoneNum().get())));
	}

	@Override
	public boolean statusBar() {
		return false;
	}

	@Click(R.id.tv_get_verification)
	void getVer() {
		// The stored number is checked before a code is requested. The request also sends the
		// current image code and signal from the base class.
		if (!CommonUtils.isValidMobile(prefBase.phoneNum().get())) {
			showToast(R.string.login_account_check);
			return;
		}
		mPresenter.getVerCode(prefBase.phoneNum().get(), false, getImageCode(), getSignal());
	}

	@Click(R.id.btn_save)
	void savePW() {
		KeyboardUtils.hideSoftInput(this);
		// Checks run in order: code present, code format, password present, password format. The
		// first failure shows its toast and stops before any request is sent.
		if (edtVer.getText() == null || TextUtils.isEmpty(edtVer.getText().toString())) {
			showToast(R.string.login_verification_hint);
			return;
		}
		if (!CommonUtils.isValidVer(edtVer.getText().toString())) {
			showToast(R.string.login_verification_error);
			return;
		}
		if (edtPw.getText() == null || TextUtils.isEmpty(edtPw.getText().toString())) {
			showToast(R.string.login_pw_hint);
			return;
		}
		if (!CommonUtils.isValidPassword(edtPw.getText().toString())) {
			showToast(R.string.login_pw_error);
			return;
		}

		// The new password is sent as its MD5 hash, and the verification code as typed.
		mPresenter.changePW(prefBase.phoneNum().get(), Md5Utils.encode(edtPw.getText().toString()), edtVer.getText().toString());
	}

	private void initTimer(){
		timer = new CountDownTimer(COUNTER_DOWN_TIME,DOWN_TIME_UNIT) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Whole seconds left, truncated: 42,700 ms remaining shows 42.
				int count = (int) (millisUntilFinished / DOWN_TIME_UNIT);
				tvGetVer.setText(getString(R.string.get_verification_time,count));
			}

			@Override
			public void onFinish() {
				tvGetVer.setText(getString(R.string.get_verification));
				// This is the only place in this class that re-enables the button after onSuccess
				// disabled it.
				tvGetVer.setEnabled(true);
			}
		};

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from writing to the views of a destroyed screen.
		if(timer != null){
			timer.cancel();
		}
	}

	@Override
	public void onSuccess(BaseResultBean result) {
		// On a successful code request the button is disabled and the countdown started, so
		// another code cannot be requested until the countdown finishes.
		showToast(getString(R.string.string_msg_send_suc));
		tvGetVer.setEnabled(false);
		timer.start();
	}

	@Override
	public void onFail(String errno, String msg) {
		// A failed code request reloads the image code, so the next attempt uses a fresh one.
		loadImageCode();
		showToast(msg);
	}

	@Override
	public void changePWSuccess(UserInfoResultBean data) {
		// A null result is ignored, and the user stays on this screen.
		if (data == null) return;
		// Calling onFinish directly restores the button text and enables the button.
		timer.onFinish();
		showToast("修改成功，请重新登录");
		// The access token is blanked in both prefBase and the PreferencesUtils store before
		// prefBase is cleared.
		prefBase.accessToken().put("");
		PreferencesUtils.putString(ChangePasswordActivity.this, "pref_accessToken","");
		prefBase.clear();
		// All tracked activities are closed, and login starts with NEW_TASK and CLEAR_TOP, so the
		// user must sign in again.
		ActivityListManager.getInstance().closeAllActivity();
		LoginActivity_.intent(this)
				.flags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
				.start();
	}

	@Override
	public void changeFail(String errno, String msg) {
		showToast(msg);
	}

	/**
	 * The SubscribeView callbacks have no work on this screen and are left empty.
	 */
	@Override
	public void subscribeSuccess(BaseResultBean result) {

	}

	@Override
	public void subscribeFail(String errno, String msg) {

	}

	@Override
	public void unSubscribeSuccess(BaseResultBean result) {

	}

	@Override
	public void unSubscribeFail(String errno, String msg) {

	}

	private void showToast(int resId) {
		showToast(getString(resId));
	}

	private void showToast(String message) {
		// Every message appears as a short toast centred on the screen.
		ToastUtils.make()
				.setGravity(Gravity.CENTER, 0, 0)
				.setDurationIsLong(false)
				.show(message);
	}
}
