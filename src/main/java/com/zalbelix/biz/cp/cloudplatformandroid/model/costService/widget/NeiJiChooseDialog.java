/*
 * Shows a dialog that lists inner machines in a RecyclerView, lets the user tick some or all of
 * them, and hands the ticked ones to a confirm listener. The list passed to the constructor is
 * shared with the adapter, and select-all rewrites it in place, so the caller's list changes too.
 * Selection reaches the dialog by two paths. The select-all row rebuilds every entry with one
 * choose flag, and the adapter's change callback reports single picks. Both paths keep result and
 * the header check icon in step, and confirm passes result only when it is non-empty.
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

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.adapter.NeiJiChooseAdapter;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.InnerMachineResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择内机的弹窗
 */
public class NeiJiChooseDialog extends Dialog {
    private Context context;
    /**
     * Same list object the caller passed in and the adapter shows. Select-all clears and refills
     * it, so it must be a mutable list.
     */
    private List<InnerMachineResult> innerMachineResults;
    private OnConfirmClickListener onConfirmClickListener;
    /**
     * Machines currently chosen. Each change replaces its contents wholesale, and it is handed to
     * the confirm listener as is.
     */
    private List<InnerMachineResult> result = new ArrayList<>();
    /**
     * Select-all state. The header row flips it, and the adapter callback recomputes it, so the
     * icon follows whichever path ran last.
     */
    private boolean isAllSelect = false;

    /**
     * The whole view is built here in the constructor, so a listener set afterwards is still read,
     * because it is only looked up when confirm is tapped.
     */
    public NeiJiChooseDialog(@NonNull Context context, List<InnerMachineResult> innerMachineResults) {
        super(context, R.style.dialog);
        this.context = context;
        this.innerMachineResults = innerMachineResults;

        initView();
    }

    public void setOnConfirmClickListener(OnConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    private void initView() {
        // Inflated with no parent, so the root's layout params are not resolved against a
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_neiji_choose, null);
        setContentView(view);
        setCanceledOnTouchOutside(true);

        ImageView iv_all = view.findViewById(R.id.iv_all);
        LinearLayout ll_all = view.findViewById(R.id.ll_all);
        RecyclerView rc = view.findViewById(R.id.rc_neiJi);
        rc.setLayoutManager(new LinearLayoutManager(context));

        // Looked up through the dialog rather than through view, which relies on setContentView
        // having already run above.
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvConfirm = findViewById(R.id.tv_confirm);

        NeiJiChooseAdapter neiJiChooseAdapter = new NeiJiChooseAdapter(innerMachineResults, context);

        rc.setAdapter(neiJiChooseAdapter);
        neiJiChooseAdapter.notifyDataSetChanged();

        ll_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is toggled first. With three machines and nothing chosen, one tap
                // marks all three and a second tap clears all three.
                isAllSelect = !isAllSelect;
                List<InnerMachineResult> list = new ArrayList<>();
                for (int i = 0; i < innerMachineResults.size(); i++) {
                    // Each field is copied into a fresh object instead of setting the flag on the
                    // existing one, so any field not copied here is dropped from the list
                    // afterwards.
                    InnerMachineResult innerMachineResult = new InnerMachineResult();
                    innerMachineResult.setId(innerMachineResults.get(i).getId());
                    innerMachineResult.setMachineCode(innerMachineResults.get(i).getMachineCode());
                    innerMachineResult.setMachineRemarks(innerMachineResults.get(i).getMachineRemarks());
                    innerMachineResult.setMachineSn(innerMachineResults.get(i).getMachineSn());
                    innerMachineResult.setSystemInfoId(innerMachineResults.get(i).getSystemInfoId());
                    innerMachineResult.setSystemName(innerMachineResults.get(i).getSystemName());
                    innerMachineResult.setTimeTaskSet(innerMachineResults.get(i).getTimeTaskSet());

                    innerMachineResult.setChoosed(isAllSelect);
                    list.add(innerMachineResult);
                }
                // Refills the shared list in place so the adapter, which holds the same list,
                // shows the new objects.
                innerMachineResults.clear();
                innerMachineResults.addAll(list);
                neiJiChooseAdapter.notifyDataSetChanged();
                // When everything is chosen, result gets every entry and the adapter is handed the
                // full list. Otherwise result is emptied and the adapter is handed null.
                if (isAllSelect) {
                    iv_all.setImageResource(R.drawable.login_check);
                    result.clear();
                    result.addAll(innerMachineResults);
                    neiJiChooseAdapter.setAdapterDate(innerMachineResults);
                } else {
                    iv_all.setImageResource(R.drawable.login_uncheck);
                    result.clear();
                    neiJiChooseAdapter.setAdapterDate(null);
                }
            }
        });

        neiJiChooseAdapter.setChooseStateChangeListener(new NeiJiChooseAdapter.OnItemChooseStateChangeListener() {
            @Override
            public void onChanged(List<InnerMachineResult> machineResultList) {
                // A null list is ignored, which leaves result and the icon unchanged.
                if (machineResultList != null) {
                    if (machineResultList.size() > 0) {
                        result.clear();
                        result.addAll(machineResultList);
                    } else {
                        result.clear();
                    }
                    // Select-all follows counts only. With 4 machines, 4 picks set the check icon
                    // and 3 picks clear it.
                    if (result != null && result.size() == innerMachineResults.size()) {
                        isAllSelect = true;
                        iv_all.setImageResource(R.drawable.login_check);
                    } else {
                        isAllSelect = false;
                        iv_all.setImageResource(R.drawable.login_uncheck);
                    }
                }
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, confirm does nothing. With one, an empty selection shows a
                // toast instead. The dialog is not dismissed here, so closing it is left to the
                // listener.
                if (onConfirmClickListener != null) {
                    if (result != null && result.size() > 0) {
                        onConfirmClickListener.onClick(result);
                    } else {
                        ToastUtils.showShort("请选择内机");
                    }
                }
            }
        });
    }

    /**
     * Receives the chosen machines. The list passed is the dialog's own result, so later taps keep
     * changing it.
     */
    public interface OnConfirmClickListener {
        void onClick(List<InnerMachineResult> nodes);
    }

}
