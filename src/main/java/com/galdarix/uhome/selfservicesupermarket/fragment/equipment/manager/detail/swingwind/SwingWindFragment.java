/*
 * Shows and edits the swing-wind setting of one device, either as one combined control group or as
 * four separate groups (Bai1 to Bai4), and sends each change to a presenter. The caller passes in
 * a JSON string and an id through setSwingData before the view is built. initView then parses the
 * JSON into mBean, and init uses its type field to choose the combined or separate layout and to
 * mark the current mode and position. Each accepted click edits mBean in place and passes the
 * whole bean with swingId to mPresent.setDevOperate, so mBean is the one state that the display
 * and every command share. In the direction fields "6" selects auto, "0" selects stop, and any
 * other value selects hand mode at the position it names.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.swingwind;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity.ControlBean;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.entity.DetailEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.present.EquipmentDetailContract;
import com.galdarix.uhome.selfservicesupermarket.util.GsonUtil;

/**
 * 功能描述：  雨刷风模式
 */
public class SwingWindFragment extends Fragment implements View.OnClickListener, EquipmentDetailContract.View {

    /**
     * Mirrors the layout choice: checked goes with mode type "2" and the combined container. A
     * click flips between the combined and the separate display, rewrites the type and all four
     * direction fields, sends the bean, and redraws through init.
     */
    private ToggleButton mToggleButtonAll;

    /**
     * Position buttons One to Five of the combined group. They only act while mAllHand is checked;
     * otherwise the click unchecks the button again and nothing is sent.
     */
    private RadioButton mAllOne;
    /**
     * Marks paired with the five position buttons. A clean call hides them all, and then at most
     * one is shown. In hand mode that is the mark for the current position; in auto and stop the
     * first mark is shown unchecked.
     */
    private CheckBox mAllCheckOne;
    private RadioButton mAllTwo;
    private CheckBox mAllCheckTwo;
    private RadioButton mAllThree;
    private CheckBox mAllCheckThree;
    private RadioButton mAllFour;
    private CheckBox mAllCheckFour;
    private RadioButton mAllFive;
    private CheckBox mAllCheckFive;
    /**
     * Mode buttons of the combined group. Auto writes "6", stop writes "0" and hand writes "1"
     * into all four direction fields. The chosen button gets its mode drawable on the right and
     * the other two get the white drawable.
     */
    private RadioButton mAllAuto;
    private RadioButton mAllStop;
    private RadioButton mAllHand;

    /**
     * init and the toggle handler always set these two containers as a pair: the combined one is
     * visible when the type is "2", and the separate Bai groups are visible otherwise.
     */
    private LinearLayout mLayoutSwingAll;
    private LinearLayout mLayoutSwingOther;

    //百叶窗 1
    private RadioButton mBai1One;
    /**
     * The Bai1 widgets copy the combined group's pattern but read and write only direction field
     * 1. Bai2, Bai3 and Bai4 repeat it with fields 2, 3 and 4.
     */
    private CheckBox mBai1CheckOne;
    private RadioButton mBai1Two;
    private CheckBox mBai1CheckTwo;
    private RadioButton mBai1Three;
    private CheckBox mBai1CheckThree;
    private RadioButton mBai1Four;
    private CheckBox mBai1CheckFour;
    private RadioButton mBai1Five;
    private CheckBox mBai1CheckFive;
    private RadioButton mBai1Auto;
    private RadioButton mBai1Stop;
    private RadioButton mBai1Hand;

    //百叶窗 2
    private RadioButton mBai2One;
    private CheckBox mBai2CheckOne;
    private RadioButton mBai2Two;
    private CheckBox mBai2CheckTwo;
    private RadioButton mBai2Three;
    private CheckBox mBai2CheckThree;
    private RadioButton mBai2Four;
    private CheckBox mBai2CheckFour;
    private RadioButton mBai2Five;
    private CheckBox mBai2CheckFive;
    private RadioButton mBai2Auto;
    private RadioButton mBai2Stop;
    private RadioButton mBai2Hand;

    //百叶窗 3
    private RadioButton mBai3One;
    private CheckBox mBai3CheckOne;
    private RadioButton mBai3Two;
    private CheckBox mBai3CheckTwo;
    private RadioButton mBai3Three;
    private CheckBox mBai3CheckThree;
    private RadioButton mBai3Four;
    private CheckBox mBai3CheckFour;
    private RadioButton mBai3Five;
    private CheckBox mBai3CheckFive;
    private RadioButton mBai3Auto;
    private RadioButton mBai3Stop;
    private RadioButton mBai3Hand;

    //百叶窗 4
    private RadioButton mBai4One;
    private CheckBox mBai4CheckOne;
    private RadioButton mBai4Two;
    private CheckBox mBai4CheckTwo;
    private RadioButton mBai4Three;
    private CheckBox mBai4CheckThree;
    private RadioButton mBai4Four;
    private CheckBox mBai4CheckFour;
    private RadioButton mBai4Five;
    private CheckBox mBai4CheckFive;
    private RadioButton mBai4Auto;
    private RadioButton mBai4Stop;
    private RadioButton mBai4Hand;
    /**
     * 设备详情对象
     */
    private EquipmentDetailContract.Present mPresent;

    /**
     * Raw JSON passed in through setSwingData. It is parsed only once, in initView, so calling
     * setSwingData again after the view is built does not change mBean.
     */
    private String swingData;

    /**
     * Device id that is passed unchanged to every setDevOperate call.
     */
    private String swingId;

    /**
     * Parsed control state. Handlers write the new type and direction values here before sending,
     * and init reads the same fields back when the toggle asks for a redraw, so the screen follows
     * the last values set in this fragment.
     */
    private ControlBean mBean = null;

    /**
     * Returns a bare instance with no arguments bundle. setSwingData must still be called before
     * the view is created, and setPresenter before any click that sends a command.
     */
    public static SwingWindFragment newInstance() {
        return new SwingWindFragment();
    }

    /**
     * Only stores the two values; nothing is parsed or drawn here. It must run before
     * onCreateView, because initView parses swingData at that point.
     */
    public void setSwingData(String data,String id) {
        swingData = data;
        swingId = id;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates without attaching to the container, as fragment views are attached by the
        // fragment manager. All widget state is set inside initView before the view is returned.
        View view = inflater.inflate(R.layout.fragment_swing_wind, container, false);
        initView(view);

        return view;
    }

