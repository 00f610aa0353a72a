/*
 * Screen that lists indoor units for one project area in a two-column grid and lets the user
 * switch peak-valley energy saving on or off for all of them at once. initQuery builds a single
 * QueryPeakInner from the extras. The first load, pull-to-refresh, load-more, the only-enabled
 * checkbox and an area change all reuse that query, setting its page number before calling
 * getPeakInnerData. ControlPresenter answers through the PvEnergyCtrlView callbacks, which fill or
 * extend the adapter and advance pageNum. The header buttons call getPeakFlagOpen or
 * getPeakFlagClose, and getOperateNumSuccess then either shows a toast or asks for confirmation
 * before calling openPvFlag or closePvFlag. A switch toggle on a single unit is written into its
 * row first and rolled back if the request fails.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.blankj.utilcode.util.LogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.adapter.DeviceListAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.DeviceControlActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.DeviceFilterActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.WhiteHeaderView;
import com.zalbelix.biz.cp.cloudservermodel.model.ControlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SmartModeNumResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryPeakInner;
import com.zalbelix.biz.cp.cloudservermodel.presenter.ControlPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.PvEnergyCtrlView;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_energy_control)
public class PeakEnergyActivity extends BaseActivity implements PvEnergyCtrlView {


    @ViewById(R.id.fl_parent)
    FrameLayout flParent;

    @ViewById(R.id.srl_content)
    EasyRefreshLayout srlContent;

    @ViewById(R.id.rv_device)
    RecyclerView rvDevice;

    /**
     * Next page to request. It starts at 1 and is reset to 1 by refresh, the filter checkbox and
     * an area change. Only getInnerListSuccess advances it, and only while more pages remain.
     */
    private int pageNum = 1;
    /**
     * Total row count from the last list response, used to work out the last page.
     */
    private int mTotalNum;
    /**
     * Row and previous switch status captured by the switch listener, so that changeInnerFail can
     * undo the status it wrote early.
     */
    private InnerInfo mCurrentDevice;
    private int mOldStatus;
    /**
     * Which bulk action the header last started. getOperateNumSuccess and the confirm dialog read
     * it to pick their messages and to choose between openPvFlag and closePvFlag.
     */
    private boolean isOpen = true;
    /**
     * Request codes passed to startForResult; onActivityResult in PeakEnergyActivity_ routes them
     * to refreshInnerInfo and changeArea.
     */
    public static final int NUM_OPEN_CONTROL = 238;
    public static final int NUM_OPEN_AREA_TREE = 255;
    /**
     * Number of grid columns.
     */
    public static final int NUM_LINE_NUM = 2;
    /**
     * Kept in a field so the batch callbacks can dismiss the dialog that started the request.
     */
    private DialogUtils.AlertTwoDialog tipsDialog;

    private DeviceListAdapter mAdapter;
    private ControlPresenter mPresenter;

    @Extra
    long projectId;

    @Extra
    String areaName;

    @Extra
    long areaId;

    private TextView tvAreaName;
    private CheckBox cbOnly;
    /**
     * Only-enabled filter state. When it is set, getInnerListFail empties the list instead of
     * keeping the old rows.
     */
    private boolean isOnlyOpen = false;
    /**
     * Shared query object. Every list request mutates and resends this one instance.
     */
    private QueryPeakInner mQueryInfo;
    /**
     * Device type code sent with every list query and every bulk open or close call.
     */
    private int model = ModeUtils.VRF_DEVICE_TYPE.NORMAL_AC.getCode();


    @Override
    public String title() {
        // The header starts fully transparent; the scroll listener in initRecycler switches it
        // between opaque and transparent.
        layoutHeader.getBackground().setAlpha(0);
        return getString(R.string.control_peak_valley_energy);
    }

    /**
     * Runs once the extras are injected, and again from setIntent, so projectId and areaId are
     * set. It reads pageNum as it stands at that moment.
     */
    @AfterExtras
    void initQuery() {
        mQueryInfo = new QueryPeakInner();
        mQueryInfo.setProjectId(projectId);
        mQueryInfo.setAreaId(areaId);
        mQueryInfo.setPageNum(getPageNum());
        mQueryInfo.setPageCount(getPageCount());
        mQueryInfo.setModel(model);
    }

    @Override
    public void initUI() {
        // The presenter is created first so the listeners set up next can use it. It immediately
        // requests a page with mQueryInfo, which initQuery must already have built.
        initPresenter();
        initRecycler();
        initRefresh();
    }

    private void initPresenter() {
        mPresenter = new ControlPresenter(this);
        mPresenter.setModel(ControlModel.getInstance());
        mPresenter.getPeakInnerData(mQueryInfo);

    }


    private void initRecycler() {
        final GridLayoutManager manager = new GridLayoutManager(this, NUM_LINE_NUM);
        rvDevice.setLayoutManager(manager);
        mAdapter = new DeviceListAdapter(R.layout.item_control_device);
        // The header is built after mAdapter exists; otherwise its null check would skip adding it
        // to the list.
        initHerder();
        //设备状态改变时点击事件
        mAdapter.setOnSwitchChangeListener((position, isChecked) -> {
            InnerInfo info = mAdapter.getItem(position);
            if (info == null) return;
            mCurrentDevice = info;
            mOldStatus = info.getSwitchStatus();
            info.setSwitchStatus(isChecked ? 1 : 0);
            mPresenter.deviceSetup(info);
        });
        // Opens the control screen with NUM_OPEN_CONTROL so that refreshInnerInfo can merge the
        // unit state it returns.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            InnerInfo info = mAdapter.getData().get(position);
            DeviceControlActivity_.intent(this)
                    .imei(info.getImei())
                    .subCode(info.getSubCode())
                    .mCurDevice(info)
                    .projectId(projectId)
                    .startForResult(NUM_OPEN_CONTROL);
        });
        rvDevice.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(rvDevice);
        mAdapter.setEnableLoadMore(true);
        // Keeps load-more from firing when the first page does not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        // Sends pageNum as already advanced by getInnerListSuccess. For example, after page 1 of a
        // total of 45, pageNum is 2, so page 2 is requested.
        mAdapter.setOnLoadMoreListener(() -> {
            mQueryInfo.setPageNum(getPageNum());
            mPresenter.getPeakInnerData(mQueryInfo);
        }, rvDevice);
        // Shows the empty view together with the header, so the header buttons stay visible when
        // no units are listed.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(R.layout.layout_empty_page_wrap);
        rvDevice.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once the list is back at the top and cannot scroll further up, the header goes
                // transparent again.
                if (!rvDevice.canScrollVertically(-1)) {
                    layoutHeader.getBackground().setAlpha(0);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any downward scroll makes the header opaque. Scrolling up does not change it
                // until the list reaches the top.
                if (dy > 0) {
                    // 向下滑动
                    layoutHeader.getBackground().setAlpha(255);
                }
            }
        });

    }

    private void initHerder() {
        View view = LayoutInflater.from(this).inflate(R.layout.header_ai_energy_control, null);
        Button btnOpen = view.findViewById(R.id.btn_energy_open);
        Button btnClose = view.findViewById(R.id.btn_energy_close);
        btnOpen.setText("开启峰谷节能");
        btnClose.setText("关闭峰谷节能");
        tvAreaName = view.findViewById(R.id.tv_area_name);
        // An empty or null area name shows the all-units label instead.
        tvAreaName.setText(TextUtils.isEmpty(areaName) ? getString(R.string.all_inner) : areaName);
        cbOnly = view.findViewById(R.id.cb_only_ai);
        cbOnly.setText(getString(R.string.control_pv_energy_open_only));
        // Opens the area picker with NUM_OPEN_AREA_TREE; its result is handled in changeArea.
        view.findViewById(R.id.lly_filter).setOnClickListener(v -> {
            DeviceFilterActivity_.intent(this)
                    .isBack(true)
                    .projectId(projectId)
                    .startForResult(NUM_OPEN_AREA_TREE);
        });
        // Records the direction before calling the presenter, so the later count and confirm
        // callbacks act on the button that was pressed.
        btnOpen.setOnClickListener(v -> {
            isOpen = true;
            mPresenter.getPeakFlagOpen(projectId, areaId, model);
        });
        btnClose.setOnClickListener(v -> {
            isOpen = false;
            mPresenter.getPeakFlagClose(projectId, areaId, model);
        });
        cbOnly.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Ignores check changes made in code. Only a user press refetches from page 1 with the
            // peak-valley filter set to the new state.
            if (!buttonView.isPressed()) return;
            isOnlyOpen = isChecked;
            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            mQueryInfo.setIfPeakValleyFlag(isChecked);
            mPresenter.getPeakInnerData(mQueryInfo);
        });
        if (mAdapter != null) {
            mAdapter.addHeaderView(view);
        }
    }

    private void initRefresh() {
        srlContent.setRefreshHeadView(new WhiteHeaderView(this));
        // Loading more through the refresh layout is turned off because paging runs through the
        // adapter's load-more, which is why onLoadMore is empty.
        srlContent.setLoadMoreModel(LoadModel.NONE);
        srlContent.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                // A refresh always restarts from page 1, so getInnerListSuccess replaces the list
                // instead of appending to it.
                pageNum = 1;
                mQueryInfo.setPageNum(getPageNum());
                mPresenter.getPeakInnerData(mQueryInfo);
            }
        });
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageCount() {
        return Contants.NUM_PAGE_COUNT;
    }


    @Override
    public boolean needReportState() {
        return true;
    }

    @Override
    public void getOperateNumSuccess(SmartModeNumResultBean bean) {
        // A response without data changes nothing. When isExistInner is true, the dialog shows the
        // number of units in innerList; otherwise a toast chosen by isOpen is shown.
        if (bean.getData() != null) {
            if (bean.getData().isExistInner()) {
                showTipsDialog(bean.getData().getInnerList().size());
            } else {
                ToastUtil.showToastCenter(PeakEnergyActivity.this, getString(isOpen ? R.string.control_pv_energy_all_open_hint : R.string.control_pv_energy_all_close_hint));
            }
        }
    }

    private void showTipsDialog(int num) {
        // Confirm calls openPvFlag or closePvFlag according to isOpen, passing the device id
        // stored in prefs; cancel only closes the dialog.
        tipsDialog = new DialogUtils.Builder(this)
                .setTitle("提示")
                .setMessage(getString(isOpen ? R.string.control_pv_energy_open_hint : R.string.control_pv_energy_close_hint, num))
                .setNegativeButton("取消", (view) -> {
                })
                .setPositiveButton("确定", (view) -> {
                    if (isOpen) {
                        mPresenter.openPvFlag(projectId, areaId, prefBase.deviceUniqueId().getOr(""), "YOUR_APP_ID", model);
                    } else {
                        mPresenter.closePvFlag(projectId, areaId, prefBase.deviceUniqueId().getOr(""), "YOUR_APP_ID", model);
                    }
                }).createDialogWithTwoBtn();
        tipsDialog.show();
    }

    /**
     * Sets the flag (1 after opening, 0 after closing) on every loaded row, not only on the units
     * the server changed, then redraws the list and dismisses the confirm dialog.
     */
    private void updatePvFlag(int peakValleyFlag) {
        ToastUtil.showToastCenter(PeakEnergyActivity.this, getString(R.string.control_exe_success));
        tipsDialog.dismiss();
        List<InnerInfo> list = mAdapter.getData();
        for (InnerInfo item : list) {
            item.setPeakValleyFlag(peakValleyFlag);
        }
        mAdapter.replaceData(list);
    }

    @Override
    public void getOperateFail(String code, String msg) {
        ToastUtil.showToastCenter(this, msg);
    }

    @Override
    public void batchCloseSuccess(BaseResultBean bean) {
        updatePvFlag(0);
    }

    @Override
    public void batchOpenSuccess(BaseResultBean bean) {
        updatePvFlag(1);
    }

    @Override
    public void batchFail(String code, String msg) {
        tipsDialog.dismiss();
        ToastUtil.showToastCenter(this, msg);
    }

    @Override
    public void getInnerListSuccess(InnerListResultBean bean) {
        // Both spinners are stopped before the null check, so they end even when the response
        // carries no data.
        mAdapter.loadMoreComplete();
        if (srlContent != null && srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        if (bean.getData() == null) return;
        List<InnerInfo> innerInfoList = bean.getData().getPageData();
        mTotalNum = bean.getData().getTotal();
        // Page 1 replaces the list; any later page is appended to it.
        if (pageNum > 1) {
            mAdapter.addData(innerInfoList);
        } else {
            mAdapter.setNewData(innerInfoList);
        }
        // Page size 20 must match getPageCount. Example: total 45 gives (45 + 19) / 20 = 3, so pages
        // 1 and 2 advance pageNum and page 3 ends loading.
        if (pageNum >= (mTotalNum + 19) / 20) {
            mAdapter.loadMoreEnd(true);
        } else {
            pageNum = pageNum + 1;
        }
    }

    @Override
    public void getInnerListFail(String code, String msg) {
        // Stops both spinners as on success. The list is cleared only while the filter is active,
        // so an unfiltered list keeps its rows when a request fails.
        mAdapter.loadMoreComplete();
        if (srlContent != null && srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        if (isOnlyOpen) {
            mAdapter.setNewData(new ArrayList<>());
        }
        ToastUtil.showToastCenter(this, msg);
    }


    @Override
    public void changeInnerSuccess(ResultStringBean bean) {
        // The row already holds its new status from the switch listener, so success only needs a
        // redraw.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeInnerFail(String code, String msg) {
        // Stays null until a switch has been toggled, so nothing is reverted before that.
        if (mCurrentDevice != null && mCurrentDevice.getSwitchStatus() != mOldStatus) {
            // The switch listener already wrote the new status before the request, so a failure
            // restores the old one to undo the optimistic change.
            mCurrentDevice.setSwitchStatus(mOldStatus);
            mAdapter.notifyDataSetChanged();
        }
        ToastUtil.showToastCenter(this, msg);
    }

    @OnActivityResult(NUM_OPEN_AREA_TREE)
    void changeArea(int resultCode, Intent data) {
        // A result other than RESULT_OK leaves the area and the list unchanged.
        if (resultCode == RESULT_OK) {
            tvRight.setEnabled(true);
            String id = data.getStringExtra("ID");
            String name = data.getStringExtra("NAME");
            // A comma-separated id list such as "3,7" collapses to -1 with the all-units label; a
            // single id such as "12" is used as it is.
            if (id.contains(",")) {
                id = "-1";
                name = getString(R.string.all_inner);
            }
            this.areaId = Long.parseLong(id);
            this.areaName = name;
            tvAreaName.setText(name);
            // After an area change the list refetches from page 1 using the new areaId.
            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            mQueryInfo.setAreaId(Long.parseLong(id));
            mPresenter.getPeakInnerData(mQueryInfo);
        }
    }

    @OnActivityResult(NUM_OPEN_CONTROL)
    void refreshInnerInfo(int resultCode, Intent data) {
        // State is merged only when the control screen sets not_null. The returned InnerInfo is
        // matched into the loaded rows by CloudServerHelper.
        if (resultCode == RESULT_OK && data.getBooleanExtra("not_null", false)) {
            InnerInfo newInner = (InnerInfo) data.getSerializableExtra("inner");
            CloudServerHelper.updateInnerState(mAdapter.getData(), newInner);
            LogUtils.i("refreshInnerInfo==>控制页返回刷新");
            mAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onMessageIn(EsdkUpdateInfo mUpdateData) {
        super.onMessageIn(mUpdateData);
        CloudServerHelper.updateInnerList(mAdapter.getData(), mUpdateData);
        mAdapter.notifyDataSetChanged();
    }
}
