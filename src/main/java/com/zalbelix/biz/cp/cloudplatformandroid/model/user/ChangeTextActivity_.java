/*
 * Extends ChangeTextActivity to fill in its preferences, Intent extras and view fields, and to
 * route clicks to its methods. In onCreate, init_ sets prefBase, registers for view-change
 * callbacks and copies the "title", "inputText" and "inputHint" extras into fields before
 * super.onCreate runs. The layout is set afterwards, and each setContentView override fires
 * onViewChanged. That method looks up the header and input views, attaches the back and save click
 * handlers, and then calls init(). IntentBuilder_ puts the same three extras on the Intent and
 * starts the screen from a Context, a platform Fragment or a support Fragment.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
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

public final class ChangeTextActivity_
  extends ChangeTextActivity
  implements HasViews, OnViewChangedListener
{

    public final static String INPUT_HINT_EXTRA = "inputHint";
    public final static String INPUT_TEXT_EXTRA = "inputText";
    public final static String TITLE_EXTRA = "title";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers with whichever notifier is current, so this activity's own notifier is
        // swapped in first and the previous one is put back once super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after super.onCreate, and the setContentView override then
        // triggers onViewChanged, so view binding and init() happen once the views exist.
        setContentView(R.layout.activity_change_text);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // onViewChanged finds views through this method, via the HasViews interface.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        // prefBase is assigned before super.onCreate runs, so it is already set during the
        // parent's onCreate.
        super.prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Extras are copied before any view is bound, so the fields hold them by the time
        // onViewChanged calls init().
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each setContentView variant notifies, so the view fields and click handlers are rebound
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

    public static ChangeTextActivity_.IntentBuilder_ intent(Context context) {
        return new ChangeTextActivity_.IntentBuilder_(context);
    }

    public static ChangeTextActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new ChangeTextActivity_.IntentBuilder_(fragment);
    }

    public static ChangeTextActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new ChangeTextActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A missing id yields null; an id bound to a view of another type throws
        // ClassCastException at the cast.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        edtTextInput = ((EditText) hasViews.internalFindViewById(R.id.edt_text_input));
        tvInputHint = ((TextView) hasViews.internalFindViewById(R.id.tv_input_hint));
        // The null checks let the click wiring be skipped when the layout has no back or right
        // header view.
        if (ivBack!= null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangeTextActivity_.this.onClickBack();
                }

            });
        }
        if (tvRight!= null) {
            tvRight.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    ChangeTextActivity_.this.save();
                }

            });
        }
        // init() runs last, after every view field and click handler has been assigned.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        // Only keys that are present overwrite a field; a key that maps to null sets the field to
        // null.
        if (extras_!= null) {
            if (extras_.containsKey(INPUT_TEXT_EXTRA)) {
                inputText = ((String) extras_.getString(INPUT_TEXT_EXTRA));
            }
            if (extras_.containsKey(TITLE_EXTRA)) {
                title = ((String) extras_.getString(TITLE_EXTRA));
            }
            if (extras_.containsKey(INPUT_HINT_EXTRA)) {
                inputHint = ((String) extras_.getString(INPUT_HINT_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A replacement Intent reloads the extras into the fields, but it does not rebind views or
        // call init() again.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<ChangeTextActivity_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, depending on which constructor was used.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, ChangeTextActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's activity serves as the Context, so the fragment must already be
            // attached.
            super(fragment.getActivity(), ChangeTextActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), ChangeTextActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The starter is chosen in this order: support fragment, platform fragment, Activity,
            // and finally a plain Context.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // A non-Activity context cannot receive a result, so the request code is
                        // dropped and the Intent is started with startActivity.
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public ChangeTextActivity_.IntentBuilder_ inputText(String inputText) {
            // Returns the builder itself, so calls can be chained before start or startForResult.
            return super.extra(INPUT_TEXT_EXTRA, inputText);
        }

        public ChangeTextActivity_.IntentBuilder_ title(String title) {
            return super.extra(TITLE_EXTRA, title);
        }

        public ChangeTextActivity_.IntentBuilder_ inputHint(String inputHint) {
            return super.extra(INPUT_HINT_EXTRA, inputHint);
        }

    }

}
