/*
 * Wraps TimeRepeatActivity with AndroidAnnotations view binding, extra injection and an intent
 * builder. In onCreate, init_ runs while this instance's notifier is current. It creates the
 * preference object, registers this activity as listener and copies the four extras into the
 * parent's @Extra fields. The later setContentView fires the notifier, so onViewChanged binds the
 * header and repeat views, wires back, start, end and save clicks, then calls init().
 * IntentBuilder_ writes each extra under the key injectExtras_ reads and chooses the launcher in
 * startForResult.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeRepeatActivity_ extends TimeRepeatActivity implements HasViews, OnViewChangedListener
{

    public final static String REPEAT_MODE_EXTRA = "repeatMode";
    public final static String START_TIME_EXTRA = "startTime";
    public final static String END_TIME_EXTRA = "endTime";
    public final static String CHOOSE_WEEK_EXTRA = "chooseWeek";
    /**
     * Notifier owned by this instance: current during init_ so the listener registers on it, and
     * fired by each setContentView override.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping in this instance's notifier first makes the registration inside init_ land on
        // it; the previous notifier is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This call fires the notifier, which runs onViewChanged; without it the parent's view
        // fields stay null.
        setContentView(R.layout.activity_time_repeat);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so the extras are already in the parent's fields when its
     * onCreate starts.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Every overload notifies after the base call, so views are bound again if the content is
     * replaced.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static TimeRepeatActivity_ . IntentBuilder_ intent(Context context) {
        return new TimeRepeatActivity_ . IntentBuilder_(context);
    }

    public static TimeRepeatActivity_ . IntentBuilder_ intent(Fragment supportFragment) {
        return new TimeRepeatActivity_ . IntentBuilder_(supportFragment);
    }

    public static TimeRepeatActivity_ . IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TimeRepeatActivity_ . IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        // These are the parent's @ViewById fields; a view missing from the layout leaves its field
        // null.
        rgTiming = hasViews.internalFindViewById(R.id.rg_timing);
        tvStart = hasViews.internalFindViewById(R.id.tv_start);
        tvEnd = hasViews.internalFindViewById(R.id.tv_end);
        llyDatePick = hasViews.internalFindViewById(R.id.lly_date_pick);
        weekRecycler = hasViews.internalFindViewById(R.id.rv_week_list);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }

            });
        }
        // tvStart and tvEnd open the date picker and tvRight saves; each handler is attached only
        // when its view exists.
        if (tvStart!= null) {
            tvStart.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    showStartTime();
                }

            });
        }
        if (tvEnd!= null) {
            tvEnd.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    showEndTime();
                }

            });
        }
        if (tvRight!= null) {
            tvRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    save();
                }

            });
        }
        // Called last so init() runs with every view and handler in place.
        init();
    }

    /**
     * Each field is overwritten only when its key is present, so a missing repeatMode leaves the
     * int at its current value, which is 0 on first launch.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(REPEAT_MODE_EXTRA)) {
                repeatMode = extras_.getInt(REPEAT_MODE_EXTRA);
            }
            if (extras_.containsKey(START_TIME_EXTRA)) {
                startTime = extras_.getString(START_TIME_EXTRA);
            }
            if (extras_.containsKey(END_TIME_EXTRA)) {
                endTime = extras_.getString(END_TIME_EXTRA);
            }
            if (extras_.containsKey(CHOOSE_WEEK_EXTRA)) {
                chooseWeek = extras_.getIntegerArrayList(CHOOSE_WEEK_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading the extras again keeps the fields in step with the newest intent passed to
        // setIntent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch intent for TimeRepeatActivity_ and starts it for a result from a fragment
     * or a context.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<TimeRepeatActivity_ . IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TimeRepeatActivity_.class);
        }

        /**
         * The fragment must be attached, since its getActivity() supplies the context the intent
         * is built against.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), TimeRepeatActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TimeRepeatActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launchers are tried in order: support fragment, platform fragment, Activity context,
            // other context. Only the last starts without a request code, so no result comes back
            // on that path.
            if (fragmentSupport_!= null) {
                // lastOptions are passed on the support-fragment path as well.
                fragmentSupport_.startActivityForResult(intent, requestCode, lastOptions);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the matching _EXTRA key, which injectExtras_ reads
         * back into the field of the same name.
         */
        public TimeRepeatActivity_ . IntentBuilder_ repeatMode(int repeatMode) {
            return super.extra(REPEAT_MODE_EXTRA, repeatMode);
        }

        public TimeRepeatActivity_ . IntentBuilder_ startTime(String startTime) {
            return super.extra(START_TIME_EXTRA, startTime);
        }

        public TimeRepeatActivity_ . IntentBuilder_ endTime(String endTime) {
            return super.extra(END_TIME_EXTRA, endTime);
        }

        public TimeRepeatActivity_ . IntentBuilder_ chooseWeek(ArrayList<Integer> chooseWeek) {
            return super.extra(CHOOSE_WEEK_EXTRA, chooseWeek);
        }

    }

}
