/*
 * Fragment showing the activity_energy_saving layout, whose next button opens
 * EnergyTypeSelectActivity_, and which hides the left icon once its views are bound.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane_new.activity.EnergyTypeSelectActivity_;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.activity_energy_saving)
public class EnergyApplyFragment extends BaseFragment {


    @ViewById(R.id.left_icon)
    ImageButton leftIcon;

    @ViewById(R.id.button_next)
    Button buttonNext;

    @ViewById(qiu.niorgai.R.id.title)
    TextView textviewTitle;

    @ViewById(R.id.img_energy_bg)
    ImageView imgEnergyBg;


    /**
     * Starts the activity from this fragment through the intent builder; no extras are passed.
     */
    @Click(R.id.button_next)
    public void next() {
        //下一步选择能效等级
        EnergyTypeSelectActivity_.intent(this).start();
    }


    @AfterViews
    public void init() {
        // Returns early when no activity hosts the fragment, and in that case the left icon stays
        // visible.
        if (getActivity() == null) {
            return;
        }
        leftIcon.setVisibility(View.GONE);
    }

}
