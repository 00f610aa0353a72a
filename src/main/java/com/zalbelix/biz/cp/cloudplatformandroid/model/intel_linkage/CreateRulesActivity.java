/*
 * Lets a user create a new linkage rule or edit an existing one, keeping one LinkAgeDetail as the
 * working copy that every picker, child screen and the final save act on. Setup builds the
 * presenter and asks it for all linkage modes. The reply, onAllLinkRule, then either fetches the
 * existing rule by taskId when editing or applies the default mode when creating, so the mode list
 * is loaded before the rule details are shown. Date and device choices come back from child
 * screens started for a result and are merged into the shared detail field by field. Confirm
 * checks the three displayed texts, then saves or updates through the presenter, whose callbacks
 * close the screen with RESULT_OK on success.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CommonUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.AllLinkAgePop;
import com.zalbelix.biz.cp.cloudservermodel.model.LinkRuleModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.LinkAgeDetail;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AllLinkAge;
import com.zalbelix.biz.cp.cloudservermodel.presenter.LinkAgeRulePresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.LinkAgeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.LinkDetailView;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;

import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 *新建联动规则
 */
@EActivity(R.layout.activity_create_linkage_rule)
public class CreateRulesActivity extends BaseActivity implements LinkDetailView {

    /**
     * Request codes for the date and device screens; the subclass's onActivityResult routes
     * results back by these values.
     */
    public final static int RESULT_LINK_DATE = 204;
    public final static int RESULT_LINK_DEVICE = 221;

    @ViewById(R.id.root_create_link) View root_view;
    @ViewById(R.id.tv_rule_name) EditText tv_name;
    @ViewById(R.id.tv_rule_type) TextView tv_type;
    @ViewById(R.id.tv_rule_time) TextView tv_date;
    @ViewById(R.id.tv_rule_device) TextView tv_devices;
    /**
     * Delete button, shown only when editing a rule whose status is 0.
     */
    @ViewById(R.id.bt_rule_del) View bt_deal;
    @ViewById(R.id.imb_type_tips) View view_type_tips;

    /**
     * When true, taskId must identify the rule to load and delete, and the title, confirm label
     * and save path all switch on this flag.
     */
    @Extra boolean isAlert;  //是否为编辑
    @Extra String taskId;
    @Extra String projectId;

    private TextView tv_link_desc;
    private PopupWindow mTipsPop;
    private AllLinkAgePop mLinkRulePop; //联动方式弹窗

    /**
     * Working model for the whole screen: pickers change it in place, child screens receive it as
     * an extra, and confirm sends it to the presenter. It is replaced whole when edit details
     * arrive.
     */
    private LinkAgeDetail linkAgeDetail;
    private LinkAgeRulePresenter mPresenter;


    @Override
    public String title() {
        // Besides returning the title, this sets the right header button's label and shows it, so
        // tvRight and isAlert must already be set when it runs.
        tvRight.setText(isAlert?"确定":"创建");
        tvRight.setVisibility(View.VISIBLE);
        return isAlert?"编辑规则":"新建规则";
    }

    @Override
    public void initUI() {
        // Created before initData because the all-modes reply stores its list in this popup.
        mLinkRulePop = new AllLinkAgePop();
        // The presenter must exist before initData calls getAllLinkAge on it.
        initPresenter();
        initTipsPop();
        initData();
    }

    private void initPresenter(){
        mPresenter = new LinkAgeRulePresenter(this);
        mPresenter.setModel(LinkRuleModel.getInstance());
    }

    private void initData(){
        //该model 设置projectId
        linkAgeDetail = new LinkAgeDetail();
        linkAgeDetail.setProjectId(projectId);

        // New rules start with status 1; an edited rule keeps the status loaded from the server.
        if(!isAlert) linkAgeDetail.setStatus(1);

        // The reply arrives in onAllLinkRule, which carries on with the setup.
        mPresenter.getAllLinkAge();
    }

    private void initTipsPop(){
        View pop_view = LayoutInflater.from(this).inflate(R.layout.layout_pop_nable_view, null);
        tv_link_desc = pop_view.findViewById(R.id.tv_link_name_desc);
        // Full width, with a 60dp height converted to pixels for this device.
        mTipsPop = new PopupWindow(pop_view, ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dp2px(this, 60.0F));
        mTipsPop.setOutsideTouchable(true);
    }


