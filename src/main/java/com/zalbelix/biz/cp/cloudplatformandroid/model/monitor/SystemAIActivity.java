/*
 * Shows the indoor units of one system in a two-column grid and lets the user switch single units
 * on or off and turn AI energy-saving mode on or off for the whole system. Every request goes
 * through MonitorSystemPresenter, which answers through the AIControlView callbacks below.
 * mQueryInfo is the one query object reused for every list request, and pageNum holds the page the
 * next list request asks for: refresh and the only-AI filter reset it to 1, and each successful
 * page that is not the last moves it on. Batch changes take two steps: a header button sets isOpen
 * and asks how many units would change, then the popup's confirm button sends the open or close
 * request chosen by that same isOpen.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.monitor;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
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
import com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.adapter.DeviceListAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.DeviceControlActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.PopUtil;
import com.zalbelix.biz.cp.cloudservermodel.model.MonitorSystemModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SmartModeNumResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryAiInner;
import com.zalbelix.biz.cp.cloudservermodel.presenter.MonitorSystemPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.AIControlView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * class note： 系统AI节能控制
 */

@EActivity(R.layout.activity_base_refresh)
public class SystemAIActivity extends BaseActivity implements AIControlView {

    /**
     * Request code for opening the device control screen; refreshInnerInfo handles only results
     * that carry it.
     */
    public static final int NUM_OPEN_CONTROL = 238;

    /**
     * Number of grid columns in the device list.
     */
    public static final int NUM_LINE_NUM = 2;

    @ViewById(R.id.rv_list)
    RecyclerView rvDevice;

    @ViewById(R.id.srl_content)
    EasyRefreshLayout srlContent;

    /**
     * Only-AI filter checkbox in the list header; its state is copied to isOnlyAI and to the
     * query's smart-flag filter.
     */
    private CheckBox cbOnlyAI;

    /**
     * Page to request next; starts at 1 and is advanced in getInnerListSuccess only after a page
     * that is not the last.
     */
    private int pageNum = 1;

    private DeviceListAdapter mAdapter;

    private QueryAiInner mQueryInfo;

    private DialogUtils.AlertOneDialog mAlertDialog;

    private PopUtil mPopHelper;

    private PopupWindow mPopWindow;

    private TextView tvMessage;

    private MonitorSystemPresenter mPresenter;

    /**
     * Total item count from the latest list response, used to work out the number of pages.
     */
    private int mTotalNum;

    /**
     * Device whose switch was last toggled and its status before the toggle; only the most recent
     * toggle is kept, and changeInnerFail uses both to undo it.
     */
    private InnerInfo mCurrentDevice;
    private int mOldStatus;

    /**
     * Direction of the pending batch action, set by the header buttons and read both when the
     * affected-unit count arrives and when the popup is confirmed.
     */
    private boolean isOpen = true;

    /**
     * Mirrors the only-AI checkbox; getInnerListFail empties the list when it is set.
     */
    private boolean isOnlyAI = false;

    /**
     * Device type code sent with the list query and with every smart-flag request.
     */
    private int model = ModeUtils.VRF_DEVICE_TYPE.NORMAL_AC.getCode();

    @Extra
    long systemId;

    @Extra
    String systemName;

    @Extra
    long projectId;

    @Override
    public String title() {
        return systemName;
    }


    /**
     * Builds the single query object that every list request reuses. A systemId of 0 or less
     * leaves the system id unset on the query, and the page size comes from getPageCount.
     */
    @AfterExtras
    void initQuery() {
        mQueryInfo = new QueryAiInner();
        mQueryInfo.setProjectId(projectId);
        if (systemId > 0) {
            mQueryInfo.setSystemId(systemId);
        }
        mQueryInfo.setPageNum(getPageNum());
        mQueryInfo.setPageCount(getPageCount());
        mQueryInfo.setModel(model);
    }

    /**
     * Order matters: initPresenter already sends the first list request, and initRecycler builds
     * mAdapter before initHerder adds the header, which is skipped while the adapter is null.
     */
    @Override
    public void initUI() {
        initPresenter();
        initRecycler();
        initPop();
        initDialog();
        initRefresh();
    }

