/*
 * Lets the user pick one area from a three-level area tree loaded for a project and returns the
 * choice to the caller as an activity result. The presenter fetches the tree. searchAreaSuccess
 * tags every node with its first- and second-level ancestor ids and puts an "all" row first. The
 * three item-click listeners keep mSelectIds, mAreaNames, mSelectInfo and firstId/secondId/thirdId
 * in step with the current pick. In filter mode the confirm button and the search result both run
 * isHaveArea against the areas passed in as areaIdStr before finishing. In add-device mode a
 * third-level click instead fetches inner machines and returns those chosen in a dialog.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.reflect.TypeToken;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.common.DeviceSearchActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.costService.widget.NeiJiChooseDialog;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter.BaseItemInfo;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter.DeviceAreaAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudservermodel.common.NewBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.model.SearchDataModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.AreaTreeResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AreaTreeInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.InnerMachineResult;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.NetRequestUtil;
import com.zalbelix.biz.cp.cloudservermodel.presenter.SearchDataPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SearchDataView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 定时控制  筛选界面
 */
@EActivity(R.layout.activity_device_fliter)
public class DeviceFilterActivity extends BaseActivity implements SearchDataView {


    /**
     * Keys of the result extras set by addDevice and closeSearch: the selected id or comma-joined
     * ids, the "all" label, and the display name.
     */
    public static final String KEY_ID = "ID";
    public static final String KEY_ALL = "ALL";
    public static final String KEY_NAME = "NAME";

    /**
     * Request code for the search screen; the generated subclass routes request code 255 to
     * closeSearch.
     */
    public static final int NUM_SEARCH = 255;

    @Extra
    long projectId;
    @Extra
    boolean isBack;//true-区域筛选标题 false-添加设备标题
    /**
     * JSON list of areas already chosen by the caller, parsed into areaIds by initStr.
     */
    @Extra
    String areaIdStr;
    /**
     * Stays null in add-device mode or when areaIdStr is empty, and then isHaveArea returns false
     * at once.
     */
    List<BaseItemInfo> areaIds;

    @Extra
    boolean isOpenFromAddDevice;//是否从添加设备进页面 true-添加设备 false-设备控制过滤

    @ViewById(R.id.rv_first)
    RecyclerView rvFirst;
    @ViewById(R.id.rv_second)
    RecyclerView rvSecond;
    @ViewById(R.id.rv_third)
    RecyclerView rvThird;
    private DeviceAreaAdapter mFirstAdapter;
    private DeviceAreaAdapter mSecondAdapter;
    private DeviceAreaAdapter mThirdAdapter;

    private SearchDataPresenter mPresenter;
    /**
     * One area id, or the comma-joined ids of every first-level area when the "all" row is picked;
     * empty until the first pick.
     */
    private String mSelectIds = "";
    private String mAreaNames = "";
    /**
     * Tree node of the current pick; isHaveArea reads its ancestor ids and sub-zones.
     */
    private AreaTreeInfo mSelectInfo;
    /**
     * Reset to "" by any pick other than the "all" row and sent as KEY_ALL.
     */
    private String allName;//当选择全部时候 此值有返回
    /**
     * Each is null until its level is clicked: a first-level click clears all three, a
     * second-level click clears thirdId, and closeSearch clears all three.
     */
    private String firstId;//前两级的id
    private String secondId;
    private String thirdId;

    /**
     * Replaced only when the dialog confirms a non-empty list, then returned as the
     * innerMachineResults extra.
     */
    private List<InnerMachineResult> innerResults = new ArrayList<>();//内机集合

    @Override
    public String title() {
        // In filter mode the header shows a confirm text button and the search icon, with confirm
        // disabled until an item click enables it.
        if (!isOpenFromAddDevice) {
            tvRight.setVisibility(View.VISIBLE);
            tvRight.setText(R.string.determine);
            ivRight.setVisibility(View.VISIBLE);
            tvRight.setEnabled(false);
        }
        // isBack only chooses which title is shown.
        return getString(isBack ? R.string.control_area_filter : R.string.timing_add_device);
    }

