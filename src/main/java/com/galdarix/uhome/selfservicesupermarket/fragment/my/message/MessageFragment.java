/*
 * Shows the paged message list with pull-to-refresh, load-more and a selection mode for deleting
 * messages. Every request goes through the presenter, and each response comes back through
 * getMessageData. The first response after a reset builds the adapter; a later load-more response
 * is only stored, and a delayed check in onLoadMoreRequested appends it. Setting adapter to null
 * is the shared reset signal: onResume, onRefresh and clearMessageOk all null it and set numPage
 * back to 1, so the next response builds a fresh list. numPage, mCurrentCounter, messageEntity and
 * pageArrived are shared between the response callback and the delayed append.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.my.message;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.adapter.MessageAdapter;
import com.galdarix.uhome.selfservicesupermarket.base.BaseFragment;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.entity.MessageEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.my.message.detail.MessageDetailActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseFragment implements MessageContract.View, View.OnClickListener, CompoundButton.OnCheckedChangeListener, MessageContract.MessageView, SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView mMessageRecycler;
    private MessageAdapter adapter;
    private SwipeRefreshLayout mMessageRefreshLayout;
    /**
     * The next page number to request; it starts at 1 and is advanced after the first page and
     * after each append.
     */
    private int numPage=1;
    private View mLayoutMessageDelete;
    private CheckBox mMessageSelectAll;
    private MessageContract.Present mPresenter;
    /**
     * Item count after the last append, compared with the server's total to decide when loading
     * ends; it stays 0 until the first append.
     */
    private int mCurrentCounter = 0;
    /**
     * While true, an arrived page is appended; otherwise the next load-more reports a failure and
     * the flag is set back to true.
     */
    private boolean isErr = true;
    private static String TAG = "MessageFragment";
    /**
     * The most recent response, read by the delayed append in onLoadMoreRequested.
     */
    private MessageEntity messageEntity;
    /**
     * Cleared before each load-more request and set when any response arrives, so the delayed
     * append knows its page is in.
     */
    private boolean pageArrived = false;
    public MessageFragment() {

    }
    public static MessageFragment newInstance(){
        return new MessageFragment ();
    }

    @Nullable
    @Override
    public android.view.View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        android.view.View root = inflater.inflate(R.layout.fragment_message,container,false);
        initView(root);
        return root;
    }


    /**
     * Reloads from page 1 every time the screen resumes, for example after returning from a
     * message detail, and leaves selection mode by hiding the delete bar.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(adapter!=null){
            adapter.getData().clear();
            adapter=null;
            numPage=1;
            mCurrentCounter=0;
            isErr=true;
        }
        mPresenter.setMessageData("selfsupermarket/message/getMessageList","",numPage);
        mLayoutMessageDelete.setVisibility(android.view.View.GONE);
    }

    private void initView(android.view.View view) {
        TextView mainTitle=view.findViewById(R.id.main_title);
        mainTitle.setText("消息中心");
       android.widget.TextView tvMessageDelete= view.findViewById(R.id.tv_message_delete);
       tvMessageDelete.setOnClickListener(this);
        mMessageSelectAll = view.findViewById(R.id.tv_message_select_all);
        mMessageSelectAll.setOnCheckedChangeListener(this);
        android.widget.ImageView mainBack=view.findViewById(R.id.main_back);
        mainBack.setOnClickListener(this);
        android.widget.ImageView mainelete=view.findViewById(R.id.main_right_img);
        mainelete.setOnClickListener(this);
        mLayoutMessageDelete = view.findViewById(R.id.layout_message_delete);

        mMessageRecycler = view.findViewById(R.id.message_recycler);
        mMessageRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mMessageRefreshLayout = view.findViewById(R.id.message_refreshLayout);
        mMessageRefreshLayout.setOnRefreshListener(this);

    }

    @Override
    public void setPresenter(MessageContract.Present presenter) {
        this.mPresenter=presenter;
    }

    /**
     * When adapter is null, this response is the first page: it builds the adapter and advances
     * numPage only if more items exist. For example, a total of 10 with 7 items loaded moves
     * numPage to 2, while a total of 5 with 5 items loaded ends loading at once. When an adapter
     * already exists, the response is only stored for the delayed append, and the click listeners
     * are set again.
     */
    @Override

    public void getMessageData(MessageEntity messageEntity) {
        this.messageEntity=messageEntity;
        pageArrived=true;
        if(adapter==null){
            adapter=new MessageAdapter(R.layout.item_message,messageEntity.getMessageList());
            mMessageRecycler.setAdapter(adapter);
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(this,mMessageRecycler);
            if(messageEntity.getPageInfo().getTotalSize()>adapter.getData().size()){
                numPage=numPage+1;
            }else {
                adapter.loadMoreComplete();
                adapter.loadMoreEnd();
            }
        }
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter holds every loaded page, so positions index into its data
                if(MessageFragment.this.adapter.isShowSelectBtn()){
                    // In selection mode, a tap toggles that item's flag instead of opening it.
                    MessageEntity.MessageListBean messageEntityBean=MessageFragment.this.adapter.getData().get(position);
                    messageEntityBean.setSelect(!messageEntityBean.isSelect());
                    MessageFragment.this.adapter.notifyItemChanged(position);
                    List<Boolean> booleans = new ArrayList<>();
                    for (MessageEntity.MessageListBean bean :MessageFragment.this.adapter.getData()) {
                        booleans.add(bean.isSelect());
                    }
                    // The listener is detached around setChecked so that only the box changes,
                    // not the other items.
                    mMessageSelectAll.setOnCheckedChangeListener(null);
                    // The box is checked only when no loaded item is left unselected.
                    if(booleans.contains(false)){
                        mMessageSelectAll.setChecked(false);
                    }else {
                        mMessageSelectAll.setChecked(true);
                    }
                    mMessageSelectAll.setOnCheckedChangeListener(MessageFragment.this);
                }else {
                   // Outside selection mode, a tap opens the detail screen and passes the message
                   // id under the key "id".
                   ActivityUtils.startActivityData(getActivity(), MessageDetailActivity.class,"id",MessageFragment.this.adapter.getData().get(position).getMessageId(),false);
                }

            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child view taps are routed to the row's click handler, so they toggle or open
                // the item just as a row tap does.
                adapter.getOnItemClickListener().onItemClick(adapter, view, position);
            }
        });
    }

    /**
     * Leaves selection mode after a delete. If the list still holds items, it resets paging and
     * reloads page 1, as a refresh does, so deleted messages disappear; an empty list only leaves
     * selection mode.
     */
    @Override
    public void clearMessageOk() {
        if (adapter != null) {
            adapter.notifyDataLayoutChanged(false);
            if (adapter.getData().size() != 0) {
                adapter.getData().clear();
                adapter = null;
                numPage = 1;
                mCurrentCounter = 0;
                isErr = true;
                mPresenter.setMessageData("selfsupermarket/message/getMessageList", "", numPage);
                mLayoutMessageDelete.setVisibility(android.view.View.GONE);
            }
        }
    }

    @Override
    public void onClick(android.view.View view) {
        int id = view.getId();
        // The right header image toggles selection mode, and does nothing until the first page has
        // built the adapter.
        if (id == R.id.main_right_img) {
            if (adapter == null) {
                return;
            }
            if (mLayoutMessageDelete.getVisibility() == android.view.View.GONE) {
                mLayoutMessageDelete.setVisibility(android.view.View.VISIBLE);
                adapter.notifyDataLayoutChanged(true);
            } else {
                mLayoutMessageDelete.setVisibility(android.view.View.GONE);
                adapter.notifyDataLayoutChanged(false);
                // The select-all listener is still attached here, so if the box was checked,
                // unchecking it clears every item's flag as well.
                mMessageSelectAll.setChecked(false);
            }
        } else if (id == R.id.main_back) {
            getActivity().finish();
        } else if (id == R.id.tv_message_delete) {

            // Collects the ids of the selected items into a comma-separated list, then drops the
            // trailing comma: selecting ids 5 and 9 builds "5,9," and sends "5,9".
            StringBuffer stringBuffer = new StringBuffer();
            List<MessageEntity.MessageListBean> beans = adapter.getData();
            if (beans.size() != 0) {
                for (int i = 0; i < beans.size(); i++) {
                    MessageEntity.MessageListBean bean = beans.get(i);
                    if (bean.isSelect()) {
                        stringBuffer.append(bean.getMessageId() + ",");
                    }
                }
                if (stringBuffer.length() != 0) {
                    String ids = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
                    Log.e(TAG, "onClick: " + ids);
                    mPresenter.clearMessage(ids);
                } else {
                    // Items exist but none is selected, so nothing is sent.
                    ActivityUtils.toast(getActivity(), "请选择要删除的消息");
                }
            } else {
                ActivityUtils.toast(getActivity(), "暂无消息可删除");
            }
        }
    }

    /**
     * Runs for user taps and for setChecked calls made in code while it is the listener, and applies
     * the box state to every loaded item.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
               //全选接口 && 全不选接口
        for (MessageEntity.MessageListBean bean:adapter.getData()) {
            bean.setSelect(b);
        }
        // Rebinds the whole list, since any row's checkbox may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Resets the same state as onResume and requests page 1; the new adapter is built when that
     * response arrives.
     */
    @Override
    public void onRefresh() {
        if(adapter!=null&&adapter.getData().size()!=0){
            adapter.getData().clear();
        }
        numPage=1;
        mCurrentCounter = 0;
        adapter = null;
        isErr = true;
        mPresenter.setMessageData("selfsupermarket/message/getMessageList","",numPage);
        // The spinner stops as soon as the request is sent, not when the data arrives.
        mMessageRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // The delayed append waits for the response: until it has arrived, it checks again every
        // 1000 ms.
        pageArrived=false;
        // Remembers which adapter asked, so that a pending check stops if a refresh, resume or
        // delete replaces the adapter before the page arrives.
        final MessageAdapter requestedAdapter=adapter;
        mPresenter.setMessageData("selfsupermarket/message/getMessageList","",numPage);
        mMessageRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != requestedAdapter) {
                    return;
                }
                if (!pageArrived) {
                    mMessageRecycler.postDelayed(this, 1000);
                    return;
                }
                // Compares the loaded count with the latest response's total. For example, with a
                // total of 10 and 7 items shown, the first load-more finds a counter of 0, appends
                // page 2's 3 items, and sets the counter to 10 and numPage to 3; the next
                // load-more sees 10 >= 10 and ends loading.
                if (mCurrentCounter>= messageEntity.getPageInfo().getTotalSize()) {
                    adapter.loadMoreEnd();
                } else {
                    if (isErr) {
                        adapter.addData(messageEntity.getMessageList());
                        mCurrentCounter = adapter.getData().size();
                        numPage++;
                        adapter.loadMoreComplete();
                    } else {
                        isErr = true;
                        adapter.loadMoreFail();
                    }
                }
            }
        }, 1000);
    }
}
