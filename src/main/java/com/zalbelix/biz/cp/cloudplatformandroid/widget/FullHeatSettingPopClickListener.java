/*
 * Click handler that stores a FullHeatSettingPop, its dialog views, a confirm listener and the
 * PopupWindow when it is built. On each click it passes all of them, plus the clicked view, to the
 * static FullHeatSettingPop._lambda$showPop$3. All fields are final, so one instance stays bound
 * to the views it was built with.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Switch;

public final class FullHeatSettingPopClickListener implements View.OnClickListener {
    private final FullHeatSettingPop fullHeatSettingPop;
    private final Switch firstSwitch;
    private final RadioGroup radioGroup;
    private final Switch secondSwitch;
    private final TouchImageView touchImageView;
    private final FullHeatSettingPop.OnHeatConfirmListener onHeatConfirmListener;
    private final PopupWindow popupWindow;

    public FullHeatSettingPopClickListener(FullHeatSettingPop fullHeatSettingPop, Switch firstSwitch, RadioGroup radioGroup, Switch secondSwitch, TouchImageView touchImageView, FullHeatSettingPop.OnHeatConfirmListener onHeatConfirmListener, PopupWindow popupWindow) {
        this.fullHeatSettingPop = fullHeatSettingPop;
        this.firstSwitch = firstSwitch;
        this.radioGroup = radioGroup;
        this.secondSwitch = secondSwitch;
        this.touchImageView = touchImageView;
        this.onHeatConfirmListener = onHeatConfirmListener;
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        // Both Switch fields share a type, so the compiler would not catch them being passed in
        // swapped order; firstSwitch goes before the RadioGroup and secondSwitch after it.
        FullHeatSettingPop._lambda$showPop$3(this.fullHeatSettingPop, this.firstSwitch, this.radioGroup, this.secondSwitch, this.touchImageView, this.onHeatConfirmListener, this.popupWindow, view);
    }
}
