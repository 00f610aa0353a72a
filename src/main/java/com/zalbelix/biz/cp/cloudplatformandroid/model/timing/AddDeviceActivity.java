/*
 * Lets the user edit the set of device areas for a timing task. The list starts from the areas
 * already on the passed CreateTimingInfo. The header's add button opens a device filter screen for
 * a result, and each returned selection becomes an area entry that is merged into the adapter's
 * data by area id, with machines deduplicated by name. Leaving through back hands the resulting
 * area list to the caller as a Serializable result under innerList, while initView keeps the empty
 * placeholder and the list in step after load, add and delete.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter.BaseItemInfo;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter.NewAddDeviceAdapter;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AreaListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.CreateTimingInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.InnerMachineResult;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 新增设备
 */
@EActivity(R.layout.acticvity_add_device)
public class AddDeviceActivity extends BaseActivity {
    /**
     * Request code for the device filter screen; addDeviceOver is bound to it, so results with any
     * other code are not handled here.
     */
    private static final int NUM_ADD_DEVICE = 204;//选择设备范围（添加设备）

    public static final String KEY_ID = "ID";//设备ID
    public static final String KEY_NAME = "NAME";//设备名称
    /**
     * Assigned in initUI, so it refers to the most recently set-up instance of this screen.
     */
    public static AddDeviceActivity instance;
    private String allStr;

    @ViewById(R.id.rv_device_list)
    RecyclerView rvDeviceList;
    private NewAddDeviceAdapter newAddDeviceAdapter;
    @ViewById(R.id.ll_empty)
    LinearLayout ll_empty;

    /**
     * Read in initData and saveDeviceArea without a null check, so callers must always supply it.
     */
    @Extra
    CreateTimingInfo mTimingInfo;
    /**
     * Comma-separated ids and names; getBaseItemInfos pairs them by position.
     */
    @Extra
    String idList;
    @Extra
    String nameList;
    private List<AreaListBean> areaListBeans = new ArrayList<>();

    @Override
    public String title() {
        // The right header text doubles as the add button; it is enabled here and switched off
        // while the filter screen is open.
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.add);
        tvRight.setEnabled(true);

