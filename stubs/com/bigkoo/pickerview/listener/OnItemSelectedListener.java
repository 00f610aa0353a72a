// Stand-in for the Bigkoo Android-PickerView library 3.x (com.bigkoo.pickerview): told the row a wheel stopped on.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
