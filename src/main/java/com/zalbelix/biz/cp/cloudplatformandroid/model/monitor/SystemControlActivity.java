/*
 * Shows one air-conditioning system's indoor units as a paged two-column grid and lets the user
 * switch them one by one, switch all of them, open per-unit control screens, and start or watch
 * the self-clean run. Loading starts in initUI: getPageData asks MonitorSystemPresenter for the
 * open-unit counts and for the current page of units. The presenters are built with this activity,
 * and results come back through the ControlIndexView, BatchControlView and MonitorClearView
 * callbacks it implements. pageNum, mQueryInfo and the adapter's list are the shared paging state.
 * Pull-to-refresh, load-more and those callbacks all read and move it.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.monitor;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.BatchSteUpActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.adapter.DeviceListAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.DeviceControlActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.FullHeatControlActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.NewFanControlActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.PopUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.ProgressDialog;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.SettingPop;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.WhiteHeaderView;
import com.zalbelix.biz.cp.cloudservermodel.model.ClearModel;
import com.zalbelix.biz.cp.cloudservermodel.model.MonitorSystemModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ClearSystemBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerOpenResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SmartModeNumResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ClearSystemInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryInnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.ClearPresenter;
import com.zalbelix.biz.cp.cloudservermodel.presenter.MonitorSystemPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BatchControlView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ControlIndexView;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.MonitorClearView;
import com.zalbelix.biz.cp.market_new.widget.LoadingDialog;

import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_system_control)
public class SystemControlActivity extends BaseActivity implements ControlIndexView, BatchControlView, MonitorClearView {
    /**
     * Column count of the device grid's GridLayoutManager.
     */
    public static final int NUM_LINE_NUM = 2;
    public static final int NUM_OPEN_CONTROL = 238;
    @Extra
    long projectId;
    @Extra
    long systemId;
    @Extra
    String systemName;
    @Extra
    String imuCode;
    @ViewById(R.id.srl_content)
    EasyRefreshLayout srlContent;
    @ViewById(R.id.rv_inner)
    RecyclerView rvDevice;
    private DialogUtils.AlertOneDialog mAlertDialog;


    /**
     * Page the next list request will ask for. Refresh resets it to 1, and getInnerListSuccess
     * moves it ahead only while pages remain.
     */
    private int pageNum = 1;
    /**
     * Extra grid cell with an online status of -1, so the item click listener ignores it.
     */
    private InnerInfo fillBean;
    private int mTotalNum;
    private QueryInnerInfo mQueryInfo;
    private DeviceListAdapter mAdapter;
    private View mHeader;
    private TextView tvOpenNum;
    private TextView tvMessage;
    private PopUtil mPopHelper;
    private PopupWindow mPopWindow;
    private PopupWindow mMorePop;
    private MonitorSystemPresenter mPresenter;
    private ClearPresenter mClearPresenter;
    /**
     * Direction of the pending switch-all. The header buttons set it before the count query, and
     * getOperateNumSuccess, the confirm button and batchStatusSuccess read it later.
     */
    private boolean isOpen = true;
    private PopUtil mSetPopHelper;
    private SettingPop mSettingPop;
    private SettingPop.DeviceInfo mDeviceInfo;
    private InnerInfo mCurrentDevice;
    private int mOldStatus;
    /**
     * Reused across commits of the settings pop, so each commit overwrites the fields of one
     * object before batchSetup.
     */
    private InnerInfo innerInfo;
    private DialogUtils.AlertTwoDialog mOpenClearDialog;
    private ProgressDialog mProgressDialog;

    /**
     * Besides returning the title, shows the "more" icon on the right, sets the right text, and
     * makes the header background fully transparent.
     */
    @Override
    public String title() {
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.more);
        layoutHeader.getBackground().setAlpha(0);
        tvRight.setText(R.string.control_type);
        return systemName;
    }

    /**
     * Sets the zero alpha again on every resume, not only when the title is built.
     */
    @Override
    protected void onResume() {
        super.onResume();
        layoutHeader.getBackground().setAlpha(0);

    }

    /**
     * Runs after the extras are injected, so projectId and systemId hold their passed values here.
     * A systemId of 0 or less leaves the system id unset on the query.
     */
    @AfterExtras
    void initQuery() {
        mQueryInfo = new QueryInnerInfo();
        mQueryInfo.setProjectId(projectId);
        if (systemId > 0)
            mQueryInfo.setSystemId(systemId);
        mQueryInfo.setPageNum(getPageNum());
        mQueryInfo.setPageCount(getPageCount());
    }

    /**
     * The order matters: the presenters, list, pops and dialogs must exist before getPageData
     * sends the first requests, and fillBean must exist before any list result arrives.
     */
    @Override
    public void initUI() {
        fillBean = new InnerInfo();
        fillBean.setOnLineStatus(-1);
        initPresenter();
        initRecycler();
        initPop();
        initDialog();
        initRefresh();
        getPageData();
    }

    /**
     * Each page load, including a refresh or a load-more, also asks for the open counts again. The
     * loading dialog is dismissed by whichever success or failure callback runs.
     */
    private void getPageData() {
        LoadingDialog.show(this);
        mPresenter.getInnerOpenNum(projectId,systemId);
        mPresenter.getInnerBySystem(mQueryInfo);
    }

    private void initPresenter() {
        mPresenter = new MonitorSystemPresenter(this);
        mClearPresenter=new ClearPresenter(this);
        mPresenter.setModel(MonitorSystemModel.getInstance());
        mClearPresenter.setModel(ClearModel.getInstance());
    }

    /**
     * Builds the bottom confirm pop for switch-all and the full-screen "more" menu.
     */
    private void initPop() {
        mPopHelper = new PopUtil();
        View bottomView = LayoutInflater.from(this).inflate(R.layout.pop_control_batch_alert, null);
        mPopWindow = mPopHelper.initPopupWindow(this, PopUtil.Location.BOTTOM, bottomView, 1.0);
        tvMessage = bottomView.findViewById(R.id.tv_message);
        // Sends 1 to switch on and 0 to switch off, depending on which header button set isOpen.
        bottomView.findViewById(R.id.tv_next).setOnClickListener(view ->
                mPresenter.oneTouchSwitchStatus(projectId, systemId, isOpen ? 1 : 0));
        bottomView.findViewById(R.id.tv_cancel).setOnClickListener(view -> mPopHelper.dismiss());


        View morePop = LayoutInflater.from(this).inflate(R.layout.layout_control_more_pop, null);
        // Full-screen and focusable, so taps outside its items land on lly_control_pop, and back
        // is handled by beforeBack.
        mMorePop = new PopupWindow(morePop, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        mMorePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        morePop.findViewById(R.id.tv_more_set).setOnClickListener(view -> {
            //更多设置（批量设置）
            mMorePop.dismiss();
            BatchSteUpActivity_.intent(SystemControlActivity.this).projectId(projectId).systemId(systemId).needArea(false).start();
        });
        morePop.findViewById(R.id.tv_lock).setOnClickListener(view -> {
            mMorePop.dismiss();
            SystemControlTypeActivity_.intent(SystemControlActivity.this).projectId(projectId).systemId(systemId).systemName(systemName).start();
            UMPointUtil.addPoint(this, UMPointConstant.Cloud_lock);
        });

        morePop.findViewById(R.id.lly_control_pop).setOnClickListener(view -> mMorePop.dismiss());
    }

    private void initRefresh() {
        srlContent.setRefreshHeadView(new WhiteHeaderView(this));
        srlContent.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                // A refresh always restarts at page 1, so getInnerListSuccess replaces the list
                // instead of appending.
                pageNum = 1;
                mQueryInfo.setPageNum(getPageNum());
                getPageData();
            }

            @Override
            public void onLoadMore() {
                //暂时使用上拉加载控制
            }
        });
        // The refresh layout's own load-more is turned off. Paging is driven by the adapter's
        // load-more listener in initRecycler.
        srlContent.setLoadMoreModel(LoadModel.NONE);
    }

    private void initDialog() {
        // The message set here is replaced by setTvMsg in getStatusSuccess before each show.
        mAlertDialog = new DialogUtils.Builder(this)
                .setTitle("开启失败")
                .setMessage("系统已离线，无法开启自清洁")
                .setConfirmButton("我知道了",view ->{
                }) .createDialogWithOneBtn();
        // Confirming sends systemCleaning with the system's imuCode. Cancelling only closes the
        // dialog.
        mOpenClearDialog=new DialogUtils.Builder(this)
                .setTitle(getString(R.string.clear_start))
                .setMessage("自清洁持续时间大约30分钟—70分钟\n期间不能操作所选系统的空调内机")
                .setNegativeButton(R.string.cancel,view ->{})
                .setPositiveButton(R.string.goon,view -> {
                    mClearPresenter.systemCleaning(imuCode);
                } )
                . createDialogWithTwoBtn();
        mProgressDialog=new ProgressDialog(this);

    }

    private void initRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, NUM_LINE_NUM);
        rvDevice.setLayoutManager(gridLayoutManager);
        mAdapter = new DeviceListAdapter(R.layout.item_control_device);
        // initHerder runs after the adapter is created, so its null check passes and the header is
        // added before the adapter is attached.
        mAdapter.setHeaderAndEmpty(true);
        initHerder();
        rvDevice.setAdapter(mAdapter);

        mAdapter.setOnSwitchChangeListener((position, isChecked) -> {
            InnerInfo info = mAdapter.getItem(position);
            if (info == null) return;
            // The switch is flipped in the model before the request is sent. The unit and its old
            // state are kept so changeInnerFail can restore it.
            mCurrentDevice = info;
            mOldStatus = info.getSwitchStatus();
            info.setSwitchStatus(isChecked ? 1 : 0);
            mPresenter.deviceSetup(info);
        });

        // Picks the control screen from the unit's model code: full-heat, new-fan, or the general
        // device screen. Each is started for a result with NUM_OPEN_CONTROL.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mAdapter.getItem(position) == null) return;
            // Skips cells with a negative online status, such as fillBean.
            if (mAdapter.getItem(position).getOnLineStatus() < 0) return;
            InnerInfo info = mAdapter.getData().get(position);
            if (info.getModel() == ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT.getCode())
                FullHeatControlActivity_.intent(SystemControlActivity.this).imei(info.getImei())
                        .subCode(info.getSubCode()).innerName(info.getMachineRemarks()).projectId(projectId).mDevice(info).startForResult(NUM_OPEN_CONTROL);
            else
            if (info.getModel() == ModeUtils.VRF_DEVICE_TYPE.NEW_FAN.getCode())
                NewFanControlActivity_.intent(SystemControlActivity.this).imei(info.getImei())
                        .subCode(info.getSubCode()).innerName(info.getMachineRemarks()).projectId(projectId).mDevice(info).startForResult(NUM_OPEN_CONTROL);
            else
                DeviceControlActivity_.intent(SystemControlActivity.this).imei(info.getImei())
                    .subCode(info.getSubCode()).mCurDevice(info).projectId(projectId).startForResult(NUM_OPEN_CONTROL);
        });

        mAdapter.bindToRecyclerView(rvDevice);
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(R.layout.layout_empty_page_wrap);
        mAdapter.disableLoadMoreIfNotFullPage();
        // Uses the pageNum that the previous successful load moved ahead. After a failed load it
        // stays unchanged, so the retry asks for the same page.
        mAdapter.setOnLoadMoreListener(() -> {
            mQueryInfo.setPageNum(getPageNum());
            getPageData();
        }, rvDevice);
    }

    /**
     * Builds the list header with the count text, switch-all buttons, the AI entry and the
     * self-clean entry.
     */
    private void initHerder() {
        mHeader = LayoutInflater.from(this).inflate(R.layout.header_monitor_control, null);
        tvOpenNum = mHeader.findViewById(R.id.tv_open_num);
        // The count query gets 0 when switching on and 1 when switching off. That is the reverse
        // of the 1 or 0 that the confirm button later sends.
        mHeader.findViewById(R.id.lly_open).setOnClickListener(view -> {
            isOpen = true;
            mPresenter.getOneTouchSwitchStatus(projectId, systemId, 0);
        });
        mHeader.findViewById(R.id.lly_off).setOnClickListener(view -> {
            isOpen = false;
            mPresenter.getOneTouchSwitchStatus(projectId, systemId, 1);
        });
        mHeader.findViewById(R.id.lly_ai).setOnClickListener(view -> {
            //AI管家
            SystemAIActivity_.intent(SystemControlActivity.this).projectId(projectId).
                    systemId(systemId).systemName(systemName).start();
        });
        // The reply goes to getStatusSuccess, which chooses between the alert, the confirm dialog
        // and the progress dialog.
        mHeader.findViewById(R.id.lly_clear).setOnClickListener(view -> {
            //获取自清洁状态
            mClearPresenter.getSystemCleanStatus(imuCode);
        });
        // Shows zeros until getOpenNumSuccess fills in real counts.
        setOpenText(0, 0, 0);
        if (mAdapter != null) mAdapter.addHeaderView(mHeader);
    }

    /**
     * The string resource takes the three counts as format arguments and is parsed as HTML, so it
     * can carry markup.
     */
    private void setOpenText(int total, int online, int open) {
        String openText = getString(R.string.control_on_num_hint, total, online, open);
        tvOpenNum.setText(Html.fromHtml(openText));
    }

    /**
     * Header right button opens the "more" menu over the whole window.
     */
    @Click(R.id.layout_header_right)
    void openAiControl() {
        //控制选择
        mMorePop.showAtLocation(this.getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    /**
     * If data is null, the counts text keeps its previous values.
     */
    @Override
    public void getOpenNumSuccess(InnerOpenResultBean result) {
        LoadingDialog.dismiss();
        if (result.getData() != null) {
            setOpenText(result.getData().getInnerTotalNum(), result.getData().getOnlineNum(), result.getData().getSwitchStatusON());
        }
    }

    /**
     * Builds defaults once: off, cold mode, 23 degrees. Later calls reopen the pop with the last
     * committed settings.
     */
    private void showPop() {
        if (mDeviceInfo == null) {
            mDeviceInfo = new SettingPop.DeviceInfo();
            mDeviceInfo.setSwitchStatus(ModeUtils.STATUS.OFF.getCode());
            mDeviceInfo.setRunMode(ModeUtils.WORKMODE.COLD.getCode());
            mDeviceInfo.setTempSetting(23);
        }

        if (mSetPopHelper == null) {
            mSetPopHelper = new PopUtil();
        }

        SettingPop pop = new SettingPop(this);
        // The settings pop and its listener are created only on the first call; later calls just
        // set the device and show it.
        if (mSettingPop == null) {

            mSettingPop = mSetPopHelper.initPopupWindow(this, PopUtil.Location.CENTER, pop, false);
            mSettingPop.setOnButtonClickListener(new SettingPop.OnButtonClickListener() {
                @Override
                public boolean onCommit() {
                    mDeviceInfo = mSettingPop.getDevice();

                    if (innerInfo == null) innerInfo = new InnerInfo();
                    innerInfo.setProjectId(projectId);
                    innerInfo.setSystemId(systemId);
                    innerInfo.setOnLineStatus(TextUtils.equals(mDeviceInfo.getOnLineStatus(), ModeUtils.STATUS.OFF.getCode()) ? 0 : 1);
                    innerInfo.setSwitchStatus(TextUtils.equals(mDeviceInfo.getSwitchStatus(), ModeUtils.STATUS.OFF.getCode()) ? 0 : 1);
                    // Enum position plus one gives the code sent. The first WORKMODE constant
                    // becomes 1, the second 2. The same rule applies to WINDLEVEL.
                    innerInfo.setRunMode(ModeUtils.WORKMODE.fromTypeName(mDeviceInfo.getRunMode()).ordinal() + 1);
                    innerInfo.setWindSpeed(ModeUtils.WINDLEVEL.fromTypeName(mDeviceInfo.getWindSpeed()).ordinal() + 1);
                    innerInfo.setHealthyFlag(mDeviceInfo.getHealthyFlag());
                    innerInfo.setTempSetting(mDeviceInfo.getTempSetting());
                    innerInfo.setElectricAuxiliaryHeatSwitch(mDeviceInfo.getElectricAuxiliaryHeatSwitch());
                    mPresenter.batchSetup(innerInfo);
                    return true;
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Loads the current settings into the pop each time it opens.
        mSettingPop.setDevice(mDeviceInfo);
        mSetPopHelper.showPop();
    }

    @Override
    public void getOpenFail(String code, String errorMsg) {
        LoadingDialog.dismiss();
        ToastUtils.showShort(errorMsg);
    }

    /**
     * When units still need switching, shows the confirm pop with the system name and how many
     * units are in the list. Otherwise it only shows a toast saying all are already on or off. A
     * null data leaves both unshown.
     */
    @Override
    public void getOperateNumSuccess(SmartModeNumResultBean result) {
        if (result.getData() != null) {
            if (result.getData().isExistInner()) {
                List<InnerInfo> list = result.getData().getInnerList();
                tvMessage.setText(getString(isOpen ? R.string.control_open_hint : R.string.control_off_hint
                        , TextUtils.isEmpty(systemName) ? "" : systemName, list.size()));
                mPopHelper.showPop();
            } else {
                ToastUtils.showShort(getString(isOpen ? R.string.control_all_open_hint : R.string.control_all_off_hint));

            }
        }
    }

    @Override
    public void getOperateFail(String code, String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    /**
     * Marks every loaded item with the new switch state without reloading. That includes fillBean
     * when present, and pages not yet loaded are not touched.
     */
    @Override
    public void batchStatusSuccess(ResultStringBean result) {
        mPopHelper.dismiss();
        ToastUtils.showShort(result.getRetInfo());
        List<InnerInfo> list = mAdapter.getData();
        for (InnerInfo info : list) {
            info.setSwitchStatus(isOpen ? 1 : 0);
        }
        mAdapter.replaceData(list);
    }

    @Override
    public void batchFail(String code, String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    /**
     * Both the load-more spinner and the pull-to-refresh header are stopped before the data is
     * checked, so a null data still ends both.
     */
    @Override
    public void getInnerListSuccess(InnerListResultBean result) {
        LoadingDialog.dismiss();
        mAdapter.loadMoreComplete();
        if (srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        if (result.getData() != null) {
            List<InnerInfo> changeList = result.getData().getPageData();
            mTotalNum = result.getData().getTotal();
            // Pages after the first are appended; page 1 replaces the list, as after a refresh.
            if (pageNum > 1) {
                mAdapter.addData(changeList);
            } else {
                // A single unit gets fillBean as a second cell, so the one grid row holds two
                // items.
                if (changeList.size() == 1) changeList.add(fillBean);
                mAdapter.setNewData(changeList);
            }
            // This is the last-page test, with a page size of 20. For 45 devices, (45 + 19) / 20 = 3,
            // so page 3 ends loading. Otherwise pageNum moves ahead to the page the next load-more
            // will request.
            if (pageNum >= (mTotalNum + getPageCount() - 1) / getPageCount()) {
                mAdapter.loadMoreEnd(true);
            } else {
                pageNum++;
            }
        }
    }

    /**
     * Back first closes the "more" menu and stays on the screen. Otherwise it sets RESULT_OK for
     * the caller before leaving.
     */
    @Override
    public boolean beforeBack(View view) {
        if (mMorePop.isShowing()) {
            mMorePop.dismiss();
            return false;
        }
        setResult(RESULT_OK);
        return super.beforeBack(view);
    }

    /**
     * Marks load-more as failed so the adapter can offer a retry, and stops a running refresh.
     */
    @Override
    public void getInnerListFail(String code, String errorMsg) {
        LoadingDialog.dismiss();
        mAdapter.loadMoreFail();
        if (srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        ToastUtils.showShort(errorMsg);
    }

    /**
     * Only redraws; the switch state was already changed in the model by the switch listener.
     */
    @Override
    public void changeInnerSuccess(ResultStringBean result) {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeInnerFail(String code, String errorMsg) {
        if (mCurrentDevice != null && mCurrentDevice.getSwitchStatus() != mOldStatus) {
            // This undoes the optimistic flip made by the switch listener. Only the most recent
            // toggled unit is tracked.
            mCurrentDevice.setSwitchStatus(mOldStatus);
            mAdapter.notifyDataSetChanged();
        }
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    /**
     * Only acts when the control screen returned RESULT_OK and set "not_null" to true. The
     * returned unit is then merged into the loaded list through
     * CloudServerHelper.updateInnerState.
     */
    @OnActivityResult(NUM_OPEN_CONTROL)
    void refreshInnerInfo(int result, Intent data) {
        if (result == RESULT_OK) {
            if (data.getBooleanExtra("not_null", false)) {
                InnerInfo info = (InnerInfo) data.getSerializableExtra("inner");
                CloudServerHelper.updateInnerState(mAdapter.getData(), info);
                LogUtils.i("refreshInnerInfo==>控制页返回刷新");
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Merges pushed state updates into the loaded units and redraws, so switches change without a
     * reload.
     */
    @Override
    public void onMessageIn(EsdkUpdateInfo updateInfo) {
        super.onMessageIn(updateInfo);
        CloudServerHelper.updateInnerList(mAdapter.getData(), updateInfo);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Success of batchSetup from the settings pop; it closes that pop.
     */
    @Override
    public void onSuccess(ResultStringBean bean) {
        ToastUtils.showShort(bean.getRetInfo());
        mSetPopHelper.dismiss();
    }

    @Override
    public void onFail(String code, String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void getFail(String code, String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    /**
     * The checks run in order. Null data or a system status of 0 gives the offline alert. An
     * ifCleanStatus of 0 gives the not-supported alert. Only after both pass does cleanStatus
     * choose the dialog.
     */
    @Override
    public void getStatusSuccess(ClearSystemBean bean) {
        if(bean.getData()==null){
            mAlertDialog.setTvMsg("系统已离线，无法开启自清洁");
            mAlertDialog.show();
            return;
        }
        ClearSystemInfo info=bean.getData();
        if(info.getSystemStatus()==0){
            mAlertDialog.setTvMsg("系统已离线，无法开启自清洁");
            mAlertDialog.show();
            return;
        }
        if(info.getIfCleanStatus()==0){
            mAlertDialog.setTvMsg("系统不支持");
            mAlertDialog.show();
            return;
        }
        // Values outside -1 to 3 fall through with no dialog.
        switch (info.getCleanStatus()){
            case -1://弹进度条
                mProgressDialog.setNum(0);
                mProgressDialog.show();
                break;
            case 0:
            case 2:
            case 3:
                //弹出开启自清洁确认框
                mOpenClearDialog.show();
                break;
            // statusInfo is parsed as the progress number. "42.5" shows 42.5, while a null or
            // non-numeric value throws inside the try and leaves 0.
            case 1://根据statusInfo弹进度条
                String status=info.getStatusInfo();
                double s=0;
                try{
                s=Double.parseDouble(status);
                }catch (Exception e){}
                mProgressDialog.setNum(s);
                mProgressDialog.show();
                break;
        }
    }

    /**
     * Only shows a toast. The progress dialog appears on a later status query that returns
     * cleanStatus -1 or 1.
     */
    @Override
    public void setUpSuccess(ClearSystemBean bean) {
        ToastUtils.showShort("自清洁开启成功！");
    }

    /**
     * Page size used for the query in initQuery and for the last-page test in getInnerListSuccess.
     */
    @Override
    public int getPageCount() {
        return Contants.NUM_PAGE_COUNT;
    }

    @Override
    public boolean needReportState() {
        return true;
    }
}
