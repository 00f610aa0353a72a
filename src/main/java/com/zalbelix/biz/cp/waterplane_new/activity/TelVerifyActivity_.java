/*
 * Subclass of TelVerifyActivity that binds its views and click handlers. onCreate installs its own
 * OnViewChangedNotifier while super.onCreate runs, then sets the layout. Each setContentView
 * overload notifies that notifier, which calls onViewChanged to look up the views, attach
 * listeners that call exit, gotoMain and sendCode, and finally call init. IntentBuilder_ builds an
 * Intent for this class from a Context or from either Fragment type, and picks how to start it for
 * a result.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.view.ClearEditText;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TelVerifyActivity_
    extends TelVerifyActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swaps in this activity's notifier while init_ registers the listener, then restores the
        // previous one so other activities' notifiers are left untouched.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Sets the layout after super.onCreate; the overridden setContentView then triggers
        // onViewChanged.
        setContentView(R.layout.activity_tel_verify);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null when the id is absent from the layout, which is why the click bindings
        // below check for null.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so views are rebound however the content is set.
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

    public static TelVerifyActivity_.IntentBuilder_ intent(Context context) {
        return new TelVerifyActivity_.IntentBuilder_(context);
    }

    public static TelVerifyActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new TelVerifyActivity_.IntentBuilder_(fragment);
    }

    public static TelVerifyActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new TelVerifyActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Assigns the view fields before init runs, so initViews and the click handlers find them
        // set.
        textViewTitle = ((TextView) hasViews.internalFindViewById(qiu.niorgai.R.id.title));
        buttonSendCode = ((Button) hasViews.internalFindViewById(R.id.button_send_code));
        edittextUsername = ((ClearEditText) hasViews.internalFindViewById(R.id.edittext_username));
        edittextCode = ((EditText) hasViews.internalFindViewById(R.id.edittext_code));
        View view_left_icon = hasViews.internalFindViewById(R.id.left_icon);
        View view_button_next = hasViews.internalFindViewById(R.id.button_next);
        // If a view is missing from the layout, its listener is simply not attached.
        if (view_left_icon!= null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TelVerifyActivity_.this.exit();
                }

            });
        }
        if (view_button_next!= null) {
            view_button_next.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    TelVerifyActivity_.this.gotoMain();
                }

            });
        }
        if (buttonSendCode!= null) {
            buttonSendCode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    TelVerifyActivity_.this.sendCode();
                }

            });
        }
        // Called only after every view is bound; this is where the parent's initialization runs.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<TelVerifyActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, TelVerifyActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // Starts from the fragment's activity but keeps the fragment, so a result can be
            // delivered back to it.
            super(fragment.getActivity(), TelVerifyActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), TelVerifyActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries an androidx fragment first, then a platform fragment, then an Activity
            // context. A plain Context cannot receive a result, so it falls back to startActivity.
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

    }

}
