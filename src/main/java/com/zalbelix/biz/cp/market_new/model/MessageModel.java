/*
 * Handles the user's messages: a paged list, a single message's detail, batch deletion and marking
 * one message read. Each request uses a MarketService proxy from RetrofitManager, runs on the io
 * scheduler and reports on the Android main thread through BaseObserver hooks that call the view.
 * Values that only the view needs, the load type and the deleted ids, are captured by the observer
 * and handed back unchanged. updateMsgRead reports nothing to anyone. The class keeps no state
 * apart from its shared instance.
 */
package com.zalbelix.biz.cp.market_new.model;

import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.market_new.base.BaseObserver;
import com.zalbelix.biz.cp.market_new.entity.MessageInfoEntity;
import com.zalbelix.biz.cp.market_new.entity.MsgListEntity;
import com.zalbelix.biz.cp.market_new.net.RetrofitManager;
import com.zalbelix.biz.cp.market_new.net.service.MarketService;
import com.zalbelix.biz.cp.market_new.util.FormatUtils;
import com.zalbelix.biz.cp.market_new.view_interface.MsgInfoView;
import com.zalbelix.biz.cp.market_new.view_interface.MsgListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MessageModel implements IModel {
    /**
     * The one instance, created lazily by getInstance.
     */
    private static MessageModel instance;

    private MessageModel() {
    }

    /**
     * Builds the instance on the first call. The null check is repeated under the class lock to
     * avoid building it twice.
     */
    public static MessageModel getInstance(){
        if(instance == null){
            synchronized (MessageModel.class){
                if(instance == null)
                    instance = new MessageModel();
            }
        }
        return instance;
    }

    /**
     * pageNum and pageCount go to the server; loadType does not. loadType is passed back unchanged
     * to both the success and failure callbacks so the view can tell a first load, a refresh and a
     * next page apart.
     */
    public void getMessageList(int pageNum, int pageCount, final int loadType,
                               final MsgListView view){
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .getMessageList(pageNum, pageCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MsgListEntity>(view) {
                    @Override
                    protected void onSuccess(MsgListEntity data, String msg) throws Exception {
                        view.getMsgListSuccess(data, loadType);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.getMsgListFail(code, msg, loadType);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }

    /**
     * Loads one message by msgId and passes the parsed MessageInfoEntity or the server code and
     * message to the view.
     */
    public void getMessageInfo(int msgId, final MsgInfoView view){
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .getMessageInfo(msgId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MessageInfoEntity>(view) {
                    @Override
                    protected void onSuccess(MessageInfoEntity data, String msg) throws Exception {
                        view.getMsgSuccess(data);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.getMsgFail(code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }

    public void deleteMessage(final List<Integer> delMsgIds, final MsgListView view){
        // The id list is turned into the single string the service takes, in the format set by
        // FormatUtils.
        String msgIds = FormatUtils.listIntToString(delMsgIds);
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .deleteMessage(msgIds)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(view){

                    @Override
                    protected void onSuccess(Object data, String msg) throws Exception {
                        // The same delMsgIds list the caller passed is returned on both outcomes
                        // so the view can update exactly those rows. On success the code is null,
                        // not the "0" used by the other models.
                        view.delMsgResult(true, delMsgIds, null, msg);
                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {
                        view.delMsgResult(false, delMsgIds, code, msg);
                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }

    /**
     * Marks message id as read. The observer has no view and empty hooks, so the result is never
     * reported and callers cannot learn whether it worked.
     */
    public void updateMsgRead(int id){
        RetrofitManager.getRetrofit()
                .create(MarketService.class)
                .updateMsgRead(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<Object>(null) {
                    @Override
                    protected void onSuccess(Object data, String msg) throws Exception {

                    }

                    @Override
                    protected void onCodeError(String code, String msg) throws Exception {

                    }

                    @Override
                    protected void onFailure(Throwable e, String msg) throws Exception {

                    }
                });
    }
}
