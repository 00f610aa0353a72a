/*
 * Lists the indoor units of a project area in a paged two-column grid and lets the user switch
 * single units, show only AI-flagged units, pick another area, and turn AI energy mode on or off
 * in a batch. initQuery turns the extras into a QueryAiInner, and initUI creates the presenter,
 * which requests the first page. The presenter reports back through the AIControlView callbacks
 * below, which fill or patch the adapter. pageNum and mQueryInfo are shared by refresh, load-more,
 * the AI filter and area changes; each of these except load-more resets pageNum to 1 before
 * requesting. A batch change takes two steps: a count request, then the popup's next button sends
 * the open or close call that isOpen selects.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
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
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.DeviceControlActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.DeviceFilterActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.PopUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.WhiteHeaderView;
import com.zalbelix.biz.cp.cloudservermodel.model.ControlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SmartModeNumResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryAiInner;
import com.zalbelix.biz.cp.cloudservermodel.presenter.ControlPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;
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
 * AI节能控制
 */
@EActivity(R.layout.activity_energy_control)
public class EnergyAIControlActivity extends BaseActivity implements AIControlView {

    public static final int SCROLL_HEIGHT = ConvertUtils.dp2px(29);
    /**
     * Request code for the area picker; its result arrives in changeArea.
     */
    public static final int NUM_OPEN_AREA_TREE = 0xff;
    /**
     * Number of grid columns.
     */
    public static final int NUM_LINE_NUM = 2;
    /**
     * Request code for the single-device control screen; its result arrives in refreshInnerInfo.
     */
    public static final int NUM_OPEN_CONTROL = 0xee;

    @ViewById(R.id.rv_device)
    RecyclerView rvDevice;
    @ViewById(R.id.srl_content)
    EasyRefreshLayout srlContent;
    @ViewById(R.id.fl_parent)
    FrameLayout flParent;

    @Extra
    long projectId;
    @Extra
    long areaId;
    @Extra
    String areaName;

    private DeviceListAdapter mAdapter;

    private TextView tvAreaName;
    private CheckBox cbOnlyAI;
    /**
     * Next page to request. It starts at 1, getInnerListSuccess advances it, and refresh, the
     * filter and area changes reset it to 1.
     */
    private int pageNum = 1;
    private QueryAiInner mQueryInfo;
    private ControlPresenter mPresenter;
    private DialogUtils.AlertOneDialog mAlertDialog;

    private PopUtil mPopHelper;
    private PopupWindow mPopWindow;
    private TextView tvMessage;
    private InnerInfo mCurrentDevice;
    private int mOldStatus;
    /**
     * Records which batch button was pressed last. The popup's next button and the hint texts both
     * read it.
     */
    private boolean isOpen = true;
    /**
     * Total number of units reported by the server, used to find the last page.
     */
    private int mTotalNum;
    private boolean isOnlyAI = false;
    /**
     * Device type sent with the list query and with every batch call.
     */
    private int model = ModeUtils.VRF_DEVICE_TYPE.NORMAL_AC.getCode();

    @Override
    public String title() {
        // The header starts fully transparent; the scroll listener in initRecycler makes it opaque
        // and clears it again.
        layoutHeader.getBackground().setAlpha(0);
        return getString(R.string.control_ai_energy);
    }

    @AfterExtras
    void initQuery() {
        // initPresenter sends mQueryInfo right away, so it must already be built. pageNum is 1 at
        // this point.
        mQueryInfo = new QueryAiInner();
        mQueryInfo.setProjectId(projectId);
        mQueryInfo.setAreaId(areaId);
        mQueryInfo.setPageNum(getPageNum());
        mQueryInfo.setPageCount(getPageCount());
        mQueryInfo.setModel(model);
    }

    @Override
    public void initUI() {
        // initPresenter sends the first page request; the adapter, popup, dialog and refresh
        // layout are built after it.
        initPresenter();
        initRecycler();
        initPop();
        initDialog();
        initRefresh();
    }

    private void initPresenter() {
        mPresenter = new ControlPresenter(this);
        mPresenter.setModel(ControlModel.getInstance());
        mPresenter.getAIInnerData(mQueryInfo);
    }

