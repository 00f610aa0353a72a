/*
 * Shows inner machines as a checkable list, where tapping a row flips the check flag stored on
 * that machine's own result object and then notifies a listener without arguments. Because the
 * flag lives in the data, the caller reads the same list to find which machines are checked, and a
 * rebind after scrolling restores each row's icon from that flag.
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

import java.util.List;

public class InnerChooseAdapter  extends RecyclerView.Adapter<InnerChooseAdapter.MyViewHolder> {
    private Context context;
    private List<InnerMachineResult> innerList;
    /**
     * Optional; when it is null, taps still toggle the flag but nothing is notified.
     */
    private OnItemChooseStateChangeListener chooseStateChangeListener;

    public InnerChooseAdapter(List<InnerMachineResult> innerList, Context context) {
        this.context = context;
        this.innerList = innerList;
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
        holder.tv_neiJi.setText(innerList.get(position).getMachineRemarks());
        InnerMachineResult innerMachineResult = innerList.get(position);
        // Both icons are set explicitly because a recycled holder may still show the previous
        // machine's state.
        if(innerMachineResult.isCheck()){
            holder.iv_neiJi.setImageResource(R.drawable.login_check);
        }else{
            holder.iv_neiJi.setImageResource(R.drawable.login_uncheck);
        }
        //判断是否显示线
        if (position == getItemCount() - 1) {
            holder.driver_line.setVisibility(View.INVISIBLE);
        } else {
            holder.driver_line.setVisibility(View.VISIBLE);
        }
        // The tap updates the flag and this holder's icon directly instead of asking the adapter
        // to rebind, so only the tapped row changes on screen.
        holder.ll_rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(innerMachineResult.isCheck()){
                    innerMachineResult.setCheck(false);
                    holder.iv_neiJi.setImageResource(R.drawable.login_uncheck);
                }else{
                    innerMachineResult.setCheck(true);
                    holder.iv_neiJi.setImageResource(R.drawable.login_check);
                }
                //通知选中状态变化
                if(chooseStateChangeListener!=null){
                    chooseStateChangeListener.onChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return innerList==null?0:innerList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_neiJi;
        private TextView tv_neiJi;
        private LinearLayout ll_rootView;
        private View driver_line;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            iv_neiJi = itemView.findViewById(R.id.iv_neiJi);
            tv_neiJi = itemView.findViewById(R.id.tv_neiJi);
            ll_rootView = itemView.findViewById(R.id.ll_rootView);
            driver_line = itemView.findViewById(R.id.bottom_line);
        }
    }

    /**
     * Called after each toggle; listeners must look up the new state in the list themselves.
     */
    public interface OnItemChooseStateChangeListener {
        void onChanged();
    }
}
