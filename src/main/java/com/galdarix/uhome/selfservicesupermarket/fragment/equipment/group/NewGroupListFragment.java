/*
 * Lists equipment for group control, with an edit mode in which devices can be selected. Selected
 * devices can be shut down, started or set to energy saving, or passed on to the schedule and
 * group-control screens. The presenter arrives through setPresenter and is asked for the list as
 * soon as the view is built. getEquipmentGroupList receives the loaded devices and setResult
 * receives the outcome of a batch operation. Selection state lives on each DeviceListBean in the
 * adapter's data, and onClick reads it back for every action. organizationID, chosen in the
 * organization screen, filters every load.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.adapter.NewGroupListAdapter;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.entity.EquipmentEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.EquipmentDetailActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.group.GroupCtrlActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.group.ScheduleGroupActivity;
import com.galdarix.uhome.selfservicesupermarket.organization.OrganizationActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.AlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the View of the equipment group contract and handles clicks on every control in the
 * layout.
 */
public class NewGroupListFragment extends Fragment implements EquipmentGroupContract.View,View.OnClickListener{
    private RelativeLayout mLayoutBottomGroup;
    private TextView mGroupDown;
    private TextView mGroupStart;
    private TextView mGroupEnergy;
    private ImageView mMainBack;
    private TextView mMainBackText;
    private RecyclerView mGroupRecyclerView;
    /**
     * Null until a load returns at least one device, and reset to null by any empty load; edit
     * mode and the batch actions depend on it.
     */
    private NewGroupListAdapter adapter=null;
    private EquipmentGroupContract.Present mPresent;
    private CheckBox mTvGroupSelectAll;
    private TextView mGroupBtn;
    private ImageView mGroupOrganization;
    /**
     * Null means no organization filter; it is set from the organization screen's result and
     * reused by every later reload.
     */
    private String organizationID=null;
    private TextView mGroupRicheng;
    private TextView mGroupCtrl;
    public static NewGroupListFragment newInstance() {
        return new NewGroupListFragment();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_new_group_list,container,false);
        initView(view);
        // setPresenter must have been called before the view is created, because the first load is
        // requested here with the current organizationID.
        mPresent.setEquipmentGroupList(organizationID);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void setPresenter(EquipmentGroupContract.Present presenter) {
        this.mPresent=presenter;
    }

