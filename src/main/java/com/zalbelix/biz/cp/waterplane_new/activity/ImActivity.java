/*
 * Hosts a RongIM chat screen whose mode comes from the launching Intent's data URI: the last path
 * segment names the conversation type, and query parameters carry the title, the group id or a
 * device code. Private chats with the engineer add a typing-status listener and a portrait click
 * listener. They also fetch the device info for that code and then post it as a text message to
 * the engineer. The header's right icon opens either the engineer's name card or the group
 * settings. A result code of 2 is passed back on exit and watched for from children, so a chain of
 * screens can close together.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cloud.bean.DeviceBean;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.net.entity.DeviceInfoResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.chat.GroupSetActivity_;
import com.zalbelix.biz.cp.waterplane_new.module.chat.NameCardActivity_;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.imlib.typingmessage.TypingStatus;
import io.rong.message.TextMessage;

import java.util.Collection;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_im)
public class ImActivity extends BaseActivity implements RongIM.ConversationClickListener {
    /**
     * Fixed RongIM user id of the engineer: sendInnerInfo addresses the device message to it, and
     * onUserPortraitClick compares tapped portraits against it.
     */
    public static String ENGINEER_ID = "111";
    @ViewById(qiu.niorgai.R.id.title)
    TextView textViewTitle;
    @ViewById(R.id.id_right_img)
    ImageView id_right_img;
    /**
     * Shown as the private chat title and put back whenever the engineer stops typing.
     */
    private String engineerTitle = "直联工程师";
    Conversation.ConversationType conversationType;
    String groupId;
    String groupName;
    /**
     * In private chats this holds the URI's "title" query parameter; it is used both as the topic
     * for the device lookup and as the key for the name card.
     */
    String innerCode;
    DeviceInfoResultBean.DeviceObjBean currentDevice;//设备信息内容

    /**
     * Returning 2 lets a caller that follows the same rule, as onActivityResult below does, close
     * itself too.
     */
    @Click(R.id.left_icon)
    public void exit() {
        //back
        setResult(2);
        ImActivity.this.finish();
    }

    @AfterViews
    public void init() {
        textViewTitle.setText(com.zalbelix.biz.cp.waterplane.R.string.feedback);
        id_right_img.setVisibility(View.VISIBLE);
        // The whole data URI as text; the GROUP branch parses it again to read its query
        // parameters.
        String data = getIntent().getData().toString();
        String lastPathSegment;
        if (!TextUtils.isEmpty(data)) {
            lastPathSegment = getIntent().getData().getLastPathSegment();
            // The segment must match an enum constant name once upper-cased, e.g. a URI ending in
            // /private gives PRIVATE. Locale.US keeps that case mapping the same under every
            // device locale.
            conversationType = Conversation.ConversationType.valueOf(lastPathSegment.toUpperCase(Locale.US));
            switch (conversationType) {
                case CUSTOMER_SERVICE:
                    textViewTitle.setText(com.zalbelix.biz.cp.waterplane.R.string.kefu);
                    // Customer-service chats have no header action, so the icon is hidden.
                    id_right_img.setVisibility(View.INVISIBLE);
                    break;
                case PRIVATE:
                    id_right_img.setVisibility(View.VISIBLE);
                    id_right_img.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.ic_engineer_icon);
                    textViewTitle.setText(engineerTitle);
                    innerCode = getIntent().getData().getQueryParameter("title");
                    initEngUI();
                    break;
                case GROUP:
                    //获取群 id,进行群消息
                    lastPathSegment = data;
                    // Parses the full URI instead of the last segment, because the group name and
                    // targetId are query parameters.
                    Uri uri = Uri.parse(lastPathSegment);
                    groupName = uri.getQueryParameter("title");//群名称
                    groupId = uri.getQueryParameter("targetId");
                    textViewTitle.setText(groupName);
                    id_right_img.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Runs for every conversation type, so the chat shows the signed-in user's info whatever
        // the mode.
        RongIM.getInstance().setCurrentUserInfo(AppUtils.getUserInfo(this));
    }

    /**
     * Used only for PRIVATE chats. Both listeners are set through static calls, so they are
     * cleared again in onDestroy.
     */
    private void initEngUI() {
        //单聊 监听设置
        RongIM.setConversationClickListener(this);
        // The collection lists who is typing right now; an empty collection means typing has
        // stopped.
        RongIMClient.setTypingStatusListener(new RongIMClient.TypingStatusListener() {
            @Override
            public void onTypingStatusChanged(Conversation.ConversationType conversationType, String s, Collection<TypingStatus> collection) {
                // Only the size is captured here, and the title is changed solely through
                // runOnUiThread.
                final int size = collection.size();
                ImActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (size != 0) {
                            textViewTitle.setText("正在输入...");
                        } else {
                            textViewTitle.setText(engineerTitle);
                        }
                    }
                });
            }
        });

        //发送设备信息
        loadNewData();

    }

    /**
     * Looks up device info by the private chat's innerCode. Only a non-null response leads to the
     * device message being sent, and a failure just closes the spinner.
     */
    private void loadNewData() {
        Map<String, String> map = new HashMap<>();
        map.put("topic", innerCode);
        NetUtils.requestFromUrlByJson(NetUtils.URL_DEVICEINFO, map, DeviceInfoResultBean.class, new RequestCallback<DeviceInfoResultBean>() {
            @Override
            public void onSuccess(DeviceInfoResultBean result) {
                Loading.close();
                if (result != null) {
                    currentDevice = result.getData();
                    sendInnerInfo();
                }
            }

            @Override
            public void onFail(String e) {
                Loading.close();
            }
        }, false);
    }

    private void sendInnerInfo() {
        // The data comes from two places: the device manager's current device supplies the project
        // name, and the fetched DeviceObjBean supplies name, model and barcode. If either one is
        // missing, nothing is sent.
        DeviceBean currentDevice = userDeviceManager.getCurrentDevice();
        if (currentDevice == null || this.currentDevice == null) {
            return;
        }
        String name = "名称：" + this.currentDevice.getDeviceName();
        String type = "型号：" + this.currentDevice.getDeviceModel();
        String factoryNum = "出厂条码：" + this.currentDevice.getDeviceBarCode();
        String proj = "所属项目：" + currentDevice.getProjectName();
        String msg = "我的设备信息是：" + "\n" + name + "\n" + type + "\n" + factoryNum + "\n" + proj;
        TextMessage textMessage = TextMessage.obtain(msg);

        //知道工程师的id 直接创建message
        Message myMessage = Message.obtain(ENGINEER_ID, Conversation.ConversationType.PRIVATE, textMessage);

        //发送消息
        RongIM.getInstance().sendMessage(myMessage, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                //调用 sendMessage 后，先保存数据库，回调中获得已保存数据库的消息和消息 id
                String extra = message.getExtra();
            }

            @Override
            public void onSuccess(Message message) {
                //消息发送到服务器成功，回调中获得消息当前的发送状态及服务器返回的消息时间戳和消息 id
                String extra = message.getExtra();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                //消息发送失败，回调中获得当前发送失败的消息，以及消息的错误码
                String extra = message.getExtra();
            }
        });
    }


    /**
     * Mock mode blocks both actions with a toast. Private chats open the name card for innerCode,
     * and group chats open group settings for a result that onActivityResult checks for code 2.
     * Other conversation types do nothing.
     */
    @Click(R.id.id_right_img)
    public void clickRightImg() {
        if (AppUtils.isMockMode(this)) {
            ToastUtil.showToast(this, getString(com.zalbelix.biz.cp.waterplane.R.string.string_mock_notice));
            return;
        }
        switch (conversationType) {
            case PRIVATE:
                NameCardActivity_.intent(this).innerCode(innerCode).start();
                break;
            case GROUP:
                GroupSetActivity_.intent(this).groupId(groupId).groupName(groupName).startForResult(0);
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child screen that returns 2 closes this chat as well, so leaving the group settings
        // that way also leaves the chat.
        if (resultCode == 2) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the PRIVATE-only setup in init, so other conversation types have no listeners to
        // clear.
        if (Conversation.ConversationType.PRIVATE.equals(conversationType)) {
            RongIM.setConversationClickListener(null);
            RongIMClient.setTypingStatusListener(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        // Tapping the engineer's portrait in a private chat acts like the header icon. This and
        // every other click callback here returns false.
        if (Conversation.ConversationType.PRIVATE.equals(conversationType) && ENGINEER_ID.equals(userInfo.getUserId())) {
            clickRightImg();
        }
        return false;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo, String s) {
        return false;
    }

    @Override
    public boolean onMessageClick(Context context, View view, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s, Message message) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, Message message) {
        return false;
    }

}
