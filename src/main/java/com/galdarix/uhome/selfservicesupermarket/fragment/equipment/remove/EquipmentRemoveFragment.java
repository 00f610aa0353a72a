/*
 * Lists the devices that can be unbound and opens a device's detail screen on tap. Each time the
 * fragment resumes it asks its presenter for the list. The presenter's reply arrives in
 * getEquipment, which either hides the list and shows a toast or installs a fresh adapter. The
 * presenter must reach setPresenter before the first onResume, since onResume calls it without a
 * null check.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.remove;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.adapter.EquipmentListAdapter;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.EquipmentContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.entity.EquipmentEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.EquipmentDetailActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LinearLayoutDivider;

/**
 * 设备解绑Fragment
 */
public class EquipmentRemoveFragment extends Fragment implements EquipmentContract.View {

    private RecyclerView mRemoveEquipment;
    /**
     * Assigned only through setPresenter, and also handed to each adapter so rows can reach it.
     */
    private EquipmentContract.Present mPresent;

    public static EquipmentRemoveFragment newInstance() {
        return new EquipmentRemoveFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_equipment_remove, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from the detail screen reloads the list; the
        // arguments null, 1 and "true" are passed as given.
        mPresent.setEquipmentListRemove(null, 1, "true");
    }

    @Override
    public void setPresenter(EquipmentContract.Present present) {
        this.mPresent = present;
    }

    @Override
    public void getEquipment(EquipmentEntity summaryBean) {
        // An empty device list hides the RecyclerView and shows a toast rather than installing an
        // empty adapter.
        if (summaryBean.getDeviceList().size() == 0) {
            mRemoveEquipment.setVisibility(View.GONE);
            ActivityUtils.toast(getActivity(),"没有可解绑的设备");

        } else {
            mRemoveEquipment.setVisibility(View.VISIBLE);
            // A new adapter replaces any earlier one on each reply; the click handler below reads
            // positions from the same summaryBean list, so a tapped position matches the row
            // shown.
            EquipmentListAdapter adapter = new EquipmentListAdapter(R.layout.item_equipment, summaryBean.getDeviceList(), true, mPresent);
            mRemoveEquipment.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The name is stored under "eqName" through Common before the detail screen
                    // starts, and is also sent as the "name" extra.
                    new Common(getActivity()).writeData("eqName", summaryBean.getDeviceList().get(position).getDeviceName());

                    Intent i = new Intent(getActivity(), EquipmentDetailActivity.class);
                    i.putExtra("id", summaryBean.getDeviceList().get(position).getDeviceId());
                    i.putExtra("name", summaryBean.getDeviceList().get(position).getDeviceName());
                    i.putExtra("type", "-10000");
                    startActivity(i);
                }
            });
        }

    }

    private void initView(View view){
        mRemoveEquipment = view.findViewById(R.id.remove_equipment);
        mRemoveEquipment.addItemDecoration(new LinearLayoutDivider(getActivity(), 1, R.drawable.line_com_f2f2));
        mRemoveEquipment.setLayoutManager(new LinearLayoutManager(getActivity()));
    }
}
