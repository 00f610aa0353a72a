/*
 * Subclass of RemoteControlActivity that copies the launch extras into its fields, binds its views
 * and routes six clicks to its handlers. onCreate registers the listener and copies the extras,
 * both before the parent onCreate, and then sets the remote-control layout. setContentView fires
 * the notifier, so onViewChanged looks up fifteen views, attaches the click handlers and finally
 * calls init. setIntent copies the extras of a newly delivered Intent again. The nested builder
 * writes the same six String extras under the constants declared here, and launches the activity
 * from a Context or from either kind of Fragment.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RemoteControlActivity_
    extends RemoteControlActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * These keys are shared by the builder, which writes them, and injectExtras_, which reads
     * them. Renaming a key on one side only would leave the matching field at its existing value.
     */
    public static final String CONTROL_RIGHT_EXTRA = "controlRight";
    public static final String MODE_EXTRA = "mode";
    public static final String ONLY_COOL_MODE_EXTRA = "onlyCoolMode";
    public static final String STATUS_EXTRA = "status";
    public static final String TEMP_STR_EXTRA = "tempStr";
    public static final String WORK_MODE_EXTRA = "workmode";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only around init_ and the parent onCreate, so the listener
        // registered in init_ attaches to this instance's notifier. The previous one is then
        // restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The extras are already in the fields when the parent onCreate runs, because init_ copies
        // them first.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Views are bound and init is called only once this layout is set.
        setContentView(R.layout.activity_remote_control);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Copies the extras before any view exists, so the fields hold them by the time init runs.
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the parent call means the new content is attached before onViewChanged
        // searches it. Each call rebinds the fields and runs init again.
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

    public static RemoteControlActivity_.IntentBuilder_ intent(Context context) {
        return new RemoteControlActivity_.IntentBuilder_(context);
    }

    public static RemoteControlActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RemoteControlActivity_.IntentBuilder_(fragment);
    }

    public static RemoteControlActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RemoteControlActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // All fifteen fields are assigned before any listener is attached or init runs. An id
        // missing from the layout leaves its field null.
        textViewTitle = ((TextView) hasViews.internalFindViewById(qiu.niorgai.R.id.title));
        textViewRight = ((TextView) hasViews.internalFindViewById(R.id.textview_right));
        layoutTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_title));
        linearlayoutContainer = ((LinearLayout) hasViews.internalFindViewById(R.id.linearlayout_container));
        // This title id is read from a different R class than the other view ids.
        textviewTitleName = ((TextView) hasViews.internalFindViewById(com.zalbelix.biz.cp.waterplane.R.id.textview_title));
        imagebuttonLeft = ((ImageButton) hasViews.internalFindViewById(R.id.imagebutton_left));
        imagebuttonRight = ((ImageButton) hasViews.internalFindViewById(R.id.imagebutton_right));
        textviewStatus = ((TextView) hasViews.internalFindViewById(R.id.textview_status));
        textviewMode = ((TextView) hasViews.internalFindViewById(R.id.textview_mode));
        textviewTemp = ((TextView) hasViews.internalFindViewById(R.id.textview_temp));
        // button_mode and button_onoff are bound as TextView, so the layout may use any TextView
        // subclass for them.
        buttonMode = ((TextView) hasViews.internalFindViewById(R.id.button_mode));
        textviewModeTip = ((TextView) hasViews.internalFindViewById(R.id.textview_mode_tip));
        buttonOnoff = ((TextView) hasViews.internalFindViewById(R.id.button_onoff));
        textviewOnoffTip = ((TextView) hasViews.internalFindViewById(R.id.textview_onoff_tip));
        textviewControlMsg = ((TextView) hasViews.internalFindViewById(R.id.textview_control_msg));
        {
            // Each handler is attached only when its view exists, so a layout without that id
            // leaves the action without a listener.
            View view = hasViews.internalFindViewById(R.id.left_icon);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RemoteControlActivity_.this.back();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_mode);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // The mode button calls changeMode and the on/off button calls
                        // changePower.
                        RemoteControlActivity_.this.changeMode();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_onoff);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RemoteControlActivity_.this.changePower();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.imagebutton_left);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // The left and right image buttons go to clickLeft and clickRight.
                        RemoteControlActivity_.this.clickLeft();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.imagebutton_right);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        RemoteControlActivity_.this.clickRight();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.textview_right);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        // Tapping the right-hand title text runs clickExecute.
                        RemoteControlActivity_.this.clickExecute();
                    }

                }
                );
            }
        }
        // init runs last, after every field and listener above is set, so it can rely on both the
        // views and the injected extras.
        init();
    }

    private void injectExtras_() {
        // A launch without extras leaves all six fields as the parent declares them.
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            // Each key is copied only when present. An absent key keeps the field's existing value
            // rather than resetting it, while a key present with a null value does set the field
            // to null.
            if (extras_.containsKey(CONTROL_RIGHT_EXTRA)) {
                controlRight = extras_.getString(CONTROL_RIGHT_EXTRA);
            }
            if (extras_.containsKey(MODE_EXTRA)) {
                mode = extras_.getString(MODE_EXTRA);
            }
            if (extras_.containsKey(TEMP_STR_EXTRA)) {
                tempStr = extras_.getString(TEMP_STR_EXTRA);
            }
            if (extras_.containsKey(STATUS_EXTRA)) {
                status = extras_.getString(STATUS_EXTRA);
            }
            if (extras_.containsKey(WORK_MODE_EXTRA)) {
                workMode = extras_.getString(WORK_MODE_EXTRA);
            }
            if (extras_.containsKey(ONLY_COOL_MODE_EXTRA)) {
                onlyCoolMode = extras_.getString(ONLY_COOL_MODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // Re-reading the extras here makes a newly delivered Intent overwrite the fields for the
        // keys it carries.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<RemoteControlActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, RemoteControlActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity is the context, so the fragment must be attached when the
            // builder is created.
            super(fragment.getActivity(), RemoteControlActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RemoteControlActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The dispatch order is: support fragment, then framework fragment, then an Activity
            // context. A plain Context starts the activity without a result, so requestCode is
            // ignored there.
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
         * Each setter stores one String extra under its key and returns the builder for chaining.
         * injectExtras_ reads it back as a String.
         */
        public RemoteControlActivity_.IntentBuilder_ controlRight(String controlRight) {
            return super.extra(CONTROL_RIGHT_EXTRA, controlRight);
        }

        public RemoteControlActivity_.IntentBuilder_ mode(String mode) {
            return super.extra(MODE_EXTRA, mode);
        }

        public RemoteControlActivity_.IntentBuilder_ tempStr(String tempStr) {
            return super.extra(TEMP_STR_EXTRA, tempStr);
        }

        public RemoteControlActivity_.IntentBuilder_ status(String status) {
            return super.extra(STATUS_EXTRA, status);
        }

        public RemoteControlActivity_.IntentBuilder_ workMode(String workMode) {
            return super.extra(WORK_MODE_EXTRA, workMode);
        }

        /**
         * onlyCoolMode travels as a String, not as a boolean, so callers and the activity must
         * agree on its text form.
         */
        public RemoteControlActivity_.IntentBuilder_ onlyCoolMode(String onlyCoolMode) {
            return super.extra(ONLY_COOL_MODE_EXTRA, onlyCoolMode);
        }

    }

}
