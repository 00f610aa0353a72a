/*
 * Shows CCIDList.PageDataBean records as item_my_recharge_list rows with system name, ICCID, IMU
 * serial code and remaining flow, and reports row taps to an optional OnRechargeItemClickListener.
 * The context inflates each row, and the list supplies both the row count and the record bound at
 * each position. The listener can be set before or after rows are bound, because each click
 * handler reads the field only when the tap happens.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.CCIDList;

import java.util.List;

/**
 * @description:剩余流量
 */
public class RechargeListAdapter extends RecyclerView.Adapter<RechargeListAdapter.MyViewHolder> {

    private Context context;

    /**
     * The constructor stores this reference rather than a copy, so the caller's later changes to
     * the list appear once the adapter is notified.
     */
    private List<CCIDList.PageDataBean> deductionResults;

    private OnRechargeItemClickListener onRechargeItemClickListener;

    public RechargeListAdapter(Context context, List<CCIDList.PageDataBean> deductionResults) {
        this.context = context;
        this.deductionResults = deductionResults;
    }

    public void setOnRechargeItemClickListener(OnRechargeItemClickListener onRechargeItemClickListener) {
        this.onRechargeItemClickListener = onRechargeItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_my_recharge_list, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Only positions below getItemCount are bound, so a null list is never read here.
        final CCIDList.PageDataBean pageDataBean = deductionResults.get(position);
        // A fresh handler is set on every bind, so a recycled row always reports the record it
        // currently shows rather than the one it showed before.
        holder.ll_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that arrive while no listener is set are ignored.
                if (onRechargeItemClickListener != null)
                    onRechargeItemClickListener.onItemClick(pageDataBean);
            }
        });

        holder.tv_sys_name.setText("系统名称：" + pageDataBean.getSystemName());
        holder.tv_iccid_value.setText(pageDataBean.getICCID());
        holder.tv_imu_value.setText(pageDataBean.getImuSerialCode());
        // TextUtils.isEmpty is true for both null and "", so a missing value shows as 剩余流量：--
        // instead of the text null or an empty value.
        holder.tv_flow_value.setText("剩余流量：" + (TextUtils.isEmpty(pageDataBean.getUnusedFlow()) ? "--" : pageDataBean.getUnusedFlow()));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return null == deductionResults ? 0 : deductionResults.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout ll_recharge;
        private TextView tv_sys_name;
        private TextView tv_iccid_value;
        private TextView tv_liuliang_msgNotice;
        private TextView tv_imu_value;
        private LinearLayout lly_flow;
        private TextView tv_flow_value;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_recharge = itemView.findViewById(R.id.ll_recharge);
            tv_sys_name = itemView.findViewById(R.id.tv_sys_name);
            tv_imu_value = itemView.findViewById(R.id.tv_imu_value);
            tv_iccid_value = itemView.findViewById(R.id.tv_iccid_value);
            tv_liuliang_msgNotice = itemView.findViewById(R.id.tv_liuliang_msgNotice);
            lly_flow = itemView.findViewById(R.id.lly_surplus_flow);
            tv_flow_value = itemView.findViewById(R.id.tv_flow_value);
        }

    }

    public interface OnRechargeItemClickListener {
        void onItemClick(CCIDList.PageDataBean pageDataBean);
    }
}
