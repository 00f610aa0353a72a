/*
 * Runs a shake-to-qualify lottery screen. Once the views are bound it shows the ended state, loads
 * the activity list, and lets ActivityListCallback switch the screen to not-started, started,
 * joined or ended. While the started state keeps the bar enabled, strong accelerometer readings
 * vibrate, play a sound and animate the bar upward. After the bar reaches 100, the next shake
 * sends one join request built from activityToken. The sensor listener lives only between onResume
 * and onPause, and isPartIning holds back further join requests until a refusal or failure clears
 * it.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.cp.waterplane.net.entity.LotteryActivityListResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_lottery)
public class LotteryActivity extends BaseActivity implements SensorEventListener {
    private final String TAG = "LotteryActivity";
    @ViewById(qiu.niorgai.R.id.title)
    TextView textViewTitle;
    @ViewById(io.rong.imkit.R.id.right_icon)
    ImageButton rightIcon;

    @ViewById(R.id.id_shake)
    ImageView idShake;
    @ViewById(R.id.id_text1)
    TextView statusText1;

    @ViewById(R.id.id_text2)
    TextView statusText2;

    /**
     * Token of the first listed activity, set by ActivityListCallback and put into the join URL;
     * no join request is made while it is null.
     */
    CharSequence activityToken;
    @ViewById(R.id.id_potency)
    View potencyHintView;

    @ViewById(R.id.sorry_late)
    View sorryLateView;

    @ViewById(R.id.pb)
    ProgressBar pb;

    private SensorManager mSensorManager;
    private Sensor mAccelerometerSensor;

    /**
     * Three shake images cycled while the bar animates; index 0 is the resting image.
     */
    private int[] shakeIds;
    private MediaPlayer mediaPlayer;
    /**
     * True from the shake that starts a join request until that request is refused or fails. After
     * a successful join it stays true, so later shakes are ignored.
     */
    private boolean isPartIning;
    private boolean isActivityStarted = false;
    private Vibrator vibrator;


    @Click(R.id.left_icon)
    public void exit() {
        //back
        this.finish();
    }

    @Click(R.id.right_icon)
    public void refresh() {
        // Skips the reload while a request's spinner is still up, so list requests do not overlap.
        if (!Loading.isShowing()) loadActivityList();
    }

    @AfterViews
    public void init() {
        initData();
    }

    private void initData() {

        rightIcon.setVisibility(View.GONE);

        shakeIds = new int[]{com.zalbelix.biz.cp.waterplane.R.drawable.ic_lottery_place_holder_center1,
                com.zalbelix.biz.cp.waterplane.R.drawable.ic_lottery_place_holder_center2,
                com.zalbelix.biz.cp.waterplane.R.drawable.ic_lottery_place_holder_center3};

        mediaPlayer = MediaPlayer.create(this, com.zalbelix.biz.cp.waterplane.R.raw.glass);

        // The ended state is the default until the list response decides otherwise; it hides the
        // bar, so shakes are ignored until then.
        activityStop();

        loadActivityList();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is created once in initData and released here, so nothing may start it after
        // this.
        mediaPlayer.release();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mSensorManager == null)
            mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mSensorManager != null) {
            // Registering here and unregistering in onPause means shakes count only while the
            // screen is in the foreground. A device without an accelerometer never registers and
            // so never reports.
            mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (null != mAccelerometerSensor) {
                mSensorManager.registerListener(this, mAccelerometerSensor, SensorManager.SENSOR_DELAY_UI);
            }
        }
    }

    @Override
    protected void onPause() {
        if (mSensorManager != null)
            mSensorManager.unregisterListener(this);
        super.onPause();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            final float x = event.values[0];
            final float y = event.values[1];
            final float z = event.values[2];
            // Threshold in m/s² on any single axis, well above gravity's 9.8, so just holding or
            // tilting the phone does not count.
            int minValue = 17;
            if (Math.abs(x) > minValue || Math.abs(y) > minValue || Math.abs(z) > minValue) {
                // A shake counts only while the bar is enabled and visible, which is true only in
                // the started state, and no join is pending.
                if (pb.isEnabled() && pb.isShown() && !isPartIning) {
                    vibrator.vibrate(new long[]{0, 100}, -1);
                    int progress = pb.getProgress();
                    // Filling the bar and joining take separate shakes: the shake that brings
                    // progress to 100 only animates, and the next one sends the join.
                    if (progress >= 100) {
                        isPartIning = true;
                        partInActivity();//进度满了，参与活动
                    } else {
                        // Example: readings (-22.4, 3.1, 9.8) become (-22, 3, 9); the largest
                        // magnitude, 22, gives 22 % 20 = 2 points, while a reading of 18 gives 18.
                        int maxParam = getMaxParam((int) x, (int) y, (int) z);
                        playAnimator(progress, maxParam);
                        playMusic();
                    }
                }
            }
        }
    }

    private void playMusic() {
        mediaPlayer.start();
    }

    private void playAnimator(int start, int progress) {
        final ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(300);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The bar is animated from start to start + progress over 300 ms; ProgressBar clamps
        // values past its maximum, so an overshooting sum stops at the top.
        valueAnimator.setIntValues(start, start + progress);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Object animatedValue = animation.getAnimatedValue();
                // Each frame sets the bar and picks an image by value % 3, e.g. 47 shows
                // shakeIds[2], so the picture flickers while the bar moves.
                int value = ParseUtils.parseInt(animatedValue.toString());
                pb.setProgress(value);
                idShake.setImageResource(shakeIds[value % 3]);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                idShake.setImageResource(shakeIds[0]);
            }
        });
        valueAnimator.start();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    private int getMaxParam(int x, int y, int z) {
        int abs_x = Math.abs(x);
        int abs_y = Math.abs(y);
        int abs_z = Math.abs(z);
        int max = Math.max(Math.max(abs_x, abs_y), abs_z);
        // The modulo keeps each step under 20, e.g. 25 gives 5 and 20 gives 0.
        return max % 20;
    }

    void loadActivityList() {
        Loading.show(this);
        NetUtils.requestFromUrlByJson(NetUtils.standIn(NetUtils.URL_ACTIVITY_LOTTER_LIST), null,
                LotteryActivityListResultBean.class, new ActivityListCallback(this), false);
    }

    void partInActivity() {
        Loading.show(this);
        if (activityToken != null) {
            // The {token} placeholder in the join path is replaced by activityToken;
            // String.replace accepts the CharSequence as it is.
            NetUtils.requestFromUrlByJson(NetUtils.standIn("http://wp.platform.example:8100/CloudPlatform/activities/{token}/join")
                            .replace("{token}", activityToken), null,
                    HaierBaseResultBean.class, new RequestCallback<HaierBaseResultBean>() {
                        @Override
                        public void onSuccess(HaierBaseResultBean result) {
                            Loading.close();
                            // An accepted join keeps isPartIning true and shows the joined state
                            // with the bar full and disabled. A refusal also disables the bar
                            // through activityPartInFail, so resetting the flag alone does not
                            // bring shaking back.
                            if (result.isOk()) {
                                activityPartInSuccess();
                                DialogUtil.createOneBtnConfirmDialog(LotteryActivity.this, "恭喜您,获得抽奖资格~", "确定", null).show();
                            } else {
                                DialogUtil.createOneBtnConfirmDialog(LotteryActivity.this, "很遗憾,您未获得抽奖资格", "确定", null).show();
                                activityPartInFail();
                                isPartIning = false;
                            }
                        }
                        @Override
                        public void onFail(String e) {
                            Loading.close();
                            // A failure resets the flag and leaves the bar enabled at 100, so the
                            // next strong shake tries the join again.
                            isPartIning = false;
                            ToastUtil.showToast(getApplicationContext(), "服务器开小差了，请继续摇~");

                        }
                    }, false);
        }

    }


    final void activityNotStart() {
        statusText1.setText("活动未开始");
        statusText2.setText("");
        potencyHintView.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        pb.setEnabled(false);
        pb.setProgress(0);
        sorryLateView.setVisibility(View.GONE);
    }

    final void activityStarted() {
        statusText1.setText("开始摇把");
        statusText2.setText("获得抽奖资格~");
        sorryLateView.setVisibility(View.GONE);
        potencyHintView.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        pb.setProgress(0);
        // The only state that enables the bar, so only here do shakes add progress.
        pb.setEnabled(true);
    }

    final void activityStop() {
        statusText1.setText("抽奖已结束");
        statusText2.setText("");
        potencyHintView.setVisibility(View.GONE);
        // Progress and the enabled flag are left as they are, but the hidden bar already fails the
        // isShown check in onSensorChanged.
        pb.setVisibility(View.GONE);
        sorryLateView.setVisibility(View.VISIBLE);
    }

    final void activityPartInSuccess() {
        statusText1.setText("恭喜您");
        statusText2.setText("获得抽奖资格~");
        potencyHintView.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        pb.setEnabled(false);
        pb.setProgress(100);
        sorryLateView.setVisibility(View.GONE);
    }

    private void activityPartInFail() {
        statusText1.setText("很遗憾");
        statusText2.setText("您未获得抽奖资格");
        potencyHintView.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        pb.setEnabled(false);
        pb.setProgress(100);
        sorryLateView.setVisibility(View.GONE);
    }
}
