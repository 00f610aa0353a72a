package com.zalbelix.biz.cp.waterplane_new;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.user.account.LoginActivity_;
import com.zalbelix.biz.cp.market_new.MktRig;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane_new.activity.MainActivity_;
import com.zalbelix.biz.cp.waterplane_new.chat.GroupSelectActivity_;
import com.zalbelix.biz.cp.waterplane_new.module.chat.NameCardActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imlib.RongIMClient;
import standin.ImServer;
import standin.WpRoutes;

/**
 * The chat jobs: from the legacy main screen (MainActivity_, signed in; see WpRig.waterMain)
 * chat identity and connection, the industry group picker, the forced logout; from Home
 * the private chat with the engineer, the nickname and portrait, the engineer's card.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /** The water-plane main screen of the signed-in user (no tap of the main app leads to it). */
    private MainActivity_ openMain() {
        return WpRig.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity_.class));
    }

    @Test
    public void mainScreenLoadsTheChatIdentityConnectsAndPicksTheGroup() throws Exception {
        WpRig.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity_ main = openMain();
        // Chat identity stored, chat connected, drawer shows the account
        assertTrue(AppRig.waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, 10000));
        assertEquals("c1001", PreferencesUtils.getString(app, "pref_chatuserId", ""));
        assertEquals("groupId1", PreferencesUtils.getString(app, "groupId", ""));
        assertEquals("行业交流", PreferencesUtils.getString(app, "groupName", ""));
        TextView name = main.getWindow().getDecorView().findViewById(R.id.textview_name);
        assertEquals("13800000001", name.getText().toString());

        // A second later the group picker opens; choosing a group joins it
        Intent pick = AppRig.nextStarted(main, 5000);
        assertNotNull(pick);
        assertEquals(GroupSelectActivity_.class.getName(), pick.getComponent().getClassName());
        Activity select = WpRig.open(pick);
        assertTrue(AppRig.waitFor(() -> WpRig.tapText(select, "暖通"), 5000));
        assertTrue(AppRig.waitFor(() -> "group2".equals(PreferencesUtils.getString(app, "groupId", "")), 10000));
        assertEquals("暖通", PreferencesUtils.getString(app, "groupName", ""));
        assertTrue(WpRoutes.state().groups.get("group2").getAsJsonArray("members").toString().contains("c1001"));
        assertTrue("the forced picker closes", select.isFinishing());

        // the feedback icon of the first tab opens the group chat
        WpRig.tap(main, R.id.iv_feedback);
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertNotNull(chat);
        assertEquals("group2", chat.getData().getQueryParameter("targetId"));
        Activity im = WpRig.open(chat);
        assertTrue(AppRig.visibleTexts(im).toString(), AppRig.visibleTexts(im).contains("暖通"));

        // the meetings tab hides the title bar with the title of the tab before it
        assertTrue(WpRig.tapText(main, "应用"));
        assertTrue(AppRig.visibleTexts(main).contains("活动应用"));
        assertTrue(WpRig.tapText(main, "会务"));
        assertTrue(!AppRig.visibleTexts(main).contains("活动应用"));
    }

    @Test
    public void privateChatSendsTheDeviceToTheEngineerAndShowsHisCard() throws Exception {
        Activity home = WpRig.waterHome();
        assertTrue(AppRig.waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, 10000));
        // The engineer's private chat, from the real-time screen of a chiller of Home's device tab
        Activity maglev = WpRig.open(MaglevJobsTest.chillerFromList(home));
        assertTrue(AppRig.waitFor(() -> "engineer1".equals(com.zalbelix.biz.cp.waterplane_new.activity.ImActivity.ENGINEER_ID), 10000));
        int before = ImServer.sent().size();
        WpRig.tap(maglev, R.id.textview_right);
        Activity im = WpRig.follow(maglev);
        assertTrue(AppRig.waitFor(() -> ImServer.sent().size() > before, 10000));
        ImServer.Sent sent = ImServer.sent().get(before);
        assertEquals("engineer1", sent.targetId);
        assertTrue(sent.text, sent.text.contains("型号：CXF-300") && sent.text.contains("出厂条码：BC0001"));

        // The card of the engineer
        WpRig.tap(im, R.id.id_right_img);
        Intent card = shadowOf(im).getNextStartedActivity();
        assertEquals(NameCardActivity_.class.getName(), card.getComponent().getClassName());
        Activity cardScreen = WpRig.open(card);
        assertTrue(AppRig.waitFor(() -> AppRig.visibleTexts(cardScreen).contains("李工"), 10000));
        assertTrue(AppRig.decoded(cardScreen.findViewById(R.id.iv_portrait)));
    }

    @Test
    public void nicknameChangeReachesTheServerAndTheChat() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        WpRoutes.reset();
        // Home's Me tab -> the industry group chat -> group settings -> nickname
        Activity home = AppRig.home();
        AppRig.tab(home, 2);
        AppRig.tap(home, R.id.lly_industry);
        Activity im = WpRig.follow(home);
        WpRig.tap(im, R.id.id_right_img);
        Activity set = WpRig.follow(im);
        WpRig.tap(set, R.id.id_layout_name);
        Activity edit = WpRig.follow(set);
        WpRig.type(edit, R.id.id_edit_nickname, "王工程师");
        WpRig.tap(edit, R.id.right_txt);
        assertTrue(AppRig.waitFor(() -> "王工程师".equals(PreferencesUtils.getString(app, "PREF_nickname", "")), 10000));
        assertEquals("王工程师", WpRoutes.state().chatUsers.get("c1001").get("nickName").getAsString());
        // the portrait from the gallery is stored for the same chat user
        WpRig.pickPhoto(set, R.id.id_layout_portrait);
        assertTrue(AppRig.waitFor(() -> PreferencesUtils.getString(app, "PREF_portrait", "").contains("/images/portrait/")
                && PreferencesUtils.getString(app, "PREF_portrait", "").equals(WpRoutes.state().chatUsers.get("c1001").get("portraitUri").getAsString()), 10000));
        // a later visit shows the uploaded portrait
        WpRig.tap(im, R.id.id_right_img);
        Activity again = WpRig.follow(im);
        assertTrue(AppRig.decoded(again.findViewById(R.id.id_myportrait)));
    }

    @Test
    public void signInElsewhereForcesTheLogout() throws Exception {
        WpRig.signedIn();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity_ main = openMain();
        assertTrue(AppRig.waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, 10000));
        // The chat account is signed in on another device
        ImServer.kick("c1001");
        assertTrue(AppRig.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 5000));
        assertTrue(PreferencesUtils.getBoolean(app, "chatIsKicked", false));
        // the notice reads its words, then 确定, on a panel
        AppRig.assertReadsInOrder(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new int[]{R.id.dialog_message}, new int[]{R.id.dialog_confirm});
        MktRig.assertPanel(ShadowDialog.getLatestDialog(), R.id.dialog_confirm);
        WpRig.tap(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        Intent login = AppRig.nextStarted(main, 5000);
        assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());
        assertEquals("", PreferencesUtils.getString(app, "pref_accessToken", ""));
        assertTrue(!PreferencesUtils.getBoolean(app, "chatIsKicked", true));
    }
}
