/*
 * Extends EnergyFormActivity with the view, extra and click wiring it declares. On creation it
 * reads the "type" extra into the type field and then sets the layout. Each setContentView call
 * fires this instance's notifier, which calls onViewChanged to look up every view field, attach
 * click handlers and finally call init(). initLocation and initJsonData are overridden so their
 * inherited bodies run on BackgroundExecutor threads. IntentBuilder_ builds the launching Intent
 * with the type extra and starts this screen from a Context, a platform Fragment or an AndroidX
 * Fragment.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.zalbelix.biz.cp.cloudplatformandroid.R;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class EnergyFormActivity_
    extends EnergyFormActivity
    implements HasViews, OnViewChangedListener {

    /**
     * Per-instance notifier: every setContentView override calls notifyViewChanged on it, and this
     * activity registers itself as its listener during onCreate.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Extra key that injectExtras_ reads and IntentBuilder_.type writes; both sides must use this
     * same string.
     */
    public final static String TYPE_EXTRA = "type";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Makes this activity's notifier the current one so that the registration in init_ lands
        // on it; the previous notifier is put back right after super.onCreate returns.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // Extras are injected before super.onCreate, so type is already set while the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Setting the layout fires notifyViewChanged, which binds the views and calls init();
        // every view field stays null until this line.
        setContentView(R.layout.activity_energy_form);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a mismatched T fails with ClassCastException only where the caller uses
        // the result.
        return ((T) findViewById(id));
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whatever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectExtras_();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Notifies only after the content is set, so the lookups in onViewChanged find the new
        // views; calling any overload again rebinds the fields and runs init() a second time.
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

    public static EnergyFormActivity_.IntentBuilder_ intent(Context context) {
        return new EnergyFormActivity_.IntentBuilder_(context);
    }

    public static EnergyFormActivity_.IntentBuilder_ intent(android.app.Fragment fragment) {
        return new EnergyFormActivity_.IntentBuilder_(fragment);
    }

    public static EnergyFormActivity_.IntentBuilder_ intent(androidx.fragment.app.Fragment fragment) {
        return new EnergyFormActivity_.IntentBuilder_(fragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the layout has no view with that id, and a cast fails if
        // the view has a different class.
        id_layout_type_single = ((LinearLayout) hasViews.internalFindViewById(R.id.id_layout_type_single));
        id_layout_type_system = ((LinearLayout) hasViews.internalFindViewById(R.id.id_layout_type_system));
        textviewTitle = ((TextView) hasViews.internalFindViewById(qiu.niorgai.R.id.title));
        edtName = ((EditText) hasViews.internalFindViewById(R.id.edittext_name));
        edtTel = ((EditText) hasViews.internalFindViewById(R.id.edittext_tel));
        edtLoc = ((TextView) hasViews.internalFindViewById(R.id.edittext_loc));
        edtLocDetail = ((EditText) hasViews.internalFindViewById(R.id.edittext_loc_detail));
        edtBuildTime = ((TextView) hasViews.internalFindViewById(R.id.edittext_jf_build));
        edtType = ((TextView) hasViews.internalFindViewById(R.id.edittext_type));
        idTxtBuildTime = ((TextView) hasViews.internalFindViewById(R.id.id_txt_build_time));
        edittext_brand = ((EditText) hasViews.internalFindViewById(R.id.edittext_brand));
        edittext_mac_type = ((EditText) hasViews.internalFindViewById(R.id.edittext_mac_type));
        id_txt_hz_type = ((TextView) hasViews.internalFindViewById(R.id.id_txt_hz_type));
        edittext_mac_num = ((EditText) hasViews.internalFindViewById(R.id.edittext_mac_num));
        edittext_pump_num = ((EditText) hasViews.internalFindViewById(R.id.edittext_pump_num));
        edittext_tower_num = ((EditText) hasViews.internalFindViewById(R.id.edittext_tower_num));
        {
            // The back icon is looked up locally rather than kept in a field, because it is used
            // only to route clicks to exit().
            View view = hasViews.internalFindViewById(R.id.left_icon);
            // When the layout lacks this id, no listener is attached and the screen has no click
            // path to exit().
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EnergyFormActivity_.this.exit();
                    }

                });
            }
        }
        {
            View view = hasViews.internalFindViewById(R.id.button_ok);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        EnergyFormActivity_.this.next();
                    }

                });
            }
        }
        // Field-backed views get listeners only when the lookup above found them; a missing view
        // simply has no click behaviour.
        if (edtBuildTime!= null) {
            edtBuildTime.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EnergyFormActivity_.this.pickDate(view);
                }

            });
        }
        if (edtType!= null) {
            edtType.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EnergyFormActivity_.this.pickType(view);
                }

            });
        }
        if (edtLoc!= null) {
            edtLoc.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EnergyFormActivity_.this.pickLocation(view);
                }

            });
        }
        if (id_txt_hz_type!= null) {
            id_txt_hz_type.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    EnergyFormActivity_.this.clickHzType(view);
                }

            });
        }
        // init() runs last, so every field above is assigned and every listener attached before it
        // uses them.
        init();
    }

    private void injectExtras_() {
        // getExtras returns null when the intent carries no extras; type then keeps whatever value
        // it had.
        Bundle extras_ = this.getIntent().getExtras();
        if (extras_!= null) {
            // An absent key leaves type untouched, while a key that is present with a null value
            // sets type to null.
            if (extras_.containsKey(TYPE_EXTRA)) {
                type = ((String) extras_.getString(TYPE_EXTRA));
            }
        }
    }

    @Override
    public void setIntent(Intent intent) {
        super.setIntent(intent);
        // Reads the extras again whenever the intent is replaced, so type follows the latest
        // intent given here.
        injectExtras_();
    }

    @Override
    public void initLocation() {
        // Queues the parent's initLocation on BackgroundExecutor with zero delay, so this call
        // returns at once and the parent body runs off the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EnergyFormActivity_.super.initLocation();
                } catch (Throwable e) {
                    // Any Throwable goes to the default uncaught-exception handler, so a failure
                    // on the worker thread is reported instead of being lost with the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    protected void initJsonData() {
        // Same pattern as initLocation: the parent's initJsonData body runs on a background thread
        // and the caller does not wait for it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    EnergyFormActivity_.super.initJsonData();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    /**
     * Fluent builder around the target Intent; values added through type(...) must be set before
     * start or startForResult is called.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<EnergyFormActivity_.IntentBuilder_> {

        private Fragment fragment_;
        private androidx.fragment.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, EnergyFormActivity_.class);
        }

        public IntentBuilder_(android.app.Fragment fragment) {
            // Uses the fragment's host activity as the context and keeps the fragment, so that
            // startForResult can deliver the result back to it.
            super(fragment.getActivity(), EnergyFormActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(androidx.fragment.app.Fragment fragment) {
            super(fragment.getActivity(), EnergyFormActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Chooses the starter in this order: AndroidX fragment, platform fragment, Activity
            // context, any other Context. Only the first three can return a result; the last
            // starts the screen without one, and the AndroidX path does not pass lastOptions.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
            return new PostActivityStarter(context);
        }

        @Override
        public EnergyFormActivity_.IntentBuilder_ type(String type) {
            // Stores the value under TYPE_EXTRA, which injectExtras_ reads back in the started
            // activity.
            return super.extra(TYPE_EXTRA, type);
        }

    }

}
