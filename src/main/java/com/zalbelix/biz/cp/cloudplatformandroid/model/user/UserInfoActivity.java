/*
 * Shows and edits the user's profile: portrait, real name, company, nickname, phone and email.
 * title() caches FunctionModuleUtil.isShowMarket in isShowMarket. initUI then uses that flag to
 * read values from either MarketPref or prefBase and to switch labels and rows. Text edits go
 * through ChangeTextActivity, with startFlag recording which field is open, and the result handler
 * writes the new value to the view and to the stores. Portrait changes open a popup to capture or
 * pick an image, crop it through TakePhoto, show it locally and upload it through
 * UserInfoPresenter, whose success callback stores and displays the returned URL.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.TakePhotoImplActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.FunctionModuleUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.PopUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.RoundImageView;
import com.zalbelix.biz.cp.cloudservermodel.model.UserModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.UserInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.presenter.UserInfoPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.UserInfoView;
import com.zalbelix.biz.cp.market_new.module.user.ChangeUserEmailActivity;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.waterplane.utils.CommonUtils;

import java.io.File;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

@EActivity(R.layout.activity_user_info)
public class UserInfoActivity extends TakePhotoImplActivity implements UserInfoView {

    /**
     * Request codes that route results to changeEmail(int, Intent) and changePhoneClose
     * respectively.
     */
    public static final int NUM_CHANGE_EMAIL = 234;
    public static final int NUM_CHANGE_PHONE = 238;

    @ViewById(R.id.lly_company_name)
    LinearLayout vCompany;
    @ViewById(R.id.lly_password)
    View vPwd;
    @ViewById(R.id.lly_email)
    View vEmail;
    @ViewById(R.id.lly_phone_num)
    LinearLayout vPhoneNum;
    @ViewById(R.id.lly_password_line)
    View vPwdLine;

    @ViewById(R.id.tv_user_phone_label)
    TextView tvPhoneLabel;
    @ViewById(R.id.tv_user_icon_label)
    TextView tvIconLabel;
    @ViewById(R.id.tv_user_name_label)
    TextView tvNameLabel;

    @ViewById(R.id.iv_header)
    RoundImageView ivHeader;
    @ViewById(R.id.tv_phone)
    TextView tvPhone;
    @ViewById(R.id.tv_real_name)
    TextView tvRealName;
    @ViewById(R.id.tv_company_name)
    TextView tvCompanyName;
    @ViewById(R.id.tv_nick_name)
    TextView tvNickName;
    @ViewById(R.id.tv_email)
    TextView tv_email;

    @ViewById(R.id.lly_phone_num_arrow)
    ImageView imgPhoneArrow;
    @ViewById(R.id.lly_company_name_arrow)
    ImageView imgCompanyArrow;

    /**
     * onChangeTextFinish treats 0 as real name, 1 as company and any other value as nickname, so
     * it must be set before each ChangeTextActivity launch.
     */
    private int startFlag = 0;//0:nameActivity, 1:companyActivity, 2:nickname

    /**
     * Created in initUI and reapplied by getTakePhoto on every call.
     */
    private CompressConfig compressConfig;
    private RequestOptions requestOptions;

    private UserInfoPresenter mPresenter;
    private PopUtil mPopHelper;
    private PopupWindow mMoreSettingPop;
    private boolean isShowMarket;
    private TakePhoto takePhoto;

    @Override
    public String title() {
        // isShowMarket is assigned only here and stays false until title() runs; initUI and every
        // click handler read this cached value.
        isShowMarket = FunctionModuleUtil.isShowMarket();
        return isShowMarket ? "个人信息" : getString(R.string.user_info);
    }

    @Override
    public void initUI() {
        initPresenter();
        // Loads the stored portrait URL, showing portrait_dft while loading and on error.
        Glide.with(this).load(prefBase.portraitUrl().get())
                .apply(RequestOptions
                        .errorOf(R.drawable.portrait_dft)
                        .placeholder(R.drawable.portrait_dft))
                .into(ivHeader);

        compressConfig = new CompressConfig.Builder()
                .setMaxPixel(200)
                .create();
        requestOptions = RequestOptions.placeholderOf(R.drawable.portrait_dft)
                .error(R.drawable.portrait_dft);

        String name, company, phone, eMail;
        // Market mode reads the four MarketPref keys and leaves the nickname view untouched; the
        // other mode reads prefBase and also fills the nickname.
        if (isShowMarket) {
            name = MarketPref.getStringValue("key_user_name");
            phone = MarketPref.getStringValue("key_user_mobile");
            company = MarketPref.getStringValue("key_company_name");
            eMail = MarketPref.getStringValue("key_user_email");
        } else {
            name = prefBase.realName().get();
            company = prefBase.company().get();
            phone = prefBase.phoneNum().get();
            eMail = prefBase.email().get();
            tvNickName.setText(prefBase.nickName().get());
        }
        tvRealName.setText(name);
        tvCompanyName.setText(company);
        tv_email.setText(eMail);
        // The phone is masked through HideMobile both here and after a phone change.
        tvPhone.setText(CommonUtils.HideMobile(phone));

        initPop();
        changeUserUI();
    }

    private void initPop() {
        mPopHelper = new PopUtil();
        View mMoreSetting = LayoutInflater.from(this).inflate(R.layout.layout_change_header_pop, null);
        // The popup is centred and sized 270 by 101 dp, converted to pixels.
        mMoreSettingPop = mPopHelper.initPopupWindow(this, PopUtil.Location.CENTER,
                mMoreSetting, ConvertUtils.dp2px(270), ConvertUtils.dp2px(101));
        // Each button dismisses the popup before starting the pick; 1 means camera and 0 means
        // gallery in pickFromCapture.
        mMoreSetting.findViewById(R.id.tv_take).setOnClickListener(v -> {
            mMoreSettingPop.dismiss();
            pickFromCapture(1);
        });
        mMoreSetting.findViewById(R.id.tv_select).setOnClickListener(v -> {
            mMoreSettingPop.dismiss();
            pickFromCapture(0);
        });
    }

    private void initPresenter() {
        mPresenter = new UserInfoPresenter(this);
        mPresenter.setModel(UserModel.getInstance());
    }

    private void changeUserUI() {
        // Market mode hides the password row and its divider, shows the email row, hides the
        // arrows while keeping their space (INVISIBLE) and makes the company and phone rows
        // non-clickable.
        tvIconLabel.setText(isShowMarket ? R.string.change_head : R.string.user_custom_header);
        tvNameLabel.setText(isShowMarket ? R.string.change_name : R.string.user_real_name);
        tvPhoneLabel.setText(isShowMarket ? R.string.change_tel : R.string.user_change_phone_num);

        imgPhoneArrow.setVisibility(isShowMarket ? View.INVISIBLE : View.VISIBLE);
        imgCompanyArrow.setVisibility(isShowMarket ? View.INVISIBLE : View.VISIBLE);
        vPwd.setVisibility(isShowMarket ? View.GONE : View.VISIBLE);
        vPwdLine.setVisibility(isShowMarket ? View.GONE : View.VISIBLE);
        vEmail.setVisibility(isShowMarket ? View.VISIBLE : View.GONE);
        vCompany.setClickable(!isShowMarket);
        vPhoneNum.setClickable(!isShowMarket);
    }

    @Click(R.id.tv_change)
    void changeHeader() {
        mPopHelper.showPop();
    }


    @Click(R.id.tv_real_name)
    void changeName() {
        // Recorded before launch so the shared CHANGE_TEXT_RESULT handler knows which field to
        // update.
        startFlag = 0;
        ChangeTextActivity_.intent(this)
                .title(isShowMarket ? "修改姓名" : getString(R.string.user_real_name))
                .inputText(tvRealName.getText().toString())
                .inputHint(isShowMarket ? "请输入姓名" : getString(R.string.login_name_hint))
                .startForResult(ChangeTextActivity.CHANGE_TEXT_RESULT);
    }

    @Click(R.id.tv_nick_name)
    void changeNickName() {
        startFlag = 2;
        ChangeTextActivity_.intent(this)
                .title(getString(R.string.user_nick_name))
                .inputHint(getString(R.string.login_company_hint))
                .inputText(tvNickName.getText().toString())
                .startForResult(ChangeTextActivity.CHANGE_TEXT_RESULT);
    }

    @Click(R.id.tv_company_name)
    void changeCompany() {
        startFlag = 1;
        ChangeTextActivity_.intent(this)
                .title(getString(R.string.user_company_name))
                .inputHint(getString(R.string.login_company_hint))
                .inputText(tvCompanyName.getText().toString())
                .startForResult(ChangeTextActivity.CHANGE_TEXT_RESULT);
    }

    @Click(R.id.tv_phone)
    void changePhone() {
        startFlag = 1;
        ChangePhoneActivity_
                .intent(this)
                .startForResult(NUM_CHANGE_PHONE);
    }

    @Click(R.id.tv_change_pw)
    void changePW() {
        ChangePasswordActivity_.intent(this).start();
    }

    @Click(R.id.tv_email)
    void changeEmail() {
        Intent intent = new Intent(this, ChangeUserEmailActivity.class);
        intent.putExtra("mail", tv_email.getText().toString());
        startActivityForResult(intent, NUM_CHANGE_EMAIL);
    }

    /**
     * Ignores non-OK results and empty text. Real name and company are written to the view,
     * prefBase and MarketPref; nickname goes only to the view and prefBase. For example, startFlag
     * 2 with "abc" updates tvNickName and prefBase.nickName.
     */
    @OnActivityResult(ChangeTextActivity.CHANGE_TEXT_RESULT)
    void onChangeTextFinish(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        String text = data.getStringExtra("save_text");
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (startFlag == 0) {
            tvRealName.setText(text);
            prefBase.realName().put(text);
            MarketPref.putStringValue("key_user_name", text);
        } else if (startFlag == 1) {
            tvCompanyName.setText(text);
            prefBase.company().put(text);
            MarketPref.putStringValue("key_company_name", text);
        } else {
            tvNickName.setText(text);
            prefBase.nickName().put(text);
        }
    }

    @OnActivityResult(NUM_CHANGE_PHONE)
    void changePhoneClose(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // Only the displayed, masked number changes; neither preference store is written here.
        String phone = data.getStringExtra("PHONE");
        if (TextUtils.isEmpty(phone)) {
            return;
        }

        tvPhone.setText(CommonUtils.HideMobile(phone));
    }

    @OnActivityResult(NUM_CHANGE_EMAIL)
    void changeEmail(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        // The email is reread from MarketPref instead of being taken from the result intent.
        tv_email.setText(MarketPref.getStringValue("key_user_email"));
    }

    private void pickFromCapture(int isCapture) {

        // A timestamped name under a temp folder on external storage keeps each capture distinct;
        // the folder is created if missing.
        File file = new File(Environment.getExternalStorageDirectory(), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);

        // 0 selects the gallery; any other value opens the camera. Both paths crop into imageUri.
        if (isCapture == 0) {
            getTakePhoto().onPickFromGalleryWithCrop(imageUri, getCropOptions());
        } else {
            getTakePhoto().onPickFromCaptureWithCrop(imageUri, getCropOptions());
        }
    }

    @Override
    public boolean beforeBack(View backView) {
        // Always reports RESULT_OK to the caller before normal back handling.
        setResult(RESULT_OK);
        return super.beforeBack(backView);
    }

    private CropOptions getCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        // Output is 120 by 120 pixels; the 200:200 aspect equals 1:1, so the crop is square.
        builder.setOutputX(120).setOutputY(120);
        builder.setAspectX(200).setAspectY(200);
        builder.setWithOwnCrop(false);
        return builder.create();
    }

    @Override
    public TakePhoto getTakePhoto() {
        // Created once and wrapped by TakePhotoInvocationHandler bound to this activity;
        // compression is re-enabled on every call with its progress display turned off.
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        takePhoto.onEnableCompress(compressConfig, false);
        return takePhoto;
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only the first image is used; its original path is shown at once and the same file is
        // sent to the presenter for upload.
        TImage image = result.getImages().get(0);

        String originalPath = image.getOriginalPath();
        Glide.with(this).load(new File(originalPath)).apply(requestOptions).into(ivHeader);

        File file = new File(originalPath);
        mPresenter.changeHeader(file);
    }

    @Override
    public void changeHeaderSuccess(UserInfoResultBean model) {
        // The new URL is stored so later loads in initUI show it; on error this load shows
        // ic_portrait instead of portrait_dft.
        prefBase.portraitUrl().put(model.getData().getHeadImage());
        Glide.with(this).load(model.getData().getHeadImage())
                .apply(RequestOptions
                        .errorOf(R.drawable.ic_portrait)
                        .placeholder(R.drawable.portrait_dft))
                .into(ivHeader);
    }

    @Override
    public void changeHeaderFail(String code, String info) {

    }

    @Override
    public void changeSuccess(UserInfoResultBean model) {
        // Shows the server's retInfo text as a short toast.
        ToastUtils.showShort(model.getRetInfo());
    }

    @Override
    public void changeFail(String code, String info) {

    }
}
