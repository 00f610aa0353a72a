/*
 * Shows inner machines as a choice list and keeps, beside the displayed list, a separate list of
 * chosen machines that is reported to a listener after each tap. A tap flips the chosen flag on
 * the machine's result object, updates the row icon, then adds the machine to or removes it from
 * the chosen list. setAdapterDate seeds that chosen list, for example with an earlier selection,
 * so it should be called before taps begin if earlier choices must be kept.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.InnerMachineResult;

import java.util.ArrayList;
import java.util.List;

/**
 *  内机选择
 */
public class NeiJiChooseAdapter  extends RecyclerView.Adapter<NeiJiChooseAdapter.MyViewHolder> {
    private Context context;
    private List<InnerMachineResult> innerMachineResults;
    /**
     * Holds chosen machines in tap order without duplicates; the same list instance is handed to
     * the listener each time, so a caller that keeps it sees later changes.
     */
    private List<InnerMachineResult> retureResult = new ArrayList<>();
    private OnItemChooseStateChangeListener chooseStateChangeListener;

    public NeiJiChooseAdapter(List<InnerMachineResult> innerMachineResults, Context context) {
        this.context = context;
        this.innerMachineResults = innerMachineResults;
    }

    public void setChooseStateChangeListener(OnItemChooseStateChangeListener chooseStateChangeListener) {
        this.chooseStateChangeListener = chooseStateChangeListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_neiji_choose_layout,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, @SuppressLint("RecyclerView") int position) {
        holder.tv_neiJi.setText(innerMachineResults.get(position).getMachineRemarks());
        InnerMachineResult innerMachineResult = innerMachineResults.get(position);
        // The icon follows the isChoosed flag on the item, not whether the item is in the chosen
        // list.
        if(innerMachineResult.isChoosed()){
            holder.iv_neiJi.setImageResource(R.drawable.login_check);
        }else{
            holder.iv_neiJi.setImageResource(R.drawable.login_uncheck);
        }
        holder.ll_rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(innerMachineResult.isChoosed()){
                    innerMachineResult.setChoosed(false);
                    holder.iv_neiJi.setImageResource(R.drawable.login_uncheck);
                }else{
                    innerMachineResult.setChoosed(true);
                    holder.iv_neiJi.setImageResource(R.drawable.login_check);
                }
                //记录数据
                if(innerMachineResult.isChoosed()){
                    if(!retureResult.contains(innerMachineResult)){
                        retureResult.add(innerMachineResult);
                    }
                }else{
                    if(retureResult.contains(innerMachineResult)){
                        retureResult.remove(innerMachineResult);
                    }
                }
                //回调数据
                if(chooseStateChangeListener!=null){
                    chooseStateChangeListener.onChanged(retureResult);
                }
            }
        });
    }

    /**
     * 重置已选内机数据
     */
    public void setAdapterDate(List<InnerMachineResult> innerMachineResults){
        //复制原始数据
        if(innerMachineResults!=null){
            retureResult.clear();
            retureResult.addAll(innerMachineResults);
        }else{
            retureResult.clear();
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return innerMachineResults==null?0:innerMachineResults.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_neiJi;
        private TextView tv_neiJi;
        private LinearLayout ll_rootView;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_neiJi = itemView.findViewById(R.id.iv_neiJi);
            tv_neiJi = itemView.findViewById(R.id.tv_neiJi);
            ll_rootView = itemView.findViewById(R.id.ll_rootView);
        }
    }

    /**
     * Receives the live chosen list described above, not a snapshot.
     */
    public interface OnItemChooseStateChangeListener {
        void onChanged(List<InnerMachineResult> chooseIds);
    }
}
