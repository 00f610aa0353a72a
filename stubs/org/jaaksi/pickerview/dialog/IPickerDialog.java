// Stand-in for the jaaksi PickerView library (org.jaaksi.pickerview): the dialog a picker shows itself in.
package org.jaaksi.pickerview.dialog;

import org.jaaksi.pickerview.picker.BasePicker;

public interface IPickerDialog {
    /** Called once when the picker is built: the dialog takes the picker's view. */
    void onCreate(BasePicker picker);

    void showDialog();
}
