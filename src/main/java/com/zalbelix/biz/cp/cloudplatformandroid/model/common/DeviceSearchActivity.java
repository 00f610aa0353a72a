/*
 * Lets the user find an area within a project by typing a keyword, then returns the chosen area to
 * the caller. Each non-empty edit sends the keyword, projectId and page number to
 * SearchDataPresenter. The presenter answers through searchAreaSuccess, which replaces the list
 * and hands the keyword to the adapter. Tapping a result sets RESULT_OK with the area id and name,
 * then finishes.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.common;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.common.adapter.DeviceSearchAdapter;
import com.zalbelix.biz.cp.cloudservermodel.model.SearchDataModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.AreaSearchResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.AreaInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PageDataInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.SearchDataPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.AreaSearchView;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_device_search)
public class DeviceSearchActivity extends BaseActivity implements AreaSearchView {
    //result
    public static final String KEY_AREA_ID = "AREA_ID";
    /**
     * Callers read the picked area's name from the result intent under this key and its id under
     * KEY_AREA_ID.
     */
    public static final String KEY_AREA_NAME = "AREA_NAME";

    @ViewById(R.id.rv_search_result)
    RecyclerView rvSearchResult;
    @ViewById(R.id.edt_search)
    EditText edtSearch;
    @Extra
    long projectId;


    private DeviceSearchAdapter mAdapter;
    private SearchDataPresenter mPresenter;
    private String mSearchKey;

    /**
     * Nothing in this class changes it, so every search requests page 1.
     */
    private int pageNum = 1;


    @Override
    public void initUI() {
        // The presenter must exist before the watcher added in setOtherListener can fire a search.
        initPresenter();
        initRecycler();
    }

    private void initPresenter() {
        mPresenter = new SearchDataPresenter(this);
        mPresenter.setModel(SearchDataModel.getInstance());
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvSearchResult.setLayoutManager(layoutManager);
        mAdapter = new DeviceSearchAdapter(R.layout.item_search_result);
        rvSearchResult.setAdapter(mAdapter);

        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_page, null);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText(R.string.search_not_result);
        mAdapter.setEmptyView(emptyView);
        // A null item is ignored and the screen stays open.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            AreaInfo item = mAdapter.getItem(position);
            if (item != null) {
                setResult(RESULT_OK, new Intent()
                                .putExtra(KEY_AREA_ID, item.getAreaId())
                                .putExtra(KEY_AREA_NAME, item.getAreaName())
                );

                finish();
            }
        });
    }

    @Override
    public void setOtherListener() {
        super.setOtherListener();

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the field sends no request, so the last results stay listed. Every
                // other edit issues its own request with the full current text.
                if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                    mSearchKey = editable.toString();
                    mPresenter.searchArea(projectId, mSearchKey, pageNum);
                }

            }
        });
    }


    /**
     * Required by AreaSearchView; this screen does nothing with file results.
     */
    @Override
    public void searchFile(String fileName, String filePath) {

    }

    @Override
    public void searchAreaSuccess(AreaSearchResultBean resultBean) {
        // If the response carries no data, the list keeps its previous contents, but the adapter
        // still receives the new keyword.
        if (resultBean.getData() != null) {
            PageDataInfo<AreaInfo> data = resultBean.getData();
            if (data != null) {
                List<AreaInfo> pageData = data.getPageData();
                mAdapter.setNewData(pageData);
            }
        }
        mAdapter.setKey(mSearchKey);
    }

    @Override
    public String title() {
        return null;
    }

}
