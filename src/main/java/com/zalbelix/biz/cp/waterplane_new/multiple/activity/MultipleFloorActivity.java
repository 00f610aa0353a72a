/*
 * Shows the live status of every device on one floor as a two-column grid of cards and lets the
 * user switch them or pick some for control. loadData posts the current area to the realStatus
 * endpoint, replaces dataBeanList with the reply and hands it to FloorAdapter, which draws each
 * card's mode, fan, timer and power state. Tapping a card outside choice mode loads that one
 * device into multiDeviceManager and opens MultipleMainActivity_. The control popup either
 * switches the whole floor on or off through overallFloorOrder, or enters multi-choice or
 * all-choice mode, where taps collect cards in selectedList and the right button passes them on.
 * The isChoiceMode and isAllChoiceMode flags gate pull-to-refresh, the reload in onResume and back
 * handling, and initChoiceMode resets them along with the selection.
 */
package com.zalbelix.biz.cp.waterplane_new.multiple.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.decoration.SpaceItemDecoration;
import com.zalbelix.biz.cp.waterplane.interfaces.CallBack;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiDeviceManager;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiFloorBean;
import com.zalbelix.biz.cp.waterplane.multiple.bean.TimerData;
import com.zalbelix.biz.cp.waterplane.multiple.customerView.StaticRollView;
import com.zalbelix.biz.cp.waterplane.net.entity.DeviceUtils;
import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.cp.waterplane.net.entity.MultiRealStatusResultBean;
import com.zalbelix.biz.cp.waterplane.net.entity.ProjectInfoResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.DensityUtil;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.activity.BaseActivity;
import com.zalbelix.biz.cp.waterplane_new.multiple.OnAppItemClickListener;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;

/**
 * @description:多联机楼层
 */
@EActivity(R.layout.activity_multiple_floor)
public class MultipleFloorActivity extends BaseActivity implements CallBack {

