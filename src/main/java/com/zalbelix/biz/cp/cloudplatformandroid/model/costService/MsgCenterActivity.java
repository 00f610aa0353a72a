/*
 * Screen that lists the current user's messages. onCreate binds the views by hand, attaches the
 * adapter to a list the activity owns and starts one load. A non-empty reply fills that list and
 * then asks the server to mark every message read. An empty reply or a failure shows the empty
 * view instead. Both outcomes of the mark-as-read request post the same EventBusUtils message.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.adapter.MsgAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.cloudservermodel.common.NewBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.MsgListResult;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.NetRequestUtil;
import com.zalbelix.biz.cp.waterplane.utils.EventBusUtils;
import com.zalbelix.biz.cp.waterplane.utils.Loading;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;

import io.rong.eventbus.EventBus;
import io.rong.imkit.model.Event;

import java.util.ArrayList;
import java.util.List;

public class MsgCenterActivity extends BaseActivity {

    RecyclerView rc_msg;
    LinearLayout ll_empty;
    RelativeLayout view_title;
    TextView tv_head_title;
    ImageView iv_head_back;


    private MsgAdapter msgAdapter;
    /**
     * Shared with MsgAdapter by reference; it is refilled in place with clear and addAll rather
     * than replaced, so the adapter keeps seeing the current data.
     */
    private List<MsgListResult> msgListResults = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_center);
        rc_msg = (RecyclerView) findViewById(R.id.rc_msg);
        ll_empty = (LinearLayout) findViewById(R.id.ll_empty);
        view_title = (RelativeLayout) findViewById(R.id.view_title);
        tv_head_title = (TextView) findViewById(R.id.tv_head_title);
        iv_head_back = (ImageView) findViewById(R.id.iv_head_back);
        tv_head_title.setText("消息中心");
        StatusBarUtil.setStatusBarTransparent(this);
        iv_head_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rc_msg.setLayoutManager(new LinearLayoutManager(this));
        msgAdapter = new MsgAdapter(this, msgListResults);
        rc_msg.setAdapter(msgAdapter);
        getMessageList();
        // Posted on the io.rong EventBus each time this screen is created, whatever the result of
        // the list load.
        EventBus.getDefault().post(new Event.MessageDeleteEvent());
    }

    private void getMessageList() {
        // The loading indicator is closed in both onSuccess and onFailure.
        Loading.show(MsgCenterActivity.this);
        // userId is read from stored preferences under pref_userId and reused for the mark-as-read
        // call.
        String userId = PreferencesUtils.getString(this, "pref_userId");
        NetRequestUtil.getMessageList(userId, new NewBaseObserver<BaseResult<List<MsgListResult>>>() {
            @Override
            public void onSuccess(BaseResult<List<MsgListResult>> listBaseResult) {
                Loading.close();
                List<MsgListResult> data = listBaseResult.getData();
                // A null list and an empty list are handled alike: both show the empty view.
                if (data != null && data.size() > 0) {
                    ll_empty.setVisibility(View.GONE);
                    rc_msg.setVisibility(View.VISIBLE);
                    msgListResults.clear();
                    msgListResults.addAll(data);
                    msgAdapter.notifyDataSetChanged();
                    // Messages are marked read only after a non-empty list has been shown.
                    updateMsgIsReadAll(userId);
                } else {
                    ll_empty.setVisibility(View.VISIBLE);
                    rc_msg.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Loading.close();
                ToastUtils.showShort(message);
                ll_empty.setVisibility(View.VISIBLE);
                rc_msg.setVisibility(View.GONE);
            }
        });
    }

    private void updateMsgIsReadAll(String userId) {
        NetRequestUtil.updateMsgIsReadAll(userId, new NewBaseObserver<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> objectBaseResult) {
                // The outcome is ignored: success and failure post the same message with code 100.
                EventBusUtils.postMessage("", 100);
            }

            @Override
            public void onFailure(String code, String message) {
                EventBusUtils.postMessage("", 100);
            }
        });
    }

    @Override
    public String title() {
        // Same text that onCreate sets on tv_head_title.
        return "消息中心";
    }

    /**
     * Left empty; all setup is done in onCreate.
     */
    @Override
    public void initUI() {
    }
}
