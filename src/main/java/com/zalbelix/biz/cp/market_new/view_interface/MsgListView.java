/*
 * Message list results carry a load type; the delete result carries the deleted ids together with
 * the success flag and the error details.
 */
package com.zalbelix.biz.cp.market_new.view_interface;

import com.zalbelix.biz.cp.market_new.entity.MsgListEntity;

import java.util.List;

public interface MsgListView extends IBaseView {
    void getMsgListSuccess(MsgListEntity data,int loadType);
    void getMsgListFail(String errNo,String errMsg,int loadType);
    void delMsgResult(boolean isSuccess,List<Integer> deleteIds,String errNo,String errMsg);
}
