/*
 * Shows the billing prices of the product named by mProductId. initUI sets the title and calls
 * queryInfoList, whose success callback uses the result's type to pick either the ladder (阶梯) or
 * the time-of-use (分时) section, fills the price fields formatted to at most four decimals, and for
 * time-of-use groups the time ranges by charge type into a RecyclerView. The annotated view fields
 * and the extra are filled by the AndroidAnnotations subclass CostPriceLiuLiangActivity_. A
 * loading indicator is shown for the request and closed on success and on failure.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.adapter.ChargeTimeAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.bean.ChargeTime;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CommonUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudservermodel.common.NewBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.LiuLiangResult;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.NetRequestUtil;
import com.zalbelix.biz.cp.waterplane.utils.LoggerUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_cost_price_liuliang_layout)
public class CostPriceLiuLiangActivity extends BaseActivity{
    @ViewById(R.id.iv_back)
    ImageView iv_back;
    /**
     * Filled from the intent extra "mProductId" and passed unchanged to the query; it stays null
     * when the caller sets no such extra.
     */
    @Extra
    String mProductId;
    @ViewById(R.id.ll_fenShi)
    LinearLayout ll_fenShi;
    @ViewById(R.id.ll_jieTi)
    LinearLayout ll_jieTi;
    @ViewById(R.id.ll_type)
    LinearLayout ll_type;
    @ViewById(R.id.tv_title)
    TextView tv_title;
    @ViewById(R.id.tv_typeName)
    TextView tv_typeName;

    //阶梯电价
    @ViewById(R.id.tv_charge_one_start)
    TextView tv_charge_one_start;   //一档起始范围
    @ViewById(R.id.tv_charge_one_end)
    TextView tv_charge_one_end; //一档结束范围
    @ViewById(R.id.tv_charge_one)
    TextView tv_charge_one;
    @ViewById(R.id.tv_charge_three)
    TextView tv_charge_three;
    @ViewById(R.id.tv_charge_two_start)
    TextView tv_charge_two_start;
    @ViewById(R.id.tv_charge_two_end)
    TextView tv_charge_two_end;
    @ViewById(R.id.tv_charge_two)
    TextView tv_charge_two;
    @ViewById(R.id.tv_charge_three_end)
    TextView tv_charge_three_end;   //三档结束范围

    //分时电价
    @ViewById(R.id.tv_time_charge_one)
    TextView tv_time_charge_one;    //高峰收费
    @ViewById(R.id.tv_time_charge_two)
    TextView tv_time_charge_two;    //平时收费
    @ViewById(R.id.tv_time_charge_three)
    TextView tv_time_charge_three;  //低谷收费
    @ViewById(R.id.rv_time_charge)
    RecyclerView rv_time_charge;    //时间列表

    @Override
    public String title() {
        return "计费价格";
    }

    @Override
    public void initUI() {
        tv_title.setText("计费价格");

        // The request starts as soon as the UI is initialised, so the screen shows layout defaults
        // until the callback runs.
        queryInfoList();
    }

    private void queryInfoList() {
        // Closed in both callbacks below, so every outcome dismisses it.
        Loading.show(this);
        NetRequestUtil.queryLiuLiangInfoList(mProductId, new NewBaseObserver<BaseResult<LiuLiangResult>>() {
            @Override
            public void onSuccess(BaseResult<LiuLiangResult> data) {
                Loading.close();
                // Returns with the indicator already closed, leaving both sections as the layout
                // defines them.
                if (data.getData() == null) {
                    return;
                }
                LiuLiangResult result = data.getData();
                // Uses the default locale with at most four fraction digits, e.g. "0.56789"
                // becomes "0.5679" and "1.5" stays "1.5".
                NumberFormat numberFormat = NumberFormat.getInstance();
                numberFormat.setMaximumFractionDigits(4);

                if (result == null) return;
                // Type "2" selects the ladder section, any other non-empty type selects
                // time-of-use, and an empty or null type falls through to the toast.
                if ("2".equals(result.getType()) && !TextUtils.isEmpty(result.getType()) ) {
                    LoggerUtils.e("==BaseActivity==", "阶梯电价");
                    tv_typeName.setText("阶梯电价");
                    ll_fenShi.setVisibility(View.GONE);
                    ll_jieTi.setVisibility(View.VISIBLE);

                    //阶梯
                    String chargeOne = result.getLadder().getChargeOne();
                    // An empty charge shows the placeholder "- -"; any other value goes through
                    // Double.parseDouble and the formatter above.
                    tv_charge_one.setText(TextUtils.isEmpty(chargeOne) ? "- -" : numberFormat.format(Double.parseDouble(chargeOne)));
                    String chargeTwo = result.getLadder().getChargeTwo();
                    tv_charge_two.setText(TextUtils.isEmpty(chargeTwo) ? "- -" : numberFormat.format(Double.parseDouble(chargeTwo)));
                    String chargeThree = result.getLadder().getChargeThree();
                    tv_charge_three.setText(TextUtils.isEmpty(chargeThree) ? "- -" : numberFormat.format(Double.parseDouble(chargeThree)));

                    List<LiuLiangResult.LadderBean.RangesBean> ranges = result.getLadder().getRanges();
                    // When the list has at least three entries, entries at indexes 0, 1 and 2 are
                    // read. A shorter list leaves the range fields as they were.
                    if (ranges.size() >= 3) {
                        LiuLiangResult.LadderBean.RangesBean rangesBeanOne = ranges.get(0);     //一档范围
                        LiuLiangResult.LadderBean.RangesBean rangesBeanTwo = ranges.get(1);     //二档范围
                        LiuLiangResult.LadderBean.RangesBean rangesBeanThree = ranges.get(2);   //三档范围

                        // Range bounds are shown as received, with no number formatting.
                        tv_charge_one_start.setText(rangesBeanOne.getStart());
                        tv_charge_one_end.setText(rangesBeanOne.getEnd());

                        tv_charge_two_start.setText(rangesBeanTwo.getStart());
                        tv_charge_two_end.setText(rangesBeanTwo.getEnd());

                        // The third tier shows a single bound, taken from the third range's start.
                        tv_charge_three_end.setText(rangesBeanThree.getStart());
                    }
                } else if (!TextUtils.isEmpty(result.getType())) {
                    LoggerUtils.e("==BaseActivity==", "分时电价");
                    tv_typeName.setText("分时电价");

                    ll_fenShi.setVisibility(View.VISIBLE);
                    ll_jieTi.setVisibility(View.GONE);

                    //分时列表
                    List<LiuLiangResult.TimeRangeBean.RangesBeanX> ranges = result.getTimeRange().getRanges();
                    // When the list is empty, no adapter is set here; when it is not, a new layout
                    // manager and adapter replace any earlier ones.
                    if (!ranges.isEmpty()) {
                        List<ChargeTime> chargeTimes = dealCharge(ranges);
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CostPriceLiuLiangActivity.this);
                        rv_time_charge.setLayoutManager(linearLayoutManager);

                        ChargeTimeAdapter chargeTimeAdapter = new ChargeTimeAdapter(chargeTimes);
                        rv_time_charge.setAdapter(chargeTimeAdapter);
                    }

                    // Same placeholder and formatting rule as the ladder charges; the three values
                    // are peak, normal and valley in that order.
                    String chargeOne = result.getTimeRange().getChargeOne();    //高峰
                    tv_time_charge_one.setText(TextUtils.isEmpty(chargeOne) ? "- -" : numberFormat.format(Double.parseDouble(chargeOne)));
                    String chargeTwo = result.getTimeRange().getChargeTwo();    //平时
                    tv_time_charge_two.setText(TextUtils.isEmpty(chargeTwo) ? "- -" : numberFormat.format(Double.parseDouble(chargeTwo)));
                    String chargeThree = result.getTimeRange().getChargeThree();
                    tv_time_charge_three.setText(TextUtils.isEmpty(chargeThree) ? "- -" : numberFormat.format(Double.parseDouble(chargeThree)));

                } else{

                    // Reached only when the type is empty or null.
                    ToastUtil.showToast(CostPriceLiuLiangActivity.this, "暂无数据，请稍后重试");
                }
            }

            @Override
            public void onFailure(String errCode, String errMsg) {
                // A failure only closes the indicator; no message is shown and the fields keep
                // their layout values.
                Loading.close();
            }
        });
    }

    /**
     * Splits the ranges into buckets by chargeType "1", "3" and "2", keeping input order within
     * each bucket, and drops any other type. It then emits a text header followed by its bucket in
     * the order 1, 3, 2. Headers appear even for empty buckets: types [2, 1, 1, 3] give header 1,
     * two items, header 3, one item, header 2, one item, which is seven rows.
     */
    private List<ChargeTime> dealCharge(List<LiuLiangResult.TimeRangeBean.RangesBeanX> ranges) {
        List<ChargeTime> gaoFen = new ArrayList<>();
        List<ChargeTime> diGu = new ArrayList<>();
        List<ChargeTime> pingShi = new ArrayList<>();

        for (LiuLiangResult.TimeRangeBean.RangesBeanX x: ranges) {
            String chargeType = x.getChargeType();
            if ("1".equals(chargeType)) {
                gaoFen.add(new ChargeTime(ChargeTime.TYPE_TIME, x.getChargeType(), x.getId(), x.getUniqueCode(), x.getStart(), x.getEnd()));
            } else if ("3".equals(chargeType)) {
                diGu.add(new ChargeTime(ChargeTime.TYPE_TIME, x.getChargeType(), x.getId(), x.getUniqueCode(), x.getStart(), x.getEnd()));
            } else if ("2".equals(chargeType)) {
                pingShi.add(new ChargeTime(ChargeTime.TYPE_TIME, x.getChargeType(), x.getId(), x.getUniqueCode(), x.getStart(), x.getEnd()));
            }
        }

        List<ChargeTime> chargeTimes = new ArrayList<>();
        chargeTimes.add(new ChargeTime(ChargeTime.TYPE_TEXT, "1", "高峰时段"));
        chargeTimes.addAll(gaoFen);

        chargeTimes.add(new ChargeTime(ChargeTime.TYPE_TEXT, "3", "低谷时段"));
        chargeTimes.addAll(diGu);

        chargeTimes.add(new ChargeTime(ChargeTime.TYPE_TEXT, "2", "平时时段"));
        chargeTimes.addAll(pingShi);

        return chargeTimes;
    }

    @Click({R.id.iv_back, R.id.ll_type})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_type:
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * Builds a 124dp-wide focusable popup whose two entries switch the type label and the visible
     * section without reloading any data; each entry dismisses the popup.
     */
    private void showPop() {
        View menuPopView = LayoutInflater.from(this).inflate(R.layout.pop_jifeitype_layout, null);
        PopupWindow popupWindow = new PopupWindow(menuPopView, CommonUtil.dp2px(this, 124), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);

        TextView tv_jieTi = menuPopView.findViewById(R.id.tv_jieTi);
        TextView tv_fenShi = menuPopView.findViewById(R.id.tv_fenShi);
        tv_jieTi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_typeName.setText("阶梯电价");
                ll_fenShi.setVisibility(View.GONE);
                ll_jieTi.setVisibility(View.VISIBLE);

                popupWindow.dismiss();
            }
        });
        tv_fenShi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_typeName.setText("分时电价");
                ll_fenShi.setVisibility(View.VISIBLE);
                ll_jieTi.setVisibility(View.GONE);

                popupWindow.dismiss();
            }
        });

        // Anchored directly below ll_type with zero offset.
        popupWindow.showAsDropDown(ll_type,0,0);
    }
}
