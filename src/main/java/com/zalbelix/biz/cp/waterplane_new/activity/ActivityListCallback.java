/*
 * Turns the lottery list response into one of LotteryActivity's screen states. Only the first list
 * entry is read: an expired activity shows the ended state, and one the user already joined shows
 * success. Otherwise the status code picks not-started ("0"), started ("1") or ended (anything
 * else). A null, empty or incomplete response also shows the ended state, while a failed request
 * only closes the spinner and logs, leaving the screen as it was.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.util.Log;
import android.view.View;

import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.net.entity.LotteryActivityListResultBean;
import com.zalbelix.biz.cp.waterplane.net.entity.LotteryListAssembleBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.LoggerUtils;

class ActivityListCallback implements RequestCallback<LotteryActivityListResultBean> {
    /**
     * The callback writes straight to the activity's package-private field, views and state
     * methods, so it has to stay in the same package as LotteryActivity.
     */
    final LotteryActivity activity;

    ActivityListCallback(LotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LotteryActivityListResultBean result) {
        LoggerUtils.d("LotteryActivity", "success:" + result);
        Loading.close();
        if (result != null && result.data != null && !result.data.isEmpty()) {//返回了数据，活动开了
            LotteryListAssembleBean item = result.data.get(0);
            if (item != null && item.activity != null) {
                // The refresh button appears only once a usable entry arrives; initData hides it
                // before the first request.
                activity.rightIcon.setVisibility(View.VISIBLE);
                activity.activityToken = item.activity.getToken();
                // Expiry is checked before hasPartIn, so an expired activity shows as ended even
                // for a user who already took part.
                if (item.activity.hasExpired()) {
                    LoggerUtils.d("LotteryActivity", "has Expired");
                    activity.activityStop();
                }else if (item.hasPartIn) {//已经摇过啦
                    LoggerUtils.d("LotteryActivity", "has partIn");
                    activity.activityPartInSuccess();
                } else {//没有开始，正在开始，结束了，编辑中，
                    String status = item.activity.getStatus();
                    if ("0".equals(status)) {//未开始
                        activity.activityNotStart();
                    } else if ("1".equals(status)) {//正在开始
                        activity.activityStarted();
                    } else {//结束了
                        activity.activityStop();
                        LoggerUtils.d("LotteryActivity", "other status: " + status);
                    }
                }
            } else {
                LoggerUtils.d("LotteryActivity", "LotteryListAssembleBean " + " or it's activity may be null" + item);
                activity.activityStop();
            }
        } else {
            LoggerUtils.d("LotteryActivity", "LotteryActivityListResultBean " + " member is null " + result);
            activity.activityStop();
        }
    }

    @Override
    public void onFail(String e) {
        Loading.close();
        Log.e("LotteryActivity", "fail:" + e);
    }
}