    @Click(R.id.lly_rule_type)
    void clickRuleType(){
        // With exactly one mode there is nothing to choose, so the picker does not open.
        if(mLinkRulePop.getRuleSize() == 1) return;
        // A chosen mode writes its code and name into the detail and the label; a null choice
        // leaves both unchanged.
        mLinkRulePop.showPop(this, root_view, allLinkAge -> {
            if(allLinkAge != null){
                linkAgeDetail.setLinkageCode(allLinkAge.getLinkageCode());
                linkAgeDetail.setLinkageName(allLinkAge.getLinkageName());
                tv_type.setText(allLinkAge.getLinkageName());
            }
        });
    }

    @Click(R.id.lly_rule_time)
    void clickRuleDate(){
        // Passes the current detail so the date screen can start from the existing values; the
        // result comes back in chooseLinkDate.
        SetRuleDateActivity_.intent(this).linkAgeDetail(linkAgeDetail).startForResult(RESULT_LINK_DATE);
    }

    @Click(R.id.lly_rule_device)
    void clickDevice(){
        SetRuleDeviceActivity_.intent(this).projectId(projectId).linkAgeDetail(linkAgeDetail).startForResult(RESULT_LINK_DEVICE);
    }

    @Click(R.id.imb_type_tips)
    void clickTypeTips(){
      // The text is rebuilt on every tap from the current linkage name; the popup is shown only if
      // it is not already showing.
      tv_link_desc.setText(String.format(getString(R.string.linkage_rule_desc),linkAgeDetail.getLinkageName()));
      if(!mTipsPop.isShowing()){
          mTipsPop.showAsDropDown(view_type_tips);
      }
    }

    @Click(R.id.bt_rule_del)
    void clickDel(){
        new DialogUtils.Builder(this).setTitle("确定要删除此规则吗？")
                .setNegativeButton("取消",null) .setPositiveButton("确认",view -> mPresenter.removeLinkAgeRule(taskId)) .createDialogWithTwoBtn().show();
    }


    @Click(R.id.tv_head_right)
    void clickConfirm(){
        // These checks look at the displayed labels, not the model. The date and device labels are
        // empty whenever showLinkDate or showLinkDevice return "". For example, zero devices give
        // "" and block the save.
        if(TextUtils.isEmpty(tv_name.getText())){
            ToastUtil.showToastCenter(this, "请输入规则名称");
            return;
        }

        if(TextUtils.isEmpty(tv_date.getText())){
            ToastUtil.showToastCenter(this, "请选择联动日期");
            return;
        }

        if(TextUtils.isEmpty(tv_devices.getText())){
            ToastUtil.showToastCenter(this, "请选择设备");
            return;
        }

        // The name is copied to the model only here; the other fields were already written to it
        // by the pickers.
        linkAgeDetail.setRuleName(tv_name.getText().toString());

        if(isAlert){
            mPresenter.updateLinkAgeRule(linkAgeDetail);
        }else{
            mPresenter.saveLinkAgeRule(linkAgeDetail);
        }
    }

    //获取详情返回
    @Override
    public void onDetailSuccess(LinkAgeDetail linkAgeDetail) {
        // A null reply keeps the local detail, so the fields are filled from it instead.
        if(linkAgeDetail != null) this.linkAgeDetail = linkAgeDetail;

        tv_name.setText(this.linkAgeDetail.getRuleName());
        tv_date.setText(showLinkDate());
        tv_devices.setText(showLinkDevice());
        // INVISIBLE hides the button but keeps its space in the layout.
        bt_deal.setVisibility((isAlert && this.linkAgeDetail.getStatus() == 0) ? View.VISIBLE : View.INVISIBLE );


        // Tells the popup which mode is currently selected.
        mLinkRulePop.initShowLink(this.linkAgeDetail.getLinkageCode());
        tv_type.setText(this.linkAgeDetail.getLinkageName());
    }


    private String showLinkDate(){
        // dateType picks the format, for example "desc/" plus the week text for a weekly rule. An
        // unknown type gives "", which then fails the date check at confirm.
        int type = linkAgeDetail.getDateType();
        if(type == LinkAgeUtils.RuleCycle.WEEK.code){
            return LinkAgeUtils.RuleCycle.WEEK.desc + "/" + LinkAgeUtils.dealWeek(linkAgeDetail.getWeekCycle());
        }else if(type == LinkAgeUtils.RuleCycle.MONTH.code){
            return LinkAgeUtils.RuleCycle.MONTH.desc + "/" + LinkAgeUtils.dealMonth(linkAgeDetail.getMonthCycle());
        }else if(type == LinkAgeUtils.RuleCycle.CUSTOM.code){
            return LinkAgeUtils.RuleCycle.CUSTOM.desc + "/" + LinkAgeUtils.dealCustom(linkAgeDetail.getCycleEntity(), false);
        }else{
            return "";
        }
    }

