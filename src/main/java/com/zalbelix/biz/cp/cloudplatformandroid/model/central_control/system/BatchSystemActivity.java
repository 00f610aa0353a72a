/*
 * Lets the user pick several systems of one project and send one batch control command to all of
 * them: silent running, mode lock or deep low standby, chosen by the type extra. initUI builds a
 * presenter and inflates the settings panel that matches type into view_control. It then sets up
 * the system list and search box and asks the presenter for all systems of projectId, whose reply
 * arrives in onAllSystemInfo. Selection is toggled in the list and tracked through the presenter,
 * which also supplies the chosen ids when the commit button is pressed. Each command's result
 * returns through its own callback and is shown as a toast.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.system;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.adapter.SystemNameAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.DragStepBar;
import com.zalbelix.biz.cp.cloudservermodel.model.SystemCtrlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemControlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemDataInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.SystemCtrlPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BatchSystemView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

//批量系统
@EActivity(R.layout.activity_batch_system)
public class BatchSystemActivity extends BaseActivity implements BatchSystemView {

    @ViewById(R.id.et_search_system)
    EditText ed_search;
    @ViewById(R.id.rv_system_list)
    RecyclerView rv_list;
    @ViewById(R.id.view_control)
    FrameLayout view_control;
    @ViewById(R.id.tv_choose_count)
    TextView tv_choose_count;
    @ViewById(R.id.check_all_system)
    CheckBox check_all;
    @ViewById(R.id.label_setting)
    TextView tv_label_setting;
    //系统名字列表
    private SystemNameAdapter mAdapter;

    //view
    private RadioGroup rg_lock;
    private SwitchCompat switch_mute;
    private SwitchCompat switch_low;
    private View tips_mute;
    private View tips_low;
    private DragStepBar dragStepBar;
    private View view_drag;
    //数据
    private SystemCtrlPresenter mPresenter;
    /**
     * Full system list of the project as returned by the server. The adapter shows either this
     * list or a filtered subset of it from the search box, so selection state must be judged
     * against the right one.
     */
    private List<SystemDataInfo> dataInfoList = new ArrayList<>();
    /**
     * Single request object reused for every commit: commitCtrl overwrites its system ids and the
     * chosen commit method overwrites its status before each send.
     */
    private SystemControlModel queryStatus= new SystemControlModel();

    /**
     * Asks the presenter to uncheck the rows the adapter currently shows, unticks select-all, then
     * redraws the list and the count label.
     */
    @Click(R.id.bt_clear)
    void clearSystem(){
        check_all.setChecked(false);
        mPresenter.checkOrCancelAll(false,mAdapter.getData());
        mAdapter.notifyDataSetChanged();
        updateCountTips(mPresenter.getChooseSystemCount());
    }

    /**
     * Select-all acts only on the rows the adapter is showing, so while a search filter is active
     * it ticks or clears just the matching systems. The checkbox state is read after the click has
     * already toggled it.
     */
    @Click(R.id.check_all_system)
    void chooseAll(){
        mPresenter.checkOrCancelAll(check_all.isChecked(),mAdapter.getData());
        mAdapter.notifyDataSetChanged();
        updateCountTips(mPresenter.getChooseSystemCount());
    }

    @Extra
    String projectId;

    //1:静音运转;2:模式锁定;3:深度低待机
    @Extra
    int type;

    /**
     * Rejects an empty selection with a toast before touching the request; otherwise the ids go
     * into queryStatus and type picks the command. The same type chose which panel loadControlView
     * inflated, so each commit method reads widgets that exist. A type matching no case sends
     * nothing.
     */
    @Click(R.id.bt_commit)
    void commitCtrl(){
        ArrayList<Integer> ids = mPresenter.getChooseSystem();
        if (ids.size()==0){
            ToastUtils.showShort("已选定系统不能为空");
            return;
        }
        queryStatus.setSystemIds(ids);
        switch (type){
            case Contants.BATCH_SYSTEM_MUTE:
                commitMute();
                break;
            case Contants.BATCH_SYSTEM_LOCK:
                commitBootModel();
                break;
            case Contants.BATCH_SYSTEM_STANDBY:
                commitLowStandby();
                break;
        }
    }

    private void commitBootModel() {
        // Falls back to the first-open code when no radio button is checked, because
        // getCheckedRadioButtonId then returns -1 and matches no case.
        int code=ModeUtils.ModelLock.FIRST_OPEN.getCode();
        int lock = rg_lock.getCheckedRadioButtonId();
        switch (lock){
            case R.id.rb_cold:
                code=ModeUtils.ModelLock.COLD.getCode();
                break;
            case R.id.rb_heat:
                code=ModeUtils.ModelLock.HEART.getCode();
                break;
            case R.id.rb_first:
                code=ModeUtils.ModelLock.FIRST_OPEN.getCode();
                break;
            case R.id.rb_last:
                code=ModeUtils.ModelLock.LAST_OPEN.getCode();
                break;
        }
        queryStatus.setStatus(code);
        mPresenter.updateBootModel(queryStatus);
    }

    /**
     * Sends 1 when the low-standby switch is on and 0 when it is off.
     */
    private void commitLowStandby(){
        int isOpen=switch_low.isChecked()?1:0;
        queryStatus.setStatus(isOpen);
        mPresenter.updateLowStandby(queryStatus);
    }

    private void commitMute(){
        int close = ModeUtils.MuteOperator.MODEL_CLOSE.getCode();
        // With the switch on, the status is the drag bar's current step, for example step 1 right
        // after switching on. With it off, the mode-close code is sent instead of a step.
        int value=switch_mute.isChecked()?dragStepBar.getCurStep():close;
        queryStatus.setStatus(value);
        mPresenter.updateMute(queryStatus);
    }

    private void updateCountTips(int count){
        tv_choose_count.setText("已选系统（"+count+"）");
    }

    /**
     * Order matters: the list adapter must exist before search text changes or the server reply
     * arrives, since both use it, so the fetch is started last.
     */
    @Override
    public void initUI() {
        initPresenter();
        loadControlView();
        initRecycler();
        setViewListener();
        mPresenter.getAllSystemInfo(projectId);
    }

    private void initPresenter(){
        mPresenter = new SystemCtrlPresenter(this);
        mPresenter.setModel(SystemCtrlModel.getInstance());
    }

    private void initRecycler(){
        rv_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SystemNameAdapter(dataInfoList);
        rv_list.setAdapter(mAdapter);
        // A tap flips the row's check flag and redraws only that row. It then hands the item to
        // the presenter to record the change, refreshes the count, and sets select-all from
        // whether every row currently shown is chosen.
        BaseQuickAdapter.OnItemClickListener itemListener = (adapter, view, position) -> {
            SystemDataInfo systemDataInfo = (SystemDataInfo) adapter.getData().get(position);
            systemDataInfo.setUiCheck(!systemDataInfo.isUiCheck());
            adapter.notifyItemChanged(position);
            mPresenter.cacheChooseSystem(systemDataInfo);
            updateCountTips(mPresenter.getChooseSystemCount());
            check_all.setChecked(mPresenter.isAllChoose(adapter.getData()));
        };
        mAdapter.setOnItemClickListener(itemListener);
    }

    private void setViewListener(){
        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String search_text=s.toString();
                // An empty box restores the full list. Select-all is ticked only when the chosen
                // count equals the full list size, e.g. 5 chosen of 5.
                if (TextUtils.isEmpty(search_text)){
                    // 搜索框为空,显示全部
                    mAdapter.setNewData(dataInfoList);
                    check_all.setChecked(mPresenter.getChooseSystemCount()==dataInfoList.size());
                }else {
                    // Non-empty text shows the presenter's name matches, with a centered toast
                    // when there are none. Select-all then reflects only the filtered rows.
                    List<SystemDataInfo> fdList = mPresenter.searchSystemByName(search_text, dataInfoList);
                    if (fdList.size()==0){
                        showTips("输入的关键词找不到匹配结果");
                    }
                    mAdapter.setNewData(fdList);
                    check_all.setChecked(mPresenter.isAllChoose(fdList));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Inflates only the panel for the current type, so the widget fields for the other two
     * commands stay null.
     */
    private void loadControlView(){
        switch (type){
            case Contants.BATCH_SYSTEM_STANDBY:
                //低待机
                loadMLowView();
                break;
            case Contants.BATCH_SYSTEM_LOCK:
                //模式锁定
                loadLockView();
                break;
            case Contants.BATCH_SYSTEM_MUTE:
                //静音模式
                loadMuteView();
                break;
        }
    }
    private void loadMuteView(){
        tv_label_setting.setText("静音设置");
        View view = LayoutInflater.from(this).inflate(R.layout.layout_batch_system_mute, null, false);
        switch_mute =(SwitchCompat)view.findViewById(R.id.switch_mute);
        tips_mute = view.findViewById(R.id.bt_tips_mute);
        dragStepBar =(DragStepBar) view.findViewById(R.id.tiv_mute);
        view_drag = view.findViewById(R.id.view_mute_step);
        tips_mute.setOnClickListener(v->{
            new DialogUtils.Builder(this).setTitle("静音运转使用说明").setMessage(getString(R.string.system_ctrl_tips_mute)).createSystemComDialog().show();
        });
        // Shows the step bar only while mute is on and resets it to step 1 each time it is
        // switched on. INVISIBLE keeps its space in the layout.
        switch_mute.setOnCheckedChangeListener((buttonView,  isChecked)-> {
            view_drag.setVisibility(isChecked?View.VISIBLE:View.INVISIBLE);
            if (isChecked){
                dragStepBar.setDefaultStep(1);
            }
        });
        view_control.addView(view);
    }

    private void loadLockView(){
        tv_label_setting.setText("锁定设置");
        View view = LayoutInflater.from(this).inflate(R.layout.layout_batch_system_lock, null, false);
        rg_lock =(RadioGroup) view.findViewById(R.id.rg_lock_mode);
        view_control.addView(view);
    }

    private void loadMLowView(){
        tv_label_setting.setText("低待机设置");
        View view = LayoutInflater.from(this).inflate(R.layout.layout_batch_system_low, null, false);
        switch_low =(SwitchCompat)view.findViewById(R.id.switch_low);
        tips_low = view.findViewById(R.id.bt_tips_low);
        tips_low.setOnClickListener(v->{
            String tips1 = getString(R.string.system_ctrl_tips_low_1);
            String tips2 = getString(R.string.system_ctrl_tips_low_2);
            String tips3 = getString(R.string.system_ctrl_tips_low_3);
            String tips4 = getString(R.string.system_ctrl_tips_low_4);
            new DialogUtils.Builder(this).setTitle("深度低待机使用说明").setMessage(tips1+tips2+tips3+tips4).createSystemComDialog().show();
        });
        view_control.addView(view);
    }

    /**
     * On failure the server message is shown, and a null list leaves the current list as it is.
     * Results are appended to dataInfoList, which the adapter then displays.
     */
    @Override
    public void onAllSystemInfo(boolean isSuccess, List<SystemDataInfo> list, String message) {
        if (!isSuccess) {
            ToastUtils.showShort(message);
            return;
        }
        if (list == null) {
            return;
        }
        dataInfoList.addAll(list);
        mAdapter.setNewData(dataInfoList);
    }

    @Override
    public void onMuteResponse(boolean isSuccess, Object obj, String message) {
        ToastUtils.showShort(isSuccess?"操作成功":message);
    }

    @Override
    public void onLowResponse(boolean isSuccess, Object obj, String message) {
        ToastUtils.showShort(isSuccess?"操作成功":message);
    }

    @Override
    public void onLockResponse(boolean isSuccess, Object obj, String message) {
        ToastUtils.showShort(isSuccess?"操作成功":message);
    }

    /**
     * Centers the toast before showing it.
     */
    private void showTips(String msg){
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER,0,0);
        ToastUtils.showShort(msg);
    }

    @Override
    public String title() {
        // Makes the header background fully transparent, then returns a title chosen by type, with
        // a generic one for any other value.
        layoutHeader.getBackground().setAlpha(0);
        switch (type){
            case Contants.BATCH_SYSTEM_STANDBY:
                return "深度低待机";
            case Contants.BATCH_SYSTEM_LOCK:
                return "模式锁定";
            case Contants.BATCH_SYSTEM_MUTE:
                return "静音运转";
            default:
                return "系统控制";
        }
    }
}
