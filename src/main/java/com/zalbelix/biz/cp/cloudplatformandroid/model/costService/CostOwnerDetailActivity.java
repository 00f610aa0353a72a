/*
 * Owner detail screen built from the findOwnerResult extra, with two modes chosen by
 * chargingMethod. Mode 1 shows the account balance, the inner number and the recharge actions
 * straight from the extra. Any other mode shows a date range and fetches the amount for it through
 * findRechargeTime, again each time the calendar dialog returns a range. The owner's first phone
 * number is shown masked and can be dialled once CALL_PHONE is granted. Clicks open the owner info
 * screen, the recharge list, the call dialog or the calendar.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.widget.CalendarDialog;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.widget.CallDialog;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudservermodel.common.NewBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.FindOwnerResult;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.NetRequestUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_owner_detail_layout)
public class CostOwnerDetailActivity extends BaseActivity {

    @ViewById(R.id.iv_back)
    ImageView iv_back;

    @ViewById(R.id.tv_title)
    TextView tv_title;

    @ViewById(R.id.tv_countContent)
    TextView tv_countContent;

    @ViewById(R.id.tv_count)
    TextView tv_count;

    @ViewById(R.id.tv_ownerName)
    TextView tv_ownerName;

    @ViewById(R.id.tv_phone)
    TextView tv_phone;

    @ViewById(R.id.tv_offLineInner)
    TextView tv_offLineInner;

    @ViewById(R.id.tv_ownerFor)
    TextView tv_ownerFor;

    @ViewById(R.id.tv_recharge)
    TextView tv_recharge;

    @ViewById(R.id.tv_rechargeList)
    TextView tv_rechargeList;

    @ViewById(R.id.tv_innerNum)
    TextView tv_innerNum;

    @ViewById(R.id.tv_web)
    TextView tv_web;

    @ViewById(R.id.tv_date)
    TextView tv_date;

    @ViewById(R.id.view_line)
    View view_line;

    @ViewById(R.id.ll_beforeRecharge)
    LinearLayout ll_beforeRecharge;

    @ViewById(R.id.ll_afterRecharge)
    LinearLayout ll_afterRecharge;

    @ViewById(R.id.ll_ownerPhone)
    LinearLayout ll_ownerPhone;

    @Extra
    FindOwnerResult findOwnerResult;

    @Extra
    String mProductId;

    @Extra
    int chargingMethod;

    @Extra
    int offline;

    @ViewById(R.id.view_phoneLine)
    View view_phoneLine;

    @Extra
    String startTime;

    @Extra
    String endTime;

    /**
     * First number from the owner's mobile field, set in initUi; it stays null when that field is
     * empty, which disables the phone row and is what the call dialog and callPhone receive.
     */
    String mobile;

    @Override
    public void initUI() {
        tv_title.setText("业主详情");
        initUi();
    }

    private void initUi(){
        // Any exception, for example from a null findOwnerResult, is printed and ends the
        // remaining setup, leaving the views in whatever state they had reached.
        try {
            // Only 1 reads the balance from the extra; every other value, including 0, uses the
            // date-range layout and a network lookup.
            if (chargingMethod==1){
                ll_beforeRecharge.setVisibility(View.VISIBLE);
                ll_afterRecharge.setVisibility(View.GONE);
                tv_countContent.setText("账户余额（元）");
                tv_recharge.setVisibility(View.VISIBLE);
                tv_web.setVisibility(View.VISIBLE);
                tv_rechargeList.setVisibility(View.VISIBLE);
                view_line.setVisibility(View.VISIBLE);
                tv_innerNum.setText(""+findOwnerResult.getInnerNumber());
                tv_count.setText(""+findOwnerResult.getAccountBalanceStr());
            }else{
                ll_beforeRecharge.setVisibility(View.GONE);
                ll_afterRecharge.setVisibility(View.VISIBLE);
                // The range is shown only when both ends are present, with dashes in each date
                // replaced by slashes; stored values keep their dashes for the request.
                if (!TextUtils.isEmpty(startTime)&&!TextUtils.isEmpty(endTime)){
                    tv_date.setText(startTime.replace("-","/")+"-"+endTime.replace("-","/"));
                }
                tv_countContent.setText("电费（元）");
                tv_recharge.setVisibility(View.GONE);
                tv_web.setVisibility(View.GONE);
                tv_rechargeList.setVisibility(View.GONE);
                view_line.setVisibility(View.GONE);
                // Called even when startTime or endTime is empty; those values go to the request
                // unchanged.
                findRechargeTime();
            }
            tv_ownerName.setText(findOwnerResult.getOwnerName());
            if (!TextUtils.isEmpty(findOwnerResult.getMobile())){
                view_phoneLine.setVisibility(View.VISIBLE);
                // Several numbers separated by semicolons are cut to the first, for example
                // "123;456" keeps "123".
                if (findOwnerResult.getMobile().contains(";")){
                    mobile = findOwnerResult.getMobile().split(";")[0];
                }else{
                    mobile = findOwnerResult.getMobile();
                }
            }else{
                view_phoneLine.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(mobile)){
                ll_ownerPhone.setEnabled(true);

                // Keeps the first three and last four characters around "****", for example
                // 12345678901 becomes 123****8901. With 4 to 6 characters the two parts overlap:
                // 12345 gives 123****2345.
                if (mobile.length()>=4){
                    String star = mobile.substring(0,3);
                    String last = mobile.substring(mobile.length()-4,mobile.length());
                    tv_phone.setText(star+"****"+last);
                }else{
                    // Numbers shorter than four characters are shown unmasked.
                    tv_phone.setText(mobile);
                }
            }else{
                ll_ownerPhone.setEnabled(false);
            }
            // The warning is shown only for a positive count, which is embedded in the message
            // text; zero or negative hides it.
            if (findOwnerResult.getInnerOffSize()>0){
                tv_offLineInner.setVisibility(View.VISIBLE);
                tv_offLineInner.setText("有"+findOwnerResult.getInnerOffSize()+"台内机离线，请及时处理");
            }else{
                tv_offLineInner.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void findRechargeTime(){
        // Sends the product, mode, offline flag, owner id as text and the current range. Each call
        // shows Loading, which both callbacks close.
        Loading.show(this);
        NetRequestUtil.findRechargeByOwer(
                mProductId,
                chargingMethod,
                offline,
                String.valueOf(findOwnerResult.getId()),
                startTime,
                endTime,
                new NewBaseObserver<BaseResult<List<FindOwnerResult>>>() {
            @Override
            public void onSuccess(BaseResult<List<FindOwnerResult>> result) {
                Loading.close();
                // Only the first entry's balance string is used; a null or empty list shows "0".
                if (result.getData()!=null&&result.getData().size()>0){
                    tv_count.setText(""+result.getData().get(0).getAccountBalanceStr());
                }else{
                    tv_count.setText("0");
                }
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                Loading.close();
                // On failure tv_count keeps its previous text and the server message is toasted.
                ToastUtils.showShort(errorMsg);
            }
        });
    }

    @Click({R.id.iv_back,R.id.tv_ownerFor,R.id.tv_rechargeList,R.id.ll_ownerPhone,R.id.ll_afterRecharge,R.id.tv_offLineInner})
    void onClick(View view){
        switch (view.getId()){
            case R.id.iv_back:
                finish();
                break;

            case R.id.tv_ownerFor:
                UMPointUtil.addPoint(this, UMPointConstant.charging_to_owner_info);
                CostOwnerFormationActivity_.intent(this).findOwnerResult(findOwnerResult).start();
                break;

            case R.id.ll_ownerPhone:
                // The dialog is shown before the number is set. Its call button dials the full
                // mobile value that this row displays masked.
                CallDialog dialog = new CallDialog(this);
                dialog.show();
                dialog.setPhone(mobile);
                dialog.setOnCallClickListener(new CallDialog.OnCallClickListener() {
                    @Override
                    public void call() {
                        callPhone(mobile);
                    }
                });
                break;

            case R.id.tv_rechargeList:
                CostRechargeListActivity_.intent(this).findOwnerResult(findOwnerResult).start();
                break;

            case R.id.ll_afterRecharge:
                CalendarDialog calendarDialog = new CalendarDialog(this);
                calendarDialog.show();
                calendarDialog.setOnDateChooseSuccessListener(new CalendarDialog.OnDateChooseSuccessListener() {
                    @Override
                    public void onDateChoosed(String beginDate, String endDate) {
                        // Dates from this callback are taken as slash form: shown as given, and
                        // stored with dashes for findRechargeTime.
                        if (!TextUtils.isEmpty(beginDate)&&!TextUtils.isEmpty(endDate)){
                            startTime = beginDate.replace("/","-");
                            endTime = endDate.replace("/","-");
                            tv_date.setText(beginDate+"-"+endDate);
                            findRechargeTime();
                        }
                    }
                });

                calendarDialog.setOnPreMonClockListener(new CalendarDialog.OnPreMonClockListener() {
                    @Override
                    public void onPreMonClick(String beginDate, String endDate) {
                        // Dates from the previous-month shortcut are taken as dash form: stored as
                        // given and shown with slashes, the reverse of onDateChoosed.
                        if (!TextUtils.isEmpty(beginDate)&&!TextUtils.isEmpty(endDate)){
                            startTime = beginDate;
                            endTime = endDate;
                            tv_date.setText(beginDate.replace("-","/")+"-"+endDate.replace("-","/"));
                            findRechargeTime();
                        }
                    }
                });
                break;
        }
    }

    private void callPhone(String phoneNum) {

        // The permission is requested on every call. If granted, ACTION_CALL dials phoneNum
        // directly; if refused, a toast asks the user to enable phone permission.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.setLogging(true);
        rxPermission.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean){
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            intent.setData(Uri.parse("tel:" + phoneNum));
                            startActivity(intent);
                        }else{
                            ToastUtils.showShort("请打开电话权限");
                        }
                    }
                });
    }

    @Override
    public String title() {
        return "业主详情";
    }
}
