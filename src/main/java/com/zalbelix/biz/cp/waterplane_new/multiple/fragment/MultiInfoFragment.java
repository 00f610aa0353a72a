/*
 * Shows a scrollable list of device details fetched from the server, with pull-to-refresh. init
 * builds the list and starts the first request. loadData turns the key/value map held by
 * MultiDeviceManager into a JSON array string and posts it; on success it swaps in the new
 * devicesList and tells InfoAdapter to redraw. A pull gesture calls loadData with the fragment
 * itself as the CallBack, so onRefreshComplete stops the refresh header whether the request
 * succeeds or fails. Views and the manager are injected by the generated subclass, which calls
 * init once the views have been found.
 */
package com.zalbelix.biz.cp.waterplane_new.multiple.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.decoration.DividerItemDecoration;
import com.zalbelix.biz.cp.waterplane.interfaces.CallBack;
import com.zalbelix.biz.cp.waterplane.interfaces.OnStatusColorChangedListener;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiDeviceManager;
import com.zalbelix.biz.cp.waterplane.net.entity.MultipleInfoResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane_new.fragment.BaseFragment;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONArray;

@EFragment(R.layout.fragment_multiple_info)
public class MultiInfoFragment extends BaseFragment implements CallBack {

    /**
     * Injected by the generated subclass; its getEncryptList supplies the pairs sent as deviceId
     * in every request.
     */
    @Bean
    MultiDeviceManager multiDeviceManager;
    @ViewById
    RecyclerView id_multiple_recyclerview;
    /**
     * Each successful response replaces this list rather than merging into it; InfoAdapter reads
     * this field directly instead of keeping its own copy.
     */
    List<MultipleInfoResultBean.DeviceObjBean> devicesList;
    InfoAdapter infoAdapter;


