/*
 * Subclass of PassFindActivity that binds the recovery screen's views and clicks and supplies an
 * intent builder for starting it. onCreate routes init_ and the parent's onCreate through this
 * activity's view-change notifier, restores the previous notifier, then sets activity_pass_find.
 * Every setContentView overload fires that notifier, which calls back onViewChanged to fill the
 * parent's fields, wire next, exit and sendCode, and call init().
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PassFindActivity_ extends PassFindActivity
        implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and the parent's onCreate, so the listener
        // registered in init_ attaches to this activity's notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // View fields stay null until this call, which leads to onViewChanged.
        setContentView(R.layout.activity_pass_find);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notification comes after the parent installs the layout, so findViewById in
        // onViewChanged can locate the new views.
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
        editTextUserName = ((EditText) hasViews.internalFindViewById(R.id.edittext_username));
        imageViewClear = ((ImageView) hasViews.internalFindViewById(R.id.imageview_clear));
        // The title id is taken from the qiu.niorgai resource class, not the app's own R.
        textViewTitle = ((TextView) hasViews.internalFindViewById(qiu.niorgai.R.id.title));
        buttonSendCode = ((Button) hasViews.internalFindViewById(R.id.button_send_code));
        edittextCode = ((EditText) hasViews.internalFindViewById(R.id.edittext_code));
        // The next and back views are looked up only for their listeners, not stored in fields.
        View view_button_next = hasViews.internalFindViewById(R.id.button_next);
        View view_left_icon = hasViews.internalFindViewById(R.id.left_icon);
        if (view_button_next!= null) {
            view_button_next.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PassFindActivity_.this.next();
                }
            });
        }
        if (view_left_icon!= null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PassFindActivity_.this.exit();
                }
            });
        }
        // The send button is both a stored field and a click target; the countdown code also
        // changes its text and enabled state.
        if (buttonSendCode!= null) {
            buttonSendCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PassFindActivity_.this.sendCode();
                }
            });
        }
        // init() runs last, after every listener is bound, because it uses editTextUserName and
        // imageViewClear.
        init();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PassFindActivity_.class);
        }

        /**
         * The platform fragment's activity becomes the context, and the fragment is kept so
         * startForResult can start from it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PassFindActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), PassFindActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Precedence is support fragment, then platform fragment, then an Activity context, and a
         * plain startActivity otherwise, where requestCode is not used.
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

    }

}
