/*
 * Clickable text span that colours its text from a colour string and, when tapped, starts an
 * activity with the intent given through setIntent.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

public class ClickSpan extends ClickableSpan {
    private String color ;
    private Context context;
    private String string;
    private Intent mIntent;

    public ClickSpan(String color, Context context){
        this.color=color;
        this.context=context;
    }

    public ClickSpan(String color, String string, Context context){
        this.color=color;
        this.string=string;
        this.context=context;
    }

    public void setIntent(Intent intent){
        mIntent=intent;
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        // Only the colour is set and the super method is not called, so the default link underline
        // is not applied. Color.parseColor throws IllegalArgumentException for a string it cannot
        // parse.
        ds.setColor(Color.parseColor(color));
    }

    @Override
    public void onClick(@NonNull View widget) {
        // Uses the stored context and whatever intent setIntent last supplied.
        context.startActivity(mIntent);
    }
}
