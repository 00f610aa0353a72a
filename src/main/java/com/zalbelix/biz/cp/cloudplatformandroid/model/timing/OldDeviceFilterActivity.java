/*
 * A three-column area picker. It loads an area tree for projectId through SearchDataPresenter and
 * fills the first column with the top-level areas, after an extra entry at index 0. Each click
 * fills the next column with the clicked item's sub-zones. Clicks keep mSelectIds, mAreaNames,
 * mSelectInfo and the per-column ids in step, and the header confirm returns them as KEY_ID,
 * KEY_ALL and KEY_NAME extras. A search screen is a second path; its result is looked up in the
 * loaded tree. Before either path returns, isHaveArea checks the pick against the areas passed in
 * through areaIdStr.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.common.DeviceSearchActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter.BaseItemInfo;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.adapter.DeviceAreaAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudservermodel.model.SearchDataModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.AreaTreeResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AreaTreeInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.SearchDataPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.SearchDataView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_device_fliter)
public class OldDeviceFilterActivity extends BaseActivity implements SearchDataView {
    /**
     * Result extra keys: KEY_ID holds one id or a comma-joined id list, KEY_ALL holds allName, and
     * KEY_NAME holds the matching name or names.
     */
    public static final String KEY_ID = "ID";
    public static final String KEY_ALL = "ALL";
    public static final String KEY_NAME = "NAME";

    @ViewById(R.id.rv_first)
    RecyclerView rvFirst;
    @ViewById(R.id.rv_second)
    RecyclerView rvSecond;
    @ViewById(R.id.rv_third)
    RecyclerView rvThird;

    /**
     * One adapter per column; only the first column uses the item_first_area layout.
     */
    private DeviceAreaAdapter mFirstAdapter, mSecondAdapter, mThirdAdapter;
    private SearchDataPresenter mPresenter;
    private AreaTreeInfo mSelectInfo;
    /**
     * Request code 255, used to open the search screen and matched again in the generated
     * onActivityResult.
     */
    public static final int NUM_SEARCH = 0xff;

    /**
     * One id for a column pick, or a comma-joined list such as "3,7,9" when the entry at index 0
     * is picked.
     */
    private String mSelectIds = "";
    /**
     * Set to getString(R.string.all) only when the index 0 entry is picked, and emptied by every
     * other click; isHaveArea compares against it.
     */
    private String allName;
    private String mAreaNames = "";
    /**
     * These keep the last pick in each column. A pick in a column to the left clears the deeper
     * ones, and isHaveArea compares against them.
     */
    private String firstId;
    private String secondId;
    private String thirdId;
    @Extra
    long projectId;
    @Extra
    boolean isBack;
    @Extra
    String areaIdStr;
    /**
     * Parsed from areaIdStr in initStr; it stays null when that extra is empty, and then
     * isHaveArea lets any pick through.
     */
    List<BaseItemInfo> areaIds;

    @Override
    public String title() {
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.determine);
        ivRight.setVisibility(View.VISIBLE);
        // Confirm starts disabled, and every column click enables it, so the click path cannot
        // return before something is picked.
        tvRight.setEnabled(false);
        // isBack only chooses which title string is shown.
        return getString(isBack?R.string.control_area_filter:R.string.timing_add_device);
    }



    /**
     * In the generated subclass this runs right after the extras are injected, before the views
     * exist, so it touches only areaIdStr and areaIds.
     */
    @AfterInject
    void initStr(){
        if(TextUtils.isEmpty(areaIdStr)){
            return;
        }
        // A TypeToken is needed because the generic list type is erased at runtime and Gson must
        // know the element type.
        Type type = new TypeToken<ArrayList<BaseItemInfo>>(){}.getType();
        areaIds = GsonUtils.fromJson(areaIdStr, type);
    }

    @Override
    public void initUI() {
        initPresenter();
        initRecycler();
    }


    private void initPresenter() {
        mPresenter = new SearchDataPresenter(this);
        mPresenter.setModel(SearchDataModel.getInstance());
        mPresenter.getAreaTree(projectId);
    }

    private void initRecycler() {
        // Each RecyclerView needs its own LayoutManager instance; one manager cannot be shared
        // between lists.
        LinearLayoutManager layoutManager1 = new LinearLayoutManager(this);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);
        rvFirst.setLayoutManager(layoutManager1);
        rvSecond.setLayoutManager(layoutManager2);
        rvThird.setLayoutManager(layoutManager3);

        mFirstAdapter = new DeviceAreaAdapter(R.layout.item_first_area);
        mSecondAdapter = new DeviceAreaAdapter(R.layout.item_other_area);
        mThirdAdapter = new DeviceAreaAdapter(R.layout.item_other_area);

        rvFirst.setAdapter(mFirstAdapter);
        rvSecond.setAdapter(mSecondAdapter);
        rvThird.setAdapter(mThirdAdapter);

        mFirstAdapter.setOnItemClickListener((adapter, view, position) -> {
            tvRight.setEnabled(true);
            setDefault(mFirstAdapter, position);
            // Clears the second column's flags, because a new top-level pick makes any earlier
            // second-level pick stale.
            setDefault(mSecondAdapter, -1);
            // All three column ids are dropped here; the else branch sets firstId again, so after
            // an index 0 pick all three stay null.
            firstId = secondId = thirdId = null;
            rvThird.setVisibility(View.INVISIBLE);
            // Index 0 is the entry inserted by searchAreaSuccess, and picking it selects every
            // top-level area at once.
            if (position == 0) {
                getSelectIds();
                allName = getString(R.string.all);
                rvSecond.setVisibility(View.INVISIBLE);
                rvThird.setVisibility(View.INVISIBLE);
            } else {
                allName = "";
                mSecondAdapter.setNewData(mFirstAdapter.getData().get(position).getSubZone());
                mSelectInfo = mFirstAdapter.getData().get(position);
                mSelectIds = String.valueOf(mFirstAdapter.getData().get(position).getId());
                firstId = String.valueOf(mFirstAdapter.getData().get(position).getId());
                mAreaNames = mFirstAdapter.getData().get(position).getName();
                rvSecond.setVisibility(View.VISIBLE);
            }
            mFirstAdapter.notifyDataSetChanged();
        });

        mSecondAdapter.setOnItemClickListener((adapter, view, position) -> {
            allName = "";
            tvRight.setEnabled(true);
            setDefault(mSecondAdapter, position);
            setDefault(mThirdAdapter, -1);
            // Only thirdId is cleared; firstId stays, since the first-column pick has not changed.
            thirdId = null;
            mSelectInfo = mSecondAdapter.getData().get(position);
            mThirdAdapter.setNewData(mSecondAdapter.getData().get(position).getSubZone());
            mSelectIds = String.valueOf(mSecondAdapter.getData().get(position).getId());
            secondId =  String.valueOf(mSecondAdapter.getData().get(position).getId());
            // Builds a two-part path from the first column's selected item and this one, e.g.
            // "A>B".
            mAreaNames = mFirstAdapter.getSelectItem().getName()+">"+mSecondAdapter.getData().get(position).getName();
            rvThird.setVisibility(View.VISIBLE);
            mSecondAdapter.notifyDataSetChanged();
        });

        mThirdAdapter.setOnItemClickListener((adapter, view, position) -> {
            allName = "";
            tvRight.setEnabled(true);
            setDefault(mThirdAdapter, position);
            mSelectInfo = mThirdAdapter.getData().get(position);
            mSelectIds = String.valueOf(mThirdAdapter.getData().get(position).getId());
            thirdId = String.valueOf(mThirdAdapter.getData().get(position).getId());
            // Three-part path, e.g. "A>B>C".
            mAreaNames = mFirstAdapter.getSelectItem().getName()+">"+mSecondAdapter.getSelectItem().getName()+">"+mThirdAdapter.getData().get(position).getName();
            mThirdAdapter.notifyDataSetChanged();
        });

    }

    // Joins ids and names of all first-level areas, skipping the leading "all" entry
    private void getSelectIds() {
        // Reset first so that repeated clicks on index 0 do not append to an earlier list.
        mSelectIds = "";
        mAreaNames = "";
        List<AreaTreeInfo> data = mFirstAdapter.getData();
        // Starts at 1 to skip the inserted entry, which has no id.
        for (int i = 1; i < data.size(); i++) {
            AreaTreeInfo mode = data.get(i);
            mSelectIds += String.valueOf(mode.getId()) + ",";
            mAreaNames += mode.getName() + ",";
        }
        // Trims the trailing comma: top-level ids 3 and 7 build "3,7," and become "3,7". When only
        // the inserted entry exists, both strings stay empty.
        if (mSelectIds.length() > 0) {
            mSelectIds = mSelectIds.substring(0, (mSelectIds.length() - 1));
            mAreaNames = mAreaNames.substring(0, (mAreaNames.length() - 1));
        }
    }

    /**
     * Clears the flag on every item in the adapter, then marks one; a position of -1 only clears.
     * It does not redraw, so callers notify the adapter or replace its data themselves.
     */
    private void setDefault(DeviceAreaAdapter adapter, int position) {
        List<AreaTreeInfo> data = adapter.getData();
        for (AreaTreeInfo mode : data) {
            mode.setSelect(false);
        }
        if (position >= 0) {
            data.get(position).setSelect(true);
        }
    }

    @Click(R.id.iv_header_right)
    void openSearch() {
        UMPointUtil.addPoint(this, UMPointConstant.Filter_search);
        // The result arrives in closeSearch under NUM_SEARCH.
        DeviceSearchActivity_.intent(this).projectId(projectId).startForResult(NUM_SEARCH);
    }

    @Click(R.id.tv_head_right)
    void addDevice(){
        // A blocked pick has already shown a toast, and the screen stays open.
        if(isHaveArea()){
            return;
        }
        UMPointUtil.addPoint(this, UMPointConstant.Filter_OK);
        // Only this path sends KEY_ALL; closeSearch leaves it out.
        setResult(RESULT_OK, new Intent().putExtra(KEY_ID, mSelectIds).putExtra(KEY_ALL, allName).putExtra(KEY_NAME, mAreaNames));
        finish();
    }

    // Shows a toast and returns true when the selection overlaps an already chosen area
    private boolean isHaveArea() {
        // Overlap checks run only when the caller passed in existing areas.
        if(areaIds!=null && areaIds.size()>0){
            // Any multi-id selection, i.e. the index 0 entry, is refused outright once areas
            // exist.
            if(mSelectIds.contains(",")){
                ToastUtils.showShort(R.string.timing_area_presence);
                return true;
            }
            if(TextUtils.equals(allName,getString(R.string.all))){
                ToastUtils.showShort(R.string.timing_area_presence);
                return true;
            }
            for (BaseItemInfo jsonObject : areaIds) {

                // Refused when the chosen key is the picked id itself or the third-column id.
                if (jsonObject.getKey().equals(mSelectIds) || jsonObject.getKey().equals(thirdId)) {
                    ToastUtils.showShort(R.string.timing_area_presence);
                    return true;
                }
                // Without a tree node, the ancestor and descendant checks below cannot run, so the
                // answer is decided here.
                if(mSelectInfo==null) return false;
                // FirstID and ScenedID are stamped in searchAreaSuccess with the ids of the
                // top-level and second-level ancestors. This refuses a pick whose ancestor is
                // already chosen.
                if(TextUtils.equals(jsonObject.getKey(),mSelectInfo.getFirstID()) || TextUtils.equals(jsonObject.getKey(), mSelectInfo.getScenedID()))
                {
                    ToastUtils.showShort(R.string.timing_area_presence);
                    return true;
                }


                // Walks two levels below the picked node. Example: picking area 5 is refused when
                // its child 12 or its grandchild 30 is among the chosen keys.
                if(mSelectInfo.getSubZone()!=null){
                    for (int i = 0; i < mSelectInfo.getSubZone().size(); i++) {
                        AreaTreeInfo mode = mSelectInfo.getSubZone().get(i);
                        String s = String.valueOf(mode.getId());
                        if (jsonObject.getKey().equals(s)) {
                            ToastUtils.showShort(R.string.timing_area_presence);
                            return true;
                        }

                        if(mode.getSubZone()!=null && mode.getSubZone().size()>0)
                        {
                            for (int j = 0; j < mode.getSubZone().size(); j++) {
                                AreaTreeInfo modes = mode.getSubZone().get(j);
                                String value = String.valueOf(modes.getId());
                                if (jsonObject.getKey().equals(value)) {
                                    ToastUtils.showShort(R.string.timing_area_presence);
                                    return true;
                                }
                            }
                        }
                    }
                }

                // Also compares against the ids kept per column.
                if (jsonObject.getKey().equals(firstId) || jsonObject.getKey().equals(secondId)) {
                    ToastUtils.showShort(R.string.timing_area_presence);
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void searchAreaSuccess(AreaTreeResultBean bean) {
        List<AreaTreeInfo> list = bean.getData();
        // Stamps ancestor ids on each node. A top-level node gets firstID equal to its own id. A
        // second-level node gets its parent's id as firstID and its own id as scenedID. A
        // third-level node takes both values from its ancestors. Example: for 1 → 4 → 9, node 9
        // gets firstID "1" and scenedID "4".
        for (int i = 0; i < list.size(); i++) {
            AreaTreeInfo mode = list.get(i);
            mode.setFirstID(String.valueOf(mode.getId()));
            List<AreaTreeInfo> zones = mode.getSubZone();
            if (zones!=null&&zones.size()>0){

                for (int j = 0; j < zones.size(); j++) {
                    AreaTreeInfo secondZone = zones.get(j);
                    secondZone.setFirstID(String.valueOf(mode.getId()));
                    secondZone.setScenedID(String.valueOf(secondZone.getId()));

                    List<AreaTreeInfo> zones2 = secondZone.getSubZone();
                    if (zones2!=null&&zones2.size()>0){
                        for (int k = 0; k < zones2.size(); k++){
                            AreaTreeInfo threeZone = zones2.get(k);
                            threeZone.setFirstID(String.valueOf(mode.getId()));
                            threeZone.setScenedID(String.valueOf(secondZone.getId()));
                        }
                    }
                }
            }
        }
        // An entry with no id is put at index 0; the first-column click handler and getSelectIds
        // both depend on that position.
        AreaTreeInfo data = new AreaTreeInfo();
        data.setName("\u5168\u90e8");
        list.add(0, data);
        mFirstAdapter.setNewData(list);
    }

    @OnActivityResult(NUM_SEARCH)
    void closeSearch(int code, Intent data) {
        // A cancelled search leaves the current selection unchanged.
        if (code != RESULT_OK) {
            return;
        }
        // The keys "AREA_ID" and "AREA_NAME" are read from the search screen's result.
        mSelectIds = data.getStringExtra("AREA_ID");
        mAreaNames = data.getStringExtra("AREA_NAME");
        // Cleared so that stale column picks and stale tree nodes do not feed the overlap check.
        mSelectInfo = null;
        firstId = secondId = thirdId = null;
        getSelectInfo();
        // The returned id was not found in the loaded tree.
        if (mSelectInfo == null) {
            ToastUtils.showShort(R.string.timing_area_unpresence);
            return;
        }

        if(isHaveArea()){
            return;
        }
        // Returns at once without KEY_ALL; the search path skips the confirm button.
        setResult(RESULT_OK, new Intent().putExtra(KEY_ID, mSelectIds).putExtra(KEY_NAME, mAreaNames));
        finish();
    }

    /**
     * Searches three levels, parent before children, for a node whose id text equals mSelectIds,
     * and the first match wins. A comma-joined list matches nothing. mSelectInfo is left as it was
     * when nothing matches, so the caller clears it first.
     */
    public void getSelectInfo() {
        List<AreaTreeInfo> list = mFirstAdapter.getData();
        for (AreaTreeInfo mode1 : list) {
            String s = String.valueOf(mode1.getId());
            if (s.equals(mSelectIds)) {
                mSelectInfo = mode1;
                return;
            }
            List<AreaTreeInfo> zones = mode1.getSubZone();
            if (zones == null) {
                continue;
            }
            for (AreaTreeInfo mode2 : zones) {
                String value = String.valueOf(mode2.getId());
                if (value.equals(mSelectIds)) {
                    mSelectInfo = mode2;
                    return;
                }
                List<AreaTreeInfo> scenes = mode2.getSubZone();
                if (scenes == null) {
                    continue;
                }
                for (AreaTreeInfo mode3 : scenes) {
                    String mValue = String.valueOf(mode3.getId());
                    if (mValue.equals(mSelectIds)) {
                        mSelectInfo = mode3;
                        return;
                    }
                }
            }

        }
    }

    /**
     * A failed load shows the message from the presenter.
     */
    @Override
    public void searchFile(String code, String msg) {
        ToastUtils.showShort(msg);
    }
}
