/*
 * Password login screen: the login button sends the trimmed name and password to the presenter
 * with type "01". Other taps open AgreesActivity with type "1" (register) or "2" (terms), or
 * FastAndForgetActivity with the title "忘记密码" or "快速登录". On each resume the stored "name" fills
 * the name field. On each pause the presenter is unsubscribed. The checkbox switches the password
 * between plain and masked text and keeps the cursor at the end.
 */
package com.galdarix.uhome.selfservicesupermarket.login.login;

import android.os.Bundle;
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import com.google.common.base.Preconditions;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.login.fast.FastAndForgetActivity;
import com.galdarix.uhome.selfservicesupermarket.login.register.AgreesActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.CleanEditView;
import com.galdarix.uhome.selfservicesupermarket.util.Common;

/**
 * description: 登录页面
 */
public class LoginFragment extends Fragment implements LoginContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    //登录名称编辑框
    private CleanEditView mLoginName;
    //登录密码编辑框
    private CleanEditView mLoginPassword;
    //登录按钮
    private AppCompatButton mLoginBtn;
    //注册按钮
    private AppCompatTextView mLoginRegister;
    //忘记密码按钮
    private AppCompatTextView mLoginForget;
    //复选框，用以显示密码
    private CheckBox mCbShow;
    //请求接口
    private LoginContract.Presenter mPresent;
    /**
     * Created in initView from the host activity; onResume reads the stored "name" through it.
     */
    private Common common;
    private String app_name = "";
    //快速登录
    private TextView mBtnFast;
    //协议条款
    private TextView mLoginAgreeShow;

    /**
     * 生成 LoginFragment 对象
     *
     * @return
     */
    public static LoginFragment newInstance() {
        return new LoginFragment();
    }

    /**
     * 创建视图
     *
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        //初始化视图
        initView(view);
        app_name = getActivity().getResources().getString(R.string.app_name);
        return view;
    }

    /**
     * 设置用户名
     */
    @Override
    public void onResume() {
        super.onResume();
        // A non-empty stored name replaces the field's text on every resume, such as on return
        // from the register or fast-login screens. readData must return a non-null string because
        // isEmpty is called on it.
        if (!common.readData("name").isEmpty())
            mLoginName.setText(common.readData("name"));
    }

    /**
     * 取消订阅
     */
    @Override
    public void onPause() {
        super.onPause();
        // Runs on every pause without a check, so setPresenter must have run before the fragment
        // first pauses.
        mPresent.unSubscribe();
    }

    /**
     * 初始化视图
     *
     * @param view
     */
    private void initView(View view) {
        // Must be built here because onResume, which runs after onCreateView, reads from it.
        common = new Common(getActivity());
        mLoginName = (CleanEditView) view.findViewById(R.id.login_name);
        mLoginPassword = (CleanEditView) view.findViewById(R.id.login_password);
        mLoginBtn = (AppCompatButton) view.findViewById(R.id.login_btn);
        mLoginBtn.setOnClickListener(this);
        mLoginRegister = (AppCompatTextView) view.findViewById(R.id.login_register);
        mLoginRegister.setOnClickListener(this);
        mLoginForget = (AppCompatTextView) view.findViewById(R.id.login_forget);
        mLoginForget.setOnClickListener(this);
        mBtnFast = (TextView) view.findViewById(R.id.btn_fast);
        mBtnFast.setOnClickListener(this);
        mLoginName = (CleanEditView) view.findViewById(R.id.login_name);
        mLoginPassword = (CleanEditView) view.findViewById(R.id.login_password);
        mLoginAgreeShow = (TextView) view.findViewById(R.id.login_agree_show);
        mLoginAgreeShow.setOnClickListener(this);
        mCbShow = (CheckBox) view.findViewById(R.id.cb_show);
        mCbShow.setOnCheckedChangeListener(this);
    }
    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Type "01" marks password login; FastAndForgetFragment sends "02" for code login.
        if (id == R.id.login_btn) {
            //登录按钮 点击事件
            mPresent.sendLoginData(mLoginName.getText().toString().trim(), mLoginPassword.getText().toString().trim(), "01");
        } else if (id == R.id.login_register) {
            //注册按钮事件
            ActivityUtils.startActivityData(getActivity(), AgreesActivity.class, "type", "1", false);
        } else if (id == R.id.login_forget) {
            //密码忘记按钮事件
            ActivityUtils.startActivityData(getActivity(), FastAndForgetActivity.class, "title", "忘记密码", false);
        } else if (id == R.id.btn_fast) {
            //快速登录按钮
            ActivityUtils.startActivityData(getActivity(), FastAndForgetActivity.class, "title", "快速登录", false);
        } else if (id == R.id.login_agree_show) {
            //登录协议条款
            ActivityUtils.startActivityData(getActivity(), AgreesActivity.class, "type", "2", false);
        }
    }

    /**
     * 是否依附于Activity
     *
     * @return
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * 设置 presenter
     *
     * @param presenter
     */
    @Override
    public void setPresenter(@NonNull LoginContract.Presenter presenter) {
        // checkNotNull throws NullPointerException on null, so this method never stores a null
        // presenter.
        mPresent = Preconditions.checkNotNull(presenter);
    }

    /**
     * 请求登录数据
     *
     * @param model
     */
    @Override
    public void showLoginData(String model) {
    }

    /**
     * Runs on each change of the show-password checkbox.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        //判断复选框状态
        if (isChecked) {//显示密码
            // HideReturnsTransformationMethod shows the characters; PasswordTransformationMethod
            // masks them.
            mLoginPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {//隐藏密码
            mLoginPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());

        }
        // Selecting at the text length puts the cursor after the last character, e.g. position 5
        // for a five-character password, whatever the transformation change did to it.
        int length = mLoginPassword.getText().toString().length();
        //光标移动到行末
        mLoginPassword.setSelection(length);
    }
}
