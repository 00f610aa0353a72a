/*
 * Shows the paginated top-level comments for one device identified by innerCode, and lets the user
 * post, like, delete and open comments. init runs once the views are bound: it wires the refresh
 * layout, adapter and input box, then loads page 1 through loadComments. Pull-to-refresh and
 * load-more change pageNum before calling loadComments, and each response replaces or extends
 * dataList. Every change to dataList or comtNum is pushed to the adapter and title through
 * refreshGrade. GradeAdapter calls back through ComtActiveListener, and changes made on the detail
 * screen come back through onActivityResult.
 */
package com.zalbelix.biz.cp.waterplane_new.module.comment;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.NavigationBarUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.cp.waterplane.net2.RetrofitManager;
import com.zalbelix.biz.cp.waterplane.net2.RxSchedulers;
import com.zalbelix.biz.cp.waterplane.net2.entity.CommentBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.CommentListBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.CommentResultBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.InnerMacComtFlagBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.ReplyBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.SaveCommentBean;
import com.zalbelix.biz.cp.waterplane.net2.request.ReqIdBean;
import com.zalbelix.biz.cp.waterplane.net2.request.ReqLikeBean;
import com.zalbelix.biz.cp.waterplane.net2.request.ReqSendComtBean;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.activity.BaseActivity;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * 当前类注释: 评论列表Activity -- 对指定设备评论列表
 * 一级评论列表  父评论评论列表
 */
@EActivity(R.layout.activity_comment_list)
public class CommentListActivity extends BaseActivity implements ComtActiveListener {

    /**
     * Device code sent with every request; it is concatenated with "" in several calls, so a null
     * value is sent as the text "null".
     */
    @Extra
    String innerCode;

    @ViewById(R.id.lly_parent)
    LinearLayout llyParent;

    @ViewById(R.id.iv_to_top)
    ImageView ivToTop;

    @ViewById(R.id.rv_grade_list)
    RecyclerView rvGrade;

    @ViewById(R.id.tv_head_title)
    TextView tvHeadTitle;

    @ViewById(R.id.tv_head_right)
    TextView tvHeadRight;

    @ViewById(com.zalbelix.biz.cp.waterplane.R.id.layout_no_comment)
    ViewGroup layoutNoComt;

    @ViewById(R.id.rv_refreshView)
    TwinklingRefreshLayout refreshView;

    @ViewById(io.rong.imkit.R.id.layout_head)
    RelativeLayout layoutHeader;

    @ViewById(R.id.layout_input_wrap)
    ViewGroup layoutInputWrap;

    @ViewById(R.id.tv_load_more)
    TextView tvLoadMore;

    @ViewById(R.id.edt_send_content)
    EditText edtSendContent;

    @ViewById(R.id.tv_send_comt)
    TextView tvSendComt;

    /**
     * Built in initGrade around the initial dataList; refreshGrade hands it the current list
     * because dataList is reassigned when page 1 arrives.
     */
    GradeAdapter gradeAdapter;
    /**
     * Backing list for the adapter. A page-1 response replaces it, later pages are appended, and
     * deletes, like failures and detail results edit it in place.
     */
    List<CommentBean> dataList = new ArrayList<>();
    /**
     * Footer of the refresh layout; loadComments sets its text to loading, load more, or no more
     * comments.
     */
    CustomBottomView bottomView;
    /**
     * Comment last opened in the detail screen; onActivityResult overwrites it with the copy
     * returned in the result intent.
     */
    CommentBean clickedComment;

    //分页参数
    int pageSize = 10;
    /**
     * One-based page index. onLoadMore raises it before loading, and it is lowered again when a
     * later page comes back empty or the request fails.
     */
    int pageNum = 1;
    /**
     * Sent as the fourth argument of getCommentList, next to the paging values.
     */
    int replyNum = 3;

    /**
     * Count shown in the title; taken from the server total on page 1, then adjusted locally by
     * deletes and by comments found to be removed.
     */
    int comtNum = 0;
    /**
     * Set when the last page returned fewer than pageSize items; it blocks further load-more
     * requests until a page-1 reload resets it.
     */
    boolean loadAll = false;

    @Click(R.id.tv_head_left)
    void exit() {
        finish();
    }

