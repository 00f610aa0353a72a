/*
 * Lets the user pick inner machines through a three-level area tree and hands the chosen set back
 * to the caller. initUI builds the three lists and asks the presenter for the project's area tree.
 * searchAreaSuccess pairs that tree with the machines carried in timingInfo, or fetches the
 * project's machines when there are none. dealData then groups the machines by area id, tags each
 * tree node with its ancestor ids and check state, and passes the tree to showUI. Taps cascade
 * from the first list to the third, where a row opens a machine dialog; choosing the first row, or
 * going back once machines are loaded, returns an InnerState with RESULT_OK.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.widget.InnerChooseDialog;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter.InnerAreaAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.bean.InnerState;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudservermodel.common.NewBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.model.SearchDataModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.AreaTreeResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AreaTreeInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.CreateTimingInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.InnerMachineResult;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.NetRequestUtil;
import com.zalbelix.biz.cp.cloudservermodel.presenter.SearchDataPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SearchDataView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 单机筛选界面
 */
@EActivity(R.layout.activity_device_fliter)
public class InnerFilterActivity extends BaseActivity implements SearchDataView {

    public static final String KEY_ID = "ID";
    public static final String KEY_NAME = "NAME";
    public static final String KEY_ALL = "ALL";
    public static final int NUM_SEARCH = 255;

    /**
     * Created in initPresenter; the area-tree request it starts answers through this activity's
     * SearchDataView callbacks, searchAreaSuccess or searchFile.
     */
    private SearchDataPresenter mPresenter;

    /**
     * One adapter per tree level. The first uses its own row layout and passes true as its flag;
     * the second and third share a layout and pass false.
     */
    private InnerAreaAdapter mFirstAdapter;
    private InnerAreaAdapter mSecondAdapter;
    private InnerAreaAdapter mThirdAdapter;

    //当前选择的层级
    private AreaTreeInfo mSelectInfo;

    @ViewById(R.id.rv_first)
    RecyclerView rvFirst;

    @ViewById(R.id.rv_second)
    RecyclerView rvSecond;

    @ViewById(R.id.rv_third)
    RecyclerView rvThird;

    @Extra
    boolean isCreate;

    @Extra
    String areaIdStr;

    @Extra
    boolean isOpenFromAddDevice;

    @Extra
    CreateTimingInfo timingInfo;

    @Extra
    long projectId;

    /**
     * Replaced in initStr by the list from timingInfo, which may leave it null. A null or empty
     * list makes searchAreaSuccess fetch the project's machines instead.
     */
    private List<InnerMachineResult> allInner = new ArrayList<>();

    /**
     * Built whole by dealData in the background and then set, so it stays null until the
     * machines are loaded.
     */
    private volatile Map<Integer, List<InnerMachineResult>> matchInnerMap;

    @Override
    public String title() {
        return getString(R.string.timing_add_device);
    }

    /**
     * Runs after the extras are injected, so timingInfo already holds what the caller passed.
     */
    @AfterInject
    void initStr() {
        if (timingInfo != null) {
            allInner = timingInfo.getInnerMachineWithAreaIdList();
        }
    }

    /**
     * The adapters are created before the request is sent, so showUI always has a first-level
     * adapter to fill.
     */
    @Override
    public void initUI() {
        initRecycler();
        initPresenter();
    }

    private void initPresenter() {
        mPresenter = new SearchDataPresenter(this);
        mPresenter.setModel(SearchDataModel.getInstance());
        mPresenter.getAreaTree(projectId);
    }


