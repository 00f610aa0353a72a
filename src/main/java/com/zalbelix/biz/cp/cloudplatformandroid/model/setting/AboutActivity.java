/*
 * Shows the about screen: app version, links to the usage and privacy protocol pages, an update
 * check and a share popup. initUI sets the version text, creates an UpdatePresenter backed by the
 * shared UpdateModel and builds the share popup once; the click handlers then use these objects.
 * checkVersion asks the presenter, which answers through getVersionSuccess or getVersionFail. Each
 * share button in the popup calls umShare with a different SHARE_MEDIA target, and the outcome
 * arrives at umShareListener.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.setting;

import android.Manifest;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.protocol.UserUsageProtocolActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.PopUtil;
import com.zalbelix.biz.cp.cloudservermodel.model.UpdateModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.AppVersionBean;
import com.zalbelix.biz.cp.cloudservermodel.presenter.UpdatePresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.UpdateView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import logger.Logger;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 关于我们
 */

@EActivity(R.layout.activity_adout)
public class AboutActivity extends BaseActivity implements UpdateView {

    /**
     * Filled in by view binding before initUI runs, so it is usable there when the layout contains
     * the id.
     */
    @ViewById(R.id.tv_version_name)
    TextView tvVersionName;

    /**
     * Created in initUI; checkVersion depends on it being set.
     */
    private UpdatePresenter mPresenter;
    private PopUtil mPopHelper;
    /**
     * Returned by PopUtil.initPopupWindow; showing and dismissing go through mPopHelper rather
     * than this field.
     */
    private PopupWindow sharePop;

    @Override
    public String title() {
        return getString(R.string.setting_about_ours);
    }

    @Override
    public void initUI() {
        // Inserts the installed version name from AppUtils into a string resource that takes one
        // argument.
        tvVersionName.setText(getString(R.string.setting_version_number, AppUtils.getAppVersionName()));
        mPresenter = new UpdatePresenter(this);
        mPresenter.setModel(UpdateModel.getInstance());
        initPop();
    }

    private void initPop() {
        View popView = LayoutInflater.from(this).inflate(R.layout.layout_share_window_pop, null);
        mPopHelper = new PopUtil();
        String title = getString(R.string.app_name);
        String mContent = getString(R.string.share_content);
        // The popup spans the full width and is 194 dp tall, converted to pixels for the current
        // screen density, and is anchored at the bottom.
        sharePop = mPopHelper.initPopupWindow(this, PopUtil.Location.BOTTOM, popView, ViewGroup.LayoutParams.MATCH_PARENT, ConvertUtils.dp2px(194));
        // The three share buttons differ only in their SHARE_MEDIA target; each one dismisses the
        // popup after starting the share.
        popView.findViewById(R.id.lly_sina).setOnClickListener(view -> {
            umShare("http://downloads.example/app/", title, mContent, "", R.drawable.qrcode, SHARE_MEDIA.SINA);
            mPopHelper.dismiss();
        });
        popView.findViewById(R.id.lly_wechat).setOnClickListener(view -> {
            umShare("http://downloads.example/app/", title, mContent, "", R.drawable.qrcode, SHARE_MEDIA.WEIXIN);
            mPopHelper.dismiss();
        });
        popView.findViewById(R.id.lly_round).setOnClickListener(view -> {
            umShare("http://downloads.example/app/", title, mContent, "", R.drawable.qrcode, SHARE_MEDIA.WEIXIN_CIRCLE);
            mPopHelper.dismiss();
        });
        popView.findViewById(R.id.tv_cancel_share).setOnClickListener(view -> mPopHelper.dismiss());
    }

    @Click(R.id.lly_service)
    void openService() {
        // Passing true opens the service agreement; openPolicy passes false for the privacy page,
        // and the same activity handles both.
        UserUsageProtocolActivity_.intent(this).isProtocol(true).start();
    }

    @Click(R.id.lly_privacy)
    void openPolicy() {
        UserUsageProtocolActivity_.intent(this).isProtocol(false).start();
    }

    @Click(R.id.lly_check_version)
    void checkVersion() {
        // Passes its arguments straight to the presenter; the answer comes back through the
        // UpdateView callbacks below.
        mPresenter.getVersion(2, 2);
    }

    @Click(R.id.lly_share)
    void openShareWindow() {
        mPopHelper.showPop();
    }

    /**
     * The same "no update" hint appears in three cases: no data, an empty version string, or the
     * presenter judging the server version not newer than the installed one. Only a newer version
     * opens the update popup with its download URL.
     */
    @Override
    public void getVersionSuccess(AppVersionBean bean) {
        AppVersionBean.DataEntity data = bean.getData();
        if (data != null) {
            String version = data.getVersion();
            if (TextUtils.isEmpty(version)) {
                ToastUtils.showShort(R.string.setting_check_version_hint);
            } else {
                boolean isNew = mPresenter.checkIsNewVersion(AppUtils.getAppVersionName(), version);
                if (isNew) {
                    showUpdatePop(data.getDownloadUrl(), data, true);
                } else {
                    ToastUtils.showShort(R.string.setting_check_version_hint);
                }
            }
        } else {
            ToastUtils.showShort(R.string.setting_check_version_hint);
        }
    }

    @Override
    public void getVersionFail(String code, String message) {
        // Shows the presenter's failure message as it is.
        ToastUtils.showShort(message);
    }

    //联网分享
    void umShare(String url, String title, String content, String text, int locationImg, SHARE_MEDIA share_Media) {
        // On API 23 and above, asks for runtime permissions before sharing. The request is
        // asynchronous, so the share below goes ahead without waiting for the user's answer.
        if (Build.VERSION.SDK_INT >= 23) {
            String[] mPermissionList = new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE, Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP, Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_APN_SETTINGS};
            ActivityCompat.requestPermissions(this, mPermissionList, 123);
        }

        //打开分享网页
        UMWeb web = new UMWeb(url);
        // Shares a web page card with a title, a local drawable as thumbnail and a description;
        // the text argument is passed separately as the accompanying text.
        web.setTitle(title);//标题
        web.setThumb(new UMImage(this, locationImg));  //来自本地文件的缩略图
        web.setDescription(content);//描述
        new ShareAction(AboutActivity.this)
                .withText(text)
                .withMedia(web)
                .setPlatform(share_Media)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Logs each stage of a share. Only success and error reach the user as toasts; a cancel is
     * only logged.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
            Logger.e("onStart:" + platform.getName());
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Logger.e("onResult:" + platform.getName());
            ToastUtils.showShort(R.string.setting_share_success);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Logger.e("onError:" + platform.getName() + "," + t.getMessage());
            // Uses the throwable's own message as the toast text.
            ToastUtils.showShort(t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Logger.e("onCancel:" + platform.getName());
        }
    };
}
