/*
 * Shows the signed-in user's profile on the personal center screen and routes its taps. The layout
 * is inflated and bound once in onCreateView, and every onResume asks the presenter to subscribe,
 * which for MyPresent reloads the profile and later calls getMyData with the result. Most rows
 * open another activity directly, while the add-device row goes through the presenter's shop
 * check. The presenter must be injected through setPresenter before the first resume, as
 * MyPresent's constructor does.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseFragment;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.remove.EquipmentRemoveActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.changeInfo.ChangePersonInfoActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.entity.MyEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.message.MessageActivity;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.setting.SettingActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.ButtonUtils;

/**
 * @description:个人中心fragment
 */
public class MyFragment extends BaseFragment implements View.OnClickListener, MyContract.View {

    private View view;
    /**
     * Set only through setPresenter; onResume and the add-device tap dereference it, so it must be
     * assigned before the fragment resumes.
     */
    private MyContract.Present mPresenter;
    private ImageView mMyHead;
    private AppCompatTextView mMyName;
    private AppCompatTextView mMyTel;
    private AppCompatTextView mMyCompany;
    private RelativeLayout mMyInfo;
    private AppCompatTextView mMyMessage;
    private AppCompatTextView mMyAddEquipment;
    private AppCompatTextView mMyRemoveEquipment;
    private AppCompatTextView mMySetting;
    private AppCompatTextView mOnlineCustomer;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Nullable
    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_my, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only the first, so the profile and its
        // loading dialog are refreshed each time the screen comes back.
        mPresenter.subscribe();
    }

    /**
     * Binds the four display fields and registers this fragment as the click listener of the six
     * tappable rows, which onClick tells apart by view id; head, name, tel and company take no
     * clicks.
     */
    private void initView(final android.view.View view) {
        mMyHead = (ImageView) view.findViewById(R.id.my_head);
        mMyName = (AppCompatTextView) view.findViewById(R.id.my_name);
        mMyTel = (AppCompatTextView) view.findViewById(R.id.my_tel);
        mMyCompany = (AppCompatTextView) view.findViewById(R.id.my_company);
        mMyInfo = (RelativeLayout) view.findViewById(R.id.my_info);
        mMyInfo.setOnClickListener(this);
        mMyMessage = (AppCompatTextView) view.findViewById(R.id.my_message);
        mMyMessage.setOnClickListener(this);
        mMyAddEquipment = (AppCompatTextView) view.findViewById(R.id.my_add_equipment);
        mMyAddEquipment.setOnClickListener(this);
        mMyRemoveEquipment = (AppCompatTextView) view.findViewById(R.id.my_remove_equipment);
        mMyRemoveEquipment.setOnClickListener(this);
        mMySetting = (AppCompatTextView) view.findViewById(R.id.my_setting);
        mMySetting.setOnClickListener(this);
        mOnlineCustomer = (AppCompatTextView) view.findViewById(R.id.online_customer);
        mOnlineCustomer.setOnClickListener(this);
    }

    @Override
    public void onClick(android.view.View v) {
        int id = v.getId();
        if (id == R.id.my_info) {
            ActivityUtils.startActivityNoClean(getActivity(), ChangePersonInfoActivity.class);
        } else if (id == R.id.my_message) {
            ActivityUtils.startActivityNoClean(getActivity(), MessageActivity.class);
        } else if (id == R.id.my_add_equipment) {
            // The double-click guard is keyed by this row's id, so quick repeat taps do not start
            // a second shop-list request and loading dialog.
            if (!ButtonUtils.isFastDoubleClick(R.id.my_add_equipment)) {
                mPresenter.setIsHaveShop();
            }
        } else if (id == R.id.my_remove_equipment) {
            ActivityUtils.startActivityNoClean(getActivity(), EquipmentRemoveActivity.class);
        } else if (id == R.id.my_setting) {
            ActivityUtils.startActivityNoClean(getActivity(), SettingActivity.class);
        } else if (id == R.id.online_customer) {
            // Online support shows a not-yet-available toast and opens nothing.
            ActivityUtils.toast(getActivity(),"正在开发，敬请期待!");
        }

    }

    @Override
    public void setPresenter(MyContract.Present presenter) {
        mPresenter = presenter;
    }

    @Override
    public void getMyData(MyEntity myData) {
        // Only the name is guarded against null, so a null name keeps whatever text the view
        // already shows, while phone and company are set from the entity as they come.
        if (myData.getName() != null) {
            mMyName.setText(myData.getName());
        }
        mMyTel.setText(myData.getPhone());
        mMyCompany.setText(myData.getCompanyName());
    }
}