    @AfterViews
    void init() {
        // Shows the title with comtNum still 0 until the first page reports its total.
        updateNum();
        // Registers the keyboard listener that resizes llyParent.
        resetWindow();

        // Alpha 255 makes the header background fully opaque over the transparent status bar.
        layoutHeader.getBackground().setAlpha(255);
        StatusBarUtil.setStatusBarTransparent(this);

        tvHeadRight.setVisibility(View.GONE);

        refreshView.setAutoLoadMore(true);
        // Must exist before loadComments runs at the end of init, because loadComments writes to
        // it straight away.
        bottomView = new CustomBottomView(this);


        // initGrade has to run before refreshGrade, which dereferences gradeAdapter.
        initGrade();
        refreshGrade();

        // isCanComment is still false here, so the input bar starts hidden; the status request
        // made in onResume may show it.
        layoutInputWrap.setVisibility(isCanComment ? View.VISIBLE : View.GONE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            refreshView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    SizeUtils.dp2px(10);
                }
            });
        }

        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {
                                             @Override
                                             public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                                                 // Resetting to page 1 makes the response replace
                                                 // dataList and recalculate loadAll and comtNum.
                                                 pageNum = 1;
                                                 loadComments();
                                             }

                                             @Override
                                             public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                                                 // Raised before loading; loadComments may return
                                                 // early when everything is already loaded.
                                                 pageNum++;
                                                 loadComments();
                                             }
                                         }
        );

        refreshView.setBottomView(bottomView);

        edtSendContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send button is enabled only for text with non-blank content, so "   " keeps
                // it disabled.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    tvSendComt.setEnabled(false);
                } else {
                    tvSendComt.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edtSendContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's send action is consumed whether or not it sends; the untrimmed
                // text is what gets posted.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(v.getText().toString().trim())) {
                        sendComt(v.getText().toString());
                    } else {
                        ToastUtils.showShort(com.zalbelix.biz.cp.waterplane.R.string.string_blank_comt);
                    }
                    return true;
                }
                return false;
            }
        });

        // The blocking loading dialog is closed by either loadComments callback or by its early
        // return.
        Loading.show(this, com.zalbelix.biz.cp.waterplane.R.string.string_loading_msg);
        loadComments();
    }

    @Click(R.id.iv_to_top)
    void onClickTop() {
        rvGrade.smoothScrollToPosition(0);
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, so a change to whether commenting is allowed appears after
        // returning from another screen.
        getInnerMacCommentStatus();
    }

    private void getInnerMacCommentStatus() {
        RetrofitManager.getApiService()
                .getInnerMacCommentStatus(innerCode + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<InnerMacComtFlagBean>() {
                    @Override
                    public void accept(InnerMacComtFlagBean haierBaseResultBean) throws Exception {
                        // On ok the flag drives the input bar; otherwise an expired session goes
                        // to login and any other failure shows the server message.
                        if (haierBaseResultBean.ok()) {
                            isCanComment = haierBaseResultBean.getData().isStatusOn();
                            layoutInputWrap.setVisibility(isCanComment ? View.VISIBLE : View.GONE);
                        } else {
                            if (haierBaseResultBean.isExpired()) {
                                gotoLogin(CommentListActivity.this);
                            } else {
                                ToastUtils.showShort(haierBaseResultBean.getRetInfo());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(com.zalbelix.biz.cp.waterplane.R.string.string_net_error);
                    }
                });
    }

    /**
     * Posts the text for innerCode. On success it reloads page 1 from the server instead of
     * inserting the comment locally, then clears the input and hides the keyboard.
     */
    private void sendComt(String content) {
        Loading.show(this, com.zalbelix.biz.cp.waterplane.R.string.string_sending);
        RetrofitManager.getApiService()
                .saveComment(new ReqSendComtBean(innerCode, content))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<SaveCommentBean>() {
                    @Override
                    public void accept(SaveCommentBean haierBaseResultBean) throws Exception {
                        Loading.close();
                        // Expiry is checked before ok, so an expired response never reaches the
                        // result toasts.
                        if (haierBaseResultBean.isExpired()) {
                            gotoLogin(CommentListActivity.this);
                            return;
                        }

                        if (haierBaseResultBean.ok()) {
                            pageNum = 1;
                            loadComments();

                            KeyboardUtils.hideSoftInput(edtSendContent);
                            edtSendContent.setText("");

                            ToastUtil.showCustomToast(R.layout.layout_toast_ok);
                        } else if ("412001".equals(haierBaseResultBean.getRetCode())) {
                            ToastUtils.showShort(haierBaseResultBean.getRetInfo());
                        } else {
                            ToastUtil.showCustomToast(R.layout.layout_toast_fail);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Loading.close();
                        ToastUtil.showCustomToast(R.layout.layout_toast_fail);
                    }
                });
    }

    private void doSendSuccess(CommentBean commentBean) {

        comtNum ++;
        dataList.add(0, commentBean);

        refreshGrade();
    }

    /**
     * Requests page pageNum with pageSize and replyNum for innerCode, then merges the result into
     * dataList, updates loadAll and the footer text, and refreshes the list.
     */
    private void loadComments() {

        // Later pages are skipped once loadAll is set. The load-more indicator and the dialog are
        // still closed so the UI does not stay in its loading state.
        if (loadAll && pageNum != 1) {
            refreshView.finishLoadmore();
            Loading.close();
            return;
        }

        bottomView.setText("正在加载...");
        // All paging values are sent as strings.
        RetrofitManager.getApiService()
                .getCommentList(innerCode + "", pageNum + "",
                        pageSize + "", replyNum + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<CommentListBean>() {
                    @Override
                    public void accept(CommentListBean listBeanHaierBaseResultBean) throws Exception {
                        Loading.close();

                        if (listBeanHaierBaseResultBean.isExpired()) {
                            gotoLogin(CommentListActivity.this);
                            return;
                        }

                        List<CommentBean> listBean = listBeanHaierBaseResultBean.getData().getPageData();
                        // Both indicators are finished, because the same callback serves refresh
                        // and load-more.
                        refreshView.finishRefreshing();
                        refreshView.finishLoadmore();

                        // A refresh after three loaded pages (30 items) leaves only the 10 page-1
                        // items, and the list scrolls back to the top.
                        if (pageNum == 1) {
                            dataList = listBean;
                            comtNum = listBeanHaierBaseResultBean.getData().getTotal();
                            rvGrade.smoothScrollToPosition(0);
                        } else {
                            if (listBean != null && !listBean.isEmpty()) {
                                dataList.addAll(listBean);
                            } else {
                                // An empty later page lowers pageNum, so the next load-more asks
                                // for the same page again.
                                pageNum--;
                            }
                        }

                        // With pageSize 10, a full page of 10 keeps loading enabled, while 7 items
                        // or a null list mark everything as loaded.
                        if (listBean != null && listBean.size() >= pageSize) {
                            loadAll = false;
                            bottomView.setText(com.zalbelix.biz.cp.waterplane.R.string.string_load_more);
                        } else {
                            loadAll = true;
                            bottomView.setText("暂无更多留言");
                        }

                        refreshGrade();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Loading.close();
                        refreshView.finishRefreshing();
                        refreshView.finishLoadmore();
                        // Lowered only above page 1, so a failed load-more retries the same page
                        // and pageNum never drops below 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        ToastUtils.showShort(com.zalbelix.biz.cp.waterplane.R.string.string_net_error);
                    }
                });

    }


    /**
     * Sets up the title, the adapter with its empty-state layout and listener, and the
     * scroll-to-top button's visibility rule.
     */
    private void initGrade() {
        tvHeadTitle.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_title_comment_num, comtNum));
        gradeAdapter = new GradeAdapter(this, dataList);
        gradeAdapter.setActiveListener(this);
        gradeAdapter.setEmptyView(R.layout.layout_empry_comtlist);
        rvGrade.setAdapter(gradeAdapter);
        rvGrade.setLayoutManager(new LinearLayoutManager(this));

        ivToTop.setVisibility(View.GONE);
        rvGrade.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstItemPosition = manager.findFirstVisibleItemPosition();
                // The button appears once the first visible row has index 8 or more, that is the
                // ninth row or later.
                if (firstItemPosition >= 8) {
                    ivToTop.setVisibility(View.VISIBLE);
                } else {
                    ivToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Every change to dataList or comtNum goes through here, so the adapter and the title count
     * stay in step.
     */
    private void refreshGrade() {
        gradeAdapter.refresh(dataList);
        updateNum();
    }

    private void updateNum() {
        tvHeadTitle.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_title_comment_num, comtNum));
    }

    @Override
    public void clickLike(ReplyBean replyBean) {

    }

    @Override
    public void clickReply(ReplyBean replyBean) {

    }

    /**
     * Stores the target first; deleteComment reads deleteCommentBean when the action sheet is
     * confirmed.
     */
    @Override
    public void deleteItem(CommentBean commentBean) {
        deleteCommentBean = commentBean;
        showActionSheet();
    }

    @Override
    public void deleteItem(ReplyBean bean) {

    }

    AlertView alertView;
    CommentBean deleteCommentBean;

    /**
     * Only position 0 triggers a delete; cancelling or tapping outside does nothing.
     */
    private void showActionSheet() {
        alertView = new AlertView.Builder()
                .setContext(this)
                .setStyle(AlertView.Style.ActionSheet)
                .setDestructive("确认删除")
                .setCancelText("取消")
                .setTitle(null)
                .setMessage(getString(com.zalbelix.biz.cp.waterplane.R.string.string_del_comt))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            deleteComment();
                        }
                    }
                })
                .build();

        alertView.setCancelable(true);
        alertView.show();
    }

    private void showConfirmDialog() {
        new DialogUtils.Builder(this)
                .setMessage(getString(com.zalbelix.biz.cp.waterplane.R.string.string_delete_warn))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteComment();
                    }
                })
                .createDialogWithTwoBtn()
                .show();
    }

    /**
     * Deletes deleteCommentBean on the server. On success it removes that object from dataList and
     * lowers comtNum locally instead of reloading.
     */
    private void deleteComment() {
        RetrofitManager.getApiService()
                .removeComment(new ReqIdBean(deleteCommentBean.getId()+""))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HaierBaseResultBean>() {
                    @Override
                    public void accept(HaierBaseResultBean resultBean) throws Exception {
                        if (resultBean.isExpired()) {
                            gotoLogin(CommentListActivity.this);
                            return;
                        }

                        if (resultBean.ok()) {
                            // remove matches through CommentBean.equals.
                            dataList.remove(deleteCommentBean);
                            comtNum --;
                            refreshGrade();
                            ToastUtils.showShort(com.zalbelix.biz.cp.waterplane.R.string.string_delete_comt_ok);
                        } else {
                            ToastUtils.showShort(resultBean.getRetInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(com.zalbelix.biz.cp.waterplane.R.string.string_net_error);
                    }
                });
    }

    /**
     * Opens the detail screen for result with CODE_OPEN_COMT; the edited or deleted comment comes
     * back in onActivityResult.
     */
    @Override
    public void onClickComment(CommentBean bean) {

        clickedComment = bean;

        CommentDetailActivity_
                .intent(this)
                .commentBean(clickedComment)
                .innerCode(innerCode)
                .startForResult(CODE_OPEN_COMT);
    }

    /**
     * Sends the opposite of the current like state, and changes the local state only once the
     * server accepts it.
     */
    @Override
    public void clickLike(CommentBean bean) {
        RetrofitManager.getApiService()
                .likeComment(new ReqLikeBean(bean.getId()+"", !bean.isLike()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<CommentResultBean>() {
                    @Override
                    public void accept(CommentResultBean resultBean) throws Exception {

                        if (resultBean.isExpired()) {
                            gotoLogin(CommentListActivity.this);
                            return;
                        }

                        if (resultBean.ok()) {
                            // Example: a comment with likeNum 5 and isLike false becomes liked
                            // with likeNum 6; unliking it then gives 5 again.
                            boolean isLike = !bean.isLike();
                            bean.setLike(isLike);
                            bean.setLikeNum(isLike ? bean.getLikeNum() + 1 : bean.getLikeNum() - 1);
                            gradeAdapter.notifyDataSetChanged();
                        } else if ("410001".equals(resultBean.getRetCode())) {
                            ToastUtils.showShort("当前评论已被删除");
                            dataList.remove(bean);
                            comtNum--;
                            refreshGrade();
                        } else {
                            ToastUtils.showShort(resultBean.getRetInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showShort(com.zalbelix.biz.cp.waterplane.R.string.string_net_error);
                    }
                });
    }

    /**
     * Set only by the status request in onResume; it controls whether the input bar is visible.
     */
    boolean isCanComment;

    @Override
    protected void onStop() {
        super.onStop();

        // Hides the keyboard when the screen leaves the foreground, so it does not stay open over
        // the next screen.
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.hideSoftInput(this);
        }
    }

    /**
     * Sends the raw text; the button is enabled only while the trimmed text is non-empty.
     */
    @Click(R.id.tv_send_comt)
    void onClickSendComt() {
        sendComt(edtSendContent.getText().toString());
    }

    /**
     * Resizes llyParent to the space left above the keyboard. For example, a 2000 px screen with
     * an 800 px keyboard and a 100 px navigation bar gives a height of 1100 px.
     */
    private void resetWindow() {
        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            LogUtils.e("height===>" + height);
            int screenHeight = ScreenUtils.getScreenHeight();
            screenHeight -= height;
            screenHeight -= NavigationBarUtils.getNavigationBarHeight(CommentListActivity.this);

            ViewGroup.LayoutParams params = llyParent.getLayoutParams();
            params.height = screenHeight;
            llyParent.setLayoutParams(params);
        });
    }

    /**
     * Request code that links the detail screen's result back to onActivityResult.
     */
    private final int CODE_OPEN_COMT = 10;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without an intent are ignored, since the changed comment is read from its
        // "comment" extra.
        if (requestCode == CODE_OPEN_COMT && data != null) {
            clickedComment = (CommentBean) data.getSerializableExtra("comment");
            if (clickedComment != null) {
                // RESULT_OK replaces the equal entry with the returned copy, for example updated
                // likes. RESULT_FIRST_USER removes it and lowers comtNum. Both branches find the
                // entry through CommentBean.equals.
                if (resultCode == Activity.RESULT_OK) {
                    if (dataList != null && dataList.contains(clickedComment)) {
                        dataList.set(dataList.indexOf(clickedComment), clickedComment);
                    }
                } else if (resultCode == Activity.RESULT_FIRST_USER) {
                    if (dataList != null && dataList.contains(clickedComment)) {
                        dataList.remove(clickedComment);
                        comtNum--;
                    }
                }
                // Runs for any returned comment, even when no matching entry was found.
                refreshGrade();
            }
        }
    }


}
