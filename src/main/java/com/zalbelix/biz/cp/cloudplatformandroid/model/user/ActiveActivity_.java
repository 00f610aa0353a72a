/*
 * Subclass of ActiveActivity that connects it to AndroidAnnotations. onCreate reads the type and
 * title extras and creates prefBase. setContentView then inflates activity_active and fires
 * onViewChanged, which binds the shared header views, hooks up the back button and calls init. The
 * static intent(...) methods return an IntentBuilder_ that writes the same extra keys and starts
 * this class from a context or from either kind of fragment.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ActiveActivity_ extends ActiveActivity
        implements HasViews, OnViewChangedListener {

    /**
     * These keys are shared by injectExtras_ and the builder's type and title setters. Changing
     * only one side would stop the extra from reaching its field.
     */
    public final static String TYPE_EXTRA = "type";
    public final static String TITLE_EXTRA = "title";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The class-wide notifier is swapped for this instance's own while init_ and
        // super.onCreate run, so any listener registered in that window goes to
        // onViewChangedNotifier_. The previous notifier is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so prefBase and the extras are already set when the
        // superclass's onCreate executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating the layout triggers notifyViewChanged, which is what calls onViewChanged and
        // binds the views.
        setContentView(R.layout.activity_active);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView overload notifies listeners after the content is attached, so the
        // lookups in onViewChanged find the new views.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Only header views are looked up here. Any id missing from the layout leaves its field
        // null.
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        // The back listener is attached only when the layout contains iv_head_back.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            });
        }
        // init is called only after every field is bound.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // A field is overwritten only when its key is present. A missing type stays 0
        // (NUM_ACTIVE), and a missing title stays null, which title() replaces with the default
        // string.
        if (extras_!= null) {
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = extras_.getInt(TYPE_EXTRA);
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = extras_.getString(TITLE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // The extras are read again whenever a new intent is set, so type and title follow the
        // latest intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static ActiveActivity_.IntentBuilder_ intent(Context context) {
        return new ActiveActivity_.IntentBuilder_(context);
    }

    public static ActiveActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ActiveActivity_.IntentBuilder_(fragment);
    }

    public static ActiveActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ActiveActivity_.IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ActiveActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ActiveActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ActiveActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ActiveActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * The launch target is chosen in order: support fragment, then platform fragment, then the
         * context if it is an Activity. Any other context can only use startActivity, so no result
         * comes back for requestCode. The support fragment call does not pass lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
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
         * Stores type under TYPE_EXTRA; pass NUM_ACTIVE or NUM_MEET to choose the shown fragment.
         */
        public ActiveActivity_.IntentBuilder_ type(int type) {
            return super.extra(TYPE_EXTRA, type);
        }

        public ActiveActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }
    }

}
