/*
 * Lists the owners of one project and reloads the list whenever a filter changes. The filters are
 * the arrears and offline check boxes, the owner-name text and a date range. Every change calls
 * findProjectIdForOwner with the current filter fields, and ownerRequestSeq makes sure only the
 * newest response updates the list. chargingMethod decides at start-up whether the arrears filter
 * or the date range is shown, and seeds startTime/endTime. The header menu opens the price or
 * base-settings screen; the price screen is chosen from a billing method fetched from the server.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.adapter.CostOwnerAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.widget.CalendarDialog;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CommonUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudservermodel.common.NewBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.FindOwnerResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.ProjectChargeInfoResult;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.NetRequestUtil;
import com.zalbelix.biz.cp.waterplane.utils.LoggerUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_cost_service)
public class CostServiceActivity extends BaseActivity {
    @ViewById(R.id.rc_owner)
    RecyclerView rc_owner;
    @ViewById(R.id.ck_owe)
    CheckBox ck_owe;
    @ViewById(R.id.ck_offline)
    CheckBox ck_offline;
    @ViewById(R.id.edt_owner)
    EditText edt_owner;
    @ViewById(R.id.ll_date)
    LinearLayout ll_date;
    @ViewById(R.id.tv_date)
    TextView tv_date;
    @ViewById(R.id.tv_moneyUnit)
    TextView tv_moneyUnit;
    @ViewById(R.id.tv_head_right)
    TextView tv_head_right;
    @Extra
    int chargingMethod;
    @Extra
    String mProductId;
    @ViewById(R.id.ll_empty)
    LinearLayout ll_empty;
    @ViewById(R.id.tv_charging_close)
    TextView tv_charging_close;
    @ViewById(R.id.ll_content)
    LinearLayout ll_content;
    @ViewById(R.id.ll_checkQianFeiOwner)
    LinearLayout ll_checkQianFeiOwner;
    private CostOwnerAdapter costOwnerAdapter;
    /**
     * Handed to the adapter in initUI and only cleared and refilled in place.
     */
    private List<FindOwnerResult> findOwnerResults = new ArrayList<>();
    private String endTime;
    private String startTime;
    private int isArrears;
    private int offline;
    private String ownerName;
    /**
     * Raised by one for each request. A response is applied only if the number it captured still
     * equals this field. Example: requests 1 and 2 are sent and response 1 arrives after request 2
     * was issued; 1 != 2, so response 1 is dropped.
     */
    private int ownerRequestSeq;

    @Override
    public String title() {
        // title() also styles tvRight. This needs tvRight to be bound and its layout params to be
        // RelativeLayout.LayoutParams, otherwise the cast throws.
        tvRight.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvRight.getLayoutParams();
        layoutParams.rightMargin = ConvertUtils.dp2px(15);
        tvRight.setLayoutParams(layoutParams);
        tvRight.setText("•••");
        tvRight.setTextSize(20);
        return "计费服务";
    }

    @Extra
    String billingMethod;

    @Override
    public void initUI() {
        rc_owner.setLayoutManager(new LinearLayoutManager(this));
        costOwnerAdapter = new CostOwnerAdapter(this, findOwnerResults);
        rc_owner.setAdapter(costOwnerAdapter);
        // Makes the first request with the default filters: isArrears 0, offline 0, ownerName
        // null, and dates only when chargingMethod is not 1.
        initUi();
        costOwnerAdapter.setOnOwnerItemClickListener(findOwnerResult -> {
            UMPointUtil.addPoint(CostServiceActivity.this, UMPointConstant.charging_to_owner_detail);
            // The detail screen receives the current date range, chargingMethod and offline flag
            // along with the tapped owner.
            CostOwnerDetailActivity_.intent(CostServiceActivity.this).mProductId(mProductId).
                    startTime(startTime).endTime(endTime).chargingMethod(chargingMethod).offline(offline).findOwnerResult(findOwnerResult).startForResult(0);

        });
        ck_owe.setOnCheckedChangeListener((compoundButton, checkOrNot) -> {
            // The check state is mapped to 1/0, and the reload keeps all the other current
            // filters.
            if (checkOrNot) {
                isArrears = 1;
            } else {
                isArrears = 0;
            }
            findProjectIdForOwner("", isArrears, offline, startTime, endTime, ownerName);
        });
        ck_offline.setOnCheckedChangeListener((compoundButton, checkOrNot) -> {
            if (checkOrNot) {
                offline = 1;
            } else {
                offline = 0;
            }
            findProjectIdForOwner("", isArrears, offline, startTime, endTime, ownerName);
        });
        edt_owner.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a request. Only the latest one changes the list, because of
                // ownerRequestSeq.
                ownerName = s.toString();
                findProjectIdForOwner("", isArrears, offline, startTime, endTime, ownerName);
            }
        });
    }

    /**
     * Every caller passes an empty sign and its own current field values. The parameters shadow
     * the fields of the same names.
     */
    private void findProjectIdForOwner(String sign, int isArrears, int offline, String startTime, String endTime, String ownerName) {
        Loading.show(this);
        final int requestSeq = ++ownerRequestSeq;
        // Integer.valueOf throws NumberFormatException if mProductId is null or not a number.
        NetRequestUtil.findProjectIdForOwner(Integer.valueOf(mProductId), sign, isArrears, offline, startTime, endTime, chargingMethod, ownerName, new NewBaseObserver<BaseResult<List<FindOwnerResult>>>() {
            @Override
            public void onSuccess(BaseResult<List<FindOwnerResult>> baseResult) {
                // Loading is closed for every response, stale ones included, before the sequence
                // check.
                Loading.close();
                if (requestSeq != ownerRequestSeq) {
                    return;
                }
                List<FindOwnerResult> data = baseResult.getData();
                // Null data leaves the current rows in place. An empty list clears them.
                if (data != null) {
                    findOwnerResults.clear();
                    if (data.size() > 0) {
                        findOwnerResults.addAll(data);
                    }
                    costOwnerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // A failure keeps whatever rows are already shown.
                Loading.close();

            }
        });
    }

    private void initUi() {
        // In mode 1 the arrears filter and the balance column are shown, and startTime/endTime
        // stay null. Otherwise the range runs from the first day of the current month to today.
        // The true variant of each helper fills tv_date, and the false variant fills the request
        // fields.
        if (chargingMethod == 1) {
            ll_checkQianFeiOwner.setVisibility(View.VISIBLE);
            ll_date.setVisibility(View.GONE);
            tv_moneyUnit.setText("账户余额/元");
        } else {
            ll_checkQianFeiOwner.setVisibility(View.GONE);
            ll_date.setVisibility(View.VISIBLE);
            tv_date.setText(CommonUtil.getCurrentMonFirDay(true) + "-" + CommonUtil.getTodayDate(true));
            tv_moneyUnit.setText("电费/元");
            startTime = CommonUtil.getCurrentMonFirDay(false);
            endTime = CommonUtil.getTodayDate(false);
        }
        boolean openCharging= PreferencesUtils.getBoolean(this, "OPEN_CHARGING", false);
        boolean chargingHasData= PreferencesUtils.getBoolean(this, "CHARGING_HAS_DATA", false);
        // The notice appears only when charging is off but has data. Both flags default to false
        // when missing.
        if (!openCharging&&chargingHasData){
            tv_charging_close.setVisibility(View.VISIBLE);
        }else {
            tv_charging_close.setVisibility(View.GONE);
        }
        findProjectIdForOwner("", isArrears, offline, startTime, endTime, ownerName);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Hides the soft keyboard whenever the screen loses the foreground.
        CommonUtil.hideSoftInputFromWindow(this);
    }

    @Click({R.id.tv_head_right, R.id.tv_date})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_head_right:
                // The base-settings entry is shown in the menu only for chargingMethod 1.
                if (chargingMethod == 1) {
                    showPop(true);
                } else {
                    showPop(false);
                }
                break;
            case R.id.tv_date:
                UMPointUtil.addPoint(this, UMPointConstant.charging_choose_date);
                CalendarDialog calendarDialog = new CalendarDialog(this);
                calendarDialog.show();
                calendarDialog.setOnDateChooseSuccessListener(new CalendarDialog.OnDateChooseSuccessListener() {
                    @Override
                    public void onDateChoosed(String startTimes, String endTimes) {
                        // Empty strings from the dialog change nothing. Calendar picks are shown
                        // as received, and '/' is turned into '-' for the request fields.
                        if (!TextUtils.isEmpty(startTimes) && !TextUtils.isEmpty(endTimes)) {
                            tv_date.setText(startTimes + "-" + endTimes);
                            startTime = startTimes.replace("/", "-");
                            endTime = endTimes.replace("/", "-");
                            findProjectIdForOwner("", isArrears, offline, startTime, endTime, ownerName);
                        }
                    }

                });
                calendarDialog.setOnPreMonClockListener(new CalendarDialog.OnPreMonClockListener() {
                    @Override
                    public void onPreMonClick(String PremonthFirstDay, String mPreviousMonthLastDay) {
                        if (!TextUtils.isEmpty(PremonthFirstDay) && !TextUtils.isEmpty(mPreviousMonthLastDay)) {
                            // The previous-month shortcut works the other way round: the display
                            // replaces '-' with '/', and the request fields keep the values
                            // unchanged.
                            tv_date.setText(PremonthFirstDay.replace("-", "/") + "-" + mPreviousMonthLastDay.replace("-", "/"));
                            startTime = PremonthFirstDay;
                            endTime = mPreviousMonthLastDay;
                            findProjectIdForOwner("", isArrears, offline, startTime, endTime, ownerName);
                        }
                    }
                });
                break;
        }
    }

    private void showPop(boolean flag) {
        // Inflated with a null root, so the layout's own root layout params are not applied. The
        // window size comes from the constructor below.
        View popView = LayoutInflater.from(this).inflate(R.layout.pop_cost_layout, null);
        //创建PopupWindow对象，指定宽度和高度
        PopupWindow popupWindow = new PopupWindow(popView, CommonUtil.dp2px(this, 124), LinearLayout.LayoutParams.WRAP_CONTENT, true);
        //设置点击弹窗外部时消失
        popupWindow.setOutsideTouchable(true);
        TextView tv_cost_price = popView.findViewById(R.id.tv_cost_price);
        TextView tv_base_setting = popView.findViewById(R.id.tv_base_setting);
        View view_line = popView.findViewById(R.id.view_line);
        if (flag) {
            view_line.setVisibility(View.VISIBLE);
            tv_base_setting.setVisibility(View.VISIBLE);
        } else {
            view_line.setVisibility(View.GONE);
            tv_base_setting.setVisibility(View.GONE);
        }
        tv_cost_price.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMPointUtil.addPoint(CostServiceActivity.this, UMPointConstant.charging_price);
                //进入设置计费价格选项
                getBillingMethod(popupWindow);
            }
        });
        tv_base_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UMPointUtil.addPoint(CostServiceActivity.this, UMPointConstant.charging_base_setting);
                //计费基础设置
                CostBaseSettingActivity_.intent(CostServiceActivity.this).mProductId(mProductId).start();
                popupWindow.dismiss();
            }
        });
        // Drops the menu below tv_head_right, moved 150 px left and 40 px down.
        popupWindow.showAsDropDown(tv_head_right, -150, 40);
    }

    /**
     * 服务器判断按流量和时间
     *
     * @param popupWindow
     * @param billingMethod
     */
    private void jumpToCostPrice(PopupWindow popupWindow, String billingMethod) {
        LoggerUtils.e("==BaseActivity==", "判断按流量还是按照时长计费跳转");
        // "0" opens CostPriceActivity_, and any other value opens CostPriceLiuLiangActivity_. The
        // menu is dismissed on both paths.
        if (billingMethod.equals("0")) {
            CostPriceActivity_.intent(CostServiceActivity.this).mProductId(mProductId).start();
            popupWindow.dismiss();
        } else {
            CostPriceLiuLiangActivity_.intent(CostServiceActivity.this).mProductId(mProductId).start();
            popupWindow.dismiss();
        }
    }

    private void getBillingMethod(PopupWindow popupWindow) {
        NetRequestUtil.getProjectChargeInfo(mProductId, new NewBaseObserver<BaseResult<ProjectChargeInfoResult>>() {
            @Override
            public void onSuccess(BaseResult<ProjectChargeInfoResult> baseResult) {
                Loading.close();
                // On null data or failure nothing happens and the menu stays open.
                ProjectChargeInfoResult data = baseResult.getData();
                if (data != null) {
                    LoggerUtils.e("==BaseActivity==", data.getBillingMethod().equals("1") ?
                            "流量计费" : "时间计费");
                    // Overwrites the billingMethod extra with the server value before navigating.
                    billingMethod = data.getBillingMethod();
                    jumpToCostPrice(popupWindow, billingMethod);
                }
            }

            @Override
            public void onFailure(String code, String msg) {
                Loading.close();
            }
        });
    }
}
