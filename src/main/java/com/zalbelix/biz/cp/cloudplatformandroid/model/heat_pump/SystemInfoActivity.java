/*
 * Shows one heat-pump system's detail screen: a dial with the set return-water temperature, inlet
 * and outlet rings, a paged fault list, and a bottom sheet for remote switch, mode and temperature
 * control. PumpPresenter loads the system info and the fault pages and answers through the
 * PumpInfoView callbacks. getInfoSuccess and onPumpMessageIn both lead into initPageData, which
 * repaints the screen and rebuilds mCommandBean from mPumpInnerInfo. The control sheet edits
 * mCommandBean through the switch, radio group and wheel listeners. sendCommand pushes it through
 * ESDKManager, copies it back into mPumpInnerInfo and records a history entry, while mStatus and
 * mMode drive header color, wheel range and the visible controls.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.listener.OnItemSelectedListener;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump.adapter.ErrorAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.PopUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.CircleProgressView;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.DialView;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.TouchScrollView;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.WhiteHeaderView;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.PumpControlMode;
import com.zalbelix.biz.cp.cloudservermodel.esdk.CommandBean;
import com.zalbelix.biz.cp.cloudservermodel.esdk.EsdkCommandBean;
import com.zalbelix.biz.cp.cloudservermodel.esdk.EsdkLTMMBean;
import com.zalbelix.biz.cp.cloudservermodel.model.PumpModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpErrorListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpInnerBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.TempRangeBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AddHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PumpErrorInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PumpInnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.TempRangeInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.PumpPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.PumpInfoView;
import com.zalbelix.nbiot.esdk.ESDKManager;
import com.zalbelix.nbiot.esdk.interfaces.EsdkCallback;
import com.zalbelix.nbiot.esdk.utils.ESDKError;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 热泵系统详情
 */

@EActivity(R.layout.activity_system_info)
public class SystemInfoActivity extends BaseActivity implements PumpInfoView {

    /**
     * Values of mStatus: initPageData picks NUM_OFFLINE from the online status and NUM_ON or
     * NUM_OFF from the switch field, and setPopStatus opens the control sheet only for NUM_ON or
     * NUM_OFF.
     */
    private static final int NUM_ON = 1; //状态，开
    private static final int NUM_OFF = 2; //状态，关
    private static final int NUM_OFFLINE = 3; //状态，离线
    /**
     * Values of mMode; initWheel uses the hot range only when mMode equals NUM_WARM, so any other
     * value, including the initial 0, selects the cold range.
     */
    private static final int NUM_WARM = 255;//状态，模式,表示制热模式
    private static final int NUM_COOL = 238;//状态，模式,表示制冷模式
    /**
     * Intent extra key under which beforeBack returns mPumpInnerInfo as JSON together with
     * RESULT_OK.
     */
    public static final String KEY_CHANGE_IMU = "CHANGE_IMU";//回传imu信息

    @ViewById(R.id.lly_title_bar)
    LinearLayout llyTitleBar;
    @ViewById(R.id.lly_load)
    LinearLayout llyLoad;
    @ViewById(R.id.srl_content)
    EasyRefreshLayout srlContent;//触发下拉刷新
    @ViewById(R.id.dv_progress)
    DialView dvProgress;//表盘
    @ViewById(R.id.btn_control)
    Button btnControl;//远程控制按钮
    @ViewById(R.id.iv_real_time)
    ImageView ivRealTime;//跳转实时数据
    @ViewById(R.id.tv_off_line)
    TextView tvOffLine;//离线的文字
    @ViewById(R.id.iv_mode)
    ImageView ivMode;//模式
    @ViewById(R.id.tv_temp)
    TextView tvTemp;//表盘中心温度
    @ViewById(R.id.tv_around)
    TextView tvAround;//环境温度
    @ViewById(R.id.tv_around_hint)
    TextView tvAroundHint;//"系统"文本
    @ViewById(R.id.rl_in)
    RelativeLayout rlIn;//进水
    @ViewById(R.id.rl_out)
    RelativeLayout rlOut;//出水
    @ViewById(R.id.cpv_in)
    CircleProgressView cpvIn;//进水圆环柱进度条
    @ViewById(R.id.cpv_out)
    CircleProgressView cpvOut;//出水圆环柱进度条
    @ViewById(R.id.tv_in_temp)
    TextView tvInTemp;//进水温度
    @ViewById(R.id.tv_out_temp)
    TextView tvOutTemp;//出水温度

    /**
     * Its scroll position decides the header color and which title tab is selected; see
     * initScrollView.
     */
    @ViewById(R.id.tsv_scroll)
    TouchScrollView tsvScroll;//竖向滑动监听
    @ViewById(R.id.tv_title_time)
    TextView tvTitleTime;//头部布局内部 标题"温度"
    @ViewById(R.id.view_title_time)
    View viewTitleTime;//温度下面的线条
    @ViewById(R.id.tv_title_error)
    TextView tvTitleError;//头部布局内部 标题"故障"
    @ViewById(R.id.view_title_error)
    View viewTitleError;//故障下面的线条

