/*
 * Runs the forgot-password screen on top of ForgetPwActivity by creating its preferences, reading
 * the resetPwd extra, binding views and attaching click handlers. onCreate makes a per-instance
 * OnViewChangedNotifier current, and init_ creates SDKPref_, registers this activity and reads the
 * extras before the base onCreate runs. Setting the layout afterwards fires the notifier, so
 * onViewChanged binds the header, image-code, phone, code and password views, wires their clicks
 * and calls init. IntentBuilder_ builds the launch intent, including the resetPwd extra, from a
 * Context or either kind of Fragment.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user.account;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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
import com.zalbelix.biz.cp.cloudplatformandroid.widget.DeleteEditText;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.PasswordEditText;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ForgetPwActivity_
        extends ForgetPwActivity
        implements HasViews, OnViewChangedListener {

    /**
     * The same key is written by IntentBuilder_.resetPwd and read by injectExtras_, so both must
     * use this constant.
     */
    public final static String RESET_PWD_EXTRA = "resetPwd";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Swapping notifiers routes the registration made in init_ to this instance; the previous
        // notifier is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout after the base onCreate triggers onViewChanged, so views are bound
        // only at this point.
        setContentView(R.layout.activity_forget_pw);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * prefBase and resetPwd are both filled before super.onCreate, so the base class already sees
     * the injected values there.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        // The platform method runs first so the views exist before onViewChanged looks them up; a
        // later content change rebinds them and calls init again.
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

    public static ForgetPwActivity_.IntentBuilder_ intent(Context context) {
        return new ForgetPwActivity_.IntentBuilder_(context);
    }

    public static ForgetPwActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new ForgetPwActivity_.IntentBuilder_(fragment);
    }

    public static ForgetPwActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ForgetPwActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        // Both image-code views get the same click handler, so tapping either one calls
        // onClickImagecode.
        ivImagecode = ((ImageView) hasViews.internalFindViewById(R.id.iv_imagecode));
        edtImagecode = ((EditText) hasViews.internalFindViewById(R.id.edt_imagecode));
        ivImagecode2 = ((ImageView) hasViews.internalFindViewById(R.id.iv_imagecode2));
        edtImagecode2 = ((EditText) hasViews.internalFindViewById(R.id.edt_imagecode2));
        edtPw = ((PasswordEditText) hasViews.internalFindViewById(R.id.edt_pw));
        edtPhone = ((DeleteEditText) hasViews.internalFindViewById(R.id.edt_phone));
        edtVer = ((EditText) hasViews.internalFindViewById(R.id.edt_verification));
        btnVer = ((Button) hasViews.internalFindViewById(R.id.btn_ver));
        tv_title_tips = ((TextView) hasViews.internalFindViewById(R.id.tv_login));
        // back and btn_confirm are needed only for clicks, so they stay local.
        View view_back = hasViews.internalFindViewById(R.id.back);
        View view_btn_confirm = hasViews.internalFindViewById(R.id.btn_confirm);
        // A view missing from the layout leaves its field null and gets no listener, so no
        // exception is raised.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetPwActivity_.this.onClickBack();
                }
            });
        }
        if (ivImagecode != null) {
            ivImagecode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetPwActivity_.this.onClickImagecode();
                }
            });
        }
        if (ivImagecode2 != null) {
            ivImagecode2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetPwActivity_.this.onClickImagecode();
                }
            });
        }
        if (btnVer != null) {
            btnVer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetPwActivity_.this.getVer();
                }
            });
        }
        if (view_back != null) {
            view_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetPwActivity_.this.back();
                }
            });
        }
        if (view_btn_confirm != null) {
            view_btn_confirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ForgetPwActivity_.this.savePW();
                }
            });
        }
        // init runs after every field and listener is set.
        init();
    }

    /**
     * The extra is read only when the key is present, so a missing key keeps the current value,
     * false on first creation. getExtras can return null, which the outer check covers.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(RESET_PWD_EXTRA)) {
                resetPwd = ((boolean) extras_.getBoolean(RESET_PWD_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Re-reads the extras whenever the intent is replaced; a new intent without the key leaves
        // resetPwd unchanged.
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ForgetPwActivity_.IntentBuilder_> {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, ForgetPwActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            super(fragment.getActivity(), ForgetPwActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ForgetPwActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment is used first but gets no options, so lastOptions are dropped
            // there. Next come a platform fragment, then an Activity context. Any other context
            // starts the screen without a request code, so no result is returned.
            if (fragmentSupport != null) {
                fragmentSupport.startActivityForResult(intent, requestCode);
            } else {
                if (fragment != null) {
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

        /**
         * Stores the flag under RESET_PWD_EXTRA; omitting it leaves the screen's title in its
         * false state.
         */
        public ForgetPwActivity_.IntentBuilder_ resetPwd(boolean resetPwd) {
            return super.extra(RESET_PWD_EXTRA, resetPwd);
        }

    }

}
