/*
 * Drives the home screen: it loads the user's project list through IndexPresenter, picks the
 * project saved under KEY_PROJECT_ID or else the first one, and fills the weather, energy,
 * control, timer, charging and offline panels from the presenter callbacks. Every project switch
 * goes through initProInfo, whether it comes from the popup list, the search screen or a fresh
 * list; initProInfo saves the choice, asks for flow-due notices and reloads the project data.
 * Project data loads as a chain: getProjectInfo requests permission, weather and offline status,
 * the permission reply triggers the index request, and the index reply ends by applying the
 * child-account visibility rules. The presenter is built after injection, and the popup and
 * adapter are built after the views are bound.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseSupportFragment;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.IotControlActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.CostServiceActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report.EnergyReportActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.home.adapter.ProjectAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage.IntelRuleListActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.monitor.MonitorIndexActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.DeviceVersionListActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.SmartTimingActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.PopUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudservermodel.model.IndexModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.IndexInfoResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ProductListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.WeatherResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.FlowNoticeInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ProductInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.IndexPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.IndexView;
import com.zalbelix.biz.cp.waterplane.utils.LoggerUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.nbiot.esdk.ESDKManager;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_home)
public class HomeFragment extends BaseSupportFragment implements IndexView {
    /**
     * Created in initInject and set to null in onDestroy. Only getProList and onDestroy check it
     * for null; every other call uses it directly, so those calls must happen between the two
     * points.
     */
    private IndexPresenter mPresenter;
    /**
     * Keys in SPUtils preferences, written by initProInfo. KEY_PROJECT_ID is also read back to
     * restore the selection and to tell whether a new pick changes the project.
     */
    public static final String KEY_PROJECT_ID = "PROJECT_ID";
    public static final String KEY_PROJECT_NAME = "PROJECT_NAME";
    /**
     * These three keys are written through PreferencesUtils in getIndexSuccess, not through
     * SPUtils, so anything that reads them must use the same store.
     */
    public static final String KEY_CHARGING_TYPE = "CHARGING_TYPE";//收费方式，0 业主数量收费，1 欠费业主数量收费
    public static final String KEY_CHARGING_DATA = "CHARGING_HAS_DATA";//是否有收费数据
    public static final String KEY_OPEN_CHARGING = "OPEN_CHARGING";//是否开启收费
    /**
     * Request codes for startForResult. KEY_CHANGE_PROJECT comes back from the search screen to
     * changeProject, and KEY_CLOSE_PAGE comes back from the feature screens to closePage.
     */
    public static final int KEY_CHANGE_PROJECT = 0x000000ff;
    public static final int KEY_CLOSE_PAGE = 0x000000ee;
    /**
     * Joined into the ESDK client id in connectESDK and sent as the app id with each subscribe
     * request.
     */
    private static final String APP_ID = "YOUR_APP_ID";

    /**
     * Made visible only when an index reply arrives in getIndexSuccess.
     */
    @ViewById(R.id.rl_home)
    LinearLayout rlHome;

    @ViewById(R.id.rl_weather)
    RelativeLayout rlWeather;

    @ViewById(R.id.tv_weather_hint)
    TextView tvWeatherHint;

    @ViewById(R.id.tv_temp)
    TextView tvTemp;

    @ViewById(R.id.tv_humidity)
    TextView tvHumidity;

    @ViewById(R.id.tv_weather)
    TextView tvWeather;

    @ViewById(R.id.tv_wind_speed)
    TextView tvWind;

    @ViewById(R.id.tv_energy_today)
    TextView tvEnergyToday;

    @ViewById(R.id.tv_power_cost)
    TextView tv_power_cost;

    @ViewById(R.id.tv_on_num)
    TextView tvOnNum;

    @ViewById(R.id.tv_set_rules)
    TextView tv_rules_num;

    @ViewById(R.id.tv_set_temp)
    TextView tvSetTemp;

    @ViewById(R.id.tv_timer_near)
    TextView tvTimerNear;

    @ViewById(R.id.tv_timer_today)
    TextView tvTimerToday;

    @ViewById(R.id.tv_on_percent)
    TextView tvOnPercent;

    @ViewById(R.id.tv_error)
    TextView tvError;

    @ViewById(R.id.rl_smart_timing)
    RelativeLayout tlSmartTiming;

    @ViewById(R.id.iv_empty)
    ImageView ivEmpty;

    @ViewById(R.id.lly_empty)
    LinearLayout llyEmpty;

    @ViewById(R.id.tv_empty)
    TextView tvEmpty;

    @ViewById(R.id.tv_product_name)
    TextView tvProductName;

    @ViewById(R.id.iv_arrow)
    ImageView ivArrow;

    @ViewById(R.id.view_line)
    View viewLine;

    /**
     * Scrolled to the bottom before the guide so that rl_system is on screen when its window
     * position is measured.
     */
    @ViewById(R.id.home_scroll)
    ScrollView scrollView;

    /**
     * Charging service entry. getIndexSuccess shows or hides it from the charging data, then
     * dealChildPermission hides it for child accounts.
     */
    @ViewById(R.id.rl_cost)
    RelativeLayout rl_cost;

    /**
     * Device version entry. dealChildPermission hides it when isMobileUser is set or the account
     * is a child account, and it is the view the first-run guide highlights.
     */
    @ViewById(R.id.rl_system)
    RelativeLayout rl_system;

    /**
     * Marked selected in initUI; getSystemOffLineResult picks its text.
     */
    @ViewById(R.id.tv_warning_desc)
    TextView tv_offline_warning;

    /**
     * Offline banner. It is shown when the offline status is positive, and hidden by the close
     * button or by a zero status.
     */
    @ViewById(R.id.view_off_warning)
    View view_off_warning;

    @ViewById(R.id.tv_off_line_num)
    TextView tv_off_line_num;

    @ViewById(R.id.tv_run_num)
    TextView tv_run_num;

    /**
     * Linkage entry, hidden by dealChildPermission for child accounts.
     */
    @ViewById(R.id.rl_intel_linkage)
    RelativeLayout rl_intel_linkage;

    @ViewById(R.id.tv_energy_mouth)
    TextView tvEnergyMouth;

    @ViewById(R.id.tv_ownerNum)
    TextView tv_ownerNum;

    @ViewById(R.id.tv_neiJiNum)
    TextView tv_neiJiNum;

    @ViewById(R.id.tv_ownNum)
    TextView tv_ownNum;

    //收费服务图标
    @ViewById(R.id.iv_icon5)
    ImageView iv_icon5;

    //收费关闭标签
    @ViewById(R.id.tv_tag_close)
    TextView tv_tag_close;


    /**
     * 选择项目
     */
    @Click({R.id.tv_product_name, R.id.iv_arrow})
    void showProjectPop() {
        // With one project or none there is nothing to switch to, so the popup stays closed. This
        // matches getListSuccess hiding the arrow for a single project.
        if (mAdapter.getData().size() <= 1) {
            return;
        }
        // The popup header repeats the currently selected project name.
        tvProjectName.setText(tvProductName.getText());
        // The status bar colour changes while the popup is open; the dismiss listener set in
        // initPop changes it back.
        StatusBarUtil.changeStatusBarColor(true, getActivity());
        mPopHelper.showPop();
    }

    /**
     * 关闭页面时,刷新当前界面数据
     */
    @OnActivityResult(KEY_CLOSE_PAGE)
    void closePage(int resultCode) {
        // Only a RESULT_OK return reloads the current project; any other result leaves the page as
        // it is.
        if (resultCode == Activity.RESULT_OK) {
            getProjectInfo();
        }
    }

    /**
     * 搜索切换项目
     */
    @OnActivityResult(KEY_CHANGE_PROJECT)
    void changeProject(Intent data) {
        // The search screen returns a ProductInfo under search_result. It is compared with the
        // saved id before initProInfo overwrites that id. Example: saved 12 and picked 12 counts
        // as the same project, so initProInfo reloads data without reconnecting ESDK.
        if (data != null && data.getSerializableExtra("search_result") != null) {
            ProductInfo info = (ProductInfo) data.getSerializableExtra("search_result");
            long beforeId = SPUtils.getInstance().getLong(KEY_PROJECT_ID);
            initProInfo(info, false, info.getProjectId() == beforeId);
            Log.d("lz_test", "搜索切换项目");
        }
    }

    @Click(R.id.img_warning_close)
    void closeWarningTip() {
        view_off_warning.setVisibility(View.GONE);
    }

    /**
     * Shows the device version guide at most once per user and never to child accounts, because
     * rl_system is hidden for them.
     */
    private void autoScrollBottom(boolean isChildAccount) {
        if (isChildAccount) {
            return;
        }
        String userId = prefBase.userId().getOr("");
        // The flag defaults to true and is cleared before the guide shows, so later index replies
        // for the same user return here.
        if (!SPUtils.getInstance().getBoolean("ota_guide_home_first_" + userId, true)) {
            return;
        }
        SPUtils.getInstance().put("ota_guide_home_first_" + userId, false);
        // Scroll first, then wait 500 ms so the layout settles before rl_system's window position
        // is read.
        scrollView.fullScroll(ScrollView.FOCUS_DOWN);
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                final int[] location = new int[2];
                RectF rectF = new RectF();
                rl_system.getLocationInWindow(location);
                int mGuideHeight = rl_system.getMeasuredHeight();
                int mGuideWidth = rl_system.getMeasuredWidth();

                // Pads the highlight by 5 px on each side. Example: a view at (40, 900) measuring
                // 600 by 200 gives the rect 35,895 to 645,1105.
                rectF.left = location[0] - 5;
                rectF.top = location[1] - 5;
                rectF.right = location[0] + mGuideWidth + 5;
                rectF.bottom = location[1] + mGuideHeight + 5;

                showGuide(rectF);
            }
        }, 500);
    }

    /**
     * Kept in a field so the guide's click handlers can remove it. showGuide assigns it before
     * calling show, so those handlers run only after it is set.
     */
    Controller mController;

    /**
     * Builds a one-page guide that highlights rectF as a rounded rectangle with
     * layout_guide_ota_home placed above it. Tapping the highlight only removes the guide; the
     * layout's OK button removes it and also opens the device version list for the current
     * project.
     */
    private void showGuide(RectF rectF) {
        HighlightOptions options = new HighlightOptions.Builder()
                .setRelativeGuide(new RelativeGuide(R.layout.layout_guide_ota_home, Gravity.TOP) {
                    @Override
                    protected void onLayoutInflated(View view) {
                        super.onLayoutInflated(view);
                        TextView view1 = view.findViewById(R.id.tv_ok);
                        view1.setOnClickListener(view2 -> {
                            mController.remove();
                            DeviceVersionListActivity_.intent(getContext()).projectId(mProductId).start();
                        });

                    }
                })
                .setOnClickListener(view -> mController.remove())
                .build();


        GuidePage page = GuidePage.newInstance()
                .addHighLightWithOptions(rectF, HighLight.Shape.ROUND_RECTANGLE, 20, options);
        // alwaysShow lets the library show the guide on every call, so the once-per-user limit
        // comes only from the preference flag in autoScrollBottom.
        mController = NewbieGuide.with(this)
                .setLabel("home_guide")
                .alwaysShow(true)//是否在新版本中仍然展示引导,
                .addGuidePage(page)
                .build();
        mController.show();
    }

    private TextView tvProjectName;
    private RecyclerView rvProject;
    private ProjectAdapter mAdapter;
    private PopUtil mPopHelper;
    private PopupWindow mPopWindow;
    /**
     * The last non-empty project list, handed to the search screen. It starts empty and keeps its
     * old contents when a fetch returns no projects.
     */
    private ArrayList<ProductInfo> cacheProjectList = new ArrayList<>();
    /**
     * Set in onResume and read in onPause to measure time spent on the page.
     */
    private long startTime;
    /**
     * 0 means no project is chosen yet, and getProjectInfo loads nothing in that state. The
     * feature screens receive this id as it stands.
     */
    long mProductId;//当前项目ID
    /**
     * Taken from the index reply's charging block and passed to the charging screen.
     */
    private int chargingMethod;
    /**
     * Taken from the selected project in initProInfo and passed to the charging screen.
     */
    private String billingMethod;

    @AfterInject
    void initInject() {
        // The presenter is created at injection so it already exists when the views bind and the
        // callbacks start.
        initPresenter();
    }

    @AfterViews
    void initUI() {
        ivEmpty.setImageResource(R.drawable.ic_index_empty);
        tvEmpty.setText(R.string.home_null_project_hint);
        tv_offline_warning.setSelected(true);
        // The popup and adapter exist only after this step, so showProjectPop and getListSuccess
        // depend on initUI having run.
        initPop();
    }


    private void initPresenter() {
        Log.e("xxx_crash","presenter init");
        // The presenter reports back through this fragment's IndexView callbacks and uses the
        // shared IndexModel instance.
        mPresenter = new IndexPresenter(this);
        mPresenter.setModel(IndexModel.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onDestroy() {
        // Calls destoryView and drops the reference, so getProList does nothing afterwards.
        if (mPresenter != null) {
            mPresenter.destoryView();
            mPresenter = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Seconds spent on the page, rounded down and then plus one, so every visit counts at
        // least 1. Example: 2500 ms gives 2 + 1 = 3.
        long timeSpan = System.currentTimeMillis() - startTime;
        UMPointUtil.addTimePointValue(getActivity(), UMPointConstant.home_page_time, (int) (timeSpan / 1000) + 1);
    }

    /**
     * 查询项目
     */
    public void getProList(boolean mustSub) {
        if (mPresenter != null) {
            mPresenter.getProductList(mustSub);
        }
    }

    /**
     * 项目列表Pop初始化
     */
    private void initPop() {
        mPopHelper = new PopUtil();
        // The starting height of 302 dp is replaced in getListSuccess by wrap content or 312 dp,
        // depending on the list size.
        mPopHelper.setHeight(ConvertUtils.dp2px(302));
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.pop_change_project, null);
        mPopWindow = mPopHelper.initPopupWindow(getActivity(), PopUtil.Location.TOP, v, 1.0);

        rvProject = v.findViewById(R.id.rv_project_list);
        tvProjectName = v.findViewById(R.id.tv_project_name);

        //关闭
        v.findViewById(R.id.lly_close).setOnClickListener(view -> mPopHelper.dismiss());
        //搜索
        v.findViewById(R.id.view_project_search).setOnClickListener(v1 -> {
            mPopHelper.dismiss();
            // The search screen receives the cached list and returns its pick to changeProject.
            HomeSearchActivity_.intent(HomeFragment.this).projectList(cacheProjectList).startForResult(KEY_CHANGE_PROJECT);
        });

        initProjectList();

        mPopHelper.setOnPopDismissListener(() -> StatusBarUtil.changeStatusBarColor(false, getActivity()));
    }

    /**
     * 初始化项目列表
     */
    private void initProjectList() {
        rvProject.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ProjectAdapter(R.layout.item_search_result);
        rvProject.setAdapter(mAdapter);

        // A tap works like a search pick: the popup closes and the tapped project is compared with
        // the saved id before initProInfo replaces it.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mPopHelper.dismiss();
            ProductInfo proInfo = mAdapter.getData().get(position);
            long beforeId = SPUtils.getInstance().getLong(KEY_PROJECT_ID);
            initProInfo(proInfo, false, proInfo.getProjectId() == beforeId);
            LoggerUtils.e("==BaseFragment==", "mAdapter");
        });
    }

    /**
     * 切换到指定项目：必须订阅时直接订阅，项目变化时重连ESDK
     */
    private void initProInfo(ProductInfo proInfo, boolean mustSub, boolean isSameProduct) {
        tvProductName.setText(proInfo.getProjectName());
        mProductId = proInfo.getProjectId();
        billingMethod = proInfo.getBillingMethod();
        LoggerUtils.e("==BaseFragment==", "PUT mProductId:" + mProductId);
        SPUtils.getInstance().put(KEY_PROJECT_ID, mProductId);
        SPUtils.getInstance().put(KEY_PROJECT_NAME, proInfo.getProjectName());
        // Flow-due notices are requested on every selection, including when the same project is
        // picked again.
        mPresenter.getFlowDueNotice(mProductId);

        Log.e("lz_test", "mustSub=" + mustSub + "，is_same_product=" + isSameProduct);
        getProjectInfo();
        if (mustSub) {
            vrfSubscribe(prefBase.clientId().get(), String.valueOf(mProductId));
        } else if (!isSameProduct) {
            connectESDK(String.valueOf(mProductId));
        }
    }


    /**
     * Builds the client id as app_, then APP_ID, then an underscore and the device topic. It
     * stores the id so later mustSub subscriptions reuse it, then restarts ESDK on that topic.
     */
    private void connectESDK(String targetProjectId) {
        Log.e("lz_test", "多联机切换项目重启ESDk");
        String thingDeviceId = prefBase.deviceTopic().get();
        String clientId = "app_" + APP_ID + "_" + thingDeviceId;
        prefBase.clientId().put(clientId);
        Log.e("lz_test", "clientId=" + clientId + "，projectId=" + targetProjectId + "，deviceTopic" + thingDeviceId);
        disAndConnectEsdk(clientId, thingDeviceId, targetProjectId);
    }

    /**
     * 初始化ESDK，连接后进行多联机订阅
     */
    private void disAndConnectEsdk(String clientId, String topic, String targetProjectId) {
        // The subscription runs in the device-id callback, not in success, so it waits until ESDK
        // reports a device id; that id is also saved as deviceUniqueId. Connection success and
        // failure are only logged.
        ESDKManager.getInstance().setCallBack(mobileDeviceId -> {
            Log.e("lz_test", "mobileDeviceId:" + mobileDeviceId);
            prefBase.deviceUniqueId().put(mobileDeviceId);
            vrfSubscribe(clientId, targetProjectId);
        }).setConnectListener(new ESDKManager.ConnectWithSuccess() {
            @Override
            public void success() {
                Log.e("lz_test", "connect is success");
            }

            @Override
            public void failure(ESDKManager.ConnectError error) {
                Log.e("lz_test", "connect failure=>" + error.getType().name());
            }
        }).start(getContext().getApplicationContext(), topic);
    }

    /**
     * 多联机订阅
     */
    @UiThread
    void vrfSubscribe(String clientId, String targetProjectId) {
        Log.e("lz_test", "多联机订阅：clientId=" + clientId + "，projectId=" + targetProjectId);
        // @UiThread has the generated code post this call to the main thread, so the ESDK callback
        // may call it from any thread. The reply goes to subscribeSuccess or subscribeFail, and
        // both only log.
        mPresenter.vrfSubscribe(APP_ID, clientId, targetProjectId);
    }

    /**
     * 智能定时
     */
    @Click(R.id.rl_smart_timing)
    void openSmartTiming() {
        // Feature screens start with KEY_CLOSE_PAGE, so an OK result on return reloads the current
        // project through closePage.
        SmartTimingActivity_.intent(this).projectId(mProductId).startForResult(KEY_CLOSE_PAGE);
        UMPointUtil.addPoint(getActivity(), UMPointConstant.home_Intelligent_timing);
    }

    /**
     * 云监控
     */
    @Click(R.id.rl_monitor)
    void openMonitor() {
        MonitorIndexActivity_.intent(this).projectId(mProductId).startForResult(KEY_CLOSE_PAGE);
        UMPointUtil.addPoint(getActivity(), UMPointConstant.home_Cloud_monitoring);
    }

    /**
     * 能耗报表
     */
    @Click(R.id.rl_energy_report)
    void openEnergyReport() {
        EnergyReportActivity_.intent(this).projectId(mProductId).startForResult(KEY_CLOSE_PAGE);
        UMPointUtil.addPoint(getActivity(), UMPointConstant.home_Energy_consumption_report);
    }

    /**
     * 中央控制
     */
    @Click(R.id.rl_iot_control)
    void openCentralControl() {
        IotControlActivity_.intent(this).projectId(mProductId).startForResult(KEY_CLOSE_PAGE);
        UMPointUtil.addPoint(getActivity(), UMPointConstant.home_IOT_centralized_control);
    }

    /**
     * 智能联动
     */
    @Click(R.id.rl_intel_linkage)
    void openLinkAge() {
        // Unlike the other feature handlers, this one records the analytics point before starting
        // the screen.
        UMPointUtil.addPoint(getActivity(), UMPointConstant.home_intelligent_linkage);
        IntelRuleListActivity_.intent(this).projectId(mProductId).startForResult(KEY_CLOSE_PAGE);
    }

    /**
     * 收费服务
     * 收费方式 (0业主数量收费，1欠费业主数量收费)
     */
    @Click(R.id.rl_cost)
    void rlCost(View view) {
        if (view.getId() == R.id.rl_cost) {
            // The charging screen starts with plain start, not for a result, so returning from it
            // does not reload the page. It gets the project id as a string along with both
            // charging values.
            CostServiceActivity_.intent(getActivity())
                    .mProductId(String.valueOf(mProductId))
                    .chargingMethod(chargingMethod)
                    .billingMethod(billingMethod).start();
            UMPointUtil.addPoint(getActivity(), UMPointConstant.home_charging);
        }
    }

    /**
     * 设备版本
     */
    @Click(R.id.rl_system)
    void rlSystem() {
        // Also started without a result, so coming back does not refresh the page.
        DeviceVersionListActivity_.intent(getContext()).projectId(mProductId).start();
    }

    /**
     * 无数据
     */
    public void showEmpty(boolean isEmpty) {
        // llyEmpty is null until the views bind, so calls made before that do nothing.
        if (llyEmpty != null) {
            llyEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            changeStatusBarColor(isEmpty ? true : false);
        }
    }

    /**
     * 查询项目列表成功，从该列表中取出上次选中的项目ID,SharePreferences
     */
    @Override
    public void getListSuccess(ProductListResultBean t, boolean mustSub) {
        ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) t.getData();
        // A null or empty list changes nothing: no selection, no empty view, and the old cache
        // stays.
        if (list != null && list.size() > 0) {
            cacheProjectList = list;
            if (list.size() <= 1) {
                ivArrow.setVisibility(View.GONE);
            } else {
                // Up to 5 projects let the popup wrap its content; more projects cap it at 312 dp
                // and the list scrolls inside it, for example with 8 projects.
                if (list.size() <= 5) {
                    mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                } else {
                    mPopWindow.setHeight(ConvertUtils.dp2px(312));
                }
                ivArrow.setVisibility(View.VISIBLE);
            }

            mAdapter.setNewData(list);

            boolean is_same_product = true;
            long beforeId = SPUtils.getInstance().getLong(KEY_PROJECT_ID);
            LoggerUtils.e("==BaseFragment==", "beforeId:" + beforeId);

            ProductInfo targetProduct = null;
            // If several entries share the saved id, the loop keeps the last one.
            for (ProductInfo productInfo : list) {
                if (productInfo.getProjectId() == beforeId) {
                    targetProduct = productInfo;
                }
            }
            // When the saved project is missing, for example saved 5 with the list [3, 4], the
            // first project 3 is picked and treated as a change. ESDK then reconnects unless
            // mustSub is set.
            if (targetProduct == null) {
                is_same_product = false;
                targetProduct = list.get(0);
            }
            LoggerUtils.e("==BaseFragment==", "getListSuccess");
            initProInfo(targetProduct, mustSub, is_same_product);
        }
    }


    @Override
    public void getListFail(String code, String msg) {
        ToastUtils.showShort(msg);
        // A failed fetch shows the error toast and the empty view.
        showEmpty(true);

    }

    @Override
    public void getWeatherSuccess(WeatherResultBean t) {
        WeatherResultBean.DataEntity data = t.getData();
        // A reply with no city ends here and leaves the previous weather text on screen.
        if (data == null || data.getCityName() == null) {
            return;
        }
        String city = data.getCityName();
        String provinceName = data.getProvinceName();

        WeatherResultBean.DataEntity.WeatherInfo weatherModel = data.getWeatherModel();
        String windPower = weatherModel.getWindPower();
        String humidity = weatherModel.getHumidity();
        String weatherStatus = weatherModel.getWeatherPhenomena();
        String windDirection = weatherModel.getWindDirection();
        String temperatureStr = weatherModel.getTemperature();

        tvWeather.setText(weatherStatus);
        tvHumidity.setText(HomeFragment.this.getString(R.string.string_hum) + humidity + "%");
        tvWind.setText(windDirection + " " + windPower);
        // The temperature string is parsed to an int for the home_temp format, and the city fills
        // its last argument.
        int temperature = Integer.parseInt(temperatureStr);
        tvTemp.setText(HomeFragment.this.getString(R.string.home_temp, temperature, "", city));
    }

    @Click(R.id.rl_weather)
    void getWeatherClick() {
        mPresenter.getWeather(mProductId);
    }

    @Override
    public void getWeatherFail(String code, String msg) {
        // Failure swaps the weather row for the hint text and the divider.
        rlWeather.setVisibility(View.GONE);
        tvWeatherHint.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
        ToastUtils.showShort(msg);
    }

    @Override
    public void getIndexSuccess(IndexInfoResultBean t) {
        // The panel becomes visible even when the reply has no data, and the fields then keep
        // their earlier values.
        rlHome.setVisibility(View.VISIBLE);
        IndexInfoResultBean.IndexInfo indexInfo = t.getData();
        if (indexInfo != null) {
            if (indexInfo.getEnergyReport() != null) {
                //true,已开启收费服务
                boolean isOpen = false;
                // Charging counts as open only when chargingStatus is 1. When it is open, the
                // first figure is this month's electricity cost in yuan; otherwise it is
                // yesterday's energy.
                if(indexInfo.getCharging()!=null){
                    isOpen = indexInfo.getCharging().getChargingStatus() == 1;
                }
                NumberFormat numberFormat = NumberFormat.getInstance();
                // With grouping off, 12345.5 formats as 12345.5 rather than 12,345.5; NumberFormat
                // keeps its default limit of three fraction digits.
                numberFormat.setGroupingUsed(false);
                if (isOpen) {
                    tv_power_cost.setText(R.string.home_energy_cost_mouth);

                    String result = numberFormat.format(indexInfo.getEnergyReport().getElectricity());
                    //小数，去尾操作
                    if (result.contains(".")) {
                        // Splits at the dot and keeps only the whole part when the fraction digits
                        // parse to zero or less. Example: 12.05 has fraction 5, so it stays 12.05.
                        String[] resultN = result.split("\\.");

                        int decimal = Integer.valueOf(resultN[1]);
                        if (decimal <= 0) {
                            result = resultN[0];
                        }
                    }
                    tvEnergyToday.setText((result + "元"));
                } else {
                    tv_power_cost.setText(R.string.yesterday_home_energy_mouth);

                    String result = numberFormat.format(indexInfo.getEnergyReport().getEnergyYesterday());
                    //小数，去尾操作
                    if (result.contains(".")) {
                        String[] resultN = result.split("\\.");

                        int decimal = Integer.valueOf(resultN[1]);
                        if (decimal <= 0) {
                            result = resultN[0];
                        }
                    }
                    tvEnergyToday.setText(getString(R.string.home_energy_num, result));
                }


                // Monthly energy is trimmed the same way whether or not charging is open.
                String monthEnergy = numberFormat.format(indexInfo.getEnergyReport().getEnergyMonth());
                //小数，去尾操作
                if (monthEnergy.contains(".")) {
                    String[] resultN = monthEnergy.split("\\.");

                    int decimal = Integer.valueOf(resultN[1]);
                    if (decimal <= 0) {
                        monthEnergy = resultN[0];
                    }
                }
                tvEnergyMouth.setText(getString(R.string.home_energy_num, monthEnergy));
            } else {
                tvEnergyToday.setText("");
                tvEnergyMouth.setText("");
            }

            if (indexInfo.getSystemCentralized() != null) {
                //设定温度
                tvSetTemp.setText(getString(R.string.home_set_temp, indexInfo.getSystemCentralized().getTempAvg()));
                //开机
                tvOnNum.setText(getString(R.string.home_on_num, indexInfo.getSystemCentralized().getSwitchStatusON()));
            } else {
                tvSetTemp.setText("");
                tvOnNum.setText("");
            }

            if (!TextUtils.isEmpty(indexInfo.getLinkageNum())) {
                // The linkage count reuses the home_timer_num format.
                tv_rules_num.setText(getString(R.string.home_timer_num, indexInfo.getLinkageNum()));
            } else {
                tv_rules_num.setText("");
            }

            if(indexInfo.getTaskInfo()!=null){
                //最近定时任务时间
                tvTimerNear.setText(indexInfo.getTaskInfo().getLatestTime());
                //定时任务数量
                tvTimerToday.setText(getString(R.string.home_timer_num, indexInfo.getTaskInfo().getNumber()));
            }else{
                tvTimerNear.setText("");
                tvTimerToday.setText("");
            }

            if (indexInfo.getProjectSummary() != null) {
                //开机率
                if (new BigDecimal(indexInfo.getProjectSummary().getInnerOpenRate()).compareTo(new BigDecimal(1)) >= 0) {
                    tvOnPercent.setText(indexInfo.getProjectSummary().getInnerOpenRate() + "%");
                } else {
                    tvOnPercent.setText("小于1%");
                }
                //故障数量
                tvError.setText(getString(R.string.home_error_num, indexInfo.getProjectSummary().getUnhandledFault()));
            } else {
                tvOnPercent.setText("");
                tvError.setText("");
            }

            if (indexInfo.getCharging() != null) {
                IndexInfoResultBean.IndexInfo.Charging nowCharging = indexInfo.getCharging();
                // Three cases follow. Status 1 shows the entry as open. Any other status shows it
                // with the closed tag and icon if charging data exists, and otherwise hides it.
                PreferencesUtils.putBoolean(getActivity(), KEY_CHARGING_DATA, (nowCharging.getIfChargeAddData() == 1 ? true : false));
                //1：收费
                if (nowCharging.getChargingStatus() == 1) {
                    PreferencesUtils.putBoolean(getActivity(), KEY_OPEN_CHARGING, true);
                    // INVISIBLE, not GONE, so the closed tag still takes its space in the layout.
                    tv_tag_close.setVisibility(View.INVISIBLE);
                    iv_icon5.setImageResource(R.drawable.icon_cost);
                    rl_cost.setVisibility(View.VISIBLE);
                    chargingMethod = nowCharging.getChargingMethod();
                    if (nowCharging.getChargingMethod() == 1) {
                        PreferencesUtils.putInt(getActivity(), KEY_CHARGING_TYPE, 1);
                        tv_ownerNum.setText("欠费业主数量");
                    } else {
                        PreferencesUtils.putInt(getActivity(), KEY_CHARGING_TYPE, 0);
                        tv_ownerNum.setText("业主数量");
                    }
                    tv_neiJiNum.setText(nowCharging.getOffLine() + "");
                    tv_ownNum.setText(nowCharging.getOwnerNumber() + "");
                } else {
                    if (nowCharging.getIfChargeAddData() == 1) {
                        PreferencesUtils.putBoolean(getActivity(), KEY_OPEN_CHARGING, false);
                        tv_tag_close.setVisibility(View.VISIBLE);
                        iv_icon5.setImageResource(R.drawable.icon_cost_close);
                        rl_cost.setVisibility(View.VISIBLE);

                        chargingMethod = nowCharging.getChargingMethod();
                        if (nowCharging.getChargingMethod() == 1) {
                            PreferencesUtils.putInt(getActivity(), KEY_CHARGING_TYPE, 1);
                            tv_ownerNum.setText("欠费业主数量");
                        } else {
                            PreferencesUtils.putInt(getActivity(), KEY_CHARGING_TYPE, 0);
                            tv_ownerNum.setText("业主数量");
                        }
                        tv_neiJiNum.setText(nowCharging.getOffLine() + "");
                        tv_ownNum.setText(nowCharging.getOwnerNumber() + "");
                    } else {
                        PreferencesUtils.putBoolean(getActivity(), KEY_OPEN_CHARGING, false);
                        rl_cost.setVisibility(View.GONE);
                    }

                }
            } else {
                rl_cost.setVisibility(View.GONE);
            }

            if (indexInfo.getOnlineData() != null) {
                IndexInfoResultBean.IndexInfo.SystemDeviceInfo deviceInfo = indexInfo.getOnlineData();
                tv_off_line_num.setText(String.valueOf(deviceInfo.getAbnormalOnlineNum()));
                tv_run_num.setText(String.valueOf(deviceInfo.getSystemTotal()));
            } else {
                tv_off_line_num.setText("");
                tv_run_num.setText("");
            }
        }

        // Runs after every index reply, success or failure, so the visibility rules and the guide
        // check apply either way.
        dealChildPermission();
    }

    @Override
    public void geeIndexFail(String code, String msg) {
        // Clears the text panels but leaves the charging entry, the device counts and rlHome as
        // they were.
        tvEnergyToday.setText("");
        tvEnergyMouth.setText("");
        tvSetTemp.setText("");
        tvOnNum.setText("");
        tvTimerNear.setText("");
        tvTimerToday.setText("");
        tvOnPercent.setText("");
        tvError.setText("");
        tv_rules_num.setText("");
        ToastUtils.showShort(msg);

        dealChildPermission();
    }

    private void dealChildPermission() {
        // A stored permission of 1 marks a child account; the value defaults to 0 when unset. This
        // method only ever hides the charging entry, so for other accounts getIndexSuccess alone
        // decides whether it shows.
        boolean isMobileUser = PreferencesUtils.getBoolean(getActivity(), "isMobileUser");
        boolean isChildPermission = (1 == prefBase.projectChildPermission().getOr(0));
        if (isMobileUser) {
            rl_system.setVisibility(View.GONE);
        } else {
            rl_system.setVisibility(isChildPermission ? View.GONE : View.VISIBLE);
        }
        if (isChildPermission) {
            rl_cost.setVisibility(View.GONE);
        }
        rl_intel_linkage.setVisibility(isChildPermission ? View.GONE : View.VISIBLE);
        autoScrollBottom(isChildPermission);
    }

    public void getProjectInfo() {
        // Does nothing while mProductId is 0. The index request is not sent here; it follows from
        // getProjectPermissionResult so the permission is stored before the index reply applies
        // it.
        if (mProductId != 0) {
            mPresenter.getProjectPermission(mProductId);
            mPresenter.getWeather(mProductId);
            mPresenter.getSystemOffLineStatus(mProductId);
        }
    }

    @Override
    public void subscribeSuccess(BaseResultBean t) {
        Log.e("lz_test", "多联机订阅成功");
    }

    @Override
    public void subscribeFail(String code, String msg) {
        Log.e("lz_test", "多联机订阅失败：code=" + code + "msg=" + msg);
    }

    @Override
    public void getFlowDueNotice(boolean result, List<FlowNoticeInfo> noticeList, String code, String msg) {
        // The notice chain starts at index 0 only when the request succeeded and returned at least
        // one notice.
        if (!result || noticeList == null || noticeList.size() <= 0) {
            return;
        }
        showFlowDueNotice(0, noticeList);
    }

    private void showFlowDueNotice(int index, List<FlowNoticeInfo> noticeList) {
        // Shows due notices one dialog at a time. Each button reports a status (0 confirmed, 1
        // remind later) and then moves to the next index, and entries that are not due are skipped
        // at once. Example: [due, not due, due] shows two dialogs in turn. The second button
        // appears only for notice type 1.
        if (index >= noticeList.size()) {
            return;
        }
        FlowNoticeInfo noticeInfo = noticeList.get(index);
        if (noticeInfo.isDue()) {
            DialogUtils.Builder builder = new DialogUtils.Builder(getContext());
            builder.setCfmListener(view -> {
                        mPresenter.dueFlowStatus(noticeInfo.getIdStr(), 0);//已确认
                        showFlowDueNotice(index + 1, noticeList);
                    })
                    .setNegListener(view -> {
                        mPresenter.dueFlowStatus(noticeInfo.getIdStr(), 1);//暂时不提醒
                        showFlowDueNotice(index + 1, noticeList);
                    })
                    .createFlowNoticeDialog()
                    .setInfo(noticeInfo).showTwoButton(noticeInfo.getNoticeType() == 1).show();
        } else {
            showFlowDueNotice(index + 1, noticeList);
        }
    }

    @Override
    public void getSystemOffLineResult(boolean result, int offLine, String code, String msg) {
        // A failed request leaves the banner and its text as they were.
        if (!result) {
            return;
        }
        // Any positive value shows the banner. 1 (all systems offline) selects the all-off text and
        // 2 (some offline) the part-off text. Any other positive value keeps the previous text.
        view_off_warning.setVisibility(offLine > 0 ? View.VISIBLE : View.GONE);
        if (offLine == 1) {
            tv_offline_warning.setText(R.string.home_all_off_warning);
        } else if (offLine == 2) {
            tv_offline_warning.setText(R.string.home_part_off_warning);
        }
    }

    @Override
    public void getProjectPermissionResult(boolean result, int permission, String code, String msg) {
        // Stores the permission without checking result, then requests index data, so
        // dealChildPermission reads this project's value when the index reply arrives.
        prefBase.projectChildPermission().put(permission);
        mPresenter.getIndexInfo(mProductId);
    }
}
