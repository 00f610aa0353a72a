/*
 * Base activity for screens with an image captcha: it asks UserModel for an image keyed by a
 * time-based signal, shows it in one or two ImageViews, and exposes the typed codes and the signal
 * so subclasses can submit them together. Tapping either image fetches a new one.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import android.text.TextUtils;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudservermodel.model.UserModel;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ImageCodeView;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity
public class BaseImageCodeActivity extends BaseActivity implements ImageCodeView {
    @ViewById(R.id.iv_imagecode)
    public ImageView ivImagecode;
    @ViewById(R.id.iv_imagecode2)
    public ImageView ivImagecode2;
    @ViewById(R.id.edt_imagecode)
    public EditText edtImagecode;
    @ViewById(R.id.edt_imagecode2)
    public EditText edtImagecode2;
    /**
     * Signal of the image on screen; it changes only when a non-empty result arrives, so a failed
     * reload keeps the previous pair.
     */
    public String signal = "";
    /**
     * Each reload overwrites it, and signal takes whatever value it holds when a result arrives.
     */
    private String pendingSignal = "";
    public UserModel mUserModel = UserModel.getInstance();

    @Override
    public void initUI() {
        loadImageCode();
    }

    /**
     * 获取图形验证码
     */
    public void loadImageCode() {
        // The signal is the current time in milliseconds and changes on every successful reload.
        // Submit getSignal() together with the typed code, so both belong to the image shown.
        pendingSignal = System.currentTimeMillis() + "";
        mUserModel.getImageCode(pendingSignal, this);
    }

    @Override
    public void getImageCodeSuccess(String result) {
        // An empty result leaves both images and the signal unchanged.
        if (!TextUtils.isEmpty(result)) {
            signal = pendingSignal;
            // Either ImageView may be absent from a subclass layout, so each one is checked.
            if (ivImagecode != null) {
                Glide.with(this).load(result).into(ivImagecode);
            }
            if (ivImagecode2 != null) {
                Glide.with(this).load(result).into(ivImagecode2);
            }
        }
    }

    @Override
    public void getImageCodeFail(String code, String msg) {

    }

    @Override
    public String title() {
        return null;
    }

    @Click({R.id.iv_imagecode, R.id.iv_imagecode2})
    public void onClickImagecode() {
        loadImageCode();
    }

    public String getImageCode() {
        // The layout must contain edt_imagecode; surrounding whitespace is trimmed from the typed
        // code.
        return edtImagecode.getText().toString().trim();
    }

    public String getImageCode2() {
        return edtImagecode2.getText().toString().trim();
    }

    public String getSignal() {
        return signal;
    }
}
