/*
 * Shows a full-width bottom dialog, 493 dp tall, that hosts a CalendarList for picking a date
 * range and reports the result through two callbacks. The CalendarList reports each step of the
 * selection to the dialog. The dialog then updates the prompt text, turns the confirm button on or
 * off, and stores the range with slashes in place of dashes. Confirm dismisses and then hands the
 * stored range to OnDateChooseSuccessListener. The last-month button instead passes the strings
 * from CommonUtil's previous-month helpers to OnPreMonClockListener and then dismisses. Each
 * listener is read only when its button is clicked, so it may be set at any time before that.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.calendarlist.CalendarList;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CommonUtil;

public class CalendarDialog extends Dialog {

    private Context context;
    /**
     * Read only when the last-month button is clicked; if it is null, that click just closes the
     * dialog.
     */
    public OnPreMonClockListener onPreMonClockListener;
    public OnDateChooseSuccessListener onDateChooseSuccessListener;
    /**
     * Together with eDate, holds the last complete range in slash form. Both are written only when
     * a start and an end arrive together, so a later partial selection leaves them unchanged while
     * confirm is disabled.
     */
    private String sDate;
    private String eDate;

    public CalendarDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    public void setOnPreMonClockListener(OnPreMonClockListener onPreMonClockListener) {
        this.onPreMonClockListener = onPreMonClockListener;
    }

    public void setOnDateChooseSuccessListener(OnDateChooseSuccessListener onDateChooseSuccessListener) {
        this.onDateChooseSuccessListener = onDateChooseSuccessListener;
    }

    public interface OnPreMonClockListener{
        public void onPreMonClick(String sDate, String eDate);
    }

    public interface OnDateChooseSuccessListener{
        public void onDateChoosed(String sDate, String eDate);
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cost_calendarlist,null);
        setContentView(view);
        // The width fills the screen and the height is a fixed 493 dp converted to pixels by
        // CommonUtil; the window is anchored to the bottom.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = CommonUtil.dp2px(context, 493.0F);
        getWindow().setAttributes(attributes);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        CalendarList calendarList = view.findViewById(R.id.calendarList);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_chooseDate = view.findViewById(R.id.tv_chooseDate);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_lastMonth = view.findViewById(R.id.tv_lastMonth);

        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //选择日期返回
        calendarList.setOnDateSelected(new CalendarList.OnDateSelected() {
            @Override
            public void selected(String sDate, String eDate) {
                // There are three cases, chosen by which ends are non-empty. With both ends, a
                // start of 01-05 is shown and stored as 01/05 and confirm is enabled. With only a
                // start, the text asks for an end date. With neither, it asks for a date. Confirm
                // is enabled only in the first case.
                if(!TextUtils.isEmpty(sDate) && !TextUtils.isEmpty(eDate)){
                    //显示已选日期
                    String sDate1 = sDate.replace("-", "/");
                    String eDate1 = eDate.replace("-", "/");
                    tv_chooseDate.setText("已选择日期（" + sDate1 + "-" + eDate1 + ")");
                    tv_confirm.setEnabled(true);
                    tv_confirm.setBackgroundResource(R.drawable.bg_btn_comfirm);
                    CalendarDialog.this.sDate = sDate.replace("-", "/");
                    CalendarDialog.this.eDate = eDate.replace("-", "/");
                }else if(!TextUtils.isEmpty(sDate)){
                    tv_chooseDate.setText("请选择截止日期");
                    tv_confirm.setEnabled(false);
                    tv_confirm.setBackgroundResource(R.drawable.bg_btn_noclick);
                }else{
                    tv_chooseDate.setText("请选择日期");
                    tv_confirm.setEnabled(false);
                    tv_confirm.setBackgroundResource(R.drawable.bg_btn_noclick);
                }
            }
        });

        //确认
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before the callback, so the listener runs with the dialog already
                // closing and receives the slash-form strings.
                dismiss();
                if(onDateChooseSuccessListener != null){
                    onDateChooseSuccessListener.onDateChoosed(sDate,eDate);
                }
            }
        });

        //上月
        tv_lastMonth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike confirm, the callback runs before dismiss, and its two values come from
                // CommonUtil, not from the calendar selection.
                if(onPreMonClockListener != null){
                    onPreMonClockListener.onPreMonClick(CommonUtil.getPreMonFirDay(),CommonUtil.getPreMonLastDay());
                }
                dismiss();
            }
        });
    }
}
