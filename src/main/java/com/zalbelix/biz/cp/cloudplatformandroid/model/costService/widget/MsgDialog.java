/*
 * Shows a centred dialog, 280 dp wide, whose height follows its content, with a message, a cancel
 * button and a positive button. Each button calls its listener, if one is set, and then dismisses.
 * setTextContent replaces each of the three texts that is given non-empty. setBtnText replaces
 * only the positive text and hides the view_line divider.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.StringUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CommonUtil;

public class MsgDialog extends Dialog {
    private TextView tv_content;
    private TextView tv_cancel;
    private TextView tv_look;
    private Context context;
    private onCancelClickListener onCancelClickListener;
    private onConfirmClickListener onConfirmClickListener;
    private View view_line;

    public void setOnCancelClickListener(MsgDialog.onCancelClickListener onCancelClickListener) {
        this.onCancelClickListener = onCancelClickListener;
    }

    public void setOnConfirmClickListener(MsgDialog.onConfirmClickListener onConfirmClickListener) {
        this.onConfirmClickListener = onConfirmClickListener;
    }

    public MsgDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    public interface onCancelClickListener{
        public void onCancelClick();
    }

    public interface onConfirmClickListener{
        public void onConfirmClick();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_msg_layout,null);
        setContentView(view);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = CommonUtil.dp2px(context,280); //宽高可设置具体大小
        // The width is a fixed dp value, while WRAP_CONTENT lets a long message make the dialog
        // taller.
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(attributes);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);
        // Views are kept in fields because the setters below change them after construction.
        tv_content = view.findViewById(R.id.tv_content);
        tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_look = view.findViewById(R.id.tv_look);
        view_line = view.findViewById(R.id.view_line);

        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, the reverse of the order used by the call
                // button in CallDialog.
                if(onCancelClickListener != null){
                    onCancelClickListener.onCancelClick();
                }
                dismiss();
            }
        });

        tv_look.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onConfirmClickListener != null){
                    onConfirmClickListener.onConfirmClick();
                }
                dismiss();
            }
        });
    }

    /**
     * Null or empty arguments are skipped, so a caller can change one text and pass null for the
     * others, which keeps the layout's defaults.
     */
    public void setTextContent(String message, String negativeButtonText, String positiveButtonText){
        if(!StringUtils.isEmpty(message)){
            tv_content.setText(message);
        }
        if(!StringUtils.isEmpty(negativeButtonText)){
            tv_cancel.setText(negativeButtonText);
        }
        if(!StringUtils.isEmpty(positiveButtonText)){
            tv_look.setText(positiveButtonText);
        }
    }

    /**
     * Unlike setTextContent, accepted text here also hides view_line; the cancel button keeps its
     * visibility. Null or empty content changes nothing.
     */
    public void setBtnText(String content){
        if(!TextUtils.isEmpty(content)){
            view_line.setVisibility(View.GONE);
            tv_look.setText(content);
        }
    }
}