    /**
     * 初始化控件
     *
     * @param view
     */
    private void initView(View view) {
        // The toggle and every radio button send their clicks to this fragment's onClick, which
        // switches on the view id. The check boxes get no listener and are only shown, hidden and
        // checked from code.
        mToggleButtonAll = (ToggleButton) view.findViewById(R.id.toggleButton_all);
        mToggleButtonAll.setOnClickListener(this);

        mAllOne = (RadioButton) view.findViewById(R.id.all_one);
        mAllOne.setOnClickListener(this);
        mAllCheckOne = (CheckBox) view.findViewById(R.id.all_check_one);
        mAllTwo = (RadioButton) view.findViewById(R.id.all_two);
        mAllTwo.setOnClickListener(this);
        mAllCheckTwo = (CheckBox) view.findViewById(R.id.all_check_two);
        mAllThree = (RadioButton) view.findViewById(R.id.all_three);
        mAllThree.setOnClickListener(this);
        mAllCheckThree = (CheckBox) view.findViewById(R.id.all_check_three);
        mAllFour = (RadioButton) view.findViewById(R.id.all_four);
        mAllFour.setOnClickListener(this);
        mAllCheckFour = (CheckBox) view.findViewById(R.id.all_check_four);
        mAllFive = (RadioButton) view.findViewById(R.id.all_five);
        mAllFive.setOnClickListener(this);
        mAllCheckFive = (CheckBox) view.findViewById(R.id.all_check_five);
        mAllAuto = (RadioButton) view.findViewById(R.id.all_auto);
        mAllAuto.setOnClickListener(this);
        mAllStop = (RadioButton) view.findViewById(R.id.all_stop);
        mAllStop.setOnClickListener(this);
        mAllHand = (RadioButton) view.findViewById(R.id.all_hand);
        mAllHand.setOnClickListener(this);

        // These two containers are swapped as a pair by init and by the toggle branch in onClick.
        mLayoutSwingAll = (LinearLayout) view.findViewById(R.id.layout_swing_all);
        mLayoutSwingOther = (LinearLayout) view.findViewById(R.id.layout_swing_other);

        //百叶窗 1
        mBai1One = (RadioButton) view.findViewById(R.id.bai1_one);
        mBai1One.setOnClickListener(this);
        mBai1CheckOne = (CheckBox) view.findViewById(R.id.bai1_check_one);
        mBai1Two = (RadioButton) view.findViewById(R.id.bai1_two);
        mBai1Two.setOnClickListener(this);
        mBai1CheckTwo = (CheckBox) view.findViewById(R.id.bai1_check_two);
        mBai1Three = (RadioButton) view.findViewById(R.id.bai1_three);
        mBai1Three.setOnClickListener(this);
        mBai1CheckThree = (CheckBox) view.findViewById(R.id.bai1_check_three);
        mBai1Four = (RadioButton) view.findViewById(R.id.bai1_four);
        mBai1Four.setOnClickListener(this);
        mBai1CheckFour = (CheckBox) view.findViewById(R.id.bai1_check_four);
        mBai1Five = (RadioButton) view.findViewById(R.id.bai1_five);
        mBai1Five.setOnClickListener(this);
        mBai1CheckFive = (CheckBox) view.findViewById(R.id.bai1_check_five);
        mBai1Auto = (RadioButton) view.findViewById(R.id.bai1_auto);
        mBai1Auto.setOnClickListener(this);
        mBai1Stop = (RadioButton) view.findViewById(R.id.bai1_stop);
        mBai1Stop.setOnClickListener(this);
        mBai1Hand = (RadioButton) view.findViewById(R.id.bai1_hand);
        mBai1Hand.setOnClickListener(this);

        //百叶窗 2
        mBai2One = (RadioButton) view.findViewById(R.id.bai2_one);
        mBai2One.setOnClickListener(this);
        mBai2CheckOne = (CheckBox) view.findViewById(R.id.bai2_check_one);
        mBai2Two = (RadioButton) view.findViewById(R.id.bai2_two);
        mBai2Two.setOnClickListener(this);
        mBai2CheckTwo = (CheckBox) view.findViewById(R.id.bai2_check_two);
        mBai2Three = (RadioButton) view.findViewById(R.id.bai2_three);
        mBai2Three.setOnClickListener(this);
        mBai2CheckThree = (CheckBox) view.findViewById(R.id.bai2_check_three);
        mBai2Four = (RadioButton) view.findViewById(R.id.bai2_four);
        mBai2Four.setOnClickListener(this);
        mBai2CheckFour = (CheckBox) view.findViewById(R.id.bai2_check_four);
        mBai2Five = (RadioButton) view.findViewById(R.id.bai2_five);
        mBai2Five.setOnClickListener(this);
        mBai2CheckFive = (CheckBox) view.findViewById(R.id.bai2_check_five);
        mBai2Auto = (RadioButton) view.findViewById(R.id.bai2_auto);
        mBai2Auto.setOnClickListener(this);
        mBai2Stop = (RadioButton) view.findViewById(R.id.bai2_stop);
        mBai2Stop.setOnClickListener(this);
        mBai2Hand = (RadioButton) view.findViewById(R.id.bai2_hand);
        mBai2Hand.setOnClickListener(this);

        //百叶窗 3
        mBai3One = (RadioButton) view.findViewById(R.id.bai3_one);
        mBai3One.setOnClickListener(this);
        mBai3CheckOne = (CheckBox) view.findViewById(R.id.bai3_check_one);
        mBai3Two = (RadioButton) view.findViewById(R.id.bai3_two);
        mBai3Two.setOnClickListener(this);
        mBai3CheckTwo = (CheckBox) view.findViewById(R.id.bai3_check_two);
        mBai3Three = (RadioButton) view.findViewById(R.id.bai3_three);
        mBai3Three.setOnClickListener(this);
        mBai3CheckThree = (CheckBox) view.findViewById(R.id.bai3_check_three);
        mBai3Four = (RadioButton) view.findViewById(R.id.bai3_four);
        mBai3Four.setOnClickListener(this);
        mBai3CheckFour = (CheckBox) view.findViewById(R.id.bai3_check_four);
        mBai3Five = (RadioButton) view.findViewById(R.id.bai3_five);
        mBai3Five.setOnClickListener(this);
        mBai3CheckFive = (CheckBox) view.findViewById(R.id.bai3_check_five);
        mBai3Auto = (RadioButton) view.findViewById(R.id.bai3_auto);
        mBai3Auto.setOnClickListener(this);
        mBai3Stop = (RadioButton) view.findViewById(R.id.bai3_stop);
        mBai3Stop.setOnClickListener(this);
        mBai3Hand = (RadioButton) view.findViewById(R.id.bai3_hand);
        mBai3Hand.setOnClickListener(this);

        //百叶窗 4
        mBai4One = (RadioButton) view.findViewById(R.id.bai4_one);
        mBai4One.setOnClickListener(this);
        mBai4CheckOne = (CheckBox) view.findViewById(R.id.bai4_check_one);
        mBai4Two = (RadioButton) view.findViewById(R.id.bai4_two);
        mBai4Two.setOnClickListener(this);
        mBai4CheckTwo = (CheckBox) view.findViewById(R.id.bai4_check_two);
        mBai4Three = (RadioButton) view.findViewById(R.id.bai4_three);
        mBai4Three.setOnClickListener(this);
        mBai4CheckThree = (CheckBox) view.findViewById(R.id.bai4_check_three);
        mBai4Four = (RadioButton) view.findViewById(R.id.bai4_four);
        mBai4Four.setOnClickListener(this);
        mBai4CheckFour = (CheckBox) view.findViewById(R.id.bai4_check_four);
        mBai4Five = (RadioButton) view.findViewById(R.id.bai4_five);
        mBai4Five.setOnClickListener(this);
        mBai4CheckFive = (CheckBox) view.findViewById(R.id.bai4_check_five);
        mBai4Auto = (RadioButton) view.findViewById(R.id.bai4_auto);
        mBai4Auto.setOnClickListener(this);
        mBai4Stop = (RadioButton) view.findViewById(R.id.bai4_stop);
        mBai4Stop.setOnClickListener(this);
        mBai4Hand = (RadioButton) view.findViewById(R.id.bai4_hand);
        mBai4Hand.setOnClickListener(this);
        // Parsing comes after every widget is bound and before init, because init reads mBean and
        // writes into those widgets. swingData must parse to a non-null bean whose type is
        // non-null, since init calls equals on that type directly.
        mBean = GsonUtil.gsonToBean(swingData, ControlBean.class);

        // Draws the widgets from the parsed bean; the toggle branch of onClick calls it again
        // after it changes the bean.
        init();
    }

