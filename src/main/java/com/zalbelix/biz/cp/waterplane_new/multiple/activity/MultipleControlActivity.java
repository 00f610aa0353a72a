/*
 * Screen for controlling a unit in one of five modes, with a power toggle and a timing entry. The
 * code in mode drives initMode, which redraws the five mode icons with the selected one
 * highlighted and records that mode's color in modeColorId. changeMainColor then paints the status
 * bar, the container background and the roll view text with that color. onClickMode ignores mode
 * taps while isPowerOn is false. onClickPower flips the flag, swaps the button's look, and
 * switches between the mode color and a power-off color.
 */
package com.zalbelix.biz.cp.waterplane_new.multiple.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.multiple.customerView.MyRollView;
import com.zalbelix.biz.cp.waterplane.multiple.customerView.WindSpeedSlideView;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane_new.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_multiple_control)
public class MultipleControlActivity extends BaseActivity {

    /**
     * Field names match view ids in the layout; the fields stay null until the views are bound,
     * which happens before init runs.
     */
    @ViewById
    ImageView image_cool, image_hot, image_hum, image_fans, image_auto;
    @ViewById
    ViewGroup layout_container;
    @ViewById
    Button id_ctrl_power_btn;
    @ViewById
    MyRollView rollview;
    @ViewById
    WindSpeedSlideView fansview;
    // 0 cool, 1 hot, 3 humidity, 4 fans, 5 auto
    private int mode = 1;
    /**
     * Starts true; while it is false, mode taps are dropped and the screen uses the power-off
     * color.
     */
    private boolean isPowerOn = true;

    @Click(R.id.left_icon)
    public void exit() {
        finish();
    }

    /**
     * Runs once the views are bound, so initMode can use the image views; the screen opens in hot
     * mode because mode defaults to 1.
     */
    @AfterViews
    public void init() {
        initMode();
    }

    /**
     * All five icons are first reset to their plain drawables so the previously selected one loses
     * its highlight; only the current mode's icon then gets the highlighted drawable.
     */
    private void initMode() {
        image_cool.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.mul_ctrl_cool);
        image_hot.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.mul_ctrl_hot);
        image_hum.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.mul_ctrl_hum);
        image_fans.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.mul_ctrl_fans);
        image_auto.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.mul_ctrl_auto);

        // Example: mode 3 selects mul_ctrl_hum_1 and the humidity color resource.
        switch (mode) {
            case 0:
                image_cool.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.mul_ctrl_cool_1);
                modeColorId = com.zalbelix.biz.cp.waterplane.R.color.mode_mul_cool;
                break;
            case 1:
                image_hot.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.mul_ctrl_hot_1);
                modeColorId = com.zalbelix.biz.cp.waterplane.R.color.mode_mul_hot;
                break;
            case 3:
                image_hum.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.mul_ctrl_hum_1);
                modeColorId = com.zalbelix.biz.cp.waterplane.R.color.mode_mul_humidity;
                break;
            case 4:
                image_fans.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.mul_ctrl_fans_1);
                modeColorId = com.zalbelix.biz.cp.waterplane.R.color.mode_mul_fans;
                break;
            case 5:
                image_auto.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.mul_ctrl_auto_1);
                modeColorId = com.zalbelix.biz.cp.waterplane.R.color.mode_mul_auto;
                break;

        }

        // Only init and powered-on mode taps reach initMode, so this never overwrites the
        // power-off color.
        changeMainColor(getResources().getColor(modeColorId));

    }

    /**
     * Color resource id of the current mode; it stays 0 until the first initMode call and is kept
     * across power-off so onClickPower can restore it.
     */
    private int modeColorId = 0;


    /**
     * Keeps the status bar, main container and roll view text in one shared color;
     * setStatusBarColor comes from BaseActivity.
     */
    private void changeMainColor(int color) {
        setStatusBarColor(color);
        layout_container.setBackgroundColor(color);
        rollview.setTextColor(color);
    }

    @Click({R.id.image_cool, R.id.image_hot, R.id.image_hum, R.id.image_fans, R.id.image_auto})
    public void onClickMode(View view) {
        // A tap while powered off changes nothing, so the stored mode survives until power
        // returns.
        if (!isPowerOn)
            return;
        switch (view.getId()) {
            case R.id.image_cool:
                mode = 0;
                break;
            case R.id.image_hot:
                mode = 1;
                break;
            case R.id.image_hum:
                mode = 3;
                break;
            case R.id.image_fans:
                mode = 4;
                break;
            case R.id.image_auto:
                mode = 5;
                break;

        }
        // Example: with mode 0, tapping image_hot sets mode 1, cool reverts to mul_ctrl_cool, hot
        // shows mul_ctrl_hot_1 and the screen turns mode_mul_hot.
        initMode();
    }

    @Click({R.id.id_set_timing, R.id.id_timing_text})
    public void setTiming() {
        // Drops a tap that AppUtils reports as too quick after the last one, so a double tap does
        // not open the timing screen twice.
        if (AppUtils.isFastDoubleClick())
            return;
        SetTimingActivity_.intent(this).start();
        // Must follow start() so the centered fade replaces the default transition into the timing
        // screen.
        overridePendingTransition(com.zalbelix.biz.cp.waterplane.R.anim.fade_in_center,com.zalbelix.biz.cp.waterplane.R.anim.fade_out_center);
    }


    @Click(R.id.id_ctrl_power_btn)
    public void onClickPower(View view) {
        // The flag is toggled before the branch, so the branch shows the new state.
        isPowerOn = !isPowerOn;
        if (isPowerOn) {
            id_ctrl_power_btn.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.icon_mul_control_power);
            id_ctrl_power_btn.setText(com.zalbelix.biz.cp.waterplane.R.string.power_on_1);
            // Restores the color of the mode chosen before power-off; mode and modeColorId are
            // left untouched while the power is off.
            changeMainColor(getResources().getColor(modeColorId));

        } else {
            id_ctrl_power_btn.setBackgroundResource(com.zalbelix.biz.cp.waterplane.R.drawable.icon_mul_control_power_off);
            id_ctrl_power_btn.setText(com.zalbelix.biz.cp.waterplane.R.string.power_off_1);
            changeMainColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.mode_mul_power_off));
        }

    }


}
