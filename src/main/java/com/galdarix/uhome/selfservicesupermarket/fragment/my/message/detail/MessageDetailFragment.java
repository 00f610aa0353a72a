/*
 * Shows one message: a title, a time and a body. When its view is built it asks the presenter for
 * the message by id. The presenter's answer arrives through getMessageData, which fills the three
 * text views. The hosting activity must call setPresenter and setId before the view is created,
 * because initView reads both.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my.message.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.entity.MessageEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.message.MessageContract;

public class MessageDetailFragment extends Fragment implements MessageContract.View {
    private TextView mMessageDetailTitle;
    private TextView mMessageDetailTime;
    private TextView mMessageDetailContent;
    private MessageContract.Present mPresenter;
    /**
     * The message id from the hosting activity. It is only a plain field, so after recreation it
     * is lost until the activity sets it again.
     */
    private String id;

    public static MessageDetailFragment newInstance() {
        return new MessageDetailFragment();
    }

    public void setId(String id) {
        this.id = id;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_detail, container, false);
        initView(view);
        return view;
    }

    /**
     * The text views are bound before the request, so getMessageData can fill them when the answer
     * arrives.
     */
    private void initView(View view) {
        mMessageDetailTitle = view.findViewById(R.id.message_detail_title);
        mMessageDetailTime = view.findViewById(R.id.message_detail_time);
        mMessageDetailContent = view.findViewById(R.id.message_detail_content);

        // The request passes the endpoint path, the id and -1 as its third argument. If this runs
        // before setPresenter, mPresenter is null and the call throws.
        mPresenter.setMessageData("selfsupermarket/message/getMessage",id,-1);

    }

    @Override
    public void setPresenter(MessageContract.Present presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getMessageData(MessageEntity entity) {
        // A null entity leaves the screen as inflated. A non-null entity is expected to carry a
        // message info object, which is read without a null check.
        if (entity == null) {
            return;
        } else {
            MessageEntity.MessageListBean messageListBean = entity.getMessageInfo();
            mMessageDetailTitle.setText(messageListBean.getTitle());
            mMessageDetailTime.setText(messageListBean.getTime());
            mMessageDetailContent.setText(messageListBean.getContent());
        }
    }
}