    /**
     * Each RecyclerView gets its own LinearLayoutManager, because one manager instance can't serve
     * two lists.
     */
    private void initRecycler() {
        LinearLayoutManager manager1 = new LinearLayoutManager(this);
        LinearLayoutManager manager2 = new LinearLayoutManager(this);
        LinearLayoutManager manager3 = new LinearLayoutManager(this);

        rvFirst.setLayoutManager(manager1);
        rvSecond.setLayoutManager(manager2);
        rvThird.setLayoutManager(manager3);

        mFirstAdapter = new InnerAreaAdapter(R.layout.item_parent_one_area, this, true);
        mSecondAdapter = new InnerAreaAdapter(R.layout.item_parent_other_area, this, false);
        mThirdAdapter = new InnerAreaAdapter(R.layout.item_parent_other_area, this, false);
        rvFirst.setAdapter(mFirstAdapter);
        rvSecond.setAdapter(mSecondAdapter);
        rvThird.setAdapter(mThirdAdapter);


        //点击区域搜索
        InnerFilterActivity activity = this;
        // A first-level tap enables the header's right button, highlights the row, clears any
        // second-level highlight and hides the third list until a second-level row is picked.
        mFirstAdapter.setOnItemClickListener((adapter, view, position) -> {
            activity.tvRight.setEnabled(true);
            activity.mFirstAdapter.updateSelectUI(position);
            activity.mSecondAdapter.updateSelectUI(-1);
            activity.rvThird.setVisibility(View.INVISIBLE);

            // Position 0 is the "全部" node that dealData inserts at the head of the list. It has no
            // sub zones, so instead of drilling down it selects every machine and closes the
            // screen.
            if (position == 0) {
                //查询全部的数据
                activity.rvSecond.setVisibility(View.INVISIBLE);
                activity.rvThird.setVisibility(View.INVISIBLE);
                activity.chooseAll();
            } else {
                activity.mSecondAdapter.setNewData(activity.mFirstAdapter.getData().get(position).getSubZone());
                activity.mSelectInfo = activity.mFirstAdapter.getData().get(position);
                activity.rvSecond.setVisibility(View.VISIBLE);
            }
            activity.mFirstAdapter.notifyDataSetChanged();

        });

        // A second-level tap becomes the current selection, fills the third list with its sub
        // zones and clears any earlier third-level highlight.
        mSecondAdapter.setOnItemClickListener((adapter, view, position) -> {

            activity.tvRight.setEnabled(true);
            activity.mSecondAdapter.updateSelectUI(position);
            activity.mThirdAdapter.updateSelectUI(-1);
            activity.mSelectInfo = activity.mSecondAdapter.getData().get(position);
            activity.mThirdAdapter.setNewData(activity.mSecondAdapter.getData().get(position).getSubZone());
            activity.rvThird.setVisibility(View.VISIBLE);
            activity.mSecondAdapter.notifyDataSetChanged();
        });

        // A third-level tap looks up machines by that row's own id. This matches the area ids used
        // as keys in matchInnerMap.
        mThirdAdapter.setOnItemClickListener((adapter, view, position) -> {
            activity.tvRight.setEnabled(true);
            activity.mThirdAdapter.updateSelectUI(position);
            activity.mSelectInfo = activity.mThirdAdapter.getData().get(position);
            activity.mThirdAdapter.notifyDataSetChanged();

            //点击了三层的某个选项，打开内机选择窗口
            activity.showInnerMachine(activity.mThirdAdapter.getData().get(position).getId(), position, activity.mSelectInfo);
        });
    }

    /**
     * 加载数据
     */
    @Override
    public void searchAreaSuccess(AreaTreeResultBean areaTreeResultBean) {

        //使用数据保存的内机
        if (allInner != null && allInner.size() > 0) {
            // dealData is dispatched to a background thread, and returning here skips the network
            // fetch.
            dealData(areaTreeResultBean.getData(), allInner);
            return;
        }

        //数据源为空，使用项目下的所有内机
        NetRequestUtil.innerMachinesByProjectId(projectId, new NewBaseObserver<BaseResult<List<InnerMachineResult>>>() {
            @Override
            public void onSuccess(BaseResult<List<InnerMachineResult>> result) {
                dealData(areaTreeResultBean.getData(), result.getData());
            }

            @Override
            public void onFailure(String code, String message) {
                ToastUtils.showShort(TextUtils.isEmpty(message) ? "获取内机失败" : message);
            }
        });
    }

    /**
     * Builds two things: the map of machines keyed by area id, and the list of area ids that have
     * at least one checked machine. For example, A (area 7, checked), B (area 7) and C (area 9)
     * give {7: [A, B], 9: [C]} and the id list [7].
     */
    @Background
    void dealData(List<AreaTreeInfo> areaTreeInfoList, List<InnerMachineResult> innerMachineResultList) {
        Log.e("inner_cost", "start");
        List<Integer> areaIdList = new ArrayList<>();
        Map<Integer, List<InnerMachineResult>> innerMap = new HashMap<>();

        if (innerMachineResultList != null) {
            for (InnerMachineResult item : innerMachineResultList) {
                if (item.isCheck()) {
                    if (!areaIdList.contains(item.getAreaId())) {
                        areaIdList.add(item.getAreaId());
                    }
                }
                if (innerMap.containsKey(item.getAreaId())) {
                    innerMap.get(item.getAreaId()).add(item);
                } else {
                    List<InnerMachineResult> areaInnerList = new ArrayList<>();
                    areaInnerList.add(item);
                    innerMap.put(item.getAreaId(), areaInnerList);
                }
            }
        }
        // Set before the tree walk, so the map is available even when the tree list is null and
        // the method returns early.
        matchInnerMap = innerMap;

        if (areaTreeInfoList == null) {
            return;
        }
        // Every node stores its root's id in parentId. Second- and third-level nodes also store
        // their second-level id in parentSecondId, with each ancestor storing its own id. This is
        // what lets the dialog callback find which first- and second-level rows to refresh from a
        // third-level node.
        for (AreaTreeInfo info : areaTreeInfoList) {
            info.setParentId(info.getId());
            List<AreaTreeInfo> subZone = info.getSubZone();
            if (subZone != null && subZone.size() > 0) {
                for (AreaTreeInfo info2 : subZone) {
                    info2.setParentId(info.getId());
                    info2.setParentSecondId(info2.getId());

                    List<AreaTreeInfo> subZone2 = info2.getSubZone();
                    if (subZone2 != null && subZone2.size() > 0) {
                        for (AreaTreeInfo info3 : subZone2) {
                            info3.setParentId(info.getId());
                            info3.setParentSecondId(info2.getId());
                            // A third-level node whose id is in the checked list is marked
                            // checked, along with its two ancestors. With the list [7], node 7 and
                            // both its parents are checked. Only third-level ids are compared, and
                            // an empty list checks nothing.
                            for (int i = 0; i < areaIdList.size(); i++) {
                                if (areaIdList.contains(info3.getId())) {
                                    info3.setCheck(true);
                                    info2.setCheck(true);
                                    info.setCheck(true);
                                }
                            }
                        }
                    }
                }
            }

        }

        // A blank node named "全部" is inserted at index 0 of the list that was passed in. The
        // first-level click handler depends on this position.
        AreaTreeInfo first = new AreaTreeInfo();
        first.setName("全部");
        areaTreeInfoList.add(0, first);
        Log.e("inner_cost", "end");
        // Called from the background thread; the subclass's override posts the work to the UI
        // thread.
        showUI(areaTreeInfoList);
    }

