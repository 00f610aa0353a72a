/*
 * Hosts the shop search results. It places a SearchShopFragment in contentFrame, gives it the
 * search term from the info extra and pairs it with a ScenePresent.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.scene.search;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.SceneContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.ScenePresent;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

public class SearchShopActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);

        // A fragment already restored into contentFrame after recreation is reused instead of
        // adding a second one.
        Fragment searchShopFragment = getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        if(searchShopFragment == null){
            searchShopFragment = SearchShopFragment.newInstance();
            ActivityUtils.addFragmentToActivity(getSupportFragmentManager(),searchShopFragment, R.id.contentFrame);
        }
        ((SearchShopFragment)searchShopFragment).setSearch(getIntent().getStringExtra("info"));
        new ScenePresent(this, (SceneContract.View) searchShopFragment);
        setTitleText("商铺列表");
        setTitleBackVisibility(true);
    }
}
