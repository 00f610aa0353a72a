/*
 * Lists the help topics and opens the matching topic page when one is tapped, and puts a 使用小贴士
 * link in the header that opens TipsV2Activity_. initUI fills itemList first, then builds a
 * vertical list with a divider and hands that same list to HelpAdapter. The click handler reads
 * the tapped item from that list by position and passes its page number to HelpTypeActivity_,
 * whose switches map the same numbers 1 to 7.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.help;

import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.protocol.TipsV2Activity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.adapter.HelpAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.entity.HelpItem;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * @description:帮助中心
 */
@EActivity(R.layout.activity_user_help)
public class HelpCenterActivity extends BaseActivity {

    @ViewById(R.id.recycler_view_help)
    RecyclerView recyclerView;

    /**
     * Shared by the adapter and the click handler, so a row's position is also its index here.
     */
    private List<HelpItem> itemList;

    @Override
    public void initUI() {
        initHeadRight();
        // Has to run before the adapter is built and before any click reads itemList.
        initData();
        //创建LinearLayoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // 添加分割线
        DividerItemDecoration mDivider = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        mDivider.setDrawable(ContextCompat.getDrawable(this, R.drawable.driver_line_vertical_offset));
        recyclerView.addItemDecoration(mDivider);

        HelpAdapter adapter = new HelpAdapter(itemList);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(((adapter1, view, position) -> {
            // For example, tapping the fifth row gives position 4, the item with page 5, which
            // opens the 智能定时 topic.
            HelpItem item = itemList.get(position);
            HelpTypeActivity_.intent(this)
                    .page(item.getPage())
                    .start();
        }));
    }

    private void initData() {
        itemList = new ArrayList<>();
        // The first argument is the page number sent to HelpTypeActivity_, and the order of these
        // calls is the row order.
        itemList.add(new HelpItem(1, "首页", "查看/切换项目信息概览", R.drawable.help_home));
        itemList.add(new HelpItem(2, "物联集控", "室内机远程控制等功能", R.drawable.help_group_control));
        itemList.add(new HelpItem(3, "云监测", "系统实时监测数据", R.drawable.help_clound_check));
        itemList.add(new HelpItem(4, "能耗报表", "项目实时能效及能耗曲线展示", R.drawable.help_energy));
        itemList.add(new HelpItem(5, "智能定时", "定时任务设置及管理", R.drawable.help_timing));
        itemList.add(new HelpItem(6, "系统信息", "查看设备系统信息及固件版本信息", R.drawable.help_system));
        itemList.add(new HelpItem(7, "计费服务", "按时长或流量计费的相关数据展示", R.drawable.help_charging));
    }

    private void initHeadRight() {
        // tvRight is the header's right-hand text view; it is hidden unless made visible here.
        tvRight.setText("使用小贴士");
        tvRight.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(view -> TipsV2Activity_.intent(this).start());
    }

    @Override
    public String title() {
        return "帮助中心";
    }

}