    private void initRefresh() {
        // Pull-up loading of the layout is off; paging runs through the adapter's load-more
        // listener instead, so onLoadMore stays empty.
        srlContent.setLoadMoreModel(LoadModel.NONE);
        srlContent.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                // Pull-to-refresh restarts at page 1, so getInnerListSuccess replaces the rows
                // instead of appending.
                pageNum = 1;
                mQueryInfo.setPageNum(getPageNum());
                mPresenter.getAIInnerBySystem(mQueryInfo);
            }
        });
    }

    private void initPresenter() {
        mPresenter = new MonitorSystemPresenter(this);
        mPresenter.setModel(MonitorSystemModel.getInstance());
        // First page request, sent with the query built in initQuery.
        mPresenter.getAIInnerBySystem(mQueryInfo);
    }

    private void initDialog() {
        mAlertDialog = new DialogUtils.Builder(this).setConfirmButton(R.string.determine, view -> {
        }).createDialogWithOneBtn();
    }

    private void initPop() {
        mPopHelper = new PopUtil();
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_control_batch_alert, null);
        mPopWindow = mPopHelper.initPopupWindow(this, PopUtil.Location.BOTTOM, popView, 1);
        tvMessage = popView.findViewById(R.id.tv_message);
        // Confirm sends the batch request; isOpen still holds the direction chosen by the header
        // button that led to this popup.
        popView.findViewById(R.id.tv_next).setOnClickListener(view -> {
            if (isOpen) {
                mPresenter.openSmartFlag(projectId, systemId, prefBase.deviceUniqueId().getOr(""),
                        "YOUR_APP_ID", model);
            } else {
                mPresenter.closeSmartFlag(projectId, systemId, prefBase.deviceUniqueId().getOr(""),
                        "YOUR_APP_ID", model);
            }
        });
        // Cancel only closes the popup; no request is sent.
        popView.findViewById(R.id.tv_cancel).setOnClickListener(view -> {
            mPopHelper.dismiss();
        });
    }

    private void initRecycler() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, NUM_LINE_NUM);
        rvDevice.setLayoutManager(gridLayoutManager);
        mAdapter = new DeviceListAdapter(R.layout.item_control_device);
        initHerder();
        // A toggle is applied to the item at once and sent to the presenter; the answer arrives in
        // changeInnerSuccess or changeInnerFail.
        mAdapter.setOnSwitchChangeListener((posit, isOpen) -> {
            InnerInfo innerInfo = mAdapter.getItem(posit);
            // A position with no item is ignored and nothing is sent.
            if (innerInfo == null) {
                return;
            }
            mCurrentDevice = innerInfo;
            mOldStatus = innerInfo.getSwitchStatus();
            // The switch is updated before the request; changeInnerFail restores mOldStatus on
            // mCurrentDevice.
            innerInfo.setSwitchStatus(isOpen ? 1 : 0);
            mPresenter.deviceSetup(innerInfo);
        });
        // Opens the control screen for the tapped unit; its result comes back to refreshInnerInfo
        // under NUM_OPEN_CONTROL.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            InnerInfo innerInfo = mAdapter.getData().get(position);
            DeviceControlActivity_.intent(SystemAIActivity.this)
                    .imei(innerInfo.getImei())
                    .subCode(innerInfo.getSubCode())
                    .mCurDevice(innerInfo).projectId(projectId)
                    .startForResult(NUM_OPEN_CONTROL);
        });
        rvDevice.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(rvDevice);
        //初始化空布局
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(R.layout.layout_empty_page_wrap);

        // Load-more stays off while the loaded rows do not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        // Asks for pageNum, which getInnerListSuccess already moved to the next page after the
        // previous response.
        mAdapter.setOnLoadMoreListener(() -> {
            mQueryInfo.setPageNum(getPageNum());
            mPresenter.getAIInnerBySystem(mQueryInfo);
        }, rvDevice);
    }

    private void initHerder() {
        View view = LayoutInflater.from(this).inflate(R.layout.header_ai_monitor_control, null);
        cbOnlyAI = view.findViewById(R.id.cb_only_ai);
        // The energy-on and energy-off buttons first ask how many units the batch would change;
        // the answer goes to getOperateNumSuccess.
        view.findViewById(R.id.btn_energy_open).setOnClickListener(v -> {
            isOpen = true;
            mPresenter.getSmartFlagOpen(projectId, systemId, model);
        });
        view.findViewById(R.id.btn_energy_close).setOnClickListener(v -> {
            isOpen = false;
            mPresenter.getSmartFlagClose(projectId, systemId, model);
        });
        cbOnlyAI.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            // Only user taps count; changes made in code, where the box is not pressed, send no
            // request.
            if (!buttonView.isPressed()) {
                return;
            }
            // Changing the filter restarts at page 1 with the smart-flag filter set on the reused
            // query.
            isOnlyAI = isChecked;
            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            mQueryInfo.setIfSmartFlag(isChecked);
            mPresenter.getAIInnerBySystem(mQueryInfo);
        });
        if (mAdapter != null) {
            mAdapter.addHeaderView(view);
        }
    }

    @Override
    public void getOperateNumSuccess(SmartModeNumResultBean result) {
        // With no data nothing is shown. When some units would change, the popup shows their count
        // with the hint for the current direction; otherwise a toast says all units are already in
        // that state.
        if (result.getData() != null) {
            if (result.getData().isExistInner()) {
                List<InnerInfo> innerList = result.getData().getInnerList();
                tvMessage.setText(getString(isOpen ? R.string.control_AI_open_hint
                        : R.string.control_AI_close_hint, innerList.size()));
                mPopHelper.showPop();
            } else {
                ToastUtils.showShort(getString(isOpen ? R.string.control_AI_all_open_hint
                        : R.string.control_AI_all_close_hint));
            }
        }
    }

    @Override
    public void getOperateFail(String errorCode, String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void batchCloseSuccess(BaseResultBean result) {
        ToastUtils.showShort(R.string.control_exe_success);
        mPopHelper.dismiss();
        List<InnerInfo> data = mAdapter.getData();
        for (InnerInfo datum : data) {
            datum.setSmartFlag(ModeUtils.AI_MODE.OFF.getCode());
        }
        mAdapter.replaceData(data);
    }

    @Override
    public void batchOpenSuccess(BaseResultBean result) {
        mPopHelper.dismiss();
        List<InnerInfo> data = mAdapter.getData();
        for (InnerInfo datum : data) {
            datum.setSmartFlag(ModeUtils.AI_MODE.ENERGY.getCode());
        }
        mAdapter.replaceData(data);
        ToastUtils.showShort(R.string.control_exe_success);
    }

    @Override
    public void batchFail(String errorCode, String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void getInnerListSuccess(InnerListResultBean result) {
        //1.停止刷新
        mAdapter.loadMoreComplete();
        // Stops the pull-to-refresh spinner only when one is running, since this callback also
        // answers load-more and filter requests.
        if (srlContent != null && srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        // Without data the rows and pageNum stay as they were.
        if (result.getData() == null) {
            return;
        }
        //2.更新列表信息
        List<InnerInfo> pageData = result.getData().getPageData();
        mTotalNum = result.getData().getTotal();
        // pageNum is still the page just fetched: later pages are appended, page 1 replaces all
        // rows.
        if (pageNum > 1) {
            mAdapter.addData(pageData);
        } else {
            mAdapter.setNewData(pageData);
        }
        //3.更新分页信息
        int totalPageNum = (mTotalNum + this.getPageCount() - 1) / this.getPageCount();
        // Example: 45 items at 20 per page gives (45 + 19) / 20 = 3. Once page 3 is loaded, load-more
        // ends; otherwise pageNum moves to the next page.
        if (this.getPageNum() >= totalPageNum) {
            mAdapter.loadMoreEnd(true);
        } else {
            this.pageNum++;
        }
    }

    @Override
    public void getInnerListFail(String errorCode, String msg) {
        // Failure ends the loading states like success does but leaves pageNum unchanged, so the
        // next load-more asks for the same page again.
        mAdapter.loadMoreComplete();
        if (srlContent != null && srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        // With the only-AI filter on, a failed request empties the list so rows from the previous
        // query are not shown under the filter.
        if (isOnlyAI) {
            mAdapter.setNewData(new ArrayList<>());
        }
        ToastUtils.showShort(msg);
    }

    @Override
    public void changeInnerSuccess(ResultStringBean result) {
        // The new switch status was already set on the item before the request, so a redraw is all
        // that is needed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeInnerFail(String errorCode, String msg) {
        // Restores the pre-toggle status only if the item still differs from it, then redraws.
        if (mCurrentDevice != null && mCurrentDevice.getSwitchStatus() != mOldStatus) {
            mCurrentDevice.setSwitchStatus(mOldStatus);
            mAdapter.notifyDataSetChanged();
        }
        ToastUtils.showShort(msg);
    }

    @Override
    public int getPageNum() {
        return this.pageNum;
    }

    @Override
    public int getPageCount() {
        return Contants.NUM_PAGE_COUNT;
    }

    @OnActivityResult(NUM_OPEN_CONTROL)
    void refreshInnerInfo(int resultCode, Intent data) {
        // Only an OK result whose "not_null" extra is true is merged; the returned "inner" unit is
        // passed with the loaded rows to CloudServerHelper.updateInnerState.
        if (resultCode == RESULT_OK && data.getBooleanExtra("not_null", false)) {
            InnerInfo innerInfo = (InnerInfo) data.getSerializableExtra("inner");
            CloudServerHelper.updateInnerState(mAdapter.getData(), innerInfo);
            LogUtils.i("refreshInnerInfo==>控制页返回刷新");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean needReportState() {
        return true;
    }

    @Override
    public void onMessageIn(EsdkUpdateInfo updateInfo) {
        // Live device updates are merged into the loaded rows by
        // CloudServerHelper.updateInnerList, then the whole list is redrawn.
        super.onMessageIn(updateInfo);
        CloudServerHelper.updateInnerList(mAdapter.getData(), updateInfo);
        mAdapter.notifyDataSetChanged();
    }
}
