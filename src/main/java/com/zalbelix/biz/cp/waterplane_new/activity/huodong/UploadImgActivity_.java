/*
 * Subclass generated by AndroidAnnotations that wires UploadImgActivity at runtime. onCreate
 * registers it with its own view notifier and injects the gameId extra before the base onCreate,
 * then sets the layout, which fires onViewChanged to bind views, attach click handlers and call
 * init. The doSuccess and doFail overrides hand the base methods to the main thread, and
 * IntentBuilder_ builds the launch intent carrying gameId.
 */
package com.zalbelix.biz.cp.waterplane_new.activity.huodong;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UploadImgActivity_
    extends UploadImgActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * The same key that IntentBuilder_.gameId writes and injectExtras_ reads.
     */
    public static final String GAME_ID_EXTRA = "gameId";
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the previous notifier, which is restored after the base onCreate
        // so that the registration in init_ goes to this activity's own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after the notifier swap, so notifyViewChanged reaches onViewChanged, which binds
        // the views and then runs init.
        setContentView(R.layout.activity_upload_img);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    /**
     * Each setContentView variant notifies, so the views are re-bound whichever form is used.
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

    public static UploadImgActivity_.IntentBuilder_ intent(Context context) {
        return new UploadImgActivity_.IntentBuilder_(context);
    }

    public static UploadImgActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new UploadImgActivity_.IntentBuilder_(fragment);
    }

    public static UploadImgActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment supportFragment) {
        return new UploadImgActivity_.IntentBuilder_(supportFragment);
    }

    /**
     * Binds every annotated view first and calls init last, so init always sees bound fields;
     * click targets absent from the layout simply get no listener.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        textViewTitle = hasViews.internalFindViewById(qiu.niorgai.R.id.title);
        imgUpload = hasViews.internalFindViewById(R.id.img_upload);
        btnUpload = hasViews.internalFindViewById(R.id.btn_upload);
        layoutToUpload = hasViews.internalFindViewById(R.id.layout_to_upload);
        layoutUploaded = hasViews.internalFindViewById(R.id.layout_uploaded);
        imgUploaded = hasViews.internalFindViewById(R.id.img_uploaded);
        tvImgUploaded = hasViews.internalFindViewById(R.id.tv_img_uploaded);
        View view_left_icon = hasViews.internalFindViewById(R.id.left_icon);
        if (view_left_icon!= null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UploadImgActivity_.this.exit();
                }
            });
        }
        if (imgUpload!= null) {
            imgUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UploadImgActivity_.this.onClickImg();
                }
            });
        }
        if (btnUpload!= null) {
            btnUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UploadImgActivity_.this.onClickUpload();
                }
            });
        }
        init();
    }

    /**
     * gameId changes only when the key is present, otherwise it keeps its earlier value.
     */
    private void injectExtras_() {
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_ != null) {
            if (extras_.containsKey(UploadImgActivity_.GAME_ID_EXTRA)) {
                gameId = extras_.getString(GAME_ID_EXTRA);
            }
        }
    }

    /**
     * Re-injecting here makes gameId follow an intent replaced after creation.
     */
    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        injectExtras_();
    }

    /**
     * Passes the base call to UiThreadExecutor with no delay, so the base method runs on the main
     * thread even when UploadUtil reports from another thread.
     */
    @Override
    void doSuccess(final String s) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UploadImgActivity_.super.doSuccess(s);
            }
        }, 0L);
    }

    @Override
    void doFail(final String msg) {
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                UploadImgActivity_.super.doFail(msg);
            }
        }, 0L);
    }

    /**
     * Builds the intent for this generated class and remembers which fragment, if any, should
     * receive the result.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<UploadImgActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, UploadImgActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), UploadImgActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), UploadImgActivity_.class);
            fragmentSupport_ = fragment;
        }

        /**
         * Prefers the support fragment, then the platform fragment, then an Activity context; a
         * context that is not an Activity cannot receive a result, so it falls back to a plain
         * startActivity.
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
            return new PostActivityStarter(context);
        }

        /**
         * Writes the extra under "gameId", the key injectExtras_ reads.
         */
        public UploadImgActivity_.IntentBuilder_ gameId(String gameId) {
            return super.extra("gameId", gameId);
        }

    }

}
