/*
 * One screen serves two flows, chosen by the title that showTest stores before the view is built:
 * "忘记密码" and "快速登录". A text watcher on the phone field enables the send-code view only at 11 or
 * more characters. A send-code click asks the presenter for a code with type "02" for "忘记密码" and
 * "01" for "快速登录". The main button logs in with type "02" for "快速登录" and otherwise checks the
 * code. The presenter arrives through setPresenter, and onClick relies on it being set.
 */
package com.galdarix.uhome.selfservicesupermarket.login.fast;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.login.login.LoginContract;
import com.galdarix.uhome.selfservicesupermarket.util.CleanEditView;

/**
 * description: 快速登录 忘记密码
 */
public class FastAndForgetFragment extends Fragment implements View.OnClickListener ,
        LoginContract.View {
    //快速登录 输入
    private CleanEditView mFastLoginName;
    //验证码
    private CleanEditView mFastInput;
    private TextView mFastSendCode;
    private AppCompatButton mLoginFastBtn;
    private LoginContract.Presenter mPresent;
    /**
     * Defaults to "". With no showTest call the button reads "登录", no send-code branch matches,
     * and the main button goes to checkVerifyCode.
     */
    private String title = "";

    public static FastAndForgetFragment newInstance() {
        return new FastAndForgetFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fast_and_forget, container , false);
        initView(view);
        return view;
    }

    /**
     * Only stores the value. initView reads it once for the button text, and onClick reads it on
     * every click, so a later call changes click behaviour but not the label already set.
     */
    public void  showTest(String value){
        title = value;
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    private void initView(View view) {
        mFastLoginName = (CleanEditView)view.findViewById(R.id.fast_login_name);
        mFastInput = (CleanEditView)view.findViewById(R.id.fast_input);
        mFastSendCode = (TextView)view.findViewById(R.id.fast_send_code);
        mFastSendCode.setOnClickListener(this);
        mLoginFastBtn = (AppCompatButton)view.findViewById(R.id.login_fast_btn);
        mLoginFastBtn.setOnClickListener(this);
        if (title.equals("忘记密码")) {
            mLoginFastBtn.setText("下一步");
        } else {
            mLoginFastBtn.setText("登录");
        }
        // Starts disabled; the watcher below enables it once the phone field reaches 11
        // characters.
        mFastSendCode.setEnabled(false);
        mFastLoginName.addTextChangedListener(new TextWatcher() {
            /**
             * text改变之前
             */
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            /**
             * text改变
             */
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            /**
             * text改变之后
             */
            @Override
            public void afterTextChanged(Editable s) {
                // An empty field resets the label, disables the button and grays it. 1 to 10
                // characters disable the button and gray it; 11 or more enable it in blue. Length
                // is not capped at 11.
                if (s.length() == 0) {
                    // Only the empty case restores the label. A label changed through the TextView
                    // handed to sendVerificationCode stays while 1 to 10 characters remain.
                    mFastSendCode.setText(getResources().getString(R.string.register_send_code));
                    mFastSendCode.setEnabled(false);
                    mFastSendCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
                } else if (s.length() < 11) {
                    mFastSendCode.setEnabled(false);
                    mFastSendCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray));
                } else if (s.length() >= 11) {
                    mFastSendCode.setEnabled(true);
                    mFastSendCode.setTextColor(ContextCompat.getColor(getActivity(), R.color.text_blue));
                }
            }
        });
    }
    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The two title checks are separate ifs, so a title matching neither sends no code.
        if (id == R.id.fast_send_code) {
            if (title.equals("忘记密码")) {
                //发送验证码
                mPresent.sendVerificationCode(mFastLoginName.getText().toString().trim(),
                        "02", mFastSendCode);
            }
            if (title.equals("快速登录")) {
                //发送验证码
                mPresent.sendVerificationCode(mFastLoginName.getText().toString().trim(),
                        "01", mFastSendCode);
            }
        } else if (id == R.id.login_fast_btn) {
            // Every other title, including "忘记密码" and "", calls checkVerifyCode. Its argument
            // order is code first, then phone, the reverse of sendLoginData.
            if (title.equals("快速登录")) {
                //登录按钮 点击事件
                mPresent.sendLoginData(mFastLoginName.getText().toString().trim(),
                        mFastInput.getText().toString().trim(), "02");
            } else {
                mPresent.checkVerifyCode(mFastInput.getText().toString().trim(),
                        mFastLoginName.getText().toString().trim());
            }
        }
    }
    /**
     * 设置 presenter
     *
     * @param presenter
     */
    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
            // onClick calls mPresent without a null check, so this must run before any button is
            // pressed.
            mPresent = presenter;
    }
    /**
     * 请求登录数据
     * @param data
     */
    @Override
    public void showLoginData(String data) {
    }
    /**
     * View 是否依附于Activity
     * @return
     */
    @Override
    public boolean isActive() {
        // True only while the fragment is attached to an activity.
        return isAdded();
    }
}
