// Stand-in for the Bigkoo Android-PickerView library 3.x (com.bigkoo.pickerview): an item that names its own text on a wheel.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
