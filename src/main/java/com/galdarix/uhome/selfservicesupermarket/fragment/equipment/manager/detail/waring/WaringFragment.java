/*
 * Shows two maintenance gauges for a device, switched by a radio group: the lv widgets show the
 * filter-change percentage and the fa widgets show the self-clean percentage. setFaultData must be
 * called before the view is created, because initView parses the stored JSON into a ControlBean.
 * Both gauges and both buttons read that bean, and the buttons also modify it. The presenter
 * arrives through setPresenter and is used only by the buttons, which write flags into the bean
 * and send it with the stored id.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.waring;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.ToastUtils;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity.ControlBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity.DetailEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.present.EquipmentDetailContract;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;

//提醒
public class WaringFragment extends Fragment implements EquipmentDetailContract.View, View.OnClickListener {


    private View view;
    private TextView mFaNum;
    private TextView mLvNum;
    /**
     * Holds the JSON and device id from setFaultData. The JSON is parsed once in initView, and the
     * id is passed to both presenter calls.
     */
    private String swingData, swingId;
    /**
     * Parsed device state shared by the gauges and the click handler. onClick changes it in place,
     * so later taps see the updated percentage.
     */
    private ControlBean mBean = null;
    private ProgressBar mFaProgressBar;
    private ProgressBar mLvProgressBar;
    private Button mBtnFa, mBtnLv;
    private EquipmentDetailContract.Present mPresent;
    private LinearLayout mLayoutLv, mLayoutFa;
    private RadioButton mRdLv, mRdFa;
    private RadioGroup mRgLayout;

    public static WaringFragment newInstance() {
        return new WaringFragment();
    }

    public void setFaultData(String swingData, String id) {
        this.swingData = swingData;
        this.swingId = id;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_waring, container, false);
        initView(view);
        return view;
    }

    private void initView(View v) {
        mLvNum = v.findViewById(R.id.lv_num);
        mLvProgressBar = v.findViewById(R.id.lv_progressBar);
        mBtnLv = v.findViewById(R.id.btn_lv);
        mBtnLv.setOnClickListener(this);
        mLayoutLv = v.findViewById(R.id.layout_lv);

        mFaNum = v.findViewById(R.id.fa_num);
        mFaProgressBar = v.findViewById(R.id.fa_progressBar);
        mBtnFa = v.findViewById(R.id.btn_fa);
        mBtnFa.setOnClickListener(this);
        mLayoutFa = v.findViewById(R.id.layout_fa);

        mRdLv = v.findViewById(R.id.rd_lv);
        mRdFa = v.findViewById(R.id.rd_fa);
        mRgLayout = v.findViewById(R.id.rg_layout);
        // swingData has to be set by this point, because the result is dereferenced below without
        // a check.
        mBean = GsonUtil.gsonToBean(swingData, ControlBean.class);

        mRgLayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
                // Makes exactly one of the two sections visible for the checked button. Any other
                // id leaves visibility unchanged.
                if (i == R.id.rd_lv){
                    mLayoutLv.setVisibility(View.VISIBLE);
                    mLayoutFa.setVisibility(View.GONE);
                }else if (i == R.id.rd_fa){
                    mLayoutLv.setVisibility(View.GONE);
                    mLayoutFa.setVisibility(View.VISIBLE);
                }
            }
        });

        // Picks the bar drawable and text colour by band: at most 10 uses the hong resources,
        // above 10 up to 50 uses huang, and above 50 up to 100 uses lv. For example, 50 falls in
        // huang and 50.5 falls in lv. A value above 100 matches no branch and keeps the layout's
        // defaults.
        if (mBean.getSelfCleanTimeRemainPercent() <= 10){
            // 红色
            mFaProgressBar.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progressbar_hong));
            mFaNum.setTextColor(ContextCompat.getColor(getActivity(), R.color.wring_hong));
        }else if (mBean.getSelfCleanTimeRemainPercent() <= 50 && mBean.getSelfCleanTimeRemainPercent() > 10){
            // 黄色
            mFaProgressBar.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progressbar_huang));
            mFaNum.setTextColor(ContextCompat.getColor(getActivity(), R.color.wring_huang));
        }else if (mBean.getSelfCleanTimeRemainPercent() > 50 && mBean.getSelfCleanTimeRemainPercent() <= 100){
            // 绿色
            mFaProgressBar.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progressbar_lv));
            mFaNum.setTextColor(ContextCompat.getColor(getActivity(), R.color.wring_lv));
        }

        // The filter gauge uses the same bands, so both gauges colour a given percentage the same
        // way.
        if (mBean.getFilterChangeTimeRemainPercent() <= 10){
            // 红色
            mLvProgressBar.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progressbar_hong));
            mLvNum.setTextColor(ContextCompat.getColor(getActivity(), R.color.wring_hong));
        }else if (mBean.getFilterChangeTimeRemainPercent() <= 50 && mBean.getFilterChangeTimeRemainPercent() > 10){
            // 黄色
            mLvProgressBar.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progressbar_huang));
            mLvNum.setTextColor(ContextCompat.getColor(getActivity(), R.color.wring_huang));
        }else if (mBean.getFilterChangeTimeRemainPercent() > 50 && mBean.getFilterChangeTimeRemainPercent() <= 100){
            // 绿色
            mLvProgressBar.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progressbar_lv));
            mLvNum.setTextColor(ContextCompat.getColor(getActivity(), R.color.wring_lv));
        }
        mLvNum.setText(mBean.getFilterChangeTimeRemainPercent() + "%");
        mFaNum.setText(mBean.getSelfCleanTimeRemainPercent() + "%");
        // The text shows the full number, but the bar gets it truncated by the int cast, so 37.8
        // reads 37.8% and fills to 37.
        mLvProgressBar.setProgress((int) (mBean.getFilterChangeTimeRemainPercent()));
        mFaProgressBar.setProgress((int) (mBean.getSelfCleanTimeRemainPercent()));
    }

    @Override
    public void getEquipment(DetailEntity entity) {

    }

    @Override
    public void setPresenter(EquipmentDetailContract.Present present) {
        this.mPresent = present;
    }

    @Override
    public void onClick(View v) {
        // For the filter, any value other than exactly 100 counts as needing a reset, so 99.5
        // does.
        if (v.getId() == R.id.btn_lv) {
            // 滤网
            if (mBean.getFilterChangeTimeRemainPercent() != 100) {
                // The flag is set and the bean is sent before its percentage becomes 100. The
                // gauge, colours and button text then switch locally without waiting for a result.
                mBean.setLocalFilterChangeFlag("true");
                mPresent.setDevOperate(swingId, mBean);
                mLvProgressBar.setProgress(100);
                // Storing 100 in the bean sends a second tap to the else branch, which shows the
                // no-cleaning toast.
                mBean.setFilterChangeTimeRemainPercent(100.0);
                mLvProgressBar.setProgressDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.progressbar_lv));
                mLvNum.setTextColor(ContextCompat.getColor(getActivity(), R.color.wring_lv));
                mLvNum.setText("100%");
                mBtnLv.setText("已完成清洁");
            } else {
                ActivityUtils.toast(getActivity(), "滤网不需要清洁!");
            }
        } else if (v.getId() == R.id.btn_fa) {
            // 蒸发器
            if (mBean.getSelfCleanTimeRemainPercent() == 0){
                // Self-clean starts only at exactly 0, unlike the filter branch, which accepts
                // anything but 100. The percentage is not changed here, so the gauge stays as it
                // was.
                mBean.setSelfCleaningStatus("true");
                mPresent.setDevOperate(swingId, mBean, false);
                // The no-argument Handler posts to the current thread's looper, which is the main
                // thread for click callbacks, so the in-progress toast appears half a second after
                // the request.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showLong("蒸发器正在清洁中...");
                    }
                }, 500);
            }else {
                ActivityUtils.toast(getActivity(), "蒸发器不需要清洁!");
            }
        }
    }
}
