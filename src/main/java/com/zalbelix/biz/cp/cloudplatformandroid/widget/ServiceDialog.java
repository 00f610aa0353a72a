/*
 * Modal notice that builds a paragraph with two tappable phrases and reports which of two buttons
 * closed it. Each phrase carries an intent for UserUsageProtocolActivity_ with a different
 * isProtocol flag. show assembles the text each time it runs, and initView wires both buttons to
 * the optional OnDismissListener before dismissing.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.protocol.UserUsageProtocolActivity_;

public class ServiceDialog extends Dialog {
    private String mTitle;
    private double mNum;
    private TextView tvTitle;
    private TextView tvContent;
    private OnDismissListener onDismissListener;

    /**
     * The layout is inflated here, so tvTitle and tvContent exist before show runs.
     */
    public ServiceDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        initView();
    }

    public OnDismissListener getOnDismissListener() {
        return onDismissListener;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    public String getmTitle() {
        return mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public double getNum() {
        return mNum;
    }

    public void setNum(double mNum) {
        this.mNum = mNum;
    }

    @Override
    public void show() {
        // A null or empty title keeps the title text the layout already has.
        if (!TextUtils.isEmpty(mTitle)) {
            tvTitle.setText(mTitle);
        }
        String str1 = getContext().getString(R.string.service_second);
        String str2 = getContext().getString(R.string.service_third);

        SpannableString ss1 = new SpannableString(str1);
        SpannableString ss2 = new SpannableString(str2);

        ClickSpan clickSpan1 = new ClickSpan("#5071F3", str1, getContext());
        ClickSpan clickSpan2 = new ClickSpan("#5071F3", str2, getContext());

        // The service_second phrase is given the isProtocol(true) intent, and the service_third
        // phrase gets the isProtocol(false) one.
        Intent intent1 = UserUsageProtocolActivity_.intent(getContext()).isProtocol(false).get();
        Intent intent2 = UserUsageProtocolActivity_.intent(getContext()).isProtocol(true).get();
        clickSpan1.setIntent(intent2);
        clickSpan2.setIntent(intent1);
        // Each span covers its whole phrase, from index 0 to the phrase's length.
        ss1.setSpan(clickSpan1, 0, str1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ss2.setSpan(clickSpan2, 0, str2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // setText replaces the content first, so calling show again rebuilds the paragraph instead
        // of appending a second copy.
        tvContent.setText(R.string.service_first);
        tvContent.append(ss1);
        tvContent.append(getContext().getText(R.string.service_and));
        tvContent.append(ss2);
        tvContent.append(getContext().getString(R.string.service_end));
        // LinkMovementMethod routes taps inside the text to the spans placed in it.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        super.show();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_first_open_service, null);
        setContentView(view);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvContent = view.findViewById(R.id.tv_content);
        // The listener runs before dismiss, and either button still closes the dialog when no
        // listener is set.
        view.findViewById(R.id.btn_know).setOnClickListener(v -> {
            if (onDismissListener != null) {
                onDismissListener.dialogDismiss(v);
            }
            dismiss();
        });
        // The disagree view calls dialogFinish instead of dialogDismiss, which lets the caller
        // tell the two exits apart.
        view.findViewById(R.id.tv_disagree).setOnClickListener(v -> {
            if (onDismissListener != null) {
                onDismissListener.dialogFinish(v);
            }
            dismiss();
        });
    }

    /**
     * dialogDismiss comes from btn_know and dialogFinish from tv_disagree; both receive the tapped
     * view.
     */
    public interface OnDismissListener {
        void dialogDismiss(View view);

        void dialogFinish(View view);
    }
}
