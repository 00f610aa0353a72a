/*
 * Shows a searchable list of cards whose data plans can be renewed, loaded from one of two network
 * requests chosen by the saved SYSTEM_MODE value. onResume resets to page 1, empties ccidLists and
 * loads. The keyboard search action, pull-to-refresh and load-more all reread the search box and
 * go through initData, which picks the request; in the paged request pageNum selects the page. The
 * success callbacks change ccidLists and then call notifyDataSetChanged on the adapter built over
 * it. Tapping a row opens the expiry screen when its flag is "1" and the detail screen otherwise.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.recharge;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.adapter.RechargeListAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CommonUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudservermodel.common.NewBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.CCIDList;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.NetRequestUtil;
import com.zalbelix.biz.cp.waterplane.utils.LoggerUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.activity.ExpireActivity_;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 流量续费列表
 */
@EActivity(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity {

    /**
     * Preference key holding the current project id; initData reads it as a long and passes it to
     * the paged request.
     */
    public static final String KEY_PROJECT_ID = "PROJECT_ID";
    @ViewById(R.id.tv_head_right)
    TextView tv_head_right;
    @ViewById(R.id.rc_owner)
    RecyclerView rc_rechargeList;
    @ViewById(R.id.ll_empty)
    LinearLayout ll_empty;
    @ViewById(R.id.edt_owner)
    EditText edt_owner;
    private RechargeListAdapter rechargeListAdapter;
    @ViewById(R.id.srl_content)
    EasyRefreshLayout srlContent;
    /**
     * The adapter is built over this list instance in initUI. Fresh loads clear it and the
     * callbacks add to it, so it must not be replaced by a new list.
     */
    private List<CCIDList.PageDataBean> ccidLists = new ArrayList<>();
    /**
     * 1-based page index for the paged request. It is reset to 1 on resume, search and refresh,
     * and goes up only after a non-empty page arrives. An empty answer leaves it unchanged, and
     * the callbacks use pageNum == 1 to choose between the empty layout and a toast.
     */
    private int pageNum = 1;
    /**
     * Page size sent with every paged request.
     */
    private int pageCount = 10;
    /**
     * Read in initUI with default "0". "1" selects the user/IMU request in initData; any other
     * value selects the paged project list.
     */
    private String systemMode;
    /**
     * Search text sent with both requests. It is copied from edt_owner before each search, refresh
     * and load-more.
     */
    private String searchValue ="";

    @Override
    public String title() {

        return "流量续费";
    }
    @Override
    protected void onResume() {
        // This runs on first show and again on return from the expiry or detail screen, so each
        // time the list is rebuilt from page 1. The loading dialog opened here is closed in either
        // callback of the request.
        super.onResume();
        LogUtils.e("onResume");
        pageNum = 1;
        ccidLists.clear();
        Loading.show(this);
        initData();
        initRefresh();
    }

    @Override
    public void initUI() {

        rc_rechargeList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter is given the ccidLists field. The load callbacks change that list and then
        // notify the adapter.
        rechargeListAdapter = new RechargeListAdapter(this, ccidLists);
        rc_rechargeList.setAdapter(rechargeListAdapter);
        systemMode = SPUtils.getInstance().getString("SYSTEM_MODE", "0");
        rechargeListAdapter.setOnRechargeItemClickListener(new RechargeListAdapter.OnRechargeItemClickListener() {
            @Override
            public void onItemClick(CCIDList.PageDataBean ccid) {
                if (ccid != null){
                    //说明相关License已经过期
                    if ("1".equals(ccid.getFlag())){
                        ExpireActivity_.intent(RechargeActivity.this).imuSerialCode(ccid.getImuSerialCode()).startForResult(0);
                    }else {
                        jumpToDetail(ccid);
                    }
                }

            }
        });

        edt_owner.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a new query from page 1. Returning
                // false for other actions leaves them to the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH){
                    searchValue = edt_owner.getText().toString();
                    pageNum = 1;
                    ccidLists.clear();
                    initData();
                    return true;
                }

                return false;
            }
        });
    }

    /**
     * Forwards the row's fields as extras to the detail screen; the row's unused-flow value
     * arrives there as surplusFlow.
     */
    private void jumpToDetail(CCIDList.PageDataBean pageDataBean) {
        //点击条目跳转到详情并传递相关联的数据
        RechargeDetailActivity_.intent(this)
                .systemName(pageDataBean.getSystemName())
                .iCCID(pageDataBean.getICCID())
                .imuSerialCode(pageDataBean.getImuSerialCode())
                .isCharge(pageDataBean.getIsCharge())
                .surplusFlow(pageDataBean.getUnusedFlow())
                .flowUpdateTime(pageDataBean.getFlowUpdateTime())
                .startForResult(0);
    }

    private void initRefresh() {
        srlContent.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // pageNum is not reset here, so the paged request asks for the page after the last
                // non-empty one and appends to the list.
                searchValue = edt_owner.getText().toString();
                initData();
                // Completion is signalled right after initData returns, not from the request
                // callbacks.
                srlContent.loadMoreComplete();
            }

            @Override
            public void onRefreshing() {
                // Refresh resets the page and the list the same way onResume does, but without the
                // loading dialog.
                pageNum = 1;
                searchValue = edt_owner.getText().toString();
                ccidLists.clear();
                initData();
                srlContent.refreshComplete();
            }
        });
    }


    private void initData() {

        // The project id is read on every load, so a change to the stored value applies on the
        // next refresh or page.
        long projectId = SPUtils.getInstance().getLong(KEY_PROJECT_ID);
        LoggerUtils.e("==BaseActivity==", "pageNum:" + pageNum);
        LoggerUtils.e("==BaseActivity==", "projectId:" + projectId);

        // The mode string is compared with "1"; a null or unknown value falls through to the paged
        // list.
        if ("1".equals(systemMode )){
            getImuByUserIdAndImu();
        }else {
            getICCIDList(projectId);
        }
    }


    /**
     * In this mode pull and load-more are switched off and the whole list comes back in one
     * answer.
     */
    private void getImuByUserIdAndImu() {
        //此模式下，禁止上拉以及下拉刷新

        srlContent.setEnablePullToRefresh(false);

        srlContent.setLoadMoreModel(null);

        /*获取流量续费列表：依据USER和IMU获取*/

        String userId = PreferencesUtils.getString(this,"pref_userId");

        // Uses the user id stored under pref_userId together with the current search text.
        NetRequestUtil.getImuByUserIdAndImu(userId,searchValue, new NewBaseObserver<BaseResult<List<CCIDList.PageDataBean>>>() {
            @Override
            public void onSuccess(BaseResult<List<CCIDList.PageDataBean>> result) {
                Loading.close();

                List<CCIDList.PageDataBean> ccidPageDatas = result.getData();

                // The list is cleared again before filling, so each answer replaces the list
                // rather than appending to it.
                ccidLists.clear();

                if (ccidPageDatas != null && ccidPageDatas.size() > 0){
                    ll_empty.setVisibility(View.GONE);
                    rc_rechargeList.setVisibility(View.VISIBLE);
                    ccidLists.addAll(ccidPageDatas);
                    rechargeListAdapter.notifyDataSetChanged();
                }else {
                    // On page 1 nothing else is showing, so the empty layout appears. On later
                    // pages the existing rows stay and only a toast is shown. pageNum is never
                    // raised in this mode, so after a reset this is normally the page-1 branch.
                    if (pageNum == 1){
                        ll_empty.setVisibility(View.VISIBLE);
                        rc_rechargeList.setVisibility(View.GONE);
                    }else {
                        ToastUtil.showToast(RechargeActivity.this,"暂无数据");
                    }
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Loading.close();

                // Any failure hides the list and shows the empty layout, even if rows were loaded
                // before.
                ll_empty.setVisibility(View.VISIBLE);
                rc_rechargeList.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Requests page pageNum with pageCount rows for the given project and appends the rows to the
     * list. Example: after two non-empty pages pageNum is 3, so the next load-more asks for page
     * 3.
     */
    private void getICCIDList(long projectId) {



        NetRequestUtil.getICCIDList(searchValue,pageNum,pageCount,projectId, new NewBaseObserver<BaseResult<CCIDList>>() {
            @Override
            public void onSuccess(BaseResult<CCIDList> result) {
                Loading.close();
                List<CCIDList.PageDataBean> ccidPageDatas = result.getData().getPageData();
                if (ccidPageDatas != null && ccidPageDatas.size() > 0){
                    ll_empty.setVisibility(View.GONE);
                    rc_rechargeList.setVisibility(View.VISIBLE);
                    ccidLists.addAll(ccidPageDatas);
                    rechargeListAdapter.notifyDataSetChanged();
                    // The page is raised only after rows arrive, so a repeated load-more after an
                    // empty page asks for the same page again.
                    pageNum++;
                }else {
                    if (pageNum == 1){
                        ll_empty.setVisibility(View.VISIBLE);
                        rc_rechargeList.setVisibility(View.GONE);
                    }else {
                        ToastUtil.showToast(RechargeActivity.this,"暂无数据");
                    }

                }
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                Loading.close();

                ll_empty.setVisibility(View.VISIBLE);
                rc_rechargeList.setVisibility(View.GONE);
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the screen loses focus.
        CommonUtil.hideSoftInputFromWindow(this);
    }

}
