/*
 * Shows a project's two electricity-price settings, a time-range page and a ladder page, in a
 * ViewPager kept in step with a two-button RadioGroup and an indicator line under the selected
 * button. initUI starts a price-type query for projectId through EnergyReportPresenter and builds
 * both fragments; the result arrives in onSuccess, which hands the ladder and time-range charges
 * to the fragments and selects the page whose charge is current. initFragments uses the fragments
 * built in initViewPage. The header's right text opens the operation history for the same project,
 * and leaving through beforeBack reports RESULT_OK.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report;

import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseSupportFragment;
import com.zalbelix.biz.cp.cloudplatformandroid.base.FragmentV4StatePageAdapter;
import com.zalbelix.biz.cp.cloudservermodel.model.EnergyReportModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PriceTypeResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ElectricCharge;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PriceTypeInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.EnergyReportPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseRequestView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 场所电价设置
 */
@EActivity(R.layout.activity_energy_place_set)
public class EnergyPlaceSetActivity extends BaseActivity implements BaseRequestView<PriceTypeResultBean> {
    /**
     * Bound in EnergyPlaceSetActivity_.onViewChanged, after the content view is set.
     */
    @ViewById(R.id.lly_title)
    RadioGroup llyTitle;
    @ViewById(R.id.tv_place_time)
    RadioButton tvPlaceTime;
    @ViewById(R.id.tv_place_ladder)
    RadioButton tvPlaceLadder;
    @ViewById(R.id.vp_place_set)
    ViewPager vpPlaceSet;
    @ViewById(R.id.view_line)
    View viewLine;

    /**
     * Read from the "projectId" intent extra; stays 0 when the extra is missing.
     */
    @Extra
    long projectId;
    /**
     * List order is the page index: 0 is the time-range fragment and 1 the ladder fragment; both
     * tab listeners depend on it.
     */
    private List<BaseSupportFragment> fragments = new ArrayList<>();
    private PlaceTimeFragment mTimeFragment;//峰谷时段
    private PlaceLadderFragment mLadderFragment;//阶梯时段
    /**
     * X position of the indicator line under the first tab; the second tab is 120dp to the right.
     */
    private float viewLineX;


    @Override
    public String title() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.energy_operation_list);
        // Alpha 0 makes the header background fully transparent.
        layoutHeader.getBackground().setAlpha(0);
        return getString(R.string.energy_place_manager);
    }

    @Override
    public void initUI() {
        ToastUtils.make().setGravity(Gravity.CENTER, 0, 0);
        initPresenter();
        initViewPage();
    }

    /**
     * 请求接口的presenter
     */
    private void initPresenter() {
        EnergyReportPresenter presenter = new EnergyReportPresenter(this);
        presenter.setModel(EnergyReportModel.getInstance());
        // Results come back through onSuccess or onFail of this activity.
        presenter.findByProjectId(projectId);
    }

    /**
     * 准备viewpage的fragment
     */
    private void initViewPage() {
        // Half the screen width minus 79dp; for a 1080 px wide screen at 3x density this is 540 -
        // 237 = 303 px, and the second tab position is 303 + 360 = 663 px.
        viewLineX = ScreenUtils.getScreenWidth() / 2 - ConvertUtils.dp2px(79);
        mTimeFragment = PlaceTimeFragment_.builder().build();
        mTimeFragment.setProjectId(projectId);
        mLadderFragment = PlaceLadderFragment_.builder().build();
        mLadderFragment.setProjectId(projectId);

        fragments.add(mTimeFragment);
        fragments.add(mLadderFragment);
        FragmentV4StatePageAdapter statePageAdapter = new FragmentV4StatePageAdapter(getSupportFragmentManager(), fragments);
        vpPlaceSet.setAdapter(statePageAdapter);
        vpPlaceSet.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Checking a new button runs the checked-change listener, which asks for the page
                // already shown, so the two listeners do not call each other in a loop.
                llyTitle.check(position == 0 ? R.id.tv_place_time : R.id.tv_place_ladder);
                viewLine.setX(position == 0 ? viewLineX : viewLineX + ConvertUtils.dp2px(120));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void setOtherListener() {
        super.setOtherListener();
        llyTitle.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.tv_place_time:
                    vpPlaceSet.setCurrentItem(0);
                    break;
                case R.id.tv_place_ladder:
                    vpPlaceSet.setCurrentItem(1);
                    break;
            }
        });
    }

    /**
     * 跳入操作记录页面
     */
    @Click(R.id.tv_head_right)
    void openHistory() {
        PlaceHistoryActivity_.intent(this)
                .projectId(projectId)
                .start();
    }

    /**
     * 查询电价的回调
     */
    @Override
    public void onSuccess(PriceTypeResultBean priceTypeResultBean) {
        // A null response or null data is ignored, leaving both fragments without prices.
        if (priceTypeResultBean == null) return;
        PriceTypeInfo data = priceTypeResultBean.getData();
        if (data == null) return;
        initFragments(data);
    }

    /**
     * 重写返回键，设置返回结果
     */
    @Override
    public boolean beforeBack(View view) {
        // The result is set before the base class handles the back action.
        setResult(RESULT_OK);
        return super.beforeBack(view);
    }


    /**
     * 初始化两个fragment
     */
    private void initFragments(PriceTypeInfo data) {
        ElectricCharge ladder = data.getLadder();
        // The line starts under the time tab; a current ladder moves it and the page to tab 1, and
        // a current time range then moves them back to tab 0, so if both are current the
        // time-range tab is shown.
        viewLine.setX(viewLineX);
        if (ladder != null) {
            tvPlaceLadder.setText(ladder.isCurrent() ? R.string.energy_place_ladder_current : R.string.energy_place_ladder);
            mLadderFragment.setLadderPrice(ladder);
            if (ladder.isCurrent()) {
                viewLine.setX(viewLineX + ConvertUtils.dp2px(120));
                vpPlaceSet.setCurrentItem(1);
            }
        } else {
            // A missing charge is passed on as null, so the fragment is told there is no price.
            mLadderFragment.setLadderPrice(null);
        }
        ElectricCharge charge = data.getTimeRange();
        if (charge != null) {

            tvPlaceTime.setText(charge.isCurrent() ? R.string.energy_place_time_current : R.string.energy_place_time);
            mTimeFragment.setElectricCharge(charge);
            if (charge.isCurrent()) {
                viewLine.setX(viewLineX);
                vpPlaceSet.setCurrentItem(0);
            }
        } else {
            mTimeFragment.setElectricCharge(null);
        }
    }

    /**
     * 查询电价的错误回调
     */
    @Override
    public void onFail(String code, String msg) {
        // Only the message is shown; the error code is not used.
        ToastUtils.showShort(msg);
    }
}
