// Stand-in for the Bigkoo Android-PickerView library 3.x (com.bigkoo.pickerview): one to three linked wheels of options; the second and third
// follow the choice on the first (and second); submitting hands the three positions to the listener.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3, View v);
    }

    private final OnOptionsSelectListener listener;
    private final WheelView wv1;
    private final WheelView wv2;
    private final WheelView wv3;
    private List<T> items1;
    private List<List<T>> items2;
    private List<List<List<T>>> items3;

    private OptionsPickerView(Builder builder) {
        super(builder);
        listener = builder.listener;
        wv1 = addWheel();
        wv2 = addWheel();
        wv3 = addWheel();
        for (WheelView w : new WheelView[]{wv1, wv2, wv3}) {
            w.setCyclic(false);
            w.setIsOptions(true);
        }
        wv1.setOnItemSelectedListener(index -> linkFrom(1));
        wv2.setOnItemSelectedListener(index -> linkFrom(2));
    }

    public void setPicker(List<T> options1Items) {
        setPicker(options1Items, null, null);
    }

    /**
     * A selection made with setSelectOptions before setPicker is lost here, because setAdapter
     * puts the first wheel back to row 0; the library keeps the chosen rows and applies them when
     * setPicker runs.
     */
    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options3Items;
        wv1.setAdapter(new ArrayWheelAdapter<>(items1));
        wv2.setVisibility(items2 == null ? View.GONE : View.VISIBLE);
        wv3.setVisibility(items3 == null ? View.GONE : View.VISIBLE);
        linkFrom(1);
    }

    private void linkFrom(int wheel) {
        int o1 = wv1.getCurrentItem();
        if (wheel <= 1 && items2 != null && o1 < items2.size()) {
            wv2.setAdapter(new ArrayWheelAdapter<>(items2.get(o1)));
            wv2.setCurrentItem(0);
        }
        int o2 = wv2.getCurrentItem();
        if (items3 != null && o1 < items3.size() && o2 < items3.get(o1).size()) {
            wv3.setAdapter(new ArrayWheelAdapter<>(items3.get(o1).get(o2)));
            wv3.setCurrentItem(0);
        }
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        wv1.setCurrentItem(option1);
        linkFrom(1);
        wv2.setCurrentItem(option2);
        linkFrom(2);
        wv3.setCurrentItem(option3);
    }

    @Override
    public void returnData() {
        if (listener != null) {
            listener.onOptionsSelect(wv1.getCurrentItem(), wv2.getCurrentItem(), wv3.getCurrentItem(), btnSubmit);
        }
    }

    public static class Builder extends BaseBuilder<Builder> {
        private final OnOptionsSelectListener listener;

        public Builder(Context context, OnOptionsSelectListener listener) {
            super(context);
            this.listener = listener;
        }

        public OptionsPickerView build() {
            return new OptionsPickerView(this);
        }
    }
}
