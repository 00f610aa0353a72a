/*
 * Main screen of the app: a four-page tab pager with a title bar, a left slide-out drawer of
 * account and menu entries, group chat setup, sharing, and dialogs raised by local broadcasts.
 * After the views are built, init fetches chat account data from the server, stores it in
 * preferences, then reads it back to connect the RongIM client and install its providers and
 * unread observer. The left icon and feedback icon each carry an Integer tag, and the click
 * handlers pick their action from that tag, so the page-change listener and the case page's title
 * listener must keep the tags in step with the icons. The kick flag in preferences links the
 * connection listener, the logout dialog and the next launch of this screen.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.waterplane.MyApplication;
import com.zalbelix.biz.cp.waterplane.net.entity.v1.ChatInfoResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;
import com.zalbelix.biz.cp.waterplane.utils.LoggerUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane.utils.update.UpdateChecker;
import com.zalbelix.biz.cp.waterplane.utils.widget.apst.AdvancedPagerSlidingTabStrip;
import com.zalbelix.biz.cp.waterplane.view.MyViewPager;
import com.zalbelix.biz.cp.waterplane_new.chat.GroupSelectActivity_;
import com.zalbelix.biz.cp.waterplane_new.fragment.ApplicationNativeFragment_;
import com.zalbelix.biz.cp.waterplane_new.fragment.CaseFragment;
import com.zalbelix.biz.cp.waterplane_new.fragment.CaseFragment_;
import com.zalbelix.biz.cp.waterplane_new.fragment.DeviceFragment_;
import com.zalbelix.biz.cp.waterplane_new.fragment.HuiwuFragment;
import com.zalbelix.biz.cp.waterplane_new.fragment.HuiwuFragment_;
import com.zalbelix.biz.cp.waterplane_new.fragment.ITitleChangeListener;
import com.zalbelix.biz.cp.waterplane_new.fragment.PurchaseFragment;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.rong.imkit.DefaultExtensionModule;
import io.rong.imkit.IExtensionModule;
import io.rong.imkit.RongExtensionManager;
import io.rong.imkit.RongIM;
import io.rong.imkit.manager.IUnReadMessageObserver;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logger.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_main)
public class MainActivity extends BaseActivity {

    /**
     * Log tag passed to Logger in the connect callbacks.
     */
    final String TAG = MainActivity.class.getSimpleName();
    /**
     * Tag values stored on leftIcon by initViewTab and the case page listener; openDrawer compares
     * the view's tag against them to choose between opening the drawer, stepping a page back, or
     * doing nothing.
     */
    private final int SlideTag = 10;
    private final int PurchaseTag = 11;
    private final int AppliTag = 12;
    private final int ToutiaoTag = 13;
    /**
     * Static, so other classes can tell whether this screen is between onResume and onPause.
     */
    public static boolean isForeground = false;
    @ViewById(R.id.layout_title)
    RelativeLayout layoutTitle;
    @ViewById(R.id.left_icon)
    ImageButton leftIcon;
    @ViewById(R.id.tabs)
    AdvancedPagerSlidingTabStrip apSTS;
    @ViewById(R.id.textview_right)
    TextView textviewRight;
    @ViewById(R.id.iv_feedback)
    ImageView ivFeedback;
    @ViewById(R.id.iv_feedback_notice)
    ImageView feedbackNotice;


    private Drawer result = null;
    String oldTitle = "";
    private int kefuCount = 0;
    private int shequnCount = 0;
    private int selectedIndex = 0;

    @ViewById(qiu.niorgai.R.id.title)
    TextView tvTitle;
    @ViewById(R.id.vp_main)
    MyViewPager vpMain;
    FragmentAdapter adapter;


    private DeviceFragment_ deviceFragment = null;
    private CaseFragment caseFragment = null;
    private HuiwuFragment huiwuFragment = null;
    private ApplicationNativeFragment_ applicationFragment = null;
    private PurchaseFragment purchaseFragment = null;

    /**
     * Runs on the UI thread because the connection listener can call it from the chat client's
     * callback. With no access token stored, the user is already logged out, so no dialog is
     * shown. The dialog cannot be cancelled, so the only way out is its button. That button logs
     * out, opens the login screen with CLEAR_TOP and SINGLE_TOP so it sits on top of the existing
     * stack, and finishes this activity.
     */
    @UiThread
    void logoutForChatKick(){
        if(TextUtils.isEmpty(PreferencesUtils.getString(MyApplication.getContext(),"pref_accessToken",""))){
            return;
        }
        Dialog mockConfirmDialog = DialogUtil.createOneBtnConfirmDialog(MyApplication.getActivity(),
                getString(com.zalbelix.biz.cp.waterplane.R.string.string_multi_login),
                getString(com.zalbelix.biz.cp.waterplane.R.string.string_confirm_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.doLogOut(MainActivity.this);
                LoginActivity_.intent(MainActivity.this).flags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).start();
                MainActivity.this.finish();
            }
        });
        mockConfirmDialog.setCancelable(false);
        if (!mockConfirmDialog.isShowing()) {
            mockConfirmDialog.show();
        }
    }

    /**
     * The cast unboxes the Integer tag set by initViewTab or the case page listener. AppliTag (the
     * application tab) ignores the tap. ToutiaoTag means the case page showed a back arrow, so the
     * tap steps that page back. Any other tag, such as SlideTag, opens the drawer.
     */
    @Click(R.id.left_icon)
    public void openDrawer(View view) {
        if ((Integer) view.getTag() == AppliTag) {
            return;
        }
        if ((Integer)view.getTag() == PurchaseTag){
            purchaseFragment.goBack();
        } else if ((Integer)view.getTag() == ToutiaoTag ){
            caseFragment.goBack();
        }else {
            result.openDrawer();
        }

    }

    /**
     * The action depends on which drawable id was last stored as ivFeedback's tag, not on what is
     * drawn. The ic_feedback tag opens group chat. The share icon tag shares the case page's
     * current URL and title with the QR code drawable as thumbnail.
     */
    @Click(R.id.iv_feedback)
    void onClickFeedback() {
        if (com.zalbelix.biz.cp.waterplane.R.drawable.ic_feedback == (int) ivFeedback.getTag()) {
            AppUtils.doGroupChat(this);
        }else if (com.zalbelix.biz.cp.waterplane.R.drawable.icon_page_share == (int)ivFeedback.getTag()){
            umShare(caseFragment.getUrl(),caseFragment.getTitle(), "欢迎下载使用示例应用，领略空调智慧节能新体验。", "", com.zalbelix.biz.cp.waterplane.R.drawable.qrcode);

        }
    }

    @AfterViews
    public void init() {
        oldTitle = tvTitle.getText().toString();
        setStatusBarColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue));
        boolean isChecked = PreferencesUtils.getBoolean(this, "pref_checkforupdate");
        if (!isChecked) {
            UpdateChecker.checkForDialog(this, null);
            PreferencesUtils.putBoolean(this, "pref_checkforupdate", true);
        }
        initView();

        // The flag is written by the connection listener when another client takes over the
        // session. While it is set, init returns here, so the message receiver is not registered
        // and chat info is not loaded.
        boolean isKicked = PreferencesUtils.getBoolean(this,"chatIsKicked",false);
        if(isKicked){
            logoutForChatKick();
            return;
        }
        defaulRongToken = PreferencesUtils.getString(this, "chatToken", "");
        if (AppUtils.isMockMode(this)) {
            AppUtils.getUniqueImei(this);
        } else {
            PreferencesUtils.getString(this, "pref_userId");
        }

        // Registered before loadChatInfo; onDestroy unregisters it only if this line ran, which is
        // why it checks for null.
        registerMessageReceiver();

        loadChatInfo();

    }

    /**
     * Starts the chat chain: this request runs, its success handler stores the account data, then
     * loadGroupInfo reads that data back and connects. The request carries the user id, nickname
     * and portrait already held in preferences. A failure or a response without data stops the
     * chain, so the client never connects and no unread observer is added.
     */
    private void loadChatInfo() {
        Map<String,String> map = new HashMap<String, String>();
        map.put("userId", PreferencesUtils.getString(this, "pref_userId"));
        map.put("nickName", PreferencesUtils.getString(this, "PREF_nickname"));
        map.put("portraitUri",PreferencesUtils.getString(this, "PREF_portrait"));

        NetUtils.requestFromUrlByJson(NetUtils.URL_CHAT_ALLINFO, map, ChatInfoResultBean.class, new RequestCallback<ChatInfoResultBean>() {
            @Override
            public void onSuccess(ChatInfoResultBean bean) {
                if(bean.getData()==null){
                    return;
                }
                ChatInfoResultBean.DataBean data = bean.getData();

                // The server's values overwrite the stored nickname and portrait and store the
                // chat token that loadGroupInfo later passes to startIm.
                PreferencesUtils.putString(MainActivity.this, "pref_chatuserId", data.getUserId());
                PreferencesUtils.putString(MainActivity.this, "PREF_nickname", data.getNickName());
                PreferencesUtils.putString(MainActivity.this, "PREF_portrait", data.getPortraitUri());
                PreferencesUtils.putString(MainActivity.this, "chatToken", data.getChatToken());

                // The first entry of hadGroupIds becomes the current group ("" when there is none).
                // The name comes from the matching entry in allroupIds and stays "" when none matches.
                String groupId = data.getHadGroupIds() == null || data.getHadGroupIds().isEmpty()
                        ? "" : data.getHadGroupIds().get(0);
                String groupName ="";
                PreferencesUtils.putString(MainActivity.this, "groupId", groupId);

                List<ChatInfoResultBean.DataBean.AllroupIdsBean> groups = data.getAllroupIds();
                // The whole group list is kept as JSON so other screens can read it without
                // calling the server again.
                PreferencesUtils.putString(MainActivity.this, "allGroups", new Gson().toJson(groups));
                for (ChatInfoResultBean.DataBean.AllroupIdsBean group: groups){
                    if(group.getGroupId().equals(groupId)){
                        groupName= group.getGroupName();
                        break;
                    }
                }
                PreferencesUtils.putString(MainActivity.this, "groupName", groupName);
                // Runs only after all the keys above are written, because loadGroupInfo reads them
                // back from preferences instead of taking them as arguments.
                loadGroupInfo();

            }

            @Override
            public void onFail(String msg) {

            }
        },false);

    }

    /**
     * Copies the stored group id and name into the activity fields that gotoGroupSelect passes on,
     * then connects chat. Outside mock mode, the group picker is offered at most once per user.
     * The key is the user id plus "-chat" (for user "u7", "u7-chat"), and it is set whether or not
     * the picker opened. The picker opens only when the stored group is "groupId1".
     */
    private void loadGroupInfo() {
        String rongToken =PreferencesUtils.getString(this, "chatToken", "");
        groupId = PreferencesUtils.getString(this, "groupId", "");
        groupName= PreferencesUtils.getString(this, "groupName", "");
        startIm(rongToken);

        // 进入群组选择页面
        if(!AppUtils.isMockMode(this)) {
            String userId = PreferencesUtils.getString(this, "pref_userId");
            if (!PreferencesUtils.getBoolean(this, userId + "-chat")) {
                if ("groupId1".equals(groupId)) {
                    gotoGroupSelect();
                }
                PreferencesUtils.putBoolean(this, userId + "-chat", true);
            }
        }
    }

    /**
     * The 1000 ms delay on the UI thread lets the main screen and the chat connect start before
     * the picker covers them. The picker receives the current groupId field as its preselected
     * item and the isClosed flag as true.
     */
    @UiThread(delay = 1000)
    void gotoGroupSelect() {
        GroupSelectActivity_
                .intent(this)
                .selectedId(groupId)
                .isClosed(true)
                .start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }

    /**
     * The observer and receiver are removed before super so neither calls back into a destroyed
     * activity. Both are null when init returned early for a kicked user or the chat connect never
     * succeeded.
     */
    @Override
    protected void onDestroy() {
        if (unReadObserver != null) {
            RongIM.getInstance().removeUnReadMessageCountChangedObserver(unReadObserver);
        }
        if (mMessageReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        }
        super.onDestroy();
    }

    /**
     * Installs the connection listener and then connects with the token. Only after a successful
     * connect does it set up the conversation, providers and unread observer, and remove the
     * default input extension. A connect error is only logged, and a rejected token does nothing.
     */
    private void startIm(String rongToken) {
        RongIM.setConnectionStatusListener(new MyConnectListener());

        RongIM.setConnectionStatusListener(new RongIMClient.ConnectionStatusListener() {
            @Override
            public void onChanged(ConnectionStatus connectionStatus) {
                // Another client signed in with the same account. The flag is stored before the
                // dialog so that, even if the app is closed first, the next init sees it and logs
                // out.
                if(connectionStatus== RongIMClient.ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT){
                    PreferencesUtils.putBoolean(MainActivity.this, "chatIsKicked", true);
                    logoutForChatKick();
                }
            }
        });

        RongIM.connect(rongToken, new RongIMClient.ConnectCallback() {
            @Override
            public void onSuccess(String s) {
                Logger.e(TAG,"connect success:"+s);
                initConversation();
                initListener();

                removeDefaultExtensionModule();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                Logger.e(TAG,"connect error:"+errorCode);
            }

            @Override
            public void onTokenIncorrect() {

            }
        });
    }

    /**
     * Finds the first registered module that is a DefaultExtensionModule and unregisters it from
     * the shared extension manager. When none is registered, nothing changes.
     */
    private void removeDefaultExtensionModule() {
        List<IExtensionModule> extensionModuleList = RongExtensionManager.getInstance().getExtensionModules();

        IExtensionModule defaultExtensionModule = null;
        for (IExtensionModule module : extensionModuleList){
            if (module instanceof DefaultExtensionModule){
                defaultExtensionModule = module;
                break;
            }
        }
        if (defaultExtensionModule != null){
            RongExtensionManager.getInstance().unregisterExtensionModule(defaultExtensionModule);
        }
    }

    /**
     * Both providers ignore the id they are asked about. Every user lookup answers with the
     * current user's info, and every group lookup answers with the stored group from AppUtils. The
     * user provider passes true and the group provider false as the library's cache flag.
     */
    private void initListener() {
        RongIM.getInstance().enableNewComingMessageIcon(true);// 显示新消息提醒
        RongIM.getInstance().enableUnreadMessageIcon(true);// 显示未读消息数目

        RongIM.setUserInfoProvider(new RongIM.UserInfoProvider() {

            @Override
            public UserInfo getUserInfo(String userId) {

                return AppUtils.getUserInfo(MainActivity.this);
            }
        }, true);
        RongIM.setGroupInfoProvider(new RongIM.GroupInfoProvider() {
            @Override
            public Group getGroupInfo(String s) {
                return AppUtils.getGroup(MainActivity.this);
            }
        }, false);

        RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {

            @Override
            public boolean onReceived(Message message, int i) {
                return false;
            }
        });

        // Reduces the group unread total to a flag for the red dot. For example, a count of 5
        // gives imCount 1 and shows the dot, and a count of 0 gives imCount 0 and hides it. The
        // observer updates the dot on any tab, while onPageSelected hides it on every tab except
        // VIEW_3.
        unReadObserver = new IUnReadMessageObserver() {
            @Override
            public void onCountChanged(int i) {
                shequnCount = i;
                if (shequnCount == 0) {
                    imCount = 0;
                } else {
                    imCount = 1;;
                }
                setNoticeVisible(imCount==0?false:true);
            }
        };
        // Counts only GROUP conversations; onDestroy removes this same observer instance.
        RongIM.getInstance().addUnReadMessageCountChangedObserver(unReadObserver, Conversation.ConversationType.GROUP);
    }

    /**
     * Unread flag kept so onPageSelected can restore the dot when VIEW_3 is selected; only 0 and 1
     * are ever stored.
     */
    private int imCount = 0;

    private IUnReadMessageObserver unReadObserver;

    private void setNoticeVisible(boolean imc) {
        feedbackNotice.setVisibility(imc?View.VISIBLE:View.GONE);
    }

    /**
     * Sets the current user on the chat client, asks for user info to be attached to sent
     * messages, and turns on notifications for the stored group. With no stored group id,
     * "groupId1" is used. The result of the notification call is only logged.
     */
    private void initConversation() {

        RongIM.getInstance().setCurrentUserInfo(AppUtils.getUserInfo(this));// 设置当前用户信息

        RongIM.getInstance().setMessageAttachedUserInfo(true);// 消息属性

        String groupId = PreferencesUtils.getString(this, "groupId", "groupId1");

       //设置群聊消息通知
        RongIM.getInstance().setConversationNotificationStatus(Conversation.ConversationType.GROUP,
                groupId, Conversation.ConversationNotificationStatus.NOTIFY,
                new RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus>() {
                    @Override
                    public void onSuccess(Conversation.ConversationNotificationStatus conversationNotificationStatus) {
                        LoggerUtils.e("cloudtag", "setConversationNotificationStatus success:"+conversationNotificationStatus);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LoggerUtils.e("cloudtag", "setConversationNotificationStatus fail:"+errorCode.getValue()+","+errorCode.getMessage());
                    }
                });
    }

    /**
     * The action bar is hidden because the layout supplies its own title bar. The pager is set up
     * before the drawer, and the drawer's builder then attaches to this activity.
     */
    public void initView() {
        textviewRight.setVisibility(View.GONE);
        textviewRight.setText(com.zalbelix.biz.cp.waterplane.R.string.project_detail);
        leftIcon.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.icon_center);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        initViewTab();
        initDrawer();
    }

    /**
     * The offscreen limit equals the page count (4), so every page stays loaded once it has been
     * created, and switching tabs does not rebuild fragments.
     */
    private void initViewTab() {
        adapter = new FragmentAdapter(getSupportFragmentManager());

        vpMain.setAdapter(adapter);
        vpMain.setOffscreenPageLimit(FragmentAdapter.VIEW_SIZE);

        apSTS.setViewPager(vpMain);
        apSTS.setTabBackground(com.zalbelix.biz.cp.waterplane.R.drawable.background_tab);
        apSTS.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            // Every selection first resets the icons, tags and title bar to defaults: the feedback
            // icon and drawer icon are hidden, the left tag is SlideTag and the dot is off. Only
            // the fields that differ are then changed for the chosen page. Without the reset, a
            // back arrow or tag from the case page would stay on the other tabs. For example,
            // selecting VIEW_2 leaves the left icon hidden but tags it AppliTag, so a tap does
            // nothing.
            @Override
            public void onPageSelected(int arg0) {
                selectedIndex = arg0;

                ivFeedback.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.ic_feedback);
                ivFeedback.setTag(com.zalbelix.biz.cp.waterplane.R.drawable.ic_feedback);
                leftIcon.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.icon_center);
                leftIcon.setVisibility(View.GONE);
                leftIcon.setTag(SlideTag);
                ivFeedback.setVisibility(View.GONE);
                setNoticeVisible(false);
                layoutTitle.setVisibility(View.VISIBLE);
                switch (arg0) {
                    case FragmentAdapter.VIEW_0:
                        tvTitle.setText(com.zalbelix.biz.cp.waterplane.R.string.string_ban_0);
                        leftIcon.setVisibility(View.VISIBLE);
                        ivFeedback.setVisibility(View.VISIBLE);
                        break;
                    case FragmentAdapter.VIEW_1:

                        // This page hides the whole title bar, so its title text is left
                        // unchanged.
                        layoutTitle.setVisibility(View.GONE);

                        break;
                    case FragmentAdapter.VIEW_2:
                        tvTitle.setText("活动应用");
                        leftIcon.setTag(AppliTag);
                        ivFeedback.setVisibility(View.GONE);

                        break;
                    case FragmentAdapter.VIEW_3:
                        tvTitle.setText("磁悬浮");
                        leftIcon.setVisibility(View.GONE);
                        ivFeedback.setVisibility(View.GONE);
                        setNoticeVisible(imCount==0?false:true);
                        break;

                    default:
                        break;
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        apSTS.notifyDataSetChanged();
        // The pager calls onPageSelected only on a change, so the first page's tags are set here.
        ivFeedback.setTag(com.zalbelix.biz.cp.waterplane.R.drawable.ic_feedback);
        leftIcon.setTag(SlideTag);
    }

    /**
     * Serves the four pages. Each fragment is created the first time it is requested and kept in
     * the activity's fields, so later calls return the same instance. The same class also supplies
     * the tab titles and the normal and selected icons for the tab strip.
     */
    private class FragmentAdapter extends FragmentStatePagerAdapter implements AdvancedPagerSlidingTabStrip.IconTabProvider {

        private static final int VIEW_0 = 0;
        private static final int VIEW_1 = 1;
        private static final int VIEW_2 = 2;
        private static final int VIEW_3 = 3;
        private static final int VIEW_4 = 4;
        /**
         * Number of pages. VIEW_4 is outside this count, so the pager never asks for it.
         */
        private static final int VIEW_SIZE = 4;

        private FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case VIEW_0:
                    if (caseFragment == null) {
                        caseFragment = new CaseFragment_();
                        // Registered only when the case fragment is created, so the listener holds
                        // onto the adapter and the activity for as long as that fragment exists.
                        caseFragment.setTitleChangeListener(new ITitleChangeListener() {
                            @Override
                            public void setTitle(String title) {
                                // Updates the left icon only while selectedIndex is 0. It shows a
                                // back arrow tagged ToutiaoTag when the case page can go back and
                                // the tab's drawer icon otherwise.
                                if (selectedIndex == VIEW_0) {
                                    if (caseFragment.canGoBack()) {
                                        leftIcon.setVisibility(View.VISIBLE);
                                        leftIcon.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.icon_backarrow);
                                        leftIcon.setTag(ToutiaoTag);
                                    } else {
                                        leftIcon.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.icon_center);
                                        leftIcon.setTag(SlideTag);
                                    }
                                }
                            }
                        });
                    }
                    return caseFragment;
                case VIEW_1:
                    if (huiwuFragment == null) {
                        huiwuFragment = HuiwuFragment_.builder().build();

                    }
                    return huiwuFragment;

                case VIEW_2:
                    if (applicationFragment == null) {
                        applicationFragment = new ApplicationNativeFragment_();
                    }
                    return applicationFragment;
                case VIEW_3:
                    if (deviceFragment == null) {
                        deviceFragment = new DeviceFragment_();
                    }
                    return deviceFragment;

            }
            // Reached only for positions outside 0 to 3, which the pager never requests because
            // getCount returns 4.
            return null;// default,error
        }

        /**
         * POSITION_NONE makes the pager treat every page as changed when notifyDataSetChanged
         * runs. Because getItem returns the cached instances, the pages are rebuilt with the same
         * fragments.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return VIEW_SIZE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions outside 0 to 3 get a null title. Inside the range, VIEW_2 uses
            // string_ban_3 and VIEW_3 uses string_ban_4.
            if (position >= 0 && position < VIEW_SIZE) {
                switch (position) {
                    case VIEW_0:
                        return getString(com.zalbelix.biz.cp.waterplane.R.string.string_ban_0);
                    case VIEW_1:
                        return getString(com.zalbelix.biz.cp.waterplane.R.string.string_ban_1);
                    case VIEW_2:
                        return getString(com.zalbelix.biz.cp.waterplane.R.string.string_ban_3);
                    case VIEW_3:
                        return getString(com.zalbelix.biz.cp.waterplane.R.string.string_ban_4);
                }
            }
            return null;
        }


        @Override
        public Rect getPageIconBounds(int position) {
            return null;
        }

        /**
         * Returns a drawable id for positions 0 to 3 and null for anything else, VIEW_4 included.
         * getPageSelectIcon follows the same mapping for the selected state.
         */
        @Override
        public Integer getPageIcon(int position) {
            Integer tabNormalIcon = null;
            switch (position) {
                case VIEW_0:
                    tabNormalIcon = com.zalbelix.biz.cp.waterplane.R.drawable.ic_bn_toutiao_normal;
                    break;
                case VIEW_1:
                    tabNormalIcon = com.zalbelix.biz.cp.waterplane.R.drawable.ic_bn_meet_normal;
                    break;
                case VIEW_2:
                    tabNormalIcon = com.zalbelix.biz.cp.waterplane.R.drawable.ic_bn_app_normal;
                    break;
                case VIEW_3:
                    tabNormalIcon = com.zalbelix.biz.cp.waterplane.R.drawable.ic_bn_dev_normal;
                    break;
                case VIEW_4:
                    break;

            }
            return tabNormalIcon;
        }

        @Override
        public Integer getPageSelectIcon(int position) {
            Integer tabSelectedIcon = null;
            switch (position) {
                case VIEW_0:
                    tabSelectedIcon = com.zalbelix.biz.cp.waterplane.R.drawable.ic_bn_toutiao_selected;
                    break;
                case VIEW_1:
                    tabSelectedIcon = com.zalbelix.biz.cp.waterplane.R.drawable.ic_bn_meet_selected;
                    break;
                case VIEW_2:
                    tabSelectedIcon = com.zalbelix.biz.cp.waterplane.R.drawable.ic_bn_app_selected;
                    break;
                case VIEW_3:
                    tabSelectedIcon = com.zalbelix.biz.cp.waterplane.R.drawable.ic_bn_dev_selected;
                    break;
                case VIEW_4:
                    break;

            }
            return tabSelectedIcon;
        }
    }

    /**
     * Inflates the drawer header and wires each row to its screen or action. The name and email
     * shown are the values in preferences at build time, so later changes show only after this
     * activity is recreated. The profile row uses startForResult with request code 0, so its
     * result comes back through onActivityResult.
     */
    private void initDrawer() {
        // 生成抽屉布局
        View drawerHeader = LayoutInflater.from(this).inflate(R.layout.layout_drawer, null);
        drawerHeader.findViewById(R.id.view_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountInfoActivity_.intent(MainActivity.this).startForResult(0);
            }
        });
        drawerHeader.findViewById(R.id.linearlayout_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordActivity_.intent(MainActivity.this).start();
            }
        });
        drawerHeader.findViewById(R.id.linearlayout_about).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AboutActivity_.intent(MainActivity.this).start();
            }
        });
        drawerHeader.findViewById(R.id.linearlayout_feedback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.doInteraction(MainActivity.this);
            }
        });

        drawerHeader.findViewById(R.id.linearlayout_lottery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LotteryActivity_.intent(MainActivity.this).start();
            }
        });

        drawerHeader.findViewById(R.id.linearlayout_prize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PrizeActivity_.intent(MainActivity.this).start();
            }
        });

        drawerHeader.findViewById(R.id.linearlayout_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares a fixed download page rather than the case page URL that onClickFeedback
                // passes to the same method.
                umShare("http://download.example/app", "示例应用", "欢迎下载使用示例应用，领略空调智慧节能新体验。", "", com.zalbelix.biz.cp.waterplane.R.drawable.qrcode);
            }
        });

        drawerHeader.findViewById(R.id.linearlayout_drawer).setOnClickListener(null);

        ((TextView) drawerHeader.findViewById(R.id.textview_name)).setText(PreferencesUtils.getString(this, "pref_loginName", ""));
        ((TextView) drawerHeader.findViewById(R.id.textview_email)).setText(PreferencesUtils.getString(this, "pref_email", ""));

        // withSelectedItem(-1) leaves no item selected. The drawer is 250 dp wide, opens from the
        // left, and draws behind translucent system bars. openDrawer calls it through the result
        // field.
        result = new DrawerBuilder()
                .withActivity(this)
                .withToolbar(null)
                .withSelectedItem(-1)
                .withDrawerWidthDp(250)
                .withCustomView(drawerHeader)
                .withTranslucentStatusBar(true)
                .withTranslucentNavigationBar(true)
                .withDrawerGravity(Gravity.LEFT)
                .build();
        result.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,Gravity.RIGHT);
        result.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }


    /**
     * On API 23 and above it asks for a set of permissions with request code 123. It does not wait
     * for the answer: the share panel opens straight away. The link card gets the title,
     * description and a thumbnail loaded from the iconId drawable. The from text goes in as plain
     * text. The panel lists five platforms, and every outcome reaches umShareListener, which only
     * logs it.
     */
    void umShare(String url, String title, String msg, String from, int iconId) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.CALL_PHONE,
                    Manifest.permission.READ_LOGS,
                    Manifest.permission.READ_PHONE_STATE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.SET_DEBUG_APP,
                    Manifest.permission.SYSTEM_ALERT_WINDOW,
                    Manifest.permission.GET_ACCOUNTS,
                    Manifest.permission.WRITE_APN_SETTINGS
            }, 123);


        }

        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        UMImage image = new UMImage(this, iconId);
        web.setThumb(image);
        web.setDescription(msg);

        new ShareAction(MainActivity.this).withText(from).withMedia(web)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA)
                .setCallback(umShareListener)
                .open();
    }

    /**
     * Also bound by id, so a view with this id in the activity layout opens the record screen
     * directly, as the drawer row does.
     */
    @Click(R.id.linearlayout_record)
    void onClickRecord() {
        RecordActivity_.intent(this).start();
    }

    @Click(R.id.linearlayout_about)
    void onClickAbout() {
        AboutActivity_.intent(this).start();
    }

    long lastExit = 0;

    /**
     * Exits only on a second back press within 2000 ms of the first. For example, a press at 10000
     * ms stores lastExit and shows the toast, and a press at 11500 ms gives a difference of 1500,
     * which is under 2000, so the activity finishes. While lastExit is still 0, the difference is
     * the whole current time, so the first press always shows the toast.
     */
    @Override
    public void onBackPressed() {
        if ((System.currentTimeMillis() - lastExit) < 2000) {
            finish();
            super.onBackPressed();
            return;
        }
        lastExit = System.currentTimeMillis();
        ToastUtil.showToast(this, getString(com.zalbelix.biz.cp.waterplane.R.string.string_exit_confirm));
    }

    /**
     * The back key is first offered to the case page on VIEW_0 and the meeting page on VIEW_1.
     * When their goBack returns true, they handled the key, and it is consumed, so onBackPressed
     * and the exit toast never run. Otherwise the key falls through to the default handling, which
     * leads to onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (selectedIndex == FragmentAdapter.VIEW_0) {
                if (caseFragment != null && caseFragment.goBack()) {
                    return true;
                }
            } else if (selectedIndex == FragmentAdapter.VIEW_1) {
                if (huiwuFragment != null && huiwuFragment.goBack()) {
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Passes results from the share platforms' apps back to the share SDK, which needs them to
     * report a share's outcome to umShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI umShareAPI = UMShareAPI.get(this);
        umShareAPI.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives every share outcome from umShare and only logs the platform name and, on error, the
     * exception message.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA shareMedia) {
            Logger.e("onStart:" + shareMedia.getName());
            //分享开始的回调
        }

        @Override
        public void onResult(SHARE_MEDIA shareMedia) {
            Logger.e("onResult:" + shareMedia.getName());
        }

        @Override
        public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
            Logger.e("onError:" + shareMedia.getName() + "," + throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA shareMedia) {
            Logger.e("onCancel:" + shareMedia.getName());
        }
    };

    /**
     * The answer to umShare's permission request arrives here but is only logged, so sharing
     * continues whatever the user chose.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Logger.e(permissions.toString());
    }

    //for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    /**
     * Action that the local receiver listens for. KEY_TITLE, KEY_MESSAGE and KEY_EXTRAS name the
     * intent extras expected with it.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    private String defaulRongToken;
    private String groupId;
    private String groupName;

    /**
     * Uses LocalBroadcastManager, so only broadcasts sent inside this app process reach the
     * receiver. It is called from init and unregistered in onDestroy.
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {

        /**
         * Only the extras string is used, and an absent or empty extras value becomes an empty
         * string before showPageDialog. Any exception while handling the broadcast is swallowed,
         * so a bad message never crashes the screen.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    if (!TextUtils.isEmpty(extras)) {
                        showMsg.append(extras);
                    }
                    showPageDialog(showMsg.toString());
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Field shared by showPageDialog and its button listeners so they can dismiss the dialog. Each
     * new message replaces the reference, so the buttons always act on the latest dialog.
     * logoutForChatKick uses its own local of the same name and never touches this field.
     */
    Dialog mockConfirmDialog;
    /**
     * Expects a JSON object with type, title, link and content. Only type "webPage" shows a
     * dialog. A missing key or unparsable text throws JSONException, which is caught, so no dialog
     * appears. For example, {"type":"webPage","title":"T","link":"u","content":"c"} shows "c" with
     * cancel and view buttons, and the view button opens TestActivity_ with title T and page URL
     * u.
     */
    private void showPageDialog(String extra) {
        Logger.e(extra);
        try {
            JSONObject json = new JSONObject(extra);
            if (!"webPage".equals(json.getString("type"))) {
                return;
            }
            final String title = json.getString("title");
            final String url = json.getString("link");

            mockConfirmDialog = DialogUtil.createTwoBtnConfirmDialog(this, json.getString("content"),
                    getString(com.zalbelix.biz.cp.waterplane.R.string.string_cancel), "去查看", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mockConfirmDialog.dismiss();
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mockConfirmDialog.dismiss();

                            TestActivity_
                                    .intent(MainActivity.this)
                                    .title(title)
                                    .pageUrl(url)
                                    .start();

                        }
                    });
            mockConfirmDialog.show();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs each connection status, and adds a separate line for DISCONNECTED. startIm installs it
     * but then immediately sets the kick listener in the same way.
     */
    class MyConnectListener implements RongIMClient.ConnectionStatusListener {
        @Override
        public void onChanged(ConnectionStatus connectionStatus) {
            Log.e("rongconnectionStatus1", connectionStatus.getMessage());
            switch (connectionStatus) {
                case DISCONNECTED:
                    Log.e("rongconnectionStatus2", "rong DISCONNECTED");
                    break;
                default:
                    break;
            }
        }
    }
}