    @ViewById(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;


    @AfterViews
    public void init() {
        // Starts empty so getItemCount returns 0 until the first response arrives.
        devicesList = new ArrayList<>();
        infoAdapter = new InfoAdapter(getActivity());
        id_multiple_recyclerview.setAdapter(infoAdapter);
        id_multiple_recyclerview.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL);
        decoration.setNeetTopLine(false);
        id_multiple_recyclerview.addItemDecoration(decoration);

        // The first load passes no CallBack because no pull-to-refresh animation is running yet.
        loadData();
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (id_multiple_recyclerview.getVisibility() == View.VISIBLE) {
                    int headTop = 0;
                    // Example: a first child with top 0 and a padding top of 0 gives 0 < 0, which
                    // is false, so refresh is allowed; after scrolling down, a top of -40 < 0
                    // blocks the pull and the gesture scrolls the list instead.
                    if (id_multiple_recyclerview.getChildCount() > 0) {
                        headTop = id_multiple_recyclerview.getChildAt(0).getTop();
                    }
                    // only refresh when the list is scrolled to its top (or empty)
                    return !(id_multiple_recyclerview.getChildCount() > 0
                            && headTop < id_multiple_recyclerview.getPaddingTop());
                } else {
                    // When the list is hidden a pull is always allowed, since there is nothing to
                    // scroll.
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Passing this fragment makes onRefreshComplete run after the response, on success
                // or failure, which ends the header animation.
                loadData(MultiInfoFragment.this);
            }
        });
    }

    private void loadData() {
        loadData(null);
    }

    /**
     * Builds the deviceId parameter from every map entry as key_value, then reports completion to
     * callBack, if one was given, in both outcomes.
     */
    private void loadData(final CallBack callBack) {
        JSONArray array = new JSONArray();
        Map<String, String> encryptMap = multiDeviceManager.getEncryptList();
        for (Map.Entry<String, String> entry : encryptMap.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            array.put(key + "_" + value);
        }
        Map<String, String> params = new HashMap<>();
        // Example: entries {A=1, B=2} give deviceId ["A_1","B_2"] in the map's iteration order; an
        // empty map sends [].
        params.put("deviceId", array.toString());
        NetUtils.requestFromUrl("/haierV3/app/v1/multi/deviceInfo", params, MultipleInfoResultBean.class, new RequestCallback<MultipleInfoResultBean>() {
            @Override
            public void onSuccess(MultipleInfoResultBean result) {
                Loading.close();
                if (callBack != null) {
                    callBack.onRefreshComplete();
                }

                // A null device list is tolerated because getItemCount treats null as empty.
                devicesList = result.getDeviceObj();
                infoAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(String info) {
                // On failure the previous list stays on screen; only the log and the refresh state
                // change.
                Loading.close();
                Log.e("cloudTag", info);
                if (callBack != null) {
                    callBack.onRefreshComplete();
                }

            }
        });

    }


    @Click(R.id.left_icon)
    public void exit() {
        // Closes the whole host activity, not just this fragment.
        getActivity().finish();
    }

    public void changeStatusColor(OnStatusColorChangedListener listener) {
        // Needs the fragment to be attached, since the colour is read through getActivity().
        listener.onStatusColorChanged(getActivity().getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue));
    }


    /**
     * Binds one row per entry of the enclosing fragment's devicesList, reading that field at bind
     * time.
     */
    class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.VH> {

        Context mContext;

        public InfoAdapter(Context context) {
            mContext = context;
        }

        @Override
        public VH onCreateViewHolder(ViewGroup viewGroup, int i) {
            View inflate = LayoutInflater.from(mContext).inflate(com.zalbelix.biz.cp.waterplane.R.layout.item_multiple_info, null, false);
            return new VH(inflate);
        }

        @Override
        public void onBindViewHolder(VH vh, int i) {
            // Each row reads the current devicesList field, so a new response appears only after
            // notifyDataSetChanged.
            MultipleInfoResultBean.DeviceObjBean deviceObjBean = devicesList.get(i);
            vh.id_title.setText(deviceObjBean.getDeviceClass());

            vh.id_model.setText(deviceObjBean.getDeviceMode());

            vh.id_cold.setText(deviceObjBean.getFormColdAmount());

            vh.id_power.setText(deviceObjBean.getFormPower());

            vh.id_imucode.setText(deviceObjBean.getImuSerialCode());

            vh.id_outer.setText(deviceObjBean.getOuterDeviceNum());

            vh.id_area.setText(deviceObjBean.getArea());

            String deviceImageUrl = deviceObjBean.getDeviceImageUrl();
            // Server image paths are relative and get a fixed server prefix. An empty path loads
            // null, so Glide clears the recycled row's old picture instead of showing the previous
            // device's image.
            if (!TextUtils.isEmpty(deviceImageUrl)) {
                Glide.with(MultiInfoFragment.this).load("http://203.0.113.10:9002" + deviceImageUrl).into(vh.id_img);
            } else {
                Glide.with(MultiInfoFragment.this).load((String) null).into(vh.id_img);
            }

        }

        @Override
        public int getItemCount() {
            // The null check covers a response whose getDeviceObj returned null.
            return devicesList == null ? 0 : devicesList.size();
        }


        /**
         * Looks up the row's views once per holder, so binding does not search the layout on each
         * scroll.
         */
        public class VH extends RecyclerView.ViewHolder {

            private TextView id_title;
            private TextView id_model;
            private TextView id_cold;
            private TextView id_power;
            private TextView id_imucode;
            private TextView id_outer;
            private TextView id_area;
            private ImageView id_img;

            public VH(View itemView) {
                super(itemView);
                id_title = (TextView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.info_title);
                id_model = (TextView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.id_model);
                id_cold = (TextView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.id_cold);
                id_power = (TextView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.id_power);
                id_imucode = (TextView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.id_imu);
                id_outer = (TextView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.id_out);
                id_area = (TextView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.id_area);
                id_img = (ImageView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.info_image);
            }
        }
    }


    @Override
    public void onRefreshComplete() {
        // The generated subclass sets ptrFrame to null in onDestroyView, so a response that
        // arrives after the view is gone skips this call instead of crashing.
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosts that implement OnStatusColorChangedListener get main_blue as soon as the fragment
        // attaches; other hosts are left alone.
        if (context instanceof OnStatusColorChangedListener) {
            ((OnStatusColorChangedListener) context).onStatusColorChanged(
                    context.getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue));
        }
    }
}
