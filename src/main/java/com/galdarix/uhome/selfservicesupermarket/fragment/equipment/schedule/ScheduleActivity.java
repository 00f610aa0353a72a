/*
 * Shows a device's schedule rules and lets the user add, open or delete them. The device id comes
 * from the launching intent, and every onResume asks the presenter for the rules, which come back
 * through setRuleDetailList and rebuild the adapter. A text button toggles between normal mode,
 * where tapping a row opens ScheduleAddRuleActivity, and edit mode, where rows toggle a selection
 * and a bottom bar offers select-all and delete. The flag isShow, the adapter's select mode and
 * the visible controls must change together, and every mode switch in onClick updates all three.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.adapter.ScheduleAdapter;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.bean.ScheduleBean;
import com.galdarix.uhome.selfservicesupermarket.login.entity.RegisterEntity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:日程列表页面
 */
public class ScheduleActivity extends AppCompatActivity implements ScheduleContract.View, View.OnClickListener {

    private RecyclerView mScheduleRecyclerView;
    private TextView mScheduleDelete;
    private Button mScheduleAddRule;
    private CheckBox mScheduleSelectAll;
    private ImageView mMainBack;
    private AppCompatTextView mMainTitle;
    private TextView mWlanRefresh;
    private RelativeLayout mLayoutScheduleDelete;
    /**
     * Null until the first list arrives; the edit button ignores taps until then.
     */
    private ScheduleAdapter adapter;
    /**
     * True in normal mode and false in edit mode; the "编辑"/"取消" button flips it.
     */
    private boolean isShow = true;
    private LinearLayout mLayoutNoSchedule;
    private com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.ScheduleContract.Present mPresent;
    private String deviceId;
    /**
     * Latest list from the presenter, used only to enforce the 20-rule limit when adding.
     */
    private List<ScheduleBean> mList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schedule);
        initView();
        deviceId = getIntent().getStringExtra("deviceId");
        // mPresent must be set through setPresenter before onResume runs, because onResume calls
        // it directly.
        new SchedulePresent(this, this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, so returning from the add or edit screen shows the updated
        // rules.
        mPresent.getRuleDetailList(deviceId);
    }

    @Override
    public void setPresenter(com.galdarix.uhome.selfservicesupermarket.fragment.equipment.schedule.ScheduleContract.Present present) {
        this.mPresent = present;
    }

    /**
     * Left empty; only setRuleDetailList feeds this screen.
     */
    @Override
    public void setRuleDetail(ScheduleBean bean) {

    }

    @Override
    public void setRuleId(String ruleId) {

    }

    @Override
    public void setRuleDetailList(final List<ScheduleBean> list) {
        // Each reply installs a new layout manager and a new adapter over the given list.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mScheduleRecyclerView.setLayoutManager(linearLayoutManager);
        mList = list;
        if (list.size() == 0) {
            mLayoutNoSchedule.setVisibility(View.VISIBLE);
            mScheduleRecyclerView.setVisibility(View.GONE);
        } else {
            mLayoutNoSchedule.setVisibility(View.GONE);
            mScheduleRecyclerView.setVisibility(View.VISIBLE);
        }

        adapter = new ScheduleAdapter(R.layout.item_schedule_list, list);
        // If the user is still in edit mode when the list reloads, the new adapter is switched to
        // select mode too, so the selection buttons stay visible.
        if (!isShow) {
            adapter.notifyDataLayoutChanged(true);
        }
        mScheduleRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // In select mode a tap toggles that row's flag and then recomputes the select-all
                // box: it is checked only when no row is unselected, so with three rows of which
                // two are selected it stays unchecked.
                if (ScheduleActivity.this.adapter.isShowSelectBtn()) {
                    ScheduleBean bean = list.get(position);
                    bean.setSelect(!bean.isSelect());
                    ScheduleActivity.this.adapter.notifyItemChanged(position);
                    ScheduleActivity.this.adapter.notifyDataSetChanged();

                    List<Boolean> selectList = new ArrayList<>();
                    for (ScheduleBean bean1 : ScheduleActivity.this.adapter.getData()) {
                        selectList.add(bean1.isSelect());
                    }
                    if (selectList.contains(false)) {
                        mScheduleSelectAll.setChecked(false);
                    } else {
                        mScheduleSelectAll.setChecked(true);
                    }
                } else {
                    // In normal mode the tapped rule's id and group id are sent to the edit screen
                    // along with the device id.
                    Intent intent = new Intent(ScheduleActivity.this, ScheduleAddRuleActivity.class);
                    intent.putExtra("deviceId", deviceId);
                    intent.putExtra("ruleId", list.get(position).getId());
                    intent.putExtra("groupId", list.get(position).getGroupId());
                    startActivity(intent);
                }
            }
        });
    }

    private void initView() {
        mMainBack = findViewById(R.id.main_back);
        mMainBack.setOnClickListener(this);
        mMainTitle = findViewById(R.id.main_title);
        mWlanRefresh = findViewById(R.id.wlan_refresh);
        mScheduleRecyclerView = findViewById(R.id.schedule_recyclerView);
        mScheduleAddRule = findViewById(R.id.schedule_add_rule);
        mScheduleAddRule.setOnClickListener(this);
        mScheduleSelectAll = findViewById(R.id.schedule_select_all);
        mScheduleDelete = findViewById(R.id.schedule_delete);
        mScheduleDelete.setOnClickListener(this);
        mLayoutScheduleDelete = findViewById(R.id.layout_schedule_delete);
        mMainTitle.setText("日程列表");
        mWlanRefresh.setVisibility(View.VISIBLE);
        mWlanRefresh.setText("编辑");
        mWlanRefresh.setOnClickListener(this);

        // Copies the box's new checked state onto every row, then redraws all rows.
        mScheduleSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (ScheduleBean bean : adapter.getData()) {
                    if (mScheduleSelectAll.isChecked()) {
                        bean.setSelect(true);
                    } else {
                        bean.setSelect(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
        mLayoutNoSchedule = findViewById(R.id.layout_no_schedule);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_back:
                finish();
                break;

            case R.id.wlan_refresh:
                // Before the first list arrives there is no adapter to switch, so the tap does
                // nothing and isShow stays unchanged.
                if (adapter == null) {
                    break;
                }
                // Entering edit mode hides the add button, shows the delete bar and relabels the
                // button "取消"; leaving reverses this and also unchecks select-all.
                if (isShow) {
                    mScheduleAddRule.setVisibility(View.GONE);
                    mLayoutScheduleDelete.setVisibility(View.VISIBLE);
                    mWlanRefresh.setText("取消");
                    adapter.notifyDataLayoutChanged(true);
                } else {
                    mScheduleAddRule.setVisibility(View.VISIBLE);
                    mLayoutScheduleDelete.setVisibility(View.GONE);
                    mWlanRefresh.setText("编辑");
                    adapter.notifyDataLayoutChanged(false);
                    mScheduleSelectAll.setChecked(false);
                }
                isShow = !isShow;
                break;

            case R.id.schedule_add_rule:
                // At most 20 rules: with 19 the add screen opens, with 20 a toast is shown; the
                // size comes from the last list the presenter delivered.
                if (mList.size() < 20) {
                    // A new rule is opened with ruleId "-1", where a row tap passes the rule's own
                    // id.
                    ActivityUtils.startActivityData2(this, ScheduleAddRuleActivity.class, "deviceId", deviceId, "ruleId", "-1", false);
                } else {
                    ActivityUtils.toast(this, "日程最多20个");
                }

                break;

            case R.id.schedule_delete:
                List<String> ids = new ArrayList<>();
                List<Integer> deleteIndexList = new ArrayList<>();
                List<ScheduleBean> list = adapter.getData();
                // Two early exits, one for no rules at all and one for rules with none selected;
                // each shows its own toast and keeps edit mode on.
                if (list.size() == 0) {
                    ActivityUtils.toast(this, "暂无日程可删除");
                    return;
                }

                if (list.size() != 0) {
                    // Collects the ids of every selected row in list order.
                    for (int i = 0; i < list.size(); i++) {
                        ScheduleBean bean = list.get(i);
                        if (bean.isSelect()) {
                            ids.add(bean.getId());
                            deleteIndexList.add(i);
                        }
                    }
                    if (ids.size() == 0) {
                        ActivityUtils.toast(this, "请选择要删除的日程");
                        return;
                    } else if (ids.size() != 0) {
                        // The selected ids are joined by Util.listToString into one id value on
                        // the entity, and sent with the device id to the deleteRule path through
                        // the same presenter method used for saving.
                        String s = Util.listToString(ids);
                        RegisterEntity entity = new RegisterEntity();
                        entity.setId(s);
                        entity.setDeviceId(deviceId);
                        mPresent.saveAndDeleteTiming(entity, "selfsupermarket/schedule/deleteRule");
                        // The screen then drops back to normal mode at once, without waiting for
                        // the delete result.
                        mScheduleAddRule.setVisibility(View.VISIBLE);
                        mLayoutScheduleDelete.setVisibility(View.GONE);
                        mWlanRefresh.setText("编辑");
                        adapter.notifyDataLayoutChanged(false);
                        mScheduleSelectAll.setChecked(false);
                        // back in non-edit mode, so the next tap enters edit mode again
                        isShow = true;
                    }
                }
                break;
        }
    }
}
