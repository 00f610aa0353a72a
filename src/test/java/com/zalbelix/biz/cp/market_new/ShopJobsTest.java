package com.zalbelix.biz.cp.market_new;

import static com.zalbelix.biz.cp.cloudplatformandroid.AppRig.nextStarted;
import static com.zalbelix.biz.cp.cloudplatformandroid.AppRig.shows;
import static com.zalbelix.biz.cp.cloudplatformandroid.AppRig.visibleTexts;
import static com.zalbelix.biz.cp.cloudplatformandroid.AppRig.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.Marker;
import com.galdarix.uhome.selfservicesupermarket.util.SearchEditText;
import com.google.gson.JsonObject;
import com.zalbelix.biz.cp.cloudplatformandroid.AppRig;
import com.zalbelix.biz.cp.cloudplatformandroid.ChartPage;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.entity.ShopListEntity;
import com.zalbelix.biz.cp.market_new.module.market.detail.ShopDeviceListActivity;
import com.zalbelix.biz.cp.market_new.module.market.energy.ShopEnergyActivity;
import com.zalbelix.biz.cp.market_new.module.market.map.ShopMapActivity;
import com.zalbelix.biz.cp.market_new.module.market.screen.ShopScreenActivity;
import com.zalbelix.biz.cp.market_new.module.market.search.SearchActivity;
import com.zalbelix.biz.cp.market_new.module.user.ChangeUserEmailActivity;
import com.zalbelix.biz.cp.market_new.sp.MarketPref;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import standin.CloudState;

