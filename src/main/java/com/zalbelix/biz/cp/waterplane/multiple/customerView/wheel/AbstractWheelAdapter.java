/*
 * Base class for wheel data. Subclasses give the item count and a view for each index, and may
 * give a view for positions with no item, which is null by default. Data-set observers can
 * register for change notices. Their list is created on the first registration, so before that,
 * unregistering and notifying do nothing.
 */
package com.zalbelix.biz.cp.waterplane.multiple.customerView.wheel;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

/**
 * What a WheelView shows: a number of items, each made into a view.
 */
public abstract class AbstractWheelAdapter {
    private List<DataSetObserver> observers;

    public abstract int getItemsCount();

    public abstract View getItem(int index, View convertView, ViewGroup parent);

    public View getEmptyItem(View convertView, ViewGroup parent) {
        return null;
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        if (observers == null) {
            observers = new LinkedList<>();
        }
        observers.add(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        if (observers != null) {
            observers.remove(observer);
        }
    }

    /**
     * Subclasses call this after their data changes. Each registered observer's onChanged runs in
     * registration order, and an observer registered twice runs twice.
     */
    protected void notifyDataChangedEvent() {
        if (observers != null) {
            for (DataSetObserver observer : observers) {
                observer.onChanged();
            }
        }
    }
}
