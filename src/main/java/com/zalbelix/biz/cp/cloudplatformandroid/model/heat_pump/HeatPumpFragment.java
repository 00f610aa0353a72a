/*
 * Shows the heat-pump home screen: a project title with a selector popup, a weather panel and the
 * list of systems in the chosen project. getProjectList creates the presenter on first use and
 * asks for projects. getListSuccess fills the popup list and restores the project whose id was
 * saved earlier, or else the first one. initProInfo then saves that id, subscribes to live device
 * messages and requests weather and systems, whose callbacks fill the panel and the list. Live
 * messages and results returned from SystemInfoActivity patch matching list entries by device id.
 * The callbacks rely on initUI having built the popup and adapters first.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseSupportFragment;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump.adapter.PumpProjectAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump.adapter.PumpSystemAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.PopUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudservermodel.esdk.EsdkLTMMBean;
import com.zalbelix.biz.cp.cloudservermodel.model.PumpModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpInnerListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpProjectListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.WeatherResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PumpInnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemListInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.PumpPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.PumpIndexView;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * @Description: 热泵首页
 */
@EFragment(R.layout.fragment_heat_pump)
public class HeatPumpFragment extends BaseSupportFragment implements PumpIndexView {

    //项目选择popupWindow
    private PopupWindow mPopWindow;

    //将PopupWindow的实现封装到了PopUtil中，方便重用
    private PopUtil mPopHelper;

    @ViewById(R.id.rv_system_list)
    RecyclerView rvSystemList;

    private PumpSystemAdapter mSystemAdapter;

    @ViewById(R.id.tv_product_name)
    TextView tvProductName;

    @ViewById(R.id.iv_arrow)
    ImageView ivArrow;

    @ViewById(R.id.lly_empty)
    LinearLayout llyEmpty;

    @ViewById(R.id.iv_empty)
    ImageView ivEmpty;

    @ViewById(R.id.tv_empty)
    TextView tvEmpty;

    private PumpPresenter mPresenter;

    /**
     * Id of the project currently shown; it stays 0 until initProInfo runs, and it is sent with
     * every presenter request and with the system detail screen.
     */
    private long mProductId;

    /**
     * SPUtils key for the last chosen project id, read back in getListSuccess so the same project
     * is reopened next time.
     */
    public static final String KEY_PUMP_PROJECT_ID = "PROJECT_ID_PUM";

    /**
     * The steps run in this order: empty-page image and text, then the project popup, then the
     * system list.
     */
    @AfterViews
    void initUI() {
        ivEmpty.setImageResource(R.drawable.ic_index_empty);
        tvEmpty.setText(R.string.home_null_project_hint);
        initPop();
        initRecycler();
    }

    /**
     * The early return keeps a single presenter, so repeated getProjectList calls reuse it.
     */
    private void initPresenter() {

        if (mPresenter != null) {
            return;
        }

        mPresenter = new PumpPresenter(this);
        mPresenter.setModel(PumpModel.getInstance());
    }

    /**
     * Results come back through getListSuccess or getListFail; resetWeather and getProjectInfo use
     * mPresenter without creating it, so this must have run before them.
     */
    public void getProjectList() {
        initPresenter();
        mPresenter.getPumpProjectList();
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvSystemList.setLayoutManager(layoutManager);

        mSystemAdapter = new PumpSystemAdapter(R.layout.item_pump_system);

        // This empty view belongs to the system adapter and appears when a project has no systems;
        // the fragment's own llyEmpty covers the case of no projects at all.
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_page_wrap, null);
        emptyView.findViewById(R.id.lly_empty).setBackgroundResource(R.color.input_bg);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText(R.string.pump_no_have_device);
        mSystemAdapter.setEmptyView(emptyView);

        rvSystemList.setAdapter(mSystemAdapter);

