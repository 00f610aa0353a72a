/*
 * Abstract base for AndroidAnnotations-enhanced activities that share a header bar, loading, toast
 * and dialog helpers, activity tracking and an app-update popup. In onCreate the beforeCreate hook
 * runs first, and then the download manager, the white status bar and the event processor are set
 * up. Once views are injected, init sets the header title from title(), then calls initUI, the
 * status-bar setup and setOtherListener in that order. Subclasses shape behaviour through title,
 * initUI, beforeBack, statusBar, exit and needReportState. Activities are recorded in
 * ActivityListManager on resume and dropped on destroy, which lets token loss and app exit close
 * them all.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.base;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.esdk.EventProcesser;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.ActivityListManager;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.AppDownloadManager;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.PopUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudservermodel.esdk.EsdkLTMMBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.AppVersionBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkPushState;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IBaseView;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.model.EDataModel;
import com.zalbelix.nbiot.esdk.utils.ESDKError;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.ObservableTransformer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EActivity
public abstract class BaseActivity extends RxAppCompatActivity implements IBaseView {

    public static final String TAG = "==BaseActivity==";
    /**
     * Injected by AndroidAnnotations and null until views are bound. Header helpers such as
     * setTitle, setTitleIcon and setHeaderVisiable must therefore run at or after init.
     */
    @ViewById(R.id.layout_head)
    public RelativeLayout layoutHeader;
    @ViewById(R.id.tv_head_title)
    public TextView tvTitle;
    @ViewById(R.id.iv_head_back)
    public ImageView ivBack;
    @ViewById(R.id.iv_header_right)
    public ImageView ivRight;
    @ViewById(R.id.tv_head_right)
    public TextView tvRight;

    /**
     * Created in onCreate and driven by onResume and onPause. showUpdatePop uses it to download
     * the APK and report progress.
     */
    private AppDownloadManager mDownloadManager;

    //是否检查过版本
    public static boolean hasCheckedVersion;

    /**
     * Offline data store. onTokenInvalid clears it, and doOnDestroy reads and resets its
     * homeStartTime.
     */
    @Pref
    public SDKPref_ prefBase;//离线数据存储


    /**
     * Receives every EDataModel delivered to onMessage, which happens only while needReportState
     * registers this activity with EventBus.
     */
    private EventProcesser mEventProcesser;


    /**
     * 标题
     *
     * @return 标题文字
     */
    public abstract String title();

    /**
     * 设置其他点击监听
     */
    public void setOtherListener() {
    }

    /**
     * 是否需要处理点击后退事件
     *
     * @return
     */
    public boolean beforeBack(View view) {
        // Returning false blocks both the header back icon and the system back key, because
        // onClickBack and onBackPressed both check this first.
        return true;
    }

    /**
     * 是否透明状态
     *
     * @return
     */
    public boolean statusBar() {
        // When true, init makes the status bar transparent after initUI, replacing the white
        // colour set in onCreate.
        return true;
    }

    /**
     * 界面创建后初始化界面控件
     */
    public abstract void initUI();


    //////////////////////////////////////////////////////////////////////////

    /**
     * 设置标题
     *
     * @param title
     */
    public void setTitle(String title) {
        // A null title leaves the current text in place. A non-null title before views are bound
        // throws, since tvTitle is still null.
        if (title != null) {
            tvTitle.setText(title);
        }
    }

    public String getTitleInfo() {
        // Returns an empty string instead of failing when the header view is absent or not yet
        // bound.
        if (tvTitle != null)
            return tvTitle.getText().toString();
        return "";
    }

    public void setTitleIcon(int id) {
        // Puts the drawable at the right end of the title text, with a 10dp gap between text and
        // icon.
        tvTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, id, 0);
        tvTitle.setCompoundDrawablePadding(SizeUtils.dp2px(10));
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // beforeCreate runs before super.onCreate, so overrides execute before injected views
        // exist and must not touch them.
        beforeCreate();//初始化操作先执行
        super.onCreate(savedInstanceState);
        mDownloadManager = new AppDownloadManager(this);
        // White status bar by default. openStatusBar in init may make it transparent later.
        setStatusColor(getResources().getColor(R.color.colorWhite));
        mEventProcesser = new EventProcesser(this);
    }

    /**
     * 初始化操作
     */
    public void beforeCreate() {

    }

    public void setStatusColor(int color){
        // Window.setStatusBarColor exists only from API 21, so older devices keep the theme
        // colour.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = this.getWindow();
            window.setStatusBarColor(color);
        }
    }

    public void setImmerseLayout(View view) {

        Window window = getWindow();

        // A translucent status bar lets content draw under it. The top padding set next, equal to
        // the status-bar height, pushes the view back below the bar.
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

        view.setPadding(0, getStatusBarHeight(getBaseContext()), 0, 0);
    }

    public int getStatusBarHeight(Context context) {

        int result = 0;

        // Looks up the platform's "status_bar_height" dimension and returns 0 when it is absent.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen",

                "android");

        if (resourceId > 0) {

            result = context.getResources().getDimensionPixelSize(resourceId);

        }

        return result;

    }


    @AfterViews
    public void init() {
        // Forces the header background fully opaque, with alpha 255 out of 255, before the
        // subclass builds its UI.
        layoutHeader.getBackground().setAlpha(255);
        // title() is abstract. A null return leaves the layout's title text unchanged.
        setTitle(title());
        initUI();
        openStatusBar();
        setOtherListener();
    }


    /**
     * 绑定绑定生命周期
     *
     * @param <T>
     * @return
     */
    @Override
    public <T> ObservableTransformer<T, T> bindLifeCycle() {
        // RxLifecycle's bindToLifecycle completes the stream at the lifecycle event that mirrors
        // the one at which it was subscribed.
        return bindToLifecycle();
    }


    /**
     * 显示加载View
     */
    @Override
    public void showLoading() {
        Loading.show(this);
    }

    public boolean isShowLoading() {
        return Loading.isShowing();
    }

    /**
     * 显示加载View
     * @param loadingText 要显示的文字
     */
    @Override
    public void showLoading(String loadingText) {
        Loading.show(this, loadingText);
    }

    /**
     * 隐藏加载View
     */
    @Override
    public void hideLoading() {
        Loading.close();
    }

    /**
     * 显示警告信息
     *
     * @param msg
     */
    @Override
    public void showWarnMsg(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void showWarnMsg(int stringId) {
        ToastUtils.showShort(stringId);
    }

    /**
     * Token失效跳转到登录界面
     */
    @Override
    public void onTokenInvalid(String tokenErrorInfo) {

        // Logout order: clear the access token and both preference stores, stop the ESDK link
        // without a callback, close every tracked activity, then open login with SINGLE_TOP and
        // CLEAR_TOP, passing the error text.
        PreferencesUtils.putString(this, "pref_accessToken", "");

        prefBase.clear();
        MarketPref.clear();

        //清除其他参数，退出ESDK
        ESDKManager.getInstance().stopConnect(null);

        //关闭所有activity
        ActivityListManager.getInstance().closeAllActivity();

        LoginActivity_.intent(this).tokenInvalid(true).tokenErrorInfo(tokenErrorInfo).flags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP).start();

    }

    /**
     * Built once on first use and reused. The isShowing check stops repeated network errors from
     * stacking dialogs.
     */
    private Dialog mNetLog;

    @Override
    public void showNetLog() {
        if (mNetLog == null) {
            mNetLog = new DialogUtils.Builder(this)
                    .setTitle(getString(R.string.base_reset_network))
                    .setPositiveButton(getString(R.string.goto_setting), v -> {
                        NetworkUtils.openWirelessSettings();
                    }).setNegativeButton(getString(R.string.cancel), v -> {
                    })
                    .createDialogWithTwoBtn();
        }
        if (!mNetLog.isShowing()) {
            mNetLog.show();
        }
    }

    /**
     * 点击界面左上角返回按钮
     */
    @Click(R.id.iv_head_back)
    public void onClickBack() {
        // The header back icon only finishes this activity. It never consults exit(), unlike the
        // system back key.
        if (beforeBack(ivBack)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (beforeBack(ivBack)) {
            // If exit() is false, back behaves normally. If it is true, the press goes through the
            // double-press exit in exitApp.
            if (!exit()) {
                super.onBackPressed();
            } else {
                exitApp();
            }
        }
    }

    /**
     * 后退是否退出APP。默认不退出
     *
     * @return
     */
    public boolean exit() {
        return false;
    }


    /*
     ************************************************** 显示各种dialog  **********************************************
     */
    @Override
    public void showSuccess(String msg) {
        Loading.showSuccess(this, msg);
    }

    @Override
    public void showError(String msg) {
        Loading.showError(this, msg);
    }

    public void setHeaderVisiable(int v) {
        layoutHeader.setVisibility(v);
    }


    /*
    ************************************************** EventBus Message  **********************************************
     */

    /**
     * 是否注册EventBus接收设备消息
     *
     * @return
     */
    public boolean needReportState() {
        // Registration in onStart and unregistration in onStop both call this. An override must
        // return the same value at both points so the two stay paired.
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needReportState()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (needReportState()) {
            EventBus.getDefault().unregister(this);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mDownloadManager != null)
            mDownloadManager.resume();
        // Umeng session tracking. onPause makes the matching onPause call.
        MobclickAgent.onResume(this);
        //记录当前界面
        ActivityListManager.getInstance().addActivity(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDownloadManager != null)
            mDownloadManager.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity in onResume so closeAllActivity only sees activities that are
        // still alive.
        ActivityListManager.getInstance().removeActivity(this);
    }

    /**
     * Time of the previous back press that did not exit. It starts at 0, so the first press always
     * shows the warning.
     */
    private long lastBackTime;

    /**
     * 退出app.
     */
    private void exitApp() {
        // Exits only within 2000 ms of the previous press. Presses at 10000 and 11500 ms differ by
        // 1500 and exit; at 10000 and 12500 ms they differ by 2500, so the time is refreshed and
        // the warning shown again.
        if (System.currentTimeMillis() - lastBackTime < 2 * 1000) {
            // Records the active-time analytics point before the ESDK shutdown and process kill.
            doOnDestroy();
            // Success and failure both close all activities, tell Umeng the process is ending and
            // call System.exit, so the app quits whether or not the ESDK disconnect worked.
            ESDKManager.getInstance().stopConnect(new EsdkCallback() {
                @Override
                public void success() {
                    //关闭界面
                    ActivityListManager.getInstance().closeAllActivity();
                    MobclickAgent.onKillProcess(getApplicationContext());
                    System.exit(0);
                    LogHelper.i("ESDKManager===" + " close success");
                }

                @Override
                public void fail(ESDKError errorModel) {
                    //关闭界面
                    ActivityListManager.getInstance().closeAllActivity();
                    MobclickAgent.onKillProcess(getApplicationContext());
                    System.exit(0);
                    LogHelper.i("ESDKManager===" + " close fail");
                }
            });
        } else {
            lastBackTime = System.currentTimeMillis();
            showWarnMsg("再按一次退出");
        }
    }

    private void doOnDestroy() {
        // A stored 0 means no start time is recorded. The duration is in whole seconds: a start of
        // 100000 ms and a current time of 160000 ms give 60.
        long startTime = prefBase.homeStartTime().getOr((long)0);
        if(startTime != 0){
            int duration = (int) ((System.currentTimeMillis() - startTime)/1000);
            UMPointUtil.addTimePointValue(this,UMPointConstant.user_active_duration,duration);
            // Resetting to 0 stops the same session from being reported twice.
            prefBase.homeStartTime().put((long)0);//输入后立即清空
        }
    }


    /**
     * Set true by each explicit way of closing the update popup: the close icon, the ignore text
     * and the button after a download failure. The dismiss listener then does not quit the app on
     * a forced update.
     */
    private boolean isClickClose = false;
    private PopupWindow popupWindow;

    /**
     * 沉浸式状态栏
     */
    private void openStatusBar() {
        if (statusBar()) {
            //状态栏透明
            StatusBarUtil.setStatusBarTransparent(this);
        }
    }

    public void changeStatusBarColor(boolean isDark){
        // Applies only on API 23 and later. isDark true gives dark icons and text for a light bar.
        if (Build.VERSION.SDK_INT >= 23) {
            //白底深色字体，黑底 反之
            if(isDark){
                //SYSTEM_UI_FLAG_LIGHT_STATUS_BAR：状态栏图标和字体为深色
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }else{
                // Without SYSTEM_UI_FLAG_LIGHT_STATUS_BAR the icons stay light, which suits a dark
                // bar.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }


    public void showUpdatePop(final String downloadUrl, final AppVersionBean.DataEntity data, boolean isInitiative){

        // An ignored version only suppresses automatic checks. With isInitiative true the popup
        // appears even for that version.
        final String ignoreVersion = SPUtils.getInstance().getString("ignoreVersion");
        if(!StringUtils.isEmpty(ignoreVersion) && !isInitiative){
            if(TextUtils.equals(ignoreVersion, data.getVersion())){//同一版本上次已忽略更新，就不再弹出更新版本的pop
                return;
            }
        }


        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_app_update_pop,null);
        final BaseActivity activity = this;
        // A forceUpdate value of 1 hides the close icon and the ignore text, leaving the update
        // button as the only control.
        boolean isForceUpdate = data.getForceUpdate() == 1;
        final Button button = contentView.findViewById(R.id.btn_update);
        button.setText("立即升级");
        TextView tvVersion =  contentView.findViewById(R.id.tv_version);
        TextView tvUpdateContent =  contentView.findViewById(R.id.tv_update_content);
        TextView tvIgnore = contentView.findViewById(R.id.tv_ignore);
        tvIgnore.setText(R.string.ingore_update);

        ImageView ivClose = contentView.findViewById(R.id.iv_close_update);
        // The button's label acts as its state. "下载完成" installs the APK at
        // AppDownloadManager.absolutePath when one is recorded, "下载失败" closes the popup, and any
        // other label starts a download. Changing these strings changes the behaviour.
        button.setOnClickListener(view -> {
            if(button.getText().toString().equals("下载完成")){
                if(!StringUtils.isEmpty(AppDownloadManager.absolutePath)){
                    AppUtils.installApp(AppDownloadManager.absolutePath);
                }
                return;
            }else if(button.getText().toString().equals("下载失败")){
                isClickClose = true;
                popupWindow.dismiss();
                return;
            }
            // Disabled while downloading so a second tap cannot start another download.
            // downloadOver, downFail and downCancel enable it again.
            button.setEnabled(false);
            mDownloadManager.setUpdateListener(new AppDownloadManager.OnUpdateListener() {
                @Override
                public void update(int downLoadProgress, int fileSize) {
                    // A fileSize of 0 shows the loading dialog, and progress at or past fileSize
                    // hides it. Otherwise the label shows a percentage: 512 of 2048 gives
                    // 512/2048×100 = 25, so "正在下载:25%".
                    if (fileSize == 0) {//0 要加载
                        activity.showLoading("正在下载");
                    } else if (downLoadProgress >= fileSize) {//下载完毕
                        activity.hideLoading();
                    } else {//其余进度
                        String text = "正在下载:"+Math.abs((int) (downLoadProgress*1f/fileSize*100f))+"%";
                        button.setText(text);
                        button.setEnabled(false);
                    }
                }

                @Override
                public void downloadOver(Intent intent) {
                    Log.e("==AppDownloadManager==", "downloadOver");
                    button.setText("下载完成");
                    button.setEnabled(true);
                }
                @Override
                public void downFail(Intent intent) {
                    Log.e("==AppDownloadManager==", "downFail");
                    activity.hideLoading();
                    button.setText("下载失败");
                    button.setEnabled(true);
                }

                @Override
                public void downCancel(Intent intent) {
                    activity.hideLoading();
                    button.setText("立即升级");
                    button.setEnabled(true);
                    ToastUtils.showShort("下载取消");
                    Log.e("==AppDownloadManager==", "downCancel");
                }
            });
            mDownloadManager.downloadApk(downloadUrl, "E+云服务", "版本更新");
        });
        tvIgnore.setOnClickListener(v -> {
            isClickClose = true;
            SPUtils.getInstance().put("ignoreVersion",data.getVersion());
            popupWindow.dismiss();
        });
        tvVersion.setText(data.getVersion());
        tvUpdateContent.setText(data.getUpdateDetail());
        ivClose.setVisibility(isForceUpdate?View.INVISIBLE:View.VISIBLE);
        tvIgnore.setVisibility(isForceUpdate?View.INVISIBLE:View.VISIBLE);
        PopUtil popUtil = new PopUtil();
        popUtil.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // A full-height popup centred on this activity. It is kept in the field so the button,
        // ignore and close handlers can dismiss it.
        popupWindow = popUtil.initPopupWindow(this, PopUtil.Location.CENTER, contentView, 1.0, true);
        ivClose.setOnClickListener(view -> {
            isClickClose = true;
            popupWindow.dismiss();
        });
        boolean finalIsForceUpdate = isForceUpdate;
        // Restores the window's background alpha on every dismissal. On a forced update, any
        // dismissal not made through a path that sets isClickClose quits the app.
        popupWindow.setOnDismissListener(() -> {
            popUtil.backgroundAlpha(1.0f);
            if(finalIsForceUpdate && !isClickClose){
                AppUtils.exitApp();
            }
        });
    }


    /*
    ************************************************** EventBus  ********************************************
    */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(EDataModel dataModel) {
        // Delivered on the main thread, and only while needReportState keeps this activity
        // registered. All device data goes to EventProcesser.
        mEventProcesser.process(dataModel);
    }

    /**
     * Empty default for an IBaseView callback. Subclasses that need ESDK update, pump or shop
     * messages override these.
     */
    @Override
    public void onMessageIn(EsdkUpdateInfo messge) {

    }

    @Override
    public void onPumpMessageIn(EsdkLTMMBean messge) {

    }

    @Override
    public void onShopMessageIn(EsdkPushState messge) {

    }


    /*
     ************************************************** 以下APP不收字体大小的影响  *************************************
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A non-default system font scale calls getResources before the superclass handles the
        // change, which resets the scale.
        if (newConfig.fontScale != 1) {//非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        // Whenever the current configuration's fontScale is not 1, it is replaced by a default
        // Configuration, so the system font-size setting does not resize this app's text.
        Resources res = super.getResources();
        //非默认值
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            //设置默认
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }
}
