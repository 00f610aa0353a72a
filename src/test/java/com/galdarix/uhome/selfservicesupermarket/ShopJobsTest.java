package com.galdarix.uhome.selfservicesupermarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;

import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.EquipmentDetailActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.detail.SceneDetailActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.entity.SceneEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.search.SearchActivity;
import com.galdarix.uhome.selfservicesupermarket.organization.OrganizationActivity;
import com.galdarix.uhome.selfservicesupermarket.util.Common;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.junit.experimental.categories.Category;

import java.util.List;

import standin.SssRoutes;

/** The shop list, the organisation filter, search, a shop, its energy page. */
@RunWith(RobolectricTestRunner.class)
@Category(SssRig.class)
public class ShopJobsTest {

    @BeforeClass
    public static void standIns() {
        SssRig.start();
    }

    @Before
    public void login() {
        SssRig.loggedIn();
    }

    private static View shopsTab(Activity[] holder) {
        holder[0] = SssRig.shops();
        return holder[0].getWindow().getDecorView();
    }

    /** Tab 0 lists the user's shops with their counts; a row opens the shop. */
    @Test
    public void shopList() {
        Activity[] main = new Activity[1];
        View root = shopsTab(main);
        List<?> rows = SssRig.rows(root, R.id.scene_recycler, 3);
        assertEquals(3, rows.size());
        assertEquals("一号店", ((SceneEntity.MarketListBean) rows.get(0)).getMarketName());
        assertEquals("1", ((SceneEntity.MarketListBean) rows.get(0)).getMarketSummery().getOfflineCount());
        // 三号店's only unit is off: what it used running earlier today, at its 2.8 kW
        assertEquals(String.format(java.util.Locale.ROOT, "%.1f", 2.8 * SssRig.ranToday("d4")), ((SceneEntity.MarketListBean) rows.get(2)).getMarketSummery().getEnergyDay());
        SssRig.tapRow(root, R.id.scene_recycler, 1);
        Intent detail = SssRig.nextStarted(main[0]);
        assertEquals(SceneDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("m2", detail.getStringExtra("id"));
        assertEquals("2", detail.getStringExtra("skipType"));
    }

    /** A user with no shops yet is told so on the first load, not shown an empty list. */
    @Test
    public void noShopsYet() {
        com.google.gson.JsonObject u = SssRoutes.state().users.get("u1").deepCopy();
        u.addProperty("userId", "u-noshop");
        SssRoutes.state().users.put("u-noshop", u);
        // the session of this test now stands for that user
        SssRoutes.state().tokens.put(new Common(RuntimeEnvironment.getApplication()).readData("accessToken"), "u-noshop");
        Activity main = SssRig.launch();
        SssRig.click(main.getWindow().getDecorView(), R.id.layout_menu_scene);
        View root = ((androidx.fragment.app.FragmentActivity) main).getSupportFragmentManager().findFragmentById(R.id.contentMainFrame).requireView();
        assertTrue(SssRig.waitFor(() -> root.findViewById(R.id.layout_no_data).isShown(), 5000));
        assertFalse(root.findViewById(R.id.scene_refreshLayout).isShown());
    }

    /** A shop's tile reads the mean of its online units' room and outdoor temperatures and humidity. */
    @Test
    public void shopReadingsComeFromItsUnits() {
        View root = shopsTab(new Activity[1]);
        SssRig.rows(root, R.id.scene_recycler, 3);
        assertEquals(java.util.Arrays.asList("20℃", "12", "70"), readings(root, 1));
        assertEquals(java.util.Arrays.asList("23℃", "19", "48"), readings(root, 2));
    }

    private static List<String> readings(View root, int row) {
        List<String> out = new java.util.ArrayList<>();
        for (int id : new int[]{R.id.shop_temperature_num, R.id.scene_out_tem_num, R.id.scene_num}) {
            out.add(((TextView) SssRig.rowChild(root, R.id.scene_recycler, row, id)).getText().toString());
        }
        return out;
    }

    /** Picking an organisation returns its id and the list shows only its shops. */
    @Test
    public void organisationFilter() {
        Activity[] main = new Activity[1];
        View root = shopsTab(main);
        SssRig.rows(root, R.id.scene_recycler, 3);
        SssRig.click(root, R.id.scene_organization);
        Intent pick = SssRig.nextStarted(main[0]);
        assertEquals("scene", pick.getStringExtra("type"));
        OrganizationActivity org = SssRig.open(pick);
        View o = org.getWindow().getDecorView();
        List<?> top = SssRig.rows(o, R.id.recyclerView_1, 2);
        assertEquals(2, top.size());
        SssRig.tapRow(o, R.id.recyclerView_1, 0);
        assertEquals(1, SssRig.rows(o, R.id.recyclerView_2, 1).size());
        SssRig.click(o, R.id.wlan_refresh);
        assertTrue(org.isFinishing());
        assertEquals("o1", shadowOf(org).getResultIntent().getStringExtra("oId"));
        shadowOf(main[0]).receiveResult(pick, shadowOf(org).getResultCode(), shadowOf(org).getResultIntent());
        SssRig.returnTo(main[0]);
        assertTrue(SssRig.waitFor(() -> SssRig.rows(root, R.id.scene_recycler, 0).size() == 2, 5000));
    }

    /** A level that the server answers with no organisation list leaves its column empty. */
    @Test
    public void organisationLevelWithoutList() {
        Activity[] main = new Activity[1];
        View root = shopsTab(main);
        SssRig.click(root, R.id.scene_organization);
        OrganizationActivity org = SssRig.open(SssRig.nextStarted(main[0]));
        View o = org.getWindow().getDecorView();
        SssRig.rows(o, R.id.recyclerView_1, 2);
        org.showOrganizationData(new com.google.gson.Gson().fromJson("{}", com.galdarix.uhome.selfservicesupermarket.organization.bean.OrganizationBean.class), 2);
        assertEquals(View.INVISIBLE, o.findViewById(R.id.recyclerView_3).getVisibility());
    }

    /** A search keeps its keyword in the history and lists the matching shop. */
    @Test
    public void searchShops() {
        Activity[] main = new Activity[1];
        SssRig.click(shopsTab(main), R.id.shop_search_edit);
        SearchActivity search = SssRig.follow(main[0]);
        TextView box = search.findViewById(R.id.search_text);
        box.setText("二号");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("二号", new Common(RuntimeEnvironment.getApplication()).readData("history"));
        Intent results = SssRig.nextStarted(search);
        assertEquals("二号", results.getStringExtra("info"));
        Activity list = SssRig.open(results);
        List<?> rows = SssRig.rows(list.getWindow().getDecorView(), R.id.search_shop_recyclerView, 1);
        assertEquals(1, rows.size());
        assertEquals("二号店", ((SceneEntity.MarketListBean) rows.get(0)).getMarketName());
    }

    /** The shop in row 0 of the shop tab (一号店). */
    private static SceneDetailActivity firstShop() {
        Activity[] main = new Activity[1];
        SssRig.tapRow(shopsTab(main), R.id.scene_recycler, 0);
        return SssRig.follow(main[0]);
    }

    /** A shop shows its address, counts and devices; a device opens its control screen. */
    @Test
    public void shopDetail() {
        SceneDetailActivity detail = firstShop();
        View root = detail.getWindow().getDecorView();
        assertTrue(SssRig.shows(root, R.id.scene_address, "上海路1号"));
        assertEquals("3", ((TextView) root.findViewById(R.id.scene_equip_num)).getText().toString());
        assertEquals("2", ((TextView) root.findViewById(R.id.scene_online_num)).getText().toString());
        // the outdoor temperature's tile names its unit, which the code doesn't add
        assertEquals(java.util.Arrays.asList("18", "室外温度(℃)"), com.zalbelix.biz.cp.cloudplatformandroid.AppRig.textsOf((View) root.findViewById(R.id.scene_out_tem_num).getParent()));
        assertEquals(3, SssRig.rows(root, R.id.detail_recycler, 3).size());
        // a shop's unit rows unbind nothing: none shows 解绑
        for (int i = 0; i < 3; i++) assertFalse(SssRig.rowChild(root, R.id.detail_recycler, i, R.id.remove_btn).isShown());
        SssRig.tapRow(root, R.id.detail_recycler, 0);
        Intent control = SssRig.nextStarted(detail);
        assertEquals(EquipmentDetailActivity.class.getName(), control.getComponent().getClassName());
        assertEquals("d1", control.getStringExtra("id"));
        assertEquals("-10000", control.getStringExtra("type"));
        assertEquals("收银区空调", new Common(RuntimeEnvironment.getApplication()).readData("eqName"));
    }

    /** The energy button loads the shop's energy and temperature into the chart page. */
    @Test
    public void shopEnergyPage() {
        SceneDetailActivity detail = firstShop();
        View root = detail.getWindow().getDecorView();
        SssRig.click(root, R.id.wlan_refresh);
        WebView web = root.findViewById(R.id.scene_webView);
        assertTrue(SssRig.waitFor(() -> shadowOf(web).getLastLoadedUrl() != null, 5000));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/selfsupermarket/statistics/storeEnergy.html"));
        String json = ((com.galdarix.uhome.selfservicesupermarket.base.bean.sendBean.JsInterfaceData)
                shadowOf(web).getJavascriptInterface("android")).getDataInfo();
        // the room temperature of its online units (25 and 27 degrees)
        assertTrue(json, json.contains("\"dayEnergy\":") && json.contains("\"roomTempratureList\":[\"26\""));
        assertEquals("返回商铺", ((TextView) root.findViewById(R.id.wlan_refresh)).getText().toString());
    }
}
