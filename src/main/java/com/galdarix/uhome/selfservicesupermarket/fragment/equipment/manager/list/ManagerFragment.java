/*
 * Shows a paged list of devices for one category type code and lets the user switch category from
 * a popup of labels. The category popup and pull-to-refresh both reset paging and null the list
 * adapter, so the next getEquipment response builds a fresh list. Scrolling to the end instead
 * requests the next page and applies it later from summaryBean. That happens either in a delayed
 * runnable or, if the response is late, at the end of getEquipment. setType must run before the
 * view is created, and setPresenter before onResume, because both values are read there.
 */
package com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.list;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.adapter.EquipmentListAdapter;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.EquipmentContract;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.entity.EquipmentEntity;
import com.galdarix.uhome.selfservicesupermarket.fragment.equipment.manager.detail.EquipmentDetailActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.Common;
import com.galdarix.uhome.selfservicesupermarket.util.widget.CustomPopupWindow;
import com.galdarix.uhome.selfservicesupermarket.util.widget.FootViewDemo;

import java.util.ArrayList;
import java.util.List;

public class ManagerFragment extends Fragment implements View.OnClickListener, EquipmentContract.View, BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    private TextView mShowModel;
    private RecyclerView mEquipmentManagerRecycler;
    private PopupWindow popupWindow;
    private List<String> modelList = new ArrayList<>();
    private EquipmentContract.Present mPresent;
    /**
     * Latest presenter response, replaced on every getEquipment call; load-more compares it by
     * identity to tell whether a new page has arrived.
     */
    private EquipmentEntity summaryBean;
    /**
     * Next page to request. It starts at 1 and is bumped once the first page shows more pages
     * exist, then again after each appended page.
     */
    private int numPage = 1;
    /**
     * Rows shown so far; load-more compares it with the total size to decide when to stop.
     */
    private int mCurrentCounter = 0;
    private boolean isErr = true;
    private String type;
    private SwipeRefreshLayout mEquipmentSwipeRefreshLayout;
    /**
     * Null means the next response starts a new list rather than feeding load-more.
     */
    private EquipmentListAdapter mEquipmentListAdapter = null;
    /**
     * A delayed load-more step parked because its response had not arrived yet; getEquipment runs
     * it once.
     */
    private Runnable mPendingLoadMore;

    public static ManagerFragment newInstance() {
        return new ManagerFragment();
    }

    public void setType(String type) {
        this.type = type;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_manager, container, false);
        initView(view);
        return view;
    }

    /**
     * Requests the page at numPage for the current type on every resume, so mPresent must already
     * be set.
     */
    @Override
    public void onResume() {
        super.onResume();
        mPresent.setEquipmentList(type, numPage);
    }

    private void initView(View view) {
        mShowModel = view.findViewById(R.id.show_model);
        mShowModel.setOnClickListener(this);
        mEquipmentManagerRecycler = view.findViewById(R.id.equipment_manager_recycler);
        mEquipmentManagerRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Sets the label for the incoming type code; the codes match the popup positions in
        // initData, and an unlisted code leaves the layout's own text.
        switch (type) {
            case "01":
                mShowModel.setText("故障");
                break;
            case "02":
                mShowModel.setText("离线");
                break;
            case "03":
                mShowModel.setText("提醒");
                break;
            case "04":
                mShowModel.setText("智慧节能");
                break;
            case "06":
                mShowModel.setText("常规");
                break;
            case "07":
                mShowModel.setText("关机");
                break;
        }

        mEquipmentSwipeRefreshLayout = view.findViewById(R.id.equipment_swipeRefreshLayout);
        mEquipmentSwipeRefreshLayout.setOnRefreshListener(this);
        view.findViewById(R.id.back).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the label toggles the popup: it dismisses a showing one, otherwise it builds a
        // new one.
        if (id == R.id.show_model) {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
                return;
            } else {
                initPopup();
            }
        } else if (id == R.id.back) {
            // Dismisses the popup first so it is not left attached when the activity finishes.
            hidden();
            getActivity().finish();
        }
    }

    /**
     * Builds a fresh full-screen popup each time and shows it below the label; tapping its outer
     * layout or pressing back dismisses it.
     */
    private void initPopup() {
        View view = getLayoutInflater().inflate(R.layout.popuwindow_model, null, false);
        RecyclerView recyclerView = view.findViewById(R.id.model_recyclerView);
        view.findViewById(R.id.layout_model_out).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hidden();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        initData(recyclerView);
        popupWindow = new CustomPopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        popupWindow.setAnimationStyle(R.style.popup_window_anim);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        popupWindow.setOutsideTouchable(false);
        popupWindow.update();
        popupWindow.showAsDropDown(mShowModel);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is consumed here: the popup is dismissed and made non-focusable, so the key
                // does not reach the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    hidden();
                    popupWindow.setFocusable(false);
                    popupWindow.update();
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * The six labels are added in the same order as the type switch. Positions 0 to 5 map to codes
     * 01, 02, 03, 04, 06 and 07. For example, tapping position 4 sets type 06.
     */
    private void initData(RecyclerView view) {
        modelList.clear();
        modelList.add("故障");
        modelList.add("离线");
        modelList.add("提醒");
        modelList.add(getResources().getString(R.string.equipment_manager_index_energy));
        modelList.add("常规");
        modelList.add("关机");
        ModelAdapter adapter = new ModelAdapter(R.layout.item_model, modelList);
        view.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mShowModel.setText(modelList.get(position).toString());
                // Resets paging and drops the adapter so the reply to the request below builds a
                // new list instead of being appended.
                numPage = 1;
                mCurrentCounter = 0;
                mEquipmentListAdapter = null;
                switch (position) {
                    case 0:
                        type = "01";
                        mPresent.setEquipmentList(type, numPage);
                        break;
                    case 1:
                        type = "02";
                        mPresent.setEquipmentList(type, numPage);
                        break;
                    case 2:
                        type = "03";
                        mPresent.setEquipmentList(type, numPage);
                        break;
                    case 3:
                        type = "04";
                        mPresent.setEquipmentList(type, numPage);
                        break;
                    case 4:
                        type = "06";
                        mPresent.setEquipmentList(type, numPage);
                        break;
                    case 5:
                        type = "07";
                        mPresent.setEquipmentList(type, numPage);
                        break;
                    default:
                        break;
                }
                hidden();
            }
        });
    }

    /**
     * Does nothing when no popup was ever built or it is already closed.
     */
    private void hidden() {
        if (popupWindow == null) return;
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Binds each label string to the item_model text view of a popup row.
     */
    private class ModelAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ModelAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.item_model, item);
        }
    }


    @Override
    public void setPresenter(EquipmentContract.Present present) {
        mPresent = present;
    }

    /**
     * A response after a reset builds the list from it; other responses only replace summaryBean
     * for the load-more step. For example, with totalPages 3 the first page moves numPage from 1
     * to 2, while with totalPages 1 load-more is ended at once.
     */
    @Override
    public void getEquipment(EquipmentEntity summaryBean) {
        this.summaryBean = summaryBean;
        if (mEquipmentListAdapter == null) {
            // Discards any step parked for the previous list.
            mPendingLoadMore = null;
            // An empty first page shows a toast and hides the list, but the adapter is still
            // created, so later responses are treated as load-more pages.
            if (summaryBean.getDeviceList().size() == 0) {
                ActivityUtils.toast(getActivity(), "没有相关设备信息");
                mEquipmentManagerRecycler.setVisibility(View.GONE);
            } else {
                mEquipmentManagerRecycler.setVisibility(View.VISIBLE);
            }
            mEquipmentListAdapter = new EquipmentListAdapter(R.layout.item_equipment, summaryBean.getDeviceList());
            mEquipmentManagerRecycler.setAdapter(mEquipmentListAdapter);
            mEquipmentListAdapter.setEnableLoadMore(true);
            mEquipmentListAdapter.setLoadMoreView(new FootViewDemo(false));
            mEquipmentListAdapter.setOnLoadMoreListener(this, mEquipmentManagerRecycler);
            if (summaryBean.getPageInfo().getTotalPages() > 1) {
                numPage++;
            } else {
                mEquipmentListAdapter.loadMoreComplete();
                mEquipmentListAdapter.loadMoreEnd();
            }
        }
        // Registered again on every response. A tap stores the device name through Common, opens
        // the detail screen with id, name and type, and finishes this screen.
        mEquipmentListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List datas = adapter.getData();
                String deviceName = ((EquipmentEntity.DeviceListBean) datas.get(position)).getDeviceName();
                Common common = new Common(getActivity());
                common.writeData("eqName", deviceName);
                Intent intent = new Intent(getActivity(), EquipmentDetailActivity.class);
                intent.putExtra("id", ((EquipmentEntity.DeviceListBean) datas.get(position)).getDeviceId());
                intent.putExtra("name", ((EquipmentEntity.DeviceListBean) datas.get(position)).getDeviceName());
                intent.putExtra("type", type);
                startActivity(intent);
                getActivity().finish();
            }
        });
        // Runs a load-more step that was waiting on this response, now that summaryBean holds the
        // new page.
        if (mPendingLoadMore != null) {
            Runnable pending = mPendingLoadMore;
            mPendingLoadMore = null;
            pending.run();
        }
    }

    @Override
    public void onRefresh() {
        // Clears the current rows, resets paging and drops the adapter so the reply rebuilds the
        // list; the spinner is stopped at once rather than on reply.
        if (mEquipmentListAdapter != null && mEquipmentListAdapter.getData().size() != 0) {
            mEquipmentListAdapter.getData().clear();
        }
        numPage = 1;
        mCurrentCounter = 0;
        mEquipmentListAdapter = null;
        mPresent.setEquipmentList(type, numPage);
        mEquipmentSwipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // The new page is read from summaryBean after a 1000 ms delay, or in the response
        // callback if it arrives later than that.
        final EquipmentEntity previousBean = summaryBean;
        // Captured so that a step from an older list is abandoned if refresh or a category change
        // replaces the adapter during the delay.
        final EquipmentListAdapter loadAdapter = mEquipmentListAdapter;
        mPresent.setEquipmentList(type, numPage);
        mEquipmentManagerRecycler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The list was rebuilt since this request, so this page belongs to a stale list.
                if (mEquipmentListAdapter != loadAdapter) {
                    return;
                }
                // No new response yet; park this runnable so getEquipment runs it on arrival.
                if (summaryBean == previousBean) {
                    mPendingLoadMore = this;
                    return;
                }
                // For example, with totalSize 25, a counter of 25 ends loading, while a counter of
                // 20 appends the page, sets the counter to the new row count and advances numPage.
                if (mCurrentCounter >= summaryBean.getPageInfo().getTotalSize()) {
                    mEquipmentListAdapter.loadMoreEnd();
                } else {
                    if (isErr) {
                        mEquipmentListAdapter.addData(summaryBean.getDeviceList());
                        mCurrentCounter = mEquipmentListAdapter.getData().size();
                        numPage++;
                        mEquipmentListAdapter.loadMoreComplete();
                    } else {
                        isErr = true;
                        mEquipmentListAdapter.loadMoreFail();
                    }
                }
            }
        }, 1000);
    }
}
