/*
 * Subclasses NameCardActivity to inject the innerCode extra, set the activity_name_card layout,
 * bind its view fields and click actions, and provide an Intent builder for launching it. onCreate
 * installs this instance's notifier while init_ registers the listener and reads the extras,
 * restores the previous notifier, and then sets the content view. Each setContentView overload
 * notifies onViewChanged, which binds the views, attaches the back and send listeners and calls
 * the parent's init. setIntent reads the extras again, so innerCode follows the newest Intent.
 */
package com.zalbelix.biz.cp.waterplane_new.module.chat;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NameCardActivity_ extends NameCardActivity implements HasViews, OnViewChangedListener {

    /**
     * Extra key used both by injectExtras_ and by IntentBuilder_.innerCode.
     */
    public static final String INNER_CODE_EXTRA = "innerCode";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // Set after the notifier is restored; this still reaches onViewChanged because
        // setContentView notifies the instance field onViewChangedNotifier_, where this activity
        // registered in init_.
        setContentView(R.layout.activity_name_card);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Delegates to the activity's own lookup, so results depend on the content view set so
        // far.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies after the layout is attached, so onViewChanged, and through it init, runs again
        // each time content is replaced.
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

    /**
     * Three entry points feed IntentBuilder_, and the origin passed in decides which start call
     * startForResult uses.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        layoutCardHead = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_card_head));
        ivPortrait = ((ImageView) hasViews.internalFindViewById(com.zalbelix.biz.cp.waterplane.R.id.iv_portrait));
        tvName = ((TextView) hasViews.internalFindViewById(R.id.tv_name));
        tvPosition = ((TextView) hasViews.internalFindViewById(R.id.tv_position));
        tvIntroduce = ((TextView) hasViews.internalFindViewById(R.id.tv_introduce));
        // Views used only for clicks stay local; both of them close the activity through exit and
        // onClickSend.
        View view_iv_head_back = hasViews.internalFindViewById(R.id.iv_head_back);
        View view_btn_send_msg = hasViews.internalFindViewById(R.id.btn_send_msg);
        if (view_iv_head_back!= null) {
            view_iv_head_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((NameCardActivity_) NameCardActivity_.this).exit();
                }
            }
            );
        }
        if (view_btn_send_msg!= null) {
            view_btn_send_msg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((NameCardActivity_) NameCardActivity_.this).onClickSend();
                }
            }
            );
        }
        // Called last so that init sees every bound field.
        init();
    }

    private void injectExtras_() {
        // A missing extras Bundle or key leaves innerCode at its current value.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(INNER_CODE_EXTRA)) {
                innerCode = extras_.getString(INNER_CODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras so innerCode follows the replacement Intent.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<NameCardActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two is set, depending on which constructor was used.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, NameCardActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity is used as the context, so the fragment must already be
            // attached when the builder is created.
            super(fragment.getActivity(), NameCardActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), NameCardActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The AndroidX fragment is tried first, then the platform fragment, so the result
            // returns to the fragment that asked. That first branch does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    // Only an Activity can receive a result; any other context just starts the
                    // activity, and requestCode is not used.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public NameCardActivity_.IntentBuilder_ innerCode(String innerCode) {
            // Stores the value under INNER_CODE_EXTRA and returns this builder for chaining.
            return super.extra(INNER_CODE_EXTRA, innerCode);
        }

    }

}
