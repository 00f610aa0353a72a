/*
 * Screen with one switch for message notifications. initUI loads the current setting from the
 * server into the static BaseConstant.isMsgNoticeOpen, and initSwitchStatus draws the switch from
 * that flag. Tapping the switch saves the opposite state: turning it off first asks for
 * confirmation in a MsgDialog, while turning it on saves at once. Each path that updates the flag
 * then redraws the switch.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;

import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.widget.MsgDialog;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudservermodel.common.BaseConstant;
import com.zalbelix.biz.cp.cloudservermodel.common.NewBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.MsgBtnStatusResult;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.NetRequestUtil;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 消息提醒设置页面
 */
@EActivity(R.layout.activity_msg_setting)
public class MsgSettingActivity extends BaseActivity {

    @ViewById(R.id.iv_switch)
    ImageView iv_switch;

    @Override
    public String title() {
        return "消息提醒设置";
    }

    @Override
    public void initUI() {
        // Each time initUI runs, the setting is fetched from the server again instead of reusing
        // the flag left from earlier.
        isSendMessage();
    }

    private void isSendMessage() {
        Loading.show(MsgSettingActivity.this);
        NetRequestUtil.isSendMessage(new NewBaseObserver<BaseResult<List<MsgBtnStatusResult>>>() {
            @Override
            public void onSuccess(BaseResult<List<MsgBtnStatusResult>> listBaseResult) {
                Loading.close();
                List<MsgBtnStatusResult> data = listBaseResult.getData();
                // With no entries the method returns without touching the flag or the switch
                // image, so the switch keeps whatever image it had.
                if(data == null || data.size() <= 0) {
                    return;
                }
                // Only the first entry is read; a value of 1 means on and any other value means
                // off.
                if(data.get(0).getIsSendMessage() == 1) {
                    BaseConstant.isMsgNoticeOpen = true;
                } else {
                    BaseConstant.isMsgNoticeOpen = false;
                }
                initSwitchStatus();
            }

            @Override
            public void onFailure(String code, String message) {
                Loading.close();
                ToastUtils.showShort(message);
            }
        });
    }

    @Click({R.id.iv_switch})
    void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_switch:
                // Example: when the flag is true, a dialog opens and only Confirm sends
                // saveSendMessage(1, 0), while Cancel just dismisses it. When the flag is false,
                // saveSendMessage(1, 1) is sent with no dialog.
                if(BaseConstant.isMsgNoticeOpen) {
                    MsgDialog msgDialog = new MsgDialog(MsgSettingActivity.this);
                    msgDialog.show();
                    msgDialog.setTextContent("关闭故障消息提醒后，机组若有故障，APP端将不再提醒您，请确认是否继续？", "取消", "确认");
                    msgDialog.setOnCancelClickListener(new MsgDialog.onCancelClickListener() {
                        @Override
                        public void onCancelClick() {
                            msgDialog.dismiss();
                        }
                    });
                    msgDialog.setOnConfirmClickListener(new MsgDialog.onConfirmClickListener() {
                        @Override
                        public void onConfirmClick() {
                            msgDialog.dismiss();
                            saveSendMessage(1, 0);
                        }
                    });
                } else {
                    saveSendMessage(1, 1);
                }
                break;
        }
    }

    /**
     * isSendMessage is the requested state (1 on, 0 off). The flag changes only once the server
     * answers, so the switch image stays the same while the request is pending. Every caller here
     * passes messageType 1.
     */
    private void saveSendMessage(int messageType, int isSendMessage) {
        Loading.show(MsgSettingActivity.this);
        String userId = PreferencesUtils.getString(this, "pref_userId");
        NetRequestUtil.saveSendMessage(userId, isSendMessage, messageType, new NewBaseObserver<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> objectBaseResult) {
                //请求成功
                Loading.close();
                if(1 == isSendMessage) {
                    BaseConstant.isMsgNoticeOpen = true;
                } else {
                    BaseConstant.isMsgNoticeOpen = false;
                }
                initSwitchStatus();
            }

            @Override
            public void onFailure(String code, String message) {
                Loading.close();
                // A failure callback carrying code 000000 is treated as a success and applies the
                // requested state.
                if("000000".equals(code)) {
                    //请求成功
                    if(1 == isSendMessage) {
                        BaseConstant.isMsgNoticeOpen = true;
                    } else {
                        BaseConstant.isMsgNoticeOpen = false;
                    }
                } else {
                    // For any other code the flag is unchanged, so the redraw below shows the
                    // previous state again.
                    ToastUtils.showShort(code + message);
                }
                initSwitchStatus();
            }
        });
    }

    /**
     * Chooses the on or off drawable from the static flag alone, so the image reflects whatever
     * code last set BaseConstant.isMsgNoticeOpen.
     */
    private void initSwitchStatus() {
        if(BaseConstant.isMsgNoticeOpen) {
            iv_switch.setImageResource(R.drawable.pump_switch_on);
        } else {
            iv_switch.setImageResource(R.drawable.punp_switch_off);
        }
    }
}