    /**
     * 详情状态
     */
    private void init() {
        //判断状态是全部显示还是各自独立显示
        if (mBean.get_$4SidesWindType().equals("2")) {
            //全部
            //初始化全部状态
            setInitAllStatus();
        }else {
            // Separate mode: the toggle is unchecked and the containers are swapped, then each Bai
            // group is drawn from its own direction field. Any type other than "2" lands here,
            // including "1", which the toggle writes when it is turned off.
            mToggleButtonAll.setChecked(false);
            mLayoutSwingAll.setVisibility(View.GONE);
            mLayoutSwingOther.setVisibility(View.VISIBLE);
            //百叶窗 1
            setInitBai1Status();
            //百叶窗 2
            setInitBai2Status();
            //百叶窗 3
            setInitBai3Status();
            //百叶窗 4
            setInitBai4Status();
        }
    }

    /***
     * 初始化全部按钮状态
     */
    private void setInitAllStatus() {
        // Shows the combined container and checks the toggle, then clears the five position
        // buttons and hides all marks before the mode is read.
        mLayoutSwingAll.setVisibility(View.VISIBLE);
        mLayoutSwingOther.setVisibility(View.GONE);

        mToggleButtonAll.setChecked(true);
        cleanAllStatus(false);
        // In auto and stop the first mark stays visible but unchecked; the hand branch below hides
        // it again with its own clean call.
        mAllCheckOne.setVisibility(View.VISIBLE);
        mAllCheckOne.setChecked(false);
        // Only direction field 1 decides the combined display; fields 2 to 4 are not read here.
        // Example: field 1 is "0", so mAllStop is checked and carries the stop drawable while auto
        // and hand get the white one.
        if ("6".equals(mBean.get_$4SidesWindDirection1())) {
            setDrawableRightIsVisibility(mAllAuto, R.drawable.hua_line_auto);
            setDrawableRightIsVisibility(mAllStop, R.mipmap.white);
            setDrawableRightIsVisibility(mAllHand, R.mipmap.white);
            mAllAuto.setChecked(true);
        } else if ("0".equals(mBean.get_$4SidesWindDirection1())) {
            setDrawableRightIsVisibility(mAllAuto, R.mipmap.white);
            setDrawableRightIsVisibility(mAllStop, R.drawable.hua_line_stop);
            setDrawableRightIsVisibility(mAllHand, R.mipmap.white);
            mAllStop.setChecked(true);
        } else {
            setDrawableRightIsVisibility(mAllAuto, R.mipmap.white);
            setDrawableRightIsVisibility(mAllStop, R.mipmap.white);
            setDrawableRightIsVisibility(mAllHand, R.drawable.hua_line_hand);
            mAllHand.setChecked(true);

            // Hand mode: cleanAllStatus(true) checks all five position buttons and hides every
            // mark, then SidesWindDirection shows the one mark matching the value. Example: "3"
            // shows mAllCheckThree checked; a value such as "7" matches no case and leaves every
            // mark hidden.
            cleanAllStatus(true);
            SidesWindDirection(mBean.get_$4SidesWindDirection1(), mAllCheckOne, mAllCheckTwo, mAllCheckThree, mAllCheckFour, mAllCheckFive);
        }
    }

    /**
     * 设置百叶窗 1 的状态
     */
    private void setInitBai1Status() {
        // Same steps as setInitAllStatus, applied to the Bai1 widgets and driven by direction
        // field 1. The container and the toggle are not touched, because init has already set
        // them.
        cleanBai1Status(false);
        mBai1CheckOne.setVisibility(View.VISIBLE);
        mBai1CheckOne.setChecked(false);
        // Example: field 1 is "6", so mBai1Auto is checked with the auto drawable and the first
        // mark is visible but unchecked.
        if ("6".equals(mBean.get_$4SidesWindDirection1())) {
            setDrawableRightIsVisibility(mBai1Auto, R.drawable.hua_line_auto);
            setDrawableRightIsVisibility(mBai1Stop, R.mipmap.white);
            setDrawableRightIsVisibility(mBai1Hand, R.mipmap.white);
            mBai1Auto.setChecked(true);
        } else if ("0".equals(mBean.get_$4SidesWindDirection1())) {
            setDrawableRightIsVisibility(mBai1Auto, R.mipmap.white);
            setDrawableRightIsVisibility(mBai1Stop, R.drawable.hua_line_stop);
            setDrawableRightIsVisibility(mBai1Hand, R.mipmap.white);
            mBai1Stop.setChecked(true);
        } else {
            setDrawableRightIsVisibility(mBai1Auto, R.mipmap.white);
            setDrawableRightIsVisibility(mBai1Stop, R.mipmap.white);
            setDrawableRightIsVisibility(mBai1Hand, R.drawable.hua_line_hand);
            mBai1Hand.setChecked(true);

            // Bai1 hand mode: all five Bai1 position buttons are checked and every mark is hidden,
            // then the mark matching field 1 is shown and checked.
            cleanBai1Status(true);
            SidesWindDirection(mBean.get_$4SidesWindDirection1(), mBai1CheckOne, mBai1CheckTwo, mBai1CheckThree, mBai1CheckFour, mBai1CheckFive);
        }
    }

