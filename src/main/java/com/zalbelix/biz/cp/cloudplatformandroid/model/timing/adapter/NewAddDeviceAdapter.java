/*
 * Lists areas as collapsible cards; each card holds a flow of its inner machines with a delete
 * icon on each one, and a header that toggles expansion. The expanded flag is stored on each
 * AreaListBean, so it survives rebinding. Deletions edit the caller's list in place, set a changed
 * flag that dataIschange reports, and notify an optional delete listener. Removing an area's last
 * machine removes the area itself.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.widget.FlowLayout;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AreaListBean;

import java.util.List;

public class NewAddDeviceAdapter extends RecyclerView.Adapter<NewAddDeviceAdapter.MyViewHolder> {
    private Context context;

    /**
     * Held by reference, so removals made here change the caller's list, which getData also
     * returns.
     */
    private List<AreaListBean> areaListBeans;

    public NewAddDeviceAdapter(Context context, List<AreaListBean> areaListBeans) {
        this.context = context;
        this.areaListBeans = areaListBeans;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_new_add_device, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, @SuppressLint("RecyclerView") final int position) {
        // position is captured by the click listeners below; every removal calls
        // notifyDataSetChanged, so all rows rebind and each listener is recreated with its current
        // position.
        AreaListBean areaListBean = areaListBeans.get(position);
        myViewHolder.tv_areasName.setText(areaListBean.getAreaName());
        final List<AreaListBean.InnerMachineListBean> innerMachineListBeans = areaListBean.getInnerMachineList();

        // Expanded cards show the bottom panel with a down arrow and rebuild the machine chips;
        // collapsed cards hide the panel and show an up arrow.
        if (areaListBean.isZhanKai()) {
            myViewHolder.ll_bottom.setVisibility(View.VISIBLE);
            myViewHolder.iv_arrow.setImageResource(R.drawable.arrow_down_gray);
            initData(position, innerMachineListBeans, myViewHolder.flowLayout);
        } else {
            myViewHolder.ll_bottom.setVisibility(View.GONE);
            myViewHolder.iv_arrow.setImageResource(R.drawable.arrow_top_gray);
        }

        // Flips the stored flag and updates the views directly instead of rebinding; expanding
        // rebuilds the chips because a collapsed bind skipped them.
        myViewHolder.ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (areaListBean.isZhanKai()) {
                    areaListBean.setZhanKai(false);
                    myViewHolder.ll_bottom.setVisibility(View.GONE);
                    myViewHolder.iv_arrow.setImageResource(R.drawable.arrow_top_gray);
                } else {
                    areaListBean.setZhanKai(true);
                    myViewHolder.ll_bottom.setVisibility(View.VISIBLE);
                    myViewHolder.iv_arrow.setImageResource(R.drawable.arrow_down_gray);
                    initData(position, innerMachineListBeans, myViewHolder.flowLayout);
                }
            }
        });

        // Removes the whole area at the bound position, then refreshes every row so that the other
        // rows' listeners pick up their shifted positions.
        myViewHolder.tv_deleteAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                areaListBeans.remove(position);
                notifyDataSetChanged();
                isChange = true;
                if (onNeiJIDeleteListener!=null) {
                    onNeiJIDeleteListener.onDelete();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return areaListBeans == null ? 0 : areaListBeans.size();
    }

    /**
     * Rebuilds flowLayout with one inflated chip per machine, showing its name. parPos is the
     * area's index in areaListBeans, used when the area's last machine is deleted.
     */
    private    void initData(final int parPos, final List<AreaListBean.InnerMachineListBean> innerMachineListBeans,
                             final FlowLayout flowLayout) {
        // Clearing first stops a recycled or re-expanded row from appending a second set of chips.
        flowLayout.removeAllViews();
        flowLayout.removeAllViewsInLayout();
        for (int p = 0; p < innerMachineListBeans.size(); p++) {
            LinearLayout inflate = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_flow_layout, flowLayout, false);
            final TextView textView = inflate.findViewById(R.id.tv_text);
            ImageView iv_logo = inflate.findViewById(R.id.iv_logo);
            textView.setText(innerMachineListBeans.get(p).getInnerMachineName());
            String replace = textView.getText().toString();
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });

            // Chips are rebuilt after each removal, so this captured index stays in step with the
            // list.
            final int finalP = p;
            iv_logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with machines [A, B, C], tapping B's icon removes index 1, leaving
                    // [A, C], and the chips are rebuilt. With only [A], removal empties the list,
                    // so the whole area at parPos is removed instead.
                    innerMachineListBeans.remove(finalP);
                    if (innerMachineListBeans.size() <= 0) {
                        areaListBeans.remove(parPos);
                    } else {
                        initData(parPos, innerMachineListBeans, flowLayout);
                    }
                    // Refreshes every row in both cases, so that area positions captured by other
                    // rows' listeners are renewed.
                    notifyDataSetChanged();
                    isChange = true;
                    Log.i("xxxx", areaListBeans.toString());
                    if (onNeiJIDeleteListener!=null) {
                        onNeiJIDeleteListener.onDelete();
                    }

                }
            });

            flowLayout.addView(inflate);
        }


    }

    /**
     * Looks up the card's views once for each inflated item_new_add_device layout.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private FlowLayout flowLayout;
        private TextView tv_areasName;
        private ImageView iv_arrow;
        private LinearLayout ll_bottom;
        private LinearLayout ll_top;
        private TextView tv_deleteAll;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            flowLayout = itemView.findViewById(R.id.flowLayout);
            tv_areasName = itemView.findViewById(R.id.tv_areasName);
            iv_arrow = itemView.findViewById(R.id.iv_arrow);
            ll_bottom = itemView.findViewById(R.id.ll_bottom);
            ll_top = itemView.findViewById(R.id.ll_top);
            tv_deleteAll = itemView.findViewById(R.id.tv_deleteAll);

        }
    }
      public  List<AreaListBean> getData(){
        return areaListBeans;
      }

    /**
     * Set to true by any deletion; nothing in this adapter resets it.
     */
    private boolean isChange;
    public boolean dataIschange(){
        return  isChange;
    }
     /**
      * Called after each deletion, of a whole area or of a single machine, once the list has been
      * refreshed.
      */
     public interface OnNeiJIDeleteListener{
        void onDelete();
    }

    private OnNeiJIDeleteListener onNeiJIDeleteListener;

    public void setOnNeiJIDeleteListener(OnNeiJIDeleteListener onNeiJIDeleteListener) {
        this.onNeiJIDeleteListener = onNeiJIDeleteListener;
    }
}
