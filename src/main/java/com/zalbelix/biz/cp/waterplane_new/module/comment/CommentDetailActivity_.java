/*
 * Injects the extras and binds the views for CommentDetailActivity: the extras commentBean,
 * toReplyBean and innerCode, eleven views, and the iv_left, iv_to_top and tv_send_comt clicks.
 * init then runs with all of these set. onCreate injects the extras and registers this object as
 * the view listener before super.onCreate, then sets the layout, whose setContentView override
 * triggers onViewChanged. IntentBuilder_ writes the same three keys and passes the two beans as
 * Serializable extras.
 */
package com.zalbelix.biz.cp.waterplane_new.module.comment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zalbelix.biz.cp.waterplane.net2.entity.CommentBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.ReplyBean;
import java.io.Serializable;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CommentDetailActivity_ extends CommentDetailActivity implements HasViews, OnViewChangedListener {

    /**
     * These keys are used both by injectExtras_ and by the builder setters; renaming only one side
     * leaves the field unset when the activity opens.
     */
    public static final String COMMENT_BEAN_EXTRA = "commentBean";
    public static final String TO_REPLY_BEAN_EXTRA = "toReplyBean";
    public static final String INNER_CODE_EXTRA = "innerCode";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The swap limits the registration to this activity: init_ registers with this activity's
        // notifier, and the previous notifier is back before the layout is set.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are read before the base onCreate, so both beans and innerCode are in place
        // before init runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
        // This call ends in the int overload below, which notifies the listener and so binds the
        // views and runs init.
        setContentView(com.zalbelix.biz.cp.cloudplatformandroid.R.layout.activity_comment_detail);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the whole activity; gives null for any id not in the current layout.
        return findViewById(id);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // All three overloads notify, so replacing the content again rebinds every field and runs
        // init again.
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

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The iv_to_top view is stored in ivToTop here and also gets the onClickTop listener
        // below.
        ivToTop = ((ImageView) hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.iv_to_top));
        rvGrade = ((RecyclerView) hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.rv_grade_list));
        refreshView = ((TwinklingRefreshLayout) hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.rv_refreshView));
        edtSendContent = ((EditText) hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.edt_send_content));
        tvHeadTitle = ((TextView) hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.tv_head_title));
        tvHeadRight = ((TextView) hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.tv_head_right));
        tvSendComt = ((TextView) hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.tv_send_comt));
        llyParent = ((LinearLayout) hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.lly_parent));
        // This id comes from io.rong.imkit.R rather than the app's R, so the header in the layout
        // must carry that library's id.
        layoutHeader = ((RelativeLayout) hasViews.internalFindViewById(io.rong.imkit.R.id.layout_head));
        // The view is cast only to ViewGroup, so any container type in the layout fits.
        layoutInputWrap = ((ViewGroup) hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.layout_input_wrap));
        tvLoadMore = ((TextView) hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.tv_load_more));
        // Each click is wired only if its view exists; a missing view just means no listener, and
        // no error is raised.
        View view_exit = hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.iv_left);
        if (view_exit != null) {
            view_exit.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CommentDetailActivity_.this.exit();
                }
            }
            );
        }
        View view_onClickTop = hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.iv_to_top);
        if (view_onClickTop != null) {
            view_onClickTop.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    CommentDetailActivity_.this.onClickTop();
                }
            }
            );
        }
        View view_onClickSendComt = hasViews.internalFindViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.tv_send_comt);
        if (view_onClickSendComt != null) {
            view_onClickSendComt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The send click is on the tv_send_comt view, the same view that is stored in
                    // tvSendComt above.
                    CommentDetailActivity_.this.onClickSendComt();
                }
            }
            );
        }
        // init comes after every field and listener above, so it can use all of them.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(COMMENT_BEAN_EXTRA)) {
                // getSerializable returns Object, so this cast throws at run time if a different
                // type was stored under the key. A missing key leaves the field unchanged.
                commentBean = (CommentBean) extras_.getSerializable(COMMENT_BEAN_EXTRA);
            }
            if (extras_.containsKey(TO_REPLY_BEAN_EXTRA)) {
                toReplyBean = (ReplyBean) extras_.getSerializable(TO_REPLY_BEAN_EXTRA);
            }
            if (extras_.containsKey(INNER_CODE_EXTRA)) {
                innerCode = extras_.getString(INNER_CODE_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads all three extras but does not rebind the views or run init again.
        injectExtras_();
    }

    public static class IntentBuilder_ extends ActivityIntentBuilder<CommentDetailActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CommentDetailActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), CommentDetailActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), CommentDetailActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // The order of choice is support fragment, then platform fragment, then Activity
            // context, and last a plain context that cannot return a result.
            if (fragmentSupport_ != null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_ != null) {
                    fragment_.startActivityForResult(intent, requestCode, lastOptions);
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        context.startActivity(intent, lastOptions);
                    }
                }
            }
            // The returned starter is built from context, whichever branch ran.
            return new PostActivityStarter(context);
        }

        public CommentDetailActivity_.IntentBuilder_ commentBean(CommentBean commentBean) {
            // The cast selects the Serializable overload of extra; it only succeeds if CommentBean
            // is Serializable.
            return super.extra(COMMENT_BEAN_EXTRA, (Serializable) commentBean);
        }

        public CommentDetailActivity_.IntentBuilder_ toReplyBean(ReplyBean toReplyBean) {
            return super.extra(TO_REPLY_BEAN_EXTRA, (Serializable) toReplyBean);
        }

        public CommentDetailActivity_.IntentBuilder_ innerCode(String innerCode) {
            // Chains like the other setters, as in
            // intent(context).commentBean(bean).innerCode(code).
            return super.extra(INNER_CODE_EXTRA, innerCode);
        }

    }
}
