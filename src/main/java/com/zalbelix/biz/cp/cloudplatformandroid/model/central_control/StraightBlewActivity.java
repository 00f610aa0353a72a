/*
 * Shows the indoor units of one project and area as a paged two-column grid. From it the user can
 * switch a single unit, turn the direct-blow setting on or off for the whole area, filter by area
 * and show only units that have it on. One QueryDirectBlowInner, built from the extras, is reused
 * for every list request; only its page number, area id and only-on flag change. The presenter
 * answers through the DirectBlowCtrlView callbacks here, and pageNum both sets the next page to
 * request and decides when load-more ends. A bulk change takes two steps: a count query, then a
 * confirm dialog that sends the real command.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control;

import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.blankj.utilcode.util.LogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.adapter.DeviceListAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.DeviceControlActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.DeviceFilterActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CommonUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.WhiteHeaderView;
import com.zalbelix.biz.cp.cloudservermodel.model.ControlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SmartModeNumResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryDirectBlowInner;
import com.zalbelix.biz.cp.cloudservermodel.presenter.ControlPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.DirectBlowCtrlView;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 类描述： 防直吹
 */
@EActivity(R.layout.activity_energy_control)
public class StraightBlewActivity extends BaseActivity implements DirectBlowCtrlView {

    /**
     * Request codes for the area filter and device control screens; the onActivityResult handlers
     * are keyed on the same values.
     */
    public static final int NUM_OPEN_AREA_TREE = 255;
    public static final int NUM_OPEN_CONTROL = 238;
    /**
     * Number of grid columns.
     */
    public static final int NUM_LINE_NUM = 2;

    @ViewById(R.id.rv_device)
    RecyclerView rvDevice;
    @ViewById(R.id.srl_content)
    EasyRefreshLayout srlContent;
    @ViewById(R.id.fl_parent)
    FrameLayout flParent;
    private TextView tvAreaName;

    private ControlPresenter mPresenter;

    @Extra
    long projectId;
    @Extra
    long areaId;
    @Extra
    String areaName;
    private int pageNum = 1;
    /**
     * Message code that the handler treats as a request to hide the tips popup.
     */
    private final static int HINT_MSG = 3;
    private DeviceListAdapter mAdapter;
    /**
     * Unit whose switch was last toggled; mOldStatus holds its status from before the toggle so
     * that a failed request can roll it back.
     */
    private InnerInfo mCurrentDevice;
    private int mOldStatus;
    /**
     * Total from the last list response; together with the page size it gives the number of the
     * last page.
     */
    private int mTotalNum;
    private PopupWindow mTipsPop;
    private QueryDirectBlowInner mQueryInfo;
    private CheckBox cbOnly;

    /**
     * Direction of the last bulk button press, read again when the count result and the confirm
     * dialog arrive, so both steps act in the same direction.
     */
    private boolean isOpen = true;
    /**
     * Mirrors the only-on check box; when a list request fails it decides whether the list is
     * cleared.
     */
    private boolean isOnlyOpen = false;
    /**
     * Unit type sent with the list query and with the bulk count and open/close calls.
     */
    private int model =  ModeUtils.VRF_DEVICE_TYPE.NORMAL_AC.getCode();
    private DialogUtils.AlertTwoDialog tipsDialog;


    /**
     * Hides the tips popup when the delayed HINT_MSG arrives; returning false lets the Handler
     * also run its own handleMessage.
     */
    private Handler mHandler = new Handler(msg -> {
        if (msg.what == HINT_MSG) {
            if (mTipsPop != null) {
                mTipsPop.dismiss();
            }
        }
        return false;
    });

    @Override
    public String title() {
        // The header starts transparent. The scroll listener in initRecycler makes it opaque on a
        // downward scroll and clear again at the top.
        layoutHeader.getBackground().setAlpha(0);//初始透明背景
        return getString(R.string.control_one_key_wind);
    }

    @AfterExtras
    void initQuery() {
        // Runs once the extras are injected, so the query starts with the passed project and area
        // and with page 1.
        mQueryInfo = new QueryDirectBlowInner();
        mQueryInfo.setProjectId(projectId);
        mQueryInfo.setAreaId(areaId);
        mQueryInfo.setPageNum(getPageNum());
        mQueryInfo.setPageCount(getPageCount());
        mQueryInfo.setModel(model);
    }

