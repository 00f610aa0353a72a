/*
 * Shows a dialog-sized list of the groups cached as JSON under "allGroups" so the user can switch
 * group. init sizes the window, picks the title and button text from isClosed, then loadData turns
 * the cache into GroupDataBean rows for the adapter. Tapping an unchecked row or the OK button
 * calls clickOk, which posts a join request for selectedId. On success resetGroupInfo saves the
 * group locally and refreshes RongIM's group cache. Then the activity either just finishes
 * (isClosed) or opens the chat and returns result 2. With isClosed set, outside taps and key-down
 * events cannot dismiss it.
 */
package com.zalbelix.biz.cp.waterplane_new.chat;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.net.chatEntity.GroupJoinResultBean;
import com.zalbelix.biz.cp.waterplane.net.entity.usercenter.UserInfoResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import io.rong.imkit.RongIM;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 选择加入的群的
 */
@EActivity(R.layout.activity_group_select)
public class GroupSelectActivity extends Activity {
    /**
     * Id of the checked group; it starts as the extra and changes when a different row is tapped.
     */
    @Extra
    String selectedId;
    /**
     * Forced mode: other title and button texts, no dismissal by outside touch or keys, and a
     * plain finish after joining instead of opening the chat.
     */
    @Extra
    boolean isClosed = false;
    @ViewById(R.id.id_recyclerview)
    RecyclerView id_recyclerview;
    @ViewById(R.id.id_group_title)
    TextView id_group_title;
    @ViewById(R.id.id_group_desp)
    TextView id_group_desp;
    @ViewById(R.id.id_ok)
    TextView id_ok;
    @ViewById(R.id.activity_group_select)
    ViewGroup activity_group_select;
    /**
     * Used until the row matching selectedId is bound or tapped; both of those overwrite it.
     */
    String selectedName = "社群";
    /**
     * Empty list from init; loadData replaces it with the converted list before the adapter is
     * created.
     */
    private List<GroupDataBean> dataBeanList;


    private MyAdapter adapter;

    /**
     * 设置窗口的大小
     */
    void changeLayoutParams() {
        //获取屏幕的宽高
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;
        int screenWidth = dm.widthPixels;

        WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
        // Example: a 1080 by 1920 screen gives a window 864 wide and 1344 high; the int casts
        // truncate any fraction.
        p.height = (int) (screenHeight * 0.7);   // 高度设置为屏幕的0.7
        p.width = (int) (screenWidth * 0.8);    // 宽度设置为屏幕的0.8
        getWindow().setAttributes(p);     //设置生效
    }

    @Click(R.id.id_close_btn)
    public void clickClose() {
        finish();
    }

    @Click(R.id.id_ok)
    public void clickOk() {
        // Row taps also come through here, so the same guard stops repeated join requests from
        // quick taps.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("userId", PreferencesUtils.getString(this, "pref_userId"));
        map.put("groupId", selectedId);
        map.put("sigle", "1");
        // Only a toast signals progress here; nothing has to be dismissed when the request ends.
        ToastUtil.showToast(this, "正在切换社群...");
        NetUtils.requestFromUrlByJson(NetUtils.URL_CHAT_JOIN, map, GroupJoinResultBean.class, new RequestCallback<GroupJoinResultBean>() {
            @Override
            public void onSuccess(GroupJoinResultBean responseBean) {
                // The new group is stored before either exit, so both the forced and the normal
                // path leave it saved.
                resetGroupInfo();
                if (isClosed) {
                    //如果是强制的，那么直接关闭页面
                    finish();
                } else {
                    gotoChatRoom();
                }
            }

            @Override
            public void onFail(String errorInfo) {
                // The activity stays open, and after a row tap selectedId and selectedName keep
                // the tapped group's values.
                ToastUtil.showToast(GroupSelectActivity.this, errorInfo);
            }
        }, true);
    }

    private void resetGroupInfo() {
        PreferencesUtils.putString(this, "groupId", selectedId);
        PreferencesUtils.putString(this, "groupName", selectedName);
        // The group object passed to RongIM is built by AppUtils.getGroup from this activity.
        RongIM.getInstance().refreshGroupInfoCache(AppUtils.getGroup(this));
    }

