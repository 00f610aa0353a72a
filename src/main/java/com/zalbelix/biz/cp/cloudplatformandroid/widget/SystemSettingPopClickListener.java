/*
 * Connects one View.OnClickListener slot to the static SystemSettingPop._lambda$showPop$4, so that
 * method gets the radio group, both switches, the DragStepBar, the confirm listener and the
 * PopupWindow when the button is clicked. The constructor only stores references, so any view
 * state the static method reads is the state at click time.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import androidx.appcompat.widget.SwitchCompat;

/**
 * Click handler that holds the dialog views and listener fixed at construction. It passes them to
 * SystemSettingPop._lambda$showPop$4 in the same order, followed by the clicked view.
 */
public final class SystemSettingPopClickListener implements View.OnClickListener {
    private final SystemSettingPop systemSettingPop;
    private final RadioGroup radioGroup;
    private final SwitchCompat firstSwitch;
    private final SwitchCompat secondSwitch;
    private final DragStepBar dragStepBar;
    private final SystemSettingPop.OnSystemConfirmListener onSystemConfirmListener;
    private final PopupWindow popupWindow;

    public SystemSettingPopClickListener(SystemSettingPop systemSettingPop, RadioGroup radioGroup, SwitchCompat firstSwitch, SwitchCompat secondSwitch, DragStepBar dragStepBar, SystemSettingPop.OnSystemConfirmListener onSystemConfirmListener, PopupWindow popupWindow) {
        this.systemSettingPop = systemSettingPop;
        this.radioGroup = radioGroup;
        this.firstSwitch = firstSwitch;
        this.secondSwitch = secondSwitch;
        this.dragStepBar = dragStepBar;
        this.onSystemConfirmListener = onSystemConfirmListener;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        // firstSwitch and secondSwitch are both SwitchCompat, so passing them in swapped order
        // would still compile; here the RadioGroup comes before both switches, unlike the order in
        // FullHeatSettingPopClickListener.
        SystemSettingPop._lambda$showPop$4(this.systemSettingPop, this.radioGroup, this.firstSwitch, this.secondSwitch, this.dragStepBar, this.onSystemConfirmListener, this.popupWindow, view);
    }
}
