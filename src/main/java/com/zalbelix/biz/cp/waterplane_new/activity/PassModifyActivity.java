/*
 * Change-password screen: it shows the stored login name, checks the old and new passwords
 * locally, and sends MD5 hashes of both to the change-password endpoint. On success the access
 * token from the response replaces the saved one, and a confirmation dialog leads back to
 * MainActivity_, clearing activities above it. Failures show the error text in a dialog with one
 * button.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.net.entity.v1.PassModifyResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;
import com.zalbelix.biz.cp.waterplane.utils.Md5Utils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_pass_modify)
public class PassModifyActivity extends BaseActivity{

    @ViewById(R.id.edittext_loginname)
    EditText edittextLoginname;
    @ViewById(R.id.edittext_oldpass)
    EditText edittextOldpass;
    @ViewById(R.id.edittext_newpass)
    EditText edittextNewpass;
    @ViewById(R.id.edittext_newpass2)
    EditText edittextNewpass2;
    @ViewById(qiu.niorgai.R.id.title)
    TextView textViewTitle;

    @Click({R.id.left_icon})
    public void exit() {
        finish();
    }

    @AfterViews
    void init(){
        initViews();
    }

    private void initViews(){
        textViewTitle.setText(this.getString(com.zalbelix.biz.cp.waterplane.R.string.change_pass));
        // The login name comes from the pref_loginName preference, empty if none is stored, and is
        // only shown; the request carries just the two hashed passwords.
        loginName = PreferencesUtils.getString(this, "pref_loginName", "");
        edittextLoginname.setText(loginName);

    }

    String loginName;
    @Click(R.id.button_ok)
    void onClickOk(){
        String oldPass = edittextOldpass.getText().toString();
        if(TextUtils.isEmpty(oldPass)){
            ToastUtil.showToast(this, this.getString(com.zalbelix.biz.cp.waterplane.R.string.string_old_pwd_not_null));
            edittextOldpass.requestFocus();
            return;
        }
        String newPass = edittextNewpass.getText().toString();
        String newPass2 = edittextNewpass2.getText().toString();
        // Validity is checked before the match, so an invalid new password gets the validity
        // message even when the two entries differ.
        if(!AppUtils.checkPass(newPass)){
            ToastUtil.showToast(this, this.getString(com.zalbelix.biz.cp.waterplane.R.string.string_pwd_not_valid));
            return;
        }
        // Runs only after checkPass has passed; a mismatch with the confirmation field shows the
        // conflict message.
        if( TextUtils.isEmpty(newPass) || !newPass.equals(newPass2)){
            ToastUtil.showToast(this, this.getString(com.zalbelix.biz.cp.waterplane.R.string.string_pwd_conflict));
            return;
        }
        doNewPassModify(oldPass, newPass);
    }

    Dialog dialog;
    /**
     * 设置新密码
     * @param oldPass
     * @param newPass
     */
    private void doNewPassModify(final String oldPass, final String newPass){
        Map<String, String> map = new HashMap<>();
        // Only MD5 digests from Md5Utils.encode leave the device; the plain passwords stay local.
        map.put("oldPassword", Md5Utils.encode(oldPass));
        map.put("newPassword", Md5Utils.encode(newPass));
        NetUtils.requestFromUrlByJson(NetUtils.URL_UC_CHANGE_PASSWORD, map, PassModifyResultBean.class, new RequestCallback<PassModifyResultBean>() {
            @Override
            public void onSuccess(PassModifyResultBean result) {
                Loading.close();
                // A success needs both an ok status and a data object, since the new access token
                // is read from the data.
                if (result.isOk() && result.getData() != null)
                {
                    String token = result.getData().getAccessToken();
                    // The fresh token overwrites pref_accessToken, replacing the one in use before
                    // the password change.
                    PreferencesUtils.putString(PassModifyActivity.this,"pref_accessToken",token);

                    DialogUtil.createOneBtnConfirmDialog(PassModifyActivity.this, com.zalbelix.biz.cp.waterplane.R.drawable.icon_right_big, "修改成功", PassModifyActivity.this.getString(R.string.string_confirm_one_ok), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                            // MainActivity_ in the task, and this screen also finishes itself.
                            MainActivity_.intent(PassModifyActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP).start();
                            PassModifyActivity.this.finish();
                        }
                    }).show();
                }
            }

            @Override
            public void onFail(String error) {
                // The dialog is stored in a field so its own button listener can dismiss it.
                dialog = DialogUtil.createOneBtnConfirmDialog(PassModifyActivity.this, com.zalbelix.biz.cp.waterplane.R.drawable.icon_wrong_big, error, PassModifyActivity.this.getString(R.string.string_confirm_one_ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();

                    }
                });
                Loading.close();
                dialog.show();
            }
        },false);

    }

}
