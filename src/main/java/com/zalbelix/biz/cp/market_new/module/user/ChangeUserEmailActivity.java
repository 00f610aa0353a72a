/*
 * Screen for editing the user's email address. It starts from the current address passed in the
 * intent, and enables the header's save action only while the trimmed input is non-blank and
 * differs from that address. On save it validates the input and sends the new address through
 * RolesPresenter. On success it stores the email under key_user_email and finishes with RESULT_OK;
 * on failure it only shows a toast and stays open.
 */
package com.zalbelix.biz.cp.market_new.module.user;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

import com.blankj.utilcode.util.ToastUtils;
import com.galdarix.uhome.selfservicesupermarket.util.CleanEditView;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.entity.PostUserBody;
import com.zalbelix.biz.cp.market_new.model.RolesModel;
import com.zalbelix.biz.cp.market_new.presenter.RolesPresenter;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.market_new.view_interface.UpdateUserInfoView;

public class ChangeUserEmailActivity extends BaseActivity implements
        UpdateUserInfoView {

    private CleanEditView mInputMail;
    private String mOldEmail;
    private RolesPresenter mPresenter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_change_user_email;
    }

    @Override
    protected void initUI() {
        setStatusBarStyle(false);
        setHeaderText("修改邮箱");
        setHeaderRightText("保存");
        // Save starts disabled because the field first holds the unchanged old address.
        setHeaderRightTextEnable(false);
        // Must run before initView, which puts mOldEmail into the field and compares later edits
        // against it.
        getDataFromIntent();
        initPresenter();
        initView();
    }

    private void getDataFromIntent () {
        Intent intent = getIntent();
        // Null if the caller passed no "mail" extra; afterTextChanged then treats any non-blank
        // text as changed.
        mOldEmail = intent.getStringExtra("mail");
    }

    private void initView () {
        mInputMail = (CleanEditView) findViewById(R.id.input_mail);
        mInputMail.setText(mOldEmail);
        // Caps the input at 32 characters, so longer pasted text is cut by the filter.
        InputFilter[] filters = {new InputFilter.LengthFilter(32)};
        mInputMail.setFilters(filters);
        mInputMail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString().trim()) &&
                        (!s.toString().equals(mOldEmail))) {
                    setHeaderRightTextEnable(true);
                } else {
                    setHeaderRightTextEnable(false);
                }
            }
        });
    }

    private void initPresenter () {
        mPresenter = new RolesPresenter(this);
        mPresenter.setModel(RolesModel.getInstance());
    }

    @Override
    protected void rightTextClick() {
        // Hides the soft keyboard from the focused view's window before the input is validated.
        InputMethodManager imm = (InputMethodManager) mInputMail.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
        String newMail = mInputMail.getText().toString().trim();
        // Blank and malformed addresses are rejected here with a toast, and no request is sent.
        if (TextUtils.isEmpty(newMail)) {
            ToastUtils.showShort("邮箱不能为空");
            return;
        }
        if (!Util.isEmail(newMail)) {
            ToastUtils.showShort("请输入正确的邮箱");
            return;
        }
        PostUserBody postUserBody = new PostUserBody();
        postUserBody.setEmail(newMail);
        mPresenter.updateUserInfo(postUserBody);
    }

    @Override
    public void changeSuccess(PostUserBody body) {
        ToastUtils.showShort("修改成功");
        // Stores the returned body's email locally under key_user_email, then returns RESULT_OK
        // with an empty intent.
        MarketPref.putStringValue("key_user_email",
                body.getEmail());
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void changeUserFail(String code, String msg) {
        ToastUtils.showShort("修改失败");
    }
}
