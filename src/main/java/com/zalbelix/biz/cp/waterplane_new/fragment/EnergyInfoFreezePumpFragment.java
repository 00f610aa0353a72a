/*
 * Shows freeze pump entries as a vertical list of cards, each with an image, brand and model,
 * power, production date and device number. setData replaces the backing list. Once onCreateView
 * has run init to build the adapter, setData also refreshes it. Data given earlier is kept and
 * shown when the adapter is first created, because the adapter reads beanList directly. Glide
 * image loads are tied to this fragment and fall back to the pump icon on error.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalbelix.biz.cp.waterplane.R;
import com.zalbelix.biz.cp.waterplane.net.entity.EnergyRoomDataBean;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class EnergyInfoFreezePumpFragment extends Fragment {
    private final String tag = "EnergyRoomInfoFragment";
    RecyclerView idRecyclerview;
    /**
     * setData replaces this list rather than changing it, so the adapter always reads the list
     * assigned last; null elements are allowed and show as blank rows.
     */
    private List<EnergyRoomDataBean.DataBean.FreezePumpRatedsBean> beanList = new ArrayList<>();
    private MyAdapter myadapter;
    private int macType = 1;
    private SimpleDateFormat sdf;
    private DecimalFormat decimalFormat;
    /**
     * Built in onCreate so it exists before any row binds; a failed load then shows the same pump
     * icon used as the default image.
     */
    RequestOptions requestOptions;

    public EnergyInfoFreezePumpFragment() {
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(tag, macType + "onCreate");
        requestOptions = new RequestOptions()
                .error(R.drawable.ic_info_pump);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(com.zalbelix.biz.cp.cloudplatformandroid.R.layout.fragment_energy_room_info, container, false);
        idRecyclerview = (RecyclerView) inflate.findViewById(com.zalbelix.biz.cp.cloudplatformandroid.R.id.id_recyclerview);
        init();
        Log.e(tag, macType + "onCreateView");
        return inflate;
    }

    @Override
    public void onAttach(Context context) {
        Log.e(tag, macType + "onAttach");
        super.onAttach(context);
    }

    /**
     * Copies each element into a new list, so later changes to the caller's list do not reach the
     * adapter until setData runs again. A null list throws NullPointerException in the loop.
     * Before onCreateView there is no adapter, so only the list is stored.
     */
    public void setData(List<? extends EnergyRoomDataBean.DataBean.FreezePumpRatedsBean> freezePumpRatedsBeans) {
        beanList = new ArrayList<>();
        for (EnergyRoomDataBean.DataBean.FreezePumpRatedsBean bean : freezePumpRatedsBeans) {
            beanList.add(bean);
        }
        Log.e(tag, "setData:" + macType + "," + myadapter);
        if (myadapter != null)
            myadapter.notifyDataSetChanged();
    }

    /**
     * Needs idRecyclerview to be found first, which onCreateView does just before calling this;
     * each new view gets a new adapter while beanList carries over.
     */
    public void init() {
        myadapter = new MyAdapter();
        idRecyclerview.setAdapter(myadapter);
        sdf = new SimpleDateFormat("yyyy/MM/dd");
        // Keeps at most one decimal and at least one integer digit, so 12.345 shows as 12.3, 7.0
        // as 7 and 0.04 as 0.
        decimalFormat = new DecimalFormat("###0.#");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        idRecyclerview.setLayoutManager(linearLayoutManager);
    }

    class MyAdapter extends RecyclerView.Adapter<MyVH> {

        @NonNull
        @Override
        public MyVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_macroom_info, parent, false);
            return new MyVH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyVH holder, int position) {
            // Cancels any load still pending for this recycled view, so an image requested for an
            // earlier row cannot land on this one, then resets to the default icon.
            Glide.with(EnergyInfoFreezePumpFragment.this).clear(holder.infoImg);
            holder.infoImg.setImageResource(R.drawable.ic_info_pump);
            EnergyRoomDataBean.DataBean.FreezePumpRatedsBean bean = beanList.get(position);
            // A null entry blanks every text field that is filled below and keeps the default
            // icon, instead of leaving the previous row's values.
            if (bean == null) {
                holder.infoName.setText("");
                holder.infoPower.setText("");
                holder.infoDate.setText("");
                holder.infoNum.setText("");
                return;
            }
            String url = bean.getImageUrl();
            // Only http or https URLs are loaded; any other value, null included, leaves the
            // default icon in place.
            if (URLUtil.isNetworkUrl(url)) {
                Glide.with(EnergyInfoFreezePumpFragment.this)
                        .load(url)
                        .apply(requestOptions)
                        .into(holder.infoImg);
            }
            holder.infoName.setText(bean.getDeviceBrand() + " " + bean.getDeviceModel());
            holder.infoPower.setText(getString(R.string.string_formPower, decimalFormat.format(ParseUtils.parseFloat(bean.getFormPower()))));
            // The parsed production time goes through AppUtils.getTime13, and the result is used
            // as epoch milliseconds for the Date, then printed with the year/month/day pattern set
            // in init.
            String time = sdf.format(new Date(AppUtils.getTime13(ParseUtils.parseLong(bean.getProduceTime()))));
            holder.infoDate.setText(getString(R.string.string_produceTime, time));
            holder.infoNum.setText(getString(R.string.string_info_num, bean.getDeviceNum()));
        }

        @Override
        public int getItemCount() {
            return beanList.size();
        }
    }

    class MyVH extends RecyclerView.ViewHolder {
        ImageView infoImg;
        TextView infoName;
        TextView infoCold;
        TextView infoPower;
        TextView infoDate;
        TextView infoNum;

        public MyVH(@NonNull View itemView) {
            super(itemView);
            infoImg = itemView.findViewById(R.id.info_image);
            infoName = itemView.findViewById(R.id.info_name);
            infoCold = itemView.findViewById(R.id.info_cold);
            infoPower = itemView.findViewById(R.id.info_power);
            infoDate = itemView.findViewById(R.id.info_date);
            infoNum = itemView.findViewById(R.id.info_num);
        }
    }
}
