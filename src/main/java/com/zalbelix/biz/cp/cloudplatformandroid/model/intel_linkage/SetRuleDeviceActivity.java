/*
 * Lets the user choose devices for a linkage rule from a three-level area tree, from the device
 * list of a level-3 area, or by keyword search, and returns the choice to the caller. initUI asks
 * the presenter for the area tree. onGetAreaSuccess then fetches the project's devices, and
 * dealData indexes both into the presenter's oneLevelList, twoLevelMap, threeLevelMap and innerMap
 * with per-area counts. Selection lives in the beans' uiCheck flags and is changed only through
 * presenter deal* calls. Navigation, search, select-all and the bottom counter read that shared
 * state, and until dealData has run the lists and search results stay empty.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage.adapter.LinkInnerItemAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage.adapter.LinkLevelItemAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage.adapter.RuleSearchAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage.bean.RuleSearchMulti;
import com.zalbelix.biz.cp.cloudservermodel.common.NewBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.model.LinkRuleModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.LinkAgeDetail;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.RuleAreaResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.RuleDeviceIntent;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.RuleAreaTree;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.RuleLinkInner;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.RuleInnerResult;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.NetRequestUtil;
import com.zalbelix.biz.cp.cloudservermodel.presenter.LinkAgeRulePresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.LinkInnerView;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_set_rule_devices)
public class SetRuleDeviceActivity extends BaseActivity implements LinkInnerView {
    /**
     * Request code for the chosen-device detail screen opened by showHasChooseView; onDeviceDetail
     * receives its result under the same code.
     */
    public static final int RESULT_TO_DETAIL = 221;

    /**
     * Select-all box; the check*IsAll methods recompute its state for whichever list is showing,
     * and its listener acts only on real presses.
     */
    @ViewById(R.id.check_all_system)
    CheckBox check_all;
    @ViewById(R.id.et_search_system)
    EditText ed_search;//搜索框

    /**
     * Breadcrumbs for levels 1 to 3: each shows "> name" of the area entered at that level, a
     * single space means the level is not entered, and clicking one goes back to that level.
     */
    @ViewById(R.id.tv_level_1)
    TextView tv_fist;
    @ViewById(R.id.tv_level_2)
    TextView tv_second;
    @ViewById(R.id.tv_level_3)
    TextView tv_three;
    @ViewById(R.id.view_level_title)
    View view_level_title;

    @ViewById(R.id.rv_level_list)
    RecyclerView rv_level_list;
    @ViewById(R.id.rv_inner_list)
    RecyclerView rv_inner_list;
    @ViewById(R.id.rv_search_list)
    RecyclerView rv_search_list;

    @ViewById(R.id.tv_choose_count)
    TextView tv_choose_count;

    /**
     * Rule being edited; its inner targets preselect devices, and commit writes the new choice
     * into it, creating one if none was passed.
     */
    @Extra
    LinkAgeDetail linkAgeDetail;
    @Extra
    String projectId;

    /**
     * Targets already on the rule; dealData reads it once to set uiCheck on devices whose id
     * matches.
     */
    private List<RuleLinkInner> defChooseList = new ArrayList<>();
    private LinkInnerItemAdapter mInnerAdapter;
    private LinkLevelItemAdapter mLevelAdapter;

    private RuleSearchAdapter mSearchAdapter;
    /**
     * Backing list passed to mSearchAdapter; searchAreaAndInner clears and refills it in place, so
     * the adapter shows new results after a notify.
     */
    private List<RuleSearchMulti> searchList = new ArrayList<>();

    private LinkAgeRulePresenter mPresenter;

    @Override
    public void initUI() {
        // Copied before the request starts because dealData reads this list when the response
        // arrives.
        if (linkAgeDetail != null && linkAgeDetail.getInnerTargets() != null) {
            defChooseList.addAll(linkAgeDetail.getInnerTargets());
        }
        initPresenter();
        initRecycler();
        // Starts the load chain; the presenter reports back through onGetAreaSuccess or
        // onGetAreaFail.
        mPresenter.getRuleAreaTree(projectId);
    }

    private void initPresenter() {
        mPresenter = new LinkAgeRulePresenter(this);
        mPresenter.setModel(LinkRuleModel.getInstance());
    }

    private void initRecycler() {
        View empty = LayoutInflater.from(this).inflate(R.layout.layout_empty_page, null);
        TextView tv_empty = empty.findViewById(R.id.tv_empty);
        tv_empty.setText("暂无任何设备/区域");

        rv_level_list.setLayoutManager(new LinearLayoutManager(this));
        mLevelAdapter = new LinkLevelItemAdapter();
        rv_level_list.setAdapter(mLevelAdapter);
        mLevelAdapter.setEmptyView(empty);

        rv_inner_list.setLayoutManager(new LinearLayoutManager(this));
        mInnerAdapter = new LinkInnerItemAdapter();
        rv_inner_list.setAdapter(mInnerAdapter);

        rv_search_list.setLayoutManager(new LinearLayoutManager(this));
        mSearchAdapter = new RuleSearchAdapter(searchList);
        rv_search_list.setAdapter(mSearchAdapter);

        View empty2 = LayoutInflater.from(this).inflate(R.layout.layout_empty_page, null);
        TextView tv_empty2 = empty2.findViewById(R.id.tv_empty);
        tv_empty2.setText("输入的关键词找不到匹配结果");
        mSearchAdapter.setEmptyView(empty2);

        // Area rows: view_level toggles the area's selection, and bt_next drills into it.
        mLevelAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            int id = view.getId();
            RuleAreaTree item = mLevelAdapter.getData().get(position);
            int curLevel = item.getLevel();
            if (id == R.id.view_level) {
                // The new state is the opposite of the row's current uiCheck; the whole list is
                // refreshed, then the select-all box and the bottom count are recomputed.
                mPresenter.dealLevelCheck(item, !item.isUiCheck());
                mLevelAdapter.notifyDataSetChanged();
                checkLevelIsAll();
                updateBottomChoose();
            } else if (id == R.id.bt_next) {
                // Level 3 is the deepest area level, so its next step fills the device list for
                // that area instead of loading another area level.
                if (curLevel == 3) {
                    tv_three.setText("> " + item.getName());
                    tv_three.requestLayout();
                    List<RuleInnerResult> innerList = mPresenter.getInnerList(item.getId());
                    mInnerAdapter.setNewData(innerList);
                    rv_inner_list.setVisibility(View.VISIBLE);
                    checkInnerIsAll();
                } else {
                    // Entering from level 1 blanks the deeper crumbs; for example, tapping next on
                    // area "A" gives "> A", " ", " " and loads A's level-2 children.
                    if (curLevel == 1) {
                        tv_fist.setText("> " + item.getName());
                        tv_fist.requestLayout();
                        tv_second.setText(" ");
                        tv_three.setText(" ");
                    } else if (curLevel == 2) {
                        tv_second.setText("> " + item.getName());
                        tv_second.requestLayout();
                        tv_three.setText(" ");
                    }
                    List<RuleAreaTree> nextLevel = mPresenter.getNextLevel(curLevel, item.getId());
                    // The adapter's level is set to one deeper before the new rows are handed
                    // over.
                    mLevelAdapter.setLevel(curLevel + 1);
                    mLevelAdapter.setNewData(nextLevel);
                    checkLevelIsAll();
                }
            }
        });
        //内机列表的条目点击事件
        mInnerAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A single device tap flips only that device, so just its row is refreshed.
            RuleInnerResult resultBean = mInnerAdapter.getData().get(position);
            boolean newCheck = !resultBean.isUiCheck();
            mPresenter.dealInnerCheck(resultBean, newCheck);
            mInnerAdapter.notifyItemChanged(position);
            checkInnerIsAll();
            updateBottomChoose();
        });
        //设备搜索列表
        mSearchAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Search rows hold either an area (view_level) or a device (view_inner) and use the
            // same presenter calls as the drill-down lists, so a choice made here also shows up in
            // those lists.
            int id = view.getId();
            RuleSearchMulti multi = mSearchAdapter.getData().get(position);
            if (id == R.id.view_level) {
                RuleAreaTree areaTree = multi.getAreaTree();
                mPresenter.dealLevelCheck(areaTree, !areaTree.isUiCheck());
                mSearchAdapter.notifyDataSetChanged();
                checkSearchIsAll();
                updateBottomChoose();
            } else if (id == R.id.view_inner) {
                RuleInnerResult inner = multi.getInner();
                boolean newCheck = !inner.isUiCheck();
                mPresenter.dealInnerCheck(inner, newCheck);
                mSearchAdapter.notifyDataSetChanged();
                checkSearchIsAll();
                updateBottomChoose();
            }
        });
    }

    @Override
    public void setOtherListener() {
        SetRuleDeviceActivity activity = this;
        check_all.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // check*IsAll calls setChecked from code, which also fires this listener; skipping
            // changes that are not presses keeps those updates from selecting or clearing
            // everything.
            if (!buttonView.isPressed()) {
                return;
            }
            // The visible list decides the scope: search results first, then the device list,
            // otherwise the current area level.
            if (rv_search_list.getVisibility() == View.VISIBLE) {
                activity.dealSearchCheckAll(isChecked);
                mSearchAdapter.notifyDataSetChanged();
                updateBottomChoose();
                // The search branch already updated the count, so it returns before the shared
                // update below.
                return;
            } else if (rv_inner_list.getVisibility() == View.VISIBLE) {
                if (mInnerAdapter.getData().size() > 0) {
                    // The first row is passed to the presenter to stand for the whole list; empty
                    // lists are skipped so get(0) is never called on them.
                    RuleInnerResult innerResult = activity.mInnerAdapter.getData().get(0);
                    activity.mPresenter.dealInnerAllCheck(innerResult, isChecked);
                    activity.mInnerAdapter.notifyDataSetChanged();
                }
            } else {
                if (mLevelAdapter.getData().size() > 0) {
                    RuleAreaTree item = activity.mLevelAdapter.getData().get(0);
                    activity.mPresenter.dealAreaAllCheck(item, isChecked);
                    activity.mLevelAdapter.notifyDataSetChanged();
                }
            }
            updateBottomChoose();
        });

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an empty field restores the drill-down view; typing alone does not search,
                // since search runs on Enter.
                if (TextUtils.isEmpty(s)) {
                    //输入框为空时，按原逻辑；
                    activity.rv_search_list.setVisibility(View.GONE);
                    activity.view_level_title.setVisibility(View.VISIBLE);
                    // The list that was under the search is refreshed because choices made in
                    // search changed the same beans.
                    if (activity.rv_inner_list.getVisibility() == View.VISIBLE) {
                        activity.mInnerAdapter.notifyDataSetChanged();
                        activity.checkInnerIsAll();
                    } else {
                        activity.mLevelAdapter.notifyDataSetChanged();
                        activity.checkLevelIsAll();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        ed_search.setOnKeyListener((v, keyCode, event) -> {
            // Enter starts a search only when the text is non-empty, but it returns true for every
            // Enter event, so the field never handles Enter itself.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {//当按了键盘大按键后
                String keyword = activity.ed_search.getText().toString();
                if (!TextUtils.isEmpty(keyword)) {
                    activity.view_level_title.setVisibility(View.INVISIBLE);
                    KeyboardUtils.hideSoftInput(activity);
                    activity.searchAreaAndInner(keyword);
                    activity.rv_search_list.setVisibility(View.VISIBLE);
                    activity.mSearchAdapter.notifyDataSetChanged();
                    activity.checkSearchIsAll();
                }
                return true;
            }
            return false;
        });
    }

    /**
     * Walks the cached tree in order, level 1, then its level-2 children, then their level-3
     * children, and adds each area whose name contains the keyword as type 1. Devices whose
     * machineRemarks contain it are added after all areas as type 2. The match is a case-sensitive
     * substring test, and a parent that does not match does not stop its children being tested.
     * For example, "2F" finds "Block 2F" at any level.
     */
    private void searchAreaAndInner(String keyword) {
        searchList.clear();
        //第一层
        for (RuleAreaTree oneL : mPresenter.oneLevelList) {
            if (oneL.getName().contains(keyword)) {
                RuleSearchMulti multi = new RuleSearchMulti(1, oneL);
                searchList.add(multi);
            }
            List<RuleAreaTree> twoL = mPresenter.twoLevelMap.get(oneL.getId());
            if (twoL != null && twoL.size() > 0) {
                for (RuleAreaTree areaTwo : twoL) {
                    if (areaTwo.getName().contains(keyword)) {
                        RuleSearchMulti multi = new RuleSearchMulti(1, areaTwo);
                        searchList.add(multi);
                    }
                    List<RuleAreaTree> threeL = mPresenter.threeLevelMap.get(areaTwo.getId());
                    if (threeL != null && threeL.size() > 0) {
                        for (RuleAreaTree areaThree : threeL) {
                            if (areaThree.getName().contains(keyword)) {
                                RuleSearchMulti multi = new RuleSearchMulti(1, areaThree);
                                searchList.add(multi);
                            }
                        }
                    }
                }
            }
        }
        // Devices are listed in innerMap iteration order, not in tree order.
        for (List<RuleInnerResult> item : mPresenter.innerMap.values()) {
            for (RuleInnerResult itemInner : item) {
                if (itemInner.getMachineRemarks().contains(keyword)) {
                    RuleSearchMulti multi = new RuleSearchMulti(2, itemInner);
                    searchList.add(multi);
                }
            }
        }
    }

    /**
     * Applies one state to every current search row, using dealLevelCheck for area rows and
     * dealInnerCheck for device rows.
     */
    private void dealSearchCheckAll(boolean isChecked) {
        for (RuleSearchMulti multi : mSearchAdapter.getData()) {
            if (multi.getItemType() == 1) {
                RuleAreaTree areaTree = multi.getAreaTree();
                mPresenter.dealLevelCheck(areaTree, isChecked);
            } else {
                RuleInnerResult inner = multi.getInner();
                mPresenter.dealInnerCheck(inner, isChecked);
            }
        }
    }


    private void updateBottomChoose() {
        // The number comes from the presenter and covers all chosen devices, not only the rows on
        // screen.
        int chooseNum = mPresenter.getChooseNum();
        tv_choose_count.setText("已选择：" + chooseNum + "台设备");
    }

    /**
     * An area row counts toward the total only if it holds devices, and counts as chosen if any of
     * its devices is chosen; device rows always count. For example, a row for an area with 3
     * devices, 1 chosen, plus one chosen device row gives total 2 and chosen 2, so the box is
     * checked.
     */
    private void checkSearchIsAll() {
        int totalCount = 0;
        int chooseCount = 0;
        for (RuleSearchMulti multi : mSearchAdapter.getData()) {
            if (multi.getItemType() == 1) {
                RuleAreaTree areaTree = multi.getAreaTree();
                if (areaTree.getChooseCount() > 0) {
                    chooseCount++;
                }
                if (areaTree.getCount() > 0) {
                    totalCount++;
                }
            } else {
                RuleInnerResult inner = multi.getInner();
                totalCount++;
                if (inner.isUiCheck()) {
                    chooseCount++;
                }
            }
        }
        check_all.setChecked(totalCount > 0 && chooseCount == totalCount);
    }

    /**
     * An empty list leaves the box unchecked.
     */
    private void checkInnerIsAll() {
        // Counts uiCheck over the device list currently held by the adapter.
        List<RuleInnerResult> innerList = mInnerAdapter.getData();
        int chooseCount = 0;
        for (RuleInnerResult inner : innerList) {
            if (inner.isUiCheck()) {
                chooseCount++;
            }
        }
        check_all.setChecked(innerList.size() > 0 && chooseCount == innerList.size());
    }

    /**
     * Same rule as area rows in search. For example, rows with counts 4, 0, 2 and chooseCounts 1,
     * 0, 2 give total 2 and chosen 2, so the box is checked even though the first area is only
     * partly chosen.
     */
    private void checkLevelIsAll() {
        int totalCount = 0;
        int chooseCount = 0;
        for (RuleAreaTree areaTree : mLevelAdapter.getData()) {
            if (areaTree.getChooseCount() > 0) {
                chooseCount++;
            }
            if (areaTree.getCount() > 0) {
                totalCount++;
            }
        }
        check_all.setChecked(totalCount > 0 && chooseCount == totalCount);
    }

    @Click(R.id.cl_bottom_choose)
    void showHasChooseView() {
        // Opens the detail screen with the chosen devices and does nothing when none are chosen;
        // changes made there come back through onDeviceDetail.
        List<RuleInnerResult> detailData = mPresenter.getChooseInnerToDetail();
        if (detailData.size() == 0) {
            return;
        }
        RuleDeviceIntent intent = new RuleDeviceIntent();
        intent.setDevice(detailData);
        RuleDeviceDetailActivity_.intent(this).data(intent).startForResult(RESULT_TO_DETAIL);
    }

    @Click(R.id.bt_clear)
    void clickClear() {
        // Uses the same scope order as select-all but always clears. In search, checkSearchIsAll
        // is not called, so the box is unchecked directly.
        if (rv_search_list.getVisibility() == View.VISIBLE) {
            dealSearchCheckAll(false);
            mSearchAdapter.notifyDataSetChanged();
            updateBottomChoose();
            check_all.setChecked(false);
            return;
        }
        if (rv_inner_list.getVisibility() == View.VISIBLE) {
            if (mInnerAdapter.getData().size() > 0) {
                RuleInnerResult innerResult = mInnerAdapter.getData().get(0);
                mPresenter.dealInnerAllCheck(innerResult, false);
                mInnerAdapter.notifyDataSetChanged();
                checkInnerIsAll();
            }
        } else {
            if (mLevelAdapter.getData().size() > 0) {
                RuleAreaTree item = mLevelAdapter.getData().get(0);
                mPresenter.dealAreaAllCheck(item, false);
                mLevelAdapter.notifyDataSetChanged();
                checkLevelIsAll();
            }
        }
        updateBottomChoose();
    }

    @Click(R.id.tv_level_1)
    void clickOneLevel() {
        // Returns to the root list, hides the device list and blanks every crumb.
        if (rv_inner_list.getVisibility() == View.VISIBLE) {
            rv_inner_list.setVisibility(View.GONE);
        }
        mLevelAdapter.setNewData(mPresenter.getFirstLevel());
        tv_fist.setText(" ");
        tv_second.setText(" ");
        tv_three.setText(" ");
        checkLevelIsAll();
    }

    @Click(R.id.tv_level_2)
    void clickTwoLevel() {
        if (rv_inner_list.getVisibility() == View.VISIBLE) {
            rv_inner_list.setVisibility(View.GONE);
        }
        // The first row of the current list gives the level-1 ancestor id (firstId, set in
        // dealData), and the list getLastLevel returns for it replaces the rows. With no rows, the
        // list is left as is, but the crumbs are still cleared.
        RuleAreaTree areaTree = mLevelAdapter.getData().isEmpty() ? null : mLevelAdapter.getData().get(0);
        if (areaTree != null) {
            List<RuleAreaTree> twoLevel = mPresenter.getLastLevel(3, areaTree.getFirstId());
            mLevelAdapter.setNewData(twoLevel);
        }
        tv_second.setText(" ");
        tv_three.setText(" ");
        checkLevelIsAll();
    }

    @Click(R.id.tv_level_3)
    void clickThreeLevel() {
        if (rv_inner_list.getVisibility() == View.VISIBLE) {
            rv_inner_list.setVisibility(View.GONE);
        }
        // The device adapter keeps its data after the list is hidden, so its first device's
        // secondId (the level-2 ancestor set in dealData) picks the area list to show. If no
        // device list was ever filled, the rows do not change.
        RuleInnerResult resultBean = mInnerAdapter.getData().isEmpty() ? null : mInnerAdapter.getData().get(0);
        if (resultBean != null) {
            List<RuleAreaTree> threeLevel = mPresenter.getLastLevel(4, resultBean.getSecondId());
            mLevelAdapter.setNewData(threeLevel);
        }
        tv_three.setText(" ");
        checkLevelIsAll();
    }

    @Click(R.id.bt_commit)
    void clickCommit() {
        // Commit needs at least one chosen device; the choice is written into linkAgeDetail and
        // returned under "choose_inner" with RESULT_OK.
        List<RuleLinkInner> chooseInner = mPresenter.getChooseInner();
        if (chooseInner.size() == 0) {
            ToastUtil.showToastCenter(this, "请选择设备");
            return;
        }
        if (linkAgeDetail == null) {
            linkAgeDetail = new LinkAgeDetail();
        }
        linkAgeDetail.setInnerTargets(chooseInner);
        Intent re = new Intent();
        re.putExtra("choose_inner", linkAgeDetail);
        setResult(RESULT_OK, re);
        finish();
    }

    @Override
    public void onGetAreaSuccess(RuleAreaResultBean bean) {
        // The area tree is held in the observer until the project's devices arrive, then both go
        // to dealData together. If the device request fails, only a toast is shown and the lists
        // stay empty.
        NetRequestUtil.getRuleInnerByProjectId(projectId, new NewBaseObserver<BaseResult<List<RuleInnerResult>>>() {
            @Override
            public void onSuccess(BaseResult<List<RuleInnerResult>> result2) {
                dealData(bean.getData(), result2.getData());
            }

            @Override
            public void onFailure(String code, String msg) {
                ToastUtils.showShort(TextUtils.isEmpty(msg) ? "获取内机失败" : msg);
            }
        });
    }

    @Override
    public void onGetAreaFail(String code, String msg) {
        ToastUtils.showShort(TextUtils.isEmpty(msg) ? "获取区域失败" : msg);
    }

    /**
     * Builds every cache and count the screen reads. It returns at once if either list is null, so
     * nothing is shown in that case.
     */
    private void dealData(List<RuleAreaTree> areaTrees, List<RuleInnerResult> innerResults) {
        if (areaTrees == null || innerResults == null) {
            return;
        }
        if (defChooseList.size() > 0) {
            // Preselection compares every device with every existing target by id.
            for (RuleInnerResult resultBean : innerResults) {
                for (RuleLinkInner defInner : defChooseList) {
                    if (defInner.getInnerId() == resultBean.getId()) {
                        resultBean.setUiCheck(true);
                    }
                }
            }
        }
        if (innerResults != null) {
            // Groups devices by areaId in innerMap, appending to any list already stored for that
            // area.
            for (RuleInnerResult resultBean : innerResults) {
                if (mPresenter.innerMap.containsKey(resultBean.getAreaId())) {
                    mPresenter.innerMap.get(resultBean.getAreaId()).add(resultBean);
                } else {
                    List<RuleInnerResult> list1 = new ArrayList<>();
                    list1.add(resultBean);
                    mPresenter.innerMap.put(resultBean.getAreaId(), list1);
                }
            }
        }
        // Walks the tree three levels deep. It stamps each node with its ancestor ids and names
        // for navigation and search, and rolls counts upward. A level-3 count is the number of its
        // devices in innerMap, and its chooseCount is how many of them are chosen. For example, a
        // level-2 area whose two children hold 3 devices (1 chosen) and 2 devices (0 chosen) gets
        // count 5, chooseCount 1 and uiCheck true.
        for (RuleAreaTree areaOne : areaTrees) {
            int chooseCount = 0;
            int totalCount = 0;
            int areaIdOne = areaOne.getId();
            // A level-1 node uses its own id as both firstId and secondId.
            areaOne.setFirstId(areaIdOne);
            areaOne.setSecondId(areaIdOne);
            List<RuleAreaTree> subZone = areaOne.getSubZone();
            if (subZone != null) {
                for (RuleAreaTree areaTwo : subZone) {
                    int innerTwoChoose = 0;
                    int areaIdTwo = areaTwo.getId();
                    areaTwo.setFirstId(areaIdOne);
                    areaTwo.setSecondId(areaIdTwo);
                    areaTwo.setFirstName(areaOne.getName());
                    List<RuleAreaTree> subZoneTwo = areaTwo.getSubZone();
                    int innerTwoTotal = 0;
                    if (subZoneTwo != null) {
                        for (RuleAreaTree areaThree : subZoneTwo) {
                            int innerThreeChoose = 0;
                            int areaIdThree = areaThree.getId();
                            areaThree.setFirstId(areaIdOne);
                            areaThree.setSecondId(areaIdTwo);
                            areaThree.setFirstName(areaOne.getName());
                            areaThree.setSecondName(areaTwo.getName());
                            // Devices are looked up only by level-3 area ids, so devices filed
                            // under other area ids stay in innerMap and can be found by search,
                            // but are not counted in the tree.
                            List<RuleInnerResult> innerList = mPresenter.innerMap.get(areaIdThree);
                            if (innerList != null) {
                                for (RuleInnerResult result : innerList) {
                                    // Devices get their level-1 and level-2 ancestor ids so
                                    // clickThreeLevel can find its way back.
                                    result.setFirstId(areaIdOne);
                                    result.setSecondId(areaIdTwo);
                                    if (result.isUiCheck()) {
                                        innerThreeChoose++;
                                    }
                                }
                                areaThree.setCount(innerList.size());
                                areaThree.setChooseCount(innerThreeChoose);
                                areaThree.setUiCheck(innerThreeChoose > 0);
                            }
                            innerTwoChoose += areaThree.getChooseCount();
                            innerTwoTotal += areaThree.getCount();
                        }
                        // threeLevelMap maps a level-2 id to its children, and twoLevelMap below
                        // maps a level-1 id to its children; search and navigation read both maps.
                        if (mPresenter.threeLevelMap.containsKey(areaIdTwo)) {
                            mPresenter.threeLevelMap.get(areaIdTwo).addAll(subZoneTwo);
                        } else {
                            mPresenter.threeLevelMap.put(areaIdTwo, subZoneTwo);
                        }
                    }
                    areaTwo.setCount(innerTwoTotal);
                    areaTwo.setChooseCount(innerTwoChoose);
                    areaTwo.setUiCheck(innerTwoChoose > 0);
                    totalCount += areaTwo.getCount();
                    chooseCount += areaTwo.getChooseCount();
                }
                if (mPresenter.twoLevelMap.containsKey(areaIdOne)) {
                    mPresenter.twoLevelMap.get(areaIdOne).addAll(subZone);
                } else {
                    mPresenter.twoLevelMap.put(areaIdOne, subZone);
                }
            }
            areaOne.setCount(totalCount);
            areaOne.setChooseCount(chooseCount);
            areaOne.setUiCheck(chooseCount > 0);
            // Level-1 areas are appended to the presenter's root list, which getFirstLevel then
            // supplies for display.
            mPresenter.oneLevelList.add(areaOne);
        }
        // Runs only after all caches are built: shows the root level, then the count and the
        // select-all state.
        mLevelAdapter.setNewData(mPresenter.getFirstLevel());
        updateBottomChoose();
        checkLevelIsAll();
    }

    @OnActivityResult(RESULT_TO_DETAIL)
    void onDeviceDetail(int resultCode, Intent data) {
        if (resultCode == RESULT_OK && data != null) {
            // The detail screen returns devices under "deal_device" with their uiCheck possibly
            // changed. Each one is matched by areaId and id to the cached instance and applied
            // through the presenter, just like a tap.
            RuleDeviceIntent intent = (RuleDeviceIntent) data.getSerializableExtra("deal_device");
            if (intent != null && intent.getDevice() != null && intent.getDevice().size() > 0) {
                for (RuleInnerResult resultBean : intent.getDevice()) {
                    List<RuleInnerResult> inners = mPresenter.innerMap.get(resultBean.getAreaId());
                    for (RuleInnerResult inner : inners) {
                        if (resultBean.getId() == inner.getId()) {
                            //找到内机
                            mPresenter.dealInnerCheck(inner, resultBean.isUiCheck());
                            break;
                        }
                    }
                }
                //刷新页面
                if (rv_search_list.getVisibility() == View.VISIBLE) {
                    mSearchAdapter.notifyDataSetChanged();
                    checkSearchIsAll();
                    updateBottomChoose();
                    return;
                } else if (rv_inner_list.getVisibility() == View.VISIBLE) {
                    mInnerAdapter.notifyDataSetChanged();
                    checkInnerIsAll();
                } else {
                    mLevelAdapter.notifyDataSetChanged();
                    checkLevelIsAll();
                }
                updateBottomChoose();
            }
        }
    }


    @Override
    public String title() {
        return "选择设备";
    }

}
