/*
 * Sets up HistoryActivity at runtime: it reads imei, subCode and deviceType from the intent,
 * builds the history query, binds the list and header views and routes header clicks. onCreate
 * makes this activity's notifier current while init_ runs, so init_ can register for the
 * view-changed callback. init_ then injects extras and calls initQuery(), which sends the first
 * page request before any view exists. Setting the layout fires onViewChanged, which looks up
 * views, sets listeners and calls init(). IntentBuilder_ writes extras under the keys
 * injectExtras_ reads.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.device;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HistoryActivity_
    extends HistoryActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Bundle keys read by injectExtras_ and written by the builder setters; both sides must use
     * the same strings.
     */
    public final static String IMEI_EXTRA = "imei";
    public final static String SUB_CODE_EXTRA = "subCode";
    public final static String DEVICE_TYPE_EXTRA = "deviceType";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved, then restored after init_ and super.onCreate, so
        // listener registration is limited to this activity's creation.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires the notifier, which calls onViewChanged to fill the view
        // fields.
        setContentView(R.layout.activity_history);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Extras are injected before initQuery(), so the query is built with the caller's imei and
     * subCode when the intent carries them.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
        initQuery();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the content is set, so a later content swap binds the view fields again
        // too.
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

    public static HistoryActivity_.IntentBuilder_ intent(Context context) {
        return new HistoryActivity_.IntentBuilder_(context);
    }

    /**
     * Takes android.app.Fragment; the androidx overload below covers support fragments.
     */
    public static HistoryActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new HistoryActivity_.IntentBuilder_(supportFragment);
    }

    public static HistoryActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new HistoryActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Lookups return null for ids the layout lacks; the click wiring below checks before use.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        rvRecyclerView = hasViews.internalFindViewById(R.id.rv_RecyclerView);
        refreshView = hasViews.internalFindViewById(R.id.rv_refreshView);
        tvLoadMore = hasViews.internalFindViewById(R.id.tv_load_more);
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HistoryActivity_.this.onClickBack();
                }
            });
        }
        // Attaches a second listener to the same back button; a view holds one click listener, so
        // this one replaces the first and taps end up in back(), which calls finish().
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    HistoryActivity_.this.back();
                }
            });
        }
        // Runs after all views and listeners are bound.
        init();
    }

    private void injectExtras_() {
        // Fields change only for keys present in the bundle, so a missing deviceType leaves the
        // default of 1.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(IMEI_EXTRA)) {
                imei = extras_.getString(IMEI_EXTRA);
            }
            if (extras_.containsKey(SUB_CODE_EXTRA)) {
                subCode = extras_.getString(SUB_CODE_EXTRA);
            }
            if (extras_.containsKey(DEVICE_TYPE_EXTRA)) {
                // Bundle.getInt returns 0 when the value under this key is not an int.
                deviceType = extras_.getInt(DEVICE_TYPE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Only the fields are updated here; initQuery is not run again, so the existing query
        // keeps its earlier imei and subCode.
        injectExtras_();
    }

    /**
     * Collects extras for HistoryActivity_ and keeps the fragment it was made from, if any.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<HistoryActivity_.IntentBuilder_>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, HistoryActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), HistoryActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), HistoryActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment launches without options, a platform fragment passes options, and
            // an Activity context goes through ActivityCompat; any other Context uses
            // startActivity, so no result comes back and the request code goes unused.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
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

        public HistoryActivity_.IntentBuilder_ imei(String imei) {
            return super.extra(IMEI_EXTRA, imei);
        }

        public HistoryActivity_.IntentBuilder_ subCode(String subCode) {
            return super.extra(SUB_CODE_EXTRA, subCode);
        }

        /**
         * Sent as an int so getInt in injectExtras_ reads it back; each setter returns the builder
         * for chaining.
         */
        public HistoryActivity_.IntentBuilder_ deviceType(int deviceType) {
            return super.extra(DEVICE_TYPE_EXTRA, deviceType);
        }

    }

}
