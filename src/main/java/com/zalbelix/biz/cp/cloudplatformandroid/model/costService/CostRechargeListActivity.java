/*
 * Shows the deduction records for one owner, who is handed in through the findOwnerResult extra.
 * initUI attaches an adapter built on deductionResults and then makes a single request. The
 * request callback either refills that same list and notifies the adapter, or swaps the list for
 * the empty view. findOwnerResult must already be set when initUI runs, because the request reads
 * its id.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.adapter.RechargeListAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudservermodel.common.NewBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.FindDeductionResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.FindOwnerResult;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.NetRequestUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_recharge_list_layout)
public class CostRechargeListActivity extends BaseActivity {

    @ViewById(R.id.iv_back)
    ImageView iv_back;
    @ViewById(R.id.tv_title)
    TextView tv_title;
    @ViewById(R.id.rc_rechargeList)
    RecyclerView rc_rechargeList;
    @ViewById(R.id.ll_empty)
    LinearLayout ll_empty;
    private RechargeListAdapter rechargeListAdapter;
    /**
     * The same list object is given to the adapter in initUI. It is only ever cleared and refilled
     * in place, so the adapter and this activity keep seeing the same rows.
     */
    private List<FindDeductionResult> deductionResults = new ArrayList<>();
    @Override
    public String title() {
        return "充值记录";
    }

    /**
     * Read from the launching intent's extras. If it is missing, findDeductionListBody fails with
     * a NullPointerException on getId().
     */
    @Extra
    FindOwnerResult findOwnerResult;

    @Override
    public void initUI() {
        tv_title.setText("充值记录");
        rc_rechargeList.setLayoutManager(new LinearLayoutManager(this));
        rechargeListAdapter = new RechargeListAdapter(this, deductionResults);
        rc_rechargeList.setAdapter(rechargeListAdapter);
        // Runs after the adapter is attached, so a fast response already has an adapter to notify.
        findDeductionListBody();
    }

    private void findDeductionListBody() {
        Loading.show(this);
        NetRequestUtil.findDeductionList(findOwnerResult.getId(), 0, new NewBaseObserver<BaseResult<List<FindDeductionResult>>>() {
            @Override
            public void onSuccess(BaseResult<List<FindDeductionResult>> baseResult) {
                Loading.close();
                List<FindDeductionResult> data = baseResult.getData();
                // Null and empty data both show the empty view. On that path the old rows stay in
                // deductionResults, hidden behind ll_empty.
                if (data!=null&&data.size()>0){
                    ll_empty.setVisibility(View.GONE);
                    rc_rechargeList.setVisibility(View.VISIBLE);
                    deductionResults.clear();
                    deductionResults.addAll(data);
                    rechargeListAdapter.notifyDataSetChanged();
                }else {
                    ll_empty.setVisibility(View.VISIBLE);
                    rc_rechargeList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Loading.close();
                ll_empty.setVisibility(View.VISIBLE);
                rc_rechargeList.setVisibility(View.GONE);
            }
        });
    }
    @Click({R.id.iv_back})
    void onClick(View v) {
        // Only iv_back is routed here. Pressing it finishes the activity.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
}
