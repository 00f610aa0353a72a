/*
 * Subclass of ChangePhoneActivity that carries out the view binding and click wiring its
 * annotations ask for. onCreate sets up preferences and registers for view-change notification.
 * setContentView then triggers onViewChanged, which looks up each annotated view, attaches click
 * handlers that call the parent's methods, and finally calls init(). The nested IntentBuilder_
 * builds intents that start this class from a Context or from either kind of Fragment. Start
 * ChangePhoneActivity_ rather than ChangePhoneActivity, because the view fields are filled only
 * here.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user;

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
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChangePhoneActivity_
        extends ChangePhoneActivity
        implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier that setContentView fires; init_ registers this activity on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped in before init_ so that registerOnViewChangedListener lands on
        // this instance's notifier. The previous notifier is restored after super.onCreate, so
        // later registrations go back to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored. The setContentView override fires
        // onViewChanged, so views and clicks are bound here, after super.onCreate has run.
        setContentView(R.layout.activity_change_phone);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Lets onViewChanged look up views through the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // prefBase is assigned before super.onCreate, so parent code that runs during creation can
        // read stored values such as the phone number.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so views are bound again whenever the content view
        // is replaced.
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
     * Entry points for starting this screen; each returns a builder whose intent targets
     * ChangePhoneActivity_.
     */
    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new IntentBuilder_(supportFragment);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangePhoneActivity_.class);
        }

        /**
         * The fragment constructors take their context from fragment.getActivity() and keep the
         * fragment, so startForResult can deliver the result to it.
         */
        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChangePhoneActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChangePhoneActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Priority goes to the support fragment, then the framework fragment, then an Activity
            // context. A plain Context can only call startActivity, so no result comes back in
            // that case.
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

    /**
     * Runs once the layout is set. It fills the parent's header and image-code fields as well as
     * this screen's fields, then attaches click handlers.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        ivImagecode = ((ImageView) hasViews.internalFindViewById(R.id.iv_imagecode));
        edtImagecode = ((EditText) hasViews.internalFindViewById(R.id.edt_imagecode));
        ivImagecode2 = ((ImageView) hasViews.internalFindViewById(R.id.iv_imagecode2));
        edtImagecode2 = ((EditText) hasViews.internalFindViewById(R.id.edt_imagecode2));
        tvVerHint = ((TextView) hasViews.internalFindViewById(R.id.tv_verification_hint));
        edtVer = ((EditText) hasViews.internalFindViewById(R.id.edt_verification));
        edtVerTow = ((EditText) hasViews.internalFindViewById(R.id.edt_verification_tow));
        edtNewPhone = ((EditText) hasViews.internalFindViewById(R.id.edt_new_phone));
        btnNext = ((Button) hasViews.internalFindViewById(R.id.btn_next));
        tvGetVer = ((TextView) hasViews.internalFindViewById(R.id.tv_get_verification));
        tvGetVerTow = ((TextView) hasViews.internalFindViewById(R.id.tv_get_verification_tow));
        rlOneStep = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_one_step));
        rlTowStep = ((RelativeLayout) hasViews.internalFindViewById(R.id.rl_tow_step));
        {
            // Each handler is attached only when its view exists in the layout, so a missing id
            // skips that click instead of throwing.
            View view = hasViews.internalFindViewById(R.id.iv_head_back);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangePhoneActivity_.this.onClickBack();
                    }

                }
                );
            }
        }
        {
            // Both image-code views share onClickImagecode.
            View view = hasViews.internalFindViewById(R.id.iv_imagecode);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangePhoneActivity_.this.onClickImagecode();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.iv_imagecode2);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangePhoneActivity_.this.onClickImagecode();
                    }

                }
                );
            }
        }
        {
            // These three handlers match the @Click methods getVer, getVerTow and nextOrSave.
            View view = hasViews.internalFindViewById(R.id.tv_get_verification);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangePhoneActivity_.this.getVer();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.tv_get_verification_tow);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangePhoneActivity_.this.getVerTow();
                    }

                }
                );
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.btn_next);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        ChangePhoneActivity_.this.nextOrSave();
                    }

                }
                );
            }
        }
        // init() comes last so it finds every field and listener already in place.
        init();
    }

}
