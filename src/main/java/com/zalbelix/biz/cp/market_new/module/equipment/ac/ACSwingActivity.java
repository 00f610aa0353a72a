/*
 * Edits the four swing-direction settings of one air-conditioner. It starts from a
 * PanelStateEntity and a device MAC passed in the intent. It keeps two lists for a RecyclerView:
 * four per-direction entries, and one "allDirection" entry that the toggle button swaps in. Each
 * user choice is written into stateEntity and sent through ControlPresenter, either as one key or
 * as a group of all four. A push message for the same MAC copies the fresh device state in, resets
 * the toggle and rebuilds both lists. Leaving by back hands the edited state to the caller with
 * result code 980.
 */
package com.zalbelix.biz.cp.market_new.module.equipment.ac;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkPushState;
import com.zalbelix.biz.cp.market_new.adapter.SwingItemAdapter;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.entity.CmdEntity;
import com.zalbelix.biz.cp.market_new.entity.PanelStateEntity;
import com.zalbelix.biz.cp.market_new.entity.ShopDetailEntity;
import com.zalbelix.biz.cp.market_new.entity.SwingStateEntity;
import com.zalbelix.biz.cp.market_new.model.ControlModel;
import com.zalbelix.biz.cp.market_new.presenter.ControlPresenter;
import com.zalbelix.biz.cp.market_new.util.EsdkDataHelper;
import com.zalbelix.biz.cp.market_new.view_interface.ControlPanelView;

import java.util.ArrayList;
import java.util.List;

public class ACSwingActivity extends BaseActivity implements ControlPanelView, SwingItemAdapter.OnSwingCheckedListener {

    private String deviceMac;
    private RecyclerView swingRecycler;
    private ToggleButton bt_all;
    /**
     * The working copy of the device state. User choices and push updates both write into it, and
     * exit() returns it to the caller.
     */
    private PanelStateEntity stateEntity;

