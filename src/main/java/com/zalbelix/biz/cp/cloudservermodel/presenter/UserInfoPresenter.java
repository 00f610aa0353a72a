package com.zalbelix.biz.cp.cloudservermodel.presenter;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.cloudservermodel.model.UserModel;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.CancelAccountView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ChangePWView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ChangePhoneView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.CheckVerCodeView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ImageCodeView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.UserInfoView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.VerCodeView;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Presenter for account screens. Each request reports to one view-interface field, which is null
 * if the view does not implement that interface.
 */
public class UserInfoPresenter extends IPresenter {

    private UserModel userModel;
    private UserInfoView infoView;
    private ChangePhoneView phoneView;
    private VerCodeView codeView;
    private ImageCodeView imageCodeView;
    private ChangePWView pwView;
    private CheckVerCodeView verCodeView;
    private CancelAccountView accountView;

    public UserInfoPresenter(IBaseView baseView) {
        super(baseView);
        if (baseView instanceof UserInfoView) {
            infoView = (UserInfoView) baseView;
        }
        if (baseView instanceof ChangePhoneView) {
            phoneView = (ChangePhoneView) baseView;
        }
        if (baseView instanceof VerCodeView) {
            codeView = (VerCodeView) baseView;
        }
        if (baseView instanceof ChangePWView) {
            pwView = (ChangePWView) baseView;
        }
        if (baseView instanceof CheckVerCodeView) {
            verCodeView = (CheckVerCodeView) baseView;
        }
        if(baseView instanceof ImageCodeView){
            imageCodeView= (ImageCodeView) baseView;
        }
        if (baseView instanceof CancelAccountView) {
            accountView = (CancelAccountView) baseView;
        }
    }

    @Override
    public void setModel(IModel iModel) {
        // Throws ClassCastException for any other model type.
        userModel = (UserModel) iModel;
    }

    public void changeHeader(File headerPath) {
        // A separate text part whose content is the literal "headImage", sent alongside the file
        // part.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), "headImage");
        // The file body is read from headerPath. The form field is "headImage", and the upload
        // uses the file's own name as filename.
        RequestBody requestFile = RequestBody.create(MultipartBody.FORM, headerPath);
        MultipartBody.Part part = MultipartBody.Part.createFormData("headImage", headerPath.getName(), requestFile);
        userModel.updateHeader(requestBody, part, infoView);
    }

    public void changeInfo(String nickname, String gender, String sign) {
        userModel.updateInfo(nickname, gender, sign, infoView);
    }

    public void changeInfo(String nickname){
        userModel.updateInfo(nickname,infoView);
    }

    public void changePhoneCheck(String phone, String code) {
        userModel.changePhoneCheck(phone, code, phoneView);
    }

    /**
     * Reports to CheckVerCodeView, not to the VerCodeView that receives code-sending results.
     */
    public void registerCheck(String phone, String code, String password) {
        userModel.registerCheck(phone, code, password, verCodeView);
    }

    public void changePhoneNum(String phone, String code) {
        userModel.changePhoneNum(phone, code, phoneView);
    }

    /**
     * Both getVerCode overloads and getCancelVerCode report to codeView, not to imageCodeView or
     * accountView.
     */
    public void getVerCode(String phone, boolean isSign) {
        userModel.getVerCode(phone, isSign, codeView);
    }

    public void getVerCode(String phone, boolean isSign,String captchaId,String captchaCode){
        userModel.getVerCode(phone, isSign,captchaId,captchaCode,codeView);
    }

    public void getCancelVerCode(String phone, boolean isSign,String captchaId,String captchaCode){
        userModel.getCancelVerCode(phone, isSign,captchaId,captchaCode,codeView);
    }

    public void getImageCode(String token){
        userModel.getImageCode(token,imageCodeView);
    }
    /**
     * newPW and surePW are not compared here; all three values go to the model as given.
     */
    public void changePW(String oldPW, String newPW, String surePW) {
        userModel.updatePass(oldPW, newPW, surePW, pwView);
    }

    public void getUserInfo() {
        userModel.getUserInfo(infoView);
    }


    public void cancelAccount(String phone,String captchaId,String captchaCode){
        userModel.cancelAccount(phone,captchaId,captchaCode,accountView);
    }

}
