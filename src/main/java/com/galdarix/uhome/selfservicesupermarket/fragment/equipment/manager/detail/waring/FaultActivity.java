/*
 * Lists device faults. The launching intent supplies a title, a string of fault keys and a fault
 * time, and each key is mapped through FaultEnum to its display text. FaultAdapter then renders
 * one row per fault, each with that time. Tapping the call layout opens a dialog whose dial button
 * opens the phone dialer with the support number filled in.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.waring;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.util.FaultEnum;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.AlertDialog;

import java.util.ArrayList;
import java.util.List;

public class FaultActivity extends BaseActivity implements View.OnClickListener{

    private RecyclerView mFaultRecycler;
    private LinearLayout mLayoutCall;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fault);
        initView();
    }

    private void initView() {
        mFaultRecycler = findViewById(R.id.fault_recycler);
        mFaultRecycler.setLayoutManager(new LinearLayoutManager(this));
        setTitleBackVisibility(true);
        setTitleText(getIntent().getStringExtra("title"));
        // Util.stringToList turns the data extra into the list of fault keys, and the loop below
        // keeps their order, so row i shows the display value of key i.
        List<String> faults = Util.stringToList(getIntent().getStringExtra("data"));
        String time = getIntent().getStringExtra("time");
        List<String> list = new ArrayList<>();
        for (int i = 0; i < faults.size(); i ++){
            // Each key has to resolve through getEnumByKey, because its result is used here
            // without a check.
            list.add(FaultEnum.getEnumByKey(faults.get(i).toString()).getValue());
        }
        FaultAdapter faultAdapter = new FaultAdapter(list, time);
        mFaultRecycler.setAdapter(faultAdapter);
        mLayoutCall = findViewById(R.id.layout_call);
        mLayoutCall.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_call){
            new AlertDialog(this).builder()
                    .setTitle("提示")
                    .setMsg("联系售后：" + "" + "400-555-0100")
                    .setNegativeButton("拨打", new View.OnClickListener() {
                        @Override
                        public void onClick(View advc) {
                            // ACTION_DIAL only opens the dialer with the number filled in, and the
                            // user still places the call, so no call permission is involved.
                            Intent intent = new Intent(Intent.ACTION_DIAL, android.net.Uri
                                    .parse("tel:" + "4005550100"));
                            startActivity(intent);
                        }
                    }).setPositiveButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            }).show();
        }
    }


    /**
     * Binds each fault display string to item_fault. The time is fixed per adapter, so every row
     * repeats the same fault time in its message.
     */
    class FaultAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        private String time;

        public FaultAdapter(@Nullable List<String> data, String time) {
            super(R.layout.item_fault, data);
            this.time = time;
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.fault_name, item);
            helper.setText(R.id.fault_content, "这是"+ item+",故障时间"+ time +",请联系售后人员。");
        }
    }

}
