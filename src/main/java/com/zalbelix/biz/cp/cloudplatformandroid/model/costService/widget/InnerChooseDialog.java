/*
 * Shows a list of InnerMachineResult items, each with a check state, plus a select-all row. On
 * cancel or confirm it reports whether any item is checked. The adapter and the dialog work on the
 * same list, so checks made in either place are written to the items themselves and stay on them
 * after the dialog closes. The select-all icon and isAllSelect are recomputed from the list at
 * creation and after every item change the adapter reports. Tapping the select-all row sets every
 * item to the new state.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.adapter.InnerChooseAdapter;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.InnerMachineResult;

import java.util.List;

/**
 * description: 内机筛选弹窗
 */
public class InnerChooseDialog extends Dialog {

    private Context context;
    /**
     * The dialog reads and sets check flags directly on these items, so the caller's objects
     * change.
     */
    private List<InnerMachineResult> innerMachineResults;
    /**
     * Tracks whether every item is checked. The select-all row flips it and then applies it to all
     * items.
     */
    private boolean isAllSelect = false; //是否全选
    private OnConfirmClickListener onConfirmClickListener;

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public interface OnConfirmClickListener{
        public void onClick(boolean isHaveInnerChoose);
        public void onCancel(boolean isChoose);
    }

    public InnerChooseDialog(@NonNull Context context, List<InnerMachineResult> innerMachineResults) {
        super(context,R.style.dialog);
        this.context = context;
        this.innerMachineResults = innerMachineResults;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_neiji_choose,null);
        setContentView(view);
        // This only blocks outside touches. The back key still cancels through Dialog's default,
        // which closes the dialog without calling either listener.
        setCanceledOnTouchOutside(false);

        ImageView iv_all = view.findViewById(R.id.iv_all);
        LinearLayout ll_all = view.findViewById(R.id.ll_all);
        RecyclerView rc_neiJi = view.findViewById(R.id.rc_neiJi);
        rc_neiJi.setLayoutManager(new LinearLayoutManager(context));
        // Looked up through the dialog rather than through view; this works because setContentView
        // has already installed the layout.
        TextView tv_cancel = findViewById(R.id.tv_cancel);
        TextView tv_confirm = findViewById(R.id.tv_confirm);

        InnerChooseAdapter neiJiChooseAdapter = new InnerChooseAdapter(innerMachineResults, context);
        rc_neiJi.setAdapter(neiJiChooseAdapter);

        int select_count = 0;
        for(InnerMachineResult innerMachineResult : innerMachineResults){
            if(innerMachineResult.isCheck()){
                select_count++;
            }
        }
        // An empty list gives 0 == 0, so select-all starts checked.
        if(select_count == innerMachineResults.size()){
            isAllSelect = true;
            iv_all.setImageResource(R.drawable.login_check);
        }else{
            isAllSelect = false;
            iv_all.setImageResource(R.drawable.login_uncheck);
        }

        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the tracked state, not a value read from the items. With 3 of 4 items
                // checked, isAllSelect is false, so a tap checks all 4.
                isAllSelect = !isAllSelect;
                for(int i=0; i<innerMachineResults.size(); i++){
                    innerMachineResults.get(i).setCheck(isAllSelect);
                }
                // The whole list is redrawn because every item's flag may have changed.
                neiJiChooseAdapter.notifyDataSetChanged();
                if(isAllSelect){
                    iv_all.setImageResource(R.drawable.login_check);
                }else{
                    iv_all.setImageResource(R.drawable.login_uncheck);
                }
            }
        });

        neiJiChooseAdapter.setChooseStateChangeListener(new InnerChooseAdapter.OnItemChooseStateChangeListener() {
            @Override
            public void onChanged() {
                //遍历所有item，如果全选则将全选设为选中
                int select_all_num = 0;
                for(int i=0; i<innerMachineResults.size(); i++){
                    if(innerMachineResults.get(i).isCheck()){
                        select_all_num++;
                    }
                }
                // Same full-count rule as at creation, so unchecking any one item clears
                // select-all.
                if(select_all_num == innerMachineResults.size()){
                    isAllSelect = true;
                    iv_all.setImageResource(R.drawable.login_check);
                }else{
                    isAllSelect = false;
                    iv_all.setImageResource(R.drawable.login_uncheck);
                }
            }
        });

        View.OnClickListener onButtonClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, cancel and confirm do nothing, not even dismiss. isChoose becomes
                // true at the first checked item.
                if(onConfirmClickListener != null){
                    boolean isChoose = false;
                    for(int i=0; i<innerMachineResults.size(); i++){
                        if(innerMachineResults.get(i).isCheck()){
                            isChoose = true;
                            break;
                        }
                    }
                    // One listener serves both buttons, and the clicked view decides which
                    // callback runs; both receive the same any-checked flag.
                    if(v == tv_cancel){
                        onConfirmClickListener.onCancel(isChoose);
                    }else{
                        onConfirmClickListener.onClick(isChoose);
                    }
                    dismiss();
                }
            }
        };
        tv_cancel.setOnClickListener(onButtonClick);
        tv_confirm.setOnClickListener(onButtonClick);
    }
}
