/*
 * Turns profile, phone, password, verification-code and account-cancellation actions into
 * UserModel calls, and builds the multipart upload for a new avatar itself. The constructor stores
 * the view under each of seven interfaces it implements, and each method hands the model the one
 * view field matching its action. setModel must run first, since every method uses userModel.
 */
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
        // The checks are independent, so one view may fill several fields. A view lacking an
        // interface leaves that field null, and the matching calls hand the model a null view.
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
        // The cast throws ClassCastException for any other model type.
        userModel = (UserModel) iModel;
    }

    public void changeHeader(File headerPath) {
        // A text part whose content is the field name, passed to the model alongside the file
        // part.
        RequestBody requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), "headImage");
        RequestBody requestFile = RequestBody.create(MultipartBody.FORM, headerPath);
        // The file part uses the form field headImage and the file's own name as its filename. Its
        // body is typed as multipart form data rather than as an image type.
        MultipartBody.Part part = MultipartBody.Part.createFormData("headImage", headerPath.getName(), requestFile);
        userModel.updateHeader(requestBody, part, infoView);
    }

    public void changeInfo(String company, String nick, String realName) {
        userModel.updateInfo(company, nick, realName, infoView);
    }

    /**
     * Reports to the same UserInfoView as the three-field overload, but passes only the device
     * type.
     */
    public void changeInfo(String deviceType){
        userModel.updateInfo(deviceType,infoView);
    }

    /**
     * The phone check and the phone change both report to the ChangePhoneView.
     */
    public void changePhoneCheck(String code, String mobile) {
        userModel.changePhoneCheck(code, mobile, phoneView);
    }

    /**
     * registerCheck reports to the CheckVerCodeView, unlike the code requests, which report to the
     * VerCodeView.
     */
    public void registerCheck(String password, String mobile, String verificationCode) {
        userModel.registerCheck(password, mobile, verificationCode, verCodeView);
    }

    public void changePhoneNum(String code, String mobile) {
        userModel.changePhoneNum(code, mobile, phoneView);
    }

    /**
     * Both getVerCode overloads and getCancelVerCode report to the same VerCodeView. The
     * four-argument forms also pass an image code and its key.
     */
    public void getVerCode(String phone, boolean isSign) {
        userModel.getVerCode(phone, isSign, codeView);
    }

    public void getVerCode(String phone, boolean isSign,String imageCode,String key){
        userModel.getVerCode(phone, isSign,imageCode,key,codeView);
    }

    public void getCancelVerCode(String phone, boolean isSign,String imageCode,String key){
        userModel.getCancelVerCode(phone, isSign,imageCode,key,codeView);
    }

    public void getImageCode(String key){
        userModel.getImageCode(key,imageCodeView);
    }
    /**
     * mobile, newPassword and verCode go to the model as given.
     */
    public void changePW(String mobile, String newPassword, String verCode) {
        userModel.updatePass(mobile, newPassword, verCode, pwView);
    }

    public void getUserInfo() {
        userModel.getUserInfo(infoView);
    }


    public void cancelAccount(String phone,String code,String userId){
        userModel.cancelAccount(phone,code,userId,accountView);
    }

}
