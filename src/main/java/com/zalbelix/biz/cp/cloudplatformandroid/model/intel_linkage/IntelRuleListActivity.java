/*
 * Lists a project's linkage rules page by page and lets the user search them, open one for
 * editing, create one, and enable or disable rules one at a time with a row switch or several at
 * once in batch mode. Queries go through the presenter using the shared queryRule, and results
 * come back in loadDataSuccess or loadDataFail; status changes come back in onChangeResult.
 * pageNum is shared state: each full reload sets it to 1 before getRuleList, and each successful
 * load either advances it or ends load-more. Single and batch status requests reuse
 * queryRuleStatus, and its id list is cleared before each request.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.intel_linkage.adapter.RulesItemAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudservermodel.model.LinkRuleModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.LinkAgeResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.LinkAgeRuleInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryLinkRule;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryRuleStatus;
import com.zalbelix.biz.cp.cloudservermodel.presenter.LinkAgeRulePresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.LinkRuleView;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_intel_rule_list)
public class IntelRuleListActivity extends BaseActivity implements LinkRuleView {
    @ViewById(R.id.et_search_rule)
    EditText et_search;
    @ViewById(R.id.srl_content)
    EasyRefreshLayout refreshLayout;
    @ViewById(R.id.rv_rule)
    RecyclerView recyclerView;
    @ViewById(R.id.imv_batch)
    ImageView bt_batch;
    @ViewById(R.id.rl_bottom)
    View view_batch;
    @ViewById(R.id.cb_all)
    CheckBox cb_all;
    private TextView tv_empty;

    @Extra
    long projectId;

    /**
     * Request code for starting the create or edit screen; any result for it reloads the list from
     * page 1 in createOrUpdate.
     */
    public static final int RESULT_LINK_CREATE = 170;//新建联动

    /**
     * Page to request next; it starts at 1, is reset to 1 for a full reload and moves forward only
     * after a successful load that is not the last page.
     */
    private int pageNum = 1;
    private int mTotalNum;
    private RulesItemAdapter mAdapter;
    private LinkAgeRulePresenter mPresenter;
    private QueryLinkRule queryRule;
    private QueryRuleStatus queryRuleStatus;//开启或停用 批量
    private String mSearchInfo;//检索内容
    /**
     * True while the list is in batch selection mode, where a row tap toggles its checkbox instead
     * of opening the rule.
     */
    private boolean batchModel;

    /**
     * Time of the last onResume, used by onPause to report how long the page was visible.
     */
    private long startTime;

    @Override
    public String title() {
        // Makes the header background fully transparent; the right-hand text shown here is the
        // create-rule button handled by clickCreate.
        layoutHeader.getBackground().setAlpha(0);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText("新建规则");
        return "智慧联动";
    }

    @Override
    public void initUI() {
        // The query objects, presenter and adapter must all exist before the first getRuleList
        // call at the end.
        initQueryParam();
        initPresenter();
        initRecycler();
        initRefresh();
        setViewListener();
        getRuleList();
    }

    private void initQueryParam() {
        queryRuleStatus = new QueryRuleStatus();
        queryRuleStatus.setTaskIds(new ArrayList<>());

        queryRule = new QueryLinkRule();
        // The project id extra is a long, but the query carries it as a string.
        queryRule.setProjectId(projectId+"");
        queryRule.setPageNum(getPageNum());
        queryRule.setPageCount(getPageCount());
    }

    private void initPresenter(){
        mPresenter = new LinkAgeRulePresenter(this);
        mPresenter.setModel(LinkRuleModel.getInstance());
    }

    private void getRuleList(){
        // Copies the current page and search text into the shared query at call time, so any
        // change to pageNum or mSearchInfo takes effect on the next request.
        queryRule.setPageNum(getPageNum());
        queryRule.setRuleName(mSearchInfo);
        mPresenter.getOrSearchRule(queryRule);
    }

    private void initRecycler(){
        IntelRuleListActivity activity = this;
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        mAdapter = new RulesItemAdapter();
        recyclerView.setAdapter(mAdapter);
        View empty_view = LayoutInflater.from(activity).inflate(R.layout.layout_empty_page,null);
        tv_empty = empty_view.findViewById(R.id.tv_empty);
        // Sets the empty-view text now, so it shows the no-rules message because no search text
        // has been entered yet.
        changeEmptyTips();
        mAdapter.setEmptyView(empty_view);
        mAdapter.setOnItemClickListener((adapter1, view, position) -> {
            LinkAgeRuleInfo info = activity.mAdapter.getData().get(position);
            if (activity.batchModel) {
                // In batch mode a tap flips the row's check. Checking a row may complete the
                // selection, so the select-all box follows isCheckAll, while unchecking always
                // clears it. These programmatic setChecked calls never reach allCheckOrCancel,
                // because the select-all listener ignores changes that were not pressed.
                boolean change = !info.isUiCheckStatus();
                info.setUiCheckStatus(change);
                activity.mAdapter.notifyDataSetChanged();
                if (change){
                    boolean all = activity.mAdapter.isCheckAll();
                    activity.cb_all.setChecked(all);
                }else {
                    activity.cb_all.setChecked(false);
                }
                return;
            }
            // Outside batch mode a tap opens the rule in edit mode; returning from that screen
            // reloads the list through RESULT_LINK_CREATE.
            CreateRulesActivity_.intent(activity)
                    .isAlert(true)//默认编辑规则
                    .taskId(info.getId())
                    .projectId(activity.projectId+"")
                    .startForResult(RESULT_LINK_CREATE);
        });

        mAdapter.setOnSwitchListener((position1, checked) -> {
            // The switch has already moved when this runs, so cancelling redraws from the
            // unchanged data to move it back.
            DialogUtils.Builder builder = new DialogUtils.Builder(activity);
            builder.setTitle("确定要"+(checked?"启用":"停用")+"此规则吗？")
                    .setNegativeButton("取消",null)
                    .setNegListener(view -> {
                        //状态回滚
                        activity.mAdapter.notifyDataSetChanged();
                    })
                    .setPositiveButton("确认", view -> {
                        LinkAgeRuleInfo info1 = activity.mAdapter.getData().get(position1);
                        // Reuses the shared status request for one rule: it clears the ids, sets 1
                        // to enable or 0 to disable, and adds only this rule's id. Passing batch
                        // false together with the position lets onChangeResult update or roll back
                        // just that row.
                        activity.queryRuleStatus.getTaskIds().clear();
                        activity.queryRuleStatus.setStatus(checked ? 1 : 0);
                        activity.queryRuleStatus.getTaskIds().add(info1.getId());
                        activity.mPresenter.updateRuleStatus(false, checked, position1,activity. queryRuleStatus);
                    }).createDialogWithTwoBtn().show();

        });
        // Paging is driven by the adapter's load-more; after the previous success, pageNum already
        // points at the next page.
        mAdapter.setOnLoadMoreListener(() -> {
            activity.getRuleList();
        });
    }

    private void initRefresh(){
        // The refresh layout's own load-more is turned off and its onLoadMore is empty; the layout
        // is used only for pull-to-refresh, which reloads from page 1.
        refreshLayout.setLoadMoreModel(LoadModel.NONE);
        refreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {

            }

            @Override
            public void onRefreshing() {
                pageNum = 1;
                getRuleList();
            }
        });
    }

    private void changeEmptyTips(){
        // Shows the no-rules message when there is no search text and the no-match message
        // otherwise; it runs again after each successful load.
        tv_empty.setText(TextUtils.isEmpty(mSearchInfo) ? "暂无任何联动规则" : "输入的关键词找不到匹配结果");
    }

    private void setViewListener(){
        //搜索框文本变化
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence str, int i, int i1, int i2) {
                // Typing alone does not search. Only clearing the box does, and that resets the
                // search text, the page and the select-all box, then reloads the full list.
                if (TextUtils.isEmpty(str)){
                    mSearchInfo = "";
                    pageNum = 1;
                    cb_all.setChecked(false);
                    getRuleList();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //软键盘点击搜索时
        et_search.setOnKeyListener((view, keyCode, keyEvent) -> {
            // The Enter key-down is consumed and ignored so the search runs once, on key up. Enter
            // on an empty box does nothing, because clearing is handled by the text watcher. Other
            // keys return false so the EditText still handles them.
            if (keyCode == KeyEvent.KEYCODE_ENTER){
                if (keyEvent.getAction() != KeyEvent.ACTION_UP) return true;
                String info = et_search.getText().toString();
                if (TextUtils.isEmpty(info)) return true;
                mSearchInfo = info;
                pageNum = 1;
                cb_all.setChecked(false);
                KeyboardUtils.hideSoftInput(this);
                getRuleList();
                return true;
            }
            return false;
        });
        cb_all.setOnCheckedChangeListener((check_box, check) -> {
            // Only a user press reaches allCheckOrCancel; programmatic setChecked(false) calls
            // elsewhere leave the row checks unchanged.
            if (!check_box.isPressed()) {
                return;
            }
            mAdapter.allCheckOrCancel(check);
        });
    }

    @Click(R.id.tv_head_right)
    void clickCreate(){
        UMPointUtil.addPoint(this, UMPointConstant.intelligent_linkage_new);
        CreateRulesActivity_.intent(this)
                .projectId(projectId+"")
                .isAlert(false)//默认是新建
                .startForResult(RESULT_LINK_CREATE);
    }

    @Click(R.id.imv_batch)
    void clickBatch(){
        UMPointUtil.addPoint(this, UMPointConstant.intelligent_linkage_batch);
        // Each click toggles batch mode; INVISIBLE keeps the bottom bar's space in the layout.
        // Entering batch mode clears every row check, so no earlier selection carries over.
        batchModel = !batchModel;
        view_batch.setVisibility(batchModel ? View.VISIBLE : View.INVISIBLE);
        cb_all.setChecked(false);
        bt_batch.setImageResource(batchModel ? R.drawable.float_bt_batch_exit : R.drawable.float_bt_batch_normal);
        mAdapter.changeToBatch(batchModel);
        if (batchModel){
            mAdapter.allCheckOrCancel(false);
        }
    }

    //开启或停用
    @Click({R.id.bt_start, R.id.bt_stop})
    void clickInvoke(View button){
        // Both buttons share this handler; the clicked view's id decides between enable and
        // disable.
        boolean start = button.getId() == R.id.bt_start;
        final List<String> rule_id_list = mAdapter.getCheckedRule();
        if (rule_id_list.size() == 0){
            ToastUtil.showToastCenter(this,"您还未选择规则");
            return;
        }
        DialogUtils.Builder builder = new DialogUtils.Builder(this);
        builder.setTitle("确定要"+(start?"启用":"停用")+"此规则吗？")
                .setNegativeButton("取消",null)
                .setPositiveButton("确认", view -> {
                    if (rule_id_list.size() > 0) {
                        queryRuleStatus.getTaskIds().clear();
                        queryRuleStatus.getTaskIds().addAll(rule_id_list);
                        queryRuleStatus.setStatus(start ? 1 : 0);
                        // Position -1 marks the batch case, where onChangeResult does not look up
                        // a single row.
                        mPresenter.updateRuleStatus(true, start, -1, queryRuleStatus);
                    }
                }).createDialogWithTwoBtn().show();
    }

    /**
     * 获取规则列表成功
     */
    @Override
    public void loadDataSuccess(LinkAgeResultBean data) {
        // Runs for every page; loadMoreComplete and refreshComplete end whichever loading
        // indicator started this request.
        changeEmptyTips();
        mAdapter.loadMoreComplete();
        if (refreshLayout.isRefreshing())refreshLayout.refreshComplete();
        mTotalNum = data.getData().getTotal();
        List<LinkAgeRuleInfo> list = data.getData().getPageData();
        // Page 1 replaces the list, so refresh, search and the reload after editing discard old
        // rows; later pages are appended.
        if (pageNum == 1){
            mAdapter.setNewData(list);
        }else {
            mAdapter.addData(list);
        }
        // The last page is (total + 19) / 20, where 20 matches getPageCount(). For example, a total
        // of 45 gives 3, so page 3 ends load-more.
        if (pageNum >= (mTotalNum + 19) / 20){
            mAdapter.loadMoreEnd(true);
        }else{
            // pageNum now names the page that the next load-more will request.
            pageNum++;
        }
    }

    /**
     * 获取规则列表失败
     */
    @Override
    public void loadDataFail(String code, String msg) {
        // pageNum is left unchanged here, so the next load-more asks for the same page again.
        mAdapter.loadMoreFail();
        if (refreshLayout.isRefreshing())refreshLayout.refreshComplete();
        ToastUtils.showShort(msg);
    }

    /**
     * 状态更改结果
     * @param result 是否成功
     * @param batch 是否批量
     * @param status 状态
     * @param position 所在位置
     */
    @Override
    public void onChangeResult(boolean result, boolean batch, boolean status, int position, Object object,
                               String commandCode, String msg) {
        // On success the rows take the requested status. For a batch, changeAllStatus receives
        // only the new status, and every row check is cleared afterwards.
        if (result){
            ToastUtil.showToastCenter(this, "操作成功");
            if (batch){
                mAdapter.changeAllStatus(status);
                mAdapter.allCheckOrCancel(false);
            }else{
                LinkAgeRuleInfo info = mAdapter.getData().get(position);
                if (info != null) {
                    info.setStatus(status ? 1 : 0);
                    mAdapter.notifyItemChanged(position);
                }
            }
            cb_all.setChecked(false);
        }else {
            //操作失败时回滚
            if (!batch) {
                LinkAgeRuleInfo info = mAdapter.getData().get(position);
                if (info != null) {
                    info.setStatus(!status ? 1 : 0);
                    mAdapter.notifyItemChanged(position);
                }
            }
            // Shows the server message when there is one, otherwise a generic failure text.
            ToastUtil.showToastCenter(this, TextUtils.isEmpty(msg) ? "操作失败" : msg);
        }
    }

    @OnActivityResult(RESULT_LINK_CREATE)
    void createOrUpdate(){
        // Runs for any result code from the create or edit screen, including cancel, and reloads
        // from page 1.
        pageNum = 1;
        getRuleList();
    }

    @Override
    public boolean beforeBack(View v) {
        // Reports RESULT_OK to the caller whenever the user leaves through the back handler.
        setResult(RESULT_OK);
        return super.beforeBack(v);
    }

    @Override
    public int getPageNum() {
        return pageNum;
    }

    @Override
    public int getPageCount() {
        // Page size sent with every query, fixed by Contants.NUM_PAGE_COUNT.
        return Contants.NUM_PAGE_COUNT;
    }

    @Override
    public void onResume() {
        super.onResume();
        startTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        long time = System.currentTimeMillis() - startTime;
        // Reports whole seconds plus one, so the value is at least 1; for example, 2,500 ms on
        // screen gives 2 + 1 = 3.
        UMPointUtil.addTimePointValue(this, UMPointConstant.intelligent_linkage_page_time,(int) (time / 1000) + 1);
    }
}
