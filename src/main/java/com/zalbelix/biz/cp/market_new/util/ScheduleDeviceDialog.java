/*
 * Shows schedule devices in a RecyclerView dialog with a delete button on each row and a close
 * button. A delete tap does not remove the row; it hands the row's device to OnDeviceDelListener,
 * and the caller passes the new list back through refreshDevice. The adapter is built in onCreate,
 * so refreshDevice only works once the dialog has been created.
 */
package com.zalbelix.biz.cp.market_new.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.adapter.ScheduleDevDialogAdapter;
import com.zalbelix.biz.cp.market_new.entity.ScheduleEntity;

import java.util.List;

public class ScheduleDeviceDialog extends Dialog {

    private OnDeviceDelListener deviceDelListener;
    private List<ScheduleEntity.ScheduleDevice> deviceList;
    private RecyclerView recyclerView;
    private ScheduleDevDialogAdapter adapter;

    /**
     * Returns this so it can be chained after the constructor; with no listener set, delete taps
     * do nothing.
     */
    public ScheduleDeviceDialog setDeviceDelListener(OnDeviceDelListener deviceDelListener) {
        this.deviceDelListener = deviceDelListener;
        return this;
    }

    public ScheduleDeviceDialog(@NonNull Context context, List<ScheduleEntity.ScheduleDevice> deviceList) {
        super(context, R.style.CustomDialog);
        this.deviceList = deviceList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_schedule_device);
        // Touching outside the dialog dismisses it.
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView(){
        recyclerView = findViewById(R.id.rv_schedule_devise);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        View btClose = findViewById(R.id.bt_close);
        adapter = new ScheduleDevDialogAdapter(deviceList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            switch (view.getId()){
                case R.id.bt_del:
                    if(deviceDelListener != null){
                        // The device is looked up in the adapter's current data, which after
                        // refreshDevice is the new list and not the constructor's list.
                        deviceDelListener.onDeviceDel(adapter.getData().get(position));
                    }
                    break;
            }
        });
        btClose.setOnClickListener(v -> ScheduleDeviceDialog.this.dismiss());
    }

    public void refreshDevice(List<ScheduleEntity.ScheduleDevice> list){
        adapter.setNewData(list);
    }

    public interface OnDeviceDelListener{
        void onDeviceDel(ScheduleEntity.ScheduleDevice dev);
    }
}
