/*
 * Sends the message list and delete requests for the message screen and passes each result back to
 * its view. Each request carries the stored user id and a common header built from the stored
 * access token, the JSON form of the request body and the full address. A loading dialog is shown
 * when a request starts and dismissed in each of its outcome callbacks. Each subscription is added
 * to one CompositeDisposable, so unSubscribe cancels all pending requests. The constructor
 * registers the presenter with its view, which is how the fragment gets it.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my.message;

import android.content.Context;

import com.galdarix.uhome.selfservicesupermarket.asy.BaseObserver;
import com.galdarix.uhome.selfservicesupermarket.asy.RetrofitUtil;
import com.galdarix.uhome.selfservicesupermarket.base.CommonHttp;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.entity.MessageEntity;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LoadDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 类说明：消息
 *
 */
public class MessagePresent implements MessageContract.Present {
    private MessageContract.View mMessageView;
    private Context context;
    private Common common;
    /**
     * Holds the subscription of each request, added in doOnSubscribe, so that unSubscribe can
     * clear them together.
     */
    private CompositeDisposable mCompositeDisposable;
    private CommonHttp commonHttp;
    public MessagePresent(MessageContract.View messageView, Context context) {
        this.mMessageView=messageView;
        this.context=context;
        common = new Common(context);
        commonHttp = new CommonHttp();
        mCompositeDisposable = new CompositeDisposable();
        mMessageView.setPresenter(this);
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unSubscribe() {
        mCompositeDisposable.clear();
    }

    @Override
    public void setMessageData(String interface_url,String message_id,int numPage) {
        LoadDialog.show(context);
        RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setUserId(common.readData("userId"));
        // A non-empty message id asks for that single message on page 1 with no page size;
        // otherwise the request asks for page numPage in pages of 7 items.
        if(!message_id.equals("")){
            registerEntity.setPageNo(1);
            registerEntity.setMessageId(message_id);
        }else {
            registerEntity.setPageNo(numPage);
            registerEntity.setPageSize(7);
        }

        // The header is built from the JSON of the same entity that is sent as the body, so every
        // field has to be set before this call.
        RetrofitUtil.getMessage(interface_url, CommonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(registerEntity), context, "https://service.example/" + interface_url), registerEntity)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mCompositeDisposable.add(disposable);
                    }
                })
                .subscribe(new BaseObserver<MessageEntity>() {
            @Override
            protected void onSuccess(final MessageEntity messageEntity, String msg) throws Exception {

                LoadDialog.dismiss();
                // The view decides whether this is a first page or a load-more page.
                mMessageView.getMessageData(messageEntity);

            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                // After the toast, any of the four listed codes opens the login-timeout dialog;
                // other codes only show the toast.
                if (code.equals("D00003") || code.equals("D00004") ||
                        code.equals("D00016") || code.equals("D00017")) {
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String msg) throws Exception {
                LoadDialog.dismiss();
                // The codes "1", "2" and "3" show the network-unavailable, timeout and
                // server-error toasts; any other value shows nothing.
                if (msg.equals("1")) {
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (msg.equals("2")) {
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (msg.equals("3")) {
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }
            }
        });
    }

    @Override
    public void clearMessage(String s) {
        LoadDialog.show(context);
        final RegisterEntity registerEntity = new RegisterEntity();
        registerEntity.setUserId(common.readData("userId"));
        registerEntity.setMessageIds(s);
        RetrofitUtil.getNetData("selfsupermarket/message/clearMessage", CommonHttp.buildCommonHeader(common.readData("accessToken"), GsonUtil.gsonString(registerEntity), context, "https://service.example/" + "selfsupermarket/message/clearMessage"), registerEntity)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        mCompositeDisposable.add(disposable);
                    }
                })
                .subscribe(new BaseObserver<String>() {
            @Override
            protected void onSuccess(String s, String msg) throws Exception {
                LoadDialog.dismiss();
                // Only views that also implement MessageView are told that the delete finished;
                // the fragment then reloads its list.
                if(mMessageView instanceof MessageContract.MessageView){
                    ((MessageContract.MessageView) mMessageView).clearMessageOk();
                }
                ActivityUtils.toast(context, msg);
            }

            @Override
            protected void onCodeError(String code, String msg) throws Exception {
                LoadDialog.dismiss();
                ActivityUtils.toast(context, msg);
                if (code.equals("D00003") || code.equals("D00004") ||
                        code.equals("D00016") || code.equals("D00017")) {
                    Util.LoginTimeOutDialog(context);
                }
            }

            @Override
            protected void onFailure(Throwable e, String msg) throws Exception {
                LoadDialog.dismiss();
                if (msg.equals("1")) {
                    ActivityUtils.toast(context, "网络不可用，请检查网络");
                } else if (msg.equals("2")) {
                    ActivityUtils.toast(context, "网络请求超时，请稍后重试");
                } else if (msg.equals("3")) {
                    ActivityUtils.toast(context, "服务器异常，请稍后重试");
                }

            }
        });

    }
}
