/*
 * Hosts one of two card fragments in body_view and lets the user switch between the inner and
 * system fragments through a popup opened from the header title. mIsInner is the shared state: it
 * picks the fragment, the title text and which popup entry does anything. When the
 * child-permission preference is 1, there is no popup and no dropdown icon. Area-tree results are
 * passed to the inner fragment, and leaving through back reports RESULT_OK.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.blankj.utilcode.util.FragmentUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.system.SystemCardFragment;
import com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.system.SystemCardFragment_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.PopUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_iot_control)
public class IotControlActivity extends BaseActivity {

    @Extra
    long projectId;

    @ViewById(R.id.body_view)
    FrameLayout bodyView;

    @ViewById(R.id.fl_parent)
    FrameLayout flParent;

    private boolean isChildPre;

    private PopUtil mPopHelper;

    private PopupWindow mIotPop;

    private InnerCardFragment innerFragment;
    private SystemCardFragment systemFragment;

    boolean mIsInner = true;

    @Override
    public String title() {
        // isChildPre is set only here, so until title() has run it stays false and showIotPop
        // would open the popup.
        isChildPre = 1 == prefBase.projectChildPermission().get();
        // The header starts fully transparent, and changeHeadAlpha later changes it. Drawable
        // alpha ranges from 0 to 255.
        layoutHeader.getBackground().setAlpha(0);
        if (!isChildPre) {
            setTitleIcon(R.drawable.arrow_down_white);
        }
        return getTitleDesc();
    }

    @Override
    public void initUI() {
        initPop();
        initFragment();
    }

    private void initFragment() {
        // Both fragments are created once and kept, so changeFragment swaps these same instances
        // rather than building new ones.
        innerFragment = new InnerCardFragment_();
        systemFragment = new SystemCardFragment_();
        FragmentUtils.replace(getSupportFragmentManager(), mIsInner ? innerFragment : systemFragment,
                R.id.body_view);
    }

    private void initPop() {
        mPopHelper = new PopUtil();
        View contentView = LayoutInflater.from(this).inflate(R.layout.layout_iot_pop, null);
        final TextView tvProjectName = contentView.findViewById(R.id.tv_project_name);
        mIotPop = mPopHelper.initPopupWindow(this, PopUtil.Location.TOP, contentView, 1.0d);
        // The label starts from getTitleInfo and is replaced by the mode label after the first
        // switch.
        tvProjectName.setText(getTitleInfo());
        contentView.findViewById(R.id.tv_iot_inner).setOnClickListener(v -> {
            // The popup is dismissed first, so tapping the mode already shown just closes it
            // without replacing the fragment.
            mPopHelper.dismiss();
            if (mIsInner) {
                return;
            }
            changeFragment(true);
            tvProjectName.setText(getTitleDesc());
        });
        contentView.findViewById(R.id.tv_iot_system).setOnClickListener(v -> {
            // The analytics point is recorded on every tap, even when system mode is already
            // shown.
            UMPointUtil.addPoint(this, UMPointConstant.system_control_click);
            mPopHelper.dismiss();
            if (!mIsInner) {
                return;
            }
            changeFragment(false);
            tvProjectName.setText(getTitleDesc());
        });
        contentView.findViewById(R.id.lly_iot_header).setOnClickListener(v -> {
            mPopHelper.dismiss();
        });
        // Undoes the status bar change made in showIotPop whenever the popup closes, whatever
        // closed it.
        mPopHelper.setOnPopDismissListener(() -> StatusBarUtil.changeStatusBarColor(false, this));
    }

    private void changeFragment(boolean isInner) {
        // mIsInner must change before changeHead, because getTitleDesc reads it.
        mIsInner = isInner;
        changeHead();
        FragmentUtils.replace(getSupportFragmentManager(), mIsInner ? innerFragment : systemFragment,
                R.id.body_view);
    }

    @Click(R.id.tv_head_title)
    void showIotPop() {
        if (!isChildPre) {
            StatusBarUtil.changeStatusBarColor(true, this);
            mPopHelper.showPop();
        }
    }

    public void changeHead() {
        setTitle(getTitleDesc());
    }

    private String getTitleDesc() {
        return mIsInner ? "物联集控-内机控制" : "物联集控-系统控制";
    }

    public void changeHeadAlpha(int progress) {
        layoutHeader.getBackground().setAlpha(progress);
    }

    @OnActivityResult(InnerCardFragment.NUM_OPEN_AREA_TREE)
    void changeArea(int resultCode, Intent data) {
        // Only a successful pick re-enables the right header button and passes the data on.
        // innerFragment must already exist, and initUI creates it.
        if (RESULT_OK == resultCode) {
            tvRight.setEnabled(true);
            innerFragment.changeArea(data);
        }
    }

    @Override
    public boolean beforeBack(View v) {
        // Every back through this path reports RESULT_OK to the caller, whether or not anything
        // changed.
        setResult(RESULT_OK);
        return super.beforeBack(v);
    }
}