    /**
     * swingList holds one entry per direction key, 1 to 4. singleList holds the one "allDirection"
     * entry shown while the toggle is checked.
     */
    private List<SwingStateEntity> swingList;
    private List<SwingStateEntity> singleList;
    private SwingItemAdapter adapter;
    private ControlPresenter presenter;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_ac_swing;
    }

    @Override
    protected void initUI() {
        setStatusBarStyle(true);
        setHeaderStyle(false);
        setHeaderText("摆风");
        getDataFormIntent();
        initPresenter();
        initView();
        // Order matters: stateEntity comes from the intent and the recycler from initView, and
        // resetUI needs both.
        resetUI(stateEntity);
    }

    /**
     * Rebuilds both lists from the given state, shows the per-direction list, and registers the
     * toggle listener again, which closeToggle may have removed.
     */
    private void resetUI(PanelStateEntity entity) {
        initData(entity);
        refreshList(swingList);
        setListener();
    }

    /**
     * A new adapter is built on every call, so the list switch and each push refresh redraw from
     * the given list.
     */
    private void refreshList(List<SwingStateEntity> models) {
        if (adapter != null) {
            adapter = null;
        }
        adapter = new SwingItemAdapter(this, models);
        adapter.setGroupListener(this);
        swingRecycler.setAdapter(adapter);
    }

    private void getDataFormIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            stateEntity = (PanelStateEntity) intent.getExtras().getSerializable("state");
            deviceMac = intent.getExtras().getString("deviceMac");
        }
    }

    private void initView() {
        bt_all = (ToggleButton) findViewById(R.id.swing_toggleButton_all);
        swingRecycler = (RecyclerView) findViewById(R.id.swing_recycler);
        swingRecycler.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initPresenter() {
        presenter = new ControlPresenter(this);
        presenter.setModel(ControlModel.getInstance());
    }

    private void initData(PanelStateEntity entity) {
        swingList = new ArrayList<>();
        swingList.add(createSwing("fourSidesWindDirection1", entity.getFourSidesWindDirection1()));
        swingList.add(createSwing("fourSidesWindDirection2", entity.getFourSidesWindDirection2()));
        swingList.add(createSwing("fourSidesWindDirection3", entity.getFourSidesWindDirection3()));
        swingList.add(createSwing("fourSidesWindDirection4", entity.getFourSidesWindDirection4()));

        singleList = new ArrayList<>();
        singleList.add(new SwingStateEntity("allDirection", "摆风", "swingHand", 1));
    }

    /**
     * A value containing "Position" is a manual swing step. For example, "Position3" gives
     * substring "3", so index is 3 and the model becomes "swingHand". Any other value is kept as
     * the model, with index 1.
     */
    private SwingStateEntity createSwing(String cmdKey, String model) {
        int index = 1;
        // "PositionN" 表示手动摆风的第N档
        if (model.contains("Position")) {
            String swingNum = model.substring("Position".length());
            index = Integer.parseInt(swingNum);
            model = "swingHand";
        }
        return new SwingStateEntity(cmdKey, getSwingTypeName(cmdKey), model, index);
    }

    /**
     * Adds the direction number to the base label. A key outside the four cases keeps the base
     * label.
     */
    private String getSwingTypeName(String cmdKey) {
        String name = "摆风";
        switch (cmdKey) {
            case "fourSidesWindDirection1":
                name = "摆风1";
                break;
            case "fourSidesWindDirection2":
                name = "摆风2";
                break;
            case "fourSidesWindDirection3":
                name = "摆风3";
                break;
            case "fourSidesWindDirection4":
                name = "摆风4";
                break;
        }
        return name;
    }

    private void setListener() {
        // Checking the toggle switches to the single entry and puts all four directions on manual
        // step 1: in the list, in stateEntity, and as one group command. Unchecking only switches
        // the list back and sends nothing.
        bt_all.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Log.d("ACSwingActivity", "EDataModel-->check");
            if (isChecked) {
                refreshList(singleList);
                updateSwingList("swingHand", "Position1", true);
                setAllDirectState("Position1");
                sendGroupCommand("Position1");
            } else {
                refreshList(swingList);
            }
        });
    }

    /**
     * The listener is removed first so that unchecking here neither fires it nor switches lists.
     * resetUI adds the listener back afterwards.
     */
    private void closeToggle() {
        bt_all.setOnCheckedChangeListener(null);
        bt_all.setChecked(false);
    }

    private void sendCommand(String cmdKey, String cmdValue) {
        Log.d("four_swing", cmdKey + "=" + cmdValue);
        presenter.sendCommand(deviceMac, cmdKey, cmdValue);
    }

    /**
     * Sends all four direction keys with the same value in a single presenter call. For example,
     * "Position2" gives fourSidesWindDirection1 through 4, each set to "Position2". msg is only
     * used for the log line.
     */
    private void sendGroupCommand(String cmdValue) {
        StringBuffer msg = new StringBuffer();
        List<CmdEntity> list = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            String key = "fourSidesWindDirection" + (i + 1);
            list.add(new CmdEntity(key, cmdValue));

            msg.append("fourSidesWindDirection" + (i + 1));
            msg.append("=");
            msg.append(cmdValue);
            msg.append("\n");
        }
        Log.d("four_swing", msg.toString());
        presenter.sendCommand(deviceMac, list);
    }

    /**
     * The back handler and the back key both go through exit(), so the edited state always reaches
     * the caller.
     */
    @Override
    protected boolean backPress() {
        exit();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("state", stateEntity);
        intent.putExtras(bundle);
        // The caller gets stateEntity, including local edits and any state copied from push
        // messages.
        setResult(980, intent);
        finish();
    }

    @Override
    public void sendResult(boolean isSuccess, String msgCode, String msgDesc) {
        // Only failures are shown, as a centered short toast with the description and error code.
        // A success is silent.
        if (!isSuccess) {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(false).show(msgDesc + "\n错误码：" + msgCode);
        }
    }

    @Override
    public void onShopMessageIn(EsdkPushState msg) {
        super.onShopMessageIn(msg);
        // Pushes for other devices are ignored, so only this MAC's state overwrites stateEntity.
        if (!msg.getMac().equals(deviceMac)) {
            return;
        }
        EsdkDataHelper.copyDeviceRealTimeState(msg, stateEntity);
        //数据更新成功后，关闭toggle
        closeToggle();
        resetUI(stateEntity);
    }

    private boolean isControlAll(String cmdKey) {
        if ("allDirection".equals(cmdKey)) {
            return true;
        }
        return false;
    }

    @Override
    public void onModelChecked(String cmdKey, String modelKey, String modelValue, String swingModel) {
        // For the all-direction entry, an empty swingModel means modelValue is the model itself
        // and no step is parsed. Otherwise swingModel becomes the model, and modelValue, such as
        // "Position2", sets every entry's index to 2. Either way, all four state fields take
        // modelValue and one group command is sent.
        if (isControlAll(cmdKey)) {
            boolean isOnlyModel = TextUtils.isEmpty(swingModel);
            updateSwingList(isOnlyModel ? modelValue : swingModel, modelValue, !isOnlyModel);
            setAllDirectState(modelValue);
            sendGroupCommand(modelValue);
            return;
        } else {
            // For a single direction, only the state field named by modelKey changes, and one
            // command carries it.
            setDirectStateByKey(modelKey, modelValue);
            sendCommand(modelKey, modelValue);
        }
    }

    @Override
    public void onDirectChecked(String cmdKey, String modelKey, String position) {
        // position has the form "PositionN". On the all-direction entry, every direction is set to
        // manual at step N and sent as a group. Otherwise only modelKey's direction is set and
        // sent.
        if (isControlAll(cmdKey)) {
            updateSwingList("swingHand", position, true);
            setAllDirectState(position);
            sendGroupCommand(position);
            return;
        } else {
            setDirectStateByKey(modelKey, position);
            sendCommand(modelKey, position);
        }
    }

    /**
     * Only the four per-direction entries are updated, not singleList. They show the new values
     * once the toggle switches back.
     */
    private void updateSwingList(String model, String position, boolean hasIndex) {
        for (int i = 0; i < swingList.size(); i++) {
            SwingStateEntity singleStateEntity = swingList.get(i);
            updateSwing(singleStateEntity, model, position, hasIndex);
        }
    }

    private void setAllDirectState(String state) {
        // Runs indexes 1 to 4, matching the four setters in setDirectState.
        for (int i = 1; i < 5; i++) {
            setDirectState(i, state);
        }
    }

    private void setDirectState(int index, String state) {
        switch (index) {
            case 1:
                stateEntity.setFourSidesWindDirection1(state);
                break;
            case 2:
                stateEntity.setFourSidesWindDirection2(state);
                break;
            case 3:
                stateEntity.setFourSidesWindDirection3(state);
                break;
            case 4:
                stateEntity.setFourSidesWindDirection4(state);
                break;
        }
    }

    /**
     * A key that matches none of the four cases leaves stateEntity unchanged.
     */
    private void setDirectStateByKey(String directKey, String state) {
        switch (directKey) {
            case "fourSidesWindDirection1":
                stateEntity.setFourSidesWindDirection1(state);
                break;
            case "fourSidesWindDirection2":
                stateEntity.setFourSidesWindDirection2(state);
                break;
            case "fourSidesWindDirection3":
                stateEntity.setFourSidesWindDirection3(state);
                break;
            case "fourSidesWindDirection4":
                stateEntity.setFourSidesWindDirection4(state);
                break;
        }
    }

    /**
     * The model is always set, but the index is parsed only when hasIndex is true. In that case
     * position must be "Position" followed by digits, as in "Position4", which gives 4.
     */
    private void updateSwing(SwingStateEntity entity, String model, String position, boolean hasIndex) {
        entity.setSwingModel(model);
        if (hasIndex) {
            String swingIndex = position.substring("Position".length());
            int index = Integer.parseInt(swingIndex);
            entity.setIndex(index);
        }
    }

    /**
     * Fresh state comes through onShopMessageIn and command outcomes through sendResult, so these
     * ControlPanelView callbacks do nothing on this screen.
     */
    @Override
    public void showRealTimeState(PanelStateEntity stateEntity) {

    }

    @Override
    public void showStateError(String codeMsg, String errMsg) {

    }

    @Override
    public void shopDataError(String msg) {

    }

    @Override
    public void smartPowerState(boolean isSuccess, String msg) {

    }

    @Override
    public void showShopData(ShopDetailEntity detailEntity) {

    }

    @Override
    public void showTips(String msg) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public boolean needReportState() {
        return true;
    }
}