        // A tap logs an analytics point with the stored phone number (an empty string if none is
        // stored), then opens SystemInfoActivity with the tapped system and current project; its
        // result comes back to closePage.
        mSystemAdapter.setOnItemClickListener((adapter, view, i) -> {

            HashMap<String, String> map = new HashMap<>();
            map.put("phoneNum", prefBase.phoneNum().getOr(""));
            UMPointUtil.addOtherValuePoint(getActivity(), UMPointConstant.Goto_system_info, map);

            SystemInfoActivity_
                    .intent(this)
                    .systemId(mSystemAdapter.getItem(i).getImuCode())
                    .systemName(mSystemAdapter.getItem(i).getImuName())
                    .projectId(mProductId)
                    .startForResult(NUM_CLOSE_PAGE);
        });
    }

    private RecyclerView rvProject;

    //展示项目弹框中的项目名称
    private TextView tvProjectName;

    private PumpProjectAdapter mAdapter;

    /**
     * Builds the popup once; its 302dp height is later overridden on mPopWindow by getListSuccess
     * according to the project count. The close button and picking a project both dismiss it, and
     * the dismiss listener undoes the status bar change made in showProjectPop.
     */
    private void initPop() {

        mPopHelper = new PopUtil();
        mPopHelper.setHeight(ConvertUtils.dp2px(302));
        //自定义的弹窗布局
        View layoutView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_change_project, null);

        //初始化PopupWindow
        mPopWindow = mPopHelper.initPopupWindow(getActivity(), PopUtil.Location.TOP, layoutView, 1);

        rvProject = layoutView.findViewById(R.id.rv_project_list);

        tvProjectName = layoutView.findViewById(R.id.tv_project_name);

        layoutView.findViewById(R.id.lly_close).setOnClickListener(v -> {
            mPopHelper.dismiss();
        });

        initProjectList();

        mPopHelper.setOnPopDismissListener(() -> {
            StatusBarUtil.changeStatusBarColor(false, getActivity());
        });
    }

    private void initProjectList() {
        rvProject.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new PumpProjectAdapter(R.layout.item_search_result);
        rvProject.setAdapter(mAdapter);
        // The popup is dismissed before the chosen project loads, so its dismiss listener restores
        // the status bar first.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {

            mPopHelper.dismiss();

            initProInfo(mAdapter.getData().get(position));
        });
    }

    //初始化项目信息
    private void initProInfo(SystemListInfo bean) {

        // Saving the id here means a project picked from the popup is the one getListSuccess
        // restores next time; the subscription key is the LT_MODULAR_MACHINE source name plus the
        // id as text.
        tvProductName.setText(bean.getName());

        mProductId = bean.getId();

        SPUtils.getInstance().put(KEY_PUMP_PROJECT_ID, mProductId);

        CloudServerHelper.subscribeDevice(ModeUtils.EnumDataSource.LT_MODULAR_MACHINE.name(),
                String.valueOf(mProductId));

        //获取项目详情
        getProjectInfo();
    }

    /**
     * The two requests are independent and may come back in either order, through
     * getWeatherSuccess/Fail and getSysSuccess/Fail.
     */
    private void getProjectInfo() {

        mPresenter.getProjectWeather(mProductId);

        mPresenter.getImuModels(mProductId);
    }

    @Override
    public boolean needReportState() {
        return true;
    }

    @ViewById(R.id.tv_temp)
    TextView tvTemp;

    @ViewById(R.id.tv_weather)
    TextView tvWeather;

    @ViewById(R.id.tv_wind_speed)
    TextView tvWind;

    @ViewById(R.id.tv_humidity)
    TextView tvHumidity;

    @ViewById(R.id.rl_weather)
    RelativeLayout rlWeather;

    @ViewById(R.id.view_line)
    View viewLine;

    /**
     * Tapping the retry hint requests weather again for the current project only.
     */
    @Click(R.id.tv_weather_hint)
    void resetWeather() {
        mPresenter.getProjectWeather(mProductId);
    }

    @Click({R.id.tv_product_name, R.id.iv_arrow})
    void showProjectPop() {

        // With zero or one project there is nothing to switch to, so the popup stays closed; this
        // matches the arrow being hidden in getListSuccess.
        if (mAdapter.getData().size() <= 1) {
            return;
        }

        // The popup header is copied from the title each time, so it always names the project
        // currently shown.
        tvProjectName.setText(tvProductName.getText());

        StatusBarUtil.changeStatusBarColor(true, getActivity());
        mPopHelper.showPop();
    }

    /**
     * Request code for SystemInfoActivity; HeatPumpFragment_ checks the same value 0xee in
     * onActivityResult, so both must stay equal.
     */
    private static final int NUM_CLOSE_PAGE = 0xee;

    @Override
    public void getListSuccess(PumpProjectListBean bean) {
        List<SystemListInfo> projectList = bean.getData();

        // Resetting first means a non-empty result hides an empty page left by an earlier call.
        showEmpty(false);

        if (projectList == null || projectList.size() <= 0) {
            showEmpty(true);
            return;
        }

        if (projectList.size() <= 1) {
            ivArrow.setVisibility(View.GONE);
        } else {

            // With up to five projects the popup wraps its content. Beyond
            // five it is capped at 312dp and the list scrolls.
            if (projectList.size() <= 5) {
                mPopWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                mPopWindow.setHeight(ConvertUtils.dp2px(312));
            }

            ivArrow.setVisibility(View.VISIBLE);
        }

        mAdapter.setNewData(projectList);

        SystemListInfo projectInfo = null;
        // Restore rule: with saved id 7 and listed ids 3, 7, 9, project 7 opens; with ids 3 and 9,
        // the loop finds nothing and project 3, the first, opens. If ids repeat, the last match
        // wins.
        long projectId = SPUtils.getInstance().getLong(KEY_PUMP_PROJECT_ID);
        for (SystemListInfo info : projectList) {
            if (info.getId() == projectId) {
                projectInfo = info;
            }
        }

        if (projectInfo == null) {
            projectInfo = projectList.get(0);
        }

        initProInfo(projectInfo);
    }

    @Override
    public void getListFail(String code, String msg) {
        // No toast here; the failure only shows the full empty page.
        showEmpty(true);
    }

    @Override
    public void getWeatherSuccess(WeatherResultBean data) {
        WeatherResultBean.DataEntity weatherData = data.getData();

        // Data that is present but has no city shows the panel and leaves its fields as they were;
        // data that is absent hides the panel and shows the retry hint and divider.
        if (weatherData != null) {
            rlWeather.setVisibility(View.VISIBLE);
            tvWeatherHint.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);

            if (weatherData.getCityName() == null)
                return;
        } else {
            rlWeather.setVisibility(View.GONE);
            tvWeatherHint.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            return;
        }

        String cityName = weatherData.getCityName();
        // A null or empty province becomes "" so the formatted line carries no placeholder text.
        String provinceName = TextUtils.isEmpty(weatherData.getProvinceName()) ? "" : weatherData.getProvinceName();
        WeatherResultBean.DataEntity.WeatherInfo weatherInfo = weatherData.getWeatherModel();
        String windPower = weatherInfo.getWindPower();
        String humidity = weatherInfo.getHumidity();
        String weatherStatus = weatherInfo.getWeatherPhenomena();
        String windDirection = weatherInfo.getWindDirection();
        String temperature = weatherInfo.getTemperature();

        tvWeather.setText(weatherStatus);
        // Example: humidity "60" shows the humidity label followed by "60%", and wind direction
        // plus power join with one space.
        tvHumidity.setText(getString(R.string.string_hum) + humidity + "%");
        tvWind.setText(windDirection + " " + windPower);
        // The temperature must be an integer string such as "23" because it is parsed into the
        // home_temp format.
        tvTemp.setText(getString(R.string.home_temp, Integer.parseInt(temperature), provinceName, cityName));
    }

    @Override
    public void getWeatherFail(String code, String msg) {
        // Same layout as the no-data case in getWeatherSuccess, plus a toast with the server
        // message.
        rlWeather.setVisibility(View.GONE);
        tvWeatherHint.setVisibility(View.VISIBLE);
        viewLine.setVisibility(View.VISIBLE);
        ToastUtils.showShort(msg);
    }

    @ViewById(R.id.tv_weather_hint)
    TextView tvWeatherHint;

    @Override
    public void getSysSuccess(PumpInnerListBean data) {

        List<PumpInnerInfo> list = data.getData();

        // A null list keeps the current entries and shows a toast; an empty list shows the
        // adapter's empty view.
        if (list != null) {
            mSystemAdapter.setNewData(list);
        } else {
            ToastUtils.showShort(R.string.data_load_fail);
        }
    }

    @Override
    public void getSysFail(String code, String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onPumpMessageIn(EsdkLTMMBean esdkMsg) {

        // Copies the five live fields onto each entry whose device id matches, then hands the same
        // list back to the adapter so the rows redraw.
        super.onPumpMessageIn(esdkMsg);
        List<PumpInnerInfo> list = mSystemAdapter.getData();

        for (PumpInnerInfo info : list) {
            if (info.getDeviceId().equals(esdkMsg.getDeviceId())) {
                info.setControllerSetBackwaterTemp(esdkMsg.getControllerSetBackwaterTemp());
                info.setBackwaterTempAir(esdkMsg.getBackwaterTempAir());
                info.setOnLineStatus(esdkMsg.getOnLineStatus());
                info.setControllerModel(esdkMsg.getControllerModel());
                info.setControllerSwitch(esdkMsg.getControllerSwitch());
            }
        }
        mSystemAdapter.setNewData(list);
    }

    @OnActivityResult(NUM_CLOSE_PAGE)
    void closePage(int resultCode, Intent data) {
        // Only RESULT_OK is handled; the changed system comes back as JSON under "CHANGE_IMU", and
        // other result codes leave the list untouched.
        if (resultCode == Activity.RESULT_OK) {

            String jsonPump = data.getStringExtra("CHANGE_IMU");
            PumpInnerInfo info = GsonUtils.fromJson(jsonPump, PumpInnerInfo.class);
            resetImuInfo(info);
        }
    }

    /**
     * Applies the same five fields as onPumpMessageIn, so a change made on the detail screen shows
     * here without reloading.
     */
    private void resetImuInfo(PumpInnerInfo info) {
        List<PumpInnerInfo> list = mSystemAdapter.getData();

        for (PumpInnerInfo imuInfo : list) {
            if (imuInfo.getDeviceId().equals(info.getDeviceId())) {
                imuInfo.setControllerSetBackwaterTemp(info.getControllerSetBackwaterTemp());
                imuInfo.setBackwaterTempAir(info.getBackwaterTempAir());
                imuInfo.setOnLineStatus(info.getOnLineStatus());
                imuInfo.setControllerModel(info.getControllerModel());
                imuInfo.setControllerSwitch(info.getControllerSwitch());
            }
        }

        mSystemAdapter.setNewData(list);
    }

    /**
     * The flag also goes to the base class's changeStatusBarColor, so the status bar follows the
     * empty state.
     */
    public void showEmpty(boolean isEmpty) {
        llyEmpty.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        changeStatusBarColor(isEmpty);
    }
}
