/*
 * Lets the user replace the stored phone number. sendCode validates the typed number, rejects one
 * equal to the number saved under "pref_tel", asks the server for a verification code and, on
 * success, starts a countdown that locks the send button. gotoMain submits the number and code to
 * the change-phone endpoint. After the user confirms the success dialog, it saves the number and
 * opens the main screen. The countdown runs on a Timer thread that decrements time once a second
 * and posts to handler, which updates the button on the main thread. Both the handler and
 * onDestroy call stopTimer to end the countdown.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane.view.ClearEditText;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_tel_verify)
public class TelVerifyActivity extends BaseActivity {
    Dialog dialog;
    /**
     * Remaining countdown seconds. The handler only reads it after startTimer has reset it to 60,
     * so this initial value is not shown.
     */
    int time = 10;
    @ViewById(R.id.edittext_username)
    ClearEditText edittextUsername;
    @ViewById(R.id.edittext_code)
    EditText edittextCode;
    @ViewById(R.id.button_send_code)
    Button buttonSendCode;
    /**
     * Inner EditText of the ClearEditText, kept so initViews can attach a length filter to it.
     */
    EditText userPhone;
    @ViewById(qiu.niorgai.R.id.title)
    TextView textViewTitle;

    /**
     * Created during construction on the main thread, so its messages run there and may touch the
     * button. Each Timer tick posts one message that shows the current value of time.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Trace: at t=0 the first tick makes time 59, so the button shows 59 down to 0 over
            // the next 59 seconds. At t=60 time becomes -1 and the else branch restores the
            // button.
            if (time >= 0) {
                buttonSendCode.setText("( " + time + " s )");
            } else {
                // Stops the Timer before re-enabling the button, so no late tick overwrites the
                // restored label and the next send builds a fresh Timer and task.
                stopTimer();
                buttonSendCode.setEnabled(true);
                buttonSendCode.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.button2_selector);
                buttonSendCode.setText(com.zalbelix.biz.cp.waterplane.R.string.button_send_code);
            }
        }
    };


    @Click(R.id.left_icon)
    public void exit() {
        finish();
    }

    @Click(R.id.button_next)
    void gotoMain() {
        // Checks the phone first and then the code. Each failure shows a toast, focuses the
        // offending field and returns without sending a request.
        final String number = edittextUsername.getText().toString().trim();
        if (!AppUtils.checkPhone(number)) {
            ToastUtil.showToast(TelVerifyActivity.this, getString(com.zalbelix.biz.cp.waterplane.R.string.error_tel_notice));
            edittextUsername.requestFocus();
            return;
        }
        String code = edittextCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.showToast(TelVerifyActivity.this, getString(com.zalbelix.biz.cp.waterplane.R.string.reg_hint_code_notice));
            edittextCode.requestFocus();
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("tel", number);
        map.put("identifyCode", code);
        // The loading indicator opened here is closed in both callbacks, whatever the outcome.
        Loading.show(this, getString(com.zalbelix.biz.cp.waterplane.R.string.string_code_loading));
        NetUtils.requestFromUrlByJson(NetUtils.URL_UC_CHANGE_PHONENUM, map, HaierBaseResultBean.class, new RequestCallback() {
            @Override
            public void onSuccess(HaierBaseResultBean bean) {
                Loading.close();
                // The number is saved and the main screen opened only when the user taps the
                // dialog button, not as soon as the response arrives.
                if (bean.isOk()) {
                    DialogUtil.createOneBtnConfirmDialog(TelVerifyActivity.this,
                            com.zalbelix.biz.cp.waterplane.R.drawable.icon_right_big, "设置成功", getString(R.string.string_confirm_one_ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Once the number is stored here, sendCode will reject it as a
                                    // repeat on a later visit.
                                    PreferencesUtils.putString(TelVerifyActivity.this, "pref_tel", number);
                                    MainActivity_.intent(TelVerifyActivity.this).start();
                                    finish();
                                }
                            }).show();
                } else {
                    // If the server does not report success, its retInfo text is shown and the
                    // screen stays as it is.
                    ToastUtil.showToast(TelVerifyActivity.this, bean.getRetInfo());
                }
            }

            @Override
            public void onFail(String msg) {
                Loading.close();
                ToastUtil.showToast(TelVerifyActivity.this, msg);
            }
        }, false);
    }

    /**
     * 停止计时
     */
    private void stopTimer() {
        // Cancels and nulls both objects so startTimer creates new ones; a cancelled
        // java.util.Timer cannot schedule again.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    @AfterViews
    public void init() {
        initViews();
    }

    private void initViews() {
        textViewTitle.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.verify_new_tel));
        userPhone = edittextUsername.getEditText();
        // Caps what the user can type into the phone field at 11 characters.
        userPhone.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
    }


    @Click(R.id.button_send_code)
    void sendCode() {
        String tel = edittextUsername.getText().toString().trim();
        if (!AppUtils.checkPhone(tel)) {
            ToastUtil.showToast(TelVerifyActivity.this, getString(com.zalbelix.biz.cp.waterplane.R.string.error_tel_notice));
            edittextUsername.requestFocus();
            return;
        }
        // An empty default means no number is stored yet, in which case the repeat check is
        // skipped.
        String oldTel = PreferencesUtils.getString(this, "pref_tel", "");
        if (!TextUtils.isEmpty(oldTel) && oldTel.equals(tel)) {
            ToastUtil.showToast(TelVerifyActivity.this, getString(com.zalbelix.biz.cp.waterplane.R.string.phone_repeat));
            edittextUsername.requestFocus();
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("tel", tel);
        map.put("scenario", "changePhoneNum");
        Loading.show(this, getString(com.zalbelix.biz.cp.waterplane.R.string.string_reg_send_loading));
        NetUtils.requestFromUrlByJson(NetUtils.URL_UC_SEND_VERIFY_CODE, map, HaierBaseResultBean.class, new RequestCallback() {
            @Override
            public void onSuccess(HaierBaseResultBean bean) {
                Loading.close();
                ToastUtil.showToast(TelVerifyActivity.this, "已成功发送验证码");
                // The countdown starts only on success; after a failure the button stays enabled
                // so the user can retry at once.
                startTimer();
            }

            @Override
            public void onFail(String msg) {
                Loading.close();
                // The dialog is kept in a field so the click listener below can dismiss the same
                // instance.
                dialog = DialogUtil.createOneBtnConfirmDialog(TelVerifyActivity.this,
                        com.zalbelix.biz.cp.waterplane.R.drawable.icon_wrong_big, msg, getString(R.string.string_confirm_one_ok), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                dialog.show();
            }
        }, false);
    }

    private void startTimer() {
        // Set before scheduling because the first run fires with zero delay and decrements
        // immediately.
        time = 60;
        buttonSendCode.setEnabled(false);
        buttonSendCode.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.button2_disable);
        // After stopTimer both are null, so a new Timer and TimerTask are created for each
        // countdown.
        if (timer == null) {
            timer = new Timer();
        }
        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    time--;
                    handler.sendEmptyMessage(0);
                }
            };
        }
        // Runs the task immediately and then every 1000 ms until stopTimer cancels it.
        timer.schedule(task, 0, 1000);
    }

    /**
     * Both are null whenever no countdown is running.
     */
    Timer timer;
    TimerTask task;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the Timer thread so no more ticks reach the handler after the activity is gone.
        stopTimer();
    }
}
