// Stand-in for the jaaksi PickerView library (org.jaaksi.pickerview): draws the marks around a wheel's selected row.
package org.jaaksi.pickerview.widget;

import android.graphics.Canvas;

public interface ICenterDecoration {
    void drawIndicator(PickerView pickerView, Canvas canvas, int left, int top, int right, int bottom);
}
