/*
 * In onCreate each activity builds a Common on itself and is added to AppManager, and in onDestroy
 * it is removed. setContentView wires the back button after the layout is inflated. The title
 * helpers look up their views by id on every call and do nothing when the layout lacks them.
 */
package com.galdarix.uhome.selfservicesupermarket.base;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.util.AppManager;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.StatusBarUtil;

/**
 * Activities of the app: the preference store, the activity stack (AppManager) and the title bar
 * (main_back, main_title, wlan_refresh in title_layout) that their layouts include.
 */
public class BaseActivity extends AppCompatActivity {
    protected Common common;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built right after super.onCreate, so a subclass can use common in its own onCreate once
        // it has called super.
        common = new Common(this);
        // Added after super.onCreate here and removed before super.onDestroy below.
        AppManager.add(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Looked up only after super.setContentView has inflated the layout. Layouts without
        // main_back are simply skipped.
        View back = findViewById(R.id.main_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Runs the normal back handling, so a subclass that overrides onBackPressed
                    // changes what this button does as well.
                    onBackPressed();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        AppManager.remove(this);
        super.onDestroy();
    }

    public void setTitleText(String title) {
        TextView tv = findViewById(R.id.main_title);
        if (tv != null) tv.setText(title);
    }

    public void setTitleBackVisibility(boolean visible) {
        View back = findViewById(R.id.main_back);
        // INVISIBLE keeps the button's space, so the title does not move when the button is
        // hidden.
        if (back != null) back.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitleLayoutVisibility(boolean visible) {
        View layout = findViewById(R.id.title_layout);
        // GONE removes the bar's space entirely, unlike the back button's INVISIBLE.
        if (layout != null) layout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** true: the blue title bar with white text; false: a white one with dark text. */
    public void setTitleLayoutStyle(boolean blue) {
        View layout = findViewById(R.id.title_layout);
        TextView tv = findViewById(R.id.main_title);
        if (layout != null) {
            layout.setBackgroundColor(ContextCompat.getColor(this, blue ? R.color.text_blue : R.color.white));
        }
        if (tv != null) {
            tv.setTextColor(ContextCompat.getColor(this, blue ? R.color.white : R.color.black));
        }
    }

    public void setStatusBarColor(@ColorRes int color) {
        getWindow().setStatusBarColor(ContextCompat.getColor(this, color));
    }

    /** dark: dark status bar text (for a light bar). */
    public void setBarTxtColor(boolean dark) {
        StatusBarUtil.setBarTxtColor(getWindow(), dark);
    }

}
