// Stand-in for the RongCloud IM SDK (io.rong): the IM kit's conversation view, the fragment that a conversation
// screen's layout holds. It takes the conversation from the screen's URI (rong://<package>/conversation/<type>
// ?targetId=..), lists the conversation's messages as the IM service keeps them, and sends what is typed in
// its input, showing the message once the service has it.
package io.rong.imkit.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.List;
import java.util.Locale;

import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

public class ConversationFragment extends Fragment {
    private static final int LATEST = 50;

    private Conversation.ConversationType type;
    private String targetId;
    private LinearLayout messages;
    private EditText input;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context c = inflater.getContext();
        int finger = (int) (48 * c.getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(c);
        root.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(c);
        messages = new LinearLayout(c);
        messages.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(messages);
        root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout bar = new LinearLayout(c);
        input = new EditText(c);
        input.setHint("请输入消息");
        input.setMinHeight(finger);
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(c);
        send.setText("发送");
        send.setMinHeight(finger);
        send.setOnClickListener(v -> send());
        bar.addView(send);
        root.addView(bar);

        Uri uri = getActivity() == null ? null : getActivity().getIntent().getData();
        if (uri != null && uri.getLastPathSegment() != null) {
            type = Conversation.ConversationType.valueOf(uri.getLastPathSegment().toUpperCase(Locale.US));
            targetId = uri.getQueryParameter("targetId");
            // Only this history and the screen's own sent messages are listed; messages received
            // while it is open are not added, whereas the kit's fragment shows them as they
            // arrive.
            RongIMClient.getInstance().getLatestMessages(type, targetId, LATEST, new RongIMClient.ResultCallback<List<Message>>() {
                @Override
                public void onSuccess(List<Message> list) {
                    for (Message m : list) show(m);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                }
            });
        }
        return root;
    }

    private void send() {
        String text = input.getText().toString().trim();
        if (type == null || TextUtils.isEmpty(text)) {
            return;
        }
        Message message = Message.obtain(targetId, type, TextMessage.obtain(text));
        RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
            }

            @Override
            public void onSuccess(Message message) {
                input.setText("");
                show(message);
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /** One row: the sender's name and the text. */
    private void show(Message m) {
        String text = m.getContent() instanceof TextMessage ? ((TextMessage) m.getContent()).getContent() : "";
        TextView row = new TextView(messages.getContext());
        row.setText(name(m.getSenderUserId()) + "：" + text);
        messages.addView(row);
    }

    private static String name(String userId) {
        UserInfo me = RongIM.getInstance().getCurrentUserInfo();
        UserInfo info = me != null && TextUtils.equals(me.getUserId(), userId) ? me : RongUserInfoManager.getInstance().getUserInfo(userId);
        return info == null || TextUtils.isEmpty(info.getName()) ? userId : info.getName();
    }
}
