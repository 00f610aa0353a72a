/*
 * Extends UserFragment to supply its layout, bind its view fields and attach its click handlers.
 * onCreate makes this instance's notifier the current one while init_ builds the preference helper
 * and registers the fragment as a view-change listener, then restores the previous notifier.
 * onCreateView keeps the root view in contentView_, and internalFindViewById searches that view.
 * onViewCreated fires the notifier, so onViewChanged looks up each view, routes clicks to the
 * UserFragment methods and finally calls initView. onDestroyView clears every reference that
 * onViewChanged bound.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.RoundImageView;
import com.zalbelix.biz.cp.cloudservermodel.sp.SDKPref_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class UserFragment_
    extends UserFragment
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this fragment; listeners registered while it is the current notifier are
     * called back from onViewCreated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Root view returned by onCreateView; null before the view exists and after onDestroyView, so
     * lookups made then yield null.
     */
    private View contentView_;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier swaps the static current notifier and returns the old one, so the
        // registration inside init_ lands on onViewChangedNotifier_; restoring it at the end keeps
        // other components' registrations separate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so prefBase is already set when UserFragment.onCreate
        // executes.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Returns null rather than throwing when no view has been created; the cast is unchecked,
        // so a wrong target type fails at the caller's assignment.
        return ((contentView_ == null)?null:((T) contentView_.findViewById(id)));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        // The superclass view wins; fragment_user is inflated only when super returns null, with
        // attachToRoot false because the fragment host attaches the returned view itself.
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_user, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so the detached view hierarchy can be collected while the fragment
        // instance itself lives on, for example on the back stack.
        contentView_ = null;
        tvChange = null;
        ivHeader = null;
        tvUserName = null;
        tvCompanyName = null;
        llyIndustry = null;
        tv_msgNotice = null;
        msg_icon = null;
        default_layout = null;
        market_layout = null;
        tv_liuliang_msgNotice = null;
        view_help = null;
        view_charging = null;
        tv_client_id = null;
    }

    private void init_(Bundle savedInstanceState) {
        prefBase = new SDKPref_(getActivity());
        OnViewChangedNotifier.registerOnViewChangedListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated and after onCreateView has set contentView_, so every
        // internalFindViewById call in onViewChanged searches the real hierarchy.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // A lookup returns null when the layout lacks that id; the field then stays null and the
        // matching listener block below is skipped.
        tvChange = ((TextView) hasViews.internalFindViewById(R.id.tv_change));
        ivHeader = ((RoundImageView) hasViews.internalFindViewById(R.id.iv_herder));
        tvUserName = ((TextView) hasViews.internalFindViewById(R.id.tv_user_name));
        tvCompanyName = ((TextView) hasViews.internalFindViewById(R.id.tv_company_name));
        llyIndustry = ((LinearLayout) hasViews.internalFindViewById(R.id.lly_industry));
        tv_msgNotice = ((TextView) hasViews.internalFindViewById(R.id.tv_msgNotice));
        msg_icon = ((FrameLayout) hasViews.internalFindViewById(R.id.fl_msg));
        default_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_user_default));
        market_layout = ((LinearLayout) hasViews.internalFindViewById(R.id.layout_user_market));
        tv_liuliang_msgNotice = ((TextView) hasViews.internalFindViewById(R.id.tv_liuliang_msgNotice));
        view_help = hasViews.internalFindViewById(R.id.lly_help_center);
        view_charging = hasViews.internalFindViewById(R.id.lly_recharge);
        tv_client_id = ((TextView) hasViews.internalFindViewById(R.id.tv_client_id));
        // These views are kept only as locals because they are needed just to attach click
        // listeners.
        View view_default_setting = hasViews.internalFindViewById(R.id.lly_setting);
        View view_market_setting = hasViews.internalFindViewById(R.id.lly_market_setting);
        View view_header = hasViews.internalFindViewById(R.id.rl_header);
        View view_msg_center = hasViews.internalFindViewById(R.id.lly_msg_center);
        View view_add_equipment = hasViews.internalFindViewById(R.id.lly_add_equipment);
        View view_remove_equipment = hasViews.internalFindViewById(R.id.lly_remove_equipment);
        View view_meeting = hasViews.internalFindViewById(R.id.lly_meet);
        View view_active = hasViews.internalFindViewById(R.id.lly_active);
        View view_default_change = hasViews.internalFindViewById(R.id.lly_change);
        View view_market_change = hasViews.internalFindViewById(R.id.lly_market_change);
        View view_ip = hasViews.internalFindViewById(R.id.lly_set_ip);
        // Each listener is guarded by a null check so a layout may omit any row; the default and
        // market setting rows both lead to openSetting, as the two change rows both lead to
        // changeSystem.
        if (view_default_setting!= null) {
            view_default_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.openSetting();
                }

            }
            );
        }
        if (view_market_setting!= null) {
            view_market_setting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.openSetting();
                }

            }
            );
        }
        // The message icon, header, message centre and add/remove equipment rows all call
        // openUserInfo and pass the clicked view as its argument.
        if (msg_icon!= null) {
            msg_icon.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.openUserInfo(view);
                }

            }
            );
        }
        if (view_header!= null) {
            view_header.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.openUserInfo(view);
                }

            }
            );
        }
        if (view_msg_center!= null) {
            view_msg_center.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.openUserInfo(view);
                }

            }
            );
        }
        if (view_add_equipment!= null) {
            view_add_equipment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.openUserInfo(view);
                }

            }
            );
        }
        if (view_remove_equipment!= null) {
            view_remove_equipment.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.openUserInfo(view);
                }

            }
            );
        }
        if (view_meeting!= null) {
            view_meeting.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.openMeeting();
                }

            }
            );
        }
        if (view_active!= null) {
            view_active.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.openActive();
                }

            }
            );
        }
        if (llyIndustry!= null) {
            llyIndustry.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.openChat();
                }

            }
            );
        }
        if (view_default_change!= null) {
            view_default_change.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.changeSystem();
                }

            }
            );
        }
        if (view_market_change!= null) {
            view_market_change.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.changeSystem();
                }

            }
            );
        }
        if (view_charging!= null) {
            view_charging.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.openRecharge();
                }

            }
            );
        }
        if (view_ip!= null) {
            view_ip.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.setIP();
                }

            }
            );
        }
        if (view_help!= null) {
            view_help.setOnClickListener(new View.OnClickListener() {


                @Override
                public void onClick(View view) {
                    UserFragment_.this.gotoHelp();
                }

            }
            );
        }
        // Called last so initView sees every field bound and every listener attached.
        initView();
    }
    /**
     * The result is always forwarded to super; only request code 170 additionally triggers
     * closeUserInfo.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 170) {
            closeUserInfo();
        }
    }

    /**
     * Builds fragments from the FragmentBuilder argument bundle; build returns a UserFragment_
     * typed as UserFragment, so callers get the view binding and click wiring.
     */
    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, UserFragment>
    {


        @Override
        public UserFragment build() {
            UserFragment_ fragment_ = new UserFragment_();
            // Arguments are attached before the fragment is handed back, since they must be set
            // before the fragment is added.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
