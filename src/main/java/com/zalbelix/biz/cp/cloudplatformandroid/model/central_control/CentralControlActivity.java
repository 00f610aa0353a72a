/*
 * Shows a project's indoor units as a paged two-column grid under a header of counts and bulk
 * actions, and passes each user action to a ControlPresenter whose replies come back through the
 * ControlIndexView callbacks. Every load runs in two steps: getInnerOpenNum fills the header
 * counts, and its success callback then requests the page that mQueryInfo describes. The first
 * load, pull-to-refresh, load-more and an area change all go through that chain. pageNum, areaId
 * and areaName are shared by these paths and copied into mQueryInfo before each request. A single
 * toggle changes the item before the server answers, while bulk switching first asks how many
 * units would change and then shows a confirmation popup.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control;

import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.adapter.DeviceListAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.clear.ControlClearActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.DeviceControlActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.FullHeatControlActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.NewFanControlActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.DeviceFilterActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.PopUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.WhiteHeaderView;
import com.zalbelix.biz.cp.cloudservermodel.model.ControlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerOpenResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SmartModeNumResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryInnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.ControlPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ControlIndexView;
import com.zalbelix.biz.cp.market_new.widget.LoadingDialog;

import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_central_control)
public class CentralControlActivity extends BaseActivity implements ControlIndexView {
    /**
     * Name of the selected area, shown in the header and passed to the control-type, AI and clear
     * screens. initUI sets it to the all-units string, and changeArea sets it again whenever the
     * picker returns several IDs.
     */
    private String areaName;

    public static final int NUM_OPEN_AREA_TREE = 255;
    public static final int NUM_OPEN_SETTING = 221;
    public static final int NUM_OPEN_CONTROL = 238;
    /**
     * Next page to request, starting at 1. getInnerListSuccess advances it, and refresh or an area
     * change resets it to 1.
     */
    private int pageNum = 1;
    /**
     * -1 goes together with the all-units name, both at start and in changeArea when several areas
     * come back.
     */
    private long areaId = -1;
    /**
     * Column count of the device grid.
     */
    public static final int NUM_LINE_NUM = 2;
    /**
     * Request object for getInnerData. It is built once in initQuery and then changed in place, so
     * every path must set the page and area on it before the list request goes out.
     */
    private QueryInnerInfo mQueryInfo;
    private DeviceListAdapter mAdapter;
    /**
     * Last toggled item and its status before the toggle, kept so changeInnerFail can undo it. A
     * second toggle before the first reply overwrites both.
     */
    private InnerInfo mCurrentDevice;
    private int mOldStatus;
    @Extra long projectId;
    @ViewById(R.id.rv_device) RecyclerView rvDevice;
    @ViewById(R.id.fl_parent) FrameLayout flParent;
    @ViewById(R.id.srl_content) EasyRefreshLayout srlContent;
    private TextView tvOpenNum;
    private TextView tvAreaName;
    private PopupWindow mPopWindow;
    private ControlPresenter mPresenter;
    /**
     * Direction of the current bulk action. The header's open and off buttons set it, and the
     * confirmation text, the confirm button and batchStatusSuccess read it later.
     */
    private boolean isOpen = true;
    private TextView tvMessage;
    private PopUtil mPopHelper;
    private PopupWindow mMorePop;
    private DialogUtils.AlertOneDialog mAlertDialog;
    public static final int SCROLL_HEIGHT = ConvertUtils.dp2px(29);
    /**
     * Total unit count from the last list reply, used for the last-page check.
     */
    private int mTotalNum;

    @AfterExtras
    void initQuery() {
        mQueryInfo = new QueryInnerInfo();
        mQueryInfo.setProjectId(projectId);
        mQueryInfo.setAreaId(areaId);
        mQueryInfo.setPageNum(getPageNum());
        mQueryInfo.setPageCount(getPageCount());
    }

    @Override
    public String title() {
        // Shows the right-hand "more" icon and starts the header fully transparent; the scroll
        // listener changes its alpha later.
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.more);
        tvRight.setText(R.string.control_type);
        layoutHeader.getBackground().setAlpha(0);
        return getString(R.string.control_central);
    }

    @Override public void initUI() {
        // initPresenter starts the first count request with the loading dialog shown. The list
        // callbacks that follow need mAdapter and the header views, which initRecycler creates.
        areaName = getString(R.string.all_inner);
        initPresenter();
        initRecycler();
        initPop();
        initDialog();
        initRefresh();
    }

    /* 初始化刷新控件 */
    private void initRefresh() {
        srlContent.setRefreshHeadView(new WhiteHeaderView(this));
        srlContent.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override public void onLoadMore() {
            }

            // Refresh goes back to page 1, so getInnerListSuccess replaces the list instead of
            // appending to it.
            @Override public void onRefreshing() {
                pageNum = 1;
                mQueryInfo.setPageNum(getPageNum());
                mPresenter.getInnerOpenNum(projectId, areaId);
            }
        });
        // The adapter's own load-more handles paging, so the refresh layout's load-more is
        // switched off.
        srlContent.setLoadMoreModel(LoadModel.NONE);
    }

    private void initDialog() {
        mAlertDialog = new DialogUtils.Builder(this).setConfirmButton(R.string.determine, view -> {
        }).createDialogWithOneBtn();
    }

    private void initPresenter() {
        mPresenter = new ControlPresenter(this);
        mPresenter.setModel(ControlModel.getInstance());
        // The dialog is closed in getInnerListSuccess, getInnerListFail or getOpenFail, depending
        // on where the chain stops.
        LoadingDialog.show(this);
        mPresenter.getInnerOpenNum(projectId, areaId);
    }

    private void initPop() {
        mPopHelper = new PopUtil();
        View view = LayoutInflater.from(this).inflate(R.layout.pop_control_batch_alert, null);
        // Bottom popup that confirms a bulk switch. Its message is filled in by
        // getOperateNumSuccess.
        mPopWindow = mPopHelper.initPopupWindow(this, PopUtil.Location.BOTTOM, view, 1.0);
        tvMessage = view.findViewById(R.id.tv_message);
        // Confirm sends 1 for open and 0 for off, based on the isOpen value set when the bulk
        // action began. batchStatusSuccess closes the popup; batchFail only shows a toast.
        view.findViewById(R.id.tv_next).setOnClickListener(
                v -> mPresenter.oneTouchSwitchStatus(projectId, areaId, isOpen ? 1 : 0));
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> mPopHelper.dismiss());
        View morePopView = LayoutInflater.from(this).inflate(R.layout.layout_control_more_pop, null);
        // Full-screen focusable popup. Tapping its background container closes it, and beforeBack
        // also closes it on back.
        mMorePop = new PopupWindow(morePopView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        mMorePop.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        morePopView.findViewById(R.id.tv_more_set).setOnClickListener(v -> {
            mMorePop.dismiss();
            // The batch setup screen returns to closeRefresh1, which ignores the result.
            BatchSteUpActivity_.intent(CentralControlActivity.this).projectId(projectId).startForResult(NUM_OPEN_SETTING);
            UMPointUtil.addPoint(this, UMPointConstant.control_Batch_setup);
        });
        morePopView.findViewById(R.id.tv_lock).setOnClickListener(v -> {
            mMorePop.dismiss();
            // Passes the current area and its name, so the lock screen works on the same selection
            // as this list.
            ControlTypeActivity_.intent(CentralControlActivity.this)
                    .areaId(areaId).areaName(areaName).projectId(projectId).start();
            UMPointUtil.addPoint(this, UMPointConstant.Cloud_lock);
        });
        morePopView.findViewById(R.id.lly_control_pop).setOnClickListener(v -> mMorePop.dismiss());
    }

    private void initRecycler() {
        final GridLayoutManager gridLayoutManager =
                new GridLayoutManager(CentralControlActivity.this, NUM_LINE_NUM);
        rvDevice.setLayoutManager(gridLayoutManager);
        mAdapter = new DeviceListAdapter(R.layout.item_control_device);
        // Must run after the adapter is created, because initHerder only adds the header when
        // mAdapter is non-null.
        initHerder();
        rvDevice.setAdapter(mAdapter);
        mAdapter.setOnSwitchChangeListener((position, isChecked) -> {
            InnerInfo curData = mAdapter.getItem(position);
            // A null item is ignored, so nothing is sent and nothing needs reverting.
            if (curData == null) {
                return;
            }
            mCurrentDevice = curData;
            mOldStatus = curData.getSwitchStatus();
            // The new status is written into the item before the server answers. changeInnerFail
            // restores it and changeInnerSuccess only redraws.
            curData.setSwitchStatus(isChecked ? 1 : 0);
            mPresenter.deviceSetup(curData);
        });
        /*机器点击事件*/
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            UMPointUtil.addPoint(this, UMPointConstant.control_to_device_detail);
            // Picks the screen by the unit's model code. Full-heat and new-fan units open their
            // own screens, which also receive the unit's remarks as its name; every other model
            // opens the generic control screen. All three return through refreshInnerInfo.
            InnerInfo innerInfo = mAdapter.getData().get(position);
            if (innerInfo.getModel() == ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT.getCode()) {
                FullHeatControlActivity_.intent(CentralControlActivity.this)
                        .imei(innerInfo.getImei())
                        .subCode(innerInfo.getSubCode())
                        .innerName(innerInfo.getMachineRemarks())
                        .projectId(projectId)
                        .mDevice(innerInfo)
                        .startForResult(NUM_OPEN_CONTROL);
            } else if (innerInfo.getModel()== ModeUtils.VRF_DEVICE_TYPE.NEW_FAN.getCode()){
                NewFanControlActivity_.intent(CentralControlActivity.this)
                        .imei(innerInfo.getImei())
                        .subCode(innerInfo.getSubCode())
                        .innerName(innerInfo.getMachineRemarks())
                        .projectId(projectId)
                        .mDevice(innerInfo)
                        .startForResult(NUM_OPEN_CONTROL);
            } else {
                DeviceControlActivity_.intent(CentralControlActivity.this)
                        .imei(innerInfo.getImei())
                        .subCode(innerInfo.getSubCode())
                        .mCurDevice(innerInfo)
                        .projectId(projectId)
                        .startForResult(NUM_OPEN_CONTROL);
            }
        });
        mAdapter.bindToRecyclerView(rvDevice);
        mAdapter.setEnableLoadMore(true);
        mAdapter.disableLoadMoreIfNotFullPage();
        // Load-more sets the next page and reruns the count-then-list chain, so the header counts
        // are refreshed with every page.
        mAdapter.setOnLoadMoreListener(() -> {
            mQueryInfo.setPageNum(getPageNum());
            mPresenter.getInnerOpenNum(projectId, areaId);
        }, rvDevice);
        // Keeps the header visible beside the empty view when the area has no units.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(R.layout.layout_empty_page_wrap);
        rvDevice.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops at the very top, the header turns transparent again. Any
                // downward scroll makes it opaque, and an upward scroll that stops short of the
                // top leaves it opaque.
                if (!rvDevice.canScrollVertically(-1)) {
                    layoutHeader.getBackground().setAlpha(0);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    layoutHeader.getBackground().setAlpha(255);
                }

            }
        });
    }

    private void initHerder() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_central_control, null);
        // These header views are written later by setOpenText and changeArea, so the header has to
        // be inflated before any reply arrives.
        tvOpenNum = headerView.findViewById(R.id.tv_open_num);
        tvAreaName = headerView.findViewById(R.id.tv_area_name);
        // Opens the area picker; its result arrives in changeArea.
        headerView.findViewById(R.id.lly_area_select).setOnClickListener(view -> DeviceFilterActivity_
                .intent(CentralControlActivity.this)
                .isBack(true)
                .projectId(projectId)
                .startForResult(NUM_OPEN_AREA_TREE));
        // Open first asks how many units would be affected, passing 0 here and 1 for off.
        // getOperateNumSuccess then shows either the confirmation popup or a toast.
        headerView.findViewById(R.id.lly_open).setOnClickListener(view -> {
            isOpen = true;
            mPresenter.getOneTouchSwitchStatus(projectId, areaId, 0);
            UMPointUtil.addPoint(CentralControlActivity.this,
                    UMPointConstant.control_One_key_switch_on);
        });
        headerView.findViewById(R.id.lly_off).setOnClickListener(view -> {
            isOpen = false;
            mPresenter.getOneTouchSwitchStatus(projectId, areaId, 1);
            UMPointUtil.addPoint(CentralControlActivity.this,
                    UMPointConstant.control_SimJet_Soft);
        });
        // The AI and clear screens get the current area and its name, so they act on the same
        // selection.
        headerView.findViewById(R.id.lly_ai)
                .setOnClickListener(
                        view -> EnergyAIControlActivity_.intent(CentralControlActivity.this)
                                .areaId(areaId)
                                .projectId(projectId)
                                .areaName(areaName)
                                .start());
        headerView.findViewById(R.id.lly_clear).setOnClickListener(
                view -> ControlClearActivity_.intent(CentralControlActivity.this)
                        .areaId(areaId).areaName(areaName).projectId(projectId).start());
        if (mAdapter != null) {
            mAdapter.addHeaderView(headerView);
        }
    }

    /* 设置开启数量 */
    private void setOpenText(int totalNum, int onLine, int open) {
        // The string takes the total, online and open counts in that order. It is passed through
        // Html.fromHtml so any markup in the formatted text is applied.
        String format = getString(R.string.control_on_num_hint, totalNum, onLine, open);
        tvOpenNum.setText(Html.fromHtml(format));
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageCount() {
        return Contants.NUM_PAGE_COUNT;
    }

    @Override public boolean beforeBack(View v) {
        // Back first closes the "more" popup and returns false without leaving the screen.
        // Otherwise RESULT_OK is set before the base class handles back.
        if (mMorePop.isShowing()) {
            mMorePop.dismiss();
            return false;
        }
        setResult(RESULT_OK);
        return super.beforeBack(v);
    }

    @Click(R.id.iv_right) void openAiControl() {
        mMorePop.showAtLocation(getWindow().getDecorView(), Gravity.TOP, 0, 0);
    }

    @Override public void getOpenNumSuccess(InnerOpenResultBean msg) {
        // Null data leaves the previous counts in place. The list request goes out either way, and
        // its reply is what closes the loading dialog and ends refresh or load-more.
        if (msg.getData() != null) {
            setOpenText(msg.getData().getInnerTotalNum(), msg.getData().getOnlineNum(),
                    msg.getData().getSwitchStatusON());
        }
        mPresenter.getInnerData(mQueryInfo);
    }

    @Override public void getOpenFail(String status, String msg) {
        // The list request never starts after a count failure, so the loading, load-more and
        // refresh states are all ended here.
        LoadingDialog.dismiss();
        mAdapter.loadMoreFail();
        if (srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        ToastUtils.showShort(msg);
    }

    @Override public void getOperateNumSuccess(SmartModeNumResultBean msg) {
        if ((msg.getData() != null)) {
            // When units would change, the popup names the area (empty if there is none) and gives
            // the number of listed units. Otherwise a toast says that all units are already on or
            // already off.
            if (msg.getData().isExistInner()) {
                List<InnerInfo> list = msg.getData().getInnerList();
                tvMessage.setText(getString(isOpen ? R.string.control_open_hint : R.string.control_off_hint,
                        TextUtils.isEmpty(areaName) ? "" : areaName, list.size()));
                mPopHelper.showPop(flParent);
            } else {
                ToastUtils.showShort(getString(isOpen
                        ? R.string.control_all_open_hint
                        : R.string.control_all_off_hint));
            }
        }
    }

    @Override public void getOperateFail(String status, String msg) {
        ToastUtils.showShort(msg);
    }

    @Override public void batchStatusSuccess(ResultStringBean msg) {
        // Only the items already loaded are updated here. Pages not yet loaded get their status
        // from the server on the next load.
        mPopHelper.dismiss();
        ToastUtils.showShort(msg.getRetInfo());
        List<InnerInfo> list = mAdapter.getData();
        for (InnerInfo info : list) {
            info.setSwitchStatus(isOpen ? 1 : 0);
        }
        mAdapter.replaceData(list);
    }

    @Override public void batchFail(String status, String msg) {
        ToastUtils.showShort(msg);
    }

    @Override public void getInnerListSuccess(InnerListResultBean msg) {
        LoadingDialog.dismiss();
        mAdapter.loadMoreComplete();
        if (srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        if (msg.getData() != null) {
            List<InnerInfo> innerList = msg.getData().getPageData();
            mTotalNum = msg.getData().getTotal();
            // Page 1 replaces the list and later pages are appended; refresh and an area change
            // always reset pageNum to 1 first.
            if (pageNum > 1) {
                mAdapter.addData(innerList);
            } else {
                mAdapter.setNewData(innerList);
            }
            // Last-page check assumes 20 items per page, the same as getPageCount. With a total of
            // 45, the limit is (45 + 19) / 20 = 3, so pages 1 and 2 advance pageNum and page 3 ends
            // loading more. pageNum only moves on after a page arrives, so it always holds the
            // next page to ask for.
            if (pageNum >= (mTotalNum + 19) / 20) {
                // With a total of 0 the limit is (0 + 19) / 20 = 0, so even the first page ends
                // loading more.
                mAdapter.loadMoreEnd(true);
            } else {
                pageNum++;
            }
        }
    }

    @Override public void getInnerListFail(String status, String msg) {
        LoadingDialog.dismiss();
        // pageNum is left as it was, so the next load-more attempt asks for the same page again.
        mAdapter.loadMoreFail();
        if (srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        ToastUtils.showShort(msg);
    }

    @Override public void changeInnerSuccess(ResultStringBean changeInnerResultBean) {
        // The item already holds its new status from the toggle, so a redraw is all that is
        // needed.
        mAdapter.notifyDataSetChanged();
    }

    @Override public void changeInnerFail(String status, String msg) {
        if (mCurrentDevice != null && mCurrentDevice.getSwitchStatus() != mOldStatus) {
            // Reverts the optimistic toggle by restoring the status the item had before it. Only
            // the most recently toggled item is tracked, so one failed reply restores one item.
            mCurrentDevice.setSwitchStatus(mOldStatus);
            mAdapter.notifyDataSetChanged();
        }
        ToastUtils.showShort(msg);
    }

    @OnActivityResult(NUM_OPEN_SETTING)
    void closeRefresh1() {
    }

    @OnActivityResult(NUM_OPEN_CONTROL)
    void refreshInnerInfo(int resultCode, Intent data) {
        // The control screens report a change only with RESULT_OK and a true not_null flag.
        // CloudServerHelper.updateInnerState then merges the returned unit into the loaded list
        // before the redraw.
        if (resultCode == RESULT_OK) {
            boolean notNull = data.getBooleanExtra("not_null", false);
            if (notNull) {
                InnerInfo innerInfo = (InnerInfo) data.getSerializableExtra("inner");
                CloudServerHelper.updateInnerState(mAdapter.getData(), innerInfo);
                LogUtils.i("refreshInnerInfo==>控制页返回刷新");
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @OnActivityResult(NUM_OPEN_AREA_TREE)
    void changeArea(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            tvRight.setEnabled(true);
            String areaId = data.getStringExtra("ID");
            String areaName = data.getStringExtra("NAME");
            // A comma means several IDs came back, which is treated as all units: areaId -1 with
            // the default name. Otherwise the single ID must parse as a long, or Long.parseLong
            // throws.
            if (areaId.contains(",")) {
                areaId = "-1";
                areaName = getString(R.string.all_inner);
            }
            this.areaId = Long.parseLong(areaId);
            this.areaName = areaName;
            tvAreaName.setText(areaName);
            mQueryInfo.setAreaId(Long.parseLong(areaId));
            // Resets paging and reruns the count-then-list chain for the new area. The field is
            // used here because the local areaId string hides it.
            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            mPresenter.getInnerOpenNum(projectId, this.areaId);
        }
    }

    @Override public void onMessageIn(EsdkUpdateInfo info) {
        super.onMessageIn(info);
        // A pushed device update is merged into the loaded items only, then the whole grid is
        // redrawn.
        CloudServerHelper.updateInnerList(mAdapter.getData(), info);
        LogUtils.i("onMessageIn==>物联集控上报刷新");
        mAdapter.notifyDataSetChanged();
    }
}
