// Stand-in for the jaaksi PickerView library (org.jaaksi.pickerview): one wheel: its items, the selected one in the middle; dragging moves
// the selection one row per row height, and the listener hears of the row it stops on.
package org.jaaksi.pickerview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class PickerView extends View {
    public interface OnSelectedListener {
        void onSelected(PickerView pickerView, int position);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<? extends CharSequence> items = new ArrayList<>();
    private int selected;
    private int visibleItemCount = 5;
    private float textSize;
    private float selectedTextSize;
    private int selectedColor = Color.BLACK;
    private int normalColor = Color.GRAY;
    private ICenterDecoration centerDecoration;
    private OnSelectedListener listener;
    private float downY;
    private int downSelected;

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textSize = selectedTextSize = sp(16);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    public void setItems(List<? extends CharSequence> items) {
        this.items = items == null ? new ArrayList<CharSequence>() : items;
        selected = Math.max(0, Math.min(selected, this.items.size() - 1));
        requestLayout();
        invalidate();
    }

    public List<? extends CharSequence> getItems() {
        return items;
    }

    public int getSelectedPosition() {
        return selected;
    }

    public void setSelectedPosition(int position) {
        if (items.isEmpty()) {
            selected = 0;
            return;
        }
        selected = Math.max(0, Math.min(position, items.size() - 1));
        invalidate();
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public void setVisibleItemCount(int count) {
        visibleItemCount = count;
        requestLayout();
    }

    public void setTextSize(int textSizeSp, int selectedTextSizeSp) {
        textSize = sp(textSizeSp);
        selectedTextSize = sp(selectedTextSizeSp);
        requestLayout();
    }

    public void setColor(int selectedColor, int normalColor) {
        this.selectedColor = selectedColor;
        this.normalColor = normalColor;
        invalidate();
    }

    public void setCenterDecoration(ICenterDecoration decoration) {
        centerDecoration = decoration;
        invalidate();
    }

    private int itemHeight() {
        return (int) (Math.max(textSize, selectedTextSize) * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(itemHeight() * visibleItemCount, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        int centerTop = (getHeight() - h) / 2;
        for (int i = -visibleItemCount / 2; i <= visibleItemCount / 2; i++) {
            int position = selected + i;
            if (position < 0 || position >= items.size()) {
                continue;
            }
            paint.setTextSize(i == 0 ? selectedTextSize : textSize);
            paint.setColor(i == 0 ? selectedColor : normalColor);
            float baseline = centerTop + i * h + h / 2f - (paint.descent() + paint.ascent()) / 2;
            canvas.drawText(String.valueOf(items.get(position)), getWidth() / 2f, baseline, paint);
        }
        if (centerDecoration != null) {
            centerDecoration.drawIndicator(this, canvas, 0, centerTop, getWidth(), centerTop + h);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Unlike the library's wheel, which scrolls with the finger and keeps moving after a
        // fling, this stub jumps the selection by whole rows during a drag and stops the moment
        // the finger lifts.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downSelected = selected;
                return true;
            case MotionEvent.ACTION_MOVE:
                setSelectedPosition(downSelected - Math.round((event.getY() - downY) / itemHeight()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null && selected != downSelected) {
                    listener.onSelected(this, selected);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
