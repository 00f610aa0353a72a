package com.zalbelix.biz.cp.cloudplatformandroid.model.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump.HeatPumpFragment;
import com.zalbelix.biz.cp.cloudplatformandroid.model.news.NewsFragment;
import com.zalbelix.biz.cp.market_new.MktRig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

import standin.CloudState;

/** The Home screen's own jobs: projects, dashboard, data-plan notices, module switch, news. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class HomeJobsTest {

    /**
     * On a phone: the project pop switches the current project and subscribes it; with ten projects its
     * search entry stays within the pop above the list, and opens the search.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void projectPopSwitchesTheProject() throws Exception {
        Activity home = AppRig.home(() -> {
            for (int n = 3; n <= 10; n++) CloudState.get().projects.add(CloudState.obj("projectId", n, "projectName", "项目" + n, "billingMethod", "0",
                    "userIds", CloudState.get().projects.get(0).get("userIds")));
        });
        assertEquals(1L, SPUtils.getInstance().getLong(HomeFragment.KEY_PROJECT_ID));
        AppRig.tap(home, R.id.tv_product_name);
        View pop = AppRig.popupLaidOut(home);
        AppRig.tap(pop, R.id.view_project_search);
        assertTrue(AppRig.nextStarted(home, 5000).getComponent().getClassName().endsWith("HomeSearchActivity_"));
        AppRig.tap(home, R.id.tv_product_name);
        AppRig.tapRow(AppRig.popupLaidOut(home).findViewById(R.id.rv_project_list), 1);
        AppRig.assertShows(home, "西湖广场");
        assertEquals(2L, SPUtils.getInstance().getLong(HomeFragment.KEY_PROJECT_ID));
        assertEquals("西湖广场", SPUtils.getInstance().getString(HomeFragment.KEY_PROJECT_NAME));
    }

    /** The dashboard shows the project's weather and index figures. */
    @Test
    public void dashboardShowsWeatherAndIndex() throws Exception {
        Activity home = AppRig.home();
        AppRig.assertShows(home, "晴");
        // two of project 1's indoor units run
        AppRig.assertShows(home, "2台");
        assertEquals(java.util.Arrays.asList("开机", "2台"), AppRig.textsOf((View) home.findViewById(R.id.tv_on_num).getParent()));
        AppRig.assertShows(home, "18℃ 杭州市");
        // 最近定时: the project's own next timing task (weekdays at 08:00), none for a project without one
        TextView near = home.findViewById(R.id.tv_timer_near), on = home.findViewById(R.id.tv_on_num);
        assertTrue(near.getText().toString(), AppRig.waitFor(() -> "08:00".contentEquals(near.getText()), 10000));
        JsonObject command = CloudState.get().timings.get(1L).getAsJsonObject("commandList");
        command.addProperty("repetMode", 4); // 自定义, its dates past: it runs no more
        command.addProperty("beginTime", "2020年01月01日");
        command.addProperty("endTime", "2020年01月31日");
        AppRig.tap(home, R.id.tv_product_name);
        MktRig.assertPanel(AppRig.popup().getContentView()); // the project list on a panel over Home's cards
        AppRig.tapRow(AppRig.popup().getContentView().findViewById(R.id.rv_project_list), 1);
        AppRig.assertShows(home, "西湖广场");
        AppRig.assertShows(home, "21℃ 宁波市"); // each project the weather of its city
        AppRig.assertShows(home, "小雨");
        assertTrue(AppRig.waitFor(() -> near.length() == 0 && "0台".contentEquals(on.getText()), 10000));
        AppRig.tap(home, R.id.tv_product_name);
        AppRig.tapRow(AppRig.popup().getContentView().findViewById(R.id.rv_project_list), 0);
        assertTrue(AppRig.waitFor(() -> "2台".contentEquals(on.getText()), 10000));
        assertEquals("", near.getText().toString());
    }

    /** A due data plan is announced; confirming it tells the server. */
    @Test
    public void dueDataPlanNoticeIsConfirmed() throws Exception {
        Activity home = AppRig.home();
        assertTrue(AppRig.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing(), 10000));
        Dialog notice = ShadowDialog.getLatestDialog();
        // the notice reads its words, then its two answers
        AppRig.assertReadsInOrder(notice.getWindow().getDecorView(), new int[]{R.id.tv_content}, new int[]{R.id.bt_i_know}, new int[]{R.id.bt_not_notice});
        MktRig.assertPanel(notice, R.id.bt_not_notice);
        AppRig.tap(notice.findViewById(R.id.bt_not_notice));
        assertTrue(AppRig.waitFor(() -> "0".equals(CloudState.str(
                CloudState.find(CloudState.get().flowNotices, "idStr", "f1"), "status")), 10000));
    }

    /**
     * On a phone: Me -> switch to heat pumps (the pop fits its views): the server keeps the choice and Home
     * shows pump projects, the project's name above its list; the chosen module's word reads whole beside its mark.
     */
    @Test
    @Config(qualifiers = "w360dp-h740dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the pop drawn to pixels
    public void switchingTheModuleRebuildsHome() throws Exception {
        Activity home = AppRig.home();
        // Home has come up: its push channel is connected and subscribed to the project
        assertTrue(AppRig.waitFor(() -> standin.StandIns.server().log().stream()
                .anyMatch(r -> r.path.endsWith("api/push/vrfSubscribe")), 10000));
        AppRig.waitFor(() -> false, 1000); // Home's one-time guide settles first
        AppRig.tab(home, 2);
        AppRig.tap(home, R.id.lly_change);
        View pop = AppRig.popup().getContentView();
        // laid out at the pop's 280dp, the title, both buttons and the four choices fit at their full heights
        int height = com.blankj.utilcode.util.ConvertUtils.dp2px(280);
        pop.measure(View.MeasureSpec.makeMeasureSpec(home.getWindow().getDecorView().getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        pop.layout(0, 0, pop.getMeasuredWidth(), height);
        for (int id : new int[]{R.id.tv_title, R.id.btn_cancel, R.id.btn_confirm, R.id.tv_remote, R.id.tv_after, R.id.tv_central, R.id.tv_market}) {
            android.widget.TextView v = pop.findViewById(id);
            int bottom = v.getBottom();
            for (View p = (View) v.getParent(); p != pop; p = (View) p.getParent()) bottom += p.getTop();
            assertTrue(v.getText() + " " + v.getHeight(), v.getHeight() >= Math.max(v.getMinHeight(), v.getLineHeight()) && bottom <= height);
        }
        MktRig.assertPanel(pop); // 切换模块 on a panel over the Me rows
        MktRig.readsBesideItsMark(pop.findViewById(R.id.tv_remote)); // 多联机, the module now
        AppRig.tap(pop, R.id.tv_central);
        MktRig.readsBesideItsMark(pop.findViewById(R.id.tv_central));
        AppRig.tap(pop, R.id.btn_confirm);
        assertTrue(AppRig.waitFor(() -> AppRig.fragment(home, HeatPumpFragment.class) != null, 10000));
        AppRig.assertShows(home, "热泵示范项目");
        AppRig.assertReadsInOrder(AppRig.fragment(home, HeatPumpFragment.class).getView(),
                new int[]{R.id.tv_product_name}, new int[]{R.id.rv_system_list});
        assertEquals("2", SPUtils.getInstance().getString("SYSTEM_MODE"));
        assertEquals("2", CloudState.str(CloudState.get().users.get("1001"), "deviceType"));
    }

    /** The news tab loads its page. */
    @Test
    public void newsTabLoadsItsPage() throws Exception {
        Activity home = AppRig.home();
        AppRig.tab(home, 1);
        NewsFragment news = AppRig.fragment(home, NewsFragment.class);
        assertNotNull(news);
        WebView web = news.getView().findViewById(R.id.web_news);
        assertEquals("https://www.baidu.com", shadowOf(web).getLastLoadedUrl());
    }
}
