/*
 * Shows a list of GroupControlParam entries in a RecyclerView inside a dialog with a single close
 * button. The caller's list is kept by reference and handed to GroupControlDialogAdapter in
 * onCreate, so the views and adapter exist only once the dialog is first shown.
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
import com.zalbelix.biz.cp.market_new.adapter.GroupControlDialogAdapter;
import com.zalbelix.biz.cp.market_new.entity.GroupControlParam;

import java.util.List;

public class GroupControlDialog extends Dialog {

    private List<GroupControlParam> deviceList;
    private RecyclerView recyclerView;
    private GroupControlDialogAdapter adapter;

    public GroupControlDialog(@NonNull Context context, List<GroupControlParam> deviceList) {
        super(context, R.style.CustomDialog);
        this.deviceList = deviceList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_group_control);
        // Tapping outside dismisses the dialog, as does the ok button.
        setCanceledOnTouchOutside(true);
        initView();
    }

    private void initView() {
        recyclerView = findViewById(R.id.rv_control_devise);
        // A LinearLayoutManager with its default vertical orientation must be set before the
        // RecyclerView can lay out items.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        View viewById = findViewById(R.id.dialog_ok);
        adapter = new GroupControlDialogAdapter(deviceList);
        recyclerView.setAdapter(adapter);
        viewById.setOnClickListener(v -> {
            dismiss();
        });
    }
}
