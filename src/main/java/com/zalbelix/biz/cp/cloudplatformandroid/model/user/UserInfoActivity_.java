/*
 * Runs the user-info screen on top of UserInfoActivity by creating its preferences, binding its
 * views, attaching click handlers and routing activity results. onCreate makes a per-instance
 * OnViewChangedNotifier current, creates SDKPref_ and registers this activity, runs the base
 * onCreate, then sets the layout. Each setContentView overload fires the notifier, so
 * onViewChanged looks up every view, attaches clicks that call the base class's change methods,
 * and finally calls init. IntentBuilder_ lets a Context or either kind of Fragment open this
 * screen, with or without waiting for a result.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.RoundImageView;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserInfoActivity_
        extends UserInfoActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Holds this activity as its only listener once init_ registers it; every setContentView call
     * fires it to rebind the views.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this instance's notifier current, so the registerOnViewChangedListener call in
        // init_ lands here and not on whatever notifier was current before; the previous one is
        // put back after the base onCreate so other components keep theirs.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The base onCreate runs before any layout is set, so every view field is still null while
        // it executes.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout last goes through the overridden setContentView, which binds the
        // views and then calls init.
        setContentView(R.layout.activity_user_info);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: if a layout view's type differs from the field's type, the failure is a
        // ClassCastException at the explicit cast in onViewChanged, not here.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // prefBase is assigned before super.onCreate, so it is already set during the base
        // onCreate and in every later callback.
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The platform method runs first so the new views exist before they are looked up; calling
        // any overload again rebinds every field, reattaches the listeners and runs init once
        // more.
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

    public static UserInfoActivity_.IntentBuilder_ intent(Context context) {
        return new UserInfoActivity_.IntentBuilder_(context);
    }

    public static UserInfoActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new UserInfoActivity_.IntentBuilder_(fragment);
    }

    public static UserInfoActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new UserInfoActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Fields are refreshed each time the content changes; an id absent from the current layout
        // leaves its field null.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        tvRealName = ((TextView) hasViews.internalFindViewById(R.id.tv_real_name));
        tvCompanyName = ((TextView) hasViews.internalFindViewById(R.id.tv_company_name));
        tvPhone = ((TextView) hasViews.internalFindViewById(R.id.tv_phone));
        ivHeader = ((RoundImageView) hasViews.internalFindViewById(R.id.iv_header));
        tvNickName = ((TextView) hasViews.internalFindViewById(R.id.tv_nick_name));
        tvIconLabel = ((TextView) hasViews.internalFindViewById(R.id.tv_user_icon_label));
        tvNameLabel = ((TextView) hasViews.internalFindViewById(R.id.tv_user_name_label));
        tvPhoneLabel = ((TextView) hasViews.internalFindViewById(R.id.tv_user_phone_label));
        imgPhoneArrow = ((ImageView) hasViews.internalFindViewById(R.id.lly_phone_num_arrow));
        imgCompanyArrow = ((ImageView) hasViews.internalFindViewById(R.id.lly_company_name_arrow));
        vPwdLine = hasViews.internalFindViewById(R.id.lly_password_line);
        vPwd = hasViews.internalFindViewById(R.id.lly_password);
        vEmail = hasViews.internalFindViewById(R.id.lly_email);
        tv_email = ((TextView) hasViews.internalFindViewById(R.id.tv_email));
        vCompany = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_company_name));
        vPhoneNum = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_phone_num));
        // These three rows are needed only to attach click handlers, so they stay local instead of
        // becoming fields.
        View view_lly_custom_header = hasViews.internalFindViewById(R.id.lly_custom_header);
        View view_lly_real_name = hasViews.internalFindViewById(R.id.lly_real_name);
        View view_lly_nick_name = hasViews.internalFindViewById(R.id.lly_nick_name);
        // Each listener is attached only when its view exists, so a layout without that row gets
        // no handler instead of a NullPointerException.
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.onClickBack();
                }
            });
        }
        if (view_lly_custom_header != null) {
            view_lly_custom_header.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.changeHeader();
                }
            });
        }
        if (view_lly_real_name != null) {
            view_lly_real_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.changeName();
                }
            });
        }
        if (view_lly_nick_name != null) {
            view_lly_nick_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.changeNickName();
                }
            });
        }
        if (vCompany != null) {
            vCompany.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.changeCompany();
                }
            });
        }
        if (vPhoneNum != null) {
            vPhoneNum.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.changePhone();
                }
            });
        }
        if (vPwd != null) {
            vPwd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.changePW();
                }
            });
        }
        if (vEmail != null) {
            vEmail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UserInfoActivity_.this.changeEmail();
                }
            });
        }
        // init runs only after all fields are bound and all listeners attached, so it can use the
        // views.
        init();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Results reach these handlers after the base class has seen them; any request code other
        // than these three is ignored here. Each handler gets the raw resultCode and data, so a
        // cancelled result or a null Intent must be handled inside it.
        switch (requestCode) {
            case 255: {
                onChangeTextFinish(resultCode, data);
                break;
            }
            case 234: {
                changeEmail(resultCode, data);
                break;
            }
            case 238: {
                changePhoneClose(resultCode, data);
                break;
            }
        }
    }

    /**
     * Fluent launcher for this screen; extras, flags, start and options come from
     * ActivityIntentBuilder.
     */
    public static class IntentBuilder_
            extends ActivityIntentBuilder<UserInfoActivity_.IntentBuilder_> {

        private android.app.Fragment fragment;
        private androidx.fragment.app.Fragment fragmentSupport;

        public IntentBuilder_(Context context) {
            super(context, UserInfoActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Both fragment constructors use the host activity as the context, so the fragment
            // must be attached when the builder is created.
            super(fragment.getActivity(), UserInfoActivity_.class);
            this.fragment = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), UserInfoActivity_.class);
            fragmentSupport = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment wins, so the result returns to that fragment, but this path
            // passes no options and any set lastOptions are dropped. A platform fragment comes
            // next, then an Activity context through ActivityCompat. Any other context starts the
            // activity plainly: requestCode is ignored and no result comes back.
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
            // The starter wraps the same context so the caller can chain follow-up calls after the
            // launch.
            return new PostActivityStarter(context);
        }

    }

}