    //列表故障相关
    @ViewById(R.id.rv_error)
    RecyclerView rvError;
    @ViewById(R.id.tv_empty)
    TextView tvEmpty;//"暂无故障"文本
    @ViewById(R.id.iv_empty)
    ImageView ivEmpty;//"暂无故障"告警的图标
    @ViewById(R.id.rl_bg)
    RelativeLayout rlBg;
    @ViewById(R.id.rl_container)
    RelativeLayout rlContainer;
    @ViewById(R.id.lly_empty)
    LinearLayout llyEmpty;//列表空布局

    @ViewById(R.id.giv_load)
    GifImageView givLoad;//加载进度条
    @ViewById(R.id.tv_unit_1)
    TextView tvUnit1;//温度单位
    @ViewById(R.id.tv_unit_2)
    TextView tvUnit2;//温度单位
    @ViewById(R.id.tv_temp_unit)
    TextView tvTempUnit;//setBackwater单位

    /**
     * Temperature wheel in the control sheet; initWheel refills it in half-degree steps.
     */
    private WheelView wheelTemp;
    /**
     * Full-screen menu opened from the right title icon, with entries for device info and history.
     */
    private PopupWindow mMoreSettingPop;


    /**
     * Next fault page to expect; reset to 1 on pull-to-refresh and advanced after each page that
     * arrives with data.
     */
    private int pageNum = 1; //页码
    private PumpPresenter mPresenter;
    private ErrorAdapter mAdapter;
    private PopUtil mPopHelper;
    /**
     * Labels shown on the wheel, rebuilt by every initWheel call.
     */
    private List<String> mOptions1Items;//轮播数据
    private RadioButton rbHot, rbCloud; //切换模式
    private TextView tvOffText, tvAuthorHint, tvModeText, tvTempTxt; //切换模式
    /**
     * Overlay that swallows clicks when the user lacks control authority.
     */
    private View viewDrop; //阻挡界面操作的背景
    private Switch switchStatus; //开关
    private RadioGroup rgMode;  //选择模式

    /**
     * Fault-list query created in initQuery; only the load-more listener updates its page number.
     */
    private QueryHistoryInfo mQuery;//列表查询
    /**
     * NUM_WARM or NUM_COOL, set from the controller model in initPageData or from the radio group
     * in the sheet.
     */
    private int mMode; //界面模式
    /**
     * Lowest wheel temperature from the latest initWheel call; wheelItemListener turns an index
     * back into a temperature with it, so both must see the same range.
     */
    private int startTemp; //轮播的起始温度
    /**
     * Last target chosen for each mode, so switching between cooling and heating in the sheet
     * restores that mode's value; initPageData overwrites the active mode's entry with getSetTemp.
     */
    private double mColdTemp = 12; //记录
    private double mWarmTemp = 40; //记录
    /**
     * Starts at 0, which matches no constant until initPageData runs.
     */
    private int mStatus;//界面状态 1开机，2关机，3离线
    private DialogUtils.AlertTwoDialog mSwitvhDialog;
    /**
     * Latest system data; null until the first successful info load, then updated in place by
     * pushes and by sent commands.
     */
    private PumpInnerInfo mPumpInnerInfo;//数据
    /**
     * Command edited in the control sheet; initPageData rebuilds it from mPumpInnerInfo, which
     * discards edits not yet sent.
     */
    private EsdkCommandBean mCommandBean;//发送命令实体

    @Extra
    String systemId;// 热泵集总Id
    @Extra
    long projectId;// 项目Id
    @Extra
    String systemName;// 热泵系统名称


    @Override
    public String title() {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.more);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tvEmpty.getLayoutParams();
        params.topMargin = ConvertUtils.dp2px(10);
        tvEmpty.setLayoutParams(params);

        llyEmpty.setMinimumHeight(0);
        llyEmpty.setPadding(0, 0, 0, 0);