/** The shop side of the market module: role, profile, shop list, filter, search, map, a shop's devices and energy. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class ShopJobsTest {

    /** Switching to the shop platform loads the market role and the shop's own token, which later calls carry. */
    @Test
    public void loginLoadsRoleAndShopToken() throws Exception {
        Activity home = MktRig.home();
        assertEquals("1", MarketPref.getRoles());
        String shopToken = MarketPref.getStringValue(MarketPref.KEY_USER_TOKEN);
        assertNotEquals(PreferencesUtils.getString(home, "pref_accessToken", ""), shopToken);
        assertEquals(shopToken, MktRig.calls("/shopManager/getShopList").get(MktRig.calls("/shopManager/getShopList").size() - 1)
                .header("accessToken"));
    }

    /** The market profile that the role call keeps on the phone holds no password. */
    @Test
    public void loginKeepsNoPassword() throws Exception {
        MktRig.home();
        String password = CloudState.get().passwords.get("1001").toLowerCase();
        for (Object value : RuntimeEnvironment.getApplication().getSharedPreferences("market_pre", 0).getAll().values())
            assertFalse(String.valueOf(value), String.valueOf(value).toLowerCase().contains(password));
    }

    /** A new email is saved on the server and in the market profile. */
    @Test
    public void changeEmail() throws Exception {
        Activity home = MktRig.home();
        AppRig.tab(home, 2);
        AppRig.tap(home, R.id.rl_header);
        Activity info = MktRig.follow(home);
        AppRig.tap(info, R.id.lly_email);
        Activity mail = MktRig.follow(info);
        assertTrue(mail instanceof ChangeUserEmailActivity);
        AppRig.type(mail, R.id.input_mail, "shop@example.com");
        mail.findViewById(R.id.input_mail).requestFocus();
        // Robolectric's activity keeps its own record of the focused view
        shadowOf(mail).setCurrentFocus(mail.findViewById(R.id.input_mail));
        MktRig.tap(mail, R.id.tv_head_right);
        assertTrue(waitFor(mail::isFinishing, 10000));
        assertEquals("shop@example.com", CloudState.str(CloudState.get().users.get("1001"), "email"));
        assertEquals("shop@example.com", MarketPref.getStringValue(MarketPref.KEY_USER_EMAIL));
    }

    /**
     * The shop tab lists every shop with its own devices' figures; a card opens
     * the shop with its devices and their figures as they are now.
     */
    @Test
    public void shopListOpensShopDevices() throws Exception {
        long start = System.currentTimeMillis();
        Activity home = MktRig.home();
        assertTrue(shows(home, "天一广场店"));
        MktRig.assertUsedToday(MktRig.figure(AppRig.textsOf(AppRig.rowWith(home.findViewById(R.id.main_shop_recycler), "江南大道店")),
                "今日耗能"), start, "103");
        String[][] readings = {{"101", "10", "50"}, {"102", "15", "61"}};
        for (String[] x : readings) {
            MktRig.device(x[0]).addProperty("outdoorTemp", x[1]);
            MktRig.device(x[0]).addProperty("indoorHumidity", x[2]);
        }
        MktRig.ranLately("102");
        start = System.currentTimeMillis();
        MktRig.tapRowWith(home.findViewById(R.id.main_shop_recycler), "文三路店");
        Activity shop = MktRig.follow(home);
        assertTrue(shop instanceof ShopDeviceListActivity);
        assertTrue(waitFor(() -> "56".equals(((android.widget.TextView) shop.findViewById(R.id.shop_item_humidity)).getText().toString()), 10000));
        MktRig.assertUsedToday(MktRig.figure(visibleTexts(shop), "今日耗能"), start, "101", "102");
        assertTrue(visibleTexts(shop).contains("12.5"));
        // the humidity's tile names its unit, which the code doesn't add
        assertEquals(java.util.Arrays.asList("56", "室内湿度(%)"), AppRig.textsOf((android.view.View) shop.findViewById(R.id.shop_item_humidity).getParent()));
        assertTrue(shows(shop, "收银台空调"));
        assertTrue(shows(shop, "生鲜区空调"));
        assertFalse(visibleTexts(shop).contains("门口空调"));
    }

    /** Picking a company on the filter screen reloads the list with that company's shops only. */
    @Test
    public void filterByCompany() throws Exception {
        Activity home = MktRig.home();
        MktRig.tap(home, R.id.scene_organization);
        Intent started = nextStarted(home, 5000);
        Activity screen = MktRig.open(started);
        assertTrue(screen instanceof ShopScreenActivity);
        MktRig.tapRowWith(screen.findViewById(R.id.recycler_company), "好邻居便利");
        MktRig.tap(screen, R.id.tv_head_right);
        assertTrue(screen.isFinishing());
        Intent result = shadowOf(screen).getResultIntent();
        assertEquals(2, result.getExtras().getInt("companyId"));
        // the system hands the filter's result back to the shop tab that asked for it
        shadowOf(home).receiveResult(started, shadowOf(screen).getResultCode(), result);
        assertTrue(shows(home, "新街口店"));
        assertTrue(waitFor(() -> !visibleTexts(home).contains("文三路店"), 5000));
    }

    /** An area picked under one company is dropped when another company is picked. */
    @Test
    public void companyChangeDropsArea() throws Exception {
        Activity home = MktRig.home();
        MktRig.tap(home, R.id.scene_organization);
        Intent started = nextStarted(home, 5000);
        Activity screen = MktRig.open(started);
        MktRig.tapRowWith(screen.findViewById(R.id.recycler_company), "鲜丰超市");
        MktRig.tapRowWith(screen.findViewById(R.id.recycler_level_1), "浙江省");
        MktRig.tapRowWith(screen.findViewById(R.id.recycler_company), "好邻居便利");
        MktRig.tap(screen, R.id.tv_head_right);
        shadowOf(home).receiveResult(started, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        assertTrue(waitFor(() -> !visibleTexts(home).contains("文三路店"), 5000));
        assertTrue(shows(home, "新街口店"));
    }

    /** A name search lists the matching shop. */
    @Test
    public void searchByName() throws Exception {
        Activity home = MktRig.home();
        MktRig.tap(home, R.id.layout_search_edit);
        Activity search = MktRig.follow(home);
        assertTrue(search instanceof SearchActivity);
        AppRig.type(search, R.id.shop_search_text, "江南");
        ((SearchEditText) search.findViewById(R.id.shop_search_text)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(shows(search, "江南大道店"));
        assertFalse(visibleTexts(search).contains("文三路店"));
        assertEquals("江南", MarketPref.getStringValue(MarketPref.KEY_HISTORY).split(",")[0]);
        // with the field cleared the history shows again, its clear icon with its word
        AppRig.type(search, R.id.shop_search_text, "");
        assertEquals(Arrays.asList("清空"), AppRig.textsOf((View) search.findViewById(R.id.shop_search_del).getParent()));
    }

    /** The map marks every shop; tapping a marker shows its card, which opens the shop. */
    @Test
    public void mapMarksShops() throws Exception {
        Activity home = MktRig.home();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // the map icon shows its word, and a finger on the word opens the map
        AppRig.tapWord(home.findViewById(R.id.map_image), "地图");
        Activity map = MktRig.follow(home);
        assertTrue(map instanceof ShopMapActivity);
        assertEquals(Arrays.asList("放大"), AppRig.textsOf((View) map.findViewById(R.id.shop_map_zoom_in).getParent()));
        MapView view = map.findViewById(R.id.shop_map_view);
        AMap aMap = view.getMap();
        assertTrue(waitFor(() -> aMap.getMapScreenMarkers().size() == 4, 10000));
        Marker marker = null;
        for (Marker m : aMap.getMapScreenMarkers()) {
            if ("江南大道店".equals(((ShopListEntity.ShopEntity) m.getObject()).getShopName())) marker = m;
        }
        assertNotNull(marker);
        float[] at = aMap.toScreenLocation(marker.getPosition());
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0], at[1], 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0], at[1], 0));
        shadowOf(Looper.getMainLooper()).idle();
        MktRig.tap(AppRig.popup().getContentView().findViewById(R.id.main_shop_item));
        Activity shop = MktRig.follow(map);
        assertTrue(shop instanceof ShopDeviceListActivity);
        assertTrue(shows(shop, "门口空调"));
        assertEquals("2", ((ShopListEntity.ShopEntity) shop.getIntent().getExtras().getSerializable("shop")).getShopId());
    }

    /** A shop's energy page shows the energy of that shop's devices. */
    @Test
    public void shopEnergyPage() throws Exception {
        Activity home = MktRig.home();
        MktRig.tapRowWith(home.findViewById(R.id.main_shop_recycler), "文三路店");
        Activity shop = MktRig.follow(home);
        MktRig.tap(shop, R.id.tv_head_right);
        Activity energy = MktRig.follow(shop);
        assertTrue(energy instanceof ShopEnergyActivity);
        MktRig.ranLately("102");
        long start = System.currentTimeMillis();
        JsonObject figures = ChartPage.figures(energy.findViewById(R.id.shop_energy_web_view));
        assertEquals("文三路店", figures.get("shopName").getAsString());
        MktRig.assertUsedToday(figures.get("energyToday").getAsDouble(), start, "101", "102");
        MktRig.assertUsedToday(figures.getAsJsonObject("devices").get("生鲜区空调").getAsDouble(), start, "102");
        assertFalse(figures.getAsJsonObject("devices").has("门口空调"));
    }
}