    private void gotoChatRoom() {
        // The literal id "groupId1" uses the no-argument doGroupChat overload. Any other id passes
        // the id and a title of the name plus "行业社群", so a group named "社群" gets "社群行业社群".
        if ("groupId1".equals(selectedId)) {
            AppUtils.doGroupChat(this);
        } else {
            AppUtils.doGroupChat(this, selectedId, selectedName + "行业社群");
        }
        // Result code 2 is set only on this non-forced path; the forced path finishes without
        // setting a result.
        setResult(2);
        finish();
    }


    @AfterViews
    public void init() {
        // Resizes the window before anything else is shown.
        changeLayoutParams();
        dataBeanList = new ArrayList<>();
        if (isClosed) {
            //如果是强制的
            id_group_title.setText(com.zalbelix.biz.cp.waterplane.R.string.string_to_select_business);
            id_ok.setText(com.zalbelix.biz.cp.waterplane.R.string.string_confirm_ok);
            // Touching outside the window does not close it in forced mode; onKeyDown blocks the
            // keys.
            setFinishOnTouchOutside(false);
        } else {
            id_group_title.setText(com.zalbelix.biz.cp.waterplane.R.string.string_to_select_group);
            id_ok.setText(com.zalbelix.biz.cp.waterplane.R.string.string_select_group);
        }
        // The list is filled from the local cache only; no network call is made here.
        loadData();
    }

    private void initUI() {
        id_recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new MyAdapter(this, dataBeanList);
        id_recyclerview.setAdapter(adapter);
    }

    private void loadData() {
        String groupJson = PreferencesUtils.getString(this, "allGroups", "");
        Type groupType = new TypeToken<List<UserInfoResultBean.DataBean.ChatInfoBean.AllroupIdsBean>>() {
        }.getType();
        List<UserInfoResultBean.DataBean.ChatInfoBean.AllroupIdsBean> groupIds = new Gson().fromJson(groupJson, groupType);
        // If parsing gives null, initUI is never called and the RecyclerView has no adapter, so no
        // rows appear.
        if (groupIds != null) {
            dataBeanList = convert2Bean(groupIds);
            initUI();
        }
    }

    private List<GroupDataBean> convert2Bean(List<UserInfoResultBean.DataBean.ChatInfoBean.AllroupIdsBean> data) {
        List<GroupDataBean> dataBeans = new ArrayList<>();
        for (UserInfoResultBean.DataBean.ChatInfoBean.AllroupIdsBean bean : data) {
            // Keeps the cached order and any duplicates; only the group id and name are copied.
            dataBeans.add(new GroupDataBean(bean.getGroupId(), bean.getGroupName()));
        }
        return dataBeans;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In forced mode every key-down event, and any back-key event, is consumed here, so the
        // back key cannot close the dialog.
        if (isClosed && (event.getAction() == KeyEvent.ACTION_DOWN || event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Binds rows to the shared list and, while binding, updates the activity's selectedId and
     * selectedName state.
     */
    class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {

        Context mContext;
        List<GroupDataBean> dataBean;

        MyAdapter(Context mContext, List<GroupDataBean> dataBean) {
            this.dataBean = dataBean;
            this.mContext = mContext;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(mContext).inflate(com.zalbelix.biz.cp.waterplane.R.layout.item_group_select, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            holder.textView.setText(dataBean.get(position).name);
            // Binding the checked row copies its name into selectedName, so clickOk sends the
            // right title even if that row was never tapped.
            if (selectedId.equals(dataBean.get(position).id)) {
                holder.imageView.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.ic_checkbox_seled);
                selectedName = dataBean.get(position).name;
            } else {
                holder.imageView.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.ic_checkbox_unsel);
            }
            // Each bind attaches a new listener that captures this position. Tapping the checked
            // row does nothing; tapping another row moves the check, redraws every row and starts
            // the join at once, with no separate confirm.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!selectedId.equals(dataBean.get(position).id)) {
                        selectedId = dataBean.get(position).id;
                        selectedName = dataBean.get(position).name;
                        // This is the outer activity's adapter, the same instance as this one, so
                        // every row is redrawn with the new check.
                        adapter.notifyDataSetChanged();
                        clickOk();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Returns 0 while no list has been set.
            return dataBean == null ? 0 : dataBean.size();
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        ImageView imageView;
        View divideLine;

        MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.id_name);
            imageView = itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.id_selected);
            divideLine = itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.id_divide_line);
        }
    }

    /**
     * Row model holding only the group id compared against selectedId and the name shown and used
     * in the chat title.
     */
    class GroupDataBean {
        public String id;
        public String name;

        GroupDataBean(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
