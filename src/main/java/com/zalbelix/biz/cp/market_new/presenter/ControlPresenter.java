/*
 * Forwards control-panel requests for shop detail, live device state, smart power state and
 * commands to the ControlModel, always naming the ControlPanelView as the receiver. It also builds
 * the option lists for the mode and wind-speed pop-ups. setModel must run before any forwarding
 * method, because controlModel is null until then. The builders start each list at index 0, and
 * setPopDefaultSelector then moves the index to the entry whose command matches a stored value.
 */
package com.zalbelix.biz.cp.market_new.presenter;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.model.IModel;
import com.zalbelix.biz.cp.market_new.constant.ControlConstant;
import com.zalbelix.biz.cp.market_new.entity.CmdEntity;
import com.zalbelix.biz.cp.market_new.entity.PopStateList;
import com.zalbelix.biz.cp.market_new.model.ControlModel;
import com.zalbelix.biz.cp.market_new.view_interface.ControlPanelView;
import com.zalbelix.biz.cp.market_new.view_interface.IBaseView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class ControlPresenter extends IPresenter {

    private ControlModel controlModel;
    private ControlPanelView panelView;

    public ControlPresenter(IBaseView baseView) {
        super(baseView);
        if (baseView instanceof ControlPanelView) {
            // If the view is not a ControlPanelView, panelView stays null and is still handed to
            // every model call.
            panelView = (ControlPanelView) baseView;
        }
    }

    @Override
    public void setModel(IModel model) {
        // The cast throws ClassCastException when a model of another type is supplied.
        controlModel = (ControlModel) model;
    }

    public void getShopDetail(String shopID) {
        controlModel.getShopDetail(shopID, panelView);
    }

    //获取设备实时状态
    public void getRealTimeDeviceState(String deviceId) {
        controlModel.getRealTimeDeviceState(deviceId, panelView);
    }

    /**
     * 是否为风车的遥控器
     */
    public boolean windMillIsCode(String deviceType, String acType) {
        // True only for deviceType exactly "2" with acType exactly "Cold". Null arguments give
        // false, since equals is called on the literals.
        return ("2".equals(deviceType)) && ("Cold".equals(acType));
    }

    /**
     * 根据遥控器判断显示弹出模式
     */
    public PopStateList createModelEnum(String deviceType, String acType) {

        PopStateList pop = new PopStateList();
        pop.setType(ControlConstant.POP_TYPE_MODEL);
        pop.setIndex(0);

        // Worked case: deviceType "2" with acType "Cold" gives Cold, Dry and Wind, which is three
        // entries. Any other pair gives Cold, Warm, Dry, Wind and Auto, which is five.
        boolean state = windMillIsCode(deviceType, acType);
        List<PopStateList.PopEntity> stateList = new ArrayList<>();
        stateList.add(new PopStateList.PopEntity("制冷", "Cold", R.drawable.selector_bt_model_cold, false));
        if (!state) {
            stateList.add(new PopStateList.PopEntity("制热", "Warm", R.drawable.selector_bt_model_heat, false));
        }
        stateList.add(new PopStateList.PopEntity("除湿", "Dry", R.drawable.selector_bt_model_dry, false));
        stateList.add(new PopStateList.PopEntity("送风", "Wind", R.drawable.selector_bt_model_wind, false));
        if (!state) {
            stateList.add(new PopStateList.PopEntity("自动", "Auto", R.drawable.selector_bt_model_auto, false));
        }
        pop.setStateList(stateList);

        return pop;
    }

    /**
     * 根据遥控器判断显示弹出风速
     */
    public PopStateList createWindEnum(boolean hasAuto) {
        PopStateList pop = new PopStateList();
        pop.setType(ControlConstant.POP_TYPE_WIND_SPEED);
        pop.setIndex(0);

        List<PopStateList.PopEntity> stateList = new ArrayList<>();
        stateList.add(new PopStateList.PopEntity("低风", "Low", R.drawable.selector_bt_wind_1, false));
        stateList.add(new PopStateList.PopEntity("中风", "Medium", R.drawable.selector_bt_wind_2, false));
        stateList.add(new PopStateList.PopEntity("高风", "High", R.drawable.selector_bt_wind_3, false));
        // The Auto entry is appended only when hasAuto is false, which gives four entries. When
        // hasAuto is true the list holds Low, Medium and High.
        if (!hasAuto) {
            stateList.add(new PopStateList.PopEntity("自动", "Auto", R.drawable.selector_bt_wind_auto, false));
        }

        pop.setStateList(stateList);
        return pop;
    }

    /**
     * 设置默认值
     */
    public void setPopDefaultSelector(PopStateList popStateList, String tag) {

        // The first entry whose command equals tag sets the index. If nothing matches, the index
        // stays at the 0 set by the builders. For example, tag "Dry" gives index 1 on the
        // three-entry windmill list and index 2 on the five-entry list.
        for (int i = 0; i < popStateList.getStateList().size(); i++) {
            String item = popStateList.getStateList().get(i).getCommand();
            if (item.equals(tag)) {
                popStateList.setIndex(i);
                break;
            }
        }

    }

    /**
     * 发送命令没有返回
     *
     * @param deviceId 设备ID
     * @param cmd      指令
     * @param status   状态
     */
    public void sendCommand(String deviceId, String cmd, String status) {
        List<CmdEntity> list = new ArrayList<>();
        // A single pair is wrapped in a one-element list, so both overloads reach the model
        // through the same map-building path.
        list.add(new CmdEntity(cmd, status));
        sendCommand(deviceId, list);
    }

    //发送命令动作
    public void sendCommand(String deviceId, List<CmdEntity> list) {
        // LinkedHashMap sends the commands in list order. A repeated cmd keeps the position of its
        // first occurrence but carries the status of its last.
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (CmdEntity entity : list) {
            map.put(entity.getCmd(), entity.getStatus());
        }
        controlModel.sendCommand(deviceId, map, panelView);
    }

    public void getSmartPowerState(String uhomeId) {
        controlModel.getSmartPowerStatus(uhomeId, panelView);
    }


}
