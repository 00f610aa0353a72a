/*
 * Counts shakes from the accelerometer, shows the running total and gives a short vibration on
 * each one. init sets the header, shows the zero count and gets the sensor service. onResume and
 * onPause attach and detach the listener, so readings arrive only while this screen is in front.
 * onSensorChanged counts one shake for each burst above the threshold, not one for each reading.
 */
package com.zalbelix.biz.cp.waterplane_new.activity.huodong;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane_new.activity.BaseActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * The shake contest of a game the user has joined: every strong shake of the phone counts.
 */
@EActivity(R.layout.activity_shake)
public class ShakeActivity extends BaseActivity implements SensorEventListener {
    /** Acceleration (m/s²) on any axis that counts as a shake. */
    static final float SHAKE_THRESHOLD = 17f;

    @Extra
    String gameId;
    @ViewById(qiu.niorgai.R.id.title)
    TextView textViewTitle;
    @ViewById(R.id.textview_shake_count)
    TextView textviewShakeCount;

    /**
     * shakeCount starts at 0 and only grows; shaking records whether the last reading was above
     * the threshold.
     */
    int shakeCount;
    private boolean shaking;
    private SensorManager sensorManager;

    @AfterViews
    void init() {
        textViewTitle.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_shake_title));
        textviewShakeCount.setText(String.valueOf(shakeCount));
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sensorManager != null) {
            // SENSOR_DELAY_GAME delivers readings often enough to catch a short jolt. Each
            // onResume registers again, pairing with the unregister in onPause.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        boolean above = Math.abs(v[0]) > SHAKE_THRESHOLD || Math.abs(v[1]) > SHAKE_THRESHOLD || Math.abs(v[2]) > SHAKE_THRESHOLD;
        // Only the rising edge counts. The readings (3, 18, 5), (2, 19, 4), (1, 9.8, 0) and (20,
        // 0, 0) give two shakes: the second reading is still inside the first burst and the third
        // one ends it. A phone at rest reads about 9.8 on one axis from gravity, which is below
        // 17.
        boolean started = above && !shaking;
        shaking = above;
        if (started) {
            shakeCount++;
            textviewShakeCount.setText(String.valueOf(shakeCount));
            Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
            // Gives a 100 ms buzz for each counted shake, and none when the vibrator service is
            // absent.
            if (vibrator != null) vibrator.vibrate(100);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Click(R.id.left_icon)
    void exit() {
        finish();
    }
}
