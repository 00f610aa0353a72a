/*
 * Edits one text value for the current user and returns it to the caller. The title extra picks
 * the case: the company-name title, the real-name title and one literal name title each get their
 * own length cap and validation, and any other title is treated as a nickname. save() sends the
 * value through UserInfoPresenter.changeInfo, or through RolesPresenter.updateUserInfo for the
 * literal name title. Either success callback puts the text under CHANGE_TEXT in a RESULT_OK
 * intent and finishes. The header save button starts disabled and is enabled only while the text
 * differs from inputText.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudservermodel.model.UserModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.UserInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.presenter.UserInfoPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.CommonUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.UserInfoView;
import com.zalbelix.biz.cp.market_new.entity.PostUserBody;
import com.zalbelix.biz.cp.market_new.model.RolesModel;
import com.zalbelix.biz.cp.market_new.presenter.RolesPresenter;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.market_new.view_interface.UpdateUserInfoView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_change_text)
public class ChangeTextActivity extends BaseActivity implements UserInfoView,UpdateUserInfoView {

    public static final int CHANGE_TEXT_RESULT = 255;
    public static final String CHANGE_TEXT = "save_text";

    @ViewById(R.id.edt_text_input)
    EditText edtTextInput;

    @ViewById(R.id.tv_input_hint)
    TextView tvInputHint;

    @Extra
    String inputHint,inputText,title;

    /**
     * save() sets only the field that matches the title's branch; the other two stay null when
     * passed to changeInfo.
     */
    private String text,userName,company,nick;
    private UserInfoPresenter mPresenter;

    private RolesPresenter mRolesPresenter;

    /**
     * True only for the literal name title; it routes save() to RolesPresenter instead of
     * changeInfo.
     */
    private boolean isUpdateName;

    @Override
    public String title() {
        // title() also prepares the header save button, which stays disabled until
        // afterTextChanged sees a change.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText( R.string.save);
        tvRight.setEnabled(false);
        return TextUtils.isEmpty(title)?getText(R.string.edit_text).toString():title;
    }

    @Override
    public boolean statusBar() {
        return false;
    }

    @Override
    public void initUI() {
        initPresenter();
        // Absent extras become empty strings, so the field and hint never show null.
        edtTextInput.setText(TextUtils.isEmpty(inputText)?"":inputText);
        edtTextInput.setHint(TextUtils.isEmpty(inputHint)?"":inputHint);
        tvInputHint.setText(TextUtils.isEmpty(inputHint)?"":inputHint);
        // Caps depend on the title: 60 characters for company, 30 for real name, 12 for the
        // literal name title. Other titles only get setMaxEms(10), which limits the view's width
        // in ems, not the number of characters.
        if(TextUtils.equals(title, getString(R.string.user_company_name))){
            edtTextInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(60)
            });
        }else if(TextUtils.equals(title, getString(R.string.user_real_name) )){
            edtTextInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(30)
            });
        }else if(TextUtils.equals(title, "修改姓名" )){
             isUpdateName = true;

            edtTextInput.setFilters(new InputFilter[]{
                    new InputFilter.LengthFilter(12)
            });
        }else{
            edtTextInput.setMaxEms(10);
        }
    }

    private void initPresenter(){
        mPresenter = new UserInfoPresenter(this);
        mPresenter.setModel(UserModel.getInstance());
        mRolesPresenter = new RolesPresenter(this);
        mRolesPresenter.setModel(RolesModel.getInstance());
    }

    @Click(R.id.tv_head_right)
    void save(){
        if(edtTextInput.getText() == null || TextUtils.isEmpty(edtTextInput.getText().toString())){
            // An empty field shows the inputHint extra as the toast text.
            ToastUtils.showShort( inputHint );
            return;
        }
        text = edtTextInput.getText().toString();

        // Example: with the company title, the text is checked by isValidCompany and sent as
        // changeInfo(text, null, null).
        if( TextUtils.equals(title, getString(R.string.user_company_name))){
            company = text;
            if(!CommonUtils.isValidCompany(company)){
                ToastUtils.showShort( "不可输入特殊字符" );
                return;
            }
        }else if( TextUtils.equals(title, getString(R.string.user_real_name) ) || TextUtils.equals(title, "修改姓名")){
            userName = text;
            if(!CommonUtils.isValidName(userName)){
                ToastUtils.showShort( "不可输入特殊字符" );
                return;
            }
        }else {
            nick = text;
        }

        if(isUpdateName ){
            PostUserBody postUserBody = new PostUserBody();
            postUserBody.setUserName(userName);

            mRolesPresenter.updateUserInfo(postUserBody);
        }else {
            mPresenter.changeInfo(company,nick,userName);

        }
    }

    @Override
    public void setOtherListener() {
        super.setOtherListener();
        edtTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // count is the number of characters this change inserted, not the field's total
                // length.
                if(TextUtils.equals(title, getString(R.string.user_company_name))){
                    if(count > 60){
                        ToastUtils.showShort( "");
                        return;
                    }
                }else if(TextUtils.equals(title, getString(R.string.user_real_name) )){
                    if(count > 30){
                        ToastUtils.showShort( "");
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: opened with inputText "Acme", the button enables on any edit and
                // disables again once the text reads "Acme" exactly.
                tvRight.setEnabled(!TextUtils.equals(inputText,s.toString()));

            }
        });
    }

    @Override
    public void changeHeaderSuccess(UserInfoResultBean userInfoResultBean) {
        // Header change results only show a toast and return nothing to the caller.
        ToastUtils.showShort( userInfoResultBean.getRetInfo() );
    }

    @Override
    public void changeHeaderFail(String errorNo, String msg) {
        ToastUtils.showShort( msg );
    }

    @Override
    public void changeSuccess(UserInfoResultBean userInfoResultBean) {
        // Hands text back to the caller; save() set text before sending the request.
        setResult(RESULT_OK,new Intent().putExtra(CHANGE_TEXT,text));
        finish();
    }

    @Override
    public void changeSuccess(PostUserBody postUserBody) {
        // This success path also stores the new user name in MarketPref under key_user_name, then
        // returns the same result as the other path.
        MarketPref.putStringValue("key_user_name",postUserBody.getUserName());
        setResult(RESULT_OK,new Intent().putExtra(CHANGE_TEXT,text));
        finish();
    }

    @Override
    public void changeUserFail(String errorNo, String msg) {
        ToastUtils.showShort( msg );
    }

    @Override
    public void changeFail(String errorNo, String msg) {
        ToastUtils.showShort( msg );
    }

    /**
     * No tips are shown on this screen.
     */
    @Override
    public void showTips(String msg) {

    }
}
