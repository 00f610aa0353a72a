/*
 * Singleton that produces mock paging data without any network call. Each loadDate overload logs a
 * message and starts a new thread that sleeps one second. That thread then builds a result and
 * calls the callback, so the callback runs on the background thread. Any UI work in the receiver
 * must be moved to the main thread by the receiver itself.
 */
package com.zalbelix.biz.cp.cloudservermodel.model;

import com.blankj.utilcode.util.LogUtils;
import com.zalbelix.biz.cp.cloudservermodel.common.BaseConstant;
import com.zalbelix.biz.cp.cloudservermodel.common.IRequestResult;
import com.zalbelix.biz.cp.cloudservermodel.common.IRequestStringResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SmartTimingResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SmartTimingInfo;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;

import java.util.ArrayList;
import java.util.List;

public class LoadMoreModel implements IModel{

    private LoadMoreModel() {

    }

    /**
     * Set lazily by getInstance. It is the only field, so the background threads share no state
     * through this object.
     */
    private static LoadMoreModel instance;

    public static LoadMoreModel getInstance() {
        // The first check avoids locking once the instance exists. The second check, under the
        // class lock, keeps two racing threads from each building one.
        if (instance == null) {
            synchronized (LoadMoreModel.class) {
                if (instance == null) {
                    instance = new LoadMoreModel();
                }
            }
        }
        return instance;
    }

    /**
     * Page currentPos yields NUM_PAGE_COUNT labels numbered upward from currentPos *
     * NUM_PAGE_COUNT. With a page size of 10, page 2 gives "item-->20" through "item-->29".
     */
    public void loadDate(int currentPos, IRequestStringResult<String> result) {
        LogUtils.e("start load");
        new Thread(() -> {
            // An interrupt only cuts the delay short. The stack trace is printed, and the page is
            // still built and delivered.
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            List<String> list = new ArrayList<>();
            for (int i = 0; i < BaseConstant.NUM_PAGE_COUNT; i++) {
                list.add("item-->" + (currentPos * BaseConstant.NUM_PAGE_COUNT + i));
            }
            result.onSuccess(list);
        }).start();
    }

    //模拟过程
    public void loadDate(int currentPos, IRequestResult<SmartTimingResultBean> model) {
        LogUtils.e("start load");
        // Runs on its own thread with the same one-second delay and interrupt handling as the
        // string overload.
        new Thread(() -> {
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            SmartTimingResultBean bean = new SmartTimingResultBean();
            bean.setRetCode("000000");
            bean.setRetInfo("操作成功");
            List<SmartTimingInfo> list = new ArrayList<>();
            // Builds ten entries with ids "1" to "10" and names suffixed 0 to 9. Even indices get
            // switch status ON and odd indices OFF, so index 3 has id "4" and status OFF.
            for (int i = 0; i < 10; i++) {
                SmartTimingInfo info = new SmartTimingInfo();
                info.setId("" + (i + 1));
                info.setTimingName("智能定时任务" + i);
                info.setAllDeviceName("智能定时设备总数量" + i);
                info.setSwitchStatus(i % 2 == 0 ? ModeUtils.STATUS.ON.getCode() : ModeUtils.STATUS.OFF.getCode());
                list.add(info);
            }
            bean.setData(list);
            model.onSuccess(bean);
        }).start();
    }
}
