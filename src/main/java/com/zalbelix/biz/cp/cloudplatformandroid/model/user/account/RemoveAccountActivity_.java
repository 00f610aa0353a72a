/*
 * Binds RemoveAccountActivity to its layout and adds ways to start it. onCreate creates the
 * preferences object and registers this activity for view-change notices. It then calls
 * setContentView, whose overrides fire the notifier after every content change. That makes
 * onViewChanged look up each view field by id, attach the click handlers and call init().
 * IntentBuilder_ starts the screen from a Context, a framework Fragment or a support Fragment, and
 * sends results back to whichever of them started it.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.IOSLoadingView;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RemoveAccountActivity_
    extends RemoveAccountActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is installed as the current one while init_ and super.onCreate
        // run, so the registration in init_ attaches to it. The previous notifier is restored
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Goes through the override below, so inflating the layout also triggers onViewChanged,
        // after base creation has finished.
        setContentView(R.layout.activity_remove_account);
    }

    @SuppressWarnings("unchecked")
    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked; a view of the wrong type only fails at the caller's cast in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Assigned before super.onCreate and view binding, so prefBase is ready when later code
        // such as initUI reads the phone number.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView overload notifies after inflating, so the fields are rebound
        // whenever the content view is replaced.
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

    public static RemoveAccountActivity_.IntentBuilder_ intent(Context context) {
        return new RemoveAccountActivity_.IntentBuilder_(context);
    }

    public static RemoveAccountActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RemoveAccountActivity_.IntentBuilder_(fragment);
    }

    public static RemoveAccountActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new RemoveAccountActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Binds header and image-code fields declared in the base activity as well as this class's
        // fields; an id absent from the layout leaves its field null.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        ivImagecode = ((ImageView) hasViews.internalFindViewById(R.id.iv_imagecode));
        edtImagecode = ((EditText) hasViews.internalFindViewById(R.id.edt_imagecode));
        ivImagecode2 = ((ImageView) hasViews.internalFindViewById(R.id.iv_imagecode2));
        edtImagecode2 = ((EditText) hasViews.internalFindViewById(R.id.edt_imagecode2));
        edtPhone = ((TextView) hasViews.internalFindViewById(R.id.edt_phone));
        edtVer = ((EditText) hasViews.internalFindViewById(R.id.edt_verification));
        btnVer = ((TextView) hasViews.internalFindViewById(R.id.btn_ver));
        btnCancel = ((Button) hasViews.internalFindViewById(R.id.btn_account_cancel));
        successView = ((View) hasViews.internalFindViewById(R.id.view_cancel_success));
        tvCancelTips = ((TextView) hasViews.internalFindViewById(R.id.tv_account_cancel_tips));
        iosLoadingView = ((IOSLoadingView) hasViews.internalFindViewById(R.id.progress_cancel_loading));
        img_cancel_success = ((ImageView) hasViews.internalFindViewById(R.id.progress_cancel_ok));
        View view_back = hasViews.internalFindViewById(R.id.back);
        // Each listener is attached only when its view was found, so a missing view just gets no
        // handler.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RemoveAccountActivity_.this.onClickBack();
                }

            }
            );
        }
        if (ivImagecode!= null) {
            ivImagecode.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RemoveAccountActivity_.this.onClickImagecode();
                }

            }
            );
        }
        if (ivImagecode2!= null) {
            ivImagecode2.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Both image-code views lead to the same handler.
                    RemoveAccountActivity_.this.onClickImagecode();
                }

            }
            );
        }
        if (btnCancel!= null) {
            btnCancel.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RemoveAccountActivity_.this.doAccountCancel();
                }

            }
            );
        }
        if (btnVer!= null) {
            btnVer.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RemoveAccountActivity_.this.getVer();
                }

            }
            );
        }
        if (view_back!= null) {
            view_back.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    RemoveAccountActivity_.this.back();
                }

            }
            );
        }
        // Runs only after all fields and listeners are bound.
        init();
    }

    /**
     * Fluent builder for the launch intent; it remembers which kind of caller created it so
     * startForResult can route the result back to that caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<RemoveAccountActivity_.IntentBuilder_>
    {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, RemoveAccountActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity supplies the context, while the fragment itself is kept so
            // results return to it.
            super(fragment.getActivity(), RemoveAccountActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RemoveAccountActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Precedence is support fragment, then framework fragment, then Activity context, then
            // plain context.
            if (fragmentSupport_!= null) {
                // This branch passes no lastOptions, unlike the others.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is dropped and the screen starts normally.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // Returned whichever branch ran, wrapping the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
