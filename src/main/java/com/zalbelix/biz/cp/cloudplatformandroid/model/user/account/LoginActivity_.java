/*
 * AndroidAnnotations subclass that wires up LoginActivity. It creates the preference store, copies
 * intent extras into the extra fields, inflates the layout, binds views and attaches click
 * listeners. onCreate swaps in this activity's view-change notifier around init_ and the
 * superclass onCreate. setContentView then fires the notifier, which calls onViewChanged to bind
 * fields and finally init. IntentBuilder_ is the launch entry point and carries tokenInvalid and
 * tokenErrorInfo.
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

public final class LoginActivity_ extends LoginActivity
        implements HasViews, OnViewChangedListener {

    public static final String TOKEN_ERROR_INFO_EXTRA = "tokenErrorInfo";
    public static final String TOKEN_INVALID_EXTRA = "tokenInvalid";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The notifier is swapped only while init_ and the superclass onCreate run, so the
        // registration in init_ attaches to this activity's notifier. The previous notifier is
        // restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating here goes through the overridden setContentView, so views are bound only after
        // prefBase and the extras are set.
        setContentView(R.layout.activity_login);
    }

    /**
     * Lets the notifier resolve views through this activity's findViewById.
     */
    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Runs before super.onCreate, so prefBase, the listener registration and the extras are all in
     * place before the base class's creation code.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * All three setContentView overloads notify only after the content is set, so binding always
     * follows a layout change.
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
     * Entry points for launching this screen from a Context, a platform fragment or a support
     * fragment.
     */
    public static LoginActivity_.IntentBuilder_ intent(Context context) {
        return new LoginActivity_.IntentBuilder_(context);
    }

    public static LoginActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new LoginActivity_.IntentBuilder_(fragment);
    }

    public static LoginActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new LoginActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Binds the header fields and the login fields, then attaches listeners only to views the
     * layout actually contains. init is called last, after every field has been assigned.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        edtPw = hasViews.internalFindViewById(R.id.edt_pw);
        edtPhone = hasViews.internalFindViewById(R.id.edt_phone);
        btnLogin = hasViews.internalFindViewById(R.id.btn_login);
        View view_tv_forget_pw = hasViews.internalFindViewById(R.id.tv_forget_pw);
        View view_tv_register = hasViews.internalFindViewById(R.id.tv_register);
        // The header back view is routed to onClickBack.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.onClickBack();
                }
            });
        }
        // The forgot-password link, the register link and the login button all route to click,
        // which switches on the view id.
        if (view_tv_forget_pw != null) {
            view_tv_forget_pw.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.click(view);
                }
            });
        }
        if (view_tv_register != null) {
            view_tv_register.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.click(view);
                }
            });
        }
        if (btnLogin != null) {
            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LoginActivity_.this.click(view);
                }
            });
        }
        init();
    }

    /**
     * Only keys present in the extras overwrite the fields, so a missing key leaves the current
     * value, which is false or null on first creation.
     */
    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("tokenInvalid")) {
                tokenInvalid = extras_.getBoolean("tokenInvalid");
            }
            if (extras_.containsKey("tokenErrorInfo")) {
                tokenErrorInfo = extras_.getString("tokenErrorInfo");
            }
        }
    }

    /**
     * Re-reads the extras whenever a new intent replaces the current one, keeping the token fields
     * in step with it.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Builds the launch intent for LoginActivity_ and remembers which fragment, if any, it was
     * created from, so results can be routed back.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_> {

        private androidx.fragment.app.Fragment fragmentSupport_;
        private Fragment fragment_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Tries the support fragment first, then the platform fragment, then an Activity context,
         * so the result returns to the caller. A plain Context just starts the activity with no
         * result. The support-fragment path does not pass lastOptions.
         */
        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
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
         * The extra keys match the strings read by injectExtras_ and the constants declared above.
         */
        public LoginActivity_.IntentBuilder_ tokenInvalid(boolean tokenInvalid) {
            return super.extra("tokenInvalid", tokenInvalid);
        }

        public LoginActivity_.IntentBuilder_ tokenErrorInfo(String tokenErrorInfo) {
            return super.extra("tokenErrorInfo", tokenErrorInfo);
        }

    }

}
