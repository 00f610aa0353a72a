/*
 * Shows one card's details, passed in as intent extras, and adds a charge or no-charge query panel
 * into queryView. title also restyles the header to black text on white. initUI fills the text
 * views and shows "--" in place of empty flow values. When the saved module type is "1", it shows
 * the renewal label and adds the panel only for 15-character IMU codes. The copy button puts the
 * displayed ICCID on the clipboard.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.recharge;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CommonUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.FunctionModuleUtil;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;

import java.text.SimpleDateFormat;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 流量续费相关详情界面的显示
 */
@EActivity(R.layout.activity_recharge_detail)
public class RechargeDetailActivity extends BaseActivity {

    @ViewById(R.id.tv_head_title)
    TextView tv_head_title;
    @ViewById(R.id.tv_sys_name)
    TextView tv_sys_name;
    @ViewById(R.id.tv_imu_value)
    TextView tv_imu_value;
    @Extra
    String systemName; // 系统名称
    @Extra
    String imuSerialCode; // imu的编码
    @Extra
    String iCCID; // 物联网卡
    @Extra
    String surplusFlow; // 剩余流量
    @Extra
    String flowUpdateTime; // 流量更新时间
    /**
     * Any value other than 1, including the int default 0 when the extra is absent, selects the
     * no-charge layout.
     */
    @Extra
    int isCharge; // 为1时显示计费查询布局
    @ViewById(R.id.tv_iccid_value)
    TextView tv_iccid_value;
    @ViewById(R.id.tv_flow_number)
    TextView tv_surplus_flow;
    @ViewById(R.id.tv_flow_time)
    TextView tv_flow_update_time;
    @ViewById(R.id.view_surplus_flow)
    ConstraintLayout flowView;
    @ViewById(R.id.ll_empty)
    LinearLayout ll_empty;
    @ViewById(R.id.iv_head_back)
    ImageView iv_head_back;
    @ViewById(R.id.tv_head_right)
    TextView tv_head_right;
    @ViewById(R.id.layout_head)
    public RelativeLayout layoutHead;
    @ViewById(R.id.cost_query_view)
    FrameLayout queryView;
    @ViewById(R.id.tv_tips_water)
    TextView tv_tips_water;
    @ViewById(R.id.tv_label_water)
    TextView tv_label_water;

    /**
     * Besides returning the title, this changes header views, so it needs the bound views to be
     * non-null when it is called.
     */
    @Override
    public String title() {
        tv_head_title.setTextColor(getResources().getColor(R.color.colorBlack));
        iv_head_back.setImageResource(R.drawable.ic_back_black);
        layoutHead.setBackground(getResources().getDrawable(R.color.white));
        return "流量续费";
    }

    @Override
    public void initUI() {

        tv_sys_name.setText(systemName);
        tv_imu_value.setText(imuSerialCode);
        tv_iccid_value.setText(iCCID);

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        // Null or empty extras show as "--"; for example, a null flowUpdateTime displays
        // 数据查询时间：--.
        tv_surplus_flow.setText(TextUtils.isEmpty(surplusFlow)?"--":surplusFlow);
        tv_flow_update_time.setText("数据查询时间：" + (TextUtils.isEmpty(flowUpdateTime)?"--":flowUpdateTime));

        // The IMU code is trimmed before the length check. For example, " 123456789012345 " counts
        // as 15 characters: the label gets the argument "2" and the panel is added. A 12-character
        // code gets "1", shows tv_tips_water and adds no panel. Any other module type always adds
        // the panel.
        if ("1".equals(FunctionModuleUtil.getLocalSaveModuleType())){
            // 15位的IMU编码才显示续费布局
            boolean boolFlag = !TextUtils.isEmpty(imuSerialCode) && imuSerialCode.trim().length() == 15;
            tv_label_water.setVisibility(View.VISIBLE);
            tv_label_water.setText(String.format(getString(R.string.flow_renewal_over_date),boolFlag?"2":"1"));

            if (boolFlag){
                showDiffRechargeView();
            }else {
                tv_tips_water.setVisibility(View.VISIBLE);
            }
        }else {
            showDiffRechargeView();
        }

    }

    private void showDiffRechargeView(){
        View view;
        if (isCharge == 1){

            // Inflating with a null root drops the layout root's own layout params, so addView
            // applies the FrameLayout defaults.
            view = LayoutInflater.from(this).inflate(R.layout.layout_charge_query, null, false);

        }else {
            view = LayoutInflater.from(this).inflate(R.layout.layout_no_charge_query, null, false);
        }

        // Each call adds another child; initUI calls this method at most once.
        queryView.addView(view);

    }

    @Click({R.id.tv_clipbord})
    void onClick(View view){

        // Copies the text currently shown, which initUI set from the iCCID extra.
        if (view.getId() == R.id.tv_clipbord){
            //获取剪贴板管理器：
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 创建普通字符型ClipData
            ClipData mClipData = ClipData.newPlainText("clip", tv_iccid_value.getText().toString());
            // 将ClipData内容放到系统剪贴板里。
            cm.setPrimaryClip(mClipData);
            ToastUtil.showToast(this,"已经复制到粘贴板");

        }


    }


    /**
     * 打开浏览器
     * @param context
     * @param url
     */
    public void openBrowser(Context context,String url) {
        // Opens url through an ACTION_VIEW chooser and then finishes this screen. If no app
        // resolves the intent, nothing happens and the screen stays open.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(url);
        intent.setData(uri);
        if (intent.resolveActivity(context.getPackageManager()) != null) {//查看系统是否有应用可以响应
            intent.resolveActivity(context.getPackageManager());

            Intent chooser = Intent.createChooser(intent, "请选择浏览器");
            context.startActivity(chooser);

            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen loses focus, as the list screen does.
        CommonUtil.hideSoftInputFromWindow(this);
    }

    @Override
    public boolean statusBar() {
        return false;
    }
}
