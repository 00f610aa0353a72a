/*
 * Subclass of SystemControlTypeActivity that reads the projectId, systemId and systemName extras
 * from the launching Intent, binds the header views, list and refresh layout by id, and offers a
 * fluent builder for starting the screen with those extras. On create it copies the extras into
 * the parent's fields and calls initQuery, then sets the shared refresh layout. Setting content
 * fires the notifier, whose callback looks up the views, hooks the back button and calls init. So
 * on create, initQuery runs before any view is bound and init runs only after. A new Intent given
 * through setIntent re-reads the extras and queries again.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.monitor;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SystemControlTypeActivity_
    extends SystemControlTypeActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Extra keys shared by the builder's setters and injectExtras_; changing the key on one side
     * alone would leave the field at its default value.
     */
    public static final String PROJECT_ID_EXTRA = "projectId";
    public static final String SYSTEM_ID_EXTRA = "systemId";
    public static final String SYSTEM_NAME_EXTRA = "systemName";
    /**
     * Per-instance notifier; listeners registered while it is the current one are told when
     * content is set.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap makes registerOnViewChangedListener in init_ attach to this instance's
        // notifier. The earlier notifier is restored after super.onCreate, so later registrations
        // go back to it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras and preferences are in place before super.onCreate, so the parent's onCreate can
        // already read systemId, projectId and systemName.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // This runs after the notifier swap is undone and still works, because the listener is
        // held by onViewChangedNotifier_ itself. The call ends in onViewChanged.
        setContentView(R.layout.activity_base_refresh);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(this);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView overload notifies only after the content exists, so lookups in
     * onViewChanged find the new layout.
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
     * Entry to the fluent launch API, e.g.
     * intent(ctx).projectId(5).systemId(9).systemName(name).startForResult(1).
     */
    public static SystemControlTypeActivity_.IntentBuilder_ intent(Context context) {
        return new SystemControlTypeActivity_.IntentBuilder_(context);
    }

    public static SystemControlTypeActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new SystemControlTypeActivity_.IntentBuilder_(fragment);
    }

    public static SystemControlTypeActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new SystemControlTypeActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The casts assume the layout holds these types at these ids. A missing id gives null, and
        // of these views only ivBack is null-checked.
        tvTitle = ((TextView) hasViews.internalFindViewById(R.id.tv_head_title));
        ivBack = ((ImageView) hasViews.internalFindViewById(R.id.iv_head_back));
        tvRight = ((TextView) hasViews.internalFindViewById(R.id.tv_head_right));
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(R.id.layout_head));
        ivRight = ((ImageView) hasViews.internalFindViewById(R.id.iv_header_right));
        rvDevice = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_list));
        srlContent = ((EasyRefreshLayout) hasViews.internalFindViewById(R.id.srl_content));
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    onClickBack();
                }

            });
        }
        // init runs last, after every field is bound and the back handler is set.
        init();
    }

    private void injectExtras_() {
        // A missing key keeps the field's current value, so on setIntent an Intent without
        // systemId leaves the earlier id in place. With no extras at all nothing changes, but
        // initQuery still runs.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(SystemControlTypeActivity_.SYSTEM_NAME_EXTRA)) {
                this.systemName = ((String) extras_.getString(SystemControlTypeActivity_.SYSTEM_NAME_EXTRA));
            }
            if (extras_.containsKey(SystemControlTypeActivity_.SYSTEM_ID_EXTRA)) {
                this.systemId = ((long) extras_.getLong(SystemControlTypeActivity_.SYSTEM_ID_EXTRA));
            }
            if (extras_.containsKey(SystemControlTypeActivity_.PROJECT_ID_EXTRA)) {
                this.projectId = ((long) extras_.getLong(SystemControlTypeActivity_.PROJECT_ID_EXTRA));
            }
        }
        initQuery();
    }

    /**
     * Replacing the Intent re-reads the extras and calls initQuery again, so the query follows the
     * new ids.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<SystemControlTypeActivity_.IntentBuilder_>
    {

        /**
         * At most one of the two fragment fields is set, depending on the constructor used; both
         * null means the launch goes through the context.
         */
        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, SystemControlTypeActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), SystemControlTypeActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), SystemControlTypeActivity_.class);
            fragmentSupport_ = fragment;
        }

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
            return new PostActivityStarter(context);
        }

        /**
         * Each setter stores its value under the key that injectExtras_ reads and returns this
         * builder for chaining.
         */
        public SystemControlTypeActivity_.IntentBuilder_ systemName(String systemName) {
            return ((SystemControlTypeActivity_.IntentBuilder_) super.extra(SystemControlTypeActivity_.SYSTEM_NAME_EXTRA, systemName));
        }

        public SystemControlTypeActivity_.IntentBuilder_ systemId(long systemId) {
            return ((SystemControlTypeActivity_.IntentBuilder_) super.extra(SystemControlTypeActivity_.SYSTEM_ID_EXTRA, systemId));
        }

        public SystemControlTypeActivity_.IntentBuilder_ projectId(long projectId) {
            return ((SystemControlTypeActivity_.IntentBuilder_) super.extra(SystemControlTypeActivity_.PROJECT_ID_EXTRA, projectId));
        }

    }

}
