/*
 * Shows a paged list of indoor units for one project, filtered by area and control mode, and lets
 * the user change the control mode of one unit or of a whole area. Queries go through
 * ControlPresenter with the shared mQueryInfo, and replies come back through the ControlModeView
 * callbacks, which fill or extend the adapter. The area filter comes back from
 * DeviceFilterActivity_ as an activity result, and the mode filter comes from a drop-down popup;
 * both reset paging to page 1. The mLoadingMore and mFirstPagePending flags keep a late load-more
 * reply from being mixed into a freshly requested first page.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.adapter.ControlTypeAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.DeviceFilterActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.PopUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.WhiteHeaderView;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.ControlMode;
import com.zalbelix.biz.cp.cloudservermodel.model.ControlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryInnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.ControlPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ControlModeView;

import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * The layout must provide rv_device, srl_content and fl_parent, plus the layoutHeader and tvRight
 * views that the code uses from BaseActivity.
 */
@EActivity(R.layout.activity_central_control)
public class ControlTypeActivity extends BaseActivity implements ControlModeView {
    /**
     * Request code for the area picker; changeArea handles only results carrying this code.
     */
    public static final int NUM_OPEN_AREA_TREE = 0XEE;

    public static final int SCROLL_HEIGHT = ConvertUtils.dp2px(29);
    @ViewById(R.id.rv_device)
    RecyclerView rvDevice;
    @ViewById(R.id.srl_content)
    EasyRefreshLayout srlContent;
    private boolean isLoadSuccess;
    /**
     * Next page to request, starting at 1. It is reset to 1 by refresh and by every filter change,
     * and advanced only in getInnerListSuccess.
     */
    private int pageNum = 1;
    private ControlPresenter mPresenter;
    /**
     * A single query object is shared by every request, so a filter change rewrites the same
     * instance that a later load-more will send.
     */
    private QueryInnerInfo mQueryInfo;
    private ControlTypeAdapter mAdapter;
    private int mTotalNum;
    private PopUtil mPopHelper;
    private Dialog mCentralDialog;
    private Dialog mAfterDialog;
    private Dialog mRemoteDialog;
    @ViewById(R.id.fl_parent)
    FrameLayout flParent;
    private PopupWindow mPopWindow;
    //弹框
    private TextView tvModeHint;
    private TextView tvAfter;
    private TextView tvCenter;
    private TextView tvRemote;
    private PopupWindow mMoreSettingPop; //全部模式pop
    @Extra
    long areaId;
    @Extra
    long projectId;
    @Extra
    String areaName;
    private InnerInfo mCurrentInfo;
    /**
     * Stays -1 until a row is tapped; changeInnerSuccess ignores replies while it is negative.
     */
    private int mCurrentPosition = -1;
    /**
     * Mode sent by the next single-unit or batch update and written into rows on success. The
     * popup and the batch dialogs both overwrite it, so the last one written wins.
     */
    private int mSelectMode;
    /**
     * True from loadMore until that request's reply arrives or the activity pauses.
     */
    private boolean mLoadingMore;
    /**
     * Set when a first-page request is asked for during a load-more. It is then sent by
     * discardStaleLoadMore or onResume, whichever comes first.
     */
    private boolean mFirstPagePending;
    private TextView tvAll;
    private TextView tvAreaName;


    @Override
    public String title() {
        // Starts the header fully transparent; the scroll listener switches it between opaque and
        // transparent later.
        layoutHeader.getBackground().setAlpha(0);
        return getString(R.string.control_type);
    }

    /**
     * Runs after the extras are injected, so projectId and areaId are already set when the query
     * is built here, before initUI sends it.
     */
    @AfterExtras
    void initQuery() {
        mQueryInfo = new QueryInnerInfo();
        mQueryInfo.setProjectId(projectId);
        // The control-mode filter starts at -1L rather than a ControlMode value; the mode popup
        // replaces it later.
        mQueryInfo.setControlMode(-1L);
        mQueryInfo.setAreaId(areaId);
        mQueryInfo.setPageNum(getPageNum());
        mQueryInfo.setPageCount(getPageCount());
        mQueryInfo.setModel(ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT.getCode());
    }


    /**
     * initRecycler also builds the header, whose buttons open the dialogs made in initDialog, so
     * all of these exist before the user can tap anything.
     */
    @Override
    public void initUI() {
        initPresenter();
        initRecycler();
        initDialog();
        initRefresh();

    }

