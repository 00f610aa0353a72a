/*
 * Shows a paged, pull-to-refreshable list of systems for one project, optionally narrowed to one
 * area, lets the user tick the ones that may be cleaned, and starts cleaning on them after a
 * confirmation. Requests go through ClearPresenter, and results come back through the
 * ClearControlView callbacks getListSuccess, getFail, getOperaNumSuccess and setUpSuccess. One
 * QueryClearHistoryIno is built in initPresenter and reused by every later request, so only its
 * page number and area id change before each reload. Starting a clean takes two steps: startClear
 * asks for a count, and the confirm dialog's positive button then sends the same imuList for
 * setup.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.clear;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.clear.adapter.ClearInfoAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.DeviceFilterActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.WhiteHeaderView;
import com.zalbelix.biz.cp.cloudservermodel.model.ClearModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ClearCountBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SystemCleanDataBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ClearCountInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ClearSystemInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryClearHistoryIno;
import com.zalbelix.biz.cp.cloudservermodel.presenter.ClearPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ClearControlView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * Views and extras are assigned by the subclass ControlClearActivity_, so this class expects to
 * run as that subclass.
 */
@EActivity(R.layout.activity_control_clear)
public class ControlClearActivity extends BaseActivity implements ClearControlView {

    private ClearPresenter mPresenter;
    /**
     * Shared query object whose page number and area id are changed in place by loadMore, refresh,
     * setUpSuccess and changeArea.
     */
    private QueryClearHistoryIno clearHistoryIno;
    /**
     * Imu codes of the ticked items, rebuilt on each startClear and read later by the confirm
     * dialog's positive button.
     */
    private List<String> imuList;
    @ViewById(R.id.srl_content)
    EasyRefreshLayout srlContent;//刷新控件
    @ViewById(R.id.rv_device)
    RecyclerView rvDevice;
    @ViewById(R.id.tv_selector_all)
    TextView tvSelectAll;//全选
    @ViewById(R.id.rl_bottom)
    RelativeLayout rlBottomTools;

    @Extra
    long projectId;
    /**
     * On first load, a value of -1 keeps the area filter off, and changeArea later stores null to
     * mean all areas.
     */
    @Extra
    Long areaId;
    @Extra
    String areaName;

    private TextView tvAreaName;
    private TextView tvOpenNum;
    private ClearInfoAdapter mAdapter;
    private int mTotalNum;
    /**
     * Page the next list request asks for. It starts at 1, getListSuccess advances it only while
     * more pages remain, and refresh, setup success and area change reset it to 1.
     */
    private int pageNum = 1;
    private DialogUtils.AlertTwoDialog mClearHitDialog;
    private Dialog mFailDialog;

    @Override
    public String title() {
        // The header starts fully transparent, and the scroll listener in initRecycler switches
        // its background between alpha 0 and 255.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.energy_operation_list);
        layoutHeader.getBackground().setAlpha(0);
        return getString(R.string.control_clear_self);
    }
    @Override
    public void initUI() {
        // initPresenter already issues the first list request, so the presenter and the shared
        // query exist before the refresh and load-more listeners that use them are registered.
        initPresenter();
        initRefresh();
        initRecycler();
        initDialog();
    }

    private void initPresenter() {
        mPresenter = new ClearPresenter(this);
        mPresenter.setModel(ClearModel.getInstance());
        clearHistoryIno = new QueryClearHistoryIno();
        clearHistoryIno.setPageCount(getPageCount());
        clearHistoryIno.setPageNum(getPageNum());
        clearHistoryIno.setProjectId(projectId);
        // An initial areaId of -1 leaves the query with no area id.
        if(areaId!=-1){
            clearHistoryIno.setAreaId(areaId);
        }
        mPresenter.getSystemCleanData(clearHistoryIno);
    }

    private void initDialog() {
        // Its message is replaced with the server's count in getOperaNumSuccess before each show.
        mClearHitDialog = new DialogUtils.Builder(this)
                .setTitle(getString(R.string.clear_start))
                .setMessage(getString(R.string.clear_dialog_hint,"3"))
                .setNegativeButton(R.string.cancel, view -> {
                })
                .setPositiveButton(R.string.goon, view -> {
                    mPresenter.cleaningSetup(imuList);
                }).createDialogWithTwoBtn();
        // Shown both when nothing is ticked and when the count request returns no systems.
        mFailDialog = new DialogUtils.Builder(this)
                .setTitle("开启失败")
                .setMessage("您还未选中系统")
                .setConfirmButton("我知道了", null)
                .createDialogWithOneBtn();
    }

    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvDevice.setLayoutManager(manager);

