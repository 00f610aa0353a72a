/*
 * Lists a project's device versions page by page and lets the user narrow the list by a text
 * search or by picking one system from a drop-down. Paged rows come from
 * DeviceVersionPresenter.getDeviceVersionList and arrive in getDeviceListSuccess, which replaces
 * or appends adapter data and advances pageNum. Search and system filtering instead work on a full
 * list that getAllDeviceVersionList fetches once and mAllDeviceVersionList caches. Filtered views
 * replace the adapter data and end load-more, and clearing the search box reloads page one. A
 * one-time guide highlights the first row after the first non-empty load.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.ota;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.hubert.guide.NewbieGuide;
import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;
import com.app.hubert.guide.model.HighLight;
import com.app.hubert.guide.model.HighlightOptions;
import com.app.hubert.guide.model.RelativeGuide;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.adapter.DeviceVersionAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.ota.adapter.SystemNameListAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.PopUtil;
import com.zalbelix.biz.cp.cloudservermodel.model.DeviceVersionModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.DeviceVersionResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.DeviceVersionInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryDeviceVersion;
import com.zalbelix.biz.cp.cloudservermodel.presenter.DeviceVersionPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.DeviceVersionView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterExtras;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Implements DeviceVersionView, so the presenter calls back into the success and failure methods
 * below and reads paging through getPageNum and getPageCount.
 */
@EActivity(R.layout.activity_system_info_list)
public class DeviceVersionListActivity extends BaseActivity implements DeviceVersionView {
    @ViewById(R.id.rv_system_list)
    RecyclerView rc_system;
    @ViewById(R.id.edt_search)
    EditText et_search;
    @ViewById(R.id.iv_arrow)
    ImageView iv_arrow;
    @Extra
    long projectId;

    DeviceVersionAdapter mAdapter;
    private DeviceVersionPresenter mPresenter;
    private QueryDeviceVersion mQueryInfo;
    private PopUtil mPopUtil;
    /**
     * Next page to request. It starts at 1, is advanced only after a successful page that leaves
     * more rows, and refreshData resets it to 1.
     */
    private int pageNum = 1;
    /**
     * Row count reported by the server, compared against pageNum times page size to decide when
     * loading ends.
     */
    private int mTotalNum;
    /**
     * Full unpaged list, fetched on the first search or system pick and reused afterwards; null
     * until then.
     */
    private List<DeviceVersionInfo> mAllDeviceVersionList;
    /**
     * Distinct "systemName imuCode" keys in first-seen order, built by doSystemScreen.
     */
    private List<String> mSystemList;
    /**
     * Maps each key in mSystemList to its rows; doSystemScreen rebuilds both together.
     */
    private Map<String, List<DeviceVersionInfo>> mSystemMap;

    /**
     * Assigned inside the delayed runnable in showGuid and used by the guide's click listeners to
     * close it.
     */
    Controller mController;

    /**
     * Runs once extras are injected, so mQueryInfo already carries projectId and page 1 when
     * initUI issues the first request.
     */
    @AfterExtras
    void initQuery() {
        mQueryInfo = new QueryDeviceVersion();
        mQueryInfo.setProjectId(String.valueOf(projectId));
        mQueryInfo.setPageNum(getPageNum());
        mQueryInfo.setPageCount(getPageCount());

        mPopUtil = new PopUtil();
    }

    @Override
    public String title() {
        // The header starts fully transparent; the scroll listener makes it opaque later.
        layoutHeader.getBackground().setAlpha(0);
        return "系统设备信息";
    }

    @Override
    public void initUI() {
        initPresenter();
        initRecycler();
        initSearch();
    }

    private void initPresenter() {
        mPresenter = new DeviceVersionPresenter(this);
        mPresenter.setModel(DeviceVersionModel.getInstance());

        // Requests page 1; the result arrives in getDeviceListSuccess or getDeviceListFail.
        mPresenter.getDeviceVersionList(mQueryInfo);
    }