    private void initPresenter() {
        mPresenter = new ControlPresenter(this);
        mPresenter.setModel(ControlModel.getInstance());
        mPresenter.getInnerDataByType(mQueryInfo);
    }

    private void initRefresh() {
        srlContent.setRefreshHeadView(new WhiteHeaderView(this));
        // Load-more is turned off on the refresh layout because paging is driven by the adapter's
        // own load-more listener set in initRecycler.
        srlContent.setLoadMoreModel(LoadModel.NONE);
        srlContent.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            // A pull-to-refresh resets to page 1, so the reply replaces the list instead of
            // appending to it.
            @Override
            public void onRefreshing() {
                pageNum = 1;
                mQueryInfo.setPageNum(getPageNum());
                requestFirstPage();
            }
        });
    }

    /**
     * Called once from onResume. It builds the bottom popup for changing one unit's mode and the
     * drop-down popup for filtering the list by mode.
     */
    private void initPop() {
        mPopHelper = new PopUtil();
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_control_type_bottom, null);
        mPopWindow = mPopHelper.initPopupWindow(this, PopUtil.Location.BOTTOM, popView, 1);
        TextView tvTitle = popView.findViewById(R.id.tv_title);
        tvTitle.setText(R.string.control_type);
        tvModeHint = popView.findViewById(R.id.tv_mode_hint);
        tvAfter = popView.findViewById(R.id.tv_after);
        tvCenter = popView.findViewById(R.id.tv_central);
        tvRemote = popView.findViewById(R.id.tv_remote);
        // These three buttons only change the highlighted choice and mSelectMode; nothing is sent
        // until confirm is pressed.
        tvAfter.setOnClickListener((v -> resetUIByMode(ControlMode.BACKWARD)));
        tvCenter.setOnClickListener(v -> resetUIByMode(ControlMode.CENTER));
        tvRemote.setOnClickListener(v -> resetUIByMode(ControlMode.FORCE));
        popView.findViewById(R.id.btn_cancel).setOnClickListener(v -> mPopHelper.dismiss());
        // Confirm does nothing until a row has been tapped, because mCurrentInfo stays null until
        // then.
        popView.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (mCurrentInfo != null) {
                mPresenter.updateInnerModel(mCurrentInfo.getImei(), mCurrentInfo.getSubCode(), mSelectMode);
                mPopHelper.dismiss();
            }
        });

        // Each option in the mode filter closes the drop-down, resets paging to page 1, stores its
        // mode in the query, requests the first page and shows the mode's name on tvAll.
        View moreSettingView = LayoutInflater.from(this).inflate(R.layout.pop_cintrol_mode, null);
        moreSettingView.findViewById(R.id.tv_mode_0).setOnClickListener(v -> {    //全部
            mMoreSettingPop.dismiss();
            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            mQueryInfo.setControlMode(ControlMode.ALL.getMode());
            requestFirstPage();
            tvAll.setText(ControlMode.ALL.getName());
        });
        moreSettingView.findViewById(R.id.tv_mode_1).setOnClickListener(v -> {
            mMoreSettingPop.dismiss();
            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            mQueryInfo.setControlMode(ControlMode.BACKWARD.getMode());
            requestFirstPage();
            tvAll.setText(ControlMode.BACKWARD.getName());
        });
        moreSettingView.findViewById(R.id.tv_mode_2).setOnClickListener(v -> {      //仅集中
            mMoreSettingPop.dismiss();
            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            mQueryInfo.setControlMode(ControlMode.CENTER.getMode());
            requestFirstPage();
            tvAll.setText(ControlMode.CENTER.getName());
        });
        moreSettingView.findViewById(R.id.tv_mode_3).setOnClickListener(v -> {     //集中遥控
            mMoreSettingPop.dismiss();
            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            mQueryInfo.setControlMode(ControlMode.FORCE.getMode());
            requestFirstPage();
            tvAll.setText(ControlMode.FORCE.getName());
        });
        moreSettingView.findViewById(R.id.tv_mode_4).setOnClickListener(v -> {
            mMoreSettingPop.dismiss();
            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            mQueryInfo.setControlMode(ControlMode.NONE.getMode());
            requestFirstPage();
            tvAll.setText(ControlMode.NONE.getName());
        });

        // The drop-down size is fixed at 124 by 240 dp.
        mMoreSettingPop = new PopupWindow(moreSettingView, ConvertUtils.dp2px(124), ConvertUtils.dp2px(240));
        // Returning false leaves touches unconsumed, so the popup's own option views still receive
        // their clicks.
        moreSettingView.setOnTouchListener((v, event) -> false);
        mMoreSettingPop.setAnimationStyle(R.style.AnimationTopFade);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // mPopWindow stays null until initPop runs, so the popups are built only on the first
        // resume. The row-click and scroll listeners use mMoreSettingPop and depend on that having
        // happened.
        if (mPopWindow == null) {
            initPop();
        }
        // A first page that waited for a load-more dropped at pause is asked for now.
        if (mFirstPagePending) {
            mFirstPagePending = false;
            mPresenter.getInnerDataByType(mQueryInfo);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The life-cycle binding drops a request still in flight here, so no reply ends the
        // load-more.
        mLoadingMore = false;
    }

    /**
     * Builds one confirmation dialog per batch mode. A positive answer stores the mode in
     * mSelectMode and asks for it for every unit in the current area; changeModeSuccess then
     * applies it to the loaded rows.
     */
    private void initDialog() {
        mAfterDialog = new DialogUtils.Builder(this)
                .setTitle(getString(R.string.control_exe_type, getString(R.string.control_after_first)))
                .setMessage(getString(R.string.control_after_first_content))
                .setNegativeButton(R.string.cancel, (view) -> {
                })
                .setPositiveButton(R.string.determine, (view -> {
                    mSelectMode = ControlMode.BACKWARD.getMode();
                    mPresenter.batchUpdateInnerModel(projectId, areaId, ControlMode.BACKWARD.getMode());
                })).createDialogWithTwoBtn();

        mCentralDialog = new DialogUtils.Builder(this)
                .setTitle(getString(R.string.control_exe_type, getString(R.string.control_central_only)))
                .setMessage(getString(R.string.control_central_only_content))
                .setNegativeButton(R.string.cancel, (view) -> {
                })
                .setPositiveButton(R.string.determine, (view -> {
                    mSelectMode = ControlMode.CENTER.getMode();
                    mPresenter.batchUpdateInnerModel(projectId, areaId, ControlMode.CENTER.getMode());
                })).createDialogWithTwoBtn();

        mRemoteDialog = new DialogUtils.Builder(this)
                .setTitle(getString(R.string.control_exe_type, getString(R.string.control_central_remote)))
                .setMessage(getString(R.string.control_central_remote_content))
                .setNegativeButton(R.string.cancel, (view) -> {
                })
                .setPositiveButton(R.string.determine, (view -> {
                    mSelectMode = ControlMode.FORCE.getMode();
                    mPresenter.batchUpdateInnerModel(projectId, areaId, ControlMode.FORCE.getMode());
                })).createDialogWithTwoBtn();
    }

    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvDevice.setLayoutManager(manager);
        mAdapter = new ControlTypeAdapter(R.layout.item_control_type);
        rvDevice.setAdapter(mAdapter);
        // Tapping a row closes the mode drop-down, remembers the row, preselects the row's current
        // mode in the bottom popup and shows that popup over flParent.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (mMoreSettingPop.isShowing()) {
                mMoreSettingPop.dismiss();
            }
            mCurrentPosition = position;
            mCurrentInfo = mAdapter.getData().get(position);
            // A unit in NONE mode is shown with the backward choice selected, because
            // resetUIByMode maps NONE to BACKWARD.
            resetUIByMode(ControlMode.getModeByCode(mCurrentInfo.getControlMode()));
            mPopHelper.showPop(flParent);
        });
        mAdapter.bindToRecyclerView(rvDevice);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this::loadMore, rvDevice);
        // Keeps the header visible beside the empty view, so the area filter and batch buttons
        // stay usable when no units match.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(R.layout.layout_empty_page_wrap);

        initHerder();
        // Any scroll closes the mode drop-down. The header turns opaque on a downward scroll and
        // turns transparent again once the list can no longer scroll up, meaning it is at the top.
        rvDevice.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (mMoreSettingPop.isShowing()) {
                    mMoreSettingPop.dismiss();
                }
                if (!rvDevice.canScrollVertically(-1)) {
                    layoutHeader.getBackground().setAlpha(0);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (mMoreSettingPop.isShowing()) {
                    mMoreSettingPop.dismiss();
                }
                if (dy > 0) {
                    layoutHeader.getBackground().setAlpha(255);
                }

            }
        });
    }

    /**
     * pageNum already holds the next page, because getInnerListSuccess advanced it after the last
     * successful page.
     */
    private void loadMore() {
        mLoadingMore = true;
        mQueryInfo.setPageNum(getPageNum());
        mPresenter.getInnerDataByType(mQueryInfo);
    }

    /**
     * While a load-more is in flight, the first-page request is deferred, so its reply cannot be
     * confused with the load-more reply.
     */
    private void requestFirstPage() {
        if (mLoadingMore) {
            mFirstPagePending = true;
        } else {
            mPresenter.getInnerDataByType(mQueryInfo);
        }
    }

    /**
     * Called at the start of each list reply. It returns true only when the reply answers a
     * load-more and a first page is waiting. In that case the reply is dropped and the first page
     * is requested. For example, if load-more asks for page 3 and the user then refreshes, pageNum
     * is already 1. Without this step, page 3 would replace the list through setNewData.
     */
    private boolean discardStaleLoadMore() {
        if (!mLoadingMore) {
            return false;
        }
        mLoadingMore = false;
        // With no first page waiting, a load-more reply is processed normally.
        if (!mFirstPagePending) {
            return false;
        }
        mFirstPagePending = false;
        mPresenter.getInnerDataByType(mQueryInfo);
        return true;
    }

    /**
     * Highlights one of the three choices in the bottom popup and shows its hint text; mSelectMode
     * follows the highlighted choice.
     */
    private void resetUIByMode(ControlMode mode) {
        // NONE has no button in the popup, so it is treated as BACKWARD; confirming without
        // changing the choice therefore sends BACKWARD.
        mSelectMode = mode.getMode() == ControlMode.NONE.getMode() ? ControlMode.BACKWARD.getMode() : mode.getMode();
        switch (mode) {
            case NONE:
            case BACKWARD:
                tvModeHint.setText(R.string.control_after_first_content);
                tvAfter.setSelected(true);
                tvCenter.setSelected(false);
                tvRemote.setSelected(false);
                break;
            case CENTER:
                tvModeHint.setText(R.string.control_central_only_content);
                tvAfter.setSelected(false);
                tvCenter.setSelected(true);
                tvRemote.setSelected(false);
                break;
            case FORCE:
                tvModeHint.setText(R.string.control_central_remote_content);
                tvAfter.setSelected(false);
                tvCenter.setSelected(false);
                tvRemote.setSelected(true);
                break;
        }
    }

    /**
     * Adds the list header with the area name, the area filter, the three batch buttons and the
     * mode filter label. It must run after mAdapter is created.
     */
    private void initHerder() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_control_type, null);
        if (mAdapter != null) {
            mAdapter.addHeaderView(headerView);
        }
        tvAreaName = headerView.findViewById(R.id.tv_area_name);
        tvAreaName.setText(TextUtils.isEmpty(areaName) ? getString(R.string.all_inner) : areaName);
        headerView.findViewById(R.id.lly_filter).setOnClickListener(v -> {
            // Opens the area picker; its result arrives in changeArea through NUM_OPEN_AREA_TREE.
            DeviceFilterActivity_.intent(this).isBack(true).projectId(projectId).startForResult(NUM_OPEN_AREA_TREE);
        });
        headerView.findViewById(R.id.btn_after_first).setOnClickListener(v -> {
                    UMPointUtil.addPoint(this, UMPointConstant.Cloud_Post_entry_priority);
                    // Each batch button first logs an analytics point, and the isShowing check
                    // stops a second tap from showing the same dialog twice.
                    if (!mAfterDialog.isShowing()) {
                        mAfterDialog.show();
                    }
                }
        );
        headerView.findViewById(R.id.btn_central).setOnClickListener(v -> {
                    UMPointUtil.addPoint(this, UMPointConstant.Cloud_centralized_control);
                    if (!mCentralDialog.isShowing()) {
                        mCentralDialog.show();
                    }
                }
        );
        headerView.findViewById(R.id.btn_remote).setOnClickListener(v -> {
                    UMPointUtil.addPoint(this, UMPointConstant.Cloud_locking);
                    if (!mRemoteDialog.isShowing()) {
                        mRemoteDialog.show();
                    }
                }
        );

        // tvAll both opens and closes the mode drop-down, and it shows the name of the active mode
        // filter.
        tvAll = headerView.findViewById(R.id.tv_all);
        tvAll.setOnClickListener(v -> {
            if (mMoreSettingPop.isShowing()) {
                mMoreSettingPop.dismiss();
            } else {
                mMoreSettingPop.showAsDropDown(tvAll);
            }
        });
    }

    /**
     * Reply to a batch update. Only rows already loaded are changed locally, by setting each one
     * to mSelectMode and redrawing the list; pages not yet loaded arrive with data from the
     * server.
     */
    @Override
    public void changeModeSuccess(ResultStringBean data) {
        ToastUtils.showShort(R.string.control_exe_success);
        isLoadSuccess = true;
        List<InnerInfo> data1 = mAdapter.getData();
        for (InnerInfo datum : data1) {
            datum.setControlMode(mSelectMode);
        }
        mAdapter.replaceData(data1);
    }

    @Override
    public void changeModeFail(String code, String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Pages are replaced when pageNum is 1 and appended otherwise, so pageNum must be reset before
     * any first-page request.
     */
    @Override
    public void getInnerListSuccess(InnerListResultBean data) {
        if (discardStaleLoadMore()) {
            return;
        }
        mAdapter.loadMoreComplete();
        if (srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        // A reply whose data is null stops the loading indicators but leaves the list and pageNum
        // unchanged.
        if (data.getData() != null) {
            List<InnerInfo> pageData = data.getData().getPageData();
            mTotalNum = data.getData().getTotal();
            if (pageNum > 1) {
                mAdapter.addData(pageData);
            } else {
                mAdapter.setNewData(pageData);
            }
            // Paging ends once pageNum reaches (total + 19) / 20, with 20 matching getPageCount().
            // For example, a total of 45 gives 3 pages, so loading page 3 ends paging. Otherwise
            // pageNum is advanced only after a successful page, so the next loadMore requests the
            // following page.
            if (pageNum >= (mTotalNum + 19) / 20) {
                mAdapter.loadMoreEnd(true);
            } else {
                pageNum++;
            }
        }
    }

    /**
     * A failed page leaves pageNum unchanged, so retrying load-more asks for the same page again.
     */
    @Override
    public void getInnerListFail(String code, String msg) {
        if (discardStaleLoadMore()) {
            return;
        }
        mAdapter.loadMoreFail();
        if (srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        ToastUtils.showShort(msg);
    }

    /**
     * Reply to a single-unit update from the bottom popup. It writes mSelectMode into the tapped
     * row and redraws the list.
     */
    @Override
    public void changeInnerSuccess(ResultStringBean resultStringBean) {
        if (mCurrentPosition < 0) {
            return;
        }
        isLoadSuccess = true;
        mCurrentInfo.setControlMode(mSelectMode);
        mAdapter.setData(mCurrentPosition, mCurrentInfo);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeInnerFail(String code, String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageCount() {
        return Contants.NUM_PAGE_COUNT;
    }

    /**
     * A picked area resets paging and requests the first page for that area.
     */
    @OnActivityResult(NUM_OPEN_AREA_TREE)
    void changeArea(int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            tvRight.setEnabled(true);
            String id = intent.getStringExtra("ID");
            String name = intent.getStringExtra("NAME");
            // An id containing a comma means several areas were picked. That case is treated as
            // all units, with id "-1" and the all_inner label, so that Long.parseLong gets a
            // single number.
            if (id.contains(",")) {
                id = "-1";
                name = getString(R.string.all_inner);
            }
            // The id must parse as a long, or an exception is thrown here.
            areaId = Long.parseLong(id);
            areaName = name;
            tvAreaName.setText(name);
            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            mQueryInfo.setAreaId(Long.parseLong(id));
            requestFirstPage();
        }
    }


    /**
     * A pushed status update is merged into the rows already loaded, and then every row is
     * redrawn.
     */
    @Override
    public void onMessageIn(EsdkUpdateInfo info) {
        super.onMessageIn(info);
        CloudServerHelper.updateInnerList(mAdapter.getData(), info);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean needReportState() {
        return true;
    }
}
