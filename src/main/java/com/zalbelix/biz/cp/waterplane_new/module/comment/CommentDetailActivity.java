/*
 * Shows one comment with its paged replies and lets the user reply to the comment or to a single
 * reply, like either one, and delete them, all through Retrofit calls run with RxJava. init wires
 * the views, listeners and adapter, then onResume fetches the comment permission and page 1 of the
 * replies. Every response changes commentBean (its reply list, total and like state), and
 * refreshReply then passes commentBean and isCanComment to the adapter. The paging state (pageNum,
 * loadAll), the reply target (isReply, tempReplyBean) and the session's own posted replies
 * (mySendReplyBeanList) are shared across the callbacks. The activity result is RESULT_OK carrying
 * the comment unless the comment was deleted, in which case it is RESULT_FIRST_USER.
 */
package com.zalbelix.biz.cp.waterplane_new.module.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.Utils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.NavigationBarUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.cp.waterplane.net2.RetrofitManager;
import com.zalbelix.biz.cp.waterplane.net2.RxSchedulers;
import com.zalbelix.biz.cp.waterplane.net2.entity.CommentBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.CommentResultBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.InnerMacComtFlagBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.ReplyBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.ReplyListBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.ReplyResultBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.SaveReplyBean;
import com.zalbelix.biz.cp.waterplane.net2.request.ReqIdBean;
import com.zalbelix.biz.cp.waterplane.net2.request.ReqLikeBean;
import com.zalbelix.biz.cp.waterplane.net2.request.ReqSendReplyBean;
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

@EActivity(R.layout.activity_comment_detail)
public class CommentDetailActivity extends BaseActivity implements ComtActiveListener {
    /**
     * Server return codes compared with getRetCode(): the comment is gone, the replied-to reply is
     * gone, or commenting is closed.
     */
    public static final String CODE_COMT_NOT_EXIST = "410001";
    public static final String CODE_REPLY_NOT_EXIST = "410002";
    public static final String CODE_COMT_CLOSED = "412001";
    public static int finishRequestCode = 10;
    public static int finishResultCode = 11;


    /**
     * Injected from the launching intent. It must be non-null, because nearly every method reads
     * its id or reply list.
     */
    @Extra
    CommentBean commentBean;
    @Extra
    ReplyBean toReplyBean;

    /**
     * Sent as "" + innerCode, so a null value reaches the server as the text "null".
     */
    @Extra
    String innerCode;
    @ViewById(R.id.iv_to_top)
    ImageView ivToTop;
    /**
     * Built once in initReply. After that, refreshReply only pushes new data into it.
     */
    ReplyAdapterWithHeader replyAdapter;
    @ViewById(R.id.rv_grade_list)
    RecyclerView rvGrade;
    @ViewById(R.id.rv_refreshView)
    TwinklingRefreshLayout refreshView;
    /**
     * Footer of the refresh layout. loadReply sets its text to show loading, more available, or no
     * more replies.
     */
    CustomBottomView bottomView;
    @ViewById(R.id.edt_send_content)
    EditText edtSendContent;
    @ViewById(R.id.tv_head_title)
    TextView tvHeadTitle;
    @ViewById(R.id.tv_head_right)
    TextView tvHeadRight;
    @ViewById(R.id.tv_send_comt)
    TextView tvSendComt;
    /**
     * Stays false until the status request succeeds. It hides the input bar and blocks clickReply
     * and onClickComment.
     */
    boolean isCanComment = false;
    /**
     * A page is full at 10 items. A shorter page marks the list as fully loaded.
     */
    int pageSize = 10;
    /**
     * One-based page index. onLoadMore raises it before the request, and it is lowered again on an
     * empty page or a network error.
     */
    int pageNum = 1;

    /**
     * When true, the next send goes to tempReplyBean's id instead of to the comment itself. It is
     * cleared by resetReply and when the input loses focus.
     */
    boolean isReply = false;
    ReplyBean tempReplyBean;
    /**
     * Replies posted in this session, already prepended locally. doLoadMore skips any of these
     * that appear again on later pages, matching them with ReplyBean.equals.
     */
    List<ReplyBean> mySendReplyBeanList = new ArrayList<>();
    @ViewById(R.id.lly_parent)
    LinearLayout llyParent;
    @ViewById(io.rong.imkit.R.id.layout_head)
    RelativeLayout layoutHeader;
    @ViewById(R.id.layout_input_wrap)
    ViewGroup layoutInputWrap;
    @ViewById(R.id.tv_load_more)
    TextView tvLoadMore;
    AlertView alertView;
    /**
     * Set by deleteItem(ReplyBean) and read by deleteReply after the user confirms.
     */
    ReplyBean deleteBean;
    CommentBean deleteCommentBean;
    /**
     * Set when the last page returned fewer than pageSize items. It stops further load-more
     * requests until a page-1 load resets it.
     */
    boolean loadAll = false;