    @Override
    public void initUI() {
        // The presenter is created first and at once asks for page 1 with the query prepared in
        // initQuery.
        initPresenter();
        initRecycler();
        initRefresh();
        initTipsPop();
    }

    private void initPresenter() {
        mPresenter = new ControlPresenter(this);
        mPresenter.setModel(ControlModel.getInstance());

        mPresenter.getBlowInnerData(mQueryInfo);
    }

    private void initTipsPop() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pop_blew_tips, null);
        // The popup spans the screen width, is 60 dp tall and is shown under the tip button in the
        // header.
        mTipsPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil.dp2px(this, 60));
    }

    private void initRecycler() {
        GridLayoutManager manager = new GridLayoutManager(this, NUM_LINE_NUM);
        rvDevice.setLayoutManager(manager);
        mAdapter = new DeviceListAdapter(R.layout.item_control_device);
        // Called after the adapter exists so that the header can be attached to it.
        initHerder();
        // The switch state is changed before the request is sent. The unit and its old state are
        // kept so that changeInnerFail can restore it.
        mAdapter.setOnSwitchChangeListener((posit, isOn) -> {
            InnerInfo mInner = mAdapter.getItem(posit);
            if (mInner == null) return;
            mCurrentDevice = mInner;
            mOldStatus = mInner.getSwitchStatus();
            mInner.setSwitchStatus(isOn ? 1 : 0);
            mPresenter.deviceSetup(mInner);
        });
        // The control page is opened with NUM_OPEN_CONTROL so that refreshInnerInfo can merge the
        // state it returns.
        mAdapter.setOnItemClickListener((adapter, view, posit) -> {
            InnerInfo inner = mAdapter.getData().get(posit);
            DeviceControlActivity_.intent(this)
                    .imei(inner.getImei())
                    .subCode(inner.getSubCode())
                    .mCurDevice(inner)
                    .projectId(projectId)
                    .startForResult(NUM_OPEN_CONTROL);
        });
        rvDevice.setAdapter(mAdapter);

        mAdapter.bindToRecyclerView(rvDevice);
        mAdapter.setEnableLoadMore(true);
        mAdapter.disableLoadMoreIfNotFullPage();
        // Load-more reuses the shared query with pageNum, which getInnerListSuccess has already
        // moved to the next page.
        mAdapter.setOnLoadMoreListener(() -> {
            mQueryInfo.setPageNum(getPageNum());
            mPresenter.getBlowInnerData(mQueryInfo);
        }, rvDevice);
        // The header stays visible above the empty view, so the filters remain usable when the
        // list is empty.
        mAdapter.setHeaderAndEmpty(true);
        mAdapter.setEmptyView(R.layout.layout_empty_page_wrap);

        rvDevice.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //rv.canScrollVertically(-1)的值表示是否能向上滚动，false表示已经滚动到顶部
                if (!rvDevice.canScrollVertically(-1)) {
                    layoutHeader.getBackground().setAlpha(0);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //dy大于0表示，listView向下滚动
                if (dy > 0) {
                    // 当从scrollY等于0的时候，向下滚动了dy的高度
                    layoutHeader.getBackground().setAlpha(255);
                }
            }
        });
    }

    private void initHerder() {
        // Builds the header with the area name, the filter entry, the tips button, the only-on
        // check box and the two bulk buttons.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_ai_energy_control, null);

        Button btOpen = headerView.findViewById(R.id.btn_energy_open);
        Button btClose = headerView.findViewById(R.id.btn_energy_close);
        ImageButton ibTip = headerView.findViewById(R.id.img_bt_tips);
        ibTip.setVisibility(View.VISIBLE);
        ((View) ibTip.getParent()).setVisibility(View.VISIBLE); // the tip and its word show on this screen only
        btOpen.setText("开启防直吹功能");
        btClose.setText("关闭防直吹功能");
        btOpen.setEnabled(true);
        btClose.setEnabled(true);
        tvAreaName = headerView.findViewById(R.id.tv_area_name);
        // When no area name was passed, the header falls back to the all-units label.
        tvAreaName.setText(TextUtils.isEmpty(areaName) ? getString(R.string.all_inner) : areaName);

        cbOnly = headerView.findViewById(R.id.cb_only_ai);
        cbOnly.setText(getString(R.string.control_straight_blew_open_only));

        // The filter screen's result comes back to changeArea through NUM_OPEN_AREA_TREE.
        headerView.findViewById(R.id.lly_filter).setOnClickListener(v ->
                DeviceFilterActivity_.intent(this)
                        .isBack(true)
                        .projectId(projectId)
                        .startForResult(NUM_OPEN_AREA_TREE));
        // A second tap while the popup is showing hides it before the timer does.
        ibTip.setOnClickListener(v -> {
            if (mTipsPop.isShowing()) {
                mTipsPop.dismiss();
            } else {
                mTipsPop.showAsDropDown(ibTip);
                //在展示3秒后自动消失,消息由handler管理
                mHandler.sendEmptyMessageDelayed(HINT_MSG, 3000);
            }
        });
        //开启
        btOpen.setOnClickListener(v -> {
            isOpen = true;
            // This only asks how many units the change would touch, with 1 for open and 0 for
            // close. The command itself is sent from showTipsDialog after the user confirms.
            mPresenter.getDirectBlowOpNum(projectId, areaId, model, 1);
        });
        //关闭
        btClose.setOnClickListener(v -> {
            isOpen = false;
            mPresenter.getDirectBlowOpNum(projectId, areaId, model, 0);
        });
        cbOnly.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // Changes not made by a touch are ignored, so setting the box in code sends no
            // request.
            if (!buttonView.isPressed()) return;
            isOnlyOpen = isChecked;
            // The filter changes the result set, so paging restarts at page 1 and the reply
            // replaces the list.
            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            mQueryInfo.setIfDirectBlowingFlag(isChecked);
            mPresenter.getBlowInnerData(mQueryInfo);
        });

        if (mAdapter != null) mAdapter.addHeaderView(headerView);
    }

    private void initRefresh() {
        //刷新
        srlContent.setRefreshHeadView(new WhiteHeaderView(this));
        // The refresh layout only handles pull-to-refresh here; paging at the bottom comes from
        // the adapter's load-more.
        srlContent.setLoadMoreModel(LoadModel.NONE);
        srlContent.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefreshing() {
                // Restarting from page 1 makes getInnerListSuccess replace the list rather than
                // append to it.
                pageNum = 1;
                mQueryInfo.setPageNum(getPageNum());
                mPresenter.getBlowInnerData(mQueryInfo);
            }
        });
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageCount() {
        return Contants.NUM_PAGE_COUNT;
    }

    @Override
    public boolean needReportState() {
        return true;
    }


    @Override
    public void getOperateNumSuccess(SmartModeNumResultBean bean) {

        // When units would be affected, the confirm dialog shows their count; otherwise a toast
        // shows the all-open or all-closed hint chosen by isOpen. A null data part does nothing.
        if (bean.getData() != null) {
            if (bean.getData().isExistInner()){
                showTipsDialog(bean.getData().getInnerList().size());
            }else {
                ToastUtil.showToastCenter(this,getString(isOpen?R.string.control_straight_blew_all_open_hint:R.string.control_straight_blew_all_close_hint));
            }
        }
    }

    /**
     * count fills the placeholder in the open or close message. Confirming sends the same project,
     * area and model with 1 for open or 0 for close; cancel only closes the dialog.
     */
    private void showTipsDialog(int count){
        DialogUtils.Builder builder = new DialogUtils.Builder(this).setTitle("提示");
        int resource;
        if (isOpen) resource = R.string.control_straight_blew_open_hint;
        else resource = R.string.control_straight_blew_close_hint;
        builder.setMessage(getString(resource,count))
                .setNegativeButton("取消", v -> {

                })
                .setPositiveButton("确定", v -> {
                    if (isOpen){
                        mPresenter.openOrCloseDirectBlow(projectId,areaId,model,1);
                    }else {
                        mPresenter.openOrCloseDirectBlow(projectId,areaId,model,0);
                    }
                });
        tipsDialog = builder.createDialogWithTwoBtn();
        tipsDialog.show();
    }

    /**
     * Runs after a bulk command succeeds, using the dialog kept by showTipsDialog. It sets the
     * direct-blowing flag of every loaded unit to status ("1" after open, "0" after close) and
     * redraws; pages not yet loaded are left as they are.
     */
    private void updateDirectBlow(String status){
        ToastUtil.showToastCenter(this, getString(R.string.control_exe_success));
        tipsDialog.dismiss();
        List<InnerInfo> data = mAdapter.getData();
        for (InnerInfo inner : data) {
            inner.setDirectBlowing(status);
        }
        mAdapter.replaceData(data);
    }

    @Override
    public void getOperateFail(String code, String msg) {
        ToastUtil.showToastCenter(this,msg);
    }

    @Override
    public void batchCloseSuccess(BaseResultBean bean) {
        updateDirectBlow("0");
    }

    @Override
    public void batchOpenSuccess(BaseResultBean bean) {
        updateDirectBlow("1");
    }

    @Override
    public void batchFail(String code, String msg) {
        tipsDialog.dismiss();
        ToastUtil.showToastCenter(this,msg);
    }

    @Override
    public void getInnerListSuccess(InnerListResultBean bean) {
        // Both spinners are stopped first, so they also stop when the reply carries no data.
        mAdapter.loadMoreComplete();
        if (srlContent != null && srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        if (bean.getData() == null) return;
        List<InnerInfo> innerInfoList = bean.getData().getPageData();

        mTotalNum = bean.getData().getTotal();
        // Page 1 replaces the list and later pages append to it.
        if (pageNum > 1) mAdapter.addData(innerInfoList);
        else mAdapter.setNewData(innerInfoList);

        // For example, a total of 45 with 20 per page gives (45 + 19) / 20 = 3. Load-more ends once
        // page 3 has loaded; before that, pageNum moves ahead for the next request.
        if (pageNum >= (mTotalNum + getPageCount() - 1) / getPageCount()) {
            // A total of 0 gives (0 + 19) / 20 = 0 with 20 per page, so page 1 already ends
            // load-more.
            mAdapter.loadMoreEnd(true);
        } else {
            pageNum++;
        }
    }

    @Override
    public void getInnerListFail(String code, String msg) {
        mAdapter.loadMoreComplete();
        if (srlContent != null && srlContent.isRefreshing()) {
            srlContent.refreshComplete();
        }
        if (isOnlyOpen) mAdapter.setNewData(new ArrayList<>());//只看选中无结果时，刷新给空
        ToastUtil.showToastCenter(this, msg);
    }

    @Override
    public void changeInnerSuccess(ResultStringBean bean) {
        // The switch state was set on the item before the request, so success only redraws.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void changeInnerFail(String code, String msg) {
        // mCurrentDevice stays null until a switch is toggled. This undoes the change made before
        // the request was sent.
        if (mCurrentDevice != null && mCurrentDevice.getSwitchStatus() != mOldStatus) {
            mCurrentDevice.setSwitchStatus(mOldStatus);
            mAdapter.notifyDataSetChanged();
        }
        ToastUtil.showToastCenter(this, msg);
    }

    @OnActivityResult(NUM_OPEN_AREA_TREE)
    void changeArea(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            tvRight.setEnabled(true);
            // The filter returns ID and NAME as strings, with several ids joined by commas.
            String idStr = data.getStringExtra("ID");
            String nameStr = data.getStringExtra("NAME");
            //防止选择多个
            if (idStr.contains(",")) {
                // More than one area falls back to id -1 with the all-units label, so only a
                // single id reaches Long.parseLong.
                idStr = "-1";
                nameStr = getString(R.string.all_inner);
            }
            // The areaId field is updated as well as the query, because the bulk count and
            // open/close calls read the field.
            areaId = Long.parseLong(idStr);
            areaName = nameStr;
            tvAreaName.setText(nameStr);

            pageNum = 1;
            mQueryInfo.setPageNum(getPageNum());
            mQueryInfo.setAreaId(Long.parseLong(idStr));
            mPresenter.getBlowInnerData(mQueryInfo);
        }
    }

    @OnActivityResult(NUM_OPEN_CONTROL)
    void refreshInnerInfo(int resultCode, Intent data) {
        // Acts only when the control page reports a unit; CloudServerHelper merges that unit into
        // the loaded list.
        if (resultCode == RESULT_OK && data.getBooleanExtra("not_null", false)) {
            InnerInfo innerInfo = (InnerInfo) data.getSerializableExtra("inner");
            CloudServerHelper.updateInnerState(mAdapter.getData(), innerInfo);
            LogUtils.i("refreshInnerInfo==>控制页返回刷新");
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onMessageIn(EsdkUpdateInfo data) {
        super.onMessageIn(data);
        // Pushed updates are merged into the loaded units and the grid is redrawn.
        CloudServerHelper.updateInnerList(mAdapter.getData(), data);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dismissing here keeps the popup from staying on screen while the activity is paused.
        if (mTipsPop != null) mTipsPop.dismiss();
    }
}
