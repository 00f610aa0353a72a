/*
 * Shows a centred dialog, 260 by 160 dp, that displays a phone number with cancel and call
 * buttons. The call button dismisses the dialog and notifies OnCallClickListener. The number
 * itself is not passed to call(), so the listener has to know which number to use. setPhone can
 * change the displayed number at any time after construction.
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
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CommonUtil;

public class CallDialog extends Dialog {

    private Context context;
    private OnCallClickListener onCallClickListener;
    /**
     * Kept as a field so that setPhone can update it after initView has run in the constructor.
     */
    private TextView tv_phoneNum;

    public CallDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initView();
    }

    public void setOnCallClickListener(OnCallClickListener onCallClickListener) {
        this.onCallClickListener = onCallClickListener;
    }

    public interface OnCallClickListener{
        public void call();
    }

    private void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_cost_call_phone,null);
        setContentView(view);
        tv_phoneNum = view.findViewById(R.id.tv_phoneNum);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_call = view.findViewById(R.id.tv_call);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = CommonUtil.dp2px(context,260); //宽高可设置具体大小
        attributes.height = CommonUtil.dp2px(context,160);
        getWindow().setAttributes(attributes);
        getWindow().setGravity(Gravity.CENTER);
        setCanceledOnTouchOutside(true);

        //取消
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        //调用
        tv_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before notifying; with no listener set, the click only closes the
                // dialog.
                dismiss();
                if(onCallClickListener != null){
                    onCallClickListener.call();
                }
            }
        });
    }

    /**
     * A null or empty phone leaves whatever text the layout already shows.
     */
    public void setPhone(String phone){
        if(!TextUtils.isEmpty(phone)){
            tv_phoneNum.setText(phone);
        }
    }
}
