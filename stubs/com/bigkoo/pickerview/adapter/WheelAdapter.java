// Stand-in for the Bigkoo Android-PickerView library 3.x (com.bigkoo.pickerview): the items of a wheel.
package com.bigkoo.pickerview.adapter;

public interface WheelAdapter<T> {
    int getItemsCount();

    T getItem(int index);

    int indexOf(T o);
}