    private String showLinkDevice(){
        List<?> bean_list = linkAgeDetail.getInnerTargets();

        if(bean_list == null || bean_list.size() == 0) return "";

        // For example, three targets give "3台设备".
        return bean_list.size() + "台设备";
    }

    @Override
    public void onDetailFail(String errCode, String message) {
        ToastUtil.showToastCenter(this, TextUtils.isEmpty(message)?"获取数据失败":message);
    }

    @Override
    public void saveRule(boolean isSuccess, String errCode, String message) {
        if(isSuccess){
            ToastUtil.showToastCenter(this, "操作成功");
            // All three success callbacks do the same thing: return RESULT_OK with an empty intent
            // so the caller can react, then close.
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }else{
            ToastUtil.showToastCenter(this, TextUtils.isEmpty(message)?"操作失败":message);
        }
    }

    @Override
    public void updateRule(boolean isSuccess, String errCode, String message) {
        if(isSuccess){
            ToastUtil.showToastCenter(this, "操作成功");
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }else{
            ToastUtil.showToastCenter(this, TextUtils.isEmpty(message)?"操作失败":message);
        }
    }

    @Override
    public void removeRule(boolean isSuccess, String errCode, String message) {
        if(isSuccess){
            ToastUtil.showToastCenter(this, "操作成功");
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }else{
            ToastUtil.showToastCenter(this, TextUtils.isEmpty(message)?"操作失败":message);
        }
    }

    @Override
    public void onAllLinkRule(boolean isSuccess, List<AllLinkAge> data_list, String errCode, String message) {
        // On failure the popup keeps whatever list it had, but the flow below still runs.
        if(isSuccess){
            mLinkRulePop.setNewLink(data_list);
        }

        if(isAlert){
            // When editing, details are fetched only after the mode list arrives, so initShowLink
            // can match the rule's code against that list.
            mPresenter.getLinkAgeDetail(taskId);
        }else{
            //新建时使用默认联动方式
            AllLinkAge age = mLinkRulePop.getDefaultLink();
            // In create mode the default mode's code and name go into both the model and the
            // label.
            linkAgeDetail.setLinkageCode(age.getLinkageCode());
            linkAgeDetail.setLinkageName(age.getLinkageName());
            tv_type.setText(linkAgeDetail.getLinkageName());
        }
    }


    /**
     * 设置时间段
     */
    @OnActivityResult(RESULT_LINK_DATE)
    void chooseLinkDate(int result, Intent data){
        if(result == Activity.RESULT_OK && data != null){
            // Only the date fields are copied from the result; the name, devices and mode in the
            // working detail stay as they were.
            LinkAgeDetail temp = (LinkAgeDetail) data.getSerializableExtra("choose_date");
            if(temp != null){
                linkAgeDetail.setDateType(temp.getDateType());
                linkAgeDetail.setWeekCycle(temp.getWeekCycle());
                linkAgeDetail.setMonthCycle(temp.getMonthCycle());
                linkAgeDetail.setCycleEntity(temp.getCycleEntity());
                tv_date.setText(showLinkDate());
            }
        }
    }

    /**
     * 选择设备
     */
    @OnActivityResult(RESULT_LINK_DEVICE)
    void chooseLinkDevice(int result, Intent data){
        if(result == Activity.RESULT_OK && data != null){
            // Only the inner targets are replaced; every other field stays as it was.
            LinkAgeDetail temp = (LinkAgeDetail) data.getSerializableExtra("choose_inner");
            if(temp != null){
                linkAgeDetail.setInnerTargets(temp.getInnerTargets());
                tv_devices.setText(showLinkDevice());
            }
        }
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each touch-down, if a focused EditText was touched outside its bounds, the keyboard
        // is hidden and focus cleared. The event is still passed on as usual.
        if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if(isHideInput(v,ev)){
                HideSoftInput(v.getWindowToken());
                v.clearFocus();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private boolean isHideInput(View v, MotionEvent ev){
        if(v != null && v instanceof EditText){
            int[] loc = {0, 0};
            v.getLocationInWindow(loc);
            int top = loc[1], bottom = top + v.getHeight(), left = loc[0], right = left + v.getWidth();
            // The touch must be strictly inside the bounds to count as inside. For a field with
            // left 40 and width 200, right is 240, so x = 240 counts as outside and hides the
            // keyboard.
            return !(ev.getX() > left) || !(ev.getX() < right) || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        return false;
    }
    private void HideSoftInput(IBinder token) {
        // Without a window token there is nothing to hide from, so the call is skipped.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow (token,InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismisses the tips popup on pause so it does not outlive the visible window.
        if(mTipsPop != null) mTipsPop.dismiss();
    }
}
