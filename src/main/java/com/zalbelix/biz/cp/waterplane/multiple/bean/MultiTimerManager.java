/*
 * Holds the shared list of timer entries being edited. Callers add entries, clear the list, or
 * replace it whole.
 */
package com.zalbelix.biz.cp.waterplane.multiple.bean;

import org.androidannotations.annotations.EBean;

import java.util.ArrayList;

/**
 * The timers being edited for the chosen indoor units (one instance for the app).
 */
@EBean(scope = EBean.Scope.Singleton)
public class MultiTimerManager {
    private ArrayList<TimerData> timerDatas = new ArrayList<>();

    public void addData(TimerData data) {
        timerDatas.add(data);
    }

    public void clear() {
        timerDatas.clear();
    }

    public ArrayList<TimerData> getTimerDatas() {
        // Returns the live list, so a caller's changes alter the shared state.
        return timerDatas;
    }

    public void setTimerDatas(ArrayList<TimerData> timerDatas) {
        // Null is replaced by an empty list, so addData and size never run on null.
        this.timerDatas = timerDatas == null ? new ArrayList<TimerData>() : timerDatas;
    }

    public int size() {
        return timerDatas.size();
    }
}