    private void initRecycler() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rc_system.setLayoutManager(layoutManager);

        mAdapter = new DeviceVersionAdapter();
        rc_system.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Opens the detail screen for the tapped row, passing its IMU code and online text as
            // extras.
            DeviceVersionInfo info = mAdapter.getData().get(position);
            SystemDetailActivity_.intent(DeviceVersionListActivity.this)
                    .imuCode(info.getImuSerialCode())
                    .online(info.getOnlineStr())
                    .start();
        });
        mAdapter.bindToRecyclerView(rc_system);
        mAdapter.setEnableLoadMore(true);
        // Keeps load-more from triggering while the first page does not fill the screen.
        mAdapter.disableLoadMoreIfNotFullPage();
        mAdapter.setOnLoadMoreListener(() -> {
            // pageNum was already advanced by the last successful page, so this asks for the next
            // one.
            mQueryInfo.setPageNum(getPageNum());
            mPresenter.getDeviceVersionList(mQueryInfo);

            mAdapter.setHeaderAndEmpty(true);
            mAdapter.setEmptyView(R.layout.layout_empty_page_wrap);
        });

        mAdapter.setEmptyView(R.layout.layout_empty_page_wrap);
        rc_system.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(-1) is false only at the top of the list, so the header
                // turns transparent again once scrolling settles there.
                if (!rc_system.canScrollVertically(-1)) {
                    layoutHeader.getBackground().setAlpha(0);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Any downward scroll makes the header opaque.
                if (dy > 0) {
                    layoutHeader.getBackground().setAlpha(255);
                }
            }
        });
    }

    private void initSearch() {
        et_search.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) et_search.getContext().getSystemService(INPUT_METHOD_SERVICE);
                // Hides the keyboard before the search action is handled; returning true below
                // consumes the action whether or not the query was empty.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                String info = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(info)) {
                    ToastUtils.showShort("搜素内容不能为空");
                } else {
                    goToSearch(info);
                }
                return true;
            }
            return false;
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reloading page one when the box is cleared brings back the paged list after a
                // search or system filter had replaced it.
                String info = et_search.getText().toString().trim();
                if (TextUtils.isEmpty(info) && mAdapter != null) {
                    refreshData();
                }
            }
        });
        iv_arrow.setOnClickListener(v -> {
            // The arrow closes the keyboard and drops focus before showing the system drop-down.
            KeyboardUtils.hideSoftInput(DeviceVersionListActivity.this);
            et_search.clearFocus();
            goToSystem();
        });
    }

    private void refreshData() {
        // Resetting pageNum makes getDeviceListSuccess replace the adapter data instead of
        // appending to it.
        pageNum = 1;
        mQueryInfo.setPageNum(getPageNum());
        mPresenter.getDeviceVersionList(mQueryInfo);
    }

    @Override
    public void getDeviceListSuccess(DeviceVersionResultBean resultBean) {
        // Load-more state is cleared first, so the spinner stops even when the response has no
        // data; in that case pageNum is left unchanged.
        mAdapter.loadMoreComplete();
        if (resultBean.getData() == null) {
            return;
        }

        List<DeviceVersionInfo> pageData = resultBean.getData().getPageData();
        mTotalNum = resultBean.getData().getTotal();

        // Only page one replaces the data; later pages append.
        if (pageNum > 1) {
            mAdapter.addData(pageData);
        } else {
            mAdapter.setNewData(pageData);
        }
        showGuid();

        // With a page size of 10 and a total of 25: page 1 gives 10 < 25, so pageNum becomes 2;
        // page 2 gives 20 < 25, so it becomes 3; page 3 gives 30 >= 25, so loading ends and
        // pageNum stays 3.
        if (pageNum * getPageCount() >= mTotalNum) {
            mAdapter.loadMoreEnd(true);
            return;
        }

        pageNum++;
    }

    private void showGuid() {
        // No guide is shown for an empty list, and the flag is left untouched, so the guide can
        // still appear on a later non-empty load.
        if (mAdapter.getData().size() == 0) {
            return;
        }
        String userId = prefBase.userId().getOr("");
        // The flag is kept per user id and defaults to true. It is written false before the guide
        // is shown, so the guide appears at most once per user even if it is dismissed early.
        boolean guide = SPUtils.getInstance().getBoolean("ota_system_detail_first_" + userId, true);
        if (!guide) {
            return;
        }
        SPUtils.getInstance().put("ota_system_detail_first_" + userId, false);

        // The delay gives the RecyclerView time to lay out rows, because the highlight targets its
        // first child view.
        rc_system.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Tapping the highlighted area only closes the guide, while the OK button in the
                // inflated layout also opens a detail screen.
                HighlightOptions option = new HighlightOptions.Builder()
                        .setRelativeGuide(new RelativeGuide(R.layout.layout_guide_ota_detail, Gravity.BOTTOM) {
                            @Override
                            protected void onLayoutInflated(View view) {
                                super.onLayoutInflated(view);
                                // Closes the guide and opens the detail screen for the first
                                // adapter row.
                                view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
                                    mController.remove();
                                    DeviceVersionInfo info = mAdapter.getData().get(0);
                                    SystemDetailActivity_.intent(DeviceVersionListActivity.this)
                                            .imuCode(info.getImuSerialCode())
                                            .online(info.getOnlineStr())
                                            .start();
                                });
                            }
                        })
                        .setOnClickListener(v -> mController.remove())
                        .build();

                // Highlights view_item_system inside the first child of the list with a rounded
                // rectangle.
                GuidePage guidePage = GuidePage.newInstance().addHighLightWithOptions(rc_system.getChildAt(0).findViewById(R.id.view_item_system),
                        HighLight.Shape.ROUND_RECTANGLE, 20, 10, option);

                // alwaysShow(true) leaves the once-only decision to the SPUtils flag above.
                mController = NewbieGuide.with(DeviceVersionListActivity.this)
                        .setLabel("detail_guide")
                        .alwaysShow(true)
                        .addGuidePage(guidePage).build();
                mController.show();
            }
        }, 300);
    }

    @Override
    public void getDeviceListFail(String errorCode, String errorMsg) {
        // Marks load-more as failed without advancing pageNum, so a retry asks for the same page.
        mAdapter.loadMoreFail();
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public void getAllDeviceListSuccess(DeviceVersionResultBean resultBean, boolean isSearch, String search) {
        // A response without data keeps any full list cached earlier.
        if (resultBean.getData() != null && resultBean.getData().getPageData() != null) {
            mAllDeviceVersionList = resultBean.getData().getPageData();
        }

        if (mAllDeviceVersionList != null) {
            // isSearch and search are echoed back from the request, so this one callback serves
            // both goToSearch and goToSystem.
            if (isSearch) {
                showSearchList(search, mAllDeviceVersionList);
            } else {
                doSystemScreen(mAllDeviceVersionList);
                showSystemList(mSystemList);
            }
        }
    }

    @Override
    public void getAllDeviceListFail(String errorCode, String errorMsg, boolean isSearch) {
        // Failure only shows the message; the cache stays null, so the next search or arrow tap
        // fetches again.
        ToastUtils.showShort(errorMsg);
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageCount() {
        // The shared page size, also used in the end-of-list check in getDeviceListSuccess.
        return Contants.NUM_PAGE_COUNT;
    }

    private void goToSearch(String info) {
        // Fetches the full list on first use; the filter is then applied in
        // getAllDeviceListSuccess.
        if (mAllDeviceVersionList == null) {
            mPresenter.getAllDeviceVersionList(projectId, true, info);
        } else {
            showSearchList(info, mAllDeviceVersionList);
        }
    }

    private void showSearchList(String info, List<DeviceVersionInfo> allList) {
        List<DeviceVersionInfo> searchList = new ArrayList<>();
        // Spaces are removed and case is ignored on both sides, and the item text joins system
        // name and IMU code, so a query can span the two. For example, query "AB 12" with name
        // "Ab" and code "123" gives "ab123", which contains "ab12".
        String filter = info.toLowerCase().replace(" ", "");
        for (DeviceVersionInfo item : allList) {
            String name = item.getSystemName() + " " + item.getImuSerialCode();
            name = name.toLowerCase().replace(" ", "");
            if (name.indexOf(filter) != -1) {
                searchList.add(item);
            }
        }

        mAdapter.setNewData(searchList);
        // Ending load-more stops paging from appending unfiltered pages onto the search result.
        mAdapter.loadMoreEnd(true);
    }

    private void goToSystem() {
        // Three cases: fetch the full list, build the grouping from a cached list (the search path
        // fills the cache without grouping), or reuse the grouping.
        if (mAllDeviceVersionList == null) {
            mPresenter.getAllDeviceVersionList(projectId, false, null);
        } else if (mSystemList == null) {
            doSystemScreen(mAllDeviceVersionList);
            showSystemList(mSystemList);
        } else {
            showSystemList(mSystemList);
        }
    }

    private void doSystemScreen(List<DeviceVersionInfo> allList) {
        mSystemList = new ArrayList<>();
        mSystemMap = new HashMap<>();
        for (DeviceVersionInfo item : allList) {
            String system = item.getSystemName() + " " + item.getImuSerialCode();
            // Rows that share a key are grouped. Only the first occurrence adds the key to
            // mSystemList, so keys stay unique and in arrival order.
            if (mSystemMap.containsKey(system)) {
                List<DeviceVersionInfo> infoList = mSystemMap.get(system);
                infoList.add(item);
            } else {
                List<DeviceVersionInfo> infoList = new ArrayList<>();
                infoList.add(item);

                mSystemMap.put(system, infoList);
                mSystemList.add(system);
            }
        }
    }

    private void showSystemList(List<String> systemList) {
        View view = View.inflate(this, R.layout.view_pop_system_name, null);
        RecyclerView rcvSystemName = view.findViewById(R.id.rcv_system_name);
        rcvSystemName.setLayoutManager(new LinearLayoutManager(this));
        SystemNameListAdapter adapter = new SystemNameListAdapter(systemList);
        rcvSystemName.setAdapter(adapter);

        // With more than four entries the popup is capped at 200dp so it scrolls; otherwise it
        // wraps its content.
        int height = systemList.size() > 4 ? ConvertUtils.dp2px(200):ViewGroup.LayoutParams.WRAP_CONTENT;
        PopupWindow mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                height);
        mPopupWindow.setOutsideTouchable(true);
        // Being focusable and outside-touchable lets a tap outside dismiss the popup.
        mPopupWindow.setFocusable(true);
        mPopupWindow.showAsDropDown(et_search, 0, 5);
        // The arrow points up while the popup is open and flips back on dismiss.
        iv_arrow.setImageResource(R.drawable.arrow_top_gray);
        mPopupWindow.setOnDismissListener(() -> iv_arrow.setImageResource(R.drawable.arrow_down_gray));

        // Choosing an entry closes the popup and shows only that system's rows.
        adapter.setOnItemClickListener((adapter1, view1, position) -> {
            mPopupWindow.dismiss();
            showSingleSystemDeviceList(adapter.getData().get(position));
        });
    }

    private void showSingleSystemDeviceList(String system) {
        // Looks the key up in mSystemMap, which doSystemScreen built alongside the list the popup
        // shows.
        List<DeviceVersionInfo> list = mSystemMap.get(system);
        mAdapter.setNewData(list);
        // Load-more ends here, as it does in the search view.
        mAdapter.loadMoreEnd(true);
    }
}
