package com.zalbelix.biz.cp.waterplane.multiple.customerView.wheel;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Abstract wheel adapter provides common functionality for adapters.
 */
public abstract class AbstractWheelTextAdapter extends AbstractWheelAdapter {
    // Text settings【文本设置】
    public static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    public static final int LABEL_COLOR = 0xFF700070;
    public static final int DEFAULT_TEXT_SIZE = 24;


    // Text view resource. Used as a default view for adapter.
    public static final int TEXT_VIEW_ITEM_RESOURCE = -1;  //默认没有ID

    // No resource constant.
    protected static final int NO_RESOURCE = 0;

    // View resources
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int emptyItemResourceId;

    // Text settings
    private int textColor = DEFAULT_TEXT_COLOR;   //item字体颜色设置
    private int textSize = DEFAULT_TEXT_SIZE;   //item字体大小设置

    // Layout inflater
    protected LayoutInflater inflater;
    protected Context context;
    private int mMaxWidth;
    protected float desity;
    private Typeface mDinTf;

    /**
     * Constructor
     *
     * @param context            the current context
     * @param itemResource       the resource ID for a layout file containing a TextView to use when instantiating
     *                           views
     * @param itemTextResourceId the resource ID for a text view in the item layout
     */
    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResourceId) {
        this.context = context;
        itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResourceId;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        init(context);
    }

    // Constructors
    protected AbstractWheelTextAdapter(Context context) {
        // Delegating with the default text-view resource means the item view itself is the
        // TextView, because the text id becomes NO_RESOURCE.
        this(context, TEXT_VIEW_ITEM_RESOURCE);
        init(context);
    }

    protected AbstractWheelTextAdapter(Context context, int itemResource) {
        this(context, itemResource, NO_RESOURCE);
        init(context);
    }

    private void init(Context context) {
        // 获取context的资源，进而获取显示的矩阵
        Resources resources = context.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        //  密度因子（比例因子）
        desity = dm.density;

        mDinTf = FontUtil.getDinBoldTypeface(context);
    }

    /**
     * Gets text color
     *
     * @return the text color
     */
    public int getTextColor() {
        return textColor;
    }

    /**
     * Sets text color
     *
     * @param textColor the text color to set
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Gets text size
     *
     * @return the text size
     */
    public int getTextSize() {
        return textSize;
    }

    /**
     * Sets text size
     *
     * @param textSize the text size to set
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * Gets resource Id for items views
     *
     * @return the item resource Id
     */
    public int getItemResource() {
        return itemResourceId;
    }

    /**
     * Sets resource Id for items views
     *
     * @param itemResourceId the resource Id to set
     */
    public void setItemResource(int itemResourceId) {
        this.itemResourceId = itemResourceId;
    }

    /**
     * Gets resource Id for text view in item layout
     *
     * @return the item text resource Id
     */
    public int getItemTextResource() {
        return itemTextResourceId;
    }

    /**
     * Sets resource Id for text view in item layout
     *
     * @param itemTextResourceId the item text resource Id to set
     */
    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    /**
     * Gets resource Id for empty items views
     *
     * @return the empty item resource Id
     */
    public int getEmptyItemResource() {
        return emptyItemResourceId;
    }

    /**
     * Sets resource Id for empty items views
     *
     * @param emptyItemResourceId the empty item resource Id to set
     */
    public void setEmptyItemResource(int emptyItemResourceId) {
        this.emptyItemResourceId = emptyItemResourceId;
    }

    /**
     * 核心代码
     *
     * @param index
     * @param cachedView
     * @param parent
     * @return
     */
    @Override
    public View getItem(int index, View cachedView, ViewGroup parent) {
        // An index outside [0, getItemsCount()) yields null rather than a view.
        if (index >= 0 && index < getItemsCount()) {
            if (cachedView == null) {
                cachedView = getView(itemResourceId, parent);
            }
            TextView textView = getTextView(cachedView, itemTextResourceId);
            if (textView != null) {
                CharSequence text = getItemText(index); //获取item的文本，对应的抽象方法在下面（抽象类）
                // A null item text is shown as empty, so a reused view does not keep its old text.
                if (text == null) {
                    text = "";
                }
                textView.setText(text);  //【设置文本】

                // Styling is applied only to the built-in TextView. Inflated layouts keep the look
                // defined in their XML.
                if (itemResourceId == TEXT_VIEW_ITEM_RESOURCE) {
                    configureTextView(textView);
                    textView.getPaint().setFakeBoldText(false);
                    // These padding values are raw pixels, not dp.
                    textView.setPadding(0, 8, 0, 8);
                }
            }
            return cachedView;
        }
        return null;
    }


    /**
     * 设置最大宽度
     *
     * @param maxWidth
     */
    public void setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
    }


    /**
     * Gets text view for item.
     * This method should be implemented by descendant class.
     *
     * @param index the item index
     * @return the text for item with specified index
     */
    protected abstract CharSequence getItemText(int index);

    @Override
    public View getEmptyItem(View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = getView(emptyItemResourceId, parent);
        }
        // Only the built-in TextView is styled. A custom empty layout is returned unchanged.
        if (emptyItemResourceId == TEXT_VIEW_ITEM_RESOURCE && convertView instanceof TextView) {
            configureTextView((TextView) convertView);
        }
        return convertView;
    }

    /**
     * Configures text view. Is called for the TEXT_VIEW_ITEM_RESOURCE views.
     *
     * @param view the text view to be configured
     */
    protected void configureTextView(TextView view) {
        view.setTextColor(textColor);
        view.setGravity(Gravity.CENTER);
        // setTextSize(int) on a TextView is interpreted in sp.
        view.setTextSize(textSize);
        view.setLines(1);
        // When no DIN typeface is available, this falls back to bold sans-serif.
        if (mDinTf != null) view.setTypeface(mDinTf);
        else
            view.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
    }

    /**
     * Gets text view from the item view.
     *
     * @param itemView           the item view
     * @param itemTextResourceId the resource Id of text view in the item layout
     * @return the text view
     */
    private TextView getTextView(View itemView, int itemTextResourceId) {
        TextView textView = null;
        try {
            // With no text id, the item view must itself be a TextView. Otherwise the text view is
            // looked up by id inside it.
            if (itemTextResourceId == NO_RESOURCE && itemView instanceof TextView) {
                textView = (TextView) itemView;
            } else if (itemTextResourceId != NO_RESOURCE) {
                textView = (TextView) itemView.findViewById(itemTextResourceId);
            }
        } catch (ClassCastException e) {
            // Raised when the view found is not a TextView, so a wrong layout id fails with a
            // clear message.
            throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }

        return textView;
    }

    /**
     * Loads a view for the given resource
     *
     * @param parent the parent view where the text view should be taken from
     * @return the new text view
     */
    private View getView(int resource, ViewGroup parent) {
        switch (resource) {
            case NO_RESOURCE:
                return null;
            case TEXT_VIEW_ITEM_RESOURCE:
                return new TextView(context);
            default:
                return inflater.inflate(resource, parent, false);
        }
    }
}