    /**
     * Runs once the injected views exist, before the first onResume. It wires the grid, collects
     * the floor names for the title popup, installs the pull-to-refresh handler and reads the
     * stored command settings; the Loading shown here is closed by the callback of the first
     * loadData that onResume fires.
     */
    @AfterViews
    public void init() {
        // The adapter starts out sharing the same list object as dataBeanList; every later load
        // swaps in a new list through setmList.
        adapter = new FloorAdapter(this, dataBeanList);
        recycler_view_floor.setAdapter(adapter);
        recycler_view_floor.setLayoutManager(new GridLayoutManager(this, 2, GridLayoutManager.VERTICAL, false));
        recycler_view_floor.addItemDecoration(new SpaceItemDecoration(5));
        adapter.setItemClickListener(new OnAppItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Outside choice mode a tap sends exactly one device: the manager is emptied first
                // so an earlier selection does not travel with it. Request code 0 comes back
                // through onActivityResult.
                multiDeviceManager.clean();
                multiDeviceManager.addData(dataBeanList.get(position));
                MultipleMainActivity_.intent(MultipleFloorActivity.this).startForResult(0);
            }
        });

        // floorList is filled only when the injected MultiFloorBean reports valid data; otherwise
        // the title popup opens with an empty list.
        if (multiFloorBean.isValid()) {
            for (ProjectInfoResultBean.MultiDetailBean.DeviceListBean bean : multiFloorBean.getDeviceList()) {
                floorList.add(bean.getArea());
            }
        }


        id_edit_search.clearFocus();
        title.setText(area);
        Loading.show(this);
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is refused in either choice mode, as onResume's reload is, so the cards
                // stay put while ticks are being collected.
                if (isChoiceMode || isAllChoiceMode) {
                    return false;
                }

                if (recycler_view_floor.getVisibility() == View.VISIBLE) {
                    // Pulling is allowed only when the grid is at its top: with no children, or
                    // with the first child's top at or below the top padding. For example, padding
                    // 0 and first child top 0 allows it, while top -40 means the grid is scrolled
                    // and the pull scrolls instead.
                    return recycler_view_floor.getChildCount() <= 0 || recycler_view_floor.getChildAt(0).getTop() >= recycler_view_floor.getPaddingTop();
                } else {
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The activity passes itself as the CallBack so the request's callback ends the
                // refresh header through onRefreshComplete.
                loadData(MultipleFloorActivity.this);
            }
        });
        initCmds();
    }


    /**
     * Reads three stored settings, each defaulting to "0" when absent. Only controlMode is checked
     * in this class: the value "2" blocks the all-on and all-off commands.
     */
    private void initCmds() {

        /*******************
         * init command  *
         *******************/
        controlMode = PreferencesUtils.getString(this, "pref_mul_controlmode", "0");
        hotcoolMode = PreferencesUtils.getString(this, "pref_mul_hotcoolmode", "0");
        saveEnergy = PreferencesUtils.getString(this, "pref_mul_saveenergy", "0");
    }

    @ViewById
    EditText id_edit_search;
    @ViewById
    ViewGroup layout_search;
    @ViewById
    TextView title;
    @ViewById
    TextView textview_left;
    @ViewById
    TextView textview_right;
    @ViewById
    RecyclerView recycler_view_floor;
    FloorAdapter adapter;
    @ViewById(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    /**
     * The most recently loaded devices for the current area, and the list the adapter draws. Each
     * load replaces the reference instead of adding to it.
     */
    List<MultiRealStatusResultBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Devices ticked while in choice mode. It is replaced by a copy of dataBeanList in all-choice
     * mode and by a fresh empty list in initChoiceMode, and onBindViewHolder reads it to decide
     * each card's tick.
     */
    List<MultiRealStatusResultBean.DataBean> selectedList = new ArrayList<>();
    List deviceList = new ArrayList<>(6);

    /**
     * Floor name from the launching intent. It is shown as the title, sent as the area parameter
     * of every status request, and rewritten when another floor is picked.
     */
    @Extra("area")
    String area;

    String controlMode;
    String hotcoolMode;
    String saveEnergy;


    @Override
    protected void onResume() {
        super.onResume();
        // Skipped in choice mode so returning from MultipleMainActivity_ keeps the ticks. When
        // that activity returns result 11, onActivityResult runs first and calls initChoiceMode,
        // so the flag is already false and the list reloads here.
        if (!isChoiceMode) {
            loadData();
        }

    }

    private void loadData() {
        loadData(null);
    }

    /**
     * Requests real-time status for the whole area; query and imuSerialCode are always sent as
     * "0". callBack is null for plain reloads and is the activity itself for pull-to-refresh.
     */
    private void loadData(final CallBack callBack) {

        final Map<String, String> params = new HashMap<>();
        params.clear();
        params.put("query", "0");
        params.put("area", area);
        params.put("imuSerialCode", "0");
        NetUtils.requestFromUrl("/haierV3/app/v1/multi/realStatus", params, MultiRealStatusResultBean.class,
                new RequestCallback<MultiRealStatusResultBean>() {
                    @Override
                    public void onSuccess(MultiRealStatusResultBean object) {
                        // Both outcomes close the spinner and end any refresh header first, so
                        // neither stays on screen whichever way the request ends.
                        Loading.close();
                        if (null != callBack) {
                            callBack.onRefreshComplete();
                        }
                        // The old list is emptied and then dropped in favour of the server's list,
                        // which the adapter receives directly. A null data field leaves the
                        // adapter with null, which getItemCount treats as zero cards.
                        dataBeanList.clear();
                        dataBeanList = object.getData();
                        adapter.setmList(dataBeanList);
                    }

                    @Override
                    public void onFail(String msg) {
                        Loading.close();
                        if (null != callBack) {
                            callBack.onRefreshComplete();
                        }
                        // A generic retry message always appears, followed by the server's own
                        // text only when it is non-empty.
                        ToastUtil.showToast(MultipleFloorActivity.this, "请求失败，请重试");
                        if (!TextUtils.isEmpty(msg)) {
                            ToastUtil.showToast(MultipleFloorActivity.this, msg);
                        }
                        Log.i("cloudTAG", "error" + msg);
                    }
                });
    }

    @Click(R.id.textview_back)
    public void exit() {
        finish();
    }


    @Override
    public void onRefreshComplete() {
        // Null-checked because this is reached from request callbacks and the floor switch, not
        // only from the refresh frame.
        if (null != ptrFrame) {
            ptrFrame.refreshComplete();
        }
    }

    @Click(R.id.frame_title)
    public void onClickFrameTile() {
        // Builds a fresh dropdown of floorList under the title on each tap; choosing an entry
        // switches the whole screen to that floor.
        View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.layout_pop, null);
        ListView listView = (ListView) popupWindow_view.findViewById(R.id.listview_pop);
        listView.setAdapter(new ArrayAdapter(this, R.layout.layout_pop_item_floor, floorList));
        final PopupWindow popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(com.zalbelix.biz.cp.waterplane.R.drawable.pop00));
        // Fixed 150dp width, shifted 1dp to the left of the title's edge.
        popupWindow.setWidth(DensityUtil.dip2px(this, 150));
        popupWindow.showAsDropDown(title, DensityUtil.dip2px(this, 1) * -1, 0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switching floors leaves any choice mode, because the ticks belong to the old
                // floor's devices, stops a refresh in progress and loads the new area.
                area = floorList.get(position);
                title.setText(area);
                initChoiceMode();
                popupWindow.dismiss();
                onRefreshComplete();
                loadData();
            }
        });

    }

    List<String> floorList = new ArrayList<>();

    @Bean
    MultiFloorBean multiFloorBean;


    @Bean
    MultiDeviceManager multiDeviceManager;


    /**
     * Holds the most recently created dialog. Each button listener dismisses through this field,
     * so it acts on whichever dialog was created last.
     */
    Dialog confirmDialog;

    @Click(R.id.textview_right)
    public void onClickRight(View view) {
        // The right button has two roles. In choice mode it confirms the ticked devices; otherwise
        // it opens the control popup.
        if (isChoiceMode) {
            // The selection is copied into the manager before its size is checked. With nothing
            // ticked, size is 0, a toast asks for a choice and the screen stays in choice mode.
            multiDeviceManager.setDataBeanList(selectedList);
            if (multiDeviceManager.size() <= 0) {
                ToastUtil.showToast(this, "您还没有选择");
                return;
            }
            MultipleMainActivity_.intent(this).startForResult(0);
        } else {
            // Inflates a new popup on every tap and rebinds the four option views to the fields
            // below.
            View popupWindow_view = LayoutInflater.from(this).inflate(R.layout.layout_multi_control, null);
            final PopupWindow popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            txt_all_on = (TextView) popupWindow_view.findViewById(R.id.id_all_on);
            txt_all_off = (TextView) popupWindow_view.findViewById(R.id.id_all_off);
            txt_multi_choice = (TextView) popupWindow_view.findViewById(R.id.id_multi_choice);
            txt_all_choice = (TextView) popupWindow_view.findViewById(R.id.id_all_choice);

            popupWindow.setBackgroundDrawable(getResources().getDrawable(com.zalbelix.biz.cp.waterplane.R.drawable.pop00));
            popupWindow.setWidth(DensityUtil.dip2px(this, 120));
            // 120dp wide, shifted 65dp left and 5dp up from the button so it hangs below the right
            // edge of the bar.
            popupWindow.showAsDropDown(view, DensityUtil.dip2px(this, 65) * -1, DensityUtil.dip2px(this, 5) * -1);

            txt_all_on.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // With controlMode "2" a one-button dialog is shown and no command is sent;
                    // any other stored value goes ahead.
                    if ("2".equals(controlMode)) {//本地机组上远程控制开启或关闭状态不同意
                        confirmDialog = DialogUtil.createOneBtnConfirmDialog(MultipleFloorActivity.this, "本地机组上远程控制未开启\n请确认开启后重试", "确    定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                    } else {
                        ToastUtil.showToast(getApplicationContext(),  "正在全部开机...");
                        // "1" switches every loaded device on; the all-off handler below sends
                        // "0".
                        doAllOnOff("1");
                    }
                }
            });
            txt_all_off.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    if ("2".equals(controlMode)) {//本地机组上远程控制开启或关闭状态不同意
                        confirmDialog = DialogUtil.createOneBtnConfirmDialog(MultipleFloorActivity.this, "本地机组上远程控制未开启\n请确认开启后重试", "确    定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                confirmDialog.dismiss();
                            }
                        });
                        confirmDialog.show();
                    } else {
                        ToastUtil.showToast(getApplicationContext(), "正在全部关机...");
                        doAllOnOff("0");
                    }
                }
            });
            txt_multi_choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Multi-choice starts with nothing ticked. All-choice, below, selects every
                    // loaded card.
                    isChoiceMode = true;
                    isAllChoiceMode = false;
                    textview_left.setVisibility(View.VISIBLE);
                    textview_right.setText(com.zalbelix.biz.cp.waterplane.R.string.string_confirm);
                    adapter.notifyDataSetChanged();
                    popupWindow.dismiss();
                    layout_search.setVisibility(View.GONE);

                }
            });
            txt_all_choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isChoiceMode = true;
                    isAllChoiceMode = true;
                    // A copy, so unticking a card later removes it from the selection without
                    // touching dataBeanList; a null device list gives an empty selection.
                    selectedList = dataBeanList == null ? new ArrayList<MultiRealStatusResultBean.DataBean>() : new ArrayList<>(dataBeanList);
                    textview_left.setVisibility(View.VISIBLE);
                    textview_right.setText(com.zalbelix.biz.cp.waterplane.R.string.string_confirm);
                    adapter.notifyDataSetChanged();
                    popupWindow.dismiss();
                    layout_search.setVisibility(View.GONE);
                }
            });


        }

    }

    TextView txt_all_on;
    TextView txt_all_off;
    TextView txt_multi_choice;
    TextView txt_all_choice;


    /***********************
     * 一键全开全关*
     ***********************/
    private void doAllOnOff(final String cmd) {

        // Sends one on/off command for every device currently loaded on the floor, whatever is
        // ticked. On success a dialog reports it and reloads; on failure a dialog offers a retry
        // with the same cmd.
        final JSONArray jsonArray = new JSONArray();
        // The whole floor is pushed into the manager only to obtain getEncryptList. Each entry
        // becomes one "key_value" string in the array; for example, key k1 and value v1 become
        // "k1_v1".
        multiDeviceManager.setDataBeanList(dataBeanList);
        Map<String, String> map = multiDeviceManager.getEncryptList();
        Iterator iter = map.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            String val = (String) entry.getValue();
            jsonArray.put(key + "_" + val);
        }
        // Emptied right away so the floor-wide list does not linger as a selection for a later
        // MultipleMainActivity_ launch.
        multiDeviceManager.clean();

        Map<String, String> params = new HashMap<>();
        params.put("mode", cmd);
        params.put("data", jsonArray.toString());
        NetUtils.requestFromUrl("/haierV3/app/v1/multi/overallFloorOrder", params, HaierBaseResultBean.class, new RequestCallback() {
            @Override
            public void onSuccess(HaierBaseResultBean object) {
                Loading.close();
                confirmDialog = DialogUtil.createOneBtnConfirmDialog(MultipleFloorActivity.this, com.zalbelix.biz.cp.waterplane.R.drawable.icon_right_big, "执行成功", "确    定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        loadData();
                    }
                });
                // Not cancelable, so the list is reloaded only through the confirm button's
                // handler.
                confirmDialog.setCancelable(false);
                confirmDialog.show();
            }

            @Override
            public void onFail(String msg) {
                Loading.close();
                confirmDialog = DialogUtil.createTwoBtnConfirmDialog(MultipleFloorActivity.this, com.zalbelix.biz.cp.waterplane.R.drawable.icon_wrong_big, "设置失败", "关  闭", "重  试", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                        Loading.show(MultipleFloorActivity.this);
                        // Retry repeats the whole method with the same cmd, rebuilding the device
                        // array from the current dataBeanList and showing the spinner that the
                        // next callback closes.
                        doAllOnOff(cmd);
                    }
                });
                confirmDialog.show();
            }
        }, false);

    }


    @Click(R.id.textview_left)
    public void onClickTxtLeft(View v) {
        initChoiceMode();
    }

    /**
     * Returns the screen to normal browsing: clears both flags, restores the right button's
     * control label, hides the cancel button, empties the manager and the selection, and redraws
     * so every checkbox hides. It is used by the cancel button, back press, the floor switch and
     * result 11.
     */
    private void initChoiceMode() {
        isChoiceMode = false;
        isAllChoiceMode = false;
        textview_right.setText(com.zalbelix.biz.cp.waterplane.R.string.control);
        textview_left.setVisibility(View.GONE);
        multiDeviceManager.clean();
        // A new list rather than clear(), since in all-choice mode selectedList is a copy made on
        // entry.
        selectedList = new ArrayList<>();
        adapter.notifyDataSetChanged();
        layout_search.setVisibility(View.VISIBLE);
    }

    private boolean isChoiceMode = false;
    private boolean isAllChoiceMode = false;

    /**
     * Holds the views of one item_multiple_floor card so binding does not look them up again.
     */
    class FloorViewHolder extends RecyclerView.ViewHolder {                                                         //楼层卡片

        TextView name;
        CheckBox checkBox;
        ImageView power;
        ImageView mode;
        ImageView fans;
        ImageView timing;
        ImageView lock;

        StaticRollView static_roll_view;

        public FloorViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.name);
            checkBox = (CheckBox) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.id_checkbox);
            power = (ImageView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.power);
            mode = (ImageView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.mode);
            fans = (ImageView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.fans);
            timing = (ImageView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.timing);
            lock = (ImageView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.lock);
            static_roll_view = (StaticRollView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.static_roll_view);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 11 means the child finished an operation; choice mode is dropped here and
        // onResume, which runs next, reloads the list.
        if (resultCode == 11) {
            //操作成功后，退出选择模式，重新获取数据
            initChoiceMode();
        }
    }

    //重写返回按钮，选择模式下先退出选择模式
    @Override
    public void onBackPressed() {
        // In either choice mode, back only leaves that mode; the activity stays open.
        if (isChoiceMode || isAllChoiceMode) {
            initChoiceMode();
        } else {
            super.onBackPressed();
        }

    }


    /**
     * Draws one card per device from mList. Its click handling reads the activity's isChoiceMode
     * flag and selectedList directly.
     */
    class FloorAdapter extends RecyclerView.Adapter<FloorViewHolder> {

        List<MultiRealStatusResultBean.DataBean> mList = new ArrayList<>();
        Context mContext;
        OnAppItemClickListener listener;

        public FloorAdapter(Context mContext, List<MultiRealStatusResultBean.DataBean> list) {
            this.mContext = mContext;
            mList = list;
        }

        public void setItemClickListener(OnAppItemClickListener listener) {
            this.listener = listener;
        }

        /**
         * Replaces the list reference, possibly with null, and redraws every card.
         */
        public void setmList(List<MultiRealStatusResultBean.DataBean> mList) {
            this.mList = mList;
            notifyDataSetChanged();
        }

        @Override
        public FloorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mContext).inflate(com.zalbelix.biz.cp.waterplane.R.layout.item_multiple_floor, parent, false);
            return new FloorViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(FloorViewHolder holder, int position) {
            final MultiRealStatusResultBean.DataBean bean = mList.get(position);

            // The card title is area and device number joined by a dash; area 3F and device 12
            // show as 3F-12.
            holder.name.setText(bean.getArea() + "-" + bean.getDeviceNO());
            holder.static_roll_view.setmSettingTemp(ParseUtils.parseInt(bean.getTemp()));
            holder.static_roll_view.setmCurrentTemp(ParseUtils.parseInt(bean.getEnvTemp()));

            // Two colours are kept apart: color is a resolved colour value for the temperature
            // text, while colorRes is a resource id passed to AppUtils.setImageViewColor to tint
            // the icons. Both start at values a mode case may override.
            int mode = bean.getMode();
            int modeId = 0;
            int color = getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.mode_mul_cool);
            //图标着色用的颜色资源
            int colorRes = com.zalbelix.biz.cp.waterplane.R.color.mode_mul_auto;
            switch (mode) {
                case 0:
                    //制冷
                    modeId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_mul_cool;
                    color = getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.mode_mul_cool);
                    colorRes = com.zalbelix.biz.cp.waterplane.R.color.mode_mul_cool;

                    break;
                case 1:
                    //制热
                    modeId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_hot;
                    color = getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.mode_mul_hot);
                    colorRes = com.zalbelix.biz.cp.waterplane.R.color.mode_mul_hot;

                    break;
                case 3:
                    //除湿
                    modeId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_wet;
                    color = getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.mode_mul_humidity);
                    colorRes = com.zalbelix.biz.cp.waterplane.R.color.mode_mul_humidity;

                    break;
                case 4:
                    //通风
                    modeId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans;
                    color = getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.mode_mul_fans);
                    colorRes = com.zalbelix.biz.cp.waterplane.R.color.mode_mul_fans;

                    break;
                // Mode 5 changes only the icon and the text colour; colorRes keeps its starting
                // auto value, so the icons are tinted auto too.
                case 5:
                    modeId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_auto;
                    color = getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.mode_mul_auto);

                    break;
                // Any other mode value, including 2, leaves modeId at 0 and the text colour at the
                // cool colour, and tints the icons cool.
                default:
                    colorRes = com.zalbelix.biz.cp.waterplane.R.color.mode_mul_cool;
                    break;

            }


            //开关机状态
            boolean running = DeviceUtils.isRunning(bean.getStatus());
            // A powered-off device always gets the grey text colour, whatever its mode, so the
            // mode only colours a running device's text.
            if (!running) {
                color = getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.mode_mul_power_off);
            }


            holder.mode.setImageResource(modeId);
            holder.static_roll_view.setTextColor(color);


            int fansId = 0;
            // Values outside 0 to 3 fall back to the auto fan icon, as 3 does.
            switch (bean.getWind()) { // 风速: 0-强风；1-中风 ；2-微风；3-自动
                case 0:
                    fansId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans3;
                    break;
                case 1:
                    fansId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans2;
                    break;
                case 2:
                    fansId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans1;
                    break;
                case 3:
                    fansId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans_auto;
                    break;
                default:
                    fansId = com.zalbelix.biz.cp.waterplane.R.drawable.icon_timing_fans_auto;
                    break;
            }
            holder.fans.setImageResource(fansId);


            boolean isExistTiming = false;


            // The timing icon is lit only when at least one timer entry has type 1; a null or
            // empty timer list leaves it grey.
            if (null != bean.getTimerData()) {
                if (!bean.getTimerData().isEmpty()) {
                    for (TimerData timerData : bean.getTimerData()) {
                        if (timerData.getTimerType() == 1) {
                            isExistTiming = true;
                            break;
                        }
                    }
                }
            }
            // For example, a running device in mode 1 with a type-1 timer gets the hot tint on the
            // timing icon; without such a timer that icon is grey while the others stay hot.
            int colorTiming = isExistTiming ? colorRes : com.zalbelix.biz.cp.waterplane.R.color.mode_mul_power_off;

            //如果是打开状态设置对应颜色
            if (running) {

                // A running device's icons share the mode's tint, except the timing icon, which
                // follows colorTiming.
                AppUtils.setImageViewColor(holder.power, colorRes);
                AppUtils.setImageViewColor(holder.mode, colorRes);
                AppUtils.setImageViewColor(holder.fans, colorRes);
                AppUtils.setImageViewColor(holder.timing, colorTiming);
                AppUtils.setImageViewColor(holder.lock, colorRes);

            } else        //如果是关机状态，所有图标都是灰色
            {

                // When off, all five icons are grey regardless of mode or timers.
                AppUtils.setImageViewColor(holder.power, com.zalbelix.biz.cp.waterplane.R.color.mode_mul_power_off);
                AppUtils.setImageViewColor(holder.mode, com.zalbelix.biz.cp.waterplane.R.color.mode_mul_power_off);
                AppUtils.setImageViewColor(holder.fans, com.zalbelix.biz.cp.waterplane.R.color.mode_mul_power_off);
                AppUtils.setImageViewColor(holder.timing, com.zalbelix.biz.cp.waterplane.R.color.mode_mul_power_off);
                AppUtils.setImageViewColor(holder.lock, com.zalbelix.biz.cp.waterplane.R.color.mode_mul_power_off);

            }



            // Holders are recycled, so the checkbox is set from selectedList on every bind.
            // Otherwise a card could keep a tick left over from another device.
            holder.checkBox.setChecked(selectedList.contains(bean));
            if (isChoiceMode) {
                holder.checkBox.setVisibility(View.VISIBLE);
                // In all-choice mode selectedList is filled with every device on entry, so each
                // card is drawn checked. onClickRight later hands that list to multiDeviceManager.
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

            // The checkbox ignores touches so every tap reaches the card's click listener, which
            // keeps the tick and selectedList in step.
            holder.checkBox.setClickable(false);

            // The position is captured at bind time and passed to the item listener, which indexes
            // dataBeanList with it.
            final int p = position;
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isChoiceMode) {


                        // The tick flips from its current state, so a card is added only when it
                        // was unticked and removed only when it was ticked; repeated taps never
                        // add the same device twice.
                        boolean ischeck = !holder.checkBox.isChecked();
                        holder.checkBox.setChecked(ischeck);
                        if (holder.checkBox.isChecked()) {
                            selectedList.add(bean);
                        } else {
                            selectedList.remove(bean);
                        }

                    } else {
                        // Without a registered listener, taps outside choice mode do nothing.
                        if (listener != null)
                            listener.onItemClick(v, p);
                    }
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list from a failed or empty reply gives zero cards instead of an exception.
            return mList == null ? 0 : mList.size();
        }

    }
}
