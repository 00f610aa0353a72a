// Stand-in for the jaaksi PickerView library (org.jaaksi.pickerview): told when the user confirms (false keeps the dialog open) or cancels.
package org.jaaksi.pickerview.dialog;

public interface OnPickerChooseListener {
    boolean onConfirm();

    void onCancel();
}
