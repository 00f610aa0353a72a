/*
 * Shows one project's timed tasks as a paged list, with pull-to-refresh, load-more paging, an
 * on/off switch on each row, and buttons to create a task or open one. initUI reads the
 * child-account permission and the user id from preferences, then builds the presenter, which
 * requests the first page at once, followed by the list and the refresh control. The presenter
 * answers through loadMoreItem or loadFail; setData either replaces or appends rows and advances
 * pageNum, which is exposed with getPageCount through the view interface. A switch toggle stores
 * its position and requested state in two fields that onChangeSuccess later applies, so only the
 * most recent toggle is tracked.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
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
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter.SmartTimingAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudservermodel.model.SmartTimingModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.TaskListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.CreateTimingInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PageDataInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.SmartTimingPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SmartTimingView;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_smart_timing)
public class SmartTimingActivity extends BaseActivity implements SmartTimingView {
    /**
     * Request code used both for creating a task and for opening one; onActivityResult sends
     * results with this code to closeCreate.
     */
    public final static int NUM_OPEN_INFO = 0xEE;
    @ViewById(R.id.rv_timing_list)
    RecyclerView rvTimingList;
    @ViewById(R.id.srl_content)
    EasyRefreshLayout srlContent;
    @Extra
    long projectId;

    /**
     * One-based page to request next; reset to 1 on refresh or after a result, and advanced by
     * setData only while more pages remain.
     */
    private int pageNum = 1;//目前页数
    private SmartTimingPresenter loadMorePresenter;
    private SmartTimingAdapter mAdapter;
    /**
     * Total item count from the last page response, used in setData to work out the number of
     * pages.
     */
    private int mTotalNum;
    private boolean isChildPre;//子账号权限
    private String mUserId;//用户id
    /**
     * Row of the last toggled switch; -1 means no toggle yet, so onChangeSuccess does nothing
     * before the first one.
     */
    private int mCurrentPosition = -1;
    /**
     * State requested by the last toggle, paired with mCurrentPosition and applied only when the
     * change succeeds.
     */
    private boolean isCheck;

    @Override
    public String title() {
        // Besides returning the title, this turns the header's right text into the "create"
        // button; the cast expects the header's right view to sit in a RelativeLayout.
        tvRight.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tvRight.getLayoutParams();
        lp.rightMargin = ConvertUtils.dp2px(15f);
        tvRight.setLayoutParams(lp);
        tvRight.setText(R.string.timing_crater_new);
        return getString(R.string.timing_smart);
    }

    @Override
    public void initUI() {
        // True only when the stored permission equals 1; the adapter gets this flag together with
        // the user id.
        isChildPre = prefBase.projectChildPermission().get() == 1;
        mUserId = prefBase.userId().get();
        initPresenter();
        initRecyclerView();
        initRefresh();
    }


    /**
     * 初始化刷新
     */
    private void initRefresh() {
        // 关闭下拉加载更多，默认开启
        srlContent.setLoadMoreModel(LoadModel.NONE);
        srlContent.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshing() {
                // Going back to page 1 makes setData replace the list instead of appending.
                pageNum = 1;
                loadMorePresenter.getTaskList(projectId);
            }

        });
    }

    private void initPresenter() {
        loadMorePresenter = new SmartTimingPresenter(this);
        loadMorePresenter.setModel(SmartTimingModel.getInstance());
        // Requests the first page right away, using the projectId passed as an extra.
        loadMorePresenter.getTaskList(projectId);
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvTimingList.setLayoutManager(manager);
        mAdapter = new SmartTimingAdapter(R.layout.item_smart_timing, isChildPre, mUserId);
        rvTimingList.setAdapter(mAdapter);
        // The adapter shows this view whenever it holds no rows.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_empty_page, null);
        TextView tvEmpty = view.findViewById(R.id.tv_empty);
        tvEmpty.setText(R.string.timing_empty);
        mAdapter.setEmptyView(view);

        //点击开关
        mAdapter.setOnSwitchChangedListener((position, checked) -> {
            CreateTimingInfo info = mAdapter.getItem(position);
            if (info != null) {
                mCurrentPosition = position;
                isCheck = checked;
                UMPointUtil.addPoint(SmartTimingActivity.this, UMPointConstant.time_on_off_timing);
                // Checked is sent as status "0" and unchecked as "1", the same mapping
                // onChangeSuccess uses; the row's data is left unchanged until the server
                // confirms.
                loadMorePresenter.changeTaskStatus(info.getId(), checked ? "0" : "1");
            }
        });

        //点击跳转定时详情
        mAdapter.setOnItemClickListener((adapter, view1, position) -> {
            List<CreateTimingInfo> data = mAdapter.getData();
            CreateTimingInfo info = data.get(position);
            // Opens the task in edit mode, with its user id turned into a string; the result comes
            // back to closeCreate.
            CreateTimingActivity_.intent(SmartTimingActivity.this).isCreate(false).userId("" + info.getUserId()).taskId(info.getId()).startForResult(NUM_OPEN_INFO);
        });
        mAdapter.bindToRecyclerView(rvTimingList);
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setEnableLoadMore(true);
        mAdapter.disableLoadMoreIfNotFullPage();
        // Load-more sends the current pageNum, which setData has already moved past the last page
        // shown.
        mAdapter.setOnLoadMoreListener(() -> loadMorePresenter.getTaskList(SmartTimingActivity.this.projectId), rvTimingList);
    }

    @Override
    public void loadMoreItem(TaskListResultBean bean) {
        PageDataInfo<CreateTimingInfo> data = bean.getData();
        mTotalNum = data.getTotal();
        setData(data.getPageData());
    }

    @UiThread
    void setData(List<CreateTimingInfo> list) {
        // Stops both the load-more footer and the refresh spinner, whichever of them started the
        // request.
        mAdapter.loadMoreComplete();
        if (srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        if (pageNum == 1) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        // 总页数向上取整
        if (pageNum < (mTotalNum + getPageCount() - 1) / getPageCount()) {
            pageNum++;
            return;
        }
        // Reached on the last page; load-more stops until a refresh or a result resets pageNum.
        mAdapter.loadMoreEnd(true);
    }

    /**
     * 接收关闭界面的通知
     *
     * @param resultCode
     */
    @OnActivityResult(NUM_OPEN_INFO)
    void closeCreate(int resultCode) {
        if (resultCode == RESULT_OK) {
            pageNum = 1;
            loadMorePresenter.getTaskList(projectId);
        }
    }

    @Override
    public void loadFail(String code, String msg) {
        // Resets both loading indicators so the user can retry.
        mAdapter.loadMoreFail();
        if (srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        // Shows the message, not the code.
        ToastUtils.showShort(msg);
    }

    @Override
    public void onChangeSuccess(ResultStringBean bean) {
        if (mCurrentPosition < 0) {
            return;
        }
        List<CreateTimingInfo> data = mAdapter.getData();
        // Applies the confirmed state, where switched on is stored as status 0 and off as 1.
        data.get(mCurrentPosition).setStatus(isCheck ? 0 : 1);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onChangeFail(String code, String msg) {
        ToastUtils.showShort(msg);
        // Redraws from the unchanged data so the row shows its stored status again.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean beforeBack(View view) {
        // Back always reports RESULT_OK to whatever screen started this one.
        setResult(RESULT_OK);
        return super.beforeBack(view);
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageCount() {
        return Contants.NUM_PAGE_COUNT;
    }

    //新建定时
    @Click(R.id.tv_head_right)
    void createRepeat() {
        UMPointUtil.addPoint(this, UMPointConstant.time_New_timing);
        // Opens the create screen with no task or user id; a RESULT_OK return reloads page 1.
        CreateTimingActivity_.intent(this).isCreate(true).startForResult(NUM_OPEN_INFO);
    }
}
