/*
 * Subclass of PassResetActivity that copies the loginName and code extras from the launch intent
 * into the inherited fields, inflates the reset layout, and binds its views and click handlers. It
 * also offers a builder that launches the screen with those extras. onCreate installs its own
 * OnViewChangedNotifier while init_ registers this activity and injects the extras, restores the
 * previous notifier after super.onCreate, then calls setContentView. The setContentView overrides
 * fire onViewChanged, which fills the view fields, wires the back icon and OK button, and calls
 * init last.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PassResetActivity_
    extends PassResetActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Keys shared by the builder setters and injectExtras_, so a value set with loginName(...) or
     * code(...) reaches the matching field.
     */
    public final static String LOGIN_NAME_EXTRA = "loginName";
    public final static String CODE_EXTRA = "code";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This notifier must be current while init_ registers the listener; the previous one is
        // put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_pass_reset);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are injected here, before super.onCreate, so loginName and code are already set
        // when the parent's creation code runs.
        injectExtras_();
    }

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

    public static PassResetActivity_.IntentBuilder_ intent(Context context) {
        return new PassResetActivity_.IntentBuilder_(context);
    }

    public static PassResetActivity_.IntentBuilder_ intent(Fragment supportFragment) {
        return new PassResetActivity_.IntentBuilder_(supportFragment);
    }

    public static PassResetActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new PassResetActivity_.IntentBuilder_(fragment);
    }

    /**
     * Fields are assigned before init is called at the end, so the title view exists when
     * initViews sets its text; missing buttons just get no handler.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        textViewTitle = hasViews.internalFindViewById(qiu.niorgai.R.id.title);
        edittextNewpass = hasViews.internalFindViewById(R.id.edittext_newpass);
        edittextNewpass2 = hasViews.internalFindViewById(R.id.edittext_newpass2);
        View view_right_one_text = hasViews.internalFindViewById(R.id.left_icon);
        View view_right_two_text = hasViews.internalFindViewById(R.id.button_ok);
        if (view_right_one_text!= null) {
            view_right_one_text.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PassResetActivity_.this.exit();
                }

            }
            );
        }
        if (view_right_two_text!= null) {
            view_right_two_text.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    PassResetActivity_.this.onClickOk();
                }

            }
            );
        }
        init();
    }

    /**
     * A key absent from the bundle leaves its field unchanged, so with no extras both stay null; a
     * key present with a null value sets the field to null.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(CODE_EXTRA)) {
                code = (extras_.getString(CODE_EXTRA));
            }
            if (extras_.containsKey(LOGIN_NAME_EXTRA)) {
                loginName = (extras_.getString(LOGIN_NAME_EXTRA));
            }
        }
    }

    /**
     * Extras are read again whenever the intent is replaced, so loginName and code follow the
     * latest intent.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PassResetActivity_.IntentBuilder_>
    {
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, PassResetActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PassResetActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PassResetActivity_.class);
            fragmentSupport = fragment;
        }

        /**
         * Stores the value under the key that injectExtras_ reads and returns the builder for
         * chaining, as in intent(context).loginName(name).code(c).start().
         */
        public PassResetActivity_.IntentBuilder_ code(String code) {
            return super.extra(CODE_EXTRA, code);
        }

        public PassResetActivity_.IntentBuilder_ loginName(String loginName) {
            return super.extra(LOGIN_NAME_EXTRA, loginName);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Launch source is chosen in order: androidx fragment, then platform fragment, then an
            // Activity context; a non-Activity context falls back to startActivity, so the request
            // code is not used there.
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

    }

}