    @AfterInject
    void initStr() {
        if (isOpenFromAddDevice) return;

        if (TextUtils.isEmpty(areaIdStr)) return;

        // Each entry's key is later compared as a string against the selected ids in isHaveArea.
        areaIds = GsonUtils.fromJson(areaIdStr, new TypeToken<ArrayList<BaseItemInfo>>() {
        }.getType());
    }

    @Override
    public void initUI() {
        initPresenter();
        initRecycler();
    }

    private void initPresenter() {
        mPresenter = new SearchDataPresenter(this);
        mPresenter.setModel(SearchDataModel.getInstance());
        // The tree arrives asynchronously in searchAreaSuccess, or the error in searchFile.
        mPresenter.getAreaTree(projectId);
    }

    private void initRecycler() {
        // Each RecyclerView gets its own layout manager, because one manager can serve only one
        // list.
        LinearLayoutManager flm = new LinearLayoutManager(this);
        LinearLayoutManager slm = new LinearLayoutManager(this);
        LinearLayoutManager tlm = new LinearLayoutManager(this);

        rvFirst.setLayoutManager(flm);
        rvSecond.setLayoutManager(slm);
        rvThird.setLayoutManager(tlm);

        mFirstAdapter = new DeviceAreaAdapter(R.layout.item_first_area);
        mSecondAdapter = new DeviceAreaAdapter(R.layout.item_other_area);
        mThirdAdapter = new DeviceAreaAdapter(R.layout.item_other_area);

        rvFirst.setAdapter(mFirstAdapter);
        rvSecond.setAdapter(mSecondAdapter);
        rvThird.setAdapter(mThirdAdapter);

        // Held so the anonymous listeners can call the activity's private helpers.
        DeviceFilterActivity activity = this;
        mFirstAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                tvRight.setEnabled(true);
                activity.setDefault(mFirstAdapter, position);
                // Clearing all level ids before firstId is filled again keeps second- and
                // third-level ids from an earlier path from reaching isHaveArea.
                firstId = secondId = thirdId = null;
                // Passing -1 clears every flag in the second list without marking a row.
                activity.setDefault(mSecondAdapter, -1);
                rvThird.setVisibility(View.INVISIBLE);
                // Row 0 is the "all" entry added by searchAreaSuccess; it has no sub-zones, so
                // both lower lists are hidden.
                if (position == 0) {
                    // Sets the selection strings to every real first-level id and name.
                    activity.getSelectIds();

                    allName = activity.getString(R.string.all);

                    rvSecond.setVisibility(View.INVISIBLE);
                    rvThird.setVisibility(View.INVISIBLE);
                } else {
                    allName = "";

                    mSecondAdapter.setNewData(mFirstAdapter.getData().get(position).getSubZone());
                    mSelectInfo = mFirstAdapter.getData().get(position);

                    // A first-level pick stands for the whole area, so its id alone is the result
                    // until a deeper level is clicked.
                    mSelectIds = String.valueOf(mFirstAdapter.getData().get(position).getId());
                    firstId = String.valueOf(mFirstAdapter.getData().get(position).getId());
                    mAreaNames = mFirstAdapter.getData().get(position).getName();
                    rvSecond.setVisibility(View.VISIBLE);
                }
                mFirstAdapter.notifyDataSetChanged();
            }
        });
        mSecondAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Any deeper pick cancels the "all" label.
                allName = "";
                tvRight.setEnabled(true);
                activity.setDefault(mSecondAdapter, position);
                // Old third-level flags are cleared before that list receives the new sub-zones.
                activity.setDefault(mThirdAdapter, -1);
                thirdId = null;

                mSelectInfo = mSecondAdapter.getData().get(position);

                mThirdAdapter.setNewData(mSecondAdapter.getData().get(position).getSubZone());
                mSelectIds = String.valueOf(mSecondAdapter.getData().get(position).getId());
                secondId = String.valueOf(mSecondAdapter.getData().get(position).getId());
                // Names build a path: first "A" then second "B" gives "A>B", with the parent name
                // taken from the first adapter's selected item.
                mAreaNames = mFirstAdapter.getSelectItem().getName() + ">" + mSecondAdapter.getData().get(position).getName();
                rvThird.setVisibility(View.VISIBLE);

                mSecondAdapter.notifyDataSetChanged();
            }
        });
        mThirdAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                allName = "";
                tvRight.setEnabled(true);
                activity.setDefault(mThirdAdapter, position);
                mSelectInfo = mThirdAdapter.getData().get(position);

                mSelectIds = String.valueOf(mThirdAdapter.getData().get(position).getId());
                thirdId = String.valueOf(mThirdAdapter.getData().get(position).getId());
                // The path grows to three parts, e.g. "A>B>C".
                mAreaNames = mFirstAdapter.getSelectItem().getName() + ">" + mSecondAdapter.getSelectItem().getName() + ">" + mThirdAdapter.getData().get(position).getName();
                mThirdAdapter.notifyDataSetChanged();

                // In add-device mode a third-level click goes straight to the inner-machine
                // lookup; in filter mode the user still presses confirm.
                if (isOpenFromAddDevice) {
                    innerMachines(mThirdAdapter.getData().get(position).getId());
                }
            }
        });
    }


    /**
     * 查询末级下的内机
     */
    private void innerMachines(int areaId) {
        // The loading view is closed in both onSuccess and onFailure.
        Loading.show(this);
        NetRequestUtil.innerMachines(areaId, new NewBaseObserver<BaseResult<List<InnerMachineResult>>>() {
            @Override
            public void onSuccess(BaseResult<List<InnerMachineResult>> result) {
                Loading.close();
                List<InnerMachineResult> data = result.getData();
                // Null or empty data only shows a toast, and the screen stays open.
                if (data != null && data.size() > 0) {
                    showNeiJiDialog(data);
                } else {
                    ToastUtils.showShort("无内机");
                }
            }

            @Override
            public void onFailure(String code, String message) {
                Loading.close();
                ToastUtils.showShort(message);
            }
        });
    }


    /**
     * 内机选择弹窗
     */
    private void showNeiJiDialog(List<InnerMachineResult> list) {
        NeiJiChooseDialog dialog = new NeiJiChooseDialog(this, list);
        dialog.show();
        dialog.setOnConfirmClickListener(new NeiJiChooseDialog.OnConfirmClickListener() {
            @Override
            public void onClick(List<InnerMachineResult> checkList) {
                // An empty confirm keeps whatever innerResults held from an earlier confirm.
                if (checkList != null && checkList.size() > 0) {
                    innerResults.clear();
                    innerResults.addAll(checkList);
                }
                UMPointUtil.addPoint(DeviceFilterActivity.this, UMPointConstant.Filter_OK);
                Intent intent = new Intent();
                // areaId is thirdId, the third-level id just clicked; ArrayList is Serializable,
                // so the cast holds for this field.
                intent.putExtra("areaId", thirdId);
                intent.putExtra("innerMachineResults", (Serializable) innerResults);
                intent.putExtra("mAreaNames", mAreaNames);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }


    @Override
    public boolean beforeBack(View v) {
        return super.beforeBack(v);
    }

    /**
     * Builds the "all" selection by joining the id and name of every real first-level row,
     * skipping row 0. For example, rows [all, A(5), B(7)] give "5,7" and "A,B".
     */
    private void getSelectIds() {
        List<AreaTreeInfo> data = mFirstAdapter.getData();
        mSelectIds = "";
        mAreaNames = "";
        for (int i = 1; i < data.size(); ++i) {
            AreaTreeInfo info = data.get(i);

            mSelectIds += info.getId() + ",";
            mAreaNames += info.getName() + ",";
        }
        // With one real area the method returns before trimming, so the strings keep their
        // trailing comma, e.g. "5," and "A,", and the comma check in isHaveArea then applies.
        if (mFirstAdapter.getData().size() == 2) {//除全部外只有一个区域
            return;
        }
        // Guards the trim when only the "all" row exists and both strings are still empty.
        if (mSelectIds.length() > 0) {
            mSelectIds = mSelectIds.substring(0, mSelectIds.length() - 1);
        }
        if (mAreaNames.length() > 0) {
            mAreaNames = mAreaNames.substring(0, mAreaNames.length() - 1);
        }
    }

    /**
     * Clears the select flag on every row of the adapter's data, then sets it on position; -1 only
     * clears. The caller triggers the redraw.
     */
    private void setDefault(DeviceAreaAdapter adapter, int position) {
        List<AreaTreeInfo> data = adapter.getData();

        for (AreaTreeInfo info : data) {
            info.setSelect(false);
        }
        if (position >= 0) {
            data.get(position).setSelect(true);
        }
    }

    @Click(R.id.iv_header_right)
    void openSearch() {
        UMPointUtil.addPoint(this, UMPointConstant.Filter_search);
        // The search screen's result comes back through closeSearch.
        DeviceSearchActivity_.intent(this).projectId(projectId).startForResult(NUM_SEARCH);
    }

    @Click(R.id.tv_head_right)
    void addDevice() {
        // A conflict shows a toast and keeps the screen open.
        if (isHaveArea()) return;

        UMPointUtil.addPoint(this, UMPointConstant.Filter_OK);
        // allName is the "all" text, "" after any other pick, or null if only the search path was
        // used.
        setResult(RESULT_OK, new Intent().putExtra(KEY_ID, mSelectIds).putExtra(KEY_ALL, allName).putExtra(KEY_NAME, mAreaNames));
        finish();
    }

    /***
     * 判断当前区域是否已存在
     * @return true 已存在
     */
    private boolean isHaveArea() {
        // With no previously chosen areas nothing can clash.
        if (areaIds == null || areaIds.size() <= 0) return false;

        // A comma appears only for the "all" pick, which covers every existing area.
        if (mSelectIds.contains(",")) {//发现存在子集  提示区域已存在
            ToastUtils.showShort(R.string.timing_area_presence);
            return true;
        }
        for (BaseItemInfo info : areaIds) {
            // For example, an existing key "30" clashes with a third-level pick of 30, whether
            // mSelectIds or thirdId holds it.
            if (info.getKey().equals(mSelectIds)||info.getKey().equals(thirdId)) {//发现跟当前已经包含的区域id相同
                ToastUtils.showShort(R.string.timing_area_presence);
                return true;
            }

            if (mSelectInfo == null) return false;


            // searchAreaSuccess stored the ancestor ids. With existing key "12", a third-level
            // pick of 30 under second-level 20 under first-level 12 matches here through FirstID
            // "12".
            if (TextUtils.equals(info.getKey(), mSelectInfo.getFirstID()))  {//当前区域所属一级区域已存在
                ToastUtils.showShort(R.string.timing_area_presence);
                return true;
            }

            if (TextUtils.equals(info.getKey(), mSelectInfo.getScenedID()))  {//当前区域所属二级区域已存在
                ToastUtils.showShort(R.string.timing_area_presence);
                return true;
            }

            //当前区域的子级是否存在
            if (mSelectInfo.getSubZone() != null) {
                // Looks up to two levels below the pick, because choosing an ancestor would also
                // cover an existing descendant.
                for (int i = 0; i < mSelectInfo.getSubZone().size(); i++) {//一级
                    AreaTreeInfo oneSubInfo = mSelectInfo.getSubZone().get(i);
                    String oneID = String.valueOf(oneSubInfo.getId());
                    if (info.getKey().equals(oneID)) {//发现跟当前已经包含的一级子区域id相同
                        ToastUtils.showShort(R.string.timing_area_presence);
                        return true;
                    }
                    if (oneSubInfo.getSubZone() != null && oneSubInfo.getSubZone().size() > 0) {
                        for (int j = 0; j < oneSubInfo.getSubZone().size(); j++) {//二级
                            String twoID = String.valueOf(oneSubInfo.getSubZone().get(j).getId());
                            if (info.getKey().equals(twoID)) {//发现跟当前已经包含的二级子区域id相同
                                ToastUtils.showShort(R.string.timing_area_presence);
                                return true;
                            }
                        }
                    }
                }
            }

            //已存在的id如果是当前区域的父级 提示错误
            if(info.getKey().equals(firstId)||info.getKey().equals(secondId)){
                ToastUtils.showShort(R.string.timing_area_presence);
                return true;
            }

        }
        return false;
    }

    @Override
    public void searchAreaSuccess(AreaTreeResultBean response) {
        // The tree is at most three levels deep, and only three levels are tagged.
        List<AreaTreeInfo> data = response.getData();
        for (int n=0;n<data.size();n++) {
            AreaTreeInfo p = data.get(n);
            // Every node records its first-level ancestor id. Second-level nodes store their own
            // id as ScenedID, and third-level nodes store their parent's id there, for the
            // ancestor checks in isHaveArea.
            p.setFirstID(String.valueOf(p.getId()));
            List<AreaTreeInfo> subZone = p.getSubZone();
            if (subZone != null && subZone.size() > 0) {
                for (int m=0;m<subZone.size();m++) {
                    AreaTreeInfo c = subZone.get(m);
                    c.setFirstID(String.valueOf(p.getId()));
                    c.setScenedID(String.valueOf(c.getId()));

                    List<AreaTreeInfo> subZone1 = c.getSubZone();
                    if (subZone1 != null && subZone1.size() > 0) {
                        for (int k=0;k<subZone1.size();k++) {
                            AreaTreeInfo cc = subZone1.get(k);
                            cc.setFirstID(String.valueOf(p.getId()));
                            cc.setScenedID(String.valueOf(c.getId()));
                        }
                    }
                }
            }
        }

        // A blank node named "all" is inserted at index 0 of the response list itself; the
        // first-level click handler and getSelectIds both rely on it being row 0.
        AreaTreeInfo allInfo = new AreaTreeInfo();
        allInfo.setName("全部");
        data.add(0, allInfo);

        mFirstAdapter.setNewData(data);
    }

    @Override
    public void searchFile(String errorCode, String msg) {
        // Failure to load the tree only shows the server message, and the lists stay empty.
        ToastUtils.showShort(msg);
    }

    @OnActivityResult(NUM_SEARCH)
    void closeSearch(int resultCode, Intent data) {
        if (resultCode != RESULT_OK) return;

        // The search returns a single id and name, so the tree is walked to find the matching
        // node.
        mSelectIds = data.getStringExtra("AREA_ID");
        mAreaNames = data.getStringExtra("AREA_NAME");
        // Level ids and the node from an earlier click must not leak into the check below.
        firstId = secondId = thirdId = null;
        mSelectInfo = null;

        getSelectInfo();
        // An id missing from the loaded tree is rejected with a toast, and the screen stays open.
        if (mSelectInfo == null) {
            ToastUtils.showShort(R.string.timing_area_unpresence);
            return;
        }

        if (isHaveArea()) return;

        // Unlike addDevice, no KEY_ALL extra is sent.
        setResult(RESULT_OK, new Intent().putExtra(KEY_ID, mSelectIds).putExtra(KEY_NAME, mAreaNames));
        finish();
    }

    /**
     * Depth-first search over up to three levels for the node whose id, as text, equals
     * mSelectIds. The first match wins, and a miss leaves mSelectInfo unchanged, which closeSearch
     * relies on after setting it to null.
     */
    public void getSelectInfo() {
        for (AreaTreeInfo info : mFirstAdapter.getData()) {
            if (String.valueOf(info.getId()).equals(mSelectIds)) {
                mSelectInfo = info;
                return;
            }

            if (info.getSubZone() != null) {
                for (AreaTreeInfo sInfo : info.getSubZone()) {
                    if (String.valueOf(sInfo.getId()).equals(mSelectIds)) {
                        mSelectInfo = sInfo;
                        return;
                    }

                    if (sInfo.getSubZone() != null) {
                        for (AreaTreeInfo tInfo : sInfo.getSubZone()) {
                            if (String.valueOf(tInfo.getId()).equals(mSelectIds)) {
                                mSelectInfo = tInfo;
                                return;
                            }
                        }
                    }
                }
            }
        }
    }
}
