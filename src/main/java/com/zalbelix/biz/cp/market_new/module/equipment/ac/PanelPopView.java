/*
 * Shows a PopStateList as a bottom popup with every option in a single grid row. The entry at the
 * list's stored index is marked selected first. Taps only move the selection inside the adapter.
 * Only OK writes the chosen index back into the list and reports it, together with the list's
 * type, to the listener. The mask and Cancel close the popup without changing anything.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.ac;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.adapter.PopStateItemAdapter;
import com.zalbelix.biz.cp.market_new.entity.PopStateList;

import java.util.List;

public class PanelPopView {

    private Context context;
    private View rootView;


    public PanelPopView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
    }

    public void showStatePop(PopStateList stateList, OnPopSwitchListener listener) {
        View popView = View.inflate(context, R.layout.view_panel_state_list, null);
        View view = popView.findViewById(R.id.view_panel_mask);
        View ok = popView.findViewById(R.id.view_panel_state_ok);
        View cancel = popView.findViewById(R.id.view_panel_state_cancel);
        popView.setFocusableInTouchMode(true);
        RecyclerView mRecyList = popView.findViewById(R.id.view_panel_state_recycler);
        // The span count equals the number of entries, which puts all options in one row. The list
        // must not be empty, because GridLayoutManager rejects a span count below 1.
        mRecyList.setLayoutManager(new GridLayoutManager(context,stateList.getStateList().size()));
        // This runs before the adapter is built, so the adapter starts from the stored choice.
        resetModelSelected(stateList);
        PopStateItemAdapter adapter = new PopStateItemAdapter(stateList.getStateList());
        mRecyList.setAdapter(adapter);
        final PopupWindow window = new PopupWindow(popView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置PopupWindow外部区域是否可触摸
        window.setOutsideTouchable(true);
        window.setFocusable(true);
        window.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        // Only the adapter's selection changes here; stateList stays untouched until OK is
        // pressed.
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            adapter.changeModel(position);
        });

        view.setOnClickListener(v -> {
            dismissPop(window);
        });

        cancel.setOnClickListener(v -> {
            dismissPop(window);
        });

        ok.setOnClickListener(v -> {
            // The popup closes first; then the adapter's current selection is stored in stateList
            // and passed to the listener. The listener may be null.
            dismissPop(window);
            int selectedIndex = adapter.getSelectedIndex();
            stateList.setIndex(selectedIndex);
            if (listener!=null){
                listener.onPopSwitch(selectedIndex,stateList.getType());
            }
        });
    }

    private void dismissPop(PopupWindow window){
        // This guard lets the mask, Cancel and OK share the helper without dismissing a popup that
        // is already closed.
        if (window.isShowing()){
            window.dismiss();
        }
    }


    /**
     * Leaves at most one entry selected; an index outside the list leaves every entry unselected.
     */
    private void resetModelSelected(PopStateList stateList){
        List<PopStateList.PopEntity> entityList = stateList.getStateList();
        for (int i = 0; i < entityList.size(); i++) {
            if (i == stateList.getIndex()){
                entityList.get(i).setSelected(true);
            }else {
                entityList.get(i).setSelected(false);
            }
        }
    }

    /**
     * 切换状态回调
     */
    public interface OnPopSwitchListener {
        /**
         * position is the confirmed index, and type is taken from the PopStateList that was shown.
         */
        void onPopSwitch(int position, int type);
    }

}