    private void initDialog() {
        mAlertDialog = new DialogUtils.Builder(this)
                .setConfirmButton(R.string.determine, v -> {})
                .createDialogWithOneBtn();
    }

    private void initPop() {
        mPopHelper = new PopUtil();
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_control_batch_alert, null);
        mPopWindow = mPopHelper.initPopupWindow(this, PopUtil.Location.BOTTOM, popView, 1D);

        tvMessage = popView.findViewById(R.id.tv_message);

        //点击下一步
        popView.findViewById(R.id.tv_next).setOnClickListener(v -> {
            // isOpen selects the call. The device id falls back to an empty string when the
            // preference is unset.
            if (isOpen) {
                mPresenter.openSmartFlag(projectId, areaId, prefBase.deviceUniqueId().getOr(""), "YOUR_APP_KEY", model);
            } else {
                mPresenter.closeSmartFlag(projectId, areaId, prefBase.deviceUniqueId().getOr(""), "YOUR_APP_KEY", model);
            }
        });

        popView.findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            // Cancel only hides the popup and sends no request.
            mPopHelper.dismiss();

        });
    }

    private void initRecycler() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, NUM_LINE_NUM);
        rvDevice.setLayoutManager(layoutManager);

        mAdapter = new DeviceListAdapter(R.layout.item_control_device);
        // Must follow adapter creation, because initHerder adds its header only when mAdapter is
        // non-null.
        initHerder();

        mAdapter.setOnSwitchChangeListener((position, isOpen) -> {
            InnerInfo innerInfo = mAdapter.getItem(position);
            if (innerInfo == null){
                return;
            }
            // The switch state is changed locally before the request is sent. Only the most recent
            // unit and its old state are kept, and changeInnerFail uses them to restore the switch.
            mCurrentDevice = innerInfo;
            mOldStatus = innerInfo.getSwitchStatus();
            //先通知 后台操作
            innerInfo.setSwitchStatus(isOpen ? 1 : 0);
            mPresenter.deviceSetup(innerInfo);
        });

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the device control screen for result, so changes made there come back through
            // refreshInnerInfo.
            InnerInfo innerInfo = mAdapter.getData().get(position);
            DeviceControlActivity_.intent(EnergyAIControlActivity.this)
                    .imei(innerInfo.getImei())
                    .subCode(innerInfo.getSubCode())
                    .mCurDevice(innerInfo)
                    .projectId(projectId)
                    .startForResult(NUM_OPEN_CONTROL);
        });

        rvDevice.setAdapter(mAdapter);
        mAdapter.bindToRecyclerView(rvDevice);
        //加载更多
        mAdapter.setEnableLoadMore(true);
        // Turns load-more off when the first page does not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setOnLoadMoreListener(() -> {
            // pageNum was already advanced by getInnerListSuccess, so this requests the next page.
            mQueryInfo.setPageNum(getPageNum());
            mPresenter.getAIInnerData(mQueryInfo);
        }, rvDevice);
        //空白页的处理
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(R.layout.layout_empty_page_wrap);

        rvDevice.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Once the list is back at the top (it can no longer scroll up), the header
                // becomes transparent again when scrolling stops.
                if (!rvDevice.canScrollVertically(-1)) {
                    layoutHeader.getBackground().setAlpha(0);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LogHelper.i("dx==>>" + dx + "\tdy==>>" + dy + "\trvDevice.computeVerticalScrollOffset()==>>" + rvDevice.computeVerticalScrollOffset());
                // Any downward scroll makes the header opaque. Scrolling back up leaves it opaque
                // until the top is reached.
                if (dy > 0) {
                    layoutHeader.getBackground().setAlpha(0XFF);
                }
            }
        });
    }

    private void initRefresh() {
        srlContent.setRefreshHeadView(new WhiteHeaderView(this));
        // The refresh layout's own load-more is off, since paging is done by the adapter; that is
        // why onLoadMore is empty.
        srlContent.setLoadMoreModel(LoadModel.NONE);
        srlContent.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                // Restarting at page 1 makes getInnerListSuccess replace the list rather than
                // append to it.
                pageNum = 1;
                mQueryInfo.setPageNum(getPageNum());
                mPresenter.getAIInnerData(mQueryInfo);
            }
        });
    }


    /**
     * 添加头部内容
     */
    private void initHerder() {
        View header = LayoutInflater.from(this).inflate(R.layout.header_ai_energy_control, null);
        tvAreaName = header.findViewById(R.id.tv_area_name);
        // A null or empty areaName shows the "all units" string.
        tvAreaName.setText(TextUtils.isEmpty(areaName) ? getString(R.string.all_inner) : areaName);

        cbOnlyAI = header.findViewById(R.id.cb_only_ai);

        //回到组织树
        header.findViewById(R.id.lly_filter).setOnClickListener(v -> DeviceFilterActivity_.intent(EnergyAIControlActivity.this)
                .isBack(true).projectId(projectId).startForResult(NUM_OPEN_AREA_TREE));

        //开启AI节能
        header.findViewById(R.id.btn_energy_open).setOnClickListener(v -> {
            isOpen = true;
            // First step only: the server counts the affected units, and getOperateNumSuccess
            // decides whether to show the confirm popup.
            mPresenter.getSmartFlagOpen(projectId, areaId, model);
            UMPointUtil.addPoint(this, UMPointConstant.control_Turn_on_AI);
        });

        //关闭AI节能
        header.findViewById(R.id.btn_energy_close).setOnClickListener(v -> {
            isOpen = false;
            mPresenter.getSmartFlagClose(projectId, areaId, model);
            UMPointUtil.addPoint(this, UMPointConstant.control_Turn_off_AI);
        });

        cbOnlyAI.setOnCheckedChangeListener((v, isChecked) -> {
            // Programmatic changes to the checkbox are ignored; only a user tap reloads the list.
            if (!v.isPressed()) {
                return;
            }
            isOnlyAI = isChecked;
            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            // The filter flag stays in mQueryInfo, so later pages and refreshes keep it.
            mQueryInfo.setIfSmartFlag(isChecked);
            mPresenter.getAIInnerData(mQueryInfo);
        });

        if (mAdapter != null) {
            mAdapter.addHeaderView(header);
        }
    }

    @Override
    public void getOperateNumSuccess(SmartModeNumResultBean mResultBean) {
        // Null data does nothing. If units need changing, the popup shows how many; otherwise a
        // toast says all are already open or closed.
        if (mResultBean.getData() != null) {
            if (mResultBean.getData().isExistInner()) {
                List<InnerInfo> innerList = mResultBean.getData().getInnerList();
                tvMessage.setText(getString(isOpen ? R.string.control_AI_open_hint : R.string.control_AI_close_hint, innerList.size()));
                mPopHelper.showPop(flParent);
            } else {
                ToastUtils.showShort(getString(isOpen ? R.string.control_AI_all_open_hint : R.string.control_AI_all_close_hint));
            }
        }

    }

    @Override
    public void getOperateFail(String errorCode, String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void batchCloseSuccess(BaseResultBean mResultBean) {
        ToastUtils.showShort(R.string.control_exe_success);
        mPopHelper.dismiss();

        // Only the rows already loaded are marked off; pages not yet fetched keep whatever the
        // server returns later.
        List<InnerInfo> mInnerList = mAdapter.getData();
        for (InnerInfo innerlist : mInnerList) {
            innerlist.setSmartFlag(ModeUtils.AI_MODE.OFF.getCode());
        }
        mAdapter.replaceData(mInnerList);
    }

    @Override
    public void batchOpenSuccess(BaseResultBean mResultBean) {
        mPopHelper.dismiss();

        List<InnerInfo> mInnerList = mAdapter.getData();
        // Marks every loaded row with the energy AI mode instead of reloading the list.
        for (InnerInfo innerlist : mInnerList) {
            innerlist.setSmartFlag(ModeUtils.AI_MODE.ENERGY.getCode());
        }
        mAdapter.replaceData(mInnerList);
        ToastUtils.showShort(R.string.control_exe_success);
    }

    @Override
    public void batchFail(String errorCode, String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void getInnerListSuccess(InnerListResultBean mResultBean) {
        // Both the success and failure paths stop the load-more and refresh spinners.
        mAdapter.loadMoreComplete();
        if (null != srlContent && srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }

        if (mResultBean.getData() != null) {
            List<InnerInfo> pageData = mResultBean.getData().getPageData();
            mTotalNum = mResultBean.getData().getTotal();
            // Pages after the first are appended; page 1 replaces the list.
            if (pageNum > 1) {
                mAdapter.addData(pageData);
            } else {
                mAdapter.setNewData(pageData);
            }

            // Example with 20 per page and a total of 45: (45+19)/20 = 3. After pages 1 and 2,
            // pageNum advances. Page 3 ends loading.
            if (pageNum >= (mTotalNum + getPageCount() - 1) / getPageCount()) {
                mAdapter.loadMoreEnd(true);
            } else {
                pageNum++;
            }
        }
    }

    @Override
    public void getInnerListFail(String errorCode, String errorMsg) {
        mAdapter.loadMoreComplete();
        if (null != srlContent && srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        // With the AI filter on, a failed load clears the list so unfiltered rows do not remain;
        // otherwise the current rows are kept.
        if (isOnlyAI) {
            mAdapter.setNewData(new ArrayList<>());
        }
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void changeInnerSuccess(ResultStringBean mResultBean) {
        // The item already holds its new status, set before the request, so only a redraw is
        // needed.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeInnerFail(String errorCode, String errorMsg) {
        // mCurrentDevice is null until the first toggle. Nothing is restored when its status
        // already equals the old one.
        if (mCurrentDevice != null && mCurrentDevice.getSwitchStatus() != mOldStatus) {
            // Undoes the local switch change made before the request, on the last toggled unit.
            mCurrentDevice.setSwitchStatus(mOldStatus);
            mAdapter.notifyDataSetChanged();
        }
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @OnActivityResult(NUM_OPEN_AREA_TREE)
    void changeArea(int resultCode, Intent intent) {
        if (resultCode == RESULT_OK) {
            // tvRight is the header's right-hand view from the base activity.
            tvRight.setEnabled(true);
            String curAreaId = intent.getStringExtra("ID");
            String curAreaName = intent.getStringExtra("NAME");
            // A comma means several areas were picked, for example "12,15". That case is sent as
            // -1 with the "all units" name. Any other ID must be a plain number, or Long.parseLong
            // throws.
            if (curAreaId.contains(",")) {
                curAreaId = "-1";
                curAreaName = getString(R.string.all_inner);
            }
            areaId = Long.parseLong(curAreaId);
            areaName = curAreaName;

            tvAreaName.setText(curAreaName);

            // Page and area are reset in the query before reloading, so the new area starts from
            // page 1.
            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            mQueryInfo.setAreaId(Long.parseLong(curAreaId));
            mPresenter.getAIInnerData(mQueryInfo);
        }
    }

    @OnActivityResult(NUM_OPEN_CONTROL)
    void refreshInnerInfo(int resultCode, Intent data) {
        // Applies only when the control screen returns RESULT_OK and sets not_null. The returned
        // unit is then merged into the loaded list.
        if (resultCode == RESULT_OK && data.getBooleanExtra("not_null", false)) {
            InnerInfo inner = (InnerInfo) data.getSerializableExtra("inner");
            CloudServerHelper.updateInnerState(mAdapter.getData(), inner);
            LogUtils.i("refreshInnerInfo==>控制页返回刷新");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageIn(EsdkUpdateInfo esdkUpdateInfo) {
        super.onMessageIn(esdkUpdateInfo);
        // Pushed state updates are merged into the loaded rows, which are then redrawn.
        List<InnerInfo> mInnerList = mAdapter.getData();
        CloudServerHelper.updateInnerList(mInnerList, esdkUpdateInfo);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getPageCount() {
        // Page size, used both in the query and in the last-page check in getInnerListSuccess.
        return Contants.NUM_PAGE_COUNT;
    }

    @Override
    public boolean needReportState() {
        return true;
    }
}
