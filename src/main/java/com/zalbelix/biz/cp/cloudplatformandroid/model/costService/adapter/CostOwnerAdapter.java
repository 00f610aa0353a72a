/*
 * Shows a list of owners, one row each with name, balance, an arrears badge and an offline-device
 * tag, and passes a tap on a row to a listener set by the caller. The list passed in is held by
 * reference and read on every bind and count, so the caller changes rows by editing that list and
 * notifying the adapter.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.FindOwnerResult;

import java.util.List;

/**
 *业主列表Adapter
 *
 */
public class CostOwnerAdapter extends RecyclerView.Adapter<CostOwnerAdapter.MyViewHolder> {
    private Context context;
    private List<FindOwnerResult> findOwnerResults;
    /**
     * Optional; when it is null, taps on a row do nothing.
     */
    private OnOwnerItemClickListener onOwnerItemClickListener;

    public CostOwnerAdapter(Context context,List<FindOwnerResult> findOwnerResults) {
        this.context = context;
        this.findOwnerResults = findOwnerResults;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_cost_owner_layout,parent,false);
        return new MyViewHolder(view);
    }

    public void setOnOwnerItemClickListener(OnOwnerItemClickListener onOwnerItemClickListener) {
        this.onOwnerItemClickListener = onOwnerItemClickListener;
    }

    /**
     * Badges use GONE rather than INVISIBLE so a hidden badge takes no space, and both branches
     * set visibility because a recycled holder would otherwise keep the previous owner's state.
     */
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        FindOwnerResult findOwnerResult = findOwnerResults.get(position);
        // Any exception while filling the row is printed and swallowed, so the click listener
        // below is still attached even when the row is only partly filled.
        try {
            holder.tv_name.setText(findOwnerResult.getOwnerName());
            //是否欠费
            if(findOwnerResult.getIsArrears()==1){
                holder.tv_isAreas.setVisibility(View.VISIBLE);
            }else{
                holder.tv_isAreas.setVisibility(View.GONE);
            }
            //是否有离线设备
            if(findOwnerResult.getInnerOffSize()<=0) {
                holder.tv_offLine.setVisibility(View.GONE);
            }else{
                holder.tv_offLine.setVisibility(View.VISIBLE);
            }

            // Concatenation with an empty string turns whatever the getter returns into text for
            // the view.
            holder.tv_count.setText(""+findOwnerResult.getAccountBalanceStr());

        }catch (Exception e){
            e.printStackTrace();
        }
        // The listener is replaced on each bind and captures this position's result, so a recycled
        // row always reports the owner it currently shows.
        holder.ll_rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onOwnerItemClickListener!=null){
                    onOwnerItemClickListener.onItemClick(findOwnerResult);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
        return findOwnerResults==null?0:findOwnerResults.size();
    }

    class  MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_rootView;
        private TextView tv_name;
        private TextView tv_offLine;
        private TextView tv_isAreas;
        private TextView tv_count;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_rootView = itemView.findViewById(R.id.ll_rootView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_offLine = itemView.findViewById(R.id.tv_offLine);
            tv_isAreas = itemView.findViewById(R.id.tv_isAreas);
            tv_count = itemView.findViewById(R.id.tv_count);
        }
    } 

    public interface OnOwnerItemClickListener {
        void onItemClick(FindOwnerResult findOwnerResult);
    }
}
