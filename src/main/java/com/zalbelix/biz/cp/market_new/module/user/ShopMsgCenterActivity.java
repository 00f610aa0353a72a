/*
 * Message center that lists the user's messages in pages of 20, with pull-to-refresh, load-more
 * and a multi-select edit mode for deleting. MessageModel reports results through the MsgListView
 * callbacks, tagged LOAD_FIRST, LOAD_REFRESH or LOAD_MORE, so one callback can restore the UI
 * state that matching request changed. Refresh and load-more do not run together: each disables
 * the other until its success or failure arrives. In normal mode, tapping a message marks it read
 * and opens a report or detail screen by message type; in edit mode the tap toggles selection.
 */
package com.zalbelix.biz.cp.market_new.module.user;

import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.market_new.adapter.ShopMsgItemAdapter;
import com.zalbelix.biz.cp.market_new.base.BaseActivity;
import com.zalbelix.biz.cp.market_new.constant.MarketConstant;
import com.zalbelix.biz.cp.market_new.entity.MsgListEntity;
import com.zalbelix.biz.cp.market_new.model.MessageModel;
import com.zalbelix.biz.cp.market_new.view_interface.MsgListView;
import com.zalbelix.biz.cp.market_new.widget.LoadingDialog;

import java.util.List;

public class ShopMsgCenterActivity extends BaseActivity implements MsgListView {

    private ShopMsgItemAdapter mAdapter;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout refreshLayout;

    /**
     * True while in edit mode; it switches item taps from opening messages to toggling their
     * selection.
     */
    private boolean showEdit;

    /**
     * 1-based page number of the latest request. Refresh resets it to 1, load-more increments it,
     * and a failed load-more decrements it again.
     */
    private int pageNum = 1;
    /**
     * Page size, also used by dealRefresh to decide whether the first page already holds every
     * message.
     */
    private int pageCount = 20;

    @Override
    protected int setLayoutId() {
        return R.layout.activity_shop_msg;
    }

    @Override
    protected void initUI() {
        setStatusBarStyle(true);
        setHeaderStyle(false);
        setHeaderText("消息中心");
        setHeaderRightText("编辑");
        setHeaderRightIcon(R.mipmap.icon_head_menu_del);
        initView();
        setListener();
        showLoading();
        // The first load shows the loading dialog, and getMsgListSuccess or getMsgListFail hides
        // it for LOAD_FIRST.
        MessageModel.getInstance().getMessageList(pageNum, pageCount, LOAD_FIRST, this);
    }

    private void initView() {
        refreshLayout = findViewById(R.id.shop_msg_swipe);
        recyclerView = findViewById(R.id.shop_msg_rv);
        mAdapter = new ShopMsgItemAdapter();
        // The empty view is given to the adapter, which shows it in place of rows when the list
        // has no items.
        addEmptyView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
    }

    private void addEmptyView() {
        View emptyView = getLayoutInflater().inflate(R.layout.layout_empty_page, null);
        TextView tvEmpty = emptyView.findViewById(R.id.tv_empty);
        tvEmpty.setText("暂无消息");
        mAdapter.setEmptyView(emptyView);
    }