    /**
     * 更新UI
     *
     * @param areaTreeInfoList
     */
    @UiThread
    void showUI(List<AreaTreeInfo> areaTreeInfoList) {
        // Only the first level is filled here; the second and third lists get their data from
        // taps.
        mFirstAdapter.setNewData(areaTreeInfoList);
    }


    /**
     * An area with no entry, or an empty one, in matchInnerMap gets a short centred toast instead
     * of the dialog.
     */
    private void showInnerMachine(int areaId, int position, AreaTreeInfo areaInfo) {

        List<InnerMachineResult> list = matchInnerMap.get(areaId);
        if (list == null || list.size() <= 0) {
            ToastUtils.make().setGravity(Gravity.CENTER, 0, 0).setDurationIsLong(false).show("该区域无设备");
        } else {
            showNeiJiDialog(list, position, areaInfo);
        }
    }


    /**
     * On confirm, the tapped third-level row's check is set to the dialog's result. Then the
     * second- and first-level rows are refreshed using the ancestor ids that dealData stored on
     * the node.
     */
    private void showNeiJiDialog(List<InnerMachineResult> list, int position, AreaTreeInfo areaInfo) {
        InnerChooseDialog chooseDialog = new InnerChooseDialog(this, list);
        chooseDialog.show();
        chooseDialog.setOnConfirmClickListener(new InnerChooseDialog.OnConfirmClickListener() {
            @Override
            public void onClick(boolean check) {
                mThirdAdapter.setCheckUI(position, check);
                mSecondAdapter.updateCheckUI(areaInfo.getParentSecondId());
                mFirstAdapter.updateCheckUI(areaInfo.getParentId());
            }

            @Override
            public void onCancel(boolean check) {
                // The dialog's ticks stay after 取消, so the rows are marked as 确定 marks them.
                onClick(check);
            }
        });
    }

    /**
     * 选中全部内机并返回结果
     */
    private void chooseAll() {

        // Collects every machine list from matchInnerMap and sets check on each one, so every
        // machine comes back selected. The order follows the HashMap's iteration.
        InnerState state = new InnerState();

        for (List<InnerMachineResult> entry : matchInnerMap.values()) {
            state.getData().addAll(entry);
        }

        for (InnerMachineResult result : state.getData()) {
            result.setCheck(true);
        }

        // Records the same Filter_OK point as exitFilter before the result is set.
        UMPointUtil.addPoint(this, UMPointConstant.Filter_OK);
        Intent intent = new Intent();
        intent.putExtra("innerState", state);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void exitFilter() {
        // Returns all machines with their current check flags, also with RESULT_OK, so leaving
        // still delivers the edited selection. Before the machines are loaded nothing is
        // returned, so the caller keeps its selection.
        if (matchInnerMap == null) {
            finish();
            return;
        }
        // Unlike chooseAll, the check flags are left as they are, so edits made in the dialogs
        // carry through.
        InnerState state = new InnerState();
        for (List<InnerMachineResult> entry : matchInnerMap.values()) {
            state.getData().addAll(entry);
        }

        UMPointUtil.addPoint(this, UMPointConstant.Filter_OK);
        Intent intent = new Intent();
        intent.putExtra("innerState", state);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Failure callback for the area-tree request: it only shows the message, and the lists stay
     * empty.
     */
    @Override
    public void searchFile(String code, String message) {
        ToastUtils.showShort(message);
    }

    /**
     * exitFilter already sets the result and finishes the activity before this returns.
     */
    @Override
    public boolean beforeBack(View view) {
        exitFilter();
        return false;
    }
}
