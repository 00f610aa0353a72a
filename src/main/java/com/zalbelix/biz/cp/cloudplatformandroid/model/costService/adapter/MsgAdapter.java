/*
 * Shows message rows with a title, a formatted creation time and content, plus an upgrade action
 * whose look depends on the message status. Status "0" shows a grey, disabled "已升级" label, status
 * "1" shows an underlined, enabled "点击去升级" link, and any other status hides the action. A tap on
 * the enabled link opens the manual upgrade flow for the message's task id through OTAUpgradeUtil.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CommonUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.OTAUpgradeUtil;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.MsgListResult;

import java.util.List;

/**
 * 消息适配器
 *
 */
public class MsgAdapter  extends RecyclerView.Adapter<MsgAdapter.MyViewHolder> {
    private Context context;
    private List<MsgListResult> msgListResults;
    public MsgAdapter(Context context,List<MsgListResult> msgListResults) {
        this.context = context;
        this.msgListResults = msgListResults;
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_msg_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MsgListResult result = msgListResults.get(position);
        holder.tv_title.setText(result.getTitle());
        // The creation time is turned into a string before CommonUtil formats it as a date.
        holder.tv_time.setText(CommonUtil.stampToDateSF(String.valueOf(result.getCreateTime())));
        holder.tv_content.setText(result.getContent());
        String status = result.getStatus();
        // Comparing with the literal first keeps a null status from throwing; a null status then
        // falls into the hidden branch.
        if ("0".equals(status)) {
            //显示已升级，点击无效
            changeOtaUI(holder.tv_ota_upgrade, true);
        } else if ("1".equals(status)) {
            //显示去升级，点击有效
            changeOtaUI(holder.tv_ota_upgrade, false);
        } else {
            //其他情况隐藏
            holder.tv_ota_upgrade.setVisibility(View.GONE);
        }
        //点击进行手动升级
        holder.tv_ota_upgrade.setOnClickListener(view -> {
            OTAUpgradeUtil.showOTAManualUpgrade(context, result.getContent(), String.valueOf(result.getTaskId()), false);
        });
    }

    /**
     * 更改升级UI，true为已升级，灰色且不可点击，false添加下划线点击去升级
     *
     * @param tv_ota_upgrade
     * @param upgraded
     */
    private void changeOtaUI(TextView tv_ota_upgrade, boolean upgraded) {
        // Visibility is reset to VISIBLE because a recycled holder may have been hidden by a row
        // with another status.
        tv_ota_upgrade.setVisibility(View.VISIBLE);
        tv_ota_upgrade.setEnabled(!upgraded);
        // Html.fromHtml turns the u tag into an underline span.
        tv_ota_upgrade.setText(upgraded ? "已升级" : Html.fromHtml("<u>点击去升级</u>"));
        tv_ota_upgrade.setTextColor(Color.parseColor(upgraded ? "#FF999999" : "#FF5882FC"));
    }

    @Override
    public int getItemCount() {
        return msgListResults==null?0:msgListResults.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title;
        private TextView tv_time;
        private TextView tv_content;
        private TextView tv_ota_upgrade;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_ota_upgrade = itemView.findViewById(R.id.tv_ota_upgrade);
        }
    }
}
