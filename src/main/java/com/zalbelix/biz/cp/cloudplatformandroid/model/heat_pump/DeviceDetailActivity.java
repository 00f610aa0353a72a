/*
 * Shows one heat-pump unit, identified by imuCode and projectId. The screen has a header with the
 * device type, code and sub-device count, a horizontal list of sub-devices, and a pager with one
 * DeviceInfoFragment per sub-device. initUI creates the presenter, the list and the pager, and the
 * presenter's request reports back through onSuccess or onFail. The list and pager stay in step:
 * tapping a list item moves the pager, and a page change scrolls the list and marks that item
 * selected.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.base.FragmentV4StatePageAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump.adapter.SubListAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudservermodel.model.PumpModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpDeviceInfoBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ImuInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SubInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.PumpPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseRequestView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_device_detail)
public class DeviceDetailActivity extends BaseActivity implements BaseRequestView<BaseResultBean> {

    @ViewById(R.id.tv_device_type)
    TextView tvDeviceType;
    @ViewById(R.id.tv_device_imu)
    TextView tvDeviceImu;
    @ViewById(R.id.tv_device_num)
    TextView tvDeviceNum;
    @ViewById(R.id.rv_device)
    RecyclerView rvDevice;
    @ViewById(R.id.vp_sub_list)
    ViewPager vpSubList;

    /**
     * Filled from the launching intent's extras in onCreate, and passed unchanged to the
     * device-info request.
     */
    @Extra
    long projectId;
    @Extra
    String imuCode;

    private PumpPresenter mPresenter;

    private SubListAdapter mAdapter;
    /**
     * Handed to vpAdapter when it is created. initFragments fills or updates the entries and then
     * calls notifyDataSetChanged.
     */
    private FragmentV4StatePageAdapter<DeviceInfoFragment> vpAdapter; // viewpage数据适配器
    private List<DeviceInfoFragment> fragments;



    @Override
    public String title() {
        return getString(R.string.device_info);
    }

    @Override
    public void initUI() {
        initPresenter();
        initRecycler();
        initViewPage();
        UMPointUtil.addPoint(this, UMPointConstant.Click_device_info);

    }


    private void initPresenter() {
        mPresenter = new PumpPresenter(this);
        mPresenter.setModel(PumpModel.getInstance());
        // The response comes back to this activity's onSuccess or onFail, because the presenter
        // was created with this activity as its view.
        mPresenter.getPumpDeviceInfo(imuCode, projectId);
    }

    private void initViewPage() {
        fragments = new ArrayList<>();
        vpAdapter = new FragmentV4StatePageAdapter<>(getSupportFragmentManager(), fragments);
        vpSubList.setAdapter(vpAdapter);
        vpSubList.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page index and list position are the same thing, because both the pages and the
                // list items are built from the same subInfoList.
                rvDevice.scrollToPosition(position);
                mAdapter.setSelectSub(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }



    private void initRecycler() {
        // A horizontal strip of sub-devices. Item 0 is marked selected before any data arrives.
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvDevice.setLayoutManager(llm);
        mAdapter = new SubListAdapter(R.layout.item_pump_device);
        mAdapter.setSelectSub(0);
        rvDevice.setAdapter(mAdapter);
        // Tapping an item only moves the pager. The selection highlight then follows through
        // onPageSelected.
        mAdapter.setOnItemClickListener((adapter, view, position) -> vpSubList.setCurrentItem(position));
    }

    @Override
    public void onSuccess(BaseResultBean baseResultBean) {
        if (baseResultBean instanceof PumpDeviceInfoBean) {
            PumpDeviceInfoBean.PumpDeviceInfo data = ((PumpDeviceInfoBean) baseResultBean).getData();

            // A null payload, or a missing imuInfo or sub-device list, leaves the screen as it
            // was. Only the null payload is logged.
            if (data == null) {
                LogHelper.e("设备信息数据请求为空");
                return;
            }

            ImuInfo imuInfo = data.getImuInfo();
            List<SubInfo> subInfoList = data.getSubInfoList();
            if (imuInfo == null || subInfoList == null) {
                return;
            }

            tvDeviceType.setText(imuInfo.getDeviceTypeName());
            tvDeviceImu.setText(imuInfo.getImuCode());
            tvDeviceNum.setText(subInfoList.size() + "");

            mAdapter.setNewData(subInfoList);
            // Selection goes back to the first sub-device whenever new data arrives.
            mAdapter.setSelectSub(0);

            initFragments(subInfoList);
        }
    }

    private void initFragments(List<SubInfo> subInfoList) {
        // With the same count as before, the existing pages are reused and only given new SubInfo.
        // For example, a refresh returning 3 sub-devices after 3 keeps the same 3 fragments.
        // Otherwise one new fragment is built and appended per item, so a first response of 3
        // items on an empty list creates 3 pages.
        if (fragments.size() == subInfoList.size()) {
            // 数据更新
            for (int i = 0; i < fragments.size(); i++) {
                fragments.get(i).setSubInfo(subInfoList.get(i));
            }
            vpAdapter.notifyDataSetChanged();
            return;
        }

        for (int i = 0; i < subInfoList.size(); i++) {
            // Built through DeviceInfoFragment_'s builder so that the fragment gets its view
            // binding. setSubInfo before the fragment is attached only stores the data, which is
            // shown once the views exist.
            DeviceInfoFragment fragment = DeviceInfoFragment_.builder().build();
            fragment.setSubInfo(subInfoList.get(i));
            fragments.add(fragment);
        }
        vpAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFail(String code, String msg) {
        // The server message is shown as a short toast, and the screen keeps whatever it showed
        // before.
        ToastUtils.showShort(msg);
    }

    @Override
    public boolean statusBar() {
        return false;
    }

}
