/*
 * Base for the supermarket screens: sets the layout, a blue status bar and the shared header, and
 * offers hooks for header clicks, header styling and lifecycle. onCreate runs beforeCreate, the
 * layout from setLayoutId, the status bar, the EventProcesser, the header listeners when
 * setHeaderShow is true, the Common helper and then the subclass's initUI, and finally registers
 * with AppManager. Subclasses that return true from needReportState receive EDataModel events over
 * EventBus between onStart and onStop and hand them to EventProcesser. The font scale is held at
 * the default through getResources, and onTokenInvalid clears stored login data, stops the ESDK
 * connection and opens the login screen.
 */
package com.zalbelix.biz.cp.market_new.base;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.galdarix.uhome.selfservicesupermarket.util.AppManager;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.esdk.EventProcesser;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.cloudservermodel.esdk.EsdkLTMMBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkPushState;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IEsdkCallBack;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.market_new.view_interface.IBaseView;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.model.EDataModel;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 类描述：超市模块Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity implements IEsdkCallBack, IBaseView {
    public static final String TAG = "==ShopBaseActivity==";
    /**
     * Created in onCreate, before any EventBus registration in onStart, so onMessage finds it set.
     */
    private EventProcesser mEventProcesser;
    /**
     * Non-null from onCreate until the first onPause, then built again on each onResume; code
     * outside that window sees null unless a subclass sets it.
     */
    protected Common common = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate, so a subclass can act before the window and content view
        // exist.
        beforeCreate();
        super.onCreate(savedInstanceState);
        // Must come before the header setup, because the header getters use findViewById on this
        // layout.
        setContentView(setLayoutId());
        setStatusBarStyle(true);
        mEventProcesser = new EventProcesser(this);
        // When setHeaderShow returns true, the layout must contain the back icon, right text,
        // right icon, left text and header line views, or these calls fail on a null view.
        if (setHeaderShow()) {
            setBackListener();
            setRightTextListener();
            setRightIconListener();
            setLeftTextListener();
            setHeadLineVisible(false);
        }
        // initUI runs after common is ready, so subclasses can use it there.
        init();
        initUI();
        // Paired with AppManager.remove in onDestroy.
        AppManager.add(this);
    }

    private void init() {
        if (common == null) {
            common = new Common(this);
        }
    }

    public void beforeCreate() {
    }

    /**
     * Called once at the end of onCreate, after the layout, header listeners and common are set
     * up.
     */
    protected abstract void initUI();

//*******************************标题控件获取*****************************************//

    private TextView getTitleText() {
        return (TextView) findViewById(R.id.tv_head_title);
    }

    public ImageView getIvBack() {
        return (ImageView) findViewById(R.id.iv_head_back);
    }

    protected TextView getTvRight() {
        return (TextView) findViewById(R.id.tv_head_right);
    }

    private RelativeLayout getHeaderLayout() {
        return (RelativeLayout) findViewById(io.rong.imkit.R.id.layout_head);
    }

    protected ImageView getIvRight() {
        return (ImageView) findViewById(R.id.iv_header_right);
    }

    private TextView getTvLeft() {
        return (TextView) findViewById(R.id.tv_head_left);
    }

