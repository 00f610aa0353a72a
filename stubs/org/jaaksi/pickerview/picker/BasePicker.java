// Stand-in for the jaaksi PickerView library (org.jaaksi.pickerview): a picker: a row of wheels in a LinearLayout, shown in its dialog.
package org.jaaksi.pickerview.picker;

import android.content.Context;
import android.widget.LinearLayout;

import org.jaaksi.pickerview.dialog.IPickerDialog;
import org.jaaksi.pickerview.widget.PickerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePicker {
    /** Lets the caller style each wheel as it is added. */
    public interface Interceptor {
        void intercept(PickerView pickerView, LinearLayout.LayoutParams params);
    }

    protected final Context mContext;
    protected final LinearLayout mPickerContainer;
    protected final List<PickerView> mPickerViews = new ArrayList<>();
    protected IPickerDialog iPickerDialog;
    protected Interceptor mInterceptor;

    public BasePicker(Context context) {
        mContext = context;
        mPickerContainer = new LinearLayout(context);
        mPickerContainer.setOrientation(LinearLayout.HORIZONTAL);
        mPickerContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    protected PickerView createPickerView(Object tag, float weight) {
        PickerView pickerView = new PickerView(mContext);
        pickerView.setTag(tag);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight);
        if (mInterceptor != null) {
            mInterceptor.intercept(pickerView, params);
        }
        mPickerContainer.addView(pickerView, params);
        mPickerViews.add(pickerView);
        return pickerView;
    }

    public LinearLayout view() {
        return mPickerContainer;
    }

    public List<PickerView> getPickerViews() {
        return mPickerViews;
    }

    public IPickerDialog dialog() {
        return iPickerDialog;
    }

    protected void initPickerDialog(IPickerDialog dialog) {
        iPickerDialog = dialog;
        if (dialog != null) {
            dialog.onCreate(this);
        }
    }

    /** Whether a selection can be taken now (no wheel still moving: they stop at once here). */
    public boolean canSelected() {
        return true;
    }

    public void show() {
        if (iPickerDialog != null) {
            iPickerDialog.showDialog();
        }
    }

    /** The user confirmed: hand the selection to the listener. */
    public abstract void onConfirm();
}