    @Override
    public void getEquipmentGroupList(EquipmentEntity entity) {
        // getDeviceList is dereferenced without a null check, so the entity is expected to carry a
        // list, possibly an empty one.
        List<EquipmentEntity.DeviceListBean>deviceListBeans=entity.getDeviceList();
        // An empty list drops the previous adapter, so edit mode and the batch actions no longer
        // reach devices of an earlier load. The toast depends on whether an organization filter is
        // active.
        if (deviceListBeans.size()==0){
            adapter=null;
            mGroupRecyclerView.setVisibility(View.GONE);
            if (organizationID==null){
                ActivityUtils.toast(getActivity(),"暂未查询到设备信息");
            }else{
                ActivityUtils.toast(getActivity(),"您所在的企业目前没有分配商铺");
            }

        }else {
            mGroupRecyclerView.setVisibility(View.VISIBLE);
            // Each non-empty load replaces the adapter with a new one over the new list, so the
            // previous adapter's data is no longer reachable from the click handlers.
            adapter = new NewGroupListAdapter(deviceListBeans,mPresent);
            mGroupRecyclerView.setAdapter(adapter);
            // The adapter also receives the presenter and the organization filter in use for this
            // load.
            adapter.setOrganizationIDAdapter(organizationID);
            // A row click toggles selection in edit mode; otherwise it opens the device's detail
            // screen.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    EquipmentEntity.DeviceListBean bean= adapter.getData().get(position);
                    if (adapter.isShowSelectBtn()){
                        bean.setSelect(!bean.isSelect());
                        adapter.notifyItemChanged(position);
                        adapter.notifyDataSetChanged();
                        // Every device's selection flag is gathered so the select-all box can be
                        // synced. For example, with three devices of which two are selected the
                        // list holds a false, so the box is unchecked; once the third is selected
                        // it becomes checked.
                        List<Boolean> strList=new ArrayList<>();
                        for (EquipmentEntity.DeviceListBean deviceListBean: adapter.getData()){
                            boolean b=deviceListBean.isSelect();
                            strList.add(b);
                        }
                        if (strList.contains(false)){
                            mTvGroupSelectAll.setChecked(false);
                        }else{
                            mTvGroupSelectAll.setChecked(true);
                        }
                    }else{
                        // The device name is stored under "eqName" through Common before the
                        // detail screen starts with the id, the name and the type "-10000".
                        new Common(getActivity()).writeData("eqName",bean.getDeviceName());
                        Intent intent=new Intent(getActivity(),EquipmentDetailActivity.class);
                        intent.putExtra("id",bean.getDeviceId());
                        intent.putExtra("name",bean.getDeviceName());
                        intent.putExtra("type","-10000");
                        startActivity(intent);
                    }

                }
            });
        }
        }

    @Override
    public void setResult(String s) {
        // A non-null result restores the normal, non-selection layout, the same as cancel, and
        // 2000 ms later reloads the list with the current organization filter.
        if(s!=null){
            // This uses the adapter from the last load, so it expects that load to have returned
            // devices.
            adapter.notifyDataLayoutChanged(false);
            mLayoutBottomGroup.setVisibility(View.GONE);
            mTvGroupSelectAll.setChecked(false);
            mGroupBtn.setVisibility(View.VISIBLE);
            mGroupOrganization.setVisibility(View.VISIBLE);
            mMainBack.setVisibility(View.VISIBLE);
            mMainBackText.setVisibility(View.GONE);
            Util.showWords(mMainBack, mGroupOrganization);
            // The reload is posted on the RecyclerView and reads organizationID when it runs, 2000
            // ms later, not when it was posted.
            mGroupRecyclerView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPresent.setEquipmentGroupList(organizationID);
                }
            }, 2000);

        }
    }

    private void initView(View view) {
        mMainBack = (ImageView) view.findViewById(R.id.main_back);
        mMainBack.setOnClickListener(this);
        mGroupBtn = (TextView) view.findViewById(R.id.group_btn);
        mGroupBtn.setOnClickListener(this);
        mTvGroupSelectAll = (CheckBox) view.findViewById(R.id.tv_group_select_all);
        mGroupDown = (TextView) view.findViewById(R.id.group_down);
        mGroupDown.setOnClickListener(this);
        mGroupStart = (TextView) view.findViewById(R.id.group_start);
        mGroupStart.setOnClickListener(this);
        mLayoutBottomGroup = (RelativeLayout) view.findViewById(R.id.layout_bottom_group);
        mGroupRecyclerView = (RecyclerView) view.findViewById(R.id.group_recyclerView);
        mGroupEnergy = (TextView) view.findViewById(R.id.group_energy);
        mGroupEnergy.setOnClickListener(this);
        mMainBackText = (TextView) view.findViewById(R.id.main_back_text);
        mMainBackText.setOnClickListener(this);
        mGroupOrganization = (ImageView) view.findViewById(R.id.group_organization);
        mGroupOrganization.setOnClickListener(this);

        LinearLayoutManager layoutManager= new LinearLayoutManager(getActivity());
        mGroupRecyclerView.setLayoutManager(layoutManager);
        // Select-all copies the box's new checked state onto every device in the adapter, then
        // redraws the whole list.
        mTvGroupSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (EquipmentEntity.DeviceListBean deviceListBean: adapter.getData()){
                    if (mTvGroupSelectAll.isChecked()){
                        deviceListBean.setSelect(true);
                    }else{
                        deviceListBean.setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        mGroupRicheng = (TextView) view.findViewById(R.id.group_richeng);
        mGroupRicheng.setOnClickListener(this);
        mGroupCtrl = (TextView) view.findViewById(R.id.group_ctrl);
        mGroupCtrl.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Before dispatching, the IDs of the selected devices are collected in adapter order. For
        // example, devices A (selected), B and C (selected) give [A, C]. The list stays empty when
        // there is no adapter. It is final so the dialog callbacks below can read it; selection
        // changes made while a dialog is open are not picked up.
        final List<String> strList= new ArrayList<>();
        if (adapter!=null){
            List<EquipmentEntity.DeviceListBean> deviceListBeans=adapter.getData();
            if (deviceListBeans.size()!=0){
                for (int i=0;i<deviceListBeans.size();i++){
                    boolean selectI=deviceListBeans.get(i).isSelect();
                    if (selectI==true){
                        strList.add(deviceListBeans.get(i).getDeviceId());
                    }
                }
            }
        }

        int id=view.getId();
        if (id==R.id.main_back){//返回
            getActivity().finish();
        }else if (id==R.id.group_down){//群控关机
            // Each batch power action needs at least one selected device, and otherwise only shows
            // a toast.
            if (strList.size()==0){
                ActivityUtils.toast(getActivity(),"请选择设备");
                return;
            }
            // The cancel button does nothing beyond closing the dialog. Confirming joins the IDs
            // with Util.listToString and sends operation code 0. The start and energy-saving
            // branches below are the same except for codes 1 and 2.
            new AlertDialog(getActivity()).builder().setTitle("提示").setMsg("确定关机么?")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String deviceIds= Util.listToString(strList);
                    mPresent.setDeviceGroupOpt(deviceIds,0);
                }
            }).show();
        }else if (id==R.id.group_start){//群控开机
            if (strList.size()==0){
                ActivityUtils.toast(getActivity(),"请选择设备");
                return;
            }
            new AlertDialog(getActivity()).builder().setTitle("提示").setMsg("确定开机么?")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String deviceIds= Util.listToString(strList);
                    mPresent.setDeviceGroupOpt(deviceIds,1);
                }
            }).show();
        }else if (id==R.id.group_energy){//节能模式
            if (strList.size()==0){
                ActivityUtils.toast(getActivity(),"请选择设备");
                return;
            }
            new AlertDialog(getActivity()).builder().setTitle("提示").setMsg("确定设为节能模式么?")
                    .setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    }).setPositiveButton("确定", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String deviceIds= Util.listToString(strList);
                    mPresent.setDeviceGroupOpt(deviceIds,2);
                }
            }).show();
        }else if (id==R.id.main_back_text){//取消
            // Cancel leaves edit mode exactly as setResult does, but it does not reload the list,
            // so the devices' selection flags are kept.
            adapter.notifyDataLayoutChanged(false);
            mLayoutBottomGroup.setVisibility(View.GONE);
            mTvGroupSelectAll.setChecked(false);
            mGroupBtn.setVisibility(View.VISIBLE);
            mGroupOrganization.setVisibility(View.VISIBLE);
            mMainBack.setVisibility(View.VISIBLE);
            mMainBackText.setVisibility(View.GONE);
            Util.showWords(mMainBack, mGroupOrganization);
        }else if (id==R.id.group_organization){//企业组织机构
            Intent intent=new Intent(getActivity(),OrganizationActivity.class);
            intent.putExtra("type","group");
            // The request code is 8899; onActivityResult checks the result code for that same
            // value.
            startActivityForResult(intent,8899);
        }else if (id==R.id.group_btn){//编辑
            // Edit mode requires an adapter, which exists only while the last load returned
            // devices.
            if (adapter==null){
                ActivityUtils.toast(getActivity(),"没有设备可选择");
                return;
            }
            // Entering edit mode shows the bottom action bar and the cancel text. It hides the
            // edit button, the organization button and the back icon, so the only way out is
            // cancel or a successful operation.
            mLayoutBottomGroup.setVisibility(View.VISIBLE);
            adapter.notifyDataLayoutChanged(true);
            mGroupBtn.setVisibility(View.GONE);
            mGroupOrganization.setVisibility(View.GONE);
            mMainBack.setVisibility(View.GONE);
            mMainBackText.setVisibility(View.VISIBLE);
            Util.showWords(mMainBack, mGroupOrganization);
        }else if (id==R.id.group_richeng){//日程
            // Unlike the other actions, this one does not check for an empty selection, so the
            // schedule screen opens even when nothing is selected.
            String deviceIds= Util.listToString(strList);
            ActivityUtils.startActivityData(getActivity(), ScheduleGroupActivity.class,"deviceIds",deviceIds,false);
        }else if (id==R.id.group_ctrl){//群控
            if (strList.size()==0){
                ActivityUtils.toast(getActivity(),"请选择设备");
                return;
            }
            // Group control, by contrast, requires at least one selected device before its screen
            // opens.
            String deviceIds2= Util.listToString(strList);
            ActivityUtils.startActivityData(getActivity(), GroupCtrlActivity.class,"deviceIds",deviceIds2,false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked. When it matches, the "oId" extra is read, so the
        // returned intent is expected to be present.
        if (resultCode==8899){
            organizationID=data.getStringExtra("oId");
            // "back" clears the filter without reloading, so the list keeps showing the last
            // organization until the next reload. Any other value triggers a new load filtered by
            // it.
            if("back".equals(organizationID)){
                organizationID=null;
            }else{
                mPresent.setEquipmentGroupList(organizationID);
            }
        }
    }

}