        mAdapter = new ClearInfoAdapter(R.layout.item_clear_info);
        rvDevice.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            ClearSystemInfo info = mAdapter.getData().get(position);
            //以下状态不可选中
            if (info.getCleanStatus() == 1 || info.getCleanStatus() == -1) {
                return;
            }
            // Systems with systemStatus 0 or ifCleanStatus 0 are locked as well. selectAll skips
            // the same four cases, so keep the two checks in step.
            if (info.getSystemStatus() == 0 || info.getIfCleanStatus() == 0) {
                return;
            }
            info.setSelect(!info.isSelect());
            mAdapter.notifyDataSetChanged();
            // Recomputes the select-all indicator after each toggle, so it follows the adapter's
            // isSelectAll result.
            boolean selectAll = mAdapter.isSelectAll();
            tvSelectAll.setSelected(selectAll);
        });
        mAdapter.bindToRecyclerView(rvDevice);
        // The adapter drives paging: reaching the end of the list calls loadMore, and
        // getListSuccess stops it with loadMoreEnd once the last page has arrived.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setEnableLoadMore(true);
        mAdapter.setOnLoadMoreListener(this::loadMore,rvDevice);
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(R.layout.layout_empty_page_wrap);
        initHerder();
        //监听recyclerview滑动轨迹，控制header背景色
        rvDevice.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked when the scroll state changes, not on every scrolled pixel. Once the
                // list is back at the top, the header turns transparent again.
                if (!rvDevice.canScrollVertically(-1)) {
                    layoutHeader.getBackground().setAlpha(0);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any scroll toward later items makes the header opaque. Scrolling back up leaves
                // it opaque until the top is reached.
                if (dy>0){
                    layoutHeader.getBackground().setAlpha(255);
                }
            }
        });
    }

    private void loadMore() {
        // New page items arrive unticked, so a lit select-all indicator would be stale.
        tvSelectAll.setSelected(false);
        // pageNum was already advanced by the previous getListSuccess, so this asks for the next
        // page.
        clearHistoryIno.setPageNum(getPageNum());
        mPresenter.getSystemCleanData(clearHistoryIno);
    }

    /**
     * 初始化 header
     */
    private void initHerder() {
        View view = LayoutInflater.from(this).inflate(R.layout.header_central_clear, null);
        if (mAdapter != null) {
            mAdapter.addHeaderView(view);
        }
        tvAreaName = view.findViewById(R.id.tv_area_name);
        tvOpenNum = view.findViewById(R.id.tv_open_num);
        // Starts at 0, and getListSuccess replaces it with the server's total.
        tvOpenNum.setText(Html.fromHtml(getString(R.string.control_clear_num_hint,0)));
        // An empty or null name falls back to the all-areas label.
        tvAreaName.setText(TextUtils.isEmpty(areaName)?getString(R.string.all_inner):areaName);
        View lay = view.findViewById(R.id.lly_area_select);
        // The filter screen returns its choice under NUM_OPEN_AREA_TREE, which changeArea handles.
        lay.setOnClickListener((view1) ->
                DeviceFilterActivity_.intent(ControlClearActivity.this)
                .isBack(true)
                .projectId(projectId)
                .startForResult(NUM_OPEN_AREA_TREE));
    }

    private void initRefresh() {
        srlContent.setRefreshHeadView(new WhiteHeaderView(this));
        srlContent.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                loadMore();
            }

            @Override
            public void onRefreshing() {
                tvSelectAll.setSelected(false);
                // Resetting to 1 makes getListSuccess replace the list instead of appending to it.
                pageNum = 1;
                clearHistoryIno.setPageNum(getPageNum());
                mPresenter.getSystemCleanData(clearHistoryIno);
            }
        });
        // The refresh layout's own load-more is turned off, and loading more is left to the
        // adapter listener set in initRecycler.
        srlContent.setLoadMoreModel(LoadModel.NONE);
    }

    @Click(R.id.tv_selector_all)
    void selectAll() {
        List<ClearSystemInfo> data = mAdapter.getData();
        // When the indicator is lit, every item is unticked. Otherwise only the items the item
        // click would also accept are ticked.
        if (tvSelectAll.isSelected()) {
            tvSelectAll.setSelected(false);
            for (ClearSystemInfo info : data) {
                info.setSelect(false);
            }
        } else {
            tvSelectAll.setSelected(true);
            for (ClearSystemInfo info : data) {
                if (info.getCleanStatus()==1 || info.getCleanStatus()==-1||
                        info.getIfCleanStatus()==0||info.getSystemStatus()==0) {
                    continue;//过滤掉不可操作项
                }
                info.setSelect(true);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Click(R.id.btn_start_clear)
    void startClear() {
        UMPointUtil.addPoint(this, UMPointConstant.control_exe_self_clean);
        List<ClearSystemInfo> data = mAdapter.getData();
        // Rebuilt each time so that codes from an earlier round never reach the confirm dialog.
        imuList = new ArrayList<>();
        for (ClearSystemInfo info : data) {
            if (info.isSelect()) {
                imuList.add(info.getImuCode());
            }
        }
        // With nothing ticked, the count request is skipped and the fail dialog is shown.
        if ( imuList== null || imuList.size() == 0) {
            mFailDialog.show();
            return;
        }
        // The answer arrives in getOperaNumSuccess, which shows the confirm dialog.
        mPresenter.getCleaningSetupCount(imuList);
    }

    @Click(R.id.tv_head_right)
    void openHistory(){
        // The area id is passed to the history screen under its systenId extra.
        ClearHistoryActivity_.intent(this)
                .systenId(areaId)
                .projectId(projectId).start();
    }

    @Override
    public void getListSuccess(SystemCleanDataBean bean) {
        // Both loading indicators are stopped first, so a null bean still ends the spinner.
        mAdapter.loadMoreComplete();
        if (srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        if (null == bean) {
            return;
        }
        List<ClearSystemInfo> pageData = bean.getData().getPageData();
        mTotalNum = bean.getData().getTotal();
        tvOpenNum.setText(Html.fromHtml(getString(R.string.control_clear_num_hint,mTotalNum)));
        // Page 1 replaces the adapter data after a refresh, area change or setup success, and
        // later pages append.
        if (pageNum > 1) {
            mAdapter.addData(pageData);
        } else {
            mAdapter.setNewData(pageData);
        }
        // Hides the select and start controls when there is nothing to act on. Otherwise
        // select-all is enabled according to the adapter's isCanSelect.
        if(mAdapter.getData().size()==0){
            rlBottomTools.setVisibility(View.GONE);
        }else{
            rlBottomTools.setVisibility(View.VISIBLE);
            tvSelectAll.setEnabled(mAdapter.isCanSelect());
        }
        //等于最大页数，不再自动加载更多
        if (pageNum >= (mTotalNum + 19) / 20) {
            mAdapter.loadMoreEnd(true);
        } else {
            pageNum++;
        }
    }

    @Override
    public void getFail(String code, String message) {
        // Rows already shown are kept on failure, and the bottom bar is hidden only if there are
        // none.
        if(mAdapter.getData().size()==0){
            rlBottomTools.setVisibility(View.GONE);
        }
        ToastUtils.showShort(message);
    }

    @Override
    public void getOperaNumSuccess(ClearCountBean bean) {
        ClearCountInfo data = bean.getData();
        // An empty system list from the server is treated like an empty selection.
        if(data==null||data.getSystemList().size()==0){
            mFailDialog.show();
            return;
        }
        int size = data.getSystemList().size();
        // The dialog shows the server's count, which is not necessarily the size of imuList.
        mClearHitDialog.setMessage(getString(R.string.clear_dialog_hint,String.valueOf(size)));
        mClearHitDialog.show();
    }

    @Override
    public void setUpSuccess(ResultStringBean bean) {
        ToastUtils.showShort("自清洁开启成功！");
        // Reloads from page 1 so the response replaces the list.
        tvSelectAll.setSelected(false);
        pageNum = 1;
        clearHistoryIno.setPageNum(getPageNum());
        mPresenter.getSystemCleanData(clearHistoryIno);
    }

    /**
     * Current page for the next request, as moved by the paging logic in getListSuccess and the
     * page-1 resets.
     */
    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageCount() {
        return Contants.NUM_PAGE_COUNT;
    }

    /**
     * description 设备筛选区域
     */
    public static final int NUM_OPEN_AREA_TREE = 238;
    /**
     * An ID containing a comma means more than one area was picked, and it is treated as all
     * areas. For example, "12,15" becomes an empty id, a null areaId and the all-areas label,
     * while "12" becomes areaId 12.
     */
    @OnActivityResult(NUM_OPEN_AREA_TREE)
    void changeArea(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            String ids = data.getStringExtra("ID");
            String name = data.getStringExtra("NAME");
            if (ids.contains(",")) {
                ids = "";
                name = getString(R.string.all_inner);
            }
            if (TextUtils.isEmpty(ids)) {
                // A null area id clears any earlier area filter on the shared query.
                areaId = null;
            } else {
                areaId = Long.parseLong(ids);
            }
            areaName = name;
            tvAreaName.setText(areaName);
            // Reloads from page 1 so the list is replaced for the new area.
            pageNum=1;
            clearHistoryIno.setPageNum(getPageNum());
            clearHistoryIno.setAreaId(areaId);
            mPresenter.getSystemCleanData(clearHistoryIno);
        }
    }

}
