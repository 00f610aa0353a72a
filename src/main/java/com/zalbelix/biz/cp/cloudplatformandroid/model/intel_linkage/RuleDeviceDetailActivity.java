/*
 * Shows the devices passed in the data extra and lets the user delete them one by one, with the
 * title counting the ones that remain. deviceList feeds the adapter, while cacheList keeps every
 * original entry; deleting a row clears the uiCheck flag of the matching cacheList entry. On
 * confirm, if anything was deleted, the full cacheList is returned to the caller under
 * "deal_device".
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage.adapter.RuleDeviceDelAdapter;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.RuleDeviceIntent;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.RuleInnerResult;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_rule_device_detail)
public class RuleDeviceDetailActivity extends BaseActivity {
    @ViewById(R.id.rv_rule_device_list)
    RecyclerView rv_list;
    @Extra
    RuleDeviceIntent data;//全部设备
    private RuleDeviceDelAdapter mAdapter;
    private List<RuleInnerResult> deviceList = new ArrayList<>();
    private List<RuleInnerResult> cacheList = new ArrayList<>();

    @Override
    public String title() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("确定");
        ivBack.setVisibility(View.GONE);
        // The count returned here is replaced with the real one by updateHead in initUI.
        return "已选择(0)";
    }

    @Override
    public void initUI() {
        // Both lists start with the same entries; a null extra or a null device list leaves both
        // empty.
        if (data != null && data.getDevice() != null){
            deviceList.addAll(data.getDevice());
            cacheList.addAll(data.getDevice());
        }
        initRecycler();
        updateHead();
    }

    private void initRecycler(){
        RuleDeviceDetailActivity activity = this;
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new RuleDeviceDelAdapter(deviceList);
        rv_list.setAdapter(mAdapter);

        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.bt_del){
                // The cached flag is cleared first, while the position still points at the item
                // being deleted.
                activity.dealCheck(activity.mAdapter.getData().get(position));
                activity.mAdapter.remove(position);
                activity.updateHead();
            }
        });
    }

    private void dealCheck(RuleInnerResult item){
        // Matches by id and stops at the first match, so only one cached entry is unchecked per
        // deletion.
        for (RuleInnerResult device : cacheList) {
            if (device.getId() == item.getId()) {
                device.setUiCheck(false);
                break;
            }
        }
    }

    private void updateHead(){
        setTitle("已选择("+mAdapter.getData().size()+")");
    }

    @Click(R.id.tv_head_right)
    void onSubmit(){
        // Equal sizes mean nothing was deleted, so the screen closes without a result. For
        // example, with 5 devices and 2 deleted, 3 rows remain, and all 5 are returned with 2
        // unchecked.
        if (cacheList.size() == mAdapter.getData().size()){
            finish();
            return;
        }
        if (data == null) data = new RuleDeviceIntent();
        //告诉上级页面选择结果
        data.setDevice(cacheList);
        Intent intent = new Intent();
        intent.putExtra("deal_device",data);
        setResult(RESULT_OK,intent);
        finish();
    }
}
