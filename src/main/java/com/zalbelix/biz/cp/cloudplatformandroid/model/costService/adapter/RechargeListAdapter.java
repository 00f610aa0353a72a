/*
 * Shows a list of balance records with date and time, owner name, signed amount and resulting
 * balance. Amounts and balances are shown from their toString text with a zero fractional part
 * dropped, and positive amounts get a leading plus sign.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CommonUtil;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.FindDeductionResult;

import java.math.BigDecimal;
import java.util.List;

/**
 * 充值列表Adapter
 *
 */
public class RechargeListAdapter  extends RecyclerView.Adapter<RechargeListAdapter.MyViewHolder> {
    private Context context;
    private List<FindDeductionResult> deductionResults;

    public RechargeListAdapter(Context context, List<FindDeductionResult> deductionResults) {
        this.context = context;
        this.deductionResults = deductionResults;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.item_recharge_list,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        FindDeductionResult findDeductionResult = deductionResults.get(position);

        // The creation time is converted to a string and formatted by CommonUtil, and
        // concatenation with an empty string then yields text for the view.
        holder.tv_date.setText(""+ CommonUtil.stampToDateSFM(String.valueOf(findDeductionResult.getCreateTime())));
        // When the name is null the view is cleared, so it keeps no text from a previous
        // bind.
        if(findDeductionResult.getOwnerName()!=null){
            holder.tv_ownerName.setText(findDeductionResult.getOwnerName());
        }else{
            holder.tv_ownerName.setText("");
        }
        if(findDeductionResult.getAmount()!=null){
            String rechargeStr;
            // Trims a zero fraction. "100.00" splits into "100" and "00", and
            // Integer.valueOf("00") is 0, so "100" is shown. "12.50" has fraction 50 and is kept
            // whole. Text without a point is used as is.
            if(findDeductionResult.getAmount().toString().contains(".")){
                String[] split = findDeductionResult.getAmount().toString().split("\\.");
                if(Integer.valueOf(split[1])>0){
                    rechargeStr = findDeductionResult.getAmount().toString();
                }else{
                    rechargeStr = split[0];
                }

            }else{
                rechargeStr = findDeductionResult.getAmount().toString();
            }
            // The sign is decided on the trimmed text: "100" becomes "+100", while "-5" or "0" get
            // no prefix, since a negative value already carries its minus sign.
            if (new BigDecimal(rechargeStr).compareTo(new BigDecimal(0))>0){
                holder.tv_recharge.setText("+"+rechargeStr);
            }else{
                holder.tv_recharge.setText(rechargeStr);
            }
        }else{
            // Cleared so a recycled row keeps no amount from a previous bind.
            holder.tv_recharge.setText("");
        }
        if(findDeductionResult.getRechargeBalance()!=null){
            String rechargeBalanceStr;
            // Uses the same trimming as the amount, so a balance of "80.00" shows as "余额：80", with
            // no sign added.
            if(findDeductionResult.getRechargeBalance().toString().contains(".")){
                String[] split = findDeductionResult.getRechargeBalance().toString().split("\\.");
                if(Integer.valueOf(split[1])>0){
                    rechargeBalanceStr = findDeductionResult.getRechargeBalance().toString();
                }else{
                    rechargeBalanceStr = split[0];
                }
            }else{
                rechargeBalanceStr = findDeductionResult.getRechargeBalance().toString();
            }
            // When the balance is null the view is cleared, so it keeps no text from a
            // previous bind.
            holder.tv_yue.setText("余额："+rechargeBalanceStr);
        }else{
            holder.tv_yue.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return deductionResults==null?0:deductionResults.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private TextView tv_date;
        private TextView tv_ownerName;
        private TextView tv_recharge;
        private TextView tv_yue;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_date = itemView.findViewById(R.id.tv_date);
            tv_recharge = itemView.findViewById(R.id.tv_recharge);
            tv_ownerName = itemView.findViewById(R.id.tv_ownerName);
            tv_yue = itemView.findViewById(R.id.tv_yue);
        }
    }
}
