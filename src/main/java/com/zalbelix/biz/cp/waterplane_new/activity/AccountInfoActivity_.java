/*
 * Subclass of AccountInfoActivity that binds its text views and four click targets after content
 * is set, and builds intents to start it. During onCreate this instance's notifier is swapped in
 * so init_ registers on it, and the earlier notifier is restored before the layout is set. Setting
 * the layout calls onViewChanged, which assigns the title, login name, email and phone views,
 * wires back, logout, password and phone clicks to the parent's methods, and then calls init.
 * IntentBuilder_ picks where a start-for-result is sent, based on how it was built.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AccountInfoActivity_
        extends AccountInfoActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier, so binding callbacks reach only this activity.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration inside init_ and super.onCreate goes to the notifier active at that moment,
        // which is this instance's.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        // Restoring first matters because setContentView below notifies through the field, not the
        // static current notifier.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The bound fields stay null until this call, since binding happens in the notification it
        // triggers.
        setContentView(R.layout.activity_account_info);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Plain findViewById; the result is null when the id is absent from the layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every content change rebinds the fields and listeners and re-runs init.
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

    public static AccountInfoActivity_.IntentBuilder_ intent(Context context) {
        return new AccountInfoActivity_.IntentBuilder_(context);
    }

    public static AccountInfoActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new AccountInfoActivity_.IntentBuilder_(fragment);
    }

    public static AccountInfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new AccountInfoActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The text views are cast and assigned without null checks, so init relies on them being
        // present.
        textviewTitle = ((TextView) hasViews.internalFindViewById(qiu.niorgai.R.id.title));
        textviewLoginname = ((TextView) hasViews.internalFindViewById(R.id.textview_loginname));
        textviewEmail = ((TextView) hasViews.internalFindViewById(R.id.textview_email));
        textviewTel = ((TextView) hasViews.internalFindViewById(R.id.textview_tel));
        View view_left_icon = hasViews.internalFindViewById(R.id.left_icon);
        View button_logout = hasViews.internalFindViewById(R.id.button_logout);
        View layout_pass = hasViews.internalFindViewById(R.id.layout_pass);
        View layout_tel = hasViews.internalFindViewById(R.id.layout_tel);
        // Each listener is attached only when its view exists in the layout.
        if (view_left_icon!= null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountInfoActivity_.this.back();
                }
            });
        }
        if (button_logout!= null) {
            button_logout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountInfoActivity_.this.logout();
                }
            });
        }
        if (layout_pass!= null) {
            layout_pass.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountInfoActivity_.this.gotoModifyPass();
                }
            });
        }
        if (layout_tel!= null) {
            layout_tel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AccountInfoActivity_.this.gotoModifyTel();
                }
            });
        }
        // Called after binding, so initViews in the parent finds its text views set.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<AccountInfoActivity_.IntentBuilder_>
    {

        /**
         * Exactly one of these is set when built from a fragment; neither is set when built from a
         * Context.
         */
        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, AccountInfoActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Takes the fragment's activity as context, which requires the fragment to be
            // attached.
            super(fragment.getActivity(), AccountInfoActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), AccountInfoActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The AndroidX fragment path passes no options, while the platform fragment and
            // activity paths pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        // An Activity context receives the result through ActivityCompat.
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // Any other Context cannot get a result back, so it only starts the
                        // activity.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // A starter bound to the same context is returned for chained calls.
            return new PostActivityStarter(context);
        }

    }

}
