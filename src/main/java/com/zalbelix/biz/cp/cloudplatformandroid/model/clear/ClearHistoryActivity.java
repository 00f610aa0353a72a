/*
 * Lists the cleaning history of one project in a pull-to-refresh list. initUI builds the query and
 * sends the first request, then sets up the list and the refresh callbacks. Refresh and load-more
 * send the same query object again with a new page number. getHistorySuccess turns each reply
 * record into one HistoryTitle holding one HistoryChild. getFail only rolls back the page number
 * and shows the message. The list, pageNum and isRefresh are shared between the callbacks and the
 * replies.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.clear;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.model.clear.adapter.ClearHistoryAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report.adapter.HistoryChild;
import com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report.adapter.HistoryTitle;
import com.zalbelix.biz.cp.cloudservermodel.model.ClearModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BasePageResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ClearHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryClearHistoryIno;
import com.zalbelix.biz.cp.cloudservermodel.presenter.ClearPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ClearHistoryView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_history)
public class ClearHistoryActivity extends BaseActivity implements ClearHistoryView {

    /*----------------------view----------------------*/
    @ViewById(R.id.tv_head_title)
    TextView tvTitle;

    @ViewById(R.id.tv_head_right)
    TextView tvRight;

    /**
     * The root layout, which title() paints white.
     */
    @ViewById(R.id.activity_unbind)
    LinearLayout llyCon;

    @ViewById(R.id.rv_RecyclerView)
    RecyclerView rvRecyclerView;

    @ViewById(R.id.rv_refreshView)
    TwinklingRefreshLayout refreshView;

    @ViewById(R.id.tv_load_more)
    TextView tvLoadMore;

    /*-----------------------data-----------------------*/
    /**
     * 项目id
     */
    @Extra
    long projectId;

    /**
     * 子系统id
     */
    @Extra
    long systenId;

    /**
     * 请求presenter
     */
    private ClearPresenter mPresenter;

    /**
     * Holds projectId, the page size and the current page. The same object is sent again for every
     * page.
     */
    private QueryClearHistoryIno clearHistoryIno;

    /**
     * 适配器
     */
    private ClearHistoryAdapter adapter;

    /**
     * 是否刷新
     */
    private boolean isRefresh;

    /**
     * 列表
     */
    private List<MultiItemEntity> list = new ArrayList<>();

    /**
     * 当前页，从1开始
     */
    int pageNum = 1;

    /**
     * 每页条目数
     */
    int pageCount = Contants.NUM_PAGE_COUNT;

    /**
     * 总页数
     */
    private int mTotalPage = -1;

    /**
     * Sets the header text and the page background itself and returns null instead of a title
     * string.
     */
    @Override
    public String title() {
        llyCon.setBackgroundResource(R.color.colorWhite);
        tvTitle.setText(getString(R.string.energy_operation_list));
        return null;
    }

    @Override
    public boolean statusBar() {
        return false;
    }

    @Override
    public void initUI() {
        // The first request goes out before initView creates the adapter. initPresenter reads
        // getPageNum and getPageCount, so it asks for page 1 at the configured page size.
        initPresenter();
        tvLoadMore.setVisibility(View.GONE);
        initView();
    }

    //初始化presenter
    private void initPresenter() {
        mPresenter = new ClearPresenter(this);
        mPresenter.setModel(ClearModel.getInstance());
        clearHistoryIno = new QueryClearHistoryIno();
        clearHistoryIno.setPageCount(getPageCount());
        clearHistoryIno.setPageNum(getPageNum());
        clearHistoryIno.setProjectId(projectId);
        mPresenter.getCleanHistory(clearHistoryIno);
    }

    //初始化界面
    private void initView() {
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClearHistoryAdapter(list);
        rvRecyclerView.setAdapter(adapter);
        refreshView.setAutoLoadMore(true);
        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                isRefresh = true;
                pageNum = 1;
                // Rows are cleared and the adapter notified at once, so the list stays empty while
                // the new first page loads.
                list.clear();
                adapter.notifyDataSetChanged();
                pageNum = 1;
                clearHistoryIno.setPageNum(getPageNum());
                mPresenter.getCleanHistory(clearHistoryIno);
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                isRefresh = false;
                // Advanced before the request is sent. An empty reply or a failure steps it back.
                pageNum++;
                clearHistoryIno.setPageNum(getPageNum());
                mPresenter.getCleanHistory(clearHistoryIno);
                refreshLayout.finishLoadmore();
            }
        });
    }

    //数据渲染
    @Override
    public void getHistorySuccess(BasePageResultBean<ClearHistoryInfo> historyInfoList) {
        // A reply without data leaves the list and the page number unchanged.
        if (historyInfoList.getData() != null) {
            List<ClearHistoryInfo> dataList = historyInfoList.getData().getPageData();

            // Total records divided by the page size, plus one. A total of 25 with page size 10
            // gives 2 + 1 = 3, and a total of 20 also gives 2 + 1 = 3.
            mTotalPage = historyInfoList.getData().getTotal() / pageCount + 1;

            if (dataList.size() <= 0) {
                // The initial request is not a refresh, so the pageNum == 1 test is what sends an
                // empty first page to the empty-data toast.
                if (isRefresh || pageNum == 1) {
                    list.clear();
                    ToastUtils.showShort(R.string.string_no_empty_comt);
                } else {
                    // Example: page 4 comes back empty, so pageNum returns to 3 and the next
                    // load-more asks for page 4 again.
                    pageNum--;
                    ToastUtils.showShort(R.string.string_no_more_comt);
                    tvLoadMore.setText(R.string.string_load_alldata);
                }
                return;
            }

            // Each record becomes one HistoryTitle with a single HistoryChild as its sub-item. It
            // is appended after the rows already shown.
            for (int i = 0; i < dataList.size(); i++) {
                ClearHistoryInfo info = dataList.get(i);
                List<HistoryChild> childs = new ArrayList<>(i);
                HistoryChild child = new HistoryChild();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                // The creation time is turned into a Long, which SimpleDateFormat.format reads as
                // milliseconds since the epoch. It is printed in the device's default time zone,
                // with two spaces between the date and the time.
                child.setChargeOne(sdf.format(Long.valueOf(info.getCreateTime())));
                // chargeTwo receives the numeric cleanStatus as text, and operatorMobile receives
                // the user's phone.
                child.setChargeTwo(String.valueOf(info.getCleanStatus()));
                child.setOperatorMobile(info.getUserPhone());
                childs.add(child);
                HistoryTitle title = new HistoryTitle();
                // operationType takes the status name, and updateTime takes the system name.
                title.setOperationType(info.getStatusName());
                title.setUpdateTime(info.getSystemName());
                title.setSubItems(childs);
                list.add(title);
                // Runs once per record on the same list. With 10 records the adapter is handed the
                // list 10 times and ends up holding all of them.
                adapter.setNewData(list);
            }
        }
    }

    @Override
    public void getFail(String errorCode, String errMsg) {
        // Failures are toasted and the list is left as it is; a failed first load or load-more
        // steps pageNum back, so the next pull asks for that page again.
        if (!isRefresh) {
            pageNum--;
        }
        ToastUtils.showShort(errMsg);
    }

    /**
     * initPresenter and both scroll handlers read the page number through this getter.
     */
    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }


}
