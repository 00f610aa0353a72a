/*
 * A bottom dialog that wraps a ShopCalendar, lets the user switch between single-day and range
 * mode with two checkboxes, and shows the chosen dates in a label. sDate and eDate start from the
 * constructor arguments and are overwritten each time the calendar reports a change. dealSingle
 * must run before initView, because initView reads single to set the checkboxes and the label and
 * to choose between edit and create display. The complete button passes single, sDate and eDate to
 * OnChooseResultListener only when both dates are nonzero.
 */
package com.zalbelix.biz.cp.market_new.widget.calendar;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CommonUtil;

public class ShopCalendarDialog extends Dialog {
    ShopCalendar calendarList;
    TextView tv_chooseDate, bt_complete;
    CheckBox bt_single,bt_group;

    private Context context;
    private boolean single = false;

    private long sDate = 0L;
    private long eDate = 0L;

    public ShopCalendarDialog(@NonNull Context context, boolean isEdit, long startDate, long endDate) {
        super(context, R.style.dialog);
        this.context = context;
        this.sDate = startDate;
        this.eDate = endDate;
        dealSingle(startDate,endDate);
        initView(isEdit);
    }


    public interface OnChooseResultListener {
        void onChooseResult(boolean single,long startDate, long endDate);
    }

    private OnChooseResultListener resultListener;

    public void setResultListener(OnChooseResultListener resultListener) {
        this.resultListener = resultListener;
    }


    private void dealSingle(long startDate, long endDate){
        // Single mode is chosen only when the start is set and equals the end; for example (0, 0)
        // stays in range mode, while the same nonzero day given twice turns on single mode.
        if(startDate != 0 && startDate == endDate){
            single = true;
        }
    }

    private void initView(boolean isEdit) {
        View newsConfirmDialogView = LayoutInflater.from(context).inflate(R.layout.dialog_shop_calendar, null);
        setContentView(newsConfirmDialogView);

        //设置宽高
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The width fills the screen and the height is fixed at 493dp converted to pixels; the
        // window sits at the bottom.
        layoutParams.height =CommonUtil.dp2px(context,493);
        getWindow().setAttributes(layoutParams);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);

        calendarList = newsConfirmDialogView.findViewById(R.id.calendarList);
        tv_chooseDate = newsConfirmDialogView.findViewById(R.id.tv_chooseDate);
        bt_group = newsConfirmDialogView.findViewById(R.id.cb_group);
        bt_single = newsConfirmDialogView.findViewById(R.id.cb_single);
        bt_complete = newsConfirmDialogView.findViewById(R.id.bt_complete);


        if (isEdit) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("已选择日期");
            stringBuffer.append("(");
            stringBuffer.append(DateItemUtil.timeToStringSlash(sDate));
            // In range mode the label gets "-" and the end date; in single mode it shows one date.
            if(!single){
                stringBuffer.append("-");
                stringBuffer.append(DateItemUtil.timeToStringSlash(eDate));
            }
            stringBuffer.append(")");

            tv_chooseDate.setText(stringBuffer.toString());
        }

        bt_single.setChecked(single);
        bt_group.setChecked(!single);
        if (isEdit) {
            // Edit mode passes the existing dates so the calendar can show them; create mode
            // starts with no selection.
            calendarList.showEditCalendar(single, sDate, eDate);
        } else {
            calendarList.showCreateCalendar(single);
        }

        setListener();
    }

    private void setListener() {
        bt_single.setOnClickListener(v->{
            // Clicking the already checked single box would uncheck it, so the box is re-checked
            // and nothing else changes; this keeps exactly one mode box checked.
            if(single){
                bt_single.setChecked(true);
                return;
            }

            bt_group.setChecked(false);
            single = true;
            calendarList.changeSingleFlag(single);
        });

        bt_group.setOnClickListener(v->{
            // The group box is always forced back to checked, and the mode switches only when
            // leaving single mode.
            bt_group.setChecked(true);
            if(single){
                bt_single.setChecked(false);
                single = false;
                calendarList.changeSingleFlag(single);
            }
        });


        bt_complete.setOnClickListener(v->{
            // Both dates must be nonzero; for example, a range with only a start reports end 0 and
            // gets the toast, so in single mode the calendar must also supply a nonzero end.
            if(sDate == 0 || eDate == 0){
                ToastUtils.showShort("请选择日期");
            }else {
                // The dialog is dismissed before the listener is called.
                dismiss();
                if(resultListener != null){
                    resultListener.onChooseResult(single,sDate, eDate);
                }
            }
        });

        calendarList.setOnCalendarListener((start,end) ->{
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("已选择日期");

            if(single){
                // Both branches store start and end the same way; only the label text differs.
                sDate = start;
                eDate = end;
                stringBuffer.append("(");
                stringBuffer.append(DateItemUtil.timeToStringSlash(start));
                stringBuffer.append(")");
            }else {
                sDate = start;
                eDate = end;
                stringBuffer.append("(");
                stringBuffer.append(DateItemUtil.timeToStringSlash(start));

                // An end of 0 means only the range start has been picked, so the label shows just
                // the start date.
                if(end != 0){
                    stringBuffer.append("-");
                    stringBuffer.append(DateItemUtil.timeToStringSlash(end));
                }

                stringBuffer.append(")");
            }

            tv_chooseDate.setText(stringBuffer.toString());
        });
    }
}
