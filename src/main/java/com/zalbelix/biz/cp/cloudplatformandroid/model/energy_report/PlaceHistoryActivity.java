/*
 * Lists a project's price-setting history page by page in an expandable list. initUI asks the
 * presenter for the first page and sets up the RecyclerView and the pull-to-refresh layout. The
 * presenter reads getPageNum and getPageCount and replies through getHistorySuccess or getFail.
 * Refresh resets pageNum to 1 and clears the shared list before requesting, while load-more raises
 * pageNum first. Each record in a page becomes a title row that holds one child row with its
 * charges and ranges.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report;

import android.text.TextUtils;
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
import com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report.adapter.HistoryChild;
import com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report.adapter.HistoryTitle;
import com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report.adapter.PlaceHistoryAdapter;
import com.zalbelix.biz.cp.cloudservermodel.model.EnergyReportModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PriceHistoryBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PriceHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.EnergyReportPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.PriceHistoryView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 操作历史
 */
@EActivity(R.layout.activity_history)
public class PlaceHistoryActivity extends BaseActivity implements PriceHistoryView {
    @ViewById(R.id.tv_head_title)
    TextView tvTitle;
    @ViewById(R.id.activity_unbind)
    LinearLayout llyCon;
    @ViewById(R.id.tv_head_right)
    TextView tvRight;
    @ViewById(R.id.rv_refreshView)
    TwinklingRefreshLayout refreshView;
    @ViewById(R.id.rv_RecyclerView)
    RecyclerView rvRecyclerView;
    @ViewById(R.id.tv_load_more)
    TextView tvLoadMore;
    private EnergyReportPresenter mPresenter;
    private PlaceHistoryAdapter adapter;

    @Extra
    long projectId;
    /**
     * Backing list owned by this activity and handed to the adapter. Refresh clears it, and each
     * page adds to it.
     */
    private List<MultiItemEntity> list = new ArrayList<>();

    /**
     * Sets a white background and the title text directly, and returns null instead of a title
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
        initPresenter();
        tvLoadMore.setVisibility(View.GONE);
        initView();
    }

    private void initPresenter() {
        mPresenter = new EnergyReportPresenter(this);
        mPresenter.setModel(EnergyReportModel.getInstance());
        // The first request goes out with pageNum 1 and isRefresh false.
        mPresenter.findPageLogByProjectId(projectId);
    }

    private void initView() {
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PlaceHistoryAdapter(list);
        rvRecyclerView.setAdapter(adapter);
        //开启自动加载功能（非必须）
        refreshView.setAutoLoadMore(true);
        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Resets to page 1 and empties the rows before asking, so a refresh never adds to
                // stale rows. finishRefreshing runs at once, not when the reply arrives.
                isRefresh = true;
                pageNum = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                mPresenter.findPageLogByProjectId(projectId);
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                isRefresh = false;
                // pageNum is raised before the request because the presenter reads it through
                // getPageNum. getFail and an empty page lower it again.
                pageNum++;
                mPresenter.findPageLogByProjectId(projectId);
                refreshLayout.finishLoadmore();
            }
        });
    }

    /**
     * 1-based page index read by the presenter.
     */
    int pageNum = 1;
    int pageCount = Contants.NUM_PAGE_COUNT;
    /**
     * Page count implied by the server total, e.g. a total of 25 with a page size of 10 gives 25 /
     * 10 + 1 = 3.
     */
    private int mTotalPage = -1;
    private boolean isRefresh;

    @Override
    public void getHistorySuccess(PriceHistoryBean historyBean) {
        // A null data payload is ignored and shows no message.
        if (historyBean.getData() != null) {
            List<PriceHistoryInfo> pageData = historyBean.getData().getPageData();
            mTotalPage = (historyBean.getData().getTotal() / pageCount) + 1;
            // An empty page on refresh or first load empties the list and shows the no-data toast.
            // On load-more it shows the all-loaded text. In both cases the adapter gets no new data.
            if (pageData.size() <= 0) {
                if (isRefresh || pageNum == 1) {
                    list.clear();
                    ToastUtils.showShort(R.string.string_no_empty_comt);
                } else {
                    pageNum--;
                    ToastUtils.showShort(R.string.string_no_more_comt);
                    tvLoadMore.setText(R.string.string_load_alldata);
                }
                return;
            }
            for (int i = 0; i < pageData.size(); i++) {
                PriceHistoryInfo info = pageData.get(i);
                List<HistoryChild> child = new ArrayList<>(i);
                HistoryChild historyChild = new HistoryChild();
                historyChild.setChargeOne(info.getChargeOne());
                historyChild.setChargeThree(info.getChargeThree());
                historyChild.setChargeTwo(info.getChargeTwo());
                historyChild.setOperatorMobile(info.getOperatorMobile());
                historyChild.setType(info.getType());
                historyChild.setRangeTwo(info.getRangeTwo());
                historyChild.setRangeThree(info.getRangeThree());
                historyChild.setRangeOne(info.getRangeOne());
                child.add(historyChild);
                HistoryTitle title = new HistoryTitle();
                // Type "1" gets the energy_place_time label, and any other type gets
                // energy_place_ladder.
                title.setOperationType(getString(TextUtils.equals(info.getType(), "1") ? R.string.energy_place_time : R.string.energy_place_ladder));
                SimpleDateFormat format1 = new SimpleDateFormat("yyyy-MM-dd  HH:mm:ss");
                // updateTime is parsed as epoch milliseconds, and a non-numeric value makes
                // Long.valueOf throw. The pattern puts two spaces between the date and the time.
                title.setUpdateTime(format1.format(Long.valueOf(info.getUpdateTime())));
                // Each title carries one child built from the same record.
                title.setSubItems(child);
                list.add(title);
                // The same list goes to the adapter after each record is added, so rows appear as
                // they are added.
                adapter.setNewData(list);
            }
        }
    }

    @Override
    public void getFail(String errCode, String message) {
        // A failed first load or load-more steps pageNum back, so the next pull asks for that
        // page again.
        if (!isRefresh) {
            pageNum--;
        }
        ToastUtils.showShort(message);
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageCount() {
        return pageCount;
    }
}