    @Click(R.id.iv_left)
    void exit() {
        finish();
    }

    /**
     * Runs once the views are injected and before the first onResume. The adapter is therefore
     * created while isCanComment is still false and is updated later through refreshReply.
     */
    @AfterViews
    void init() {
        // Registers the keyboard listener that resizes llyParent so the input bar stays above the
        // soft keyboard.
        resetWindow();
        tvHeadTitle.setText("评论详情");
        // Alpha 255 makes the header background fully opaque.
        layoutHeader.getBackground().setAlpha(255);
        StatusBarUtil.setStatusBarTransparent(this);
        tvHeadRight.setVisibility(View.GONE);
        refreshView.setEnableRefresh(true);
        refreshView.setAutoLoadMore(true);
        // The footer must be created and attached before any loadReply call, because loadReply
        // writes its text.
        bottomView = new CustomBottomView(this);
        refreshView.setBottomView(bottomView);
        refreshView.setOnRefreshListener(new RefreshListenerAdapter() {

            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // Pull-to-refresh always starts again from page 1, which also clears loadAll in
                // the response.
                pageNum = 1;
                loadReply();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // Incremented before loading. If loadAll is already set, loadReply returns at once
                // and the page number stays raised until the next page-1 load.
                pageNum++;
                loadReply();
            }
        });
        edtSendContent.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus drops any reply target, so the next send goes to the comment
                // itself.
                if (!hasFocus) {
                    isReply = false;
                    edtSendContent.setHint(com.zalbelix.biz.cp.waterplane.R.string.string_send_hint);
                }
            }
        });
        edtSendContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only input counts as empty, so the send button stays disabled.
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
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean result = false;
                // Only the IME send action is consumed. Any other action returns false, so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (!TextUtils.isEmpty(textView.getText().toString().trim())) {
                        if (isReply) {
                            // The untrimmed text is sent. The trimmed copy is only used for the
                            // empty check.
                            sendReply(textView.getText().toString(), tempReplyBean.getId() + "");
                        } else {
                            sendReply(textView.getText().toString(), "");
                        }

                    } else {
                        //空信息
                        ToastUtils.showShort(com.zalbelix.biz.cp.waterplane.R.string.string_blank_comt);
                    }

                    result = true;
                }
                return result;
            }
        });
        initReply();
        //每次先请求，看是否可以评论
        Loading.show(this);

        // Sets the result at the start, so leaving in any way returns RESULT_OK with the comment
        // under "comment". The deletion paths later replace it with RESULT_FIRST_USER.
        Intent intent = getIntent();
        intent.putExtra("comment", commentBean);
        setResult(Activity.RESULT_OK, intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both requests run on every resume, including the first one after init. The comment
        // permission is rechecked each time, and the replies are reloaded from page 1.
        getInnerMacCommentStatus();
        pageNum = 1;
        loadReply();
    }

    private void getInnerMacCommentStatus() {
        // On success it sets isCanComment from the server flag, shows or hides the input bar, and
        // refreshes the adapter with the new flag. An expired session goes to login, any other
        // failure shows the server message, and a network error keeps the previous flag.
        RetrofitManager.getApiService().getInnerMacCommentStatus("" + innerCode).compose(RxSchedulers.<InnerMacComtFlagBean>applySchedulers())
                .subscribe(new Consumer<InnerMacComtFlagBean>() {
                    @Override
                    public void accept(InnerMacComtFlagBean innerMacComtFlagBean) throws Exception {

                        if (innerMacComtFlagBean.ok()) {
                            isCanComment = innerMacComtFlagBean.getData().isStatusOn();
                            layoutInputWrap.setVisibility(isCanComment ? View.VISIBLE : View.GONE);
                            refreshReply();
                        } else {
                            if (innerMacComtFlagBean.isExpired()) {
                                gotoLogin(CommentDetailActivity.this);
                            } else {
                                ToastUtils.showShort(innerMacComtFlagBean.getRetInfo());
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
     * An empty replyId posts a reply to the comment itself. A non-empty one posts a reply to that
     * reply.
     */
    private void sendReply(String content, String replyId) {

        Loading.show(this, com.zalbelix.biz.cp.waterplane.R.string.string_sending);
        ReqSendReplyBean requestBean = new ReqSendReplyBean(content, commentBean.getId() + "", replyId);
        RetrofitManager.getApiService().saveReply(requestBean).compose(RxSchedulers.<SaveReplyBean>applySchedulers())
                .subscribe(new Consumer<SaveReplyBean>() {
                    @Override
                    public void accept(SaveReplyBean saveReplyBean) throws Exception {
                        Loading.close();
                        // The expired-session check comes before ok(), so an expired response
                        // never reaches the error-code handling.
                        if (saveReplyBean.isExpired()) {
                            gotoLogin(CommentDetailActivity.this);
                            return;
                        }
                        if (saveReplyBean.ok()) {
                            //发送回复成功
                            KeyboardUtils.hideSoftInput(edtSendContent);
                            edtSendContent.setText("");
                            edtSendContent.setHint(com.zalbelix.biz.cp.waterplane.R.string.string_send_hint);
                            // No reload follows. The new reply is prepended locally instead, and
                            // the next load-more asks for page 2.
                            pageNum = 1;
                            // The replied-to bean is attached as the parent of the returned reply,
                            // but only for reply-to-reply sends whose target is still set.
                            if (!TextUtils.isEmpty(replyId) && tempReplyBean != null) {
                                saveReplyBean.getData().setParent(tempReplyBean);
                            }
                            sendReplySuccess(saveReplyBean.getData());
                            ToastUtil.showCustomToast(R.layout.layout_toast_ok);
                        } else {
                            //失败
                            if (CODE_COMT_NOT_EXIST.equals(saveReplyBean.getRetCode())) {
                                //该评论已经被删除
                                commentNotExist();
                            } else if (CODE_REPLY_NOT_EXIST.equals(saveReplyBean.getRetCode())) {
                                // Runs before resetReply below, because replyNotExist still needs
                                // tempReplyBean to find the reply to remove.
                                replyNotExist();
                            } else if (CODE_COMT_CLOSED.equals(saveReplyBean.getRetCode())) {
                                ToastUtils.showShort(saveReplyBean.getRetInfo());
                            } else {
                                ToastUtil.showCustomToast(R.layout.layout_toast_fail);
                            }
                        }

                        // Clears the reply target after every server response, success or failure.
                        // A network error skips this, so the target and hint stay for a retry.
                        resetReply();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Loading.close();
                        ToastUtil.showCustomToast(R.layout.layout_toast_fail);
                    }
                });


    }

    /**
     * Updates local state without a network call. The reply is put at the head of both the session
     * list and the displayed list, and the total goes up by one, for example from 12 to 13.
     */
    private void sendReplySuccess(ReplyBean data) {
        mySendReplyBeanList.add(0, data);
        commentBean.getReplyModelList().add(0, data);
        commentBean.setTotalReply(commentBean.getTotalReply() + 1);
        refreshReply();
    }

    private void resetWindow() {
        final CommentDetailActivity activity = this;
        KeyboardUtils.registerSoftInputChangedListener(this, height -> {
            LogUtils.e("height===>" + height);
            // Visible height equals the screen height minus the keyboard height minus the
            // navigation bar height. For example, 2340 − 900 − 130 = 1310. When the keyboard
            // hides, the height reported is 0, so the layout grows back to 2340 − 130.
            int contentHeight = ScreenUtils.getScreenHeight() - height - NavigationBarUtils.getNavigationBarHeight(activity);
            final ViewGroup.LayoutParams anchorViewLayoutParams = activity.llyParent.getLayoutParams();
            anchorViewLayoutParams.height = contentHeight;
            activity.llyParent.setLayoutParams(anchorViewLayoutParams);
        });
    }

    private void loadReply() {
        // Page 1 always goes through, so refresh and reload still work after loadAll is set. Later
        // pages return early and only stop the spinners.
        if (loadAll && pageNum != 1) {
            refreshView.finishLoadmore();
            Loading.close();
            return;
        }
        bottomView.setText("正在加载...");
        RetrofitManager.getApiService().getReplyList(commentBean.getId() + "", pageNum + "", pageSize + "").compose(RxSchedulers.<ReplyListBean>applySchedulers())
                .subscribe(new Consumer<ReplyListBean>() {
                    @Override
                    public void accept(ReplyListBean replyListBean) throws Exception {
                        Loading.close();
                        refreshView.finishRefreshing();
                        refreshView.finishLoadmore();
                        if (replyListBean.isExpired()) {
                            gotoLogin(CommentDetailActivity.this);
                            return;
                        }
                        if (replyListBean.ok()) {
                            List<ReplyBean> beanList = replyListBean.getData().getPageData();
                            // Page 1 replaces the displayed list with the server page and empties
                            // the session list, since these replies now come from the server.
                            // Later pages are appended, skipping duplicates. An empty later page
                            // lowers pageNum back down.
                            if (pageNum == 1) {
                                mySendReplyBeanList.clear();
                                commentBean.setReplyModelList(beanList);
                            } else {
                                if (beanList != null && !beanList.isEmpty()) {
                                    doLoadMore(beanList);
                                } else {
                                    pageNum--;
                                }

                            }

                            // For example, with pageSize 10 a page of 4 items sets loadAll and
                            // shows the no-more footer, while a page of 10 keeps load-more
                            // enabled.
                            if (beanList != null && beanList.size() >= pageSize) {
                                loadAll = false;
                                bottomView.setText(com.zalbelix.biz.cp.waterplane.R.string.string_load_more);
                            } else {
                                loadAll = true;
                                bottomView.setText("暂无更多回复");
                            }
                            // The server total replaces any local count, including the +1 and −1
                            // adjustments made elsewhere.
                            commentBean.setTotalReply(replyListBean.getData().getTotal());
                            refreshReply();
                        } else {
                            //失败
                            if (CODE_COMT_NOT_EXIST.equals(replyListBean.getRetCode())) {
                                //该评论已经被删除
                                commentNotExist();
                            } else {
                                ToastUtils.showShort(replyListBean.getRetInfo());
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Loading.close();
                        refreshView.finishRefreshing();
                        refreshView.finishLoadmore();
                        // Undoes the increment from onLoadMore so the same page is requested
                        // again. Page 1 is never lowered below 1.
                        if (pageNum > 1) {
                            pageNum--;
                        }
                        ToastUtils.showShort(com.zalbelix.biz.cp.waterplane.R.string.string_net_error);
                    }
                });
    }


    private void commentNotExist() {
        //该评论已经被删除
        ToastUtils.showShort("当前评论已被删除");
        // RESULT_FIRST_USER replaces the RESULT_OK set in init, telling the caller the comment is
        // gone. deleteComment does the same on success.
        setResult(Activity.RESULT_FIRST_USER, getIntent());
        finish();

    }

    /**
     * Removes the reply locally and lowers the total by one instead of reloading. Removal goes
     * through List.remove, which matches with equals.
     */
    private void replyNotExist() {
        //该回复已经被删除
        ToastUtils.showShort("当前回复已被删除");
        // tempReplyBean is the reply that was last replied to. This removes it locally
        // and lowers the total by one instead of reloading.
        commentBean.getReplyModelList().remove(tempReplyBean);
        commentBean.setTotalReply(commentBean.getTotalReply() - 1);
        refreshReply();
    }

    /**
     * Uses contains, so it relies on ReplyBean.equals to spot a reply the user posted this session
     * that now appears on a later page.
     */
    private void doLoadMore(List<ReplyBean> beanList) {
        for (ReplyBean bean : beanList) {
            if (!mySendReplyBeanList.contains(bean)) {
                commentBean.getReplyModelList().add(bean);
            }
        }
    }

    /**
     * The adapter holds the same commentBean instance that the network callbacks change, and
     * refreshReply passes it in again after each change.
     */
    private void initReply() {
        replyAdapter = new ReplyAdapterWithHeader(this, commentBean, isCanComment);
        replyAdapter.setActiveListener(this);
        rvGrade.setAdapter(replyAdapter);
        rvGrade.setLayoutManager(new LinearLayoutManager(this));
        ivToTop.setVisibility(View.GONE);
        rvGrade.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
                // The back-to-top button shows once the first visible position is 7 or more, and
                // hides again at positions 0 to 6.
                if (firstVisibleItemPosition >= 7) {
                    ivToTop.setVisibility(View.VISIBLE);
                } else {
                    ivToTop.setVisibility(View.GONE);
                }
            }
        });
    }

    @Click(R.id.iv_to_top)
    void onClickTop() {
        rvGrade.smoothScrollToPosition(0);
    }

    /**
     * The only path that pushes changes to the list. Every callback that changes commentBean or
     * isCanComment calls it afterwards.
     */
    private void refreshReply() {
        replyAdapter.refresh(commentBean, isCanComment);
    }

    @Override
    public void deleteItem(CommentBean bean) {
        showActionSheet();
    }

    @Override
    public void deleteItem(ReplyBean bean) {
        deleteBean = bean;
        showReplyActionSheet();
    }

    /**
     * Action sheet for deleting the comment. Only position 0, the destructive button, calls
     * deleteComment. Cancelling does nothing.
     */
    private void showActionSheet() {
        alertView = new AlertView.Builder().setContext(this).setStyle(AlertView.Style.ActionSheet)
                .setDestructive("确认删除").setCancelText("取消").setTitle(null)
                .setMessage(getString(com.zalbelix.biz.cp.waterplane.R.string.string_del_comt))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            deleteComment();
                        }
                    }
                }).build();
        alertView.setCancelable(true);
        alertView.show();
    }

    /**
     * Same action sheet as for the comment, but position 0 deletes the reply stored in deleteBean.
     */
    private void showReplyActionSheet() {
        alertView = new AlertView.Builder().setContext(this).setStyle(AlertView.Style.ActionSheet)
                .setDestructive("确认删除").setCancelText("取消").setTitle(null)
                .setMessage("确认删除你的评论？")
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            deleteReply();
                        }
                    }
                }).build();
        alertView.setCancelable(true);
        alertView.show();
    }

    /**
     * Two-button dialog whose positive button deletes the comment, the same as the action sheet.
     */
    private void showConfirmDialog() {
        new DialogUtils.Builder(CommentDetailActivity.this).
                setMessage(getString(com.zalbelix.biz.cp.waterplane.R.string.string_delete_warn))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteComment();
                    }
                }).createDialogWithTwoBtn().show();
    }

    /**
     * Two-button dialog whose positive button deletes the reply stored in deleteBean.
     */
    private void showReplyConfirmDialog() {
        new DialogUtils.Builder(CommentDetailActivity.this).
                setMessage(getString(com.zalbelix.biz.cp.waterplane.R.string.string_delete_reply_warn))
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        deleteReply();
                    }
                }).createDialogWithTwoBtn().show();
    }

    /**
     * On success it shows a toast, sets RESULT_FIRST_USER and closes the screen. Any other server
     * failure only shows the server message.
     */
    private void deleteComment() {
        RetrofitManager.getApiService().removeComment(new ReqIdBean(commentBean.getId() + ""))
                .compose(RxSchedulers.<HaierBaseResultBean>applySchedulers())
                .subscribe(new Consumer<HaierBaseResultBean>() {
                    @Override
                    public void accept(HaierBaseResultBean haierBaseResultBean) throws Exception {
                        if (haierBaseResultBean.isExpired()) {
                            gotoLogin(CommentDetailActivity.this);
                            return;
                        }
                        if (haierBaseResultBean.ok()) {
                            ToastUtils.showShort(com.zalbelix.biz.cp.waterplane.R.string.string_delete_comt_ok);
                            setResult(Activity.RESULT_FIRST_USER, getIntent());
                            finish();
                        } else {
                            ToastUtils.showShort(haierBaseResultBean.getRetInfo());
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
     * On success it drops the reply from the session list, clears the reply target and reloads
     * from page 1, so the list and total come from the server again.
     */
    private void deleteReply() {
        RetrofitManager.getApiService().removeReply(new ReqIdBean(deleteBean.getId() + ""))
                .compose(RxSchedulers.<HaierBaseResultBean>applySchedulers())
                .subscribe(new Consumer<HaierBaseResultBean>() {
                    @Override
                    public void accept(HaierBaseResultBean haierBaseResultBean) throws Exception {
                        if (haierBaseResultBean.isExpired()) {
                            gotoLogin(CommentDetailActivity.this);
                            return;
                        }
                        if (haierBaseResultBean.ok()) {
                            ToastUtils.showShort(com.zalbelix.biz.cp.waterplane.R.string.string_delete_reply_ok);
                            if (mySendReplyBeanList.contains(deleteBean)) {
                                mySendReplyBeanList.remove(deleteBean);
                            }
                            pageNum = 1;
                            resetReply();
                            loadReply();
                        } else {
                            //失败
                            if (CODE_COMT_NOT_EXIST.equals(haierBaseResultBean.getRetCode())) {
                                //该评论已经被删除
                                commentNotExist();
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
     * The request asks for the opposite of the current state, and the local flag and count change
     * only after the server confirms. For example, isLike false with likeNum 5 sends like=true,
     * and on success becomes true with 6.
     */
    @Override
    public void clickLike(CommentBean bean) {
        //点赞
        RetrofitManager.getApiService().likeComment(new ReqLikeBean(bean.getId() + "", !bean.isLike())).compose(RxSchedulers.<CommentResultBean>applySchedulers())
                .subscribe(new Consumer<CommentResultBean>() {
                    @Override
                    public void accept(CommentResultBean baseResultEntity) throws Exception {
                        if (baseResultEntity.isExpired()) {
                            gotoLogin(CommentDetailActivity.this);
                            return;
                        }
                        if (baseResultEntity.ok()) {
                            boolean like = !bean.isLike();
                            bean.setLike(like);
                            bean.setLikeNum(like ? bean.getLikeNum() + 1 : bean.getLikeNum() - 1);
                            refreshReply();
                        } else {
                            //失败
                            if (CODE_COMT_NOT_EXIST.equals(baseResultEntity.getRetCode())) {
                                //该评论已经被删除
                                commentNotExist();
                            } else {
                                ToastUtils.showShort(baseResultEntity.getRetInfo());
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
     * Same toggle as for the comment. If the reply no longer exists, it is removed locally and the
     * total is lowered without a reload.
     */
    @Override
    public void clickLike(ReplyBean bean) {
        //点赞
        RetrofitManager.getApiService().likeReply(new ReqLikeBean(bean.getId() + "", !bean.isLike())).compose(RxSchedulers.<ReplyResultBean>applySchedulers())
                .subscribe(new Consumer<ReplyResultBean>() {
                    @Override
                    public void accept(ReplyResultBean baseResultEntity) throws Exception {
                        if (baseResultEntity.isExpired()) {
                            gotoLogin(CommentDetailActivity.this);
                            return;
                        }
                        if (baseResultEntity.ok()) {
                            boolean like = !bean.isLike();
                            bean.setLike(like);
                            bean.setLikeNum(like ? bean.getLikeNum() + 1 : bean.getLikeNum() - 1);
                            refreshReply();
                        } else {
                            //失败
                            if (CODE_REPLY_NOT_EXIST.equals(baseResultEntity.getRetCode())) {
                                ToastUtils.showShort("当前回复已被删除");
                                commentBean.getReplyModelList().remove(bean);
                                commentBean.setTotalReply(commentBean.getTotalReply() - 1);
                                refreshReply();
                            } else {
                                ToastUtils.showShort(baseResultEntity.getRetInfo());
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
     * A tap on the comment itself clears any reply target, then opens the keyboard, but only while
     * commenting is allowed.
     */
    @Override
    public void onClickComment(CommentBean bean) {
        if (isCanComment) {
            resetReply();
            KeyboardUtils.showSoftInput(edtSendContent, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private void resetReply() {
        isReply = false;
        tempReplyBean = null;
        edtSendContent.setHint(com.zalbelix.biz.cp.waterplane.R.string.string_send_hint);
    }

    /**
     * Sets this reply as the send target and shows its author's name in the hint. Nothing happens
     * while commenting is disabled.
     */
    @Override
    public void clickReply(ReplyBean replyBean) {
        if (!isCanComment) {
            return;
        }
        isReply = true;
        tempReplyBean = replyBean;
        edtSendContent.setHint("回复 " + replyBean.getUserName());
        KeyboardUtils.showSoftInput(edtSendContent, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Only toggles when the keyboard is showing, because the toggle would otherwise open it.
     */
    private void closeKeyboard() {
        InputMethodManager imm = (InputMethodManager) Utils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (KeyboardUtils.isSoftInputVisible(this)) {
            KeyboardUtils.toggleSoftInput();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The watcher enables this button only for non-blank input, so there is no blank check here.
     * If isReply is true, tempReplyBean is expected to be set by clickReply.
     */
    @Click(R.id.tv_send_comt)
    void onClickSendComt() {
        if (isReply) {
            sendReply(edtSendContent.getText().toString(), tempReplyBean.getId() + "");
        } else {
            sendReply(edtSendContent.getText().toString(), "");
        }
    }

}
