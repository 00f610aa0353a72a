/*
 * Registration form view: it inflates the phone, two password and code fields plus the send-code
 * and submit buttons, and wires them to listeners. Show-password checkboxes toggle masking for
 * each password field, and a watcher on the phone field enables the send-code button once 11 or
 * more characters are typed. Clicks collect trimmed text and hand it to the presenter set through
 * setPresenter, which does all validation and networking, so setPresenter must run before any
 * click.
 */
package com.galdarix.uhome.selfservicesupermarket.login.register;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.common.base.Preconditions;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.util.CleanEditView;

/**
 *    注册申请
 */
public class RegisterFragment extends Fragment implements RegisterContract.View, View.OnClickListener {

    private   CleanEditView mRegisterTel;//手机号码、
    private   CleanEditView mRegisterPswOne;//设置密码
    private   CleanEditView mRegisterPswTwo;//再录入密码
    private   CleanEditView mRegisterInputCode;//输入验证码
    private   TextView mRegisterSendCode;//发送验证码
    private   AppCompatButton mBtnRegister;//提交申请
    /**
     * Assigned by RegisterPresent's constructor through setPresenter; null until then.
     */
    private    RegisterContract.Present mPresent;

    public static RegisterFragment newInstance() {
        return new RegisterFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_register,container,false);
        initView(root);
        return root;
    }

    @Override
    public boolean isActive() {
        // isAdded is true only while the fragment is attached to its activity.
        return isAdded();
    }

    @Override
    public void setPresenter(@NonNull RegisterContract.Present presenter) {
        // checkNotNull throws NullPointerException on a null presenter instead of storing it.
        mPresent = Preconditions.checkNotNull(presenter);
    }

    private void initView(View root){
        mRegisterTel = root.findViewById(R.id.register_tel);
        mRegisterPswOne = root.findViewById(R.id.register_psw_one);
        mRegisterPswTwo = root.findViewById(R.id.register_psw_two);
        mRegisterInputCode = root.findViewById(R.id.register_input_code);
        mRegisterSendCode = root.findViewById(R.id.register_send_code);
        mRegisterSendCode.setOnClickListener(this);
        mBtnRegister = root.findViewById(R.id.btn_register);
        mBtnRegister.setOnClickListener(this);
        String passWord = getResources().getString(R.string.register_pass);

        // Send-code starts disabled; only the phone watcher below enables it.
        mRegisterSendCode.setEnabled(false);

        CheckBox mCbShowPsw2 = root.findViewById(R.id.register_psw_two_show);
        mCbShowPsw2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // b is the new checked state of the show box for the second password field.
                if (b) {
                    //选择状态 显示明文--设置为可见的密码
                    mRegisterPswTwo.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                } else {
                    //未选中状态 隐藏密码
                    mRegisterPswTwo.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                }
                // The cursor is put back after the last character, e.g. at position 9 for a
                // nine-character password, so typing continues at the end.
                int pwdLength = mRegisterPswTwo.getText().toString().length();
                mRegisterPswTwo.setSelection(pwdLength);//设置光标位置
            }
        });

        CheckBox mCbShowPsw1 = root.findViewById(R.id.register_psw_one_show);
        mCbShowPsw1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Same toggle as above, applied to the first password field.
                if (b) {
                    //选择状态 显示明文--设置为可见的密码
                    mRegisterPswOne.setTransformationMethod(
                            HideReturnsTransformationMethod.getInstance());
                } else {
                    //未选中状态 隐藏密码
                    mRegisterPswOne.setTransformationMethod(
                            PasswordTransformationMethod.getInstance());
                }
                int pwdLength = mRegisterPswOne.getText().toString().length();
                mRegisterPswOne.setSelection(pwdLength);//设置光标位置
            }
        });

        mRegisterTel.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field only restores the default send-code label; the enabled state
                // and colour are left as they were.
                if(editable.length() == 0){
                    String regCode = getResources().getString(R.string.register_send_code);
                    mRegisterSendCode.setText(regCode);
                }else if(editable.length() < 11){
                    mRegisterSendCode.setEnabled(false);
                    mRegisterSendCode.setTextColor(
                            ContextCompat.getColor(getActivity(), R.color.gray));
                }else if(editable.length() >= 11){
                    mRegisterSendCode.setEnabled(true);
                    mRegisterSendCode.setTextColor(
                            ContextCompat.getColor(getActivity(), R.color.text_blue));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        // Both buttons share this listener and are told apart by view id.
        if(i == R.id.register_send_code){
            // The TextView itself is passed so the presenter can run the resend countdown on it.
            String tel = mRegisterTel.getText().toString().trim();
            mPresent.sendVerificationCode(tel,mRegisterSendCode);
        }else if(i == R.id.btn_register){
            String tel = mRegisterTel.getText().toString().trim();
            // Passwords are trimmed, so leading or trailing spaces never reach validation or the
            // request.
            String passOne = mRegisterPswOne.getText().toString().trim();
            String passTwo = mRegisterPswTwo.getText().toString().trim();
            String code = mRegisterInputCode.getText().toString().trim();
            mPresent.sendRegisterData(tel,passOne,passTwo,code);
        }
    }
}
