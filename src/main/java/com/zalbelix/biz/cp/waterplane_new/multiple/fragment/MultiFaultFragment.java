/*
 * Shows one page of up to 20 fault or warning records from the last seven days, for all devices in
 * MultiDeviceManager's encrypted list. After views are bound, init builds the adapter, footer and
 * pull-to-refresh handler, then initData sets the device-count badge and starts the first load.
 * loadData posts the device list, the current type and the time window to the multi faultsWarns
 * endpoint. On success it stores the result, drops entries with empty content and rebinds the
 * adapter. The fault and warning buttons switch type and keep each tab's toggled row. The refresh
 * icon, the pull gesture, tabSelected and device-change events all trigger reloads.
 */
package com.zalbelix.biz.cp.waterplane_new.multiple.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.adapter.OpDataAdapter;
import com.zalbelix.biz.cp.waterplane.events.DeviceChangedEvent;
import com.zalbelix.biz.cp.waterplane.interfaces.CallBack;
import com.zalbelix.biz.cp.waterplane.interfaces.OnStatusColorChangedListener;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiDeviceManager;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiFaultRequestBean;
import com.zalbelix.biz.cp.waterplane.net.entity.FaultResultBean;
import com.zalbelix.biz.cp.waterplane.net.entity.MultiRealStatusResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane_new.activity.ExplorerActivity_;
import com.zalbelix.biz.cp.waterplane_new.fragment.BaseFragment;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@EFragment(R.layout.fragment_fault_multi)
public class MultiFaultFragment extends BaseFragment implements CallBack {
    private static final String TAG = "testtest";
    /**
     * Starts empty so initViews can build the adapter before any data arrives; each successful
     * load replaces it.
     */
    List<FaultResultBean.DataBean> dataList = new ArrayList<>();
    @ViewById(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    @ViewById(R.id.listview_default)
    StickyListHeadersListView listViewDefault;
    OpDataAdapter adapter;
    @ViewById
    TextView id_fault_num;
    @Bean
    MultiDeviceManager multiDeviceManager;
    List<MultiRealStatusResultBean.DataBean> dataBeanList;
    @FragmentArg("deviceId")
    String deviceId;
    List<MultiFaultRequestBean> faultRequestBeenList;
    /**
     * Device id at the last successful load; tabSelected compares against it to avoid reloading
     * the same device.
     */
    String oldDeviceId;
    /**
     * Adapter toggle position saved for each tab while the other tab is shown; -1 means no row
     * toggled.
     */
    int warningPosition = -1;
    int faultPosition = -1;
    /**
     * Record type sent with each request: onClickFault sets "1" and onClickWarning sets "2".
     */
    String type = "1";


    @Click(R.id.left_icon)
    public void back() {
        getActivity().finish();
    }

    @Click(R.id.imageview_refresh)
    void reLoad() {
        // Shows the spinner first; both the success and the failure callbacks of loadData close
        // it.
        Loading.show(getActivity());
        loadData();
    }

    @Override
    public void tabSelected() {
        // The preferences value replaces deviceId, and a reload happens only when no load has
        // succeeded yet or the id has changed; the toggle is reset to -1 because old rows no
        // longer apply.
        deviceId = PreferencesUtils.getString(getActivity(), "pref_deviceid");
        if (TextUtils.isEmpty(oldDeviceId)
                || !oldDeviceId.equals(deviceId)) {
            adapter.setProTogglePosition(-1);
            Loading.show(getActivity());
            loadData();
        }

    }

    @Click(R.id.button21)
    void onClickFault() {
        // Tapping the tab that is already active returns early and does not reload.
        if ("1".equals(type))
            return;
        type = "1";
        // Swaps the saved toggle positions. If the fault tab had row 3 toggled, switching to
        // warnings stores faultPosition = 3 and restores warningPosition (-1 at first); coming
        // back restores 3.
        warningPosition = adapter.getPreTogglePosition();
        adapter.setProTogglePosition(faultPosition);
        Loading.show(getActivity());
        loadData();
    }

    @Click(R.id.button22)
    void onClickWarning() {
        if ("2".equals(type))
            return;
        type = "2";
        faultPosition = adapter.getPreTogglePosition();
        adapter.setProTogglePosition(warningPosition);
        Loading.show(getActivity());
        loadData();
    }

    @AfterViews
    public void init() {
        initViews();
        initData();
    }

    private void initData() {
        dataBeanList = multiDeviceManager.getDataBeanList();
        int deviceIdNum = multiDeviceManager.size();
        // The badge is shown only for more than one device, for example "3" for three devices;
        // zero or one device hides it.
        if (deviceIdNum <= 1) {
            id_fault_num.setVisibility(View.GONE);
        } else {
            id_fault_num.setVisibility(View.VISIBLE);
            id_fault_num.setText(deviceIdNum + "");
        }
        // deviceId is taken from preferences here, replacing any fragment argument value.
        deviceId = PreferencesUtils.getString(getActivity(), "pref_deviceid");
        loadData();
    }

    private void loadData() {
        loadData(null);
    }

    /**
     * reFreshCallBack is non-null only for a pull-to-refresh, so the header is closed after both
     * success and failure.
     */
    private void loadData(final CallBack reFreshCallBack) {
        JSONArray jsonArray = new JSONArray();
        Map<String, String> list = multiDeviceManager.getEncryptList();
        for (Map.Entry<String, String> entry : list.entrySet()) {
            // Each entry is sent as key, underscore, value; a key "a" with value "b" gives "a_b",
            // and the array is sent as one JSON string.
            jsonArray.put(entry.getKey() + "_" + entry.getValue());
        }
        final Map<String, String> map = new HashMap<>();
        map.put("deviceId", jsonArray.toString());
        map.put("type", type);
        // 7 * 24 * 60 * 60 * 1000 = 604800000 ms fits in an int; dividing by 1000 gives a start
        // time seven days back in seconds, matching endTime.
        map.put("startTime",
                "" + (System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000) / 1000);
        map.put("endTime", "" + System.currentTimeMillis() / 1000);
        // Only the first page of 20 rows is requested.
        map.put("page", "1");
        map.put("rows", "20");
        NetUtils.requestFromUrl("/haierV3/app/v1/multi/faultsWarns", map, FaultResultBean.class, new RequestCallback<FaultResultBean>() {
            @Override
            public void onSuccess(FaultResultBean faultResultBean) {
                Loading.close();
                if (reFreshCallBack != null) {
                    reFreshCallBack.onRefreshComplete();
                }
                // Updated only on success, so a failed load is retried the next time tabSelected
                // runs.
                oldDeviceId = deviceId;
                dataList = faultResultBean.getData();
                onDataChanged();
            }

            @Override
            public void onFail(String msg) {
                Loading.close();
                // On failure the previous list stays on screen; only the spinner and the refresh
                // header are closed.
                Log.e("cloudTag", msg);
                if (reFreshCallBack != null) {
                    reFreshCallBack.onRefreshComplete();
                }
            }
        });
    }

    /**
     * Builds one request bean per encrypted device entry, each with the same seven-day window,
     * type "0", page 1 and 20 rows.
     */
    private List<MultiFaultRequestBean> getRequestList() {
        Map<String, String> ret = multiDeviceManager.getEncryptList();
        long startTime = AppUtils.getTime10(System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000);
        long endTime = AppUtils.getTime10(System.currentTimeMillis());
        List<MultiFaultRequestBean> deviceList = new ArrayList<>();
        for (Map.Entry<String, String> entry : ret.entrySet()) {
            MultiFaultRequestBean faultRequestBean = new MultiFaultRequestBean();
            faultRequestBean.setDeviceId(entry.getKey() + "_" + entry.getValue());
            faultRequestBean.setType("0");
            faultRequestBean.setStartTime(startTime);
            faultRequestBean.setEndTime(endTime);
            faultRequestBean.setPage(1);
            faultRequestBean.setRows(20);
            deviceList.add(faultRequestBean);
        }
        return deviceList;
    }

    private void onDataChanged() {
        // Does nothing when the response had no data or the view has already been destroyed.
        if (dataList == null || listViewDefault == null)
            return;
        // Empty-content entries are collected first and removed afterwards, because removing while
        // iterating dataList would throw ConcurrentModificationException.
        List<FaultResultBean.DataBean> emptyCollection = new ArrayList<>();
        for (FaultResultBean.DataBean info : dataList){
            if (TextUtils.isEmpty(info.getContent())){
                emptyCollection.add(info);
            }
        }
        for (FaultResultBean.DataBean collection : emptyCollection) {
            dataList.remove(collection);
        }
        // When an adapter exists its list is swapped and it is set on the list view again;
        // otherwise one is built with the same click handling as initViews.
        if (adapter == null) {
            adapter = new OpDataAdapter(getActivity(), dataList);
            final MultiFaultFragment that =MultiFaultFragment.this;
            adapter.setOnItemClickListener((data, position) -> {
                // Only type "1" entries react to taps. Those without an idCode show a toast;
                // otherwise the explorer screen opens FaultUrl plus the idCode, titled with the
                // entry's content.
                if (!"1".equals(data.getType()))
                    return;
                String idCode = data.getIdCode();
                if (TextUtils.isEmpty(idCode)) {
                    ToastUtils.showShort(getString(R.string.string_no_solution));
                    return;
                }
                String url = NetUtils.FaultUrl + idCode;
                ExplorerActivity_.intent(that).title(data.getContent()).urlString(url).start();
            });
            listViewDefault.setAdapter(adapter);
        } else {
            adapter.setDataList(dataList);
            listViewDefault.setAdapter(adapter);
        }

    }


    private void initViews() {
        adapter = new OpDataAdapter(getActivity(), dataList);
        final MultiFaultFragment that =MultiFaultFragment.this;
        adapter.setOnItemClickListener((data, position) -> {
            if (!"1".equals(data.getType()))
                return;
            String idCode = data.getIdCode();
            if (TextUtils.isEmpty(idCode)) {
                ToastUtils.showShort(getString(R.string.string_no_solution));
                return;
            }
            String url = NetUtils.FaultUrl + idCode;
            ExplorerActivity_.intent(that).title(data.getContent()).urlString(url).start();
        });
        listViewDefault.setAdapter(adapter);

        // Adds a footer holding the fault notice text below the records.
        View footView = LayoutInflater.from(getContext()).inflate(R.layout.layout_foot_textview, null);
        TextView textView = footView.findViewById(R.id.notice);
        textView.setText(R.string.faultnotice);
        listViewDefault.addFooterView(footView);

        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed when the list is hidden or empty, or when its first child's
                // top is not above the top padding, meaning the list is scrolled to the very top.
                return listViewDefault.getVisibility() == View.VISIBLE ?
                        !(listViewDefault.getListChildCount() > 0
                                && listViewDefault.getListChildAt(0).getTop()
                                < listViewDefault.getPaddingTop()) : true;
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Passes this fragment as the callback, so onRefreshComplete closes the header
                // when the load ends.
                loadData(MultiFaultFragment.this);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);

        // With pull-to-refresh off, the refresh starts when the pull is released; the header stays
        // visible until refreshComplete.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
    }

    @Override
    public void onRefreshComplete() {
        // ptrFrame is null once the view is destroyed, and a load can finish after that.
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDeviceIdChangedEvent(DeviceChangedEvent event) {
        super.onDeviceIdChangedEvent(event);
        // Null events or events without a device id are ignored; otherwise the list reloads
        // without showing the spinner.
        if (event == null || TextUtils.isEmpty(event.getDeviceId()))
            return;
        deviceId = event.getDeviceId();
        loadData();
    }

    public void changeStatusColor(OnStatusColorChangedListener colorChangedListener) {
        colorChangedListener.onStatusColorChanged(getActivity().getResources().getColor(R.color.main_blue));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host activity that implements the listener is told to use main_blue as soon as this
        // fragment attaches.
        if (context instanceof OnStatusColorChangedListener)
            ((OnStatusColorChangedListener) context).onStatusColorChanged(context.getResources().getColor(R.color.main_blue));
    }
}
