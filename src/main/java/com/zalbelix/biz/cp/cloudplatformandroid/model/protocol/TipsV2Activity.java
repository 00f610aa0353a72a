/*
 * Shows a help screen of six collapsible tip sections. A tap on any of the six item rows flips
 * that section's constraint Group between shown and hidden, and swaps the row's arrow image to
 * match. The header title is fixed text and initUI does nothing; the fields are assigned by id
 * before the click handler can run.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.protocol;

import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.Group;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_help_tips)
public class TipsV2Activity extends BaseActivity {

    @Override
    public String title() {
        return "空调使用小贴士";
    }

    @Override
    public void initUI() {
    }

    /**
     * Registered for all six item ids, and the clicked view's id picks the section. An id outside
     * the six matches no case, so isOpen stays false and nothing changes.
     */
    @Click({R.id.tips_item_1, R.id.tips_item_2, R.id.tips_item_3, R.id.tips_item_4, R.id.tips_item_5, R.id.tips_item_6})
    void openOrCloseDetail(View view) {
        boolean isOpen = false;
        switch (view.getId()) {
            case R.id.tips_item_1:
                // Example: group1 VISIBLE gives isOpen true, so the group becomes GONE and the
                // arrow takes the normal image. Any other visibility (GONE or INVISIBLE) counts as
                // closed and reopens the section with the down arrow.
                isOpen = group1.getVisibility() == View.VISIBLE;
                group1.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                arrow1.setImageResource(isOpen ? R.drawable.arrow_help_tips_normal : R.drawable.arrow_help_tips_down);
                break;
            case R.id.tips_item_2:
                isOpen = group2.getVisibility() == View.VISIBLE;
                group2.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                arrow2.setImageResource(isOpen ? R.drawable.arrow_help_tips_normal : R.drawable.arrow_help_tips_down);

                break;
            case R.id.tips_item_3:
                isOpen = group3.getVisibility() == View.VISIBLE;
                group3.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                arrow3.setImageResource(isOpen ? R.drawable.arrow_help_tips_normal : R.drawable.arrow_help_tips_down);

                break;
            case R.id.tips_item_4:
                isOpen = group4.getVisibility() == View.VISIBLE;
                group4.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                arrow4.setImageResource(isOpen ? R.drawable.arrow_help_tips_normal : R.drawable.arrow_help_tips_down);

                break;
            case R.id.tips_item_5:
                isOpen = group5.getVisibility() == View.VISIBLE;
                group5.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                arrow5.setImageResource(isOpen ? R.drawable.arrow_help_tips_normal : R.drawable.arrow_help_tips_down);
                break;
            case R.id.tips_item_6:
                isOpen = group6.getVisibility() == View.VISIBLE;
                group6.setVisibility(isOpen ? View.GONE : View.VISIBLE);
                arrow6.setImageResource(isOpen ? R.drawable.arrow_help_tips_normal : R.drawable.arrow_help_tips_down);
                break;
        }
    }

    /**
     * Clickable row views for the six sections, bound by the same ids that openOrCloseDetail
     * handles.
     */
    @ViewById(R.id.tips_item_1)
    View item_1;
    @ViewById(R.id.tips_item_2)
    View item_2;
    @ViewById(R.id.tips_item_3)
    View item_3;
    @ViewById(R.id.tips_item_4)
    View item_4;
    @ViewById(R.id.tips_item_5)
    View item_5;
    @ViewById(R.id.tips_item_6)
    View item_6;
    /**
     * Each Group sets the visibility of all the constraint-layout views it references at once, so
     * one setVisibility call shows or hides a whole section.
     */
    @ViewById(R.id.gp_tips_1)
    Group group1;
    @ViewById(R.id.gp_tips_2)
    Group group2;
    @ViewById(R.id.gp_tips_3)
    Group group3;
    @ViewById(R.id.gp_tips_4)
    Group group4;
    @ViewById(R.id.gp_tips_5)
    Group group5;
    @ViewById(R.id.gp_tips_6)
    Group group6;

    /**
     * Arrow image beside each row; openOrCloseDetail sets arrow_help_tips_down while the section
     * is open and arrow_help_tips_normal while it is closed.
     */
    @ViewById(R.id.img_tips_1_right)
    ImageView arrow1;
    @ViewById(R.id.img_tips_2_right)
    ImageView arrow2;
    @ViewById(R.id.img_tips_3_right)
    ImageView arrow3;
    @ViewById(R.id.img_tips_4_right)
    ImageView arrow4;
    @ViewById(R.id.img_tips_5_right)
    ImageView arrow5;
    @ViewById(R.id.img_tips_6_right)
    ImageView arrow6;

}
