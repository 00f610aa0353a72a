/*
 * Subclass of ChangePasswordActivity that connects it to AndroidAnnotations. onCreate creates
 * prefBase, registers for view changes, then inflates activity_change_password. The resulting
 * notification runs onViewChanged, which binds the header, image code, verification and password
 * views. It routes clicks to onClickBack, onClickImagecode, getVer and savePW before calling init.
 * IntentBuilder_ starts the screen from a context or a fragment and adds no extras, because the
 * activity declares none.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user;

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

public final class ChangePasswordActivity_ extends ChangePasswordActivity
        implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier; the views are bound only when it fires from setContentView.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This instance's notifier is swapped in around init_ and super.onCreate, so the listener
        // registered in init_ lands on onViewChangedNotifier_. The previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        setContentView(R.layout.activity_change_password);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    /**
     * Unlike ActiveActivity_, there are no extras to inject. Only the preferences and the listener
     * are set up, before the superclass's onCreate runs.
     */
    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifying after the content is attached lets onViewChanged find the views just set.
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

    @Override
    public void onViewChanged(HasViews hasViews) {
        tvTitle = hasViews.internalFindViewById(R.id.tv_head_title);
        ivBack = hasViews.internalFindViewById(R.id.iv_head_back);
        tvRight = hasViews.internalFindViewById(R.id.tv_head_right);
        layoutHeader = hasViews.internalFindViewById(R.id.layout_head);
        ivRight = hasViews.internalFindViewById(R.id.iv_header_right);
        // Both pairs of image code views are looked up. A view missing from the layout stays null,
        // and its click hookup below is skipped.
        ivImagecode = hasViews.internalFindViewById(R.id.iv_imagecode);
        edtImagecode = hasViews.internalFindViewById(R.id.edt_imagecode);
        ivImagecode2 = hasViews.internalFindViewById(R.id.iv_imagecode2);
        edtImagecode2 = hasViews.internalFindViewById(R.id.edt_imagecode2);
        tvGetVer = hasViews.internalFindViewById(R.id.tv_get_verification);
        tvVerHint = hasViews.internalFindViewById(R.id.tv_verification_hint);
        edtVer = hasViews.internalFindViewById(R.id.edt_verification);
        edtPw = hasViews.internalFindViewById(R.id.edt_new_pw);
        // The save button is held only in a local, since it is needed just to attach the savePW
        // listener.
        View view_btn_save = hasViews.internalFindViewById(R.id.btn_save);
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClickBack();
                }
            });
        }
        // Both image code views refresh the image code through the same handler.
        if (ivImagecode != null) {
            ivImagecode.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClickImagecode();
                }
            });
        }
        if (ivImagecode2 != null) {
            ivImagecode2.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    onClickImagecode();
                }
            });
        }
        // The request button triggers getVer, and onSuccess later disables it during the
        // countdown.
        if (tvGetVer != null) {
            tvGetVer.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    getVer();
                }
            });
        }
        // The save button runs savePW, which validates the inputs before any request is sent.
        if (view_btn_save != null) {
            view_btn_save.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    savePW();
                }
            });
        }
        // init runs last, once every field and listener is in place.
        init();
    }

    /**
     * Three factories cover a Context, a platform Fragment and a support Fragment. The fragment
     * forms take their context from fragment.getActivity().
     */
    public static ChangePasswordActivity_.IntentBuilder_ intent(Context context) {
        return new ChangePasswordActivity_.IntentBuilder_(context);
    }

    public static ChangePasswordActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChangePasswordActivity_.IntentBuilder_(fragment);
    }

    public static ChangePasswordActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new ChangePasswordActivity_.IntentBuilder_(fragment);
    }

    public static class IntentBuilder_
            extends ActivityIntentBuilder<ChangePasswordActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangePasswordActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), ChangePasswordActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChangePasswordActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an Activity context. Any
         * other context falls back to startActivity, which returns no result for requestCode.
         * lastOptions is not passed on the support fragment path.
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
            // The returned PostActivityStarter wraps the same context used for the launch.
            return new PostActivityStarter(context);
        }
    }

}
