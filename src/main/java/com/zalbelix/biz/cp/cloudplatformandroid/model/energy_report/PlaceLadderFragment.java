/*
 * Form for a three-tier ladder electricity price: two entered tier boundaries and three prices.
 * Bound by `PlaceLadderFragment_`, `initUI` builds the presenter, the input watchers and the
 * confirm dialog. `setLadderPrice` fills the form from a stored charge. On a save click,
 * `savePrice` lazily builds `mCharge` and `checkInput` validates the fields and copies them into
 * it. It saves directly for a new charge, or after the dialog when one already exists. The outcome
 * comes back through the `BaseRequestView` callbacks, shown as toasts.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseSupportFragment;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.DecimalInputTextWatcher;
import com.zalbelix.biz.cp.cloudservermodel.model.EnergyReportModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.OperationResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ElectricCharge;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ElectricChargeRange;
import com.zalbelix.biz.cp.cloudservermodel.presenter.EnergyReportPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseRequestView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * 阶梯电价设置
 */
@EFragment(R.layout.fragment_place_ladder)
public class PlaceLadderFragment extends BaseSupportFragment implements BaseRequestView<BaseResultBean> {
    @ViewById(R.id.edt_first_end)
    EditText edtFirstEnd;
    @ViewById(R.id.edt_second_end)
    EditText edtSecondEnd;
    /**
     * A read-only TextView: the second boundary's watcher fills it with the third tier's start.
     */
    @ViewById(R.id.edt_third_end)
    TextView edtThirdEnd;
    @ViewById(R.id.edt_ladder_first)
    EditText edtLadderFirst;
    @ViewById(R.id.edt_ladder_second)
    EditText edtLadderSecond;
    @ViewById(R.id.edt_ladder_third)
    EditText edtLadderThird;
    @ViewById(R.id.tv_reset_time)
    TextView tvResetTime;
    @ViewById(R.id.tv_second_start)
    TextView tvSecondStart;


    /**
     * Built on the first save click and reused after that. Its projectId is fixed at that moment,
     * and setLadderPrice gives it the stored charge's id.
     */
    private ElectricCharge mCharge;
    /**
     * Stays true until `setLadderPrice` receives a stored ladder charge. It decides whether a save
     * needs confirmation.
     */
    private boolean isCreate = true;
    private EnergyReportPresenter mPresenter;

    private DialogUtils.AlertTwoDialog mSaveDialog;
    /**
     * -1 stands for unknown. `savePrice` copies this and `projectId` into `mCharge` only when
     * positive.
     */
    private long mChargeId = -1;
    private long projectId = -1;

    @AfterViews()
    void initUI() {
        initPresenter();
        otherListener();
        initDialog();
    }

    private void initDialog() {
        mSaveDialog = new DialogUtils.Builder(getActivity())
                .setTitle(getString(R.string.energy_place_set_hint))
                .setNegativeButton(R.string.cancel, v -> {
                })
                .setPositiveButton(R.string.determine, v -> {
                    // The cancel button does nothing, so only this button leads to a save.
                    save();
                }).createDialogWithTwoBtn();
    }

    private void initPresenter() {
        mPresenter = new EnergyReportPresenter(this);
        // The presenter holds this fragment as its view, and `onSuccess`/`onFail` below are that
        // view's callbacks.
        mPresenter.setModel(EnergyReportModel.getInstance());
    }

    public void setProjectId(long id) {
        projectId = id;
    }

    /**
     * 设置阶梯价格
     */
    public void setLadderPrice(ElectricCharge chargeOld) {
        // A missing or non-ladder charge leaves `isCreate` true, so saves skip the confirm dialog.
        if (chargeOld == null || chargeOld.getType() != ElectricCharge.TYPE_LADDER.intValue()) {
            tvResetTime.setVisibility(View.GONE);
            return;
        }
        isCreate = false;
        mChargeId = chargeOld.getId();
        // A save tapped before the charge loaded has already built mCharge without the id.
        if (mCharge != null) mCharge.setId(mChargeId);
        edtLadderFirst.setText(String.valueOf(chargeOld.getChargeOne()));
        edtLadderSecond.setText(String.valueOf(chargeOld.getChargeTwo()));
        edtLadderThird.setText(String.valueOf(chargeOld.getChargeThree()));
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        // The update time is passed as a Long, which `SimpleDateFormat` formats as epoch
        // milliseconds.
        String timeStamp = sdf.format(Long.valueOf(chargeOld.getUpdateTime()));
        tvResetTime.setText(this.getString(R.string.energy_place_reset_time, timeStamp));
        List<ElectricChargeRange> ranges = chargeOld.getRanges();
        // Only tiers one and two carry a stored end. Setting their text fires the watchers, which
        // then fill the second and third start labels.
        for (ElectricChargeRange range : ranges) {
            if (range.getChargeType() == ElectricChargeRange.CHARGE_TYPE_ONE.intValue()) {
                edtFirstEnd.setText(range.getEnd());
            } else if (range.getChargeType() == ElectricChargeRange.CHARGE_TYPE_TWO.intValue()) {
                edtSecondEnd.setText(range.getEnd());
            }
        }
    }

    @Click(R.id.btn_save)
    void savePrice() {
        if (mCharge == null) {
            mCharge = new ElectricCharge();
            mCharge.setType(ElectricCharge.TYPE_LADDER);
            // Runs only when `mCharge` is first built. After that, an id that arrives later
            // reaches it only through `setLadderPrice`.
            if (mChargeId > 0) {
                mCharge.setId(mChargeId);
            }
            if (projectId > 0) {
                mCharge.setProjectId(projectId);
            }
        }
        // `checkInput` also copies the prices and ranges into `mCharge`, so the save below sends
        // the current form values.
        if (checkInput()) {
            if (isCreate) {
                save();
            } else {
                mSaveDialog.show();
            }
        }
    }