    /**
     * 设置百叶窗 2 的状态
     */
    private void setInitBai2Status() {
        // Bai2 version of the same drawing, driven by direction field 2, so it can show a
        // different mode from Bai1.
        cleanBai2Status(false);
        mBai2CheckOne.setVisibility(View.VISIBLE);
        mBai2CheckOne.setChecked(false);
        if ("6".equals(mBean.get_$4SidesWindDirection2())) {
            setDrawableRightIsVisibility(mBai2Auto, R.drawable.hua_line_auto);
            setDrawableRightIsVisibility(mBai2Stop, R.mipmap.white);
            setDrawableRightIsVisibility(mBai2Hand, R.mipmap.white);
            mBai2Auto.setChecked(true);
        } else if ("0".equals(mBean.get_$4SidesWindDirection2())) {
            setDrawableRightIsVisibility(mBai2Auto, R.mipmap.white);
            setDrawableRightIsVisibility(mBai2Stop, R.drawable.hua_line_stop);
            setDrawableRightIsVisibility(mBai2Hand, R.mipmap.white);
            mBai2Stop.setChecked(true);
        } else {
            setDrawableRightIsVisibility(mBai2Auto, R.mipmap.white);
            setDrawableRightIsVisibility(mBai2Stop, R.mipmap.white);
            setDrawableRightIsVisibility(mBai2Hand, R.drawable.hua_line_hand);
            mBai2Hand.setChecked(true);

            // Bai2 hand mode: the position value in field 2 picks which of the five Bai2 marks is
            // shown; an empty or null value leaves all of them hidden.
            cleanBai2Status(true);
            SidesWindDirection(mBean.get_$4SidesWindDirection2(), mBai2CheckOne, mBai2CheckTwo, mBai2CheckThree, mBai2CheckFour, mBai2CheckFive);
        }
    }

    /**
     * 设置百叶窗 3 的状态
     */
    private void setInitBai3Status() {
        // Bai3 version of the same drawing, driven by direction field 3.
        cleanBai3Status(false);
        mBai3CheckOne.setVisibility(View.VISIBLE);
        mBai3CheckOne.setChecked(false);
        if ("6".equals(mBean.get_$4SidesWindDirection3())) {
            setDrawableRightIsVisibility(mBai3Auto, R.drawable.hua_line_auto);
            setDrawableRightIsVisibility(mBai3Stop, R.mipmap.white);
            setDrawableRightIsVisibility(mBai3Hand, R.mipmap.white);
            mBai3Auto.setChecked(true);
        } else if ("0".equals(mBean.get_$4SidesWindDirection3())) {
            setDrawableRightIsVisibility(mBai3Auto, R.mipmap.white);
            setDrawableRightIsVisibility(mBai3Stop, R.drawable.hua_line_stop);
            setDrawableRightIsVisibility(mBai3Hand, R.mipmap.white);
            mBai3Stop.setChecked(true);
        } else {
            setDrawableRightIsVisibility(mBai3Auto, R.mipmap.white);
            setDrawableRightIsVisibility(mBai3Stop, R.mipmap.white);
            setDrawableRightIsVisibility(mBai3Hand, R.drawable.hua_line_hand);
            mBai3Hand.setChecked(true);

            // Bai3 hand mode: the position value in field 3 picks the Bai3 mark to show.
            cleanBai3Status(true);
            SidesWindDirection(mBean.get_$4SidesWindDirection3(), mBai3CheckOne, mBai3CheckTwo, mBai3CheckThree, mBai3CheckFour, mBai3CheckFive);
        }
    }

    /**
     * 设置百叶窗 4 的状态
     */
    private void setInitBai4Status() {
        // Bai4 version of the same drawing, driven by direction field 4.
        cleanBai4Status(false);
        mBai4CheckOne.setVisibility(View.VISIBLE);
        mBai4CheckOne.setChecked(false);
        if ("6".equals(mBean.get_$4SidesWindDirection4())) {
            setDrawableRightIsVisibility(mBai4Auto, R.drawable.hua_line_auto);
            setDrawableRightIsVisibility(mBai4Stop, R.mipmap.white);
            setDrawableRightIsVisibility(mBai4Hand, R.mipmap.white);
            mBai4Auto.setChecked(true);
        } else if ("0".equals(mBean.get_$4SidesWindDirection4())) {
            setDrawableRightIsVisibility(mBai4Auto, R.mipmap.white);
            setDrawableRightIsVisibility(mBai4Stop, R.drawable.hua_line_stop);
            setDrawableRightIsVisibility(mBai4Hand, R.mipmap.white);
            mBai4Stop.setChecked(true);
        } else {
            setDrawableRightIsVisibility(mBai4Auto, R.mipmap.white);
            setDrawableRightIsVisibility(mBai4Stop, R.mipmap.white);
            setDrawableRightIsVisibility(mBai4Hand, R.drawable.hua_line_hand);
            mBai4Hand.setChecked(true);

            // Bai4 hand mode: the position value in field 4 picks the Bai4 mark to show.
            cleanBai4Status(true);
            SidesWindDirection(mBean.get_$4SidesWindDirection4(), mBai4CheckOne, mBai4CheckTwo, mBai4CheckThree, mBai4CheckFour, mBai4CheckFive);
        }
    }

    /**
     * 摆风位置状态
     *
     * @param checkBox
     */
    private void setSwingPositionStatus(CheckBox checkBox) {
        // Shows and checks one mark. Callers hide all marks first with a clean call, so after this
        // only the chosen mark is visible.
        checkBox.setChecked(true);
        checkBox.setVisibility(View.VISIBLE);
    }

    /**
     * 设置右侧图标状态
     * 是否可见
     */
    private void setDrawableRightIsVisibility(RadioButton textView, int res) {
        // getActivity() must return a context, so this relies on the fragment being attached; it
        // is only called while the view is being created and during click handling.
        Drawable drawable = ContextCompat.getDrawable(getActivity(), res);
        // setCompoundDrawables uses the bounds already set on the drawable, so they are set to its
        // minimum width and height, anchored at 0,0.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Sets all four compound slots at once, so any left, top or bottom drawable on the button
        // is cleared and only the right one remains.
        textView.setCompoundDrawables(null, null, drawable, null);
    }

