/*
 * Search screen for the projects passed in the projectList extra. On start it shows the saved
 * search history, or an empty notice when there is none. Pressing Enter or tapping a history entry
 * runs a substring search over project names and shows the matches. Tapping a match returns that
 * ProductInfo to the caller and closes the screen. Three panes (empty notice, history, results)
 * are switched so that one is visible at a time. History is kept as a single preference string,
 * with the newest keyword first.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.home;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Util;
import com.galdarix.uhome.selfservicesupermarket.util.widget.LinearLayoutDivider;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.home.adapter.HomeSearchAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.home.adapter.HomeSearchHistoryAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.DeleteEditText;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ProductInfo;
import com.zalbelix.biz.cp.market_new.util.DialogUtils;
import com.zalbelix.biz.cp.waterplane.utils.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_search_project)
public class HomeSearchActivity extends BaseActivity {

    /**
     * This list comes from the launching intent and is never changed here. It can be null, and
     * searchProject allows for that.
     */
    @Extra
    ArrayList<ProductInfo> projectList;

    @ViewById(R.id.home_search_recycler)
    RecyclerView searchRecycler;

    @ViewById(R.id.shop_search_history_recycler)
    RecyclerView historyRecycler;

    @ViewById(R.id.empty_view_layout)
    View emptyView;

    @ViewById(R.id.search_history_view)
    View historyView;

    @ViewById(R.id.edt_search)
    DeleteEditText editText;

    @ViewById(R.id.empty_tips)
    TextView tv_emptyTips;

    private HomeSearchHistoryAdapter historyAdapter;
    /**
     * This field is the list given to the history adapter. loadUI uses a separate local list and
     * passes it to setNewData.
     */
    private List<String> historyList;

    private HomeSearchAdapter searchAdapter;
    private List<ProductInfo> searchList;

    @Override
    public String title() {
        return null;
    }

    @Override
    public void initUI() {
        // The adapters must exist before loadUI runs, because showHistoryData calls
        // historyAdapter.
        initWidget();
        loadUI();
    }

    private void initWidget() {
        historyList = new ArrayList<>();
        historyAdapter = new HomeSearchHistoryAdapter(historyList);
        historyRecycler.setLayoutManager(new LinearLayoutManager(this));
        historyRecycler.setAdapter(historyAdapter);

        searchList = new ArrayList<>();
        searchAdapter = new HomeSearchAdapter(searchList);
        searchRecycler.setLayoutManager(new LinearLayoutManager(this));
        // Result rows get a 1-pixel divider with a 12 dp inset, drawn in state_driver_color.
        LinearLayoutDivider divider = new LinearLayoutDivider(this, 1, DensityUtil.dip2px(this, 12), ContextCompat.getColor(this, R.color.state_driver_color));
        searchRecycler.addItemDecoration(divider);
        searchRecycler.setAdapter(searchAdapter);
    }

    private void loadUI() {
        List<String> historyList = getHistoryList();
        // If there is no history, or the history is empty, the empty pane shows the "no search
        // history" message rather than the "no results" one.
        if (historyList != null && historyList.size() > 0) {
            showHistoryData(historyList);
        } else {
            showEmptyView(true);
        }
    }

    public void showHistoryData(List<String> data) {
        emptyView.setVisibility(View.GONE);
        historyView.setVisibility(View.VISIBLE);
        searchRecycler.setVisibility(View.GONE);
        historyAdapter.setNewData(data);
    }

    public void showEmptyView(boolean isShowHistoryEmpty) {
        // The flag selects between the empty-history message and the empty-results message.
        tv_emptyTips.setText(isShowHistoryEmpty ? "暂无搜索记录" : "暂无搜索结果");
        emptyView.setVisibility(View.VISIBLE);
        historyView.setVisibility(View.GONE);
        searchRecycler.setVisibility(View.GONE);
    }

    //历史记录清空按钮
    @Click(R.id.empty_his_layout)
    void clearHistory() {
        // The history is erased only when the positive button is pressed. The negative button has
        // no listener, so it just closes the dialog.
        new DialogUtils.Builder(this)
                .setTitle("提示")
                .setMessage("确定清空历史搜索吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (v) -> {
                    deleteHistory();
                    showEmptyView(true);
                })
                .createCommonDialog()
                .show();
    }

    @Click(R.id.tv_cancel)
    void cancelSearch() {
        finish();
    }

    @Override
    public void setOtherListener() {
        super.setOtherListener();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text becomes empty, for example after the field is cleared, the screen
                // returns to the history or empty-history view. Text that is not empty is ignored
                // until Enter is pressed.
                if (TextUtils.isEmpty(s.toString())) {
                    loadUI();
                }
            }
        });

        editText.setOnKeyListener((v, keyCode, event) -> {
            // A query made only of spaces is rejected by the trim check. Even so, Enter is
            // consumed (true is returned), and other keys return false so they are handled
            // normally.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                String editStr = editText.getText().toString();
                if (!TextUtils.isEmpty(editStr.trim())) {
                    KeyboardUtils.hideSoftInput(HomeSearchActivity.this);
                    // The untrimmed text is both saved and searched, so any leading or trailing
                    // spaces become part of the substring match.
                    saveHistory(editStr);
                    showSearchResult(searchProject(editStr));
                }
                return true;
            }
            return false;
        });

        historyAdapter.setOnItemClickListener((adapter, view, position) -> {
            String historyData = (String) adapter.getData().get(position);
            // setText leaves the text non-empty, so the watcher does not reload history. A search
            // started from a history entry is not saved again.
            editText.setText(historyData);
            editText.setSelection(historyData.length());
            KeyboardUtils.hideSoftInput(HomeSearchActivity.this);
            showSearchResult(searchProject(historyData));
        });

        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            KeyboardUtils.hideSoftInput(HomeSearchActivity.this);
            ProductInfo item = searchAdapter.getData().get(position);
            Intent intent = new Intent();
            intent.putExtra("search_result", item);
            // The caller reads the chosen project from the "search_result" extra when the result
            // is RESULT_OK.
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    /**
     * The match is a case-sensitive substring check. For example, "Tow" matches "Tower A" but not
     * "tower". An empty query, a null project list or an empty project list gives an empty list.
     */
    private List<ProductInfo> searchProject(String projectName) {
        List<ProductInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(projectName))
            return list;
        if (projectList != null && projectList.size() > 0) {
            for (ProductInfo info : projectList) {
                if (info.getProjectName().contains(projectName)) {
                    list.add(info);
                }
            }
        }
        return list;
    }

    public void showSearchResult(List<ProductInfo> data) {
        // If the result is null or empty, the empty pane is shown with the "no results" message
        // instead of an empty list.
        if (data != null && data.size() > 0) {
            searchAdapter.setNewData(data);
            searchRecycler.setVisibility(View.VISIBLE);

            emptyView.setVisibility(View.GONE);
            historyView.setVisibility(View.GONE);
        } else {
            showEmptyView(false);
        }
    }


    /**
     * 历史记录
     */
    public List<String> getHistoryList() {
        // An unset preference reads as an empty string before Util.stringToList converts it.
        String json = prefBase.searchHistory().getOr("");
        return Util.stringToList(json);
    }

    /**
     * 添加
     *
     * @param keyword 关键字
     */
    public void saveHistory(String keyword) {
        String json = prefBase.searchHistory().getOr("");
        // With no stored history, the keyword is stored by itself with no separator.
        if (json.length() == 0) {
            prefBase.searchHistory().put(keyword);
        } else {
            List<String> historyList = Util.stringToList(json);
            // If the keyword is already present, its first occurrence is removed and the keyword
            // is placed in front. A repeated search therefore moves that entry to the top instead
            // of adding a copy.
            if (historyList.contains(keyword)) {
                historyList.remove(keyword);
            }
            String listToString = Util.listToString(historyList);
            prefBase.searchHistory().put(keyword + "," + listToString);
        }
    }

    /**
     * 清空
     */
    public void deleteHistory() {
        // This writes an empty string, so the next saveHistory takes the first-keyword branch.
        prefBase.searchHistory().put("");
    }
}