//*******************************设置状态栏和标题*****************************************//

    /**
     * 设置状态栏样式
     *
     * @param isBlue true:蓝白  false:白黑
     */
    protected void setStatusBarStyle(boolean isBlue) {
        // true gives the blue background without the light-status-bar flag, so the icons stay
        // light; false gives white with that flag, which darkens them.
        setStatusBarColor(isBlue ? com.galdarix.uhome.selfservicesupermarket.R.color.market_main_blue : com.zalbelix.biz.cp.waterplane.R.color.white);
        setBarTxtColor(!isBlue);
    }

    /**
     * 设置状态栏样式
     *
     * @param style 0:白黑 1:蓝白 2:没有背景，后面跟着图片
     */
    protected void setStatusBarStyle(int style) {
        // A style that matches none of the three constants changes nothing.
        switch (style) {
            case MarketConstant.STATUS_BAR_STYLE_WHITE:
                setStatusBarColor(com.zalbelix.biz.cp.waterplane.R.color.white);
                setBarTxtColor(true);
                break;
            case MarketConstant.STATUS_BAR_STYLE_BLUE:
                setStatusBarColor(com.galdarix.uhome.selfservicesupermarket.R.color.market_main_blue);
                setBarTxtColor(false);
                break;
            case MarketConstant.STATUS_BAR_STYLE_TRANSPARENT:
                setStatusBarColor(R.color.transparent);
                setBarTxtColor(true);
                break;
        }
    }

    /**
     * 设置状态栏上的字颜色
     */
    protected void setBarTxtColor(boolean isBlack) {
        // setSystemUiVisibility replaces the whole flag set, so this call clears any other system
        // UI flags set earlier; the light-status-bar flag has effect only from API 23.
        getWindow().getDecorView().setSystemUiVisibility(isBlack ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_VISIBLE);
    }

    protected void setStatusBarColor(@ColorRes int colorId) {
        // 5.0 以上
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // The translucent flag is cleared and the bar-background flag is added because the
            // window draws the colour from setStatusBarColor only when it draws the system bar
            // backgrounds itself.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(getResources().getColor(colorId));
        }
    }

    /**
     * 设置头部是否显示
     */
    protected void setHeaderVisible(boolean isShow) {
        // true shows the header; the same holds for the isShow parameters below.
        getHeaderLayout().setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置头布局样式
     *
     * @param isWhite true:白黑  false:蓝白
     */
    protected void setHeaderStyle(boolean isWhite) {
        // true maps to the white title style and false to the blue one.
        setHeaderStyle(isWhite ? MarketConstant.TITLE_STYLE_WHITE : MarketConstant.TITLE_STYLE_BLUE);
    }

    /**
     * 设置头布局样式
     *
     * @param style 0:蓝白 1:白黑 2:没有背景，后面跟着图片
     */
    protected void setHeaderStyle(int style) {
        // Each style sets the background, back icon and both text colours together; an unmatched
        // style changes nothing.
        switch (style) {
            case MarketConstant.TITLE_STYLE_BLUE:
                setHeaderBackground(com.galdarix.uhome.selfservicesupermarket.R.drawable.shape_title_head_blue_bg);
                setHeaderBackIcon(com.galdarix.uhome.selfservicesupermarket.R.mipmap.icon_left_back_white);
                setHeaderTextColor(com.zalbelix.biz.cp.waterplane.R.color.white);
                setHeaderRightTextColor(com.zalbelix.biz.cp.waterplane.R.color.white);
                break;
            case MarketConstant.TITLE_STYLE_WHITE:
                setHeaderBackground(com.galdarix.uhome.selfservicesupermarket.R.drawable.shape_title_head_white_bg);
                setHeaderBackIcon(com.galdarix.uhome.selfservicesupermarket.R.mipmap.icon_left_bac);
                setHeaderTextColor(com.galdarix.uhome.selfservicesupermarket.R.color.text_gray);
                setHeaderRightTextColor(com.galdarix.uhome.selfservicesupermarket.R.color.text_gray);
                break;
            case MarketConstant.TITLE_STYLE_TRANSPARENT:
                setHeaderBackground(com.galdarix.uhome.selfservicesupermarket.R.drawable.shape_title_head_trans_bg);
                setHeaderBackIcon(com.galdarix.uhome.selfservicesupermarket.R.mipmap.icon_left_back_white);
                setHeaderTextColor(com.zalbelix.biz.cp.waterplane.R.color.white);
                setHeaderRightTextColor(com.zalbelix.biz.cp.waterplane.R.color.white);
                break;
        }
    }

    /**
     * 设置头部背景
     */
    protected void setHeaderBackground(@DrawableRes int resId) {
        getHeaderLayout().setBackgroundResource(resId);
    }

    /**
     * 设置最左边按钮是否显示，true为显示back图标
     */
    protected void setHeaderBackVisible(boolean isTrue) {
        // The back icon and the left text are kept apart: true shows only the icon, false only the
        // text.
        getIvBack().setVisibility(isTrue ? View.VISIBLE : View.GONE);
        getTvLeft().setVisibility(isTrue ? View.GONE : View.VISIBLE);
    }

    /**
     * 设置头部back图标
     */
    protected void setHeaderBackIcon(@DrawableRes int resId) {
        getIvBack().setImageResource(resId);
    }

    /**
     * 设置最左边文字按钮是否显示，true为显示文字
     */
    protected void setHeaderLeftVisible(boolean isTrue) {
        // The reverse of setHeaderBackVisible: true shows only the left text.
        getIvBack().setVisibility(isTrue ? View.GONE : View.VISIBLE);
        getTvLeft().setVisibility(isTrue ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置最左边控件的文字
     */
    protected void setHeaderLeftText(String headerLeftText) {
        getTvLeft().setText(headerLeftText);
    }

    /**
     * 设置头布局文字
     */
    protected void setHeaderText(String name) {
        getTitleText().setText(name);
    }

    /**
     * 设置头布局文字颜色
     */
    protected void setHeaderTextColor(@ColorRes int resId) {
        getTitleText().setTextColor(getResources().getColor(resId));
    }

    /**
     * 设置头布局右边文字
     */
    protected void setHeaderRightText(String text) {
        // Setting right text always makes it visible; the right icon is left as it was.
        setHeaderRightTextVisible(true);
        getTvRight().setText(text);
    }

    /**
     * 设置头布局右边文字的icon
     */
    protected void setHeaderRightTextIcon(@DrawableRes int resId) {
        Drawable drawableRight = ContextCompat.getDrawable(this, resId);
        getTvRight().setCompoundDrawablesWithIntrinsicBounds(null, null, drawableRight, null);
        // The 7dp gap between text and icon is converted to pixels for the current screen density.
        getTvRight().setCompoundDrawablePadding(SizeUtils.dp2px(7));
    }

    /**
     * 设置头布局右边文字是否显示
     */
    protected void setHeaderRightTextVisible(boolean isShow) {
        getTvRight().setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置头布局右边文字颜色
     */
    protected void setHeaderRightTextColor(@ColorRes int resId) {
        getTvRight().setTextColor(ContextCompat.getColor(this, resId));
    }

    /**
     * 设置头布局右边文字是否可用
     */
    protected void setHeaderRightTextEnable(boolean isEnable) {
        getTvRight().setEnabled(isEnable);
    }

    /**
     * 设置头布局右边图标
     */
    protected void setHeaderRightIcon(@DrawableRes int resId) {
        getIvRight().setImageResource(resId);
    }

    /**
     * 设置头布局右边图标是否显示
     */
    protected void setHeaderRightIconVisible(boolean isShow) {
        getIvRight().setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置头布局右边控件是否显示
     */
    protected void showHeaderRightVisible(boolean isShow) {
        // Shows or hides the right text and right icon together.
        setHeaderRightTextVisible(isShow);
        setHeaderRightIconVisible(isShow);
    }

//*******************************标题栏点击事件*****************************************//

    private void setRightIconListener() {
        getIvRight().setOnClickListener(v -> {
            rightIconClick();
        });
    }

    private void setRightTextListener() {
        getTvRight().setOnClickListener(v -> {
            rightTextClick();
        });
    }

    private void setBackListener() {
        getIvBack().setOnClickListener(view -> {
            // backPress returning true keeps the screen open; false lets the header back icon
            // finish the activity. In this class, only this icon goes through backPress.
            if (backPress()) {
                return;
            }
            finish();
        });
    }

    private void setLeftTextListener() {
        getTvLeft().setOnClickListener(v -> {
            leftTextClick();
        });
    }

//*******************************状态点击事件*****************************************//

    /**
     * back键按下事件
     */
    protected boolean backPress() {
        // Default false, so tapping the header back icon finishes the activity.
        return false;
    }

    /**
     * 右图标按下事件
     */
    protected void rightIconClick() {
    }

    /**
     * 右文字按下事件
     */
    protected void rightTextClick() {
    }

    /**
     * 左文字按下事件
     */
    protected void leftTextClick() {
    }

//*******************************分割水平线*****************************************//

    /**
     * 设置头布局下方的水平线
     */
    protected void setHeadLineVisible(boolean isShow) {
        findViewById(R.id.view_header_line).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 需要状态上报的activity重写该方法返回true，其余返回false
     */
    public boolean needReportState() {
        // Must return the same value in onStart and onStop, or EventBus register and unregister
        // calls get out of step.
        return false;
    }

//*******************************生命周期*****************************************//

    @Override
    protected void onStart() {
        super.onStart();
        if (needReportState()) {
            // Registration is tied to onStart and onStop, so events arrive only while the activity
            // is started.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Builds common again after onPause cleared it.
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropped here, so onResume builds a fresh one.
        common = null;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (needReportState()) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected void onDestroy() {
        //所有activity生命周期结束时，都移除该activity
        AppManager.remove(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so EventProcesser can touch views; events come only while the
     * activity is registered in onStart.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessage(EDataModel eDataModel) {
        mEventProcesser.process(eDataModel);
    }

//*******************************esdk接口重写*****************************************//

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onTokenInvalid(String toast) {
        ToastUtils.showShort(toast);
        // The saved token and both preference stores are cleared before the login screen starts,
        // so the next screen finds no old session.
        PreferencesUtils.putString(this, "pref_accessToken", "");
        new SDKPref_(this).clear();
        MarketPref.clear();
        // The login screen is started right after stopConnect returns, without waiting for its
        // callback.
        exitApp();
        // CLEAR_TOP with SINGLE_TOP reuses a login activity already in the task and finishes the
        // ones above it, rather than stacking a new one.
        LoginActivity_.intent(this)
                .tokenInvalid(true)
                .tokenErrorInfo(toast)
                .flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .start();
    }

    /**
     * 断开esdk和云平台长连接
     */
    private void exitApp() {
        // Both outcomes are only logged; a failed close does not stop the logout.
        ESDKManager.getInstance().stopConnect(new EsdkCallback() {
            @Override
            public void success() {
                LogHelper.i("ESDKManager=== close success");
            }

            @Override
            public void fail(ESDKError esdkError) {
                LogHelper.i("ESDKManager=== close fail");
            }
        });
    }

    @Override
    public void onMessageIn(EsdkUpdateInfo esdkUpdateInfo) {
    }

    @Override
    public void onPumpMessageIn(EsdkLTMMBean ltmmBean) {
    }

    @Override
    public void onShopMessageIn(EsdkPushState esdkPushState) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Calls the overridden getResources so a non-default font scale is reset before the base
        // class handles the new configuration.
        if (newConfig.fontScale != 1)
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // When the system font scale is not 1, for example 1.3, the configuration is replaced by
        // defaults whose fontScale is 1, so text keeps its designed size whatever the user's font
        // setting.
        if (res.getConfiguration().fontScale != 1) {//非默认值
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    /**
     * A subclass whose layout has no header returns false here, and the header listeners are then
     * not set.
     */
    protected boolean setHeaderShow() {
        return true;
    }

    /**
     * 设置activity布局
     */
    protected abstract int setLayoutId();

    /**
     * Empty default, like showLoading and hideLoading; subclasses override it to show messages.
     */
    @Override
    public void showTips(String msg) {
    }
}