    /**
     * 摆风类型
     */
    private void SidesWindDirection(String type, CheckBox mBai1CheckOne, CheckBox mBai1CheckTwo, CheckBox mBai1CheckThree, CheckBox mBai1CheckFour, CheckBox mBai1CheckFive) {
        // The parameter names say Bai1, but any group's five marks are passed in order One to
        // Five. A null or empty type returns before any mark is touched.
        if (TextUtils.isEmpty(type)) {
            return;
        }
        // Values "1" to "5" pick the matching mark and "6" shares the first one; any other value
        // matches no case and changes nothing. Example: "4" makes the fourth mark visible and
        // checked.
        switch (type) {
            case "1":
            case "6":
                mBai1CheckOne.setVisibility(View.VISIBLE);
                mBai1CheckOne.setChecked(true);
                break;
            case "2":
                mBai1CheckTwo.setVisibility(View.VISIBLE);
                mBai1CheckTwo.setChecked(true);
                break;
            case "3":
                mBai1CheckThree.setVisibility(View.VISIBLE);
                mBai1CheckThree.setChecked(true);
                break;
            case "4":
                mBai1CheckFour.setVisibility(View.VISIBLE);
                mBai1CheckFour.setChecked(true);
                break;
            case "5":
                mBai1CheckFive.setVisibility(View.VISIBLE);
                mBai1CheckFive.setChecked(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Most branches update the widgets, then edit mBean, then send
        // the whole bean with swingId through mPresent, which must already have been set by
        // setPresenter.
        switch (v.getId()) {
            case R.id.all_one:
                // A combined position click counts only in hand mode. The chosen value goes into
                // all four direction fields, because the combined group drives every field at
                // once.
                if (mAllHand.isChecked()) {

                    cleanAllStatus(true);
                    setSwingPositionStatus(mAllCheckOne);
                    mBean.set_$4SidesWindDirection1("1");
                    mBean.set_$4SidesWindDirection2("1");
                    mBean.set_$4SidesWindDirection3("1");
                    mBean.set_$4SidesWindDirection4("1");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    // Outside hand mode the click is undone by unchecking the button, and no
                    // command is sent.
                    mAllOne.setChecked(false);
                }
                break;

            case R.id.all_two:
                // Example: with hand checked, clicking Two checks all five position buttons, hides
                // the marks, shows mAllCheckTwo, and sends "2" in fields 1 to 4.
                if (mAllHand.isChecked()) {
                    cleanAllStatus(true);
                    setSwingPositionStatus(mAllCheckTwo);
                    mBean.set_$4SidesWindDirection1("2");
                    mBean.set_$4SidesWindDirection2("2");
                    mBean.set_$4SidesWindDirection3("2");
                    mBean.set_$4SidesWindDirection4("2");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mAllTwo.setChecked(false);
                }
                break;

            case R.id.all_three:
                // Same as Two, with value "3" and the third mark.
                if (mAllHand.isChecked()) {
                    cleanAllStatus(true);
                    setSwingPositionStatus(mAllCheckThree);
                    mBean.set_$4SidesWindDirection1("3");
                    mBean.set_$4SidesWindDirection2("3");
                    mBean.set_$4SidesWindDirection3("3");
                    mBean.set_$4SidesWindDirection4("3");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mAllThree.setChecked(false);
                }
                break;

            case R.id.all_four:
                // Same pattern with value "4" and the fourth mark.
                if (mAllHand.isChecked()) {
                    cleanAllStatus(true);
                    setSwingPositionStatus(mAllCheckFour);
                    mBean.set_$4SidesWindDirection1("4");
                    mBean.set_$4SidesWindDirection2("4");
                    mBean.set_$4SidesWindDirection3("4");
                    mBean.set_$4SidesWindDirection4("4");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mAllFour.setChecked(false);
                }
                break;

            case R.id.all_five:
                // Same pattern with value "5" and the fifth mark.
                if (mAllHand.isChecked()) {
                    cleanAllStatus(true);
                    setSwingPositionStatus(mAllCheckFive);
                    mBean.set_$4SidesWindDirection1("5");
                    mBean.set_$4SidesWindDirection2("5");
                    mBean.set_$4SidesWindDirection3("5");
                    mBean.set_$4SidesWindDirection4("5");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mAllFive.setChecked(false);
                }
                break;

            case R.id.all_auto:
                // Auto leaves the position buttons unchecked and the first mark shown unchecked.
                // This matches what setInitAllStatus draws for "6", so a later redraw by init
                // gives the same picture.
                cleanAllStatus(false);
                setDrawableRightIsVisibility(mAllAuto, R.drawable.hua_line_auto);
                setDrawableRightIsVisibility(mAllStop, R.mipmap.white);
                setDrawableRightIsVisibility(mAllHand, R.mipmap.white);
                mAllCheckOne.setVisibility(View.VISIBLE);
                mAllCheckOne.setChecked(false);

                // The type is written as "2" again, so the bean that is sent stays in combined
                // mode while all four fields get auto "6".
                mBean.set_$4SidesWindType("2");
                mBean.set_$4SidesWindDirection1("6");
                mBean.set_$4SidesWindDirection2("6");
                mBean.set_$4SidesWindDirection3("6");
                mBean.set_$4SidesWindDirection4("6");
                mPresent.setDevOperate(swingId, mBean);
                break;

            case R.id.all_stop:
                // Stop draws the same way as auto but puts the drawable on the stop button, and
                // then sends "0" in every field with type "2".
                cleanAllStatus(false);
                setDrawableRightIsVisibility(mAllAuto, R.mipmap.white);
                setDrawableRightIsVisibility(mAllStop, R.drawable.hua_line_stop);
                setDrawableRightIsVisibility(mAllHand, R.mipmap.white);
                mAllCheckOne.setVisibility(View.VISIBLE);
                mAllCheckOne.setChecked(false);

                mBean.set_$4SidesWindType("2");
                mBean.set_$4SidesWindDirection1("0");
                mBean.set_$4SidesWindDirection2("0");
                mBean.set_$4SidesWindDirection3("0");
                mBean.set_$4SidesWindDirection4("0");
                mPresent.setDevOperate(swingId, mBean);
                break;

            case R.id.all_hand:
                // Hand starts at position 1: all five position buttons are checked, only the first
                // mark is shown, and "1" goes into all four fields with type "2".
                cleanAllStatus(true);
                setSwingPositionStatus(mAllCheckOne);

                setDrawableRightIsVisibility(mAllAuto, R.mipmap.white);
                setDrawableRightIsVisibility(mAllStop, R.mipmap.white);
                setDrawableRightIsVisibility(mAllHand, R.drawable.hua_line_hand);

                mBean.set_$4SidesWindType("2");
                mBean.set_$4SidesWindDirection1("1");
                mBean.set_$4SidesWindDirection2("1");
                mBean.set_$4SidesWindDirection3("1");
                mBean.set_$4SidesWindDirection4("1");
                mPresent.setDevOperate(swingId, mBean);
                break;

            case R.id.toggleButton_all:
                // The toggle's new checked state picks the mode. Checked writes type "2" with hand
                // position "1" in every field; unchecked writes type "1" with auto "6" in every
                // field.
                if (mToggleButtonAll.isChecked()) {
                    mLayoutSwingAll.setVisibility(View.VISIBLE);
                    mLayoutSwingOther.setVisibility(View.GONE);
                    mBean.set_$4SidesWindType("2");
                    mBean.set_$4SidesWindDirection1("1");
                    mBean.set_$4SidesWindDirection2("1");
                    mBean.set_$4SidesWindDirection3("1");
                    mBean.set_$4SidesWindDirection4("1");

                } else {
                    mLayoutSwingAll.setVisibility(View.GONE);
                    mLayoutSwingOther.setVisibility(View.VISIBLE);
                    mBean.set_$4SidesWindType("1");
                    mBean.set_$4SidesWindDirection1("6");
                    mBean.set_$4SidesWindDirection2("6");
                    mBean.set_$4SidesWindDirection3("6");
                    mBean.set_$4SidesWindDirection4("6");
                }
                // The command is sent before init redraws, and init reads the values just written.
                // Example: turning the toggle off gives type "1", so init takes the separate
                // branch and every Bai group is drawn in auto.
                mPresent.setDevOperate(swingId, mBean);
                init();
                break;

            case R.id.bai1_one:
                // Bai1 position clicks follow the combined pattern but write only direction field
                // 1. Fields 2 to 4 and the type keep their values and are sent as they are.
                if (mBai1Hand.isChecked()) {

                    cleanBai1Status(true);
                    setSwingPositionStatus(mBai1CheckOne);
                    mBean.set_$4SidesWindDirection1("1");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    // Outside Bai1 hand mode the click is undone and nothing is sent.
                    mBai1One.setChecked(false);
                }
                break;

            case R.id.bai1_two:
                if (mBai1Hand.isChecked()) {

                    cleanBai1Status(true);
                    setSwingPositionStatus(mBai1CheckTwo);
                    mBean.set_$4SidesWindDirection1("2");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai1Two.setChecked(false);
                }
                break;

            case R.id.bai1_three:
                if (mBai1Hand.isChecked()) {

                    cleanBai1Status(true);
                    setSwingPositionStatus(mBai1CheckThree);
                    mBean.set_$4SidesWindDirection1("3");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai1Three.setChecked(false);
                }
                break;

            case R.id.bai1_four:
                if (mBai1Hand.isChecked()) {

                    cleanBai1Status(true);
                    setSwingPositionStatus(mBai1CheckFour);
                    mBean.set_$4SidesWindDirection1("4");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai1Four.setChecked(false);
                }
                break;

            case R.id.bai1_five:
                if (mBai1Hand.isChecked()) {

                    cleanBai1Status(true);
                    setSwingPositionStatus(mBai1CheckFive);
                    mBean.set_$4SidesWindDirection1("5");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai1Five.setChecked(false);
                }
                break;

            case R.id.bai1_auto:
                // Bai1 auto changes only field 1 and leaves the type alone, so the other groups'
                // settings go out unchanged in the same command.
                cleanBai1Status(false);
                setDrawableRightIsVisibility(mBai1Auto, R.drawable.hua_line_auto);
                setDrawableRightIsVisibility(mBai1Stop, R.mipmap.white);
                setDrawableRightIsVisibility(mBai1Hand, R.mipmap.white);
                mBai1CheckOne.setVisibility(View.VISIBLE);
                mBai1CheckOne.setChecked(false);

                mBean.set_$4SidesWindDirection1("6");

                mPresent.setDevOperate(swingId, mBean);
                break;

            case R.id.bai1_stop:
                // Bai1 stop: the widgets are drawn as for auto but with the stop drawable, and
                // field 1 becomes "0".
                cleanBai1Status(false);
                setDrawableRightIsVisibility(mBai1Auto, R.mipmap.white);
                setDrawableRightIsVisibility(mBai1Stop, R.drawable.hua_line_stop);
                setDrawableRightIsVisibility(mBai1Hand, R.mipmap.white);
                mBai1CheckOne.setVisibility(View.VISIBLE);
                mBai1CheckOne.setChecked(false);
                mBean.set_$4SidesWindDirection1("0");

                mPresent.setDevOperate(swingId, mBean);
                break;

            case R.id.bai1_hand:
                // Bai1 hand starts at position 1 with only the first Bai1 mark shown; field 1
                // becomes "1".
                cleanBai1Status(true);
                setSwingPositionStatus(mBai1CheckOne);

                setDrawableRightIsVisibility(mBai1Auto, R.mipmap.white);
                setDrawableRightIsVisibility(mBai1Stop, R.mipmap.white);
                setDrawableRightIsVisibility(mBai1Hand, R.drawable.hua_line_hand);

                mBean.set_$4SidesWindDirection1("1");

                mPresent.setDevOperate(swingId, mBean);
                break;

            case R.id.bai2_one:
                // Bai2 position clicks write only direction field 2 and require mBai2Hand to be
                // checked.
                if (mBai2Hand.isChecked()) {
                    cleanBai2Status(true);
                    setSwingPositionStatus(mBai2CheckOne);
                    mBean.set_$4SidesWindDirection2("1");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai2One.setChecked(false);
                }

                break;

            case R.id.bai2_two:
                if (mBai2Hand.isChecked()) {
                    // Example: with Bai2 in hand mode, clicking Two shows mBai2CheckTwo and sends
                    // field 2 as "2" while fields 1, 3 and 4 are unchanged.
                    cleanBai2Status(true);
                    setSwingPositionStatus(mBai2CheckTwo);
                    mBean.set_$4SidesWindDirection2("2");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai2Two.setChecked(false);
                }

                break;

            case R.id.bai2_three:
                if (mBai2Hand.isChecked()) {
                    cleanBai2Status(true);
                    setSwingPositionStatus(mBai2CheckThree);
                    mBean.set_$4SidesWindDirection2("3");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai2Three.setChecked(false);
                }

                break;

            case R.id.bai2_four:
                if (mBai2Hand.isChecked()) {
                    cleanBai2Status(true);
                    setSwingPositionStatus(mBai2CheckFour);
                    mBean.set_$4SidesWindDirection2("4");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai2Four.setChecked(false);
                }

                break;

            case R.id.bai2_five:
                if (mBai2Hand.isChecked()) {
                    cleanBai2Status(true);
                    setSwingPositionStatus(mBai2CheckFive);
                    mBean.set_$4SidesWindDirection2("5");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai2Five.setChecked(false);
                }

                break;

            case R.id.bai2_auto:
                // Bai2 auto sets field 2 to "6" and redraws only the Bai2 widgets.
                cleanBai2Status(false);
                setDrawableRightIsVisibility(mBai2Auto, R.drawable.hua_line_auto);
                setDrawableRightIsVisibility(mBai2Stop, R.mipmap.white);
                setDrawableRightIsVisibility(mBai2Hand, R.mipmap.white);
                mBai2CheckOne.setVisibility(View.VISIBLE);
                mBai2CheckOne.setChecked(false);

                mBean.set_$4SidesWindDirection2("6");

                mPresent.setDevOperate(swingId, mBean);
                break;

            case R.id.bai2_stop:
                // Bai2 stop sets field 2 to "0".
                cleanBai2Status(false);
                setDrawableRightIsVisibility(mBai2Auto, R.mipmap.white);
                setDrawableRightIsVisibility(mBai2Stop, R.drawable.hua_line_stop);
                setDrawableRightIsVisibility(mBai2Hand, R.mipmap.white);
                mBai2CheckOne.setVisibility(View.VISIBLE);
                mBai2CheckOne.setChecked(false);

                mBean.set_$4SidesWindDirection2("0");

                mPresent.setDevOperate(swingId, mBean);
                break;

            case R.id.bai2_hand:
                // Bai2 hand resets field 2 to position "1" and shows the first Bai2 mark.
                cleanBai2Status(true);
                setSwingPositionStatus(mBai2CheckOne);

                setDrawableRightIsVisibility(mBai2Auto, R.mipmap.white);
                setDrawableRightIsVisibility(mBai2Stop, R.mipmap.white);
                setDrawableRightIsVisibility(mBai2Hand, R.drawable.hua_line_hand);

                mBean.set_$4SidesWindDirection2("1");

                mPresent.setDevOperate(swingId, mBean);
                break;

            case R.id.bai3_one:
                // Bai3 position clicks write only direction field 3 and require mBai3Hand to be
                // checked.
                if (mBai3Hand.isChecked()) {
                    cleanBai3Status(true);
                    setSwingPositionStatus(mBai3CheckOne);
                    mBean.set_$4SidesWindDirection3("1");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai3One.setChecked(false);
                }

                break;

            case R.id.bai3_two:

                if (mBai3Hand.isChecked()) {
                    cleanBai3Status(true);
                    setSwingPositionStatus(mBai3CheckTwo);
                    mBean.set_$4SidesWindDirection3("2");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai3Two.setChecked(false);
                }

                break;

            case R.id.bai3_three:
                if (mBai3Hand.isChecked()) {
                    cleanBai3Status(true);
                    setSwingPositionStatus(mBai3CheckThree);
                    mBean.set_$4SidesWindDirection3("3");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai3Three.setChecked(false);
                }

                break;

            case R.id.bai3_four:
                if (mBai3Hand.isChecked()) {
                    cleanBai3Status(true);
                    setSwingPositionStatus(mBai3CheckFour);
                    mBean.set_$4SidesWindDirection3("4");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai3Four.setChecked(false);
                }

                break;

            case R.id.bai3_five:
                if (mBai3Hand.isChecked()) {
                    cleanBai3Status(true);
                    setSwingPositionStatus(mBai3CheckFive);
                    mBean.set_$4SidesWindDirection3("5");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai3Five.setChecked(false);
                }

                break;

            case R.id.bai3_auto:
                // Bai3 auto sets field 3 to "6" and redraws only the Bai3 widgets.
                cleanBai3Status(false);
                setDrawableRightIsVisibility(mBai3Auto, R.drawable.hua_line_auto);
                setDrawableRightIsVisibility(mBai3Stop, R.mipmap.white);
                setDrawableRightIsVisibility(mBai3Hand, R.mipmap.white);
                mBai3CheckOne.setVisibility(View.VISIBLE);
                mBai3CheckOne.setChecked(false);

                mBean.set_$4SidesWindDirection3("6");

                mPresent.setDevOperate(swingId, mBean);
                break;

            case R.id.bai3_stop:
                // Bai3 stop sets field 3 to "0".
                cleanBai3Status(false);
                setDrawableRightIsVisibility(mBai3Auto, R.mipmap.white);
                setDrawableRightIsVisibility(mBai3Stop, R.drawable.hua_line_stop);
                setDrawableRightIsVisibility(mBai3Hand, R.mipmap.white);
                mBai3CheckOne.setVisibility(View.VISIBLE);
                mBai3CheckOne.setChecked(false);

                mBean.set_$4SidesWindDirection3("0");

                mPresent.setDevOperate(swingId, mBean);
                break;

            case R.id.bai3_hand:
                // Bai3 hand resets field 3 to position "1" and shows the first Bai3 mark.
                cleanBai3Status(true);
                setSwingPositionStatus(mBai3CheckOne);

                setDrawableRightIsVisibility(mBai3Auto, R.mipmap.white);
                setDrawableRightIsVisibility(mBai3Stop, R.mipmap.white);
                setDrawableRightIsVisibility(mBai3Hand, R.drawable.hua_line_hand);

                mBean.set_$4SidesWindDirection3("1");

                mPresent.setDevOperate(swingId, mBean);
                break;

            case R.id.bai4_one:
                // Bai4 position clicks write only direction field 4 and require mBai4Hand to be
                // checked.
                if (mBai4Hand.isChecked()) {
                    cleanBai4Status(true);
                    setSwingPositionStatus(mBai4CheckOne);
                    mBean.set_$4SidesWindDirection4("1");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai4One.setChecked(false);
                }
                break;

            case R.id.bai4_two:
                if (mBai4Hand.isChecked()) {
                    cleanBai4Status(true);
                    setSwingPositionStatus(mBai4CheckTwo);
                    mBean.set_$4SidesWindDirection4("2");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai4Two.setChecked(false);
                }
                break;

            case R.id.bai4_three:
                if (mBai4Hand.isChecked()) {
                    cleanBai4Status(true);
                    setSwingPositionStatus(mBai4CheckThree);
                    mBean.set_$4SidesWindDirection4("3");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai4Three.setChecked(false);
                }

                break;

            case R.id.bai4_four:
                if (mBai4Hand.isChecked()) {
                    cleanBai4Status(true);
                    setSwingPositionStatus(mBai4CheckFour);
                    mBean.set_$4SidesWindDirection4("4");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai4Four.setChecked(false);
                }

                break;

            case R.id.bai4_five:
                if (mBai4Hand.isChecked()) {
                    cleanBai4Status(true);
                    setSwingPositionStatus(mBai4CheckFive);
                    mBean.set_$4SidesWindDirection4("5");
                    mPresent.setDevOperate(swingId, mBean);
                } else {
                    mBai4Five.setChecked(false);
                }

                break;

            case R.id.bai4_auto:
                // Bai4 auto sets field 4 to "6" and redraws only the Bai4 widgets.
                cleanBai4Status(false);
                setDrawableRightIsVisibility(mBai4Auto, R.drawable.hua_line_auto);
                setDrawableRightIsVisibility(mBai4Stop, R.mipmap.white);
                setDrawableRightIsVisibility(mBai4Hand, R.mipmap.white);
                mBai4CheckOne.setVisibility(View.VISIBLE);
                mBai4CheckOne.setChecked(false);

                mBean.set_$4SidesWindDirection4("6");

                mPresent.setDevOperate(swingId, mBean);
                break;

            case R.id.bai4_stop:
                // Bai4 stop sets field 4 to "0".
                cleanBai4Status(false);
                setDrawableRightIsVisibility(mBai4Auto, R.mipmap.white);
                setDrawableRightIsVisibility(mBai4Stop, R.drawable.hua_line_stop);
                setDrawableRightIsVisibility(mBai4Hand, R.mipmap.white);
                mBai4CheckOne.setVisibility(View.VISIBLE);
                mBai4CheckOne.setChecked(false);

                mBean.set_$4SidesWindDirection4("0");

                mPresent.setDevOperate(swingId, mBean);
                break;

            case R.id.bai4_hand:
                // Bai4 hand resets field 4 to position "1" and shows the first Bai4 mark.
                cleanBai4Status(true);
                setSwingPositionStatus(mBai4CheckOne);

                setDrawableRightIsVisibility(mBai4Auto, R.mipmap.white);
                setDrawableRightIsVisibility(mBai4Stop, R.mipmap.white);
                setDrawableRightIsVisibility(mBai4Hand, R.drawable.hua_line_hand);

                mBean.set_$4SidesWindDirection4("1");

                mPresent.setDevOperate(swingId, mBean);
                break;
        }
    }

    /**
     * 清除全部多选状态值
     */
    private void cleanAllStatus(boolean hasStatus) {
        // With true all five position buttons are checked, with false all are unchecked. Either
        // way all five marks are hidden, and the caller chooses which mark, if any, to show next.
        if (hasStatus) {
            mAllOne.setChecked(true);
            mAllTwo.setChecked(true);
            mAllThree.setChecked(true);
            mAllFour.setChecked(true);
            mAllFive.setChecked(true);
        } else {
            mAllOne.setChecked(false);
            mAllTwo.setChecked(false);
            mAllThree.setChecked(false);
            mAllFour.setChecked(false);
            mAllFive.setChecked(false);
        }

        mAllCheckOne.setVisibility(View.GONE);
        mAllCheckTwo.setVisibility(View.GONE);
        mAllCheckThree.setVisibility(View.GONE);
        mAllCheckFour.setVisibility(View.GONE);
        mAllCheckFive.setVisibility(View.GONE);

    }

    /**
     * 清除百叶窗 1 多选状态值
     */
    private void cleanBai1Status(boolean hasStatus) {
        // Bai1 version: the flag sets the checked state of all five Bai1 position buttons, then
        // every Bai1 mark is hidden.
        if (hasStatus) {
            mBai1One.setChecked(true);
            mBai1Two.setChecked(true);
            mBai1Three.setChecked(true);
            mBai1Four.setChecked(true);
            mBai1Five.setChecked(true);
        } else {
            mBai1One.setChecked(false);
            mBai1Two.setChecked(false);
            mBai1Three.setChecked(false);
            mBai1Four.setChecked(false);
            mBai1Five.setChecked(false);
        }

        mBai1CheckOne.setVisibility(View.GONE);
        mBai1CheckTwo.setVisibility(View.GONE);
        mBai1CheckThree.setVisibility(View.GONE);
        mBai1CheckFour.setVisibility(View.GONE);
        mBai1CheckFive.setVisibility(View.GONE);
    }

    /**
     * 清除百叶窗 2 多选状态值
     */
    private void cleanBai2Status(boolean hasStatus) {
        // Bai2 version of the same reset.
        if (hasStatus) {
            mBai2One.setChecked(true);
            mBai2Two.setChecked(true);
            mBai2Three.setChecked(true);
            mBai2Four.setChecked(true);
            mBai2Five.setChecked(true);
        } else {
            mBai2One.setChecked(false);
            mBai2Two.setChecked(false);
            mBai2Three.setChecked(false);
            mBai2Four.setChecked(false);
            mBai2Five.setChecked(false);
        }

        mBai2CheckOne.setVisibility(View.GONE);
        mBai2CheckTwo.setVisibility(View.GONE);
        mBai2CheckThree.setVisibility(View.GONE);
        mBai2CheckFour.setVisibility(View.GONE);
        mBai2CheckFive.setVisibility(View.GONE);
    }

    /**
     * 清除百叶窗 3 多选状态值
     */
    private void cleanBai3Status(boolean hasStatus) {
        // Bai3 version of the same reset.
        if (hasStatus) {
            mBai3One.setChecked(true);
            mBai3Two.setChecked(true);
            mBai3Three.setChecked(true);
            mBai3Four.setChecked(true);
            mBai3Five.setChecked(true);
        } else {
            mBai3One.setChecked(false);
            mBai3Two.setChecked(false);
            mBai3Three.setChecked(false);
            mBai3Four.setChecked(false);
            mBai3Five.setChecked(false);
        }

        mBai3CheckOne.setVisibility(View.GONE);
        mBai3CheckTwo.setVisibility(View.GONE);
        mBai3CheckThree.setVisibility(View.GONE);
        mBai3CheckFour.setVisibility(View.GONE);
        mBai3CheckFive.setVisibility(View.GONE);
    }

    /**
     * 清除百叶窗 4 多选状态值
     */
    private void cleanBai4Status(boolean hasStatus) {
        // Bai4 version of the same reset.
        if (hasStatus) {
            mBai4One.setChecked(true);
            mBai4Two.setChecked(true);
            mBai4Three.setChecked(true);
            mBai4Four.setChecked(true);
            mBai4Five.setChecked(true);
        } else {
            mBai4One.setChecked(false);
            mBai4Two.setChecked(false);
            mBai4Three.setChecked(false);
            mBai4Four.setChecked(false);
            mBai4Five.setChecked(false);
        }

        mBai4CheckOne.setVisibility(View.GONE);
        mBai4CheckTwo.setVisibility(View.GONE);
        mBai4CheckThree.setVisibility(View.GONE);
        mBai4CheckFour.setVisibility(View.GONE);
        mBai4CheckFive.setVisibility(View.GONE);
    }


    @Override
    public void setPresenter(EquipmentDetailContract.Present present) {
        // Stores the presenter that every accepted click calls. The field starts as null, so this
        // must run before the first click that sends a command.
        mPresent = present;
    }

    @Override
    public void getEquipment(DetailEntity detailEntity) {

    }
}
