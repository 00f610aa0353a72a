/*
 * Password recovery screen: the user types a phone number, asks for an SMS code, then enters the
 * code to have it verified before moving to the reset screen. Tapping the send button checks the
 * number with AppUtils.checkPhone, posts it with the resetPassword scenario and, on success,
 * starts a countdown that disables the button. The countdown runs on a java.util.Timer thread that
 * decrements time each second and posts message 0 to handler, which updates the button on the main
 * thread and re-enables it once time drops below zero. Tapping next verifies the code and, if the
 * server accepts it, opens PassResetActivity_ with the number and code.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pass_find)
public class PassFindActivity extends BaseActivity {


    interface CheckCallback {
        void callback();
    }

    @ViewById(R.id.edittext_username)
    EditText editTextUserName;
    @ViewById(R.id.imageview_clear)
    ImageView imageViewClear;
    @ViewById(qiu.niorgai.R.id.title)
    TextView textViewTitle;
    @ViewById(R.id.button_send_code)
    Button buttonSendCode;
    @ViewById(R.id.edittext_code)
    EditText edittextCode;

    /**
     * Only checks that both fields are non-empty; the phone format is checked solely in sendCode.
     */
    @Click(R.id.button_next)
    public void next() {
        final String number = editTextUserName.getText().toString().trim();
        final String code = edittextCode.getText().toString().trim();
        if(TextUtils.isEmpty(number)){
            ToastUtil.showToast(this, this.getString(com.zalbelix.biz.cp.waterplane.R.string.error_tel_notice));
            return;
        }
        if(TextUtils.isEmpty(code)){
            ToastUtil.showToast(this, this.getString(com.zalbelix.biz.cp.waterplane.R.string.reg_hint_code_notice));
            return;
        }
        sendPassFind(number,code);
    }

    /**
     * 校验验证码，通过后进入重置密码页面
     * @param number
     * @param code
     */
    void sendPassFind(final String number,final String code){
        Map<String, String> map = new HashMap<>();
        map.put("mobile",number);
        map.put("verificationCode",code);
        Loading.show(this,getString(com.zalbelix.biz.cp.waterplane.R.string.string_code_loading));
        NetUtils.requestFromUrlByJson(NetUtils.URL_UC_VERIFY_CODE, map, HaierBaseResultBean.class, new RequestCallback<HaierBaseResultBean>() {
            @Override
            public void onSuccess(HaierBaseResultBean result) {
                Loading.close();
                // When the server rejects the code, its retInfo text is shown as a toast and the
                // screen stays open.
                if (result.isOk()){
                    // The verified number and code are passed on so the reset screen can send them
                    // with the new password.
                    PassResetActivity_.intent(PassFindActivity.this).loginName(number).code(code).start();
                }else{
                    ToastUtil.showToast(PassFindActivity.this, result.getRetInfo());
                }
            }

            @Override
            public void onFail(String error) {
                Loading.close();
                ToastUtil.showToast(PassFindActivity.this, error);
            }
        },false);
    }

    @Click(R.id.left_icon)
    public void exit() {
        finish();
    }

    @AfterViews
    public void init() {
        initViews();
        AppUtils.bindEditTextClear(editTextUserName, imageViewClear);
    }

    private void initViews() {
        textViewTitle.setText(this.getString(com.zalbelix.biz.cp.waterplane.R.string.find_pass));

    }


    @Click(R.id.button_send_code)
    void sendCode(){
        final String tel = editTextUserName.getText().toString().trim();

        // A number failing checkPhone gets a toast and focus back on the field, and no request is
        // sent.
        if(AppUtils.checkPhone(tel)){
            sendCodeWithTel(tel);
        }else{
            ToastUtil.showToast(this, this.getString(com.zalbelix.biz.cp.waterplane.R.string.error_tel_notice));
            editTextUserName.requestFocus();
        }
    }

    /**
     * 发送验证码
     * @param tel
     */
    private void sendCodeWithTel(final String tel){
        Map<String, String> map = new HashMap<>();
        map.put("mobile", tel);
        map.put("scenario", "resetPassword");
        Loading.show(this,getString(com.zalbelix.biz.cp.waterplane.R.string.string_reg_send_loading));
        NetUtils.requestFromUrlByJson(NetUtils.URL_UC_SEND_VERIFY_CODE, map, HaierBaseResultBean.class, new RequestCallback<HaierBaseResultBean>() {
            @Override
            public void onSuccess(HaierBaseResultBean result) {
                Loading.close();
                ToastUtil.showToast(PassFindActivity.this, PassFindActivity.this.getString(com.zalbelix.biz.cp.waterplane.R.string.string_msg_send_suc));
                startTimer();
            }

            @Override
            public void onFail(String error) {
                Loading.close();
                // The dialog is kept in a field so the button's listener can dismiss the same
                // instance.
                dialog = DialogUtil.createOneBtnConfirmDialog(PassFindActivity.this, com.zalbelix.biz.cp.waterplane.R.drawable.icon_wrong_big, error, PassFindActivity.this.getString(com.zalbelix.biz.cp.waterplane.R.string.string_confirm_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });
                dialog.show();
            }
        }, false);

    }

    Dialog dialog;
    /**
     * Countdown length in seconds, paired with the 1000 ms timer period in startTimer.
     */
    final int WAITTIME = 60;
    TimerTask task;
    private int time;
    /**
     * Created with the activity; stopTimer sets it to null and startTimer makes a new one, since a
     * cancelled Timer cannot schedule again.
     */
    private Timer timer = new Timer();
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer here stops ticks from reaching the handler after the activity is
        // gone.
        stopTimer();
    }

    /**
     * The button is disabled before scheduling so a second tap cannot start an overlapping
     * countdown while one is running.
     */
    private void startTimer() {
        buttonSendCode.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.button2_disable);
        buttonSendCode.setEnabled(false);
        if (timer == null) {
            timer = new Timer();
        }

        // After stopTimer both timer and task are null, so each new countdown gets a fresh pair.
        if (task == null) {
            task = new TimerTask() {

                @Override
                public void run() {
                    time--;
                    handler.sendEmptyMessage(0);
                }
            };
        }
        // Trace: time starts at 60 and the zero delay makes the first tick run at once, showing "(
        // 59 s )"; ticks continue to "( 0 s )", and the next one drives time to -1, which resets
        // the button.
        time = WAITTIME;
        timer.schedule(task, 0, 1000);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
    }


    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so button changes made from timer ticks happen on that thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (time >= 0) {
                        buttonSendCode.setText("( " + time + " s )");
                    } else {
                        // Once time is negative the timer is cancelled first, so no further ticks
                        // arrive before the button is restored.
                        stopTimer();
                        buttonSendCode.setEnabled(true);
                        buttonSendCode.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.button2_selector);
                        buttonSendCode.setText(com.zalbelix.biz.cp.waterplane.R.string.button_send_code);
                    }
                    break;
                default:
                    break;

            }
            super.handleMessage(msg);
        }
    };

}