        return getString(R.string.timing_device_range);
    }

    @Override
    public void initUI() {
        // The adapter must exist before initData calls notifyDataSetChanged and reads its data.
        initRecycler();
        initData();
        instance = this;
    }

    private void initData() {
        // Only a non-empty area list replaces the contents of areaListBeans, the list the adapter
        // was built with; otherwise nothing is loaded and the placeholder shows.
        if (null != mTimingInfo.getAreaList() && mTimingInfo.getAreaList().size() > 0) {
            areaListBeans.clear();
            areaListBeans.addAll(mTimingInfo.getAreaList());
            newAddDeviceAdapter.notifyDataSetChanged();
        }
        initView();
    }

    private void initView() {
        // Driven by the adapter's data rather than areaListBeans, so it reflects adds and deletes
        // made through the adapter.
        if (null != newAddDeviceAdapter.getData() && newAddDeviceAdapter.getData().size() > 0) {
            rvDeviceList.setVisibility(View.VISIBLE);
            ll_empty.setVisibility(View.GONE);
        } else {
            rvDeviceList.setVisibility(View.GONE);
            ll_empty.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Splits both strings on commas and pairs the entries by index, e.g. "7,9" and "A,B" give
     * (7,A) and (9,B). If either string is empty the result is an empty list; names must have at
     * least as many entries as ids, or names[i] throws.
     */
    private List<BaseItemInfo> getBaseItemInfos(String idList, String nameList) {
        String[] ids = null;
        String[] names = null;
        if (!TextUtils.isEmpty(idList)) {
            ids = idList.split(",");
        }
        if (!TextUtils.isEmpty(nameList)) {
            names = nameList.split(",");
        }
        List<BaseItemInfo> baseItemInfoList = new ArrayList<>();
        if (null != ids && null != names) {
            for (int i = 0; i < ids.length; i++) {
                BaseItemInfo baseItemInfo = new BaseItemInfo(ids[i], names[i]);
                baseItemInfoList.add(baseItemInfo);
            }
        }
        return baseItemInfoList;
    }

    private void initRecycler() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rvDeviceList.setLayoutManager(manager);
        newAddDeviceAdapter = new NewAddDeviceAdapter(this, areaListBeans);
        rvDeviceList.setAdapter(newAddDeviceAdapter);
        // After a row is removed, check again whether the placeholder should show.
        newAddDeviceAdapter.setOnNeiJIDeleteListener(new NewAddDeviceAdapter.OnNeiJIDeleteListener() {
            @Override
            public void onDelete() {
                initView();
            }
        });
    }

    @Click(R.id.tv_head_right)
    void addDevice() {
        // Disabled so that repeated taps cannot launch the filter screen twice; addDeviceOver
        // enables it again whatever the result.
        tvRight.setEnabled(false);
        DeviceFilterActivity_.intent(this)
                .isBack(false)
                .areaIdStr("")
                .isOpenFromAddDevice(true)
                .projectId(SPUtils.getInstance().getLong("PROJECT_ID"))
                .startForResult(NUM_ADD_DEVICE);
    }

    @Override
    public boolean beforeBack(View view) {
        // saveDeviceArea may already have set a result and finished the activity; super.beforeBack
        // runs afterwards in every case.
        saveDeviceArea();
        return super.beforeBack(view);
    }

    //保存数据并退出页面
    private void saveDeviceArea() {
        // When the task covers all devices (ifAll equals 全部) and the adapter reports no change, no
        // result is set and the activity is not finished here.
        if (!TextUtils.isEmpty(mTimingInfo.getIfAll()) && mTimingInfo.getIfAll().equals("全部") && !newAddDeviceAdapter.dataIschange()) {
            return;
        }
        List<AreaListBean> data = newAddDeviceAdapter.getData();
        // An empty list is still returned as RESULT_OK, so the caller receives an empty selection
        // rather than no answer.
        if (data.size() <= 0) {
            Intent intent = new Intent();
            intent.putExtra("innerList", (Serializable) data);
            setResult(RESULT_OK, intent);
            finish();
            return;
        }
        //		处理设备返回情况
        //遍历
        StringBuilder stringBuilder = new StringBuilder();
        StringBuilder stringBuilder1 = new StringBuilder();
        StringBuilder stringBuilder2 = new StringBuilder();
        String idStr;
        String nameStr;
        String areIdStr;
        for (int i = 0; i < data.size(); i++) {
            AreaListBean areaListBean = data.get(i);
            stringBuilder2.append(areaListBean.getAreaName());
            stringBuilder2.append(",");
            stringBuilder1.append(areaListBean.getAreaId());
            stringBuilder1.append(",");
            for (int j = 0; j < areaListBean.getInnerMachineList().size(); j++) {
                stringBuilder.append(areaListBean.getInnerMachineList().get(j).getInnerMachineId());
                stringBuilder.append(",");
            }
        }
        idStr = stringBuilder.toString();
        nameStr = stringBuilder2.toString();
        areIdStr = stringBuilder1.toString();
        idStr = idStr.substring(0, idStr.length() - 1);
        nameStr = nameStr.substring(0, nameStr.length() - 1);
        areIdStr = areIdStr.substring(0, areIdStr.length() - 1);

        Intent intent = new Intent();
        // The caller receives the whole area list, each area with its merged, name-deduplicated
        // machines.
        intent.putExtra("innerList", (Serializable) data);
        setResult(RESULT_OK, intent);
        finish();
    }

    @OnActivityResult(NUM_ADD_DEVICE)
    void addDeviceOver(int resultCode, Intent intent) {
        // Enabled again before the result is checked, so a cancelled selection still leaves the
        // add button usable.
        tvRight.setEnabled(true);
        if (resultCode == RESULT_OK) {
            if (null != intent) {
                tvRight.setEnabled(true);
                String idStr = intent.getStringExtra(KEY_ID);
                String areaIdStr = intent.getStringExtra("areaId");
                String areaNamesStr = intent.getStringExtra("mAreaNames");
                List<InnerMachineResult> innerMachineResults
                        = (List<InnerMachineResult>) intent.getSerializableExtra("innerMachineResults");

                // A null or empty machine list means nothing was picked, so the adapter data is
                // left unchanged.
                if (null != innerMachineResults && innerMachineResults.size() > 0) {
                    zuzhuangData(areaIdStr, areaNamesStr, innerMachineResults);
                    initView();
                }
            }
        }
    }

    /**
     * Wraps the picked machines into one new area entry, using each result's id as the machine id
     * and its machineRemarks as the machine name. It appends the entry to the adapter data and
     * then merges it with any existing entry for the same area.
     */
    private void zuzhuangData(String areaIdStr, String areaNamesStr, List<InnerMachineResult> innerMachineResults) {
        AreaListBean areaListBean = new AreaListBean();
        List<AreaListBean.InnerMachineListBean> innerMachineListBeans = new ArrayList<>();
        areaListBean.setAreaId(areaIdStr);
        areaListBean.setAreaName(areaNamesStr);

        for (int i = 0; i < innerMachineResults.size(); i++) {
            AreaListBean.InnerMachineListBean innerMachineListBean = new AreaListBean.InnerMachineListBean();
            innerMachineListBean.setInnerMachineId(innerMachineResults.get(i).getId());
            innerMachineListBean.setInnerMachineName(innerMachineResults.get(i).getMachineRemarks());
            innerMachineListBeans.add(innerMachineListBean);
        }
        areaListBean.setInnerMachineList(innerMachineListBeans);
        newAddDeviceAdapter.getData().add(areaListBean);
        neiJiQuChong();
    }

    /**
     * The first pass groups entries by areaId, keeping the first entry seen and appending the
     * machine lists of later duplicates to it. The second pass keeps, for each area, only the
     * first machine with each name. E.g. [A{m1}, B{m2}, A{m1,m3}] becomes [A{m1,m1,m3}, B{m2}] and
     * then [A{m1,m3}, B{m2}]. Matching is by name, so two different machine ids that share a name
     * collapse into one.
     */
    private void neiJiQuChong() {
        List<AreaListBean> resultArea = new ArrayList<>();
        Set<String> areaIdSet = new HashSet<>();
        for (int i = 0; i < newAddDeviceAdapter.getData().size(); i++) {
            String areaId = newAddDeviceAdapter.getData().get(i).getAreaId();

            if (!areaIdSet.contains(areaId)) {
                areaIdSet.add(areaId);
                resultArea.add(newAddDeviceAdapter.getData().get(i));
            } else {
                for (AreaListBean areaListBean : resultArea) {
                    if (areaId.equals(areaListBean.getAreaId())) {
                        // Changes the first entry's list in place, so that list must accept
                        // additions.
                        areaListBean.getInnerMachineList().addAll(newAddDeviceAdapter.getData().get(i).getInnerMachineList());
                        break;
                    }
                }
            }
        }

        for (int i = 0; i < resultArea.size(); i++) {
            AreaListBean areaListBean = resultArea.get(i);
            List<AreaListBean.InnerMachineListBean> innerMachineList = areaListBean.getInnerMachineList();
            List<AreaListBean.InnerMachineListBean> result = new ArrayList<>();
            List<String> nameList = new ArrayList<>();
            for (int j = 0; j < innerMachineList.size(); j++) {
                String innerMachineName = innerMachineList.get(j).getInnerMachineName();
                // ArrayList.contains accepts null, so all machines with a null name count as one
                // value and only the first is kept.
                if (!nameList.contains(innerMachineName)) {
                    nameList.add(innerMachineName);
                    result.add(innerMachineList.get(j));
                }
            }
            areaListBean.getInnerMachineList().clear();
            areaListBean.setInnerMachineList(result);
        }
        // The contents are replaced in place and the adapter refreshed; updating the empty view is
        // left to the caller's initView.
        newAddDeviceAdapter.getData().clear();
        newAddDeviceAdapter.getData().addAll(resultArea);
        newAddDeviceAdapter.notifyDataSetChanged();

    }
}
