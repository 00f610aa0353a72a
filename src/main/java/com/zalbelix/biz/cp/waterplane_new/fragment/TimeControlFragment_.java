/*
 * Subclasses TimeControlFragment to fill its deviceId, unitId and deviceName fields from the
 * fragment arguments, bind its view fields and wire its click handlers. In onCreate, this
 * instance's own notifier is installed around init_, so the listener registration and argument
 * injection happen before the parent's onCreate runs. onCreateView stores the root view in
 * contentView_, which internalFindViewById searches. onViewCreated then fires onViewChanged, which
 * looks up every view, attaches the listeners and finally calls init(). onDestroyView drops all
 * view references, and builder() produces new instances that carry their arguments in a Bundle.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.ViewStar;
import com.zalbelix.biz.cp.waterplane.view.MyProgressBar;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TimeControlFragment_ extends TimeControlFragment implements HasViews,
        OnViewChangedListener {

    /**
     * Argument keys read by injectFragmentArguments_; FragmentBuilder_ writes the same keys as
     * string literals, so renaming one side breaks injection silently.
     */
    public static final String DEVICE_ID_ARG = "deviceId";
    public static final String UNIT_ID_ARG = "unitId";
    public static final String DEVICE_NAME_ARG = "deviceName";
    /**
     * Root view of the current view lifecycle; it is non-null only between onCreateView and
     * onDestroyView.
     */
    private View contentView_;
    /**
     * Per-instance notifier; it delivers view-ready callbacks only to listeners registered while
     * it is installed as the current notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs this instance's notifier and keeps the previous one, so the registration inside
        // init_ lands here and not on another screen's notifier.
        OnViewChangedNotifier previousNotifier_ = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // Arguments are injected before the parent's onCreate, so parent code there already sees
        // deviceId, unitId and deviceName.
        super.onCreate(savedInstanceState);
        // Restores the earlier notifier so nested or later components register on their own.
        OnViewChangedNotifier.replaceNotifier(previousNotifier_);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView or after onDestroyView this returns null, and onViewChanged then
        // leaves every field null and attaches no listeners.
        return (contentView_ == null ? null : contentView_.<T> findViewById(id));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // A non-null view from the parent takes precedence; the fragment_timecontrol layout is
        // inflated only as a fallback, with attachToRoot false because the fragment manager
        // attaches it.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_timecontrol, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        // Clearing the references stops a fragment kept on the back stack from holding the
        // destroyed view hierarchy; they are bound again on the next onViewCreated.
        super.onDestroyView();
        contentView_ = null;
        layoutTitle = null;
        textviewTitle = null;
        tvvLastTime = null;
        frameTitle = null;
        viewHeaderDivideLine = null;
        viewHeader = null;
        downIcon = null;
        relativelayoutTimecontrol = null;
        textviewStatus = null;
        textviewMode = null;
        textviewTemp = null;
        imageviewRrror = null;
        imageviewCxfAnim = null;
        textviewEnergh = null;
        textviewColdAmount = null;
        textviewCop = null;
        progressbarZfin = null;
        textviewZfin = null;
        progressbarZfout = null;
        textviewZfout = null;
        progressbarLnin = null;
        textviewLnin = null;
        progressbarLnout = null;
        textviewLnout = null;
        recyclerviewLoad = null;
        linearlayoutPower = null;
        linearlayoutCold = null;
        linearlayoutCop = null;
        ptrFrame = null;
        idScrollview = null;
        id_projectname = null;
        id_devmodel = null;
        view_online = null;
        view_offline = null;
        tv_offline_time = null;
        layoutScore = null;
        rvGrade = null;
        tvComtNum = null;
        layoutNoComt = null;
        tvMoreComment = null;
        starBarSum = null;
    }

    private void init_(Bundle savedInstanceState) {
        // Registers on whatever notifier is current, which onCreate has just set to
        // onViewChangedNotifier_.
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        injectFragmentArguments_();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after contentView_ has been assigned, so the lookups in onViewChanged find the
        // inflated views.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    /**
     * Entry point for creating the fragment with arguments, for example
     * builder().deviceId(id).unitId(u).build().
     */
    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup is cast to the field's declared type; a view with that id but another class
        // in the layout throws ClassCastException here.
        layoutTitle = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_title));
        // The title id comes from the qiu.niorgai resource class, and the error image and
        // no-comment layout below use waterplane's R, so those views are matched by ids from other
        // modules.
        textviewTitle = ((TextView) hasViews.internalFindViewById(qiu.niorgai.R.id.title));
        tvvLastTime = ((TextView) hasViews.internalFindViewById(R.id.tv_last_time));
        frameTitle = ((RelativeLayout) hasViews.internalFindViewById(R.id.frame_title));
        viewHeaderDivideLine = hasViews.internalFindViewById(R.id.view_header_divide_line);
        viewHeader = hasViews.internalFindViewById(R.id.view_header);
        downIcon = ((ImageView) hasViews.internalFindViewById(R.id.down_icon));
        relativelayoutTimecontrol = ((RelativeLayout) hasViews.internalFindViewById(R.id.relativelayout_timecontrol));
        textviewStatus = ((TextView) hasViews.internalFindViewById(R.id.textview_status));
        textviewMode = ((TextView) hasViews.internalFindViewById(R.id.textview_mode));
        textviewTemp = ((TextView) hasViews.internalFindViewById(R.id.textview_temp));
        imageviewRrror = ((ImageView) hasViews.internalFindViewById(com.zalbelix.biz.cp.waterplane.R.id.imageview_error));
        imageviewCxfAnim = ((ImageView) hasViews.internalFindViewById(R.id.imageview_cxf_anim));
        textviewEnergh = ((TextView) hasViews.internalFindViewById(R.id.textview_energh));
        textviewColdAmount = ((TextView) hasViews.internalFindViewById(R.id.textview_cold_amount));
        textviewCop = ((TextView) hasViews.internalFindViewById(R.id.textview_cop));
        progressbarZfin = ((MyProgressBar) hasViews.internalFindViewById(R.id.progressbar_zfin));
        textviewZfin = ((TextView) hasViews.internalFindViewById(R.id.textview_zfin));
        progressbarZfout = ((MyProgressBar) hasViews.internalFindViewById(R.id.progressbar_zfout));
        textviewZfout = ((TextView) hasViews.internalFindViewById(R.id.textview_zfout));
        progressbarLnin = ((MyProgressBar) hasViews.internalFindViewById(R.id.progressbar_lnin));
        textviewLnin = ((TextView) hasViews.internalFindViewById(R.id.textview_lnin));
        progressbarLnout = ((MyProgressBar) hasViews.internalFindViewById(R.id.progressbar_lnout));
        textviewLnout = ((TextView) hasViews.internalFindViewById(R.id.textview_lnout));
        recyclerviewLoad = ((RecyclerView) hasViews.internalFindViewById(R.id.recycler_view_load));
        linearlayoutPower = ((ViewGroup) hasViews.internalFindViewById(R.id.linearlayout_power));
        linearlayoutCold = ((ViewGroup) hasViews.internalFindViewById(R.id.linearlayout_cold));
        linearlayoutCop = ((ViewGroup) hasViews.internalFindViewById(R.id.linearlayout_cop));
        ptrFrame = ((PtrClassicFrameLayout) hasViews.internalFindViewById(R.id.ptr_frame));
        idScrollview = ((ScrollView) hasViews.internalFindViewById(R.id.id_scrollview));
        id_projectname = ((TextView) hasViews.internalFindViewById(R.id.id_projectname));
        id_devmodel = ((TextView) hasViews.internalFindViewById(R.id.id_devmodel));
        view_online = hasViews.internalFindViewById(R.id.view_online);
        view_offline = hasViews.internalFindViewById(R.id.view_offline);
        tv_offline_time = ((TextView) hasViews.internalFindViewById(R.id.device_offline_time));
        layoutScore = ((ViewGroup) hasViews.internalFindViewById(R.id.layout_score));
        rvGrade = ((RecyclerView) hasViews.internalFindViewById(R.id.rv_grade_list));
        tvComtNum = ((TextView) hasViews.internalFindViewById(R.id.tv_comt_num));
        layoutNoComt = ((ViewGroup) hasViews.internalFindViewById(com.zalbelix.biz.cp.waterplane.R.id.layout_no_comment));
        tvMoreComment = ((TextView) hasViews.internalFindViewById(R.id.tv_more_comment));
        starBarSum = ((ViewStar) hasViews.internalFindViewById(R.id.starBar_sum));
        // These views are needed only to attach click listeners, so they stay local and are not
        // kept as fields.
        View view_left_icon = hasViews.internalFindViewById(R.id.left_icon);
        View view_iv_ctrl = hasViews.internalFindViewById(R.id.iv_ctrl);
        View view_textview_right = hasViews.internalFindViewById(R.id.textview_right);
        View view_tv_grade_now = hasViews.internalFindViewById(R.id.tv_grade_now);
        // Every listener is attached only when its view exists, so a layout without that id just
        // loses that action. The title text and the down arrow both open showDevs.
        if (textviewTitle!= null) {
            textviewTitle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((TimeControlFragment_) TimeControlFragment_.this).showDevs();
                }
            }
            );
        }
        if (downIcon!= null) {
            downIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((TimeControlFragment_) TimeControlFragment_.this).showDevs();
                }
            }
            );
        }
        if (view_left_icon!= null) {
            view_left_icon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((TimeControlFragment_) TimeControlFragment_.this).back();
                }
            }
            );
        }
        if (view_iv_ctrl!= null) {
            view_iv_ctrl.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((TimeControlFragment_) TimeControlFragment_.this).onClickCtrl();
                }
            }
            );
        }
        if (view_textview_right!= null) {
            view_textview_right.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((TimeControlFragment_) TimeControlFragment_.this).onClickright();
                }
            }
            );
        }
        if (view_tv_grade_now!= null) {
            view_tv_grade_now.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((TimeControlFragment_) TimeControlFragment_.this).onClickGradeNow();
                }
            }
            );
        }
        if (tvvLastTime!= null) {
            tvvLastTime.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((TimeControlFragment_) TimeControlFragment_.this).onClickNetCardExpire();
                }
            }
            );
        }
        if (tvMoreComment!= null) {
            tvMoreComment.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    ((TimeControlFragment_) TimeControlFragment_.this).onClickMoreComment();
                }
            }
            );
        }
        // init() runs last, after all fields and listeners are set, so it can use any bound view.
        init();
    }

    private void injectFragmentArguments_() {
        // With no arguments, or a key that is absent, the field keeps its existing value and is
        // not set to null.
        Bundle args_ = getArguments();
        if (args_!= null) {
            if (args_.containsKey(DEVICE_ID_ARG)) {
                deviceId = args_.getString(DEVICE_ID_ARG);
            }
            if (args_.containsKey(UNIT_ID_ARG)) {
                unitId = args_.getString(UNIT_ID_ARG);
            }
            if (args_.containsKey(DEVICE_NAME_ARG)) {
                deviceName = args_.getString(DEVICE_NAME_ARG);
            }
        }
    }

    /**
     * Fluent builder over the args Bundle inherited from FragmentBuilder.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, TimeControlFragment>
    {


        @Override
        public TimeControlFragment build() {
            // Instantiates this subclass rather than the plain parent, so argument injection and
            // view binding take place.
            TimeControlFragment_ fragment_ = new TimeControlFragment_();
            fragment_.setArguments(args);
            return fragment_;
        }

        public FragmentBuilder_ deviceId(String deviceId) {
            // Calling the same setter twice overwrites the earlier value in the Bundle.
            args.putString("deviceId", deviceId);
            return this;
        }

        public FragmentBuilder_ unitId(String unitId) {
            args.putString("unitId", unitId);
            return this;
        }

        public FragmentBuilder_ deviceName(String deviceName) {
            args.putString("deviceName", deviceName);
            return this;
        }

    }

}
