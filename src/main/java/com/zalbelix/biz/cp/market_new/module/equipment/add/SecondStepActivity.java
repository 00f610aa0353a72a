/*
 * Asks for fine location permission before opening the third step and handles each outcome of that
 * request. gotoStep goes through the generated SecondStepActivityPermissionsDispatcher. The
 * dispatcher calls showLocationNeed when the permission is held or granted, locationRationale when
 * an explanation is due, and locationDenied or locationNever when the permission is refused.
 * Permission results must be forwarded to the dispatcher; otherwise a grant from the system dialog
 * never reaches showLocationNeed. Destroying this page stops the SDK session begun in
 * FirstStepActivity.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.add;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.util.USdkUtil;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * The annotated handlers stay package-private because the dispatcher, in the same package, calls
 * them directly.
 */
@RuntimePermissions
public class SecondStepActivity extends BaseActivity {

    @Override
    protected void initUI() {
        setStatusBarStyle(false);//设置状态栏字体颜色
        initView();
    }

    @Override
    protected int setLayoutId() {
        return R.layout.activity_second_step;
    }

    private void initView() {
        //添加设备标题栏
        setHeaderText("第二步");
    }

    /**
     * 展示开启定位界面
     */
    public void gotoStep(View view) {
        SecondStepActivityPermissionsDispatcher.showLocationNeedWithPermissionCheck(this);
    }

    /**
     * 需要授权，才能使用
     */
    @NeedsPermission(Manifest.permission.ACCESS_FINE_LOCATION)
    void showLocationNeed() {
        // Reached only with the permission held, either at once or after a grant.
        ActivityUtils.startActivityNoClean(SecondStepActivity.this, ThirdStepActivity.class);
    }

    @OnShowRationale(Manifest.permission.ACCESS_FINE_LOCATION)
    void locationRationale(PermissionRequest request) {
        applyPermission("必须打开定位权限，才能正常使用此功能!", request);
    }

    @OnPermissionDenied(Manifest.permission.ACCESS_FINE_LOCATION)
    void locationDenied() {
        // showToastText shows a dialog rather than a toast, and its only button finishes this
        // page.
        showToastText("请允许该权限申请,否则会影响使用!");
    }

    @OnNeverAskAgain(Manifest.permission.ACCESS_FINE_LOCATION)
    void locationNever() {
        // Used once the user has chosen never to be asked again, so the system dialog can no
        // longer appear and the page can only be left.
        showPermission("请打开定位权限", "打开方法: 设置 -> 应用 -> E+云服务 -> 权限 -> 打开定位权限。");
    }

    private void showPermission(String tips, String details) {
        new AlertDialog.Builder(this)
                .setTitle(tips).setMessage(details).setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    private void applyPermission(String tips, PermissionRequest request) {
        // "允许" calls request.proceed(), which shows the system dialog. "拒绝" calls
        // request.cancel(), which leads to locationDenied. The dialog cannot be cancelled, so one
        // of the two always runs.
        new AlertDialog.Builder(this)
                .setMessage(tips).setPositiveButton("允许", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                request.proceed();
            }
        }).setNegativeButton("拒绝", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                request.cancel();
            }
        }).setCancelable(false).show();
    }

    private void showToastText(String tips) {
        new AlertDialog.Builder(this).setMessage(tips).setPositiveButton("退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(@NonNull DialogInterface dialog, int which) {
                finish();
            }
        }).setCancelable(false).show();
    }

    /**
     * 权限申请结果交给生成的分发类处理
     */
    @SuppressLint("NeedOnRequestPermissionsResult")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The super call runs first. The dispatcher then acts only on its own request code and
        // ignores any other.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        SecondStepActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the SDK whenever this page is destroyed, whichever way the user left it.
        USdkUtil.stop();
    }
}