        return TextUtils.isEmpty(systemName) ? getString(R.string.pump_system_info) : systemName;
    }


    @AfterInject
    void initQuery() {
        mQuery = new QueryHistoryInfo();
        mQuery.setImuCode(systemId);
        mQuery.setPageCount(getPageCount());
        mQuery.setPageNum(getPageNum());

    }

    @Override
    public boolean needReportState() {
        return true;
    }

    /**
     * 监听平台推送
     *
     * @param bean 推送实体
     */
    @Override
    public void onPumpMessageIn(EsdkLTMMBean bean) {
        super.onPumpMessageIn(bean);
        // Pushes for other devices are ignored, as are all pushes before the first info load. Only
        // five fields are copied; the rest of mPumpInnerInfo, such as outlet and ambient
        // temperature, keeps its last loaded value.
        if (mPumpInnerInfo != null && mPumpInnerInfo.getDeviceId().equals(bean.getDeviceId())) {//判断是否是该设备推送来的数据
            mPumpInnerInfo.setControllerSetBackwaterTemp(bean.getControllerSetBackwaterTemp());
            mPumpInnerInfo.setBackwaterTempAir(bean.getBackwaterTempAir());
            mPumpInnerInfo.setOnLineStatus(bean.getOnLineStatus());
            mPumpInnerInfo.setControllerModel(bean.getControllerModel());
            mPumpInnerInfo.setControllerSwitch(bean.getControllerSwitch());
            // initPageData also replaces mCommandBean, so a push while the control sheet is open
            // resets its pending edits.
            initPageData(mPumpInnerInfo);//更新界面信息
        }

    }

    @Override
    public void initUI() {
        initLoad();//加载图
        initPresenter();//初始化p
        initRefresh();
        initDialog();
        initScrollView();//头部监听
        initPop();//设置pop弹出框
        initRecycler();//初始化rv
    }

    /**
     * 加载动画gif
     */
    private void initLoad() {
        // If the GIF cannot be decoded the error is only printed and the loading view stays
        // without an image.
        try {
            GifDrawable gifFromResource = new GifDrawable(getResources(), R.drawable.loading_nine);
            givLoad.setImageDrawable(gifFromResource);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 确认切换开关的dialog
     */
    private void initDialog() {
        // Confirmation shown by the save button when the power state changes; only the positive
        // button sends, cancel does nothing further.
        mSwitvhDialog = new DialogUtils.Builder(this)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.determine, view -> sendCommand())
                .createDialogWithTwoBtn();
    }

    /**
     * 下拉刷新
     */
    private void initRefresh() {
        srlContent.setRefreshHeadView(new WhiteHeaderView(this));
        srlContent.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                // Resets the page counter so getErrorListSuccess replaces the list and sizes it
                // from zero rather than appending.
                pageNum = 1;
                getImuInfo();
            }
        });
        // Bottom loading is off here because the fault adapter pages with its own load-more
        // listener.
        srlContent.setLoadMoreModel(LoadModel.NONE);
    }

    /**
     * 监听滑动
     */
    private void initScrollView() {
        tsvScroll.setOnScrollListener((x, y) -> {
            // Two thresholds: past 215dp the header turns blue and the sticky tab bar appears with
            // the temperature tab selected; past 395dp the fault tab is selected instead.
            if (y >= ConvertUtils.dp2px(215)) {
                layoutHeader.setBackgroundResource(R.drawable.shape_title_blue);
                //标题下拉
                llyTitleBar.setVisibility(View.VISIBLE);
                tvTitleError.setSelected(false);
                tvTitleTime.setSelected(true);
                viewTitleError.setVisibility(View.GONE);
                viewTitleTime.setVisibility(View.VISIBLE);
                if (y >= ConvertUtils.dp2px(395)) {
                    //故障
                    llyTitleBar.setVisibility(View.VISIBLE);
                    tvTitleError.setSelected(true);
                    tvTitleTime.setSelected(false);
                    viewTitleError.setVisibility(View.VISIBLE);
                    viewTitleTime.setVisibility(View.GONE);

                }
            } else {
                //标题上拉
                int bg = 0;
                // Below the threshold the header color follows mStatus: blue when on, gray when
                // off, and the gray drawable for offline or before any data.
                switch (mStatus) {
                    case NUM_ON:
                        bg = R.drawable.shape_title_blue;
                        break;
                    case NUM_OFF:
                        bg = R.color.text_gray_c;
                        break;
                    default:
                        bg = R.drawable.shape_pump_gray_bg;
                        break;
                }
                layoutHeader.setBackgroundResource(bg);
                llyTitleBar.setVisibility(View.GONE);
            }
        });
    }


    /**
     * 初始化列表
     */
    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvError.setLayoutManager(manager);
        mAdapter = new ErrorAdapter(R.layout.item_pump_error);
        mAdapter.setEnableLoadMore(true);
        // Each load-more request copies the current pageNum into mQuery, so it asks for the page
        // after the last one that arrived with data.
        mAdapter.setOnLoadMoreListener(() -> {
            mQuery.setPageNum(getPageNum());
            mPresenter.getImuFaultList(mQuery);
        });
        rvError.setAdapter(mAdapter);
    }


    /**
     * 初始化Presenter
     */
    private void initPresenter() {
        mPresenter = new PumpPresenter(this);
        mPresenter.setModel(PumpModel.getInstance());
        getImuInfo();
    }


    /**
     * 刷新页面信息
     */
    private void getImuInfo() {
        // Info and faults are requested together; each callback ends the refresh if it is still
        // running, so whichever answers first stops the spinner.
        mPresenter.getImuInfo(systemId, projectId);
        mPresenter.getImuFaultList(mQuery);
    }

    private void initPop() {
        mPopHelper = new PopUtil();
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_pump_cotrol, null);
        mPopHelper.setHeight(ConvertUtils.dp2px(402));
        mPopHelper.initPopupWindow(this, PopUtil.Location.BOTTOM, popView, 1.0);
        wheelTemp = popView.findViewById(R.id.wheel_temp);
        switchStatus = popView.findViewById(R.id.switch_status);
        rgMode = popView.findViewById(R.id.rg_mode);
        rbHot = popView.findViewById(R.id.rb_hot);
        rbCloud = popView.findViewById(R.id.rb_cloud);
        tvOffText = popView.findViewById(R.id.tv_off_text);
        tvAuthorHint = popView.findViewById(R.id.tv_author_hint);
        tvModeText = popView.findViewById(R.id.tv_mode_text);
        tvTempTxt = popView.findViewById(R.id.tv_temp_txt);
        viewDrop = popView.findViewById(R.id.view_drop_white);
        // Empty listener so taps on the overlay are consumed and do not reach the controls beneath
        // it.
        viewDrop.setOnClickListener(v -> {
            //消耗掉点击事件，防止穿透
        });
        popView.findViewById(R.id.btn_control_save).setOnClickListener(v -> {
            // Compares the pending switch state with the last known one: a power change needs
            // confirmation through mSwitvhDialog, whose title names the system and the new state,
            // while mode or temperature changes alone are sent at once.
            if (!mCommandBean.getCommand().getControllerSwitch().equals(mPumpInnerInfo.getControllerSwitch())) {
                int status = R.string.power_on;
                if (ModeUtils.STATUS.OFF.name().equals(mCommandBean.getCommand().getControllerSwitch())) {
                    status = R.string.power_off;
                }
                String name = subName(systemName);
                String switchHint = getString(R.string.pump_control_switch_hint,
                        name, getString(status));
                mSwitvhDialog.showWithTitle(switchHint);
            } else {
                sendCommand();
            }
        });
        switchStatus.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Ignores changes not made by a finger press, such as setChecked in setPopStatus, so
            // reopening the sheet does not alter the command.
            if (!buttonView.isPressed()) return;
            // Updates mStatus immediately, before anything is sent, so initWheel below builds
            // either the off placeholder or the full range; initPageData sets mStatus from device
            // data again later.
            mStatus = isChecked ? NUM_ON : NUM_OFF;
            int color = ContextCompat.getColor(this, isChecked ? R.color.text_gray_3 : R.color.text_gray_9);
            tvTempTxt.setTextColor(color);
            tvModeText.setTextColor(color);
            //随着变化一些属性
            ModeUtils.STATUS s;
            if (isChecked) {
                s = ModeUtils.STATUS.ON;
            } else {
                s = ModeUtils.STATUS.OFF;
            }
            mCommandBean.getCommand().setControllerSwitch(s.name());
            rbCloud.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            rbHot.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            tvOffText.setVisibility(isChecked ? View.GONE : View.VISIBLE);


            // Rebuilds the wheel with the remembered target for the pending mode, e.g. Warm with
            // mWarmTemp 40, mMode NUM_WARM and a hot range starting at 35 selects item (40 - 35) *
            // 2 = 10.
            double setBackwaterTemp;
            if (PumpControlMode.Warm.name().equals(mCommandBean.getCommand().getControllerModel())) {
                setBackwaterTemp = mWarmTemp;
            } else {
                setBackwaterTemp = mColdTemp;
            }
            initWheel(setBackwaterTemp);

        });
        // Also fires when setPopStatus calls check with a different id. Picking a mode sets mMode,
        // the command model and the command temperature to that mode's remembered value, then
        // rebuilds the wheel in that mode's range.
        rgMode.setOnCheckedChangeListener((group, checkedId) -> {
            double setBackwaterTemp;
            switch (checkedId) {
                case R.id.rb_cloud:
                    mMode = NUM_COOL;
                    setBackwaterTemp = mColdTemp;
                    mCommandBean.getCommand().setControllerModel(PumpControlMode.Cold.name());
                    break;
                case R.id.rb_hot:
                    mMode = NUM_WARM;
                    setBackwaterTemp = mWarmTemp;
                    mCommandBean.getCommand().setControllerModel(PumpControlMode.Warm.name());
                    break;
                default:
                    // An unexpected id leaves mMode and the model unchanged but still writes 40 as
                    // the temperature.
                    setBackwaterTemp = 40;
                    break;
            }
            // String.valueOf on a double keeps a decimal, e.g. 40.0 becomes "40.0".
            mCommandBean.getCommand().setControllerSetBackwaterTemp(String.valueOf(setBackwaterTemp));
            initWheel(setBackwaterTemp);
        });
        wheelTemp.setTextColorCenter(0xff333333);//标准色 文字的颜色和间隔线
        wheelTemp.setTextColorOut(0xff999999);//标准色 文字的颜色和间隔线
        wheelTemp.setTextSize(16);//文字大小
        wheelTemp.setIsOptions(true);
        // wheelItemListener writes each chosen temperature into the command.
        wheelTemp.setOnItemSelectedListener(wheelItemListener);
        // Second popup: a full-screen menu inflated separately from the control sheet.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pump_setting_pop, null);
        TextView tvSetting = view.findViewById(R.id.tv_edit_name);
        tvSetting.setText(R.string.device_info);
        tvSetting.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_message, 0, 0, 0);
        // Each menu entry closes the menu first, which also resets the status bar, before starting
        // its screen.
        tvSetting.setOnClickListener(v -> {
            dismissSettingPop();
            DeviceDetailActivity_.intent(SystemInfoActivity.this)
                    .imuCode(systemId)
                    .projectId(projectId)
                    .start();
        });

        //透明蒙版
        view.findViewById(R.id.lly_more_setting)
                .setOnClickListener(v -> dismissSettingPop());

        TextView tvHistory = view.findViewById(R.id.tv_history);
        tvHistory.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_time, 0, 0, 0);
        tvHistory.setOnClickListener(v -> {
            dismissSettingPop();
            PumpHistoryAtivity_.intent(SystemInfoActivity.this)
                    .imuCode(systemId)
                    .start();
        });
        mMoreSettingPop = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Returning false leaves touches to the normal click handling of the menu views.
        view.setOnTouchListener((v, event) -> false);
    }

    /**
     * 设备名称处理
     *
     * @param systemName 设备名
     * @return 返回
     */
    private String subName(String systemName) {
        // Caps the name used in the confirmation text at 100 characters, e.g. a 120-character name
        // keeps its first 100 plus "...".
        int length = systemName.length();
        if (length <= 100) {
            return systemName;
        }
        return systemName.substring(0, 100) + "...";
    }

    /**
     * 发送模式、开关、温度命令
     */
    private void sendCommand() {
        LogHelper.e("==commandStr==", GsonUtils.toJson(mCommandBean));
        // The payload is a JSON array holding just this one command.
        final List<EsdkCommandBean> commandList = new ArrayList<>();
        commandList.add(mCommandBean);

        ESDKManager.getInstance().sendDataToDevice(GsonUtils.toJson(commandList), new EsdkCallback() {
            @Override
            public void success() {
                // On success the sheet closes and mPumpInnerInfo takes the sent switch, model and
                // temperature without waiting for a push; initPageData then repaints and rebuilds
                // mCommandBean from it.
                mPopHelper.dismiss();
                UMPointUtil.addPoint(SystemInfoActivity.this, UMPointConstant.Send_control_command);
                mPumpInnerInfo.setControllerSwitch(mCommandBean.getCommand().getControllerSwitch());
                mPumpInnerInfo.setControllerModel(mCommandBean.getCommand().getControllerModel());
                mPumpInnerInfo.setControllerSetBackwaterTemp(mCommandBean.getCommand().getControllerSetBackwaterTemp());
                initPageData(mPumpInnerInfo);
                //添加记录到服务器
                AddHistoryInfo add = new AddHistoryInfo();
                add.setImuCode(mPumpInnerInfo.getImuCode());
                add.setRunModel(mPumpInnerInfo.getControllerModel());
                add.setSetTempAir(mPumpInnerInfo.getControllerSetBackwaterTemp());
                add.setSwitchStatus(mPumpInnerInfo.getControllerSwitch());
                ToastUtils.showShort(R.string.pump_control_hint);
                mPresenter.addOperationInfo(add);
            }

            @Override
            public void fail(ESDKError error) {
                // On failure the sheet stays open with the pending edits, and only the SDK's
                // message is shown.
                ToastUtils.showShort(error.getErrorMessage());
            }
        });
    }

    @Click(R.id.btn_control)
    void showControlPop() {
        // The sheet opens only when setPopStatus has a command to edit and the system is on or
        // off; offline systems return false.
        if (setPopStatus()) {
            mPopHelper.showPop();
            UMPointUtil.addPoint(this, UMPointConstant.Click_remote_control);
        }
    }

    private boolean setPopStatus() {
        // No command exists until initPageData has run once.
        if (mCommandBean == null || mCommandBean.getCommand() == null) return false;
        // Any authority value other than 1 shows the blocking overlay and hint, so the sheet is
        // visible but its controls cannot be touched.
        if (mPumpInnerInfo.getIsAuthority() != 1) {
            viewDrop.setVisibility(View.VISIBLE);
            tvAuthorHint.setVisibility(View.VISIBLE);
        } else {
            tvAuthorHint.setVisibility(View.GONE);
            viewDrop.setVisibility(View.GONE);
        }
        int color = ContextCompat.getColor(this, mStatus == NUM_ON ? R.color.text_gray_3 : R.color.text_gray_9);
        tvTempTxt.setTextColor(color);
        tvModeText.setTextColor(color);
        // The wheel is first built for the current set temperature in the range chosen by mMode;
        // rgMode.check below may rebuild it for the remembered value of the checked mode.
        initWheel(Double.parseDouble(mPumpInnerInfo.getControllerSetBackwaterTemp()));
        switch (mStatus) {
            case NUM_ON:
                rbCloud.setVisibility(View.VISIBLE);
                rbHot.setVisibility(View.VISIBLE);
                tvOffText.setVisibility(View.GONE);
                // A heating system checks the hot button; any other mode checks the cold button.
                rgMode.check(mMode == NUM_WARM ? R.id.rb_hot : R.id.rb_cloud);
                switchStatus.setChecked(true);
                return true;
            case NUM_OFF:
                rbCloud.setVisibility(View.GONE);
                rbHot.setVisibility(View.GONE);
                tvOffText.setVisibility(View.VISIBLE);
                switchStatus.setChecked(false);
                return true;
            default:
                return false;
        }
    }

    /**
     * 初始化轮播
     *
     * @param setBackwaterTemp 设置选中项
     */
    private void initWheel(double setBackwaterTemp) {
        // Builds half-degree labels across the low-high range of the current mode. With a range of
        // 35 to 55, itemTotal is (55 - 35) * 2 + 1 = 41 labels, 35.0 up to 55.0.
        TempRangeInfo model = mPumpInnerInfo.getTempRangeModel();
        startTemp = mMode == NUM_WARM ?
                model.getHotWaterTempLow() : model.getColdWaterTempLow();

        int endTemp = mMode == NUM_WARM ?
                model.getHotWaterTempHigh() : model.getColdWaterTempHigh();

        int itemTotal = (endTemp - startTemp) * 2 + 1;

        mOptions1Items = new ArrayList<>();
        String unit = getString(R.string.celsius);
        // When off the wheel holds a single non-cyclic "- -" entry, so no temperature can be
        // picked.
        if (mStatus == NUM_OFF) {
            mOptions1Items.add("- -");
            wheelTemp.setCyclic(false);
        } else {
            wheelTemp.setCyclic(true);
            for (int i = 0; i < itemTotal; i++) {
                double temp = startTemp + i * 0.5;
                mOptions1Items.add(temp + unit);
            }
        }

        ArrayWheelAdapter tempAdapter = new ArrayWheelAdapter(mOptions1Items, 2);
        wheelTemp.setAdapter(tempAdapter);
        // Maps the target back to an index: 45.0 in that 35-55 range gives (45 - 35) * 2 = 20; the
        // cast truncates, and targets below the low end clamp to 0.
        int position = (int) ((setBackwaterTemp - startTemp) * 2);
        position = Math.max(0, position);
        wheelTemp.setCurrentItem(position);
    }

    /**
     * Inverse of the index calculation in initWheel using the same startTemp: index 20 with
     * startTemp 35 gives 45.0. The value is remembered for the pending mode and written into the
     * command as a string.
     */
    private OnItemSelectedListener wheelItemListener = index -> {
        double temp = startTemp + index * 0.5;
        if (PumpControlMode.Warm.name().equals(mCommandBean.getCommand().getControllerModel())) {
            mWarmTemp = temp;
        } else {
            mColdTemp = temp;
        }
        mCommandBean.getCommand().setControllerSetBackwaterTemp(String.valueOf(temp));
    };

    @Override
    public boolean beforeBack(View view) {
        // An open menu is closed first and false is returned without reaching the base class.
        if (mMoreSettingPop.isShowing()) {
            mMoreSettingPop.dismiss();
            return false;
        }

        // With loaded data that has a device id, the current info goes back to the caller as JSON;
        // otherwise true is returned and no result is set.
        if (mPumpInnerInfo != null && !TextUtils.isEmpty(mPumpInnerInfo.getDeviceId())) {
            setResult(RESULT_OK, new Intent().putExtra(KEY_CHANGE_IMU, GsonUtils.toJson(mPumpInnerInfo)));
        } else {
            return true;
        }
        return super.beforeBack(view);
    }

    @Click(R.id.iv_right)
    void openMoreSetting() {
        // Toggles the menu; while it is shown the status bar gets a faint translucent black, which
        // dismissSettingPop resets to transparent.
        if (mMoreSettingPop.isShowing()) {
            dismissSettingPop();
        } else {
            mMoreSettingPop.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
            StatusBarUtil.setStatusBarColor(this, Color.parseColor("#0D000000"));
        }
    }

    private void dismissSettingPop() {
        StatusBarUtil.setStatusBarTransparent(SystemInfoActivity.this);
        mMoreSettingPop.dismiss();
    }

    @Click(R.id.iv_real_time)
    void openRealData() {
        // No data yet or an OFF online status means there is nothing live to show, so the tap is
        // ignored.
        if (mPumpInnerInfo == null || ModeUtils.STATUS.OFF.name().equals(mPumpInnerInfo.getOnLineStatus())) {
            return;
        }
        UMPointUtil.addPoint(this, UMPointConstant.Click_see_more);
        RealTimeDataActivity_.intent(this)
                .imuCode(systemId)
                .start();
    }


    /**
     * The range in use comes from mPumpInnerInfo.getTempRangeModel instead.
     */
    @Override
    public void getTempSuccess(TempRangeBean bean) {
        //不使用此接口返回的数据
    }

    @Override
    public void getTempFail(String code, String errMsg) {
    }

    @Override
    public void getInfoSuccess(PumpInnerBean bean) {
        // The loader is hidden only here, so a failed first load keeps it visible; a null data
        // field keeps the previous info and screen.
        llyLoad.setVisibility(View.GONE);
        srlContent.setVisibility(View.VISIBLE);
        if (srlContent.isRefreshing()) srlContent.refreshComplete();
        if (bean.getData() != null) {
            mPumpInnerInfo = bean.getData();
            initPageData(mPumpInnerInfo);
        }
    }

    /**
     * 页面初始化
     *
     * @param info 数据
     */
    private void initPageData(PumpInnerInfo info) {
        // A fresh command is built from info on each call, so it starts equal to the displayed
        // state.
        mCommandBean = new EsdkCommandBean();
        mCommandBean.setDataSource(info.getDataSource());
        CommandBean bean = new CommandBean();
        bean.setId(info.getDeviceId());
        bean.setImuCode(info.getImuCode());
        bean.setSubCode("01");
        bean.setControllerModel(info.getControllerModel());
        bean.setControllerSetBackwaterTemp(info.getControllerSetBackwaterTemp());
        bean.setControllerSwitch(info.getControllerSwitch());
        mCommandBean.setCommand(bean);

        // An OFF online status takes the offline layout and skips everything else, including mMode
        // and the temperature fields.
        if (ModeUtils.STATUS.OFF.name().equals(info.getOnLineStatus())) {
            //离线状态
            setOfflineDefault();
        } else {
            tvEmpty.setText(R.string.error_empty);
            rlIn.setBackgroundResource(R.drawable.pump_real_data);
            rlOut.setBackgroundResource(R.drawable.pump_real_data);
            // Online layout offsets: 1dp for the dial and 29dp for the container, against 26dp and
            // 54dp in setOfflineDefault.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dvProgress.getLayoutParams();
            params.topMargin = ConvertUtils.dp2px(1);
            dvProgress.setLayoutParams(params);

            params = (RelativeLayout.LayoutParams) rlContainer.getLayoutParams();
            params.topMargin = ConvertUtils.dp2px(29);
            rlContainer.setLayoutParams(params);

            tvUnit1.setVisibility(View.VISIBLE);
            tvUnit2.setVisibility(View.VISIBLE);
            ivRealTime.setVisibility(View.VISIBLE);
            btnControl.setVisibility(View.VISIBLE);
            tvOffLine.setVisibility(View.GONE);
            tvTemp.setVisibility(View.VISIBLE);
            tvTemp.setTextColor(ContextCompat.getColor(this, R.color.text_gray_3));
            tvAroundHint.setVisibility(View.VISIBLE);
            ivEmpty.setImageResource(R.drawable.pump_null_error);
            tvAround.setVisibility(View.VISIBLE);
            ivMode.setVisibility(View.VISIBLE);
            tvTempUnit.setVisibility(View.VISIBLE);

            tvInTemp.setText(info.getBackwaterTempAir());
            tvOutTemp.setText(info.getEffluentTempAir());
            tvAround.setText(getString(R.string.pump_around_temp, info.getAmbientTemp()));
            // A set temperature of exactly "0" shows a dash instead.
            tvTemp.setText(TextUtils.equals("0",info.getControllerSetBackwaterTemp())?"——":info.getControllerSetBackwaterTemp());

            // Only Cold and Warm update mMode and the remembered target from getSetTemp; any other
            // mode leaves the previous mMode.
            PumpControlMode mode = PumpControlMode.getMode(info.getControllerModel());
            switch (mode) {
                case Cold:
                    mMode = NUM_COOL;
                    mColdTemp = info.getSetTemp();
                    ivMode.setImageResource(R.drawable.pump_detail_cool);
                    break;
                case Warm:
                    mMode = NUM_WARM;
                    mWarmTemp = info.getSetTemp();
                    ivMode.setImageResource(R.drawable.pump_detail_hot);
                    break;
            }
            // The dial scale is 60 and the rings 100: with a cold range of 7 to 17, a value of 12
            // gives 0.5, so the dial gets 30 and a ring would get 50.
            int progress = (int) (getProgress(Double.parseDouble(info.getControllerSetBackwaterTemp())) * 60);
            dvProgress.setProgress(progress);

            progress = (int) (getProgress(Double.parseDouble(info.getBackwaterTempAir())) * 100);
            cpvIn.setCurrent(progress);

            progress = (int) (getProgress(Double.parseDouble(info.getEffluentTempAir())) * 100);
            cpvOut.setCurrent(progress);

            // Switch OFF overrides the dial to 0 and the text to "- -"; the header is recolored
            // only when scrolled under 220dp, since further down the scroll listener keeps it
            // blue.
            if (ModeUtils.STATUS.OFF.name().equals(info.getControllerSwitch())) {
                mStatus = NUM_OFF;
                ivMode.setImageResource(R.drawable.pump_detail_off);
                tvTempUnit.setVisibility(View.GONE);
                dvProgress.setProgress(0);
                tvTemp.setText("- -");
                tvTemp.setTextColor(ContextCompat.getColor(this, R.color.text_gray_9));
                rlBg.setBackgroundResource(R.color.text_gray_c);
                srlContent.setBackgroundResource(R.color.text_gray_c);
                if (tsvScroll.getScrollY() < ConvertUtils.dp2px(220)) {
                    layoutHeader.setBackgroundResource(R.color.text_gray_c);
                }
            } else {
                mStatus = NUM_ON;
                rlBg.setBackgroundResource(R.drawable.shape_title_blue);
                srlContent.setBackgroundResource(R.drawable.shape_title_blue);
                layoutHeader.setBackgroundResource(R.drawable.shape_title_blue);
            }
        }
    }

    private void setOfflineDefault() {
        // Offline status makes setPopStatus refuse the sheet and the scroll listener use the gray
        // header; the control and real-time buttons are hidden too.
        mStatus = NUM_OFFLINE;
        ivMode.setVisibility(View.GONE);
        tvTempUnit.setVisibility(View.GONE);
        tvAround.setVisibility(View.GONE);
        ivEmpty.setImageResource(R.drawable.pump_null_error_light);
        tvAroundHint.setVisibility(View.GONE);

        rlBg.setBackgroundResource(R.drawable.shape_pump_gray_bg);
        srlContent.setBackgroundResource(R.drawable.shape_pump_gray_bg);
        if (tsvScroll.getScrollY() < ConvertUtils.dp2px(220)) {
            layoutHeader.setBackgroundResource(R.drawable.shape_pump_gray_bg);
        }
        rlIn.setBackgroundResource(R.drawable.pump_real_data_offline);
        rlOut.setBackgroundResource(R.drawable.pump_real_data_offline);
        btnControl.setVisibility(View.GONE);
        dvProgress.setProgress(0);
        ivRealTime.setVisibility(View.GONE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) dvProgress.getLayoutParams();
        params.topMargin = ConvertUtils.dp2px(26);
        dvProgress.setLayoutParams(params);
        params = (RelativeLayout.LayoutParams) rlContainer.getLayoutParams();
        params.topMargin = ConvertUtils.dp2px(54);
        rlContainer.setLayoutParams(params);
        cpvIn.setCurrent(0);
        cpvOut.setCurrent(0);
        tvEmpty.setText(R.string.empty_data);
        tvInTemp.setText("- -");
        tvOutTemp.setText("- -");
        tvOffLine.setText(R.string.setting_offline);
        tvOffLine.setVisibility(View.VISIBLE);
        tvUnit1.setVisibility(View.GONE);
        tvUnit2.setVisibility(View.GONE);
        tvTemp.setVisibility(View.GONE);
        tvTemp.setTextColor(ContextCompat.getColor(this, R.color.text_gray_9));
    }


    @Override
    public void getInfoFail(String code, String errMsg) {
        // Ends any refresh and shows the message; the previous data and layout stay as they were.
        if (srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        ToastUtils.showShort(errMsg);
    }


    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public void getErrorListSuccess(PumpErrorListBean bean) {
        // Ends both the pull-to-refresh and the adapter's load-more state before handling the
        // page.
        if (srlContent.isRefreshing()) srlContent.refreshComplete();
        mAdapter.loadMoreComplete();
        if (bean.getData() != null) {
            List<PumpErrorInfo> list = bean.getData().getPageData();
            // The list height is set explicitly at 97dp per row: page 1 starts from zero and later
            // pages add to the current height, e.g. 20 then 5 rows give 25 * 97 = 2425dp.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rvError.getLayoutParams();
            int height = pageNum == 1 ? 0 : params.height;
            height += list.size() * ConvertUtils.dp2px(97);
            params.height = height;
            rvError.setLayoutParams(params);
            // Page 1 replaces the adapter data; later pages append.
            if (pageNum == 1) {
                mAdapter.setNewData(list);
            } else {
                mAdapter.addData(list);
            }
            // Integer division. With 45 faults, (45 + 19) / 20 = 3, so loading ends after page 3.
            // With 40 faults it ends after page 2.
            if ((bean.getData().getTotal() + getPageCount() - 1) / getPageCount() <= pageNum) {
                mAdapter.loadMoreEnd(true);
            }
            isShwoEmpty();
            // Advances only after a page arrived with data, so a failed page is asked for again on
            // the next load-more.
            pageNum++;
        }
    }

    /**
     * 判断是否需要显示空布局
     */
    private void isShwoEmpty() {
        // Shows the empty layout instead of the list when the adapter holds no faults, after
        // success or failure.
        List<PumpErrorInfo> data = mAdapter.getData();
        if (data.size() <= 0) {
            rvError.setVisibility(View.GONE);
            llyEmpty.setVisibility(View.VISIBLE);
        } else {
            rvError.setVisibility(View.VISIBLE);
            llyEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void getErrorFail(String code, String errMsg) {
        if (srlContent.isRefreshing()) srlContent.refreshComplete();
        // Marks the load as failed and re-checks the empty layout against the faults already
        // shown.
        mAdapter.loadMoreFail();
        isShwoEmpty();
        ToastUtils.showShort(errMsg);
    }

    @Override
    public int getPageCount() {
        return Contants.NUM_PAGE_COUNT;
    }

    @Override
    public void addHistorySuccess(BaseResultBean bean) {
        LogHelper.i(bean.retInfo);
    }

    @Override
    public void addHistoryFail(String code, String errMsg) {
        ToastUtils.showShort(errMsg);
    }


    @Override
    public void setOtherListener() {
        super.setOtherListener();
        // Tab taps scroll to 233dp and 413dp, 18dp past the thresholds in initScrollView, and
        // select the tab directly without waiting for the scroll callback.
        tvTitleTime.setOnClickListener(view -> {
            //温度
            tsvScroll.scrollTo(0, ConvertUtils.dp2px(233));
            llyTitleBar.setVisibility(View.VISIBLE);
            tvTitleError.setSelected(false);
            tvTitleTime.setSelected(true);
            viewTitleError.setVisibility(View.GONE);
            viewTitleTime.setVisibility(View.VISIBLE);
        });
        tvTitleError.setOnClickListener(view -> {
            //故障
            tsvScroll.scrollTo(0, ConvertUtils.dp2px(413));
            llyTitleBar.setVisibility(View.VISIBLE);
            tvTitleError.setSelected(true);
            tvTitleTime.setSelected(false);
            viewTitleError.setVisibility(View.VISIBLE);
            viewTitleTime.setVisibility(View.GONE);
        });

    }

    /**
     * 计算圆环进度了条的百分比进度
     *
     * @param current 当前进度值
     * @return 百分比
     */
    public double getProgress(double current) {
        // Returns the fraction of the current mode's range above its low end: Cold uses the cold
        // range, anything else the hot range. Values at or below the low end return 0.02 instead
        // of 0, and values above the high end are capped at 1.
        double progress;
        double range;
        TempRangeInfo model = mPumpInnerInfo.getTempRangeModel();
        if (PumpControlMode.Cold.name().equals(mPumpInnerInfo.getControllerModel())) {
            progress = current - model.getColdWaterTempLow();
            range = model.getColdWaterTempHigh() - model.getColdWaterTempLow();
        } else {
            progress = current - model.getHotWaterTempLow();
            range = model.getHotWaterTempHigh() - model.getHotWaterTempLow();
        }
        if (progress <= 0) return 0.02;
        progress /= range;
        if (progress > 1) progress = 1;
        return progress;
    }

}
