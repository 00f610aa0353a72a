/*
 * Shows one help topic chosen by the page extra: both the header title and the inflated body come
 * from switches on page, which map 1 to 7 to topics. Any other value, including 0 when no extra
 * was sent, gives the title 帮助 and no body.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.help;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * @description:帮助中心分类页面
 */
@EActivity(R.layout.activity_help_type)
public class HelpTypeActivity extends BaseActivity {
    @ViewById(R.id.view_main)
    FrameLayout mainView;
    @Extra
    int page;

    @Override
    public String title() {
        return getHelpTitle(page);
    }

    @Override
    public void initUI() {
        int resourcesId = getHelpView(page);
        if (resourcesId != -1) {
            // With no parent given, the layout's root layout_ attributes are not applied; the
            // FrameLayout gives the view its default params.
            View source = LayoutInflater.from(this).inflate(resourcesId, null, false);
            mainView.addView(source);
        }
    }

    private String getHelpTitle(int page) {
        switch (page) {
            case 1:
                return "首页";
            case 2:
                return "物联集控";
            case 3:
                return "云检测";
            case 4:
                return "能耗报表";
            case 5:
                return "智能定时";
            case 6:
                return "系统信息";
            case 7:
                return "计费服务";
        }
        return "帮助";
    }

    private int getHelpView(int page) {
        switch (page) {
            case 1:
                return R.layout.view_help_home;
            case 2:
                return R.layout.view_help_group_control;
            case 3:
                return R.layout.view_help_cloud_check;
            case 4:
                return R.layout.view_help_energy;
            case 5:
                return R.layout.view_help_timing;
            case 6:
                return R.layout.view_help_system;
            case 7:
                return R.layout.view_help_charging;
        }
        // -1 marks an unknown page, and initUI then leaves mainView empty.
        return -1;
    }

}
