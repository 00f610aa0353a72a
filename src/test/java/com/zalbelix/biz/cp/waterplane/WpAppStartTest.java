package com.zalbelix.biz.cp.waterplane;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.zalbelix.biz.cp.waterplane.multiple.customerView.MyCtrlBezierLayout;
import com.zalbelix.biz.cp.waterplane.net.entity.DeviceUtils;
import com.zalbelix.biz.cp.waterplane.utils.Md5Utils;
import com.zalbelix.biz.cp.waterplane.utils.ProcessUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The main app's Application (CloudServerApplication, a MyApplication) sets up the main
 * process: request queue, context, notification channel, the last started screen. The
 * MD5 and the status bits that the login and device screens rest on; the curved white shape
 * that the control layout paints behind its children.
 */
@RunWith(RobolectricTestRunner.class)
public class WpAppStartTest {

    @Test
    public void mainProcessStartUpFillsTheProcessWideState() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        assertEquals(app.getPackageName(), ProcessUtil.getProcessName(app));
        assertNotNull("the queue is built in onCreate", MyApplication.getQueue());
        assertSame(app.getApplicationContext(), MyApplication.getContext());
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        assertNotNull(nm.getNotificationChannel(MyApplication.CHANNEL_ID));

        Activity started = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame("the last started screen is tracked", started, MyApplication.getActivity());
    }

    @Test
    public void sharedHelpersFollowTheirRules() {
        assertEquals("e10adc3949ba59abbe56e057f20f883e", Md5Utils.encode("123456"));
        // status bits: bit0 running, bit1 fault, bit2 warning
        assertTrue(DeviceUtils.isRunning("1"));
        assertFalse(DeviceUtils.isRunning("2"));
        assertTrue(DeviceUtils.hasFault("2"));
        assertTrue(DeviceUtils.hasWarning("4"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void curvedLayoutWithoutBackgroundPaintsItsShape() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(screen);
        root.setBackgroundColor(Color.BLACK);
        MyCtrlBezierLayout curved = new MyCtrlBezierLayout(screen);
        root.addView(curved, new FrameLayout.LayoutParams(400, 300));
        screen.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 300);
        Bitmap drawn = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(drawn));
        // white below the curve, near the bottom corner
        assertEquals(Color.WHITE, drawn.getPixel(10, 290));
    }
}
