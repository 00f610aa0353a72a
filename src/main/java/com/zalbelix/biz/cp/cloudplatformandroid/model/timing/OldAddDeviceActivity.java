/*
 * Shows an editable list of devices built from two comma-separated extras, ids and names, paired
 * by position. Tapping a row's delete icon removes it, and the header's right button opens a
 * device filter screen for a result. Devices picked there are appended to the list. Going back
 * joins the current rows into comma-separated id and name strings, returns them with the last
 * "ALL" value as RESULT_OK, and finishes.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter.AddDeviceAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter.BaseItemInfo;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 功能描述:添加设备页面
 */
@EActivity(R.layout.acticvity_add_device)
public class OldAddDeviceActivity extends BaseActivity {

    /**
     * List of the selected devices; filled by initData and by addDeviceOver.
     */
    @ViewById(R.id.rv_device_list)
    RecyclerView rvDeviceList;
    /**
     * Comma-separated ids; the id at index i is paired with the name at index i of nameList.
     */
    @Extra
    String idList;
    @Extra
    String nameList;

    private AddDeviceAdapter mAddDeviceAdapter;
    /**
     * Request code for the filter screen; addDeviceOver only receives results sent back under this
     * value.
     */
    private static final int NUM_ADD_DEVICE = 204;
    /**
     * Holds the "ALL" extra from the last successful filter result; it stays null until one
     * arrives, and is passed back unchanged in saveDeviceArea.
     */
    private String allStr;
    /**
     * Same key is read from the filter screen's result and written into this screen's own result.
     */
    public static final String KEY_ID = "ID";
    public static final String KEY_NAME = "NAME";

    /**
     * Besides giving the title, shows the right header button as an enabled "add" action.
     */
    @Override
    public String title() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.add);
        tvRight.setEnabled(true);
        return getString(R.string.timing_device_range);
    }

    @Override
    public void initUI() {
        initRecycler();
        initData();
    }

    /**
     * Must run after initRecycler, since it uses the adapter that method creates.
     */
    private void initData() {
        List<BaseItemInfo> baseItemInfos = getBaseItemInfos(idList, nameList);
        mAddDeviceAdapter.setNewData(baseItemInfos);
    }

    /**
     * 功能描述：
     *
     * @param idList     id 的字符串，用英文的逗号 进行分隔
     * @param nameList     名称的字符串，用英文的逗号 进行分隔
     */

    private List<BaseItemInfo> getBaseItemInfos(String idList, String nameList) {
        // An empty or null string gives null rather than an array, so the list below stays empty.
        String[] real_idList = TextUtils.isEmpty(idList)?null:idList.split(",");
        String[] real_nameList = TextUtils.isEmpty(nameList)?null:nameList.split(",");
        List<BaseItemInfo> baseItemInfos = new ArrayList<>();
        // Both arrays are needed and the loop counts ids. For example, ids "1,2" with names "a,b"
        // give items (1,a) and (2,b).
        if (real_idList != null && real_nameList != null){
            for (int i = 0;i<real_idList.length;i++){
                baseItemInfos.add(new BaseItemInfo(real_idList[i],real_nameList[i]));
            }
        }
        return baseItemInfos;
    }

    private void initRecycler() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvDeviceList.setLayoutManager(linearLayoutManager);
        mAddDeviceAdapter = new AddDeviceAdapter(R.layout.item_timing_devcie);
        // The empty layout shows whenever the adapter holds no rows.
        mAddDeviceAdapter.setEmptyView(R.layout.layout_empty_page,rvDeviceList);
        rvDeviceList.setAdapter(mAddDeviceAdapter);
        // Any child click re-enables the add button; the delete icon also removes the tapped row
        // first.
        mAddDeviceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.iv_delete_device){
                //删除该位置的数据条
                mAddDeviceAdapter.remove(position);
                tvRight.setEnabled(true);
            }
            if (mAddDeviceAdapter.getData().size() <= 0){
                tvRight.setEnabled(true);
            }
        });

    }

    /**
     * Disables the add button until addDeviceOver runs, so the filter screen is not opened twice.
     */
    @Click(R.id.tv_head_right)
    void addDevice() {
        //进行添加设备
        tvRight.setEnabled(false);
        // The current rows go to the filter screen as JSON, with the project id read from shared
        // preferences under "PROJECT_ID".
        String areaIdJson = GsonUtils.toJson(mAddDeviceAdapter.getData());
        OldDeviceFilterActivity_.intent(this)
                .isBack(false)
                .areaIdStr(areaIdJson)
                .projectId(SPUtils.getInstance().getLong("PROJECT_ID"))
                .startForResult(NUM_ADD_DEVICE);
    }

    /**
     * saveDeviceArea sets the result and finishes before the base back handling runs.
     */
    @Override
    public boolean beforeBack(View view) {
        //在这保存数据
        saveDeviceArea();
        return super.beforeBack(view);
    }

    /**
     * 功能描述：保存数据
     */

    private void saveDeviceArea() {
        List<BaseItemInfo> data = mAddDeviceAdapter.getData();
        // An empty list returns empty id and name strings, which also avoids trimming an empty
        // string below.
        if (data.size() <= 0){
            setResult(RESULT_OK, new Intent().putExtra(KEY_ID, "")
                    .putExtra("ALL",allStr)
                    .putExtra(KEY_NAME, ""));
            finish();
            return;
        }
        StringBuilder idsStringBuffer = new StringBuilder();
        StringBuilder nameStringBuffer = new StringBuilder();

        // Each value gets a trailing comma, and the last one is cut off below. For example, rows
        // (1,a),(2,b) give "1,2," and then "1,2".
        for (BaseItemInfo baseItemInfo : data) {
            idsStringBuffer.append(baseItemInfo.getKey()).append(",");
            nameStringBuffer.append(baseItemInfo.getName()).append(",");
        }

        String ids = idsStringBuffer.toString();
        String names = nameStringBuffer.toString();
        //去掉最后一个逗号
        String substring = ids.substring(0, ids.length() - 1);
        String substring1 = names.substring(0, names.length() - 1);

        setResult(RESULT_OK, new Intent().putExtra(KEY_ID, substring)
                .putExtra("ALL",allStr)
                .putExtra(KEY_NAME, substring1));
        finish();
    }

    /**
     * Re-enables the add button whatever the result. On RESULT_OK the returned items are appended
     * to the existing rows rather than replacing them, and allStr is overwritten.
     */
    @OnActivityResult(NUM_ADD_DEVICE)
    void addDeviceOver(int resultCode, Intent data) {
        tvRight.setEnabled(true);
        if (resultCode == RESULT_OK) {
            tvRight.setEnabled(true);
            String idListStr = data.getStringExtra(OldAddDeviceActivity.KEY_ID);
            allStr = data.getStringExtra("ALL");
            String nameListStr = data.getStringExtra(OldAddDeviceActivity.KEY_NAME);

            List<BaseItemInfo> baseItemInfos = getBaseItemInfos(idListStr, nameListStr);
            mAddDeviceAdapter.addData(baseItemInfos);

        }
    }
}
