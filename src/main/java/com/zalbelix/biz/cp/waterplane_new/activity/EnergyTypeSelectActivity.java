/*
 * Offers two choices, each of which opens EnergyFormActivity_ with a type code and then closes
 * this screen; the back icon just closes it.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * Chooses what the energy-saving application is for: "1" one chiller, "2" a whole machine room.
 */
@EActivity(R.layout.activity_energy_type_select)
public class EnergyTypeSelectActivity extends BaseActivity {

    /**
     * Bound from the layout by EnergyTypeSelectActivity_.onViewChanged before init runs.
     */
    @ViewById(qiu.niorgai.R.id.title)
    TextView textViewTitle;

    @AfterViews
    void init() {
        textViewTitle.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_energy_type_select));
    }

    @Click(R.id.layout_type_unit)
    void selectUnit() {
        // Calling finish() after start() takes this screen off the back stack, so back from the
        // form skips the choice.
        EnergyFormActivity_.intent(this).type("1").start();
        finish();
    }

    @Click(R.id.layout_type_room)
    void selectRoom() {
        EnergyFormActivity_.intent(this).type("2").start();
        finish();
    }

    @Click(R.id.left_icon)
    void exit() {
        finish();
    }
}
