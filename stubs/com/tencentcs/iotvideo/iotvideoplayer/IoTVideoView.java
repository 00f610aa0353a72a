// Stand-in for the Tencent IoT Video SDK (com.tencentcs.iotvideo): the view a player shows its video in (a plain ground here).
package com.tencentcs.iotvideo.iotvideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class IoTVideoView extends FrameLayout {
    public IoTVideoView(Context context) {
        this(context, null);
    }

    public IoTVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
    }
}
