/*
 * Shows a device's control history as a grouped, paged list fetched through ControlPresenter. Once
 * extras are injected, initQuery builds one QueryHistoryInfo from imei, subCode and the paging
 * fields and asks the presenter for the first page. initUI later sets up the header, the
 * RecyclerView adapter and pull-to-refresh. Refresh resets to page 1 and load-more advances a
 * page, both reusing that same query object, while onSuccess and onFail adjust the list and
 * pageNum from the reply. Each HistoryInfo becomes a group row holding one child row of settings.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.device;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.adapter.HistoryChildBean;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.adapter.HistoryGroupBean;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.adapter.NewHistoryAdapter;
import com.zalbelix.biz.cp.cloudservermodel.model.ControlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BasePageResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.HistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryHistoryInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.ControlPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.HistoryView;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_history)
public class HistoryActivity extends BaseActivity implements HistoryView {


    @Override
    public String title() {
        return null;
    }

    @Override
    public boolean statusBar() {
        return false;
    }

    @ViewById(R.id.tv_head_title)
    TextView tvTitle;

    @ViewById(R.id.tv_load_more)
    TextView tvLoadMore;

    @ViewById(R.id.tv_head_right)
    TextView tvRight;

    @ViewById(R.id.rv_RecyclerView)
    RecyclerView rvRecyclerView;

    @ViewById(R.id.rv_refreshView)
    TwinklingRefreshLayout refreshView;


    NewHistoryAdapter adapter;
    private List<MultiItemEntity> list = new ArrayList<>();

    @Extra
    String imei;
    @Extra
    String subCode;
    /**
     * Defaults to 1 when the starter gives no deviceType; it is copied into every child row
     * through setMultiItm.
     */
    @Extra
    int deviceType = 1;

    /**
     * One query object is reused for every request; only its page number changes after creation.
     */
    private QueryHistoryInfo mQueryInfo;
    private ControlPresenter mPresenter;

    /**
     * Runs after extras are injected and before views are bound, so the first history request goes
     * out before initUI builds the adapter.
     */
    @AfterInject
    void initQuery() {
        mQueryInfo = new QueryHistoryInfo();
        mQueryInfo.setImei(imei);
        mQueryInfo.setSubCode(subCode);
        // pageNum and pageCount are field initialisers, so they already hold 1 and
        // Contants.NUM_PAGE_COUNT here.
        mQueryInfo.setPageNum(pageNum);
        mQueryInfo.setPageCount(pageCount);
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new ControlPresenter(this);
        mPresenter.setModel(ControlModel.getInstance());
        mPresenter.historyCommandData(mQueryInfo);
    }


    @Click(R.id.iv_head_back)
    void back() {
        finish();
    }

    @Override
    public void initUI() {
        tvTitle.setText(getString(R.string.setting_history));
        tvRight.setVisibility(View.GONE);
        // Replaces the list before the adapter is made, so the adapter and onSuccess work on this
        // same instance.
        list = new ArrayList<>();
        tvLoadMore.setVisibility(View.GONE);
        initView();
    }

    private void initView() {
        rvRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new NewHistoryAdapter(list);
        rvRecyclerView.setAdapter(adapter);
        refreshView.setAutoLoadMore(true);
        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // isRefresh tells onSuccess to clear the list before adding, and tells onFail not
                // to step pageNum back.
                isRefresh = true;
                pageNum = 1;
                mQueryInfo.setPageNum(pageNum);
                mPresenter.historyCommandData(mQueryInfo);
                // The refresh indicator is closed as soon as the request is sent, not when its
                // reply arrives.
                refreshLayout.finishRefreshing();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                isRefresh = false;
                // Advances before the reply arrives; an empty page in onSuccess or a call to
                // onFail undoes this by subtracting one.
                pageNum += 1;
                mQueryInfo.setPageNum(pageNum);
                mPresenter.historyCommandData(mQueryInfo);
                refreshLayout.finishLoadmore();
            }
        });
    }

    @Override
    public void onSuccess(BasePageResultBean<HistoryInfo> body) {
        if (body.getData() != null) {
            List<HistoryInfo> infoList = body.getData().getPageData();
            // Integer division plus one: with 25 records and a page size of 10 this gives 25 / 10
            // + 1 = 3.
            mTotalPage = (body.getData().getTotal() / pageCount) + 1;

            if (infoList.size() <= 0) {
                // An empty reply is handled by where it came from: a refresh or the first page
                // empties the list, while a load-more past the end rolls pageNum back so the next
                // load-more asks for the same page again.
                if (isRefresh || pageNum == 1) {//下拉刷新数据为空
                    list.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtils.showShort(R.string.string_no_empty_comt);
                } else {//上拉加载数据为空
                    pageNum -= 1;
                    ToastUtils.showShort(R.string.string_no_more_comt);
                    tvLoadMore.setText(R.string.string_load_alldata);
                }
                return;
            }
            // On load-more the new rows are appended after the existing ones.
            if (isRefresh)
                list.clear();
            for (int i = 0; i < infoList.size(); i++) {
                HistoryInfo hivd = infoList.get(i);

                // Each record yields exactly one child row, built from its run mode, set
                // temperature, wind speed and the other settings below.
                List<HistoryChildBean> dayBeans = new ArrayList<>(i);//子Item数据
                HistoryChildBean settingInfo = new HistoryChildBean(
                        hivd.getRunMode(), hivd.getSettingTemperature(), hivd.getWindSpeed());
                settingInfo.setOperationType(hivd.getOperationType());
                settingInfo.setHealthyFlag(hivd.getHealthyFlag());
                settingInfo.setControlMode(hivd.getControlMode());
                settingInfo.setDirectBlowing(hivd.getDirectBlowing());
                settingInfo.setUpDownWindAngle(hivd.getUpDownWindAngle());
                settingInfo.setMultiItm(deviceType);
                dayBeans.add(settingInfo);

                // The group row shows the record's creation time and the mobile value as text,
                // with the single child row under it.
                HistoryGroupBean txt = new HistoryGroupBean(hivd.getCreateTime(), String.valueOf(hivd.getMobile()));
                txt.setSubItems(dayBeans);
                list.add(txt);

                adapter.setNewData(list);
            }
        }
    }

    @Override
    public void onFail(String code, String msg) {
        // isRefresh is only set by the refresh and load-more callbacks, so the initial request
        // counts as a load-more here and a failure on it takes pageNum from 1 to 0.
        if (!isRefresh) {
            pageNum -= 1;
        }
        ToastUtils.showShort(msg);
    }

    private int mTotalPage = -1;
    private boolean isRefresh;
    int pageNum = 1;
    int pageCount = Contants.NUM_PAGE_COUNT;

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageCount() {
        // Returns the constant directly rather than the pageCount field.
        return Contants.NUM_PAGE_COUNT;
    }


}
