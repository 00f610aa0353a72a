/*
 * Pages through InnerInfo items for a project, and optionally for one system, and lets the user
 * change their control mode. initQuery builds the query from the extras and the presenter fetches
 * pages. getInnerListSuccess fills the adapter and advances pageNum, and loadMore, pull-to-refresh
 * and the filter dropdown all reuse that page counter. Tapping an item opens a bottom pop that
 * changes that item's mode, while the header buttons open dialogs that change the mode for the
 * whole system. The chosen mode is kept in mSelectMode and written into the list by the success
 * callbacks. Pushed messages patch the loaded rows in place.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.monitor;

import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.adapter.ControlTypeAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.PopUtil;
import com.zalbelix.biz.cp.cloudservermodel.common.enumFile.ControlMode;
import com.zalbelix.biz.cp.cloudservermodel.model.MonitorSystemModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryInnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.MonitorSystemPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ControlModeView;

import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_base_refresh)
public class SystemControlTypeActivity extends BaseActivity implements ControlModeView {
    @Extra
    long projectId;
    @Extra
    long systemId;
    @Extra
    String systemName;
    @ViewById(R.id.rv_list)
    RecyclerView rvDevice;
    @ViewById(R.id.srl_content)
    EasyRefreshLayout srlContent;
    private MonitorSystemPresenter mPresenter;
    private QueryInnerInfo mQueryInfo;
    /**
     * Next page to request. It starts at 1, refresh and every filter reset it to 1, and it is
     * incremented only after a successful page that is not the last.
     */
    private int pageNum = 1;
    private TextView tvAll;

    @Override
    public String title() {
        return getString(R.string.control_type);
    }

    private ControlTypeAdapter mAdapter;
    private Dialog mAfterDialog;
    private Dialog mCentralDialog;
    private Dialog mRemoteDialog;
    private PopupWindow mPopWindow;
    private PopupWindow mMoreSettingPop;
    private TextView tvModeHint;
    private TextView tvAfter;
    private TextView tvCenter;
    private TextView tvRemote;
    private PopUtil mPopHelper;
    /**
     * Position of the last tapped item. It stays -1 until an item is tapped, and while it is -1
     * changeInnerSuccess does nothing.
     */
    private int mCurrentPosition = -1;
    private InnerInfo mCurrentInfo;
    /**
     * Mode last picked in the pop or confirmed in a dialog. The success callbacks copy it into the
     * list, so it must be set before the request they answer is sent.
     */
    private int mSelectMode;
    private boolean isLoadSuccess;
    private int mTotalNum;

    @AfterExtras
    void initQuery() {
        // initPresenter fetches with this query straight away, so this must have run before
        // initUI.
        mQueryInfo = new QueryInnerInfo();
        mQueryInfo.setProjectId(projectId);
        // Control mode -1 is sent until a filter entry replaces it.
        mQueryInfo.setControlMode(-1);
        // A non-positive systemId leaves the system unset in the query.
        if (systemId > 0) {
            mQueryInfo.setSystemId(systemId);
        }
        mQueryInfo.setPageNum(getPageNum());
        mQueryInfo.setPageCount(getPageCount());
        mQueryInfo.setModel(ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT.getCode());
    }

    @Override
    public void initUI() {
        initPresenter();
        initRecycler();
        initDialog();
        initRefresh();
    }

    private void initPresenter() {
        mPresenter = new MonitorSystemPresenter(this);
        mPresenter.setModel(MonitorSystemModel.getInstance());
        // Requests the first page at once. The answer comes back through getInnerListSuccess or
        // getInnerListFail.
        mPresenter.getInnerDataByType(mQueryInfo);
    }

    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvDevice.setLayoutManager(manager);
        mAdapter = new ControlTypeAdapter(R.layout.item_control_type);
        rvDevice.setAdapter(mAdapter);
        // Keeps the header visible even while the empty view is shown.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(R.layout.layout_empty_page_wrap, rvDevice);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // mMoreSettingPop and mPopHelper are created in initPop on the first onResume, and
            // this listener relies on that having happened.
            if (mMoreSettingPop.isShowing()) {
                mMoreSettingPop.dismiss();
            }
            mCurrentPosition = position;
            mCurrentInfo = mAdapter.getData().get(position);
            // Preselects the item's current mode in the pop before showing it, which also loads
            // that mode into mSelectMode.
            resetUIByMode(ControlMode.getModeByCode(mCurrentInfo.getControlMode()));
            mPopHelper.showPop();
        });
        mAdapter.bindToRecyclerView(rvDevice);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setEnableLoadMore(true);
        // Load-more requests pageNum, which getInnerListSuccess has already moved past the last
        // loaded page.
        mAdapter.setOnLoadMoreListener(this::loadMore, rvDevice);
        initHerder();
    }

    private void initHerder() {
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_system_control_type, null);
        if (mAdapter != null) {
            mAdapter.addHeaderView(headerView);
        }
        // Each header button only shows its confirmation dialog. The batch change is sent from
        // that dialog's positive button.
        headerView.findViewById(R.id.btn_after_first).setOnClickListener(view -> {
            if (!mAfterDialog.isShowing()) {
                mAfterDialog.show();
            }
        });
        headerView.findViewById(R.id.btn_central).setOnClickListener(view -> {
            if (!mCentralDialog.isShowing()) {
                mCentralDialog.show();
            }
        });
        headerView.findViewById(R.id.btn_remote).setOnClickListener(view -> {
            if (!mRemoteDialog.isShowing()) {
                mRemoteDialog.show();
            }
        });
        tvAll = headerView.findViewById(R.id.tv_all);
        // Toggles the filter dropdown under this label. The filter handlers later rename the label
        // to the chosen mode.
        tvAll.setOnClickListener(view -> {
            if (mMoreSettingPop.isShowing()) {
                mMoreSettingPop.dismiss();
            } else {
                mMoreSettingPop.showAsDropDown(tvAll);
            }
        });
    }

    /**
     * Records the mode and marks exactly one of the three options selected; for any other mode
     * none of the options is selected.
     */
    private void resetUIByMode(ControlMode mode) {
        mSelectMode = mode.getMode();
        switch (mode) {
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
            // Reached for every mode other than the three handled above.
            default:
                tvModeHint.setText("");
                tvAfter.setSelected(false);
                tvCenter.setSelected(false);
                tvRemote.setSelected(false);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The pop is built once, on the first onResume, and reused after that.
        if (mPopWindow == null) {
            initPop();
        }
    }

    private void initPop() {
        mPopHelper = new PopUtil();
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_control_type_bottom, null);
        mPopWindow = mPopHelper.initPopupWindow(this, PopUtil.Location.BOTTOM, popView, 1.0);
        ((TextView) popView.findViewById(R.id.tv_title)).setText(R.string.control_type);
        tvModeHint = popView.findViewById(R.id.tv_mode_hint);
        tvAfter = popView.findViewById(R.id.tv_after);
        tvCenter = popView.findViewById(R.id.tv_central);
        tvRemote = popView.findViewById(R.id.tv_remote);
        // Tapping an option only changes the highlight and mSelectMode. Nothing is sent until
        // confirm is pressed.
        tvAfter.setOnClickListener(view -> {
            resetUIByMode(ControlMode.BACKWARD);
        });
        tvCenter.setOnClickListener(view -> {
            resetUIByMode(ControlMode.CENTER);
        });
        tvRemote.setOnClickListener(view -> {
            resetUIByMode(ControlMode.FORCE);
        });

        popView.findViewById(R.id.btn_cancel).setOnClickListener(view -> mPopHelper.dismiss());
        popView.findViewById(R.id.btn_confirm).setOnClickListener(view -> {
            // Confirm is ignored while no item has been tapped, and the pop then stays open.
            if (mCurrentInfo != null) {
                // Sends the single-item change. On success, changeInnerSuccess writes mSelectMode
                // into the tapped row.
                mPresenter.updateInnerModel(mCurrentInfo.getImei(), mCurrentInfo.getSubCode(), mSelectMode);
                mPopHelper.dismiss();
            }
        });

        View moreView = LayoutInflater.from(this).inflate(R.layout.pop_cintrol_mode, null);
        // Each filter entry closes the dropdown, restarts at page 1 with its mode, fetches, and
        // relabels the header. Entries 0 to 4 map to ALL, BACKWARD, CENTER, FORCE and NONE.
        moreView.findViewById(R.id.tv_mode_0).setOnClickListener(view -> {
            mMoreSettingPop.dismiss();
            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            mQueryInfo.setControlMode(ControlMode.ALL.getMode());
            mPresenter.getInnerDataByType(mQueryInfo);
            tvAll.setText(ControlMode.ALL.getName());
        });
        moreView.findViewById(R.id.tv_mode_1).setOnClickListener(view -> {
            mMoreSettingPop.dismiss();
            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            mQueryInfo.setControlMode(ControlMode.BACKWARD.getMode());
            mPresenter.getInnerDataByType(mQueryInfo);
            tvAll.setText(ControlMode.BACKWARD.getName());
        });
        moreView.findViewById(R.id.tv_mode_2).setOnClickListener(view -> {
            mMoreSettingPop.dismiss();
            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            mQueryInfo.setControlMode(ControlMode.CENTER.getMode());
            mPresenter.getInnerDataByType(mQueryInfo);
            tvAll.setText(ControlMode.CENTER.getName());
        });
        moreView.findViewById(R.id.tv_mode_3).setOnClickListener(view -> {
            mMoreSettingPop.dismiss();
            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            mQueryInfo.setControlMode(ControlMode.FORCE.getMode());
            mPresenter.getInnerDataByType(mQueryInfo);
            tvAll.setText(ControlMode.FORCE.getName());
        });
        moreView.findViewById(R.id.tv_mode_4).setOnClickListener(view -> {
            mMoreSettingPop.dismiss();
            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            mQueryInfo.setControlMode(ControlMode.NONE.getMode());
            mPresenter.getInnerDataByType(mQueryInfo);
            tvAll.setText(ControlMode.NONE.getName());
        });
        // Fixed dropdown of 124 by 240 dp, converted to pixels for PopupWindow.
        mMoreSettingPop = new PopupWindow(moreView, ConvertUtils.dp2px(124), ConvertUtils.dp2px(240));
        // Returning false leaves touches on the dropdown unconsumed, so its entries still receive
        // clicks.
        moreView.setOnTouchListener((view, motionEvent) -> false);
        mMoreSettingPop.setAnimationStyle(R.style.AnimationTopFade);
    }

    private void initDialog() {
        // Each dialog's positive button records its mode and asks the presenter to change every
        // item of projectId and systemId. On success, changeModeSuccess applies that mode to the
        // loaded list.
        mAfterDialog = new DialogUtils.Builder(this)
            .setTitle(getString(R.string.control_exe_type, getString(R.string.control_after_first)))
            .setMessage(getString(R.string.control_after_first_content))
            .setNegativeButton(R.string.cancel, view -> {
            })
            .setPositiveButton(R.string.determine, view -> {
                mSelectMode = ControlMode.BACKWARD.getMode();
                mPresenter.batchUpdateInnerModel(projectId, systemId, ControlMode.BACKWARD.getMode());
            })
            .createDialogWithTwoBtn();
        mCentralDialog = new DialogUtils.Builder(this)
            .setTitle(getString(R.string.control_exe_type, getString(R.string.control_central_only)))
            .setMessage(getString(R.string.control_central_only_content))
            .setNegativeButton(R.string.cancel, view -> {
            })
            .setPositiveButton(R.string.determine, view -> {
                mSelectMode = ControlMode.CENTER.getMode();
                mPresenter.batchUpdateInnerModel(projectId, systemId, ControlMode.CENTER.getMode());
            })
            .createDialogWithTwoBtn();

        mRemoteDialog = new DialogUtils.Builder(this)
            .setTitle(getString(R.string.control_exe_type, getString(R.string.control_central_remote)))
            .setMessage(getString(R.string.control_central_remote_content))
            .setNegativeButton(R.string.cancel, view -> {
            })
            .setPositiveButton(R.string.determine, view -> {
                mSelectMode = ControlMode.FORCE.getMode();
                mPresenter.batchUpdateInnerModel(projectId, systemId, ControlMode.FORCE.getMode());
            })
            .createDialogWithTwoBtn();
    }

    /**
     * Requests the page stored in pageNum without resetting it, so results are appended.
     */
    private void loadMore() {
        mQueryInfo.setPageNum(getPageNum());
        mPresenter.getInnerDataByType(mQueryInfo);
    }

    private void initRefresh() {
        // The refresh layout only handles pull-to-refresh. Paging is left to the adapter's
        // load-more, so onLoadMore here stays empty.
        srlContent.setLoadMoreModel(LoadModel.NONE);
        srlContent.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                // Refresh restarts at page 1, so getInnerListSuccess replaces the list instead of
                // appending to it.
                pageNum = 1;
                mQueryInfo.setPageNum(getPageNum());
                mPresenter.getInnerDataByType(mQueryInfo);
            }

            @Override
            public void onLoadMore() {

            }
        });
    }

    @Override
    public void changeModeSuccess(ResultStringBean bean) {
        ToastUtils.showShort(R.string.control_exe_success);
        isLoadSuccess = true;
        // A batch change marks every loaded item with mSelectMode, not just one, and then redraws
        // the list.
        List<InnerInfo> data = mAdapter.getData();
        for (InnerInfo info : data) {
            info.setControlMode(mSelectMode);
        }
        mAdapter.replaceData(data);
    }

    @Override
    public void changeModeFail(String code, String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void getInnerListSuccess(InnerListResultBean bean) {
        // Stops both the adapter's load-more spinner and the pull-to-refresh spinner, whichever
        // one started this request.
        mAdapter.loadMoreComplete();
        if (srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        // A response without data changes neither the list nor pageNum.
        if (bean.getData() != null) {
            List<InnerInfo> data = bean.getData().getPageData();
            mTotalNum = bean.getData().getTotal();
            // pageNum here is still the page just requested, because it is advanced only further
            // below.
            if (pageNum > 1) {
                mAdapter.addData(data);
            } else {
                mAdapter.setNewData(data);
            }
            // The last page is (total + 19) / 20 with integer division; e.g. a total of 45 gives 3,
            // so pages 1 and 2 advance pageNum and page 3 ends loading. A total of 0 ends loading
            // after page 1.
            if (pageNum >= (mTotalNum + 19) / 20) {
                mAdapter.loadMoreEnd(true);
            } else {
                pageNum++;
            }
        }
    }

    @Override
    public void getInnerListFail(String code, String msg) {
        // pageNum is not advanced on failure, so a retried load asks for the same page again.
        mAdapter.loadMoreFail();
        if (srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        ToastUtils.showShort(msg);
    }

    @Override
    public void changeInnerSuccess(ResultStringBean bean) {
        // Ignores the result if no item has been tapped yet.
        if (mCurrentPosition < 0) {
            return;
        }
        isLoadSuccess = true;
        // Writes the mode chosen in the pop into the tapped item and redraws the list.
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
        // Read when the query is built and before every fetch, so it gives the page to request
        // next.
        return pageNum;
    }

    @Override
    public boolean needReportState() {
        return true;
    }

    @Override
    public void onMessageIn(EsdkUpdateInfo message) {
        super.onMessageIn(message);
        // Patches the loaded items in place from the pushed update, then redraws the whole list.
        List<InnerInfo> data = mAdapter.getData();
        CloudServerHelper.updateInnerList(data, message);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public int getPageCount() {
        // Page size sent with each query.
        return Contants.NUM_PAGE_COUNT;
    }

}
