/*
 * Drives the user-centre tab: it shows the avatar, name and company, unread-message dots and the
 * current module switcher, and opens other screens on clicks. After view injection, initView
 * creates the user-info and roles presenters, fills the UI and builds the module-switch popup.
 * deviceType is the shared state. changeSysName loads it from local storage, the popup sets it
 * before calling changeInfo, changeSuccess saves it, and changeFail reloads it. A switch into
 * market mode first fetches roles with type 1, and onRoleSuccess then finishes through
 * changeModel, which reloads the layout and tells the host activity. onResume and onHiddenChanged
 * refresh the badges and roles whenever the tab becomes visible.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseSupportFragment;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.MsgCenterActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.setting.SettingActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.help.HelpCenterActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.recharge.RechargeActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.FunctionModuleUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.RoundImageView;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.UserSystemPop;
import com.zalbelix.biz.cp.cloudservermodel.common.NewBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.model.UserModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.UserInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.NetRequestUtil;
import com.zalbelix.biz.cp.cloudservermodel.presenter.UserInfoPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.UserInfoView;
import com.zalbelix.biz.cp.market_new.constant.RolesType;
import com.zalbelix.biz.cp.market_new.entity.MarketRolesEntity;
import com.zalbelix.biz.cp.market_new.model.RolesModel;
import com.zalbelix.biz.cp.market_new.module.equipment.add.FirstStepActivity;
import com.zalbelix.biz.cp.market_new.module.equipment.remove.UnBindEquipActivity;
import com.zalbelix.biz.cp.market_new.module.user.ShopMsgCenterActivity;
import com.zalbelix.biz.cp.market_new.presenter.RolesPresenter;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.market_new.view_interface.RolesView;
import com.zalbelix.biz.cp.waterplane.utils.MessageEvent;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;

import io.rong.imkit.RongIM;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@EFragment(R.layout.fragment_user)
public class UserFragment extends BaseSupportFragment implements UserInfoView, RolesView {


    /**
     * Created in initPresenter and used by the popup callback to request a module switch.
     */
    private UserInfoPresenter mPresenter;
    /**
     * Set in onAttach from the host activity and told about each finished module switch.
     */
    private OnChangePageListener mChangeListener;
    /**
     * Fallback group id; when the stored id equals it, doGroupChat uses the short default group
     * name.
     */
    public final static String DEFAULT_GROUPID = "groupId1";
    /**
     * Request code used to open user info; closeUserInfo handles the result for this same code.
     */
    public final static int NUM_OPEN_USER_INFO = 170;
    /**
     * Starts at "0" and is replaced from local storage by changeSysName; a popup selection changes
     * it before the server confirms, and changeFail restores the stored value.
     */
    private String deviceType = "0";
    @ViewById(R.id.iv_herder)
    RoundImageView ivHeader;
    @ViewById(R.id.layout_user_default)
    LinearLayout default_layout;
    @ViewById(R.id.layout_user_market)
    LinearLayout market_layout;
    @ViewById(R.id.tv_company_name)
    TextView tvCompanyName;
    @ViewById(R.id.lly_industry)
    LinearLayout llyIndustry;
    @ViewById(R.id.tv_user_name)
    TextView tvUserName;
    @ViewById(R.id.tv_change)
    TextView tvChange;
    @ViewById(R.id.fl_msg)
    FrameLayout msg_icon;
    @ViewById(R.id.tv_msgNotice)
    TextView tv_msgNotice;
    @ViewById(R.id.tv_liuliang_msgNotice)
    TextView tv_liuliang_msgNotice;
    @ViewById(R.id.tv_client_id)
    TextView tv_client_id;
    @ViewById(R.id.lly_help_center)
    View view_help;
    @ViewById(R.id.lly_recharge)
    View view_charging;

    private RolesPresenter mRolesPresenter;//市场平台角色权限
    private String systemMode;


    private UserSystemPop systemPop;


    @AfterViews
    void initView() {
        // Presenters are created before initPop, so the popup callback can call
        // mPresenter.changeInfo.
        initPresenter();
        initUI();
        initPop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Nothing is refreshed while the tab is hidden; onHiddenChanged handles the moment it is
        // shown again.
        if (!isHidden()) {
            getIsReadAllMessage();
            showReadLastMsg();
            if (FunctionModuleUtil.isShowMarket()){
                getRoleInfo();
            }
        }
    }

    private void showClientId() {
        String clientId = prefBase.clientId().get();
        tv_client_id.setVisibility(View.VISIBLE);
        tv_client_id.setText("Client_id：" + clientId);
    }

    private void getRoleInfo(){
        if (FunctionModuleUtil.isShowMarket()){
            mRolesPresenter.getRolesInfo();
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            LogUtils.e("1111隐藏User");
        } else {
            LogUtils.e("1111显示User");
            // When the tab is shown, only the flow-side badge and the roles are refreshed; the
            // general unread check runs in onResume.
            showReadLastMsg();
            getRoleInfo();
        }
    }

    /**
     * 是否显示流量端最新通知的小红点
     */
    private void showReadLastMsg() {
        // Only "1" enables the flow-side unread check; any other value, including the "0" default
        // when the key is unset, hides that dot.
        systemMode = SPUtils.getInstance().getString("SYSTEM_MODE", "0");
        if ("1".equals(systemMode)){
            getIsReadLastMsg();
        }else {
            tv_liuliang_msgNotice.setVisibility(View.GONE);
        }
    }

    /**
     * 获取流量端是否有未读的消息通知
     */
    private void getIsReadLastMsg() {
        // The user id is read from the "pref_userId" preference.
        NetRequestUtil.getImuByUserId(PreferencesUtils.getString(getActivity(), "pref_userId"), new NewBaseObserver<BaseResult<Object>>() {
            @Override
            @RequiresApi(api = 26)
            public void onSuccess(BaseResult<Object> t) {
                Loading.close();

                // The data is treated as a raw List; a non-empty list shows the dot, for example 2
                // items make it visible and 0 items hide it.
                List res = (List) t.getData();
                if (res.size() > 0) {
                    LogUtils.e("返回数据：" + TextUtils.join(",", res));
                    tv_liuliang_msgNotice.setVisibility(View.VISIBLE);
                } else {
                    tv_liuliang_msgNotice.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String resultCode, String message) {
                Loading.close();

            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement OnChangePageListener, or this cast throws
        // ClassCastException.
        mChangeListener = (OnChangePageListener) activity;
    }

    private void initPresenter() {
        // Both presenters report back to this fragment through the UserInfoView and RolesView
        // callbacks.
        mPresenter = new UserInfoPresenter(this);
        mPresenter.setModel(UserModel.getInstance());
        mRolesPresenter = new RolesPresenter(this);
        mRolesPresenter.setModel(RolesModel.getInstance());

    }

    //刷新界面
    public void initUI() {
        //头像，
        Glide.with(this).load(prefBase.portraitUrl().get())
                .apply(RequestOptions
                        .errorOf(R.drawable.portrait_dft)
                        .placeholder(R.drawable.portrait_dft))
                .into(ivHeader);
        // In market mode the names come from MarketPref; otherwise the real name is used, then the
        // phone number, then "".
        String userName, companyName;
        if (FunctionModuleUtil.isShowMarket()) {
            userName = MarketPref.getStringValue("key_user_name");
            companyName = MarketPref.getStringValue("key_company_name");
        } else {
            userName = prefBase.realName().getOr(prefBase.phoneNum().getOr(""));
            companyName = prefBase.company().get();
        }
        tvUserName.setText(userName);
        tvCompanyName.setText(companyName);
        // The company line is hidden when the name is null or empty.
        tvCompanyName.setVisibility(TextUtils.isEmpty(companyName) ? View.GONE : View.VISIBLE);
        //首页切换区域
        changeSysName();
        //内容框判断
        loadUI();
    }

    private void loadUI() {
        // Visibility follows deviceType: "0" shows help and recharge, "1" shows recharge only, and
        // any other non-market type shows neither.
        boolean isMarket = FunctionModuleUtil.isShowMarket(deviceType);
        //消息图标
        msg_icon.setVisibility(isMarket ? View.GONE : View.VISIBLE);
        //旧版个人中心
        default_layout.setVisibility(isMarket ? View.GONE : View.VISIBLE);
        //市场平台个人中心
        market_layout.setVisibility(isMarket ? View.VISIBLE : View.GONE);
        //旧版帮助
        view_help.setVisibility("0".equals(deviceType) ? View.VISIBLE : View.GONE);
        //旧版充值
        boolean isLiuLiang = "0".equals(deviceType) || "1".equals(deviceType);
        view_charging.setVisibility(isLiuLiang ? View.VISIBLE : View.GONE);

    }

    /**
     * 获取是否有未读的消息通知
     */
    private void getIsReadAllMessage() {
        NetRequestUtil.getIsReadAllMessage(PreferencesUtils.getString(getActivity(), "pref_userId"), new NewBaseObserver<BaseResult<Integer>>() {

            @Override
            public void onSuccess(BaseResult<Integer> t) {
                // A null result is ignored; a count of 0 sets the dot to INVISIBLE, which keeps
                // its space in the layout.
                if (t == null) {
                    return;
                }
                if (t.getData() == 0) {
                    tv_msgNotice.setVisibility(View.INVISIBLE);
                } else {
                    tv_msgNotice.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String resultCode, String message) {
                ToastUtils.showShort(message);
            }
        });
    }

    //首页系统切换弹窗
    private void initPop() {
        systemPop = new UserSystemPop();
        systemPop.init(getActivity(), deviceTy -> {
            // Picking the current type again does nothing; otherwise the field changes first, so
            // changeSuccess shows and saves the new type.
            if (deviceType.equals(deviceTy)) return;
            deviceType = deviceTy;
            Loading.show(getContext(), "正在切换");
            mPresenter.changeInfo(deviceType);
        });
    }

    private void iconDrawable(TextView textView) {
        // A selected view shows icon_ok on its right side; 0 clears it, and the negative padding
        // pulls the icon 20dp toward the text.
        int b = textView.isSelected() ? R.drawable.icon_ok : 0;
        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, b, 0);
        textView.setCompoundDrawablePadding(-ConvertUtils.dp2px(20));
    }


    @Click({R.id.tv_setting, R.id.lly_setting})
    void openSetting() {
        SettingActivity_.intent(getActivity()).start();
    }

    @Click({R.id.rl_header, R.id.fl_msg, R.id.lly_msg_center, R.id.lly_add_equipment, R.id.lly_remove_equipment})
    void openUserInfo(View view) {
        switch (view.getId()) {
            case R.id.rl_header:
                // Started through the fragment for a result, so closeUserInfo reloads the UI when
                // user info returns.
                UserInfoActivity_.intent(this).startForResult(NUM_OPEN_USER_INFO);
                break;
            case R.id.fl_msg:
                startActivity(new Intent(getActivity(), MsgCenterActivity.class));
                break;
            case R.id.lly_msg_center:
                startActivity(new Intent(getActivity(), ShopMsgCenterActivity.class));
                break;
            case R.id.lly_add_equipment:     //添加设备
                // Without add permission a toast is shown and no screen is opened; removal is
                // checked the same way.
                if (!RolesType.isCanAdd()) {
                    ToastUtils.showShort("没有此权限");
                    break;
                }
                ActivityUtils.startActivityNoClean(getActivity(), FirstStepActivity.class);
                break;
            case R.id.lly_remove_equipment:  //移除设备
                if (!RolesType.isCanRemove()) {
                    ToastUtils.showShort("没有此权限");
                    break;
                }
                ActivityUtils.startActivityNoClean(getActivity(), UnBindEquipActivity.class);
                break;
        }
    }

    @Click(R.id.lly_shops_manage)
    void openMeeting() {
        ActiveActivity_.intent(getActivity())
                .title(getString(R.string.user_meeting_center))
                .type(ActiveActivity.NUM_MEET).start();
    }

    @Click(R.id.lly_active_center)
    void openActive() {
        ActiveActivity_.intent(getActivity())
                .title(getString(R.string.active_application))
                .type(ActiveActivity.NUM_ACTIVE).start();
    }

    @Click(R.id.lly_industry)
    void openChat() {
        doGroupChat(getActivity());
    }


    @Click({R.id.tv_change, R.id.lly_change_sys})
    void changeSystem() {
        // The popup receives the current type so it can show which module is active.
        systemPop.showPop(deviceType);
    }

    @Click(R.id.lly_recharge)
    void openRecharge() {
        RechargeActivity_.intent(getActivity()).start();
    }

    @Click(R.id.tv_setIp)
    void setIP() {
        String ip = SPUtils.getInstance().getString("config_ip");
        // The dialog accepts at most 15 characters, the length of the longest dotted IPv4 address;
        // the buttons do nothing, and the input callback saves the text and returns true.
        new DialogUtils.Builder(getActivity())
                .setEditText(ip, null)
                .setInputLength(15)
                .setMessage("IP地址")
                .setNegativeButton(getString(R.string.cancel), view -> {
                })
                .setPositiveButton(getString(R.string.confirm), view -> {
                })
                .createInputDialog(input -> {
                    SPUtils.getInstance().put("config_ip", input);
                    return true;
                })
                .show();
    }

    @Click({R.id.lly_help_center})
    void gotoHelp() {
        HelpCenterActivity_.intent(getActivity()).start();
    }


    /**
     * 进入行业交流群聊天
     *
     * @param context 上下文
     */
    public void doGroupChat(Context context) {
        String defaultStr = getString(R.string.user_industry_short);
        // A stored non-default id gets the industry suffix added to its stored name; the default
        // id always uses the short default name.
        String groupId = PreferencesUtils.getString(context, "groupId", DEFAULT_GROUPID);
        String groupName = PreferencesUtils.getString(context, "groupName", defaultStr);
        if (!DEFAULT_GROUPID.equals(groupId)) {
            groupName += getString(R.string.user_industry);
        } else {
            groupName = defaultStr;
        }
        RongIM.getInstance().startGroupChat(context, groupId, groupName);
    }

    //选择设备后设置首页切换中心名称
    public void changeSysName() {
        // Reloads the type from local storage each time initUI runs, which drops any selection the
        // server has not yet confirmed.
        deviceType = FunctionModuleUtil.getLocalSaveModuleType();
        int title = FunctionModuleUtil.getFunModuleNameByType(deviceType);
        tvChange.setText(title);
    }

    @Override
    public void changeSuccess(UserInfoResultBean bean) {
        // The type is saved locally and in prefBase only after the server accepts the switch.
        int title = FunctionModuleUtil.getFunModuleNameByType(deviceType);
        tvChange.setText(title);
        FunctionModuleUtil.saveModuleTypeToLocal(deviceType);//保存模块类型
        prefBase.deviceType().put(deviceType);
        UMPointUtil.addPoint(getActivity(), UMPointConstant.my_Switch_device_type);
        // A switch into market mode waits for the roles request with type 1, and onRoleSuccess
        // finishes it; other modes finish at once.
        if (FunctionModuleUtil.isShowMarket(deviceType)) {//是否进入市场模块
            mRolesPresenter.getRolesInfo(1);
        } else {
            changeModel();
        }
    }

    /*** 切换平台**/
    private void changeModel() {
        Loading.close();
        loadUI();
        // The host activity moves to the home page for the new type.
        if (mChangeListener != null) mChangeListener.gotoIndex(deviceType);
    }

    @Override
    public void changeFail(String code, String msg) {
        // Reverts to the last saved type, so the popup and layout match the module that is still
        // active.
        deviceType = FunctionModuleUtil.getLocalSaveModuleType();
        Loading.close();
        ToastUtils.showShort(msg);
    }

    @Override
    public void onRoleSuccess(MarketRolesEntity entity, int type) {
        // A null entity skips saving roles and redrawing, but a type 1 call still completes the
        // pending switch.
        if (entity != null) {
            RolesType.saveRoleInfo(entity);
            initUI();
        }
        // Type 1 is the value changeSuccess passes, so only a module switch reaches changeModel
        // here.
        if (type == 1) {
            changeModel();
        }
    }

    @Override
    public void onRoleFail(String code, String message) {
        // Closes the loading shown by the popup; the switch is not completed and the layout is not
        // reloaded.
        Loading.close();
        ToastUtils.showShort(message);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Code 100 re-checks the general unread count; otherwise a read event hides the flow-side
        // dot.
        if (event.getCode() == 100) {
            getIsReadAllMessage();
        } else if (event.isIfRead()) {
            LogUtils.e("红点消失");
            tv_liuliang_msgNotice.setVisibility(View.INVISIBLE);
        }
    }

    public interface OnChangePageListener {
        void gotoIndex(String type);
    }

    //处理页面返回结果
    @OnActivityResult(NUM_OPEN_USER_INFO)
    void closeUserInfo() {
        // Redraws the avatar and names after the user-info screen returns.
        initUI();
    }

    @Override
    public void changeHeaderFail(String code, String msg) {
        //头像修改错误
    }

    @Override
    public void changeHeaderSuccess(UserInfoResultBean bean) {
        //头像修改成功
    }

    @Override
    public void showTips(String tips) {
        //弹窗提醒
    }
}
