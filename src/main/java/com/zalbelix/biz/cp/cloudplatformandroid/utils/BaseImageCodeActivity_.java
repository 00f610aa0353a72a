/*
 * Adds view binding, click wiring and launch helpers on top of BaseImageCodeActivity. onCreate
 * installs this activity's notifier, and init_ creates the preferences object and registers the
 * activity as a view-change listener before the base onCreate runs. Each setContentView overload
 * then fires that notifier, so onViewChanged looks up the header and image-code views, attaches
 * click handlers and calls init(). IntentBuilder_ builds the launch intent and starts the activity
 * from a Context, a platform Fragment or a support Fragment.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

public final class BaseImageCodeActivity_ extends BaseImageCodeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Holds the listeners registered in init_; each setContentView overload notifies it so view
     * fields are bound again after every new layout.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this notifier current so the registration in init_ goes to it, and keeps the
        // previous one so it can be put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Runs before super.onCreate so that prefBase exists and the listener is registered before
        // any layout is set there.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the layout is attached, so the id lookups in onViewChanged can find
        // the new views.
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
     * Each intent overload returns a builder bound to the given launcher; startForResult later
     * picks how to start from whichever one was used.
     */
    public static BaseImageCodeActivity_.IntentBuilder_ intent(Context context) {
        return new BaseImageCodeActivity_.IntentBuilder_(context);
    }

    public static BaseImageCodeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new BaseImageCodeActivity_.IntentBuilder_(fragment);
    }

    public static BaseImageCodeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new BaseImageCodeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id leaves the field null, and a view of another type at that id makes the cast
        // throw ClassCastException.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        ivImagecode = ((ImageView) hasViews.internalFindViewById(R.id.iv_imagecode));
        edtImagecode = ((EditText) hasViews.internalFindViewById(R.id.edt_imagecode));
        ivImagecode2 = ((ImageView) hasViews.internalFindViewById(R.id.iv_imagecode2));
        edtImagecode2 = ((EditText) hasViews.internalFindViewById(R.id.edt_imagecode2));
        {
            View view = hasViews.internalFindViewById(R.id.iv_head_back);
            // The null check lets layouts without a back button skip the listener instead of
            // failing.
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View viewArg) {
                        onClickBack();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.iv_imagecode);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View viewArg) {
                        onClickImagecode();
                    }

                }
                );
            }
        }
        {
            // Both image views call the same handler, so a tap on either one runs
            // onClickImagecode.
            View view = hasViews.internalFindViewById(R.id.iv_imagecode2);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View viewArg) {
                        onClickImagecode();
                    }

                }
                );
            }
        }
        // Called last, so init() sees every bound field and every click listener already in place.
        init();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<BaseImageCodeActivity_.IntentBuilder_>
    {

        /**
         * At most one of these two fields is set, chosen by the constructor used, and
         * startForResult checks them in order.
         */
        private Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, BaseImageCodeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), BaseImageCodeActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), BaseImageCodeActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Order of choice: support fragment, then platform fragment, then an Activity context;
            // result delivery goes to whichever of these started it.
            if (fragmentSupport!= null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment!= null) {
                    fragment.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive results, so requestCode
                        // is dropped and the activity is started plainly.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter wraps the same context, whatever path was taken above.
            return new PostActivityStarter(context);
        }

    }

}
