package com.zalbelix.biz.cp.waterplane.multiple.customerView.wheel;

import android.content.Context;

/**
 * The simple Array wheel adapter
 * 封装一个adapter，用于获取item text文本
 *
 * @param <T> the element type
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    // items
    private T[] items;

    /**
     * Constructor
     *
     * @param context the current context
     * @param items   the items
     */
    public ArrayWheelAdapter(Context context, T[] items) {
        // Uses the built-in TextView, so the items get textColor, textSize and the typeface from
        // configureTextView.
        super(context);

        this.items = items;
    }

    /**
     * Contructor
     *
     * @param context    the current context
     * @param items      the items
     * @param itemResource  自定义item的实现
     */
    public ArrayWheelAdapter(Context context, T[] items, int itemResource) {
        super(context, itemResource);

        this.items = items;
    }

    /*
     * 返回item的文本
     */
    @Override
    public CharSequence getItemText(int index) {
        // An out-of-range index gives null, which getItem shows as empty text.
        if (index >= 0 && index < items.length) {
            T item = items[index];
            // CharSequence items are returned as they are, keeping any spans. Other types go
            // through toString().
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }

            return item.toString();
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