    private void save() {
        UMPointUtil.addPoint(getActivity(), UMPointConstant.form_Step_price_sure);
        mPresenter.saveOrUpdate(mCharge);
    }

    /**
     * 检查数据
     */
    private boolean checkInput() {
        // Checks the fields in screen order and stops with a toast at the first problem. Prices
        // for earlier tiers may already be written into `mCharge` when a later check fails, but
        // ranges are set only when all checks pass.
        List<ElectricChargeRange> electricChargeRanges = new ArrayList<>();
        if (edtFirstEnd.getText() != null && !TextUtils.isEmpty(edtFirstEnd.getText().toString())) {
            ElectricChargeRange range1 = new ElectricChargeRange();
            range1.setChargeType(ElectricChargeRange.CHARGE_TYPE_ONE);
            range1.setEnd(edtFirstEnd.getText().toString());
            range1.setStart("0");
            electricChargeRanges.add(range1);
        } else {
            ToastUtils.showShort(R.string.ladder_first_hint);
            return false;
        }
        if (edtSecondEnd.getText() != null && !TextUtils.isEmpty(edtSecondEnd.getText().toString())) {
            // The second end must be more than its start, which is the first end + 1. With a first
            // end of 100 the second tier starts at 101, so 101 is rejected and 102 is accepted.
            if (Integer.parseInt(edtSecondEnd.getText().toString()) <= 1 + Integer.parseInt(edtFirstEnd.getText().toString())) {
                ToastUtils.showShort(R.string.ladder_error_hint);
                return false;
            }
            ElectricChargeRange range2 = new ElectricChargeRange();
            range2.setChargeType(ElectricChargeRange.CHARGE_TYPE_TWO);
            range2.setEnd(edtSecondEnd.getText().toString());
            range2.setStart(tvSecondStart.getText().toString());
            electricChargeRanges.add(range2);

            // The third tier has a start of second end + 1 and no end, so it covers all usage
            // above the second tier.
            ElectricChargeRange range3 = new ElectricChargeRange();
            range3.setChargeType(ElectricChargeRange.CHARGE_TYPE_THREE);
            range3.setStart(edtThirdEnd.getText().toString());
            electricChargeRanges.add(range3);
        } else {
            ToastUtils.showShort(R.string.ladder_second_hint);
            return false;
        }
        if (edtLadderFirst.getText() != null && !TextUtils.isEmpty(edtLadderFirst.getText().toString())) {
            mCharge.setChargeOne(Double.valueOf(edtLadderFirst.getText().toString()));
        } else {
            ToastUtils.showShort(R.string.ladder_price_first);
            return false;
        }
        if (edtLadderSecond.getText() != null && !TextUtils.isEmpty(edtLadderSecond.getText().toString())) {
            mCharge.setChargeTwo(Double.valueOf(edtLadderSecond.getText().toString()));
        } else {
            ToastUtils.showShort(R.string.ladder_price_second);
            return false;
        }
        if (edtLadderThird.getText() != null && !TextUtils.isEmpty(edtLadderThird.getText().toString())) {
            mCharge.setChargeThree(Double.valueOf(edtLadderThird.getText().toString()));
        } else {
            ToastUtils.showShort(R.string.ladder_price_third);
            return false;
        }
        mCharge.setRanges(electricChargeRanges);
        return true;
    }


    private void otherListener() {
        edtFirstEnd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A leading zero empties the field. `clear()` re-enters this watcher with empty
                // text, and the rest of this call then also sees empty text, so typing "0" first
                // leaves nothing.
                if (s.toString().startsWith("0")) {
                    s.clear();
                }
                if (!TextUtils.isEmpty(s.toString())) {
                    edtFirstEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    tvSecondStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    // For example, typing 150 shows 151 as the second tier's start.
                    int value = Integer.parseInt(s.toString()) + 1;
                    tvSecondStart.setText(String.valueOf(value));
                } else {
                    edtFirstEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tvSecondStart.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    tvSecondStart.setText("");
                }

            }
        });
        edtSecondEnd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same leading-zero rule as above. The result here feeds the third tier's
                // start: 300 gives 301.
                if (s.toString().startsWith("0")) {
                    s.clear();
                }
                if (!TextUtils.isEmpty(s.toString())) {
                    edtSecondEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    edtThirdEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                    int value = Integer.parseInt(s.toString()) + 1;
                    edtThirdEnd.setText(String.valueOf(value));
                } else {
                    edtSecondEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    edtThirdEnd.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    edtThirdEnd.setText("");
                }
            }
        });
        // All three price fields get the same `DecimalInputTextWatcher` settings.
        edtLadderFirst.addTextChangedListener(new DecimalInputTextWatcher(edtLadderFirst, 2, 4));
        edtLadderSecond.addTextChangedListener(new DecimalInputTextWatcher(edtLadderSecond, 2, 4));
        edtLadderThird.addTextChangedListener(new DecimalInputTextWatcher(edtLadderThird, 2, 4));
    }

    @Override
    public void onSuccess(BaseResultBean it) {
        OperationResultBean bean = null;
        // Any other result type passes silently, with no toast.
        if (it instanceof OperationResultBean) {
            bean = (OperationResultBean) it;
        }
        if (bean != null) {
            ToastUtils.showShort(bean.getData().getMsg());
        }
    }

    @Override
    public void onFail(String errorCode, String errorMsg) {
        ToastUtils.showShort(errorMsg);
    }
}
