/*
 * Runs the main screen's bottom tab bar, where each of the three tabs swaps a different fragment
 * into the content frame. A tap resets every tab to its unselected icon and grey text, then
 * highlights the tapped tab. It then calls initFragment, which pairs the new fragment with a
 * presenter before replacing the frame's contents. The starting tab comes from the launching
 * intent's "type" extra: "equipment" opens the second tab, and anything else opens the first. An
 * UpdateAndroid helper is created once, and its download manager is resumed and paused along with
 * the activity.
 */
package com.galdarix.uhome.selfservicesupermarket.main;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.EquipmentPresent;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.newEq.NewEquipmentFragment;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.MyFragment;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.MyPresent;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.SceneFragment;
import com.galdarix.uhome.selfservicesupermarket.fragment.scene.ScenePresent;
import com.galdarix.uhome.selfservicesupermarket.util.updateac.UpdateAndroid;

public class MainShopActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout mLayoutMenuScene;

    private ImageView mMenuSceneImage;

    private TextView mMenuSceneText;

    private LinearLayout mLayoutMenuEquipment;

    private ImageView mMenuEquipmentImage;

    private TextView mMenuEquipmentText;

    private LinearLayout mLayoutMenuMy;

    private ImageView mMenuMyImage;

    private TextView mMenuMyText;

    /**
     * Both colours keep full alpha in the leading 0xFF byte, because setTextColor takes an ARGB
     * int and a zero alpha byte would draw the text invisible.
     */
    private static final int SELECT_COLOR = 0xFF3B81E1;
    private static final int UN_SELECT_COLOR = 0xFF9FA0A0;

    private SceneFragment scene = null;
    private NewEquipmentFragment equipment = null;
    /**
     * Only the "my" tab keeps its fragment: initFragment reuses this instance on later taps, while
     * the other two tabs build a new fragment on every visit.
     */
    private MyFragment my = null;

    private long first = 0;

    /**
     * Created in onCreate so that it exists before the first onResume, which forwards to its
     * download manager.
     */
    UpdateAndroid mUpdateAndroid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_shop);
        mUpdateAndroid = new UpdateAndroid(this);

        // Must follow setContentView, because initView looks up views in that layout and
        // findViewById would return null before it.
        initView();
    }

    private void initView() {
        mMenuSceneImage = (ImageView) findViewById(R.id.menu_scene_image);
        mMenuSceneText = (TextView) findViewById(R.id.menu_scene_text);
        mLayoutMenuScene = (LinearLayout) findViewById(R.id.layout_menu_scene);
        mLayoutMenuScene.setOnClickListener(this);

        mMenuEquipmentImage = (ImageView) findViewById(R.id.menu_equipment_image);
        mMenuEquipmentText = (TextView) findViewById(R.id.menu_equipment_text);
        mLayoutMenuEquipment = (LinearLayout) findViewById(R.id.layout_menu_equipment);
        mLayoutMenuEquipment.setOnClickListener(this);

        mMenuMyImage = (ImageView) findViewById(R.id.menu_my_image);
        mMenuMyText = (TextView) findViewById(R.id.menu_my_text);
        mLayoutMenuMy = (LinearLayout) findViewById(R.id.layout_menu_my);
        mLayoutMenuMy.setOnClickListener(this);

        //根据type判断是否跳转到设备列表
        if ("equipment".equals(getIntent().getStringExtra("type"))) {//跳转设备列表
            mMenuEquipmentImage.setImageResource(R.mipmap.meau_equip_on);
            mMenuEquipmentText.setTextColor(SELECT_COLOR);
            initFragment(1);
        } else {//正常跳转场景页面
            // Any other value, including a missing "type" extra, ends up here; calling equals on
            // the literal keeps a null extra from throwing.
            mMenuSceneImage.setImageResource(R.mipmap.meau_shops_on);
            mMenuSceneText.setTextColor(SELECT_COLOR);
            initFragment(0);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.e("==mainactivity==", "onResume");
        // Paired with the pause in onPause, so the download manager only runs while this screen is
        // in the foreground.
        mUpdateAndroid.getAppDownloadManager().resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("==mainactivity==", "onPause");
        mUpdateAndroid.getAppDownloadManager().onPause();
    }


    @Override
    public void onClick(View v) {

        // Runs before the branch so that only the tapped tab ends up highlighted. Tapping the tab
        // that is already selected still rebuilds its fragment.
        restartUI();
        int id = v.getId();
        if (id == R.id.layout_menu_scene) {//场景
            mMenuSceneImage.setImageResource(R.mipmap.meau_shops_on);
            mMenuSceneText.setTextColor(SELECT_COLOR);
            initFragment(0);
        } else if (id == R.id.layout_menu_equipment) {//设备
            mMenuEquipmentImage.setImageResource(R.mipmap.meau_equip_on);
            mMenuEquipmentText.setTextColor(SELECT_COLOR);
            initFragment(1);
        } else if (id == R.id.layout_menu_my) {//我的
            mMenuMyImage.setImageResource(R.mipmap.meau_use_on);
            mMenuMyText.setTextColor(SELECT_COLOR);
            initFragment(2);
        }
    }

    //title背景重置
    private void restartUI() {
        // Puts all three tabs into their "off" state; each caller then switches exactly one back
        // on.
        mMenuSceneImage.setImageResource(R.mipmap.meau_shops_off);
        mMenuEquipmentImage.setImageResource(R.mipmap.meau_equip_off);
        mMenuMyImage.setImageResource(R.mipmap.meau_use_off);
        mMenuSceneText.setTextColor(UN_SELECT_COLOR);
        mMenuEquipmentText.setTextColor(UN_SELECT_COLOR);
        mMenuMyText.setTextColor(UN_SELECT_COLOR);
    }

    /**
     * 替换Fragment
     */
    private void initFragment(int position) {
        // Each call opens a fresh transaction that replaces whatever is in contentMainFrame. A
        // position other than 0, 1 or 2 commits a transaction with no operations, so the frame
        // stays as it was.
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (position) {
            case 0://场景
                SceneFragment scene = SceneFragment.newInstance();
                // The presenter reference is not kept here; the fragment is handed to it, so any
                // link between them is set up by the presenter's constructor.
                new ScenePresent(this, scene);
                transaction.replace(R.id.contentMainFrame, scene);
                break;
            case 1://设备
                NewEquipmentFragment fragment = new NewEquipmentFragment();
                new EquipmentPresent(this,fragment);
                transaction.replace(R.id.contentMainFrame, fragment);
                break;
            case 2://我的
                if (my == null) {
                    my = MyFragment.newInstance();
                }
                // A new presenter is built on every visit, even when the fragment instance is
                // reused.
                new MyPresent(my, this);
                transaction.replace(R.id.contentMainFrame, my);
                break;
        }
        //提交
        transaction.commit();
    }
}
