/*
 * Pairs the message presenter with its views: the presenter loads a page or a single message and
 * deletes messages by id, the view receives loaded data, and MessageView adds the callback for a
 * finished delete.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my.message;

import com.galdarix.uhome.selfservicesupermarket.base.BasePresenter;
import com.galdarix.uhome.selfservicesupermarket.base.BaseView;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.entity.MessageEntity;

/**
 * 类说明：消息中心
 *
 */
public interface MessageContract {
    interface Present extends BasePresenter {
        void setMessageData(String interface_URL, String message_id, int numPage);
        void clearMessage(String message_ids);
    }

    interface View extends BaseView<MessageContract.Present> {
        void getMessageData(MessageEntity messageEntity);
    }

    interface MessageView extends View {
        void clearMessageOk();
    }
}
