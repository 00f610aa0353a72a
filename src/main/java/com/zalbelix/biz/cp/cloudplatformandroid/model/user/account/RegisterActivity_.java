/*
 * Extends the registration screen with the wiring for its layout, preferences, views and clicks,
 * and adds a builder for intents that open it. onCreate installs this instance's notifier, runs
 * init_ to create prefBase and register as a listener, calls the parent's onCreate, and then
 * restores the previous notifier. Setting the content view fires notifyViewChanged, which calls
 * onViewChanged. onViewChanged finds every view, attaches the click handlers and then calls init.
 * IntentBuilder_ starts the screen from a Context, a platform Fragment or a support Fragment.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.DeleteEditText;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.PasswordEditText;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class RegisterActivity_
        extends RegisterActivity
        implements HasViews, OnViewChangedListener {

    /**
     * This notifier belongs to this instance; swapping it in as the current one makes the
     * registration in init_ attach to it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The previous notifier is saved and restored afterwards, so other screens being set up
        // are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before the parent's onCreate, so prefBase and the listener are in place
        // during it.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the notifier is restored; the override below still notifies
        // this instance's own notifier.
        setContentView(R.layout.activity_register);
    }

    /**
     * This is the lookup onViewChanged uses through HasViews.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // prefBase is created here; initUserToSp in the parent writes through it.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    /**
     * Each setContentView overload notifies, so fields are bound again whenever the content is
     * replaced.
     */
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

    /**
     * Static entry points, used as intent(context).start() in the style RegisterActivity uses for
     * other screens.
     */
    public static RegisterActivity_.IntentBuilder_ intent(Context context) {
        return new RegisterActivity_.IntentBuilder_(context);
    }

    public static RegisterActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new RegisterActivity_.IntentBuilder_(fragment);
    }

    public static RegisterActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new RegisterActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Header and image-code views are looked up too; any missing from the layout come back
        // null, which is why listeners are attached only after null checks.
        tvTitle = (TextView) hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = (ImageView) hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = (TextView) hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = (RelativeLayout) hasViews.internalFindViewById(R.id.layout_head);
        ivRight = (ImageView) hasViews.internalFindViewById(R.id.iv_header_right);
        ivImagecode = (ImageView) hasViews.internalFindViewById(R.id.iv_imagecode);
        edtImagecode = (EditText) hasViews.internalFindViewById(R.id.edt_imagecode);
        ivImagecode2 = (ImageView) hasViews.internalFindViewById(R.id.iv_imagecode2);
        edtImagecode2 = (EditText) hasViews.internalFindViewById(R.id.edt_imagecode2);
        edtPw = (PasswordEditText) hasViews.internalFindViewById(R.id.edt_pw);
        edtPhone = (DeleteEditText) hasViews.internalFindViewById(R.id.edt_phone);
        edtVer = (EditText) hasViews.internalFindViewById(R.id.edt_verification);
        edtName = (DeleteEditText) hasViews.internalFindViewById(R.id.edt_name);
        edtCompany = (DeleteEditText) hasViews.internalFindViewById(R.id.edt_company);
        btnVer = (Button) hasViews.internalFindViewById(R.id.btn_ver);
        btnNext = (Button) hasViews.internalFindViewById(R.id.btn_login);
        llyOne = (LinearLayout) hasViews.internalFindViewById(R.id.lly_one_step);
        llyTow = (LinearLayout) hasViews.internalFindViewById(R.id.lly_tow_step);
        llyPolicy = (LinearLayout) hasViews.internalFindViewById(R.id.lly_policy);
        chkRegister = (CheckBox) hasViews.internalFindViewById(R.id.chk_register);
        View view_back = hasViews.internalFindViewById(R.id.back);
        View view_privacy = hasViews.internalFindViewById(R.id.tv_privacy_policy);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onClickBack();
                }
            });
        }
        // Both image-code views share one click handler.
        if (ivImagecode != null) {
            ivImagecode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onClickImagecode();
                }
            });
        }
        if (ivImagecode2 != null) {
            ivImagecode2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.onClickImagecode();
                }
            });
        }
        // R.id.back finishes via back(), the privacy link opens the policy, btn_ver requests a
        // code and btn_login runs nextBtn.
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.back();
                }
            });
        }
        if (view_privacy != null) {
            view_privacy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.openPolicy();
                }
            });
        }
        if (btnVer != null) {
            btnVer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.getVer();
                }
            });
        }
        if (btnNext != null) {
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    RegisterActivity_.this.nextBtn();
                }
            });
        }
        // init runs only after every field above is assigned and every listener attached.
        init();
    }

    /**
     * A builder keeps at most one fragment, set by whichever constructor was used, and
     * startForResult uses it to deliver the result.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<RegisterActivity_.IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, RegisterActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), RegisterActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), RegisterActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Dispatch order: the support fragment first (without lastOptions), then the platform
         * fragment, then an Activity context; a plain Context falls back to startActivity, which
         * gives no result back.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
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
            // The returned starter is bound to the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
