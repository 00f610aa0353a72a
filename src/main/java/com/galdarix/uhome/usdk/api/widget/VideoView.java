/*
 * Shows video by extending the IoTVideoView player view, so all playback and drawing behaviour
 * comes from that parent class.
 */
package com.galdarix.uhome.usdk.api.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencentcs.iotvideo.iotvideoplayer.IoTVideoView;

/**
 * <p>视频显示View</p>
 * <p>内涵播放控件</p>
 *
 */
public class VideoView extends IoTVideoView {

    public VideoView(Context context) {
        // Code-created instances pass null attributes, so they get the parent view's defaults.
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
