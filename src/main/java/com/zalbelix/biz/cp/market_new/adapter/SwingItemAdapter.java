/*
 * Binds each swing entry to a row with three mode radio buttons and a group of position radio
 * buttons, and reports the user's choices through OnSwingCheckedListener. On each bind, convert
 * detaches both groups' listeners, copies the entity's mode and index into the buttons, and then
 * attaches new listeners, so the states set during binding do not reach the listener. Each tap
 * writes the new mode or index back into the same SwingStateEntity before notifying, which keeps
 * the row right when it is bound again.
 */
package com.zalbelix.biz.cp.market_new.adapter;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.entity.SwingStateEntity;

import java.util.List;

public class SwingItemAdapter extends BaseQuickAdapter<SwingStateEntity, BaseViewHolder> {
    private Context mContext;
    /**
     * May stay null; the notify helpers then drop every event.
     */
    private OnSwingCheckedListener groupListener;
    /**
     * Index 0 is the top drawable for the selected position in hand mode; index 1 is used in the
     * Auto and FIXED modes.
     */
    private int[] drawableIcons = {R.drawable.selector_swing_state_top, R.mipmap.bg_swing_slider_enbale};

    public SwingItemAdapter(Context mContext, @Nullable List<SwingStateEntity> data) {
        super(R.layout.adapter_swing_state_item, data);
        this.mContext = mContext;
    }

    public void setGroupListener(OnSwingCheckedListener groupListener) {
        this.groupListener = groupListener;
    }

    @Override
    protected void convert(BaseViewHolder helper, SwingStateEntity item) {
        helper.setText(R.id.swing_item_type, item.getTypeName());
        // Listeners are cleared before any setChecked call. A recycled row still carries the
        // listeners of its previous item, which would otherwise fire during this bind, write into
        // that item and notify with its type.
        helper.<RadioGroup>getView(R.id.swing_right_rg).setOnCheckedChangeListener(null);
        helper.<RadioGroup>getView(R.id.swing_left_radio).setOnCheckedChangeListener(null);
        // Each known mode string checks exactly one mode button; any other value matches no case
        // and leaves the buttons as they were.
        switch (item.getSwingModel()) {
            case "Auto":
                helper.setChecked(R.id.swing_model_auto, true);
                helper.setChecked(R.id.swing_model_stop, false);
                helper.setChecked(R.id.swing_model_hand, false);
                break;
            case "FIXED":
                helper.setChecked(R.id.swing_model_auto, false);
                helper.setChecked(R.id.swing_model_stop, true);
                helper.setChecked(R.id.swing_model_hand, false);
                break;
            case "swingHand":
                helper.setChecked(R.id.swing_model_auto, false);
                helper.setChecked(R.id.swing_model_stop, false);
                helper.setChecked(R.id.swing_model_hand, true);
                break;
        }
        RadioGroup directionRg = helper.getView(R.id.swing_left_radio);
        // Position buttons are enabled only in hand mode; in the other modes the stored index is
        // still shown as checked but cannot be changed.
        switch (item.getSwingModel()) {
            case "Auto":
            case "FIXED":
                setSwingPositionUI(directionRg, false, item.getIndex());
                break;
            case "swingHand":
                setSwingPositionUI(directionRg, true, item.getIndex());
                break;
        }
        // Each mode tap updates the entity first, so a later bind shows the new mode, then
        // refreshes the position buttons, then notifies.
        helper.<RadioGroup>getView(R.id.swing_right_rg).setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.swing_model_auto:
                    item.setSwingModel("Auto");
                    setSwingPositionUI(directionRg, false, item.getIndex());
                    modelChangeToActivity(item.getType(), "Auto", null);
                    break;
                case R.id.swing_model_stop:
                    item.setSwingModel("FIXED");
                    setSwingPositionUI(directionRg, false, item.getIndex());
                    modelChangeToActivity(item.getType(), "FIXED", null);
                    break;
                case R.id.swing_model_hand:
                    item.setSwingModel("swingHand");
                    setSwingPositionUI(directionRg, true, item.getIndex());
                    // Hand mode sends the position in place of a mode name, with the mode as
                    // swingval: index 3 gives data Position3 and swingval swingHand. Auto and
                    // FIXED send null as swingval.
                    modelChangeToActivity(item.getType(), "Position" + item.getIndex(), item.getSwingModel());
                    break;
            }
        });

        // The five position buttons map to indexes 1 to 5, which are stored on the entity and sent
        // as Position1 to Position5.
        directionRg.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.swing_item_position_1:
                    item.setIndex(1);
                    directionChangeToActivity(item.getType(), "Position1");
                    break;
                case R.id.swing_item_position_2:
                    item.setIndex(2);
                    directionChangeToActivity(item.getType(), "Position2");
                    break;
                case R.id.swing_item_position_3:
                    item.setIndex(3);
                    directionChangeToActivity(item.getType(), "Position3");
                    break;
                case R.id.swing_item_position_4:
                    item.setIndex(4);
                    directionChangeToActivity(item.getType(), "Position4");
                    break;
                case R.id.swing_item_position_5:
                    item.setIndex(5);
                    directionChangeToActivity(item.getType(), "Position5");
                    break;
            }
        });
    }

    /**
     * 通知模式变化
     */
    private void modelChangeToActivity(String type, String model, String swingval) {
        if (groupListener != null) {
            groupListener.onModelChecked(type, type, model, swingval);
        }
    }

    /**
     * 通知位置变化
     */
    private void directionChangeToActivity(String type, String direction) {
        if (groupListener != null) {
            groupListener.onDirectChecked(type, type, direction);
        }
    }

    /**
     * 设置位置选择UI
     */
    private void setSwingPositionUI(RadioGroup directionRg, boolean isMan, int position) {
        // Every child of directionRg must be a RadioButton, since each one is cast. position is
        // 1-based: position 2 selects child index 1, and a value below 1 or above the child count
        // checks no button.
        RadioButton button;
        for (int i = 0; i < directionRg.getChildCount(); i++) {
            button = (RadioButton) directionRg.getChildAt(i);
            button.setEnabled(isMan);
            if (i == position - 1) {
                button.setCompoundDrawablesWithIntrinsicBounds(null, mContext.getDrawable(isMan ?
                        drawableIcons[0] : drawableIcons[1]), null, null);
                button.setChecked(true);
            }
        }
    }

    /**
     * In onModelChecked, data is Auto, FIXED or PositionN; in onDirectChecked it is PositionN with
     * N from 1 to 5. kind and TypeName both get the entity's type.
     */
    public interface OnSwingCheckedListener {
        void onModelChecked(String kind, String TypeName, String data, String swingval);

        void onDirectChecked(String kind, String TypeName, String data);
    }
}
