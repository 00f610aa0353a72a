/*
 * Wraps an Android Dialog that shows a vertical RecyclerView list with a close icon. The
 * constructor only captures the context and the default display. builder() must run next, because
 * it inflates the layout and creates the dialog that setCancelable, getRv, isShow, dismiss and
 * show all use. Callers attach their own adapter through getRv() before showing the dialog.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.group;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galdarix.uhome.selfservicesupermarket.R;

public class AlertScheduleDevsDialog {

    private Context context;
    private Dialog dialog;
    private LinearLayout mLinearLayoutBg;
    private RecyclerView rvScheduleDevs;
    private Display display;
    private ImageView ivClose;

    public AlertScheduleDevsDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Inflating with a null parent drops the root's XML layout params, so the width and height are
     * set in code further down.
     */
    public AlertScheduleDevsDialog builder() {
        // 获取Dialog布局
        View view = LayoutInflater.from(context).inflate(
                R.layout.dialog_schedule_devs, null);

        // 获取自定义Dialog布局中的控件
        mLinearLayoutBg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        rvScheduleDevs = view.findViewById(R.id.rv_schedule_devs);
        rvScheduleDevs.setLayoutManager(new LinearLayoutManager(context));
        ivClose = view.findViewById(R.id.iv_close);


        // 定义Dialog布局和参数
        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // The width is 85% of the display width, so a 1080 px screen gives 918 px; the height
        // wraps the list.
        mLinearLayoutBg.setLayoutParams(new FrameLayout.LayoutParams(
                (int) (display.getWidth() * 0.85), LinearLayout.LayoutParams.WRAP_CONTENT));

        // 点击关闭按钮
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return this;
    }


    public AlertScheduleDevsDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    /**
     * Returns null until builder() has run.
     */
    public RecyclerView getRv(){
        return rvScheduleDevs;
    }

    /**
     * Requires builder() first, because dialog is null before that.
     */
    public boolean isShow(){
        if (dialog.isShowing()){
            return true;
        }
        return false;
    }

    public void dismiss(){
        dialog.dismiss();
    }

    public void show(){
        dialog.show();
    }
}
