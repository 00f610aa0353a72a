/*
 * Multi-select screen for the current project's systems, with name search, select-all, clear, and
 * a commit that returns the chosen ids. initUI reads the project id from SPUtils, builds the
 * presenter, list and search watcher, and then requests all systems; onAllSystemInfo pre-checks
 * those whose ids appear in the systemIds extra and fills the master list. Selection lives in two
 * places: the uiCheck flag on each item and the presenter's cache, which supplies the count, the
 * id string and the all-chosen test. A search swaps the adapter's data for a filtered list, so
 * select-all and clear work on the visible rows.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.timing;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.adapter.SystemNameAdapter;
import com.zalbelix.biz.cp.cloudservermodel.model.SystemCtrlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.SystemDataInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.SystemCtrlPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BatchSystemView;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_time_choose_system)
public class TimeChooseSystemActivity extends BaseActivity implements BatchSystemView {

    @ViewById(R.id.et_search_system)
    EditText ed_search;
    @ViewById(R.id.rv_system_list)
    RecyclerView rv_list;

    @ViewById(R.id.tv_choose_count)
    TextView tv_choose_count;
    @ViewById(R.id.check_all_system)
    CheckBox check_all;

    /**
     * Comma-separated ids of systems to pre-check, each compared with String.valueOf(getId()).
     */
    @Extra
    String systemIds;

    private String projectId;
    private SystemCtrlPresenter mPresenter;
    /**
     * Master list of every loaded system, shown whenever the search text is empty; search results
     * are separate lists.
     */
    private List<SystemDataInfo> dataInfoList = new ArrayList<>();
    private SystemNameAdapter mAdapter;
    private boolean isSearch = false;


    @Override
    public String title() {
        layoutHeader.getBackground().setAlpha(0);
        return "选择系统";
    }


    @Override
    public void initUI() {
        // The id is stored as a long and passed to the presenter as a string.
        projectId = String.valueOf(SPUtils.getInstance().getLong("PROJECT_ID"));
        initPresenter();
        initRecycler();
        setViewListener();
        // Requested after the adapter and watcher are in place, so the response fills a configured
        // list.
        mPresenter.getAllSystemInfo(projectId);
    }

    private void initPresenter() {
        mPresenter = new SystemCtrlPresenter(this);
        mPresenter.setModel(SystemCtrlModel.getInstance());
    }

    /**
     * 1.列表多选
     */
    private void initRecycler() {

        rv_list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SystemNameAdapter(dataInfoList);
        rv_list.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Flips the item's own flag, then passes it to cacheChooseSystem whether it was
            // checked or unchecked.
            SystemDataInfo item = (SystemDataInfo) adapter.getData().get(position);
            item.setUiCheck(!item.isUiCheck());
            adapter.notifyItemChanged(position);
            mPresenter.cacheChooseSystem(item);
            updateCountTips(mPresenter.getChooseSystemCount());
            // Check-all reflects only the rows currently shown.
            check_all.setChecked(mPresenter.isAllChoose(adapter.getData()));
        });
    }


    /**
     * 2.文本输入监听
     */
    private void setViewListener() {

        ed_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the search restores the master list, and check-all is set by comparing
                // the cached count with the master size.
                if (TextUtils.isEmpty(s.toString())) {
                    mAdapter.setNewData(dataInfoList);
                    check_all.setChecked(mPresenter.getChooseSystemCount() == dataInfoList.size());
                    return;
                }
                List<SystemDataInfo> resultList = mPresenter.searchSystemByName(s.toString(), dataInfoList);
                if (resultList.size() == 0) {
                    // A search with no match shows a centered toast and still sets the empty list.
                    showTips("输入的关键词找不到匹配结果");
                }
                mAdapter.setNewData(resultList);
                check_all.setChecked(mPresenter.isAllChoose(resultList));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Click(R.id.tv_clear)
    void clearSystem() {
        check_all.setChecked(false);
        // Passes only the rows currently shown, so under a filter just those rows are cleared.
        mPresenter.checkOrCancelAll(false, mAdapter.getData());
        mAdapter.notifyDataSetChanged();
        updateCountTips(mPresenter.getChooseSystemCount());
    }

    @Click(R.id.check_all_system)
    void chooseAll() {
        // A CheckBox toggles before its click handler runs, so isChecked already gives the new
        // state.
        mPresenter.checkOrCancelAll(check_all.isChecked(), mAdapter.getData());
        mAdapter.notifyDataSetChanged();
        updateCountTips(mPresenter.getChooseSystemCount());
    }

    private void updateCountTips(int count) {
        tv_choose_count.setText("已选系统（" + count + "）");
    }

    @Override
    public void onAllSystemInfo(boolean isSuccess, List<SystemDataInfo> dataInfoList, String tipMsg) {
        if (!isSuccess) {
            ToastUtils.showShort(tipMsg);
            return;
        }
        if (dataInfoList == null)
            return;

        // Pre-checking runs before the items join the master list, so the first display already
        // shows them checked.
        setDefaultChoose(dataInfoList);
        this.dataInfoList.addAll(dataInfoList);
        mAdapter.setNewData(this.dataInfoList);
    }

    private void setDefaultChoose(List<SystemDataInfo> chooseResult) {
        // A null or empty extra leaves everything unchecked.
        if (TextUtils.isEmpty(systemIds)) {
            return;
        }

        // For example "3,7" gives ["3","7"], and each id is compared with every item; trailing
        // empty parts are dropped by split.
        String[] ids = systemIds.split(",");
        if (ids.length == 0)
            return;
        for (String id : ids) {
            for (int i = 0; i < chooseResult.size(); i++) {
                SystemDataInfo info = chooseResult.get(i);
                if (TextUtils.equals(id, String.valueOf(info.getId()))) {
                    info.setUiCheck(true);
                    mPresenter.cacheChooseSystem(info);
                }
            }
        }
        updateCountTips(mPresenter.getChooseSystem().size());
        check_all.setChecked(mPresenter.isAllChoose(chooseResult));
    }

    @Override
    public void onLockResponse(boolean success, Object data, String tipMsg) {

    }

    @Override
    public void onMuteResponse(boolean success, Object data, String tipMsg) {

    }

    @Override
    public void onLowResponse(boolean success, Object data, String tipMsg) {

    }


    @Click(R.id.tv_commit)
    void onCommit(View view) {
        // An empty selection shows a toast and keeps the screen open.
        if (mPresenter.getChooseSystemCount() == 0) {
            ToastUtils.showShort("已选定系统不能为空");
            return;
        }

        String selectIds = mPresenter.getChooseSystemId();
        Intent intent = new Intent();
        intent.putExtra("systemId", selectIds);
        // isAll compares the cached count with the full master list, whatever filter is shown.
        intent.putExtra("isAll", mPresenter.getChooseSystemCount() == dataInfoList.size());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    private void showTips(String tips) {
        // Sets center gravity on the shared default toast maker before the message is shown.
        ToastUtils.getDefaultMaker().setGravity(Gravity.CENTER, 0, 0);
        ToastUtils.showShort(tips);
    }


}
