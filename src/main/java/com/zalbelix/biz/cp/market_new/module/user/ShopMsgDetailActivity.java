/*
 * Shows one message's type name, title, creation time and content. It fetches them through
 * MessageModel by the msg_id extra and shows a loading dialog until getMsgSuccess or getMsgFail
 * runs.
 */
package com.zalbelix.biz.cp.market_new.module.user;

import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.entity.MessageInfoEntity;
import com.zalbelix.biz.cp.market_new.model.MessageModel;
import com.zalbelix.biz.cp.market_new.view_interface.MsgInfoView;
import com.zalbelix.biz.cp.market_new.widget.LoadingDialog;

public class ShopMsgDetailActivity extends BaseActivity
implements MsgInfoView {

    private int msgId;
    private TextView tv_msg_type;
    private TextView tv_title;
    private TextView tv_date;
    private TextView tv_info;

    private String typeName;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shop_msg_detail;
    }

    @Override
    protected void initUI() {
        msgId = getIntent().getIntExtra("msg_id", -1);
        setStatusBarStyle(true);
        setHeaderStyle(false);
        setHeaderText("消息详情");
        initView();
        // With the -1 default no request is made, so the text views keep whatever the layout gives
        // them.
        if (msgId != -1) {
            showLoading();
            MessageModel.getInstance().getMessageInfo(msgId, this);
        }
    }

    private void initView() {
        tv_msg_type = findViewById(R.id.tv_msg_type);
        tv_title = findViewById(R.id.tv_msg_second_title);
        tv_date = findViewById(R.id.tv_date);
        tv_info = findViewById(R.id.tv_msg_info);
    }


    @Override
    public void getMsgSuccess(MessageInfoEntity info) {
        hideLoading();
        // A null result only hides the dialog and leaves the fields unchanged.
        if (info != null) {
            tv_msg_type.setText(info.getTypeName());
            tv_title.setText(info.getTitle());
            tv_date.setText(info.getCreateTimeStr());
            tv_info.setText(info.getContent());
        }
    }

    @Override
    public void getMsgFail(String code, String msg) {
        // Failure only hides the dialog; code and msg are not shown to the user.
        hideLoading();
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }
}
