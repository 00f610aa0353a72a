/*
 * Shows a project's machine-room rated data in four tabs, one fragment per tab. init fills the tab
 * titles and the fragments in matching order, binds the ViewPager to the TabLayout, and then
 * requests data for projectId. On success initDataBean gives each fragment its list and refreshes
 * the adapter; on failure the tabs get no data.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.net.entity.EnergyRoomDataBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane_new.fragment.EnergyInfoCoolPumpFragment;
import com.zalbelix.biz.cp.waterplane_new.fragment.EnergyInfoCoolTowerFragment;
import com.zalbelix.biz.cp.waterplane_new.fragment.EnergyInfoFreezePumpFragment;
import com.zalbelix.biz.cp.waterplane_new.fragment.EnergyRoomInfoFragment;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Description : 节能检测 机房信息
 */
@EActivity(R.layout.activity_energy_room_info)
public class EnergyRoomInfoActivity extends AppCompatActivity {
    /**
     * Filled from the launching intent and substituted into URL_ENERGY_DETECTION_DATA by loadData;
     * it stays null when the intent lacks the extra.
     */
    @Extra
    String projectId;
    @ViewById(qiu.niorgai.R.id.title)
    TextView textviewTitle;
    @ViewById(R.id.id_tablayout)
    TabLayout tabLayout;
    @ViewById(R.id.id_viewpager)
    ViewPager viewPager;

    @Click(R.id.left_icon)
    public void exit() {
        finish();
    }

    /**
     * Kept as fields so that initDataBean pushes data into the same instances the adapter
     * displays.
     */
    EnergyRoomInfoFragment fragment0;
    EnergyInfoFreezePumpFragment fragment1;
    EnergyInfoCoolPumpFragment fragment2;
    EnergyInfoCoolTowerFragment fragment3;
    private ArrayList<Fragment> fragmentArrayList;

    /**
     * Tab titles indexed in step with fragmentArrayList; getPageTitle needs both lists to have the
     * same size and order.
     */
    private List<String> titles = new ArrayList<>();
    private MyPagerAdapter myPagerAdapter;

    @AfterViews
    public void init() {
        textviewTitle.setText("机房信息");
        // Titles at positions 0 to 3 must line up with fragment0 to fragment3 as they are added
        // below.
        titles.add("主机");
        titles.add("冷冻水泵");
        titles.add("冷却水泵");
        titles.add("冷却塔");
        fragment0 = new EnergyRoomInfoFragment();
        fragment1 = new EnergyInfoFreezePumpFragment();
        fragment2 = new EnergyInfoCoolPumpFragment();
        fragment3 = new EnergyInfoCoolTowerFragment();
        fragmentArrayList = new ArrayList<>();
        fragmentArrayList.add(fragment0);
        fragmentArrayList.add(fragment1);
        fragmentArrayList.add(fragment2);
        fragmentArrayList.add(fragment3);
        myPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPagerAdapter);
        // setupWithViewPager takes its tab labels from getPageTitle, so the titles must be filled
        // before this call.
        tabLayout.setupWithViewPager(viewPager);
        // The request starts only after the fragments and adapter exist, so the callback can call
        // setData on them.
        loadData();
    }

    private void loadData() {
        NetUtils.requestFromUrl(String.format(NetUtils.URL_ENERGY_DETECTION_DATA, projectId), EnergyRoomDataBean.class, new RequestCallback<EnergyRoomDataBean>() {
            @Override
            public void onSuccess(EnergyRoomDataBean energyRoomDataBean) {
                initDataBean(energyRoomDataBean);
                // The loading indicator is closed in both outcomes; on failure the fragments keep
                // no data.
                Loading.close();
            }

            @Override
            public void onFail(String e) {
                Loading.close();
            }
        });
    }

    List<EnergyRoomDataBean.DataBean.HostRatedInfosBean> hostRatedInfosBeanList;
    List<EnergyRoomDataBean.DataBean.FreezePumpRatedsBean> freezePumpRatedsBeanList;
    List<EnergyRoomDataBean.DataBean.CoolPumpRatedsBean> coolPumpRatedsBeanList;
    List<EnergyRoomDataBean.DataBean.CoolingTowerRatedsBean> coolingTowerRatedsBeanList;

    private void initDataBean(EnergyRoomDataBean dataBean) {
        // A null bean or a null data section returns early, leaving all four fragments without
        // data and the adapter untouched.
        if (dataBean == null) return;
        EnergyRoomDataBean.DataBean data = dataBean.getData();
        if (data == null) return;
        hostRatedInfosBeanList = data.getHostRatedInfos();
        freezePumpRatedsBeanList = data.getFreezePumpRateds();
        coolPumpRatedsBeanList = data.getCoolPumpRateds();
        coolingTowerRatedsBeanList = data.getCoolingTowerRateds();
        // Each list is passed on exactly as the bean returns it, so a fragment may receive null.
        fragment0.setData(hostRatedInfosBeanList);
        fragment1.setData(freezePumpRatedsBeanList);
        fragment2.setData(coolPumpRatedsBeanList);
        fragment3.setData(coolingTowerRatedsBeanList);
        // Refreshes the pager after all four fragments have been given their data.
        myPagerAdapter.notifyDataSetChanged();

    }


    /**
     * Serves the fixed list of fragments in index order; position n gives fragmentArrayList[n]
     * with titles[n] as its tab label.
     */
    class MyPagerAdapter extends FragmentPagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentArrayList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentArrayList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