    private void setListener() {
        ShopMsgCenterActivity activity = this;
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            MsgListEntity.MsgEntity entity = activity.mAdapter.getItem(position);

            if (activity.showEdit) {

                // 多选
                entity.setUiSelected(!entity.isUiSelected());
                activity.mAdapter.notifyDataSetChanged();
            } else {

                // 阅读
                entity.setIsRead(1);
                // Marks the message read locally and redraws only this row, then calls
                // updateMsgRead without waiting for its result.
                activity.mAdapter.notifyItemChanged(position);
                MessageModel.getInstance().updateMsgRead(entity.getId());

                // 按消息类型打开对应页面
                switch (entity.getMessageType()) {
                    // Week, month, quarter and year messages open the web energy report, and
                    // general and system messages open the text detail screen. Any other type is
                    // marked read but opens nothing.
                    case MarketConstant.MSG_TYPE_WEEK:
                    case MarketConstant.MSG_TYPE_MONTH:
                    case MarketConstant.MSG_TYPE_QUARTER:
                    case MarketConstant.MSG_TYPE_YEAR:
                        Intent intent = new Intent(activity,MsgEnergyActivity.class);
                        intent.putExtra("msg_id", entity.getId());
                        activity.startActivity(intent);
                        break;

                    case MarketConstant.MSG_TYPE_GENERAL:
                    case MarketConstant.MSG_TYPE_SYSTEM:
                        Intent intent1 = new Intent(activity, ShopMsgDetailActivity.class);
                        intent1.putExtra("msg_id", entity.getId());
                        activity.startActivity(intent1);
                        break;

                    default:
                        break;
                }
            }
        });

        // 下拉刷新
        refreshLayout.setOnRefreshListener(() -> {
            // Restarts from page 1 and blocks load-more until the LOAD_REFRESH success or failure
            // turns it back on.
            activity.pageNum = 1;
            activity.mAdapter.setEnableLoadMore(false);
            MessageModel.getInstance().getMessageList(activity.pageNum, activity.pageCount, LOAD_REFRESH, activity);
        });

        // 加载更多
        mAdapter.setOnLoadMoreListener(() -> {
            // Advances the page before requesting it, and disables pull-to-refresh until the
            // LOAD_MORE result arrives.
            activity.pageNum ++;
            activity.refreshLayout.setEnabled(false);
            MessageModel.getInstance().getMessageList(activity.pageNum, activity.pageCount,LOAD_MORE, activity);
        }, recyclerView);
    }

    @Override
    protected void rightTextClick() {
        // Entering edit mode turns off refresh and load-more while items are selected, and swaps
        // the header text for the delete icon.
        showEdit = true;
        mAdapter.setShowEdit(true);
        mAdapter.refreshAllData();
        refreshLayout.setEnabled(false);
        mAdapter.setEnableLoadMore(false);
        setHeaderRightTextVisible(false);
        setHeaderRightIconVisible(true);
        findViewById(R.id.tv_header_right_word).setVisibility(View.VISIBLE);
    }

    @Override
    protected void rightIconClick() {
        // The icon works as cancel and as delete. With nothing selected it leaves edit mode and
        // restores refresh, load-more and the header. Otherwise it sends the selected list for
        // deletion and stays in edit mode.
        List<Integer> list = mAdapter.getSelectedItem();
        if (list.size() == 0) {
            // 点取消
            showEdit = false;
            mAdapter.setShowEdit(false);
            mAdapter.refreshAllData();
            refreshLayout.setEnabled(true);
            mAdapter.setEnableLoadMore(true);
            setHeaderRightTextVisible(true);
            setHeaderRightIconVisible(false);
            findViewById(R.id.tv_header_right_word).setVisibility(View.GONE);
        } else {
            // 点删除
            MessageModel.getInstance().deleteMessage(list, this);
        }
    }

    @Override
    public void showTips(String msg) {
        ToastUtils.make().setGravity(Gravity.CENTER, 0,0).setDurationIsLong(false).show(msg);
    }

    @Override
    public void showLoading() {
        LoadingDialog.show(this);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.dismiss();
    }

    @Override
    public void getMsgListSuccess(MsgListEntity info , int type) {
        // Each branch undoes the state its request set: LOAD_FIRST hides the dialog, LOAD_REFRESH
        // stops the spinner and re-enables load-more, and LOAD_MORE re-enables pull-to-refresh.
        if (type == LOAD_FIRST) {
            hideLoading();
            dealRefresh(info);
        } else if (LOAD_REFRESH == type) {
            refreshLayout.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
            dealRefresh(info);
        } else if (LOAD_MORE == type) {
            refreshLayout.setEnabled(true);
            dealLoadMore(info);
        }
    }

    // 处理下拉刷新
    private void dealRefresh(MsgListEntity info) {
        if (info != null) {
            mAdapter.setNewData(info.getPageData());
            // Example: a total of 15 with a page size of 20 means the first page held everything,
            // so load-more is ended. A total of 45 leaves load-more enabled.
            if (info.getTotal() <= pageCount) {
                mAdapter.loadMoreEnd(true);
            }
        }
    }

    // 处理加载更多
    private void dealLoadMore(MsgListEntity info) {
        if (info != null) {
            mAdapter.addData(info.getPageData());
            // Ends paging once the adapter holds at least total items, e.g. pages of 20, 20 and 5
            // give 45 of 45. Otherwise it marks this load complete so the next scroll can load
            // again.
            if (info.getTotal() <= mAdapter.getData().size()) {
                mAdapter.loadMoreEnd(true);
            } else {
                mAdapter.loadMoreComplete();
            }
        }
    }

    @Override
    public void getMsgListFail(String code, String msg, int type) {
        if (type == LOAD_FIRST) {
            hideLoading();
        } else if (LOAD_REFRESH == type) {
            refreshLayout.setRefreshing(false);
            mAdapter.setEnableLoadMore(true);
        } else if (LOAD_MORE == type) {
            // Rolls back the failed page so the next load-more requests the same page again, and
            // tells the adapter that this load failed.
            pageNum --;
            if (pageNum < 0) {
                pageNum = 1;
            }
            refreshLayout.setEnabled(true);
            mAdapter.loadMoreFail();
        }
    }

    @Override
    public void delMsgResult(boolean success, List<Integer> selectedItem,
                             String code, String msg) {
        if (success) {
            Log.d("lz_test", "消息删除成功");
            showTips("操作成功");
            // The adapter receives the selected list through dealMsg only on success. On failure
            // the server's msg is shown in a toast and the list is left unchanged here.
            mAdapter.dealMsg(selectedItem);
        } else {
            Log.d("lz_test", "消息删除失败");
            showTips(msg);
        }
    }
}
