/*
 * Lists main-unit entries in a vertical RecyclerView, one card per bean, showing image, brand and
 * model, cold amount, power, production date and device number. getInstance creates the fragment
 * with a type code from the TYPE_ constants. setData supplies the rows, and onCreateView builds
 * the adapter through init. The adapter reads beanList when it binds, so data given before the
 * view exists is shown once the adapter is created, and later setData calls refresh it. Row
 * layouts, strings and drawables come from the waterplane R class; the fragment layout comes from
 * this module's R.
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
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.waterplane.net.entity.EnergyRoomDataBean;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;

import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class EnergyRoomInfoFragment extends Fragment {
    /**
     * Type codes passed to getInstance; they are kept in macType, which appears in the log output
     * of the lifecycle methods.
     */
    public static final int TYPE_MAIN_MAC = 0;
    public static final int TYPE_CHILLED_WATER_PUMP = 1;
    public static final int TYPE_COOLING_WATER_PUMP = 2;
    public static final int TYPE_COOLING_TOWER = 3;
    private final String tag = "EnergyRoomInfoFragment";
    RecyclerView idRecyclerview;
    /**
     * Replaced by a new list on each setData call; a null element is allowed and binds as a blank
     * row.
     */
    private List<EnergyRoomDataBean.DataBean.HostRatedInfosBean> beanList = new ArrayList<>();
    private MyAdapter myadapter;
    private int macType = TYPE_MAIN_MAC;
    private SimpleDateFormat sdf;
    private DecimalFormat decimalFormat;

    public EnergyRoomInfoFragment() {
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(tag, macType + "onCreate");
    }

    /**
     * Stores the type directly in the field of the new instance rather than in an arguments
     * Bundle.
     */
    public static EnergyRoomInfoFragment getInstance(int type) {
        EnergyRoomInfoFragment fragment = new EnergyRoomInfoFragment();
        fragment.macType = type;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.fragment_energy_room_info, container, false);
        idRecyclerview = (RecyclerView) inflate.findViewById(R.id.id_recyclerview);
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
     * Copies every element into a new list, so later changes to the caller's list do not reach the
     * adapter. A null argument throws NullPointerException in the loop. The adapter is notified
     * only when init has already created it.
     */
    public void setData(List<? extends EnergyRoomDataBean.DataBean.HostRatedInfosBean> hostRatedInfosBeans) {
        beanList = new ArrayList<>();
        for (EnergyRoomDataBean.DataBean.HostRatedInfosBean bean : hostRatedInfosBeans) {
            beanList.add(bean);
        }
        Log.e(tag, "setData:" + macType + "," + myadapter + "," + beanList.size());
        if (myadapter != null)
            myadapter.notifyDataSetChanged();
    }

    /**
     * Must run after idRecyclerview is set, which onCreateView does just before the call; a
     * rebuilt view gets its own adapter while beanList carries over.
     */
    public void init() {
        myadapter = new MyAdapter();
        idRecyclerview.setAdapter(myadapter);
        sdf = new SimpleDateFormat("yyyy/MM/dd");
        // Shows at most one decimal place and at least one integer digit: 3.14 becomes 3.1, 5.0
        // becomes 5 and 0.04 becomes 0.
        decimalFormat = new DecimalFormat("###0.#");
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        idRecyclerview.setLayoutManager(linearLayoutManager);
    }

    class MyAdapter extends RecyclerView.Adapter<MyVH> {

        @NonNull
        @Override
        public MyVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(com.zalbelix.biz.cp.waterplane.R.layout.item_macroom_main_info, parent, false);
            return new MyVH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyVH holder, int position) {
            // Clearing first cancels a load started for the view's previous row, so a late image
            // cannot overwrite this one; the default icon is then set.
            Glide.with(EnergyRoomInfoFragment.this).clear(holder.infoImg);
            holder.infoImg.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.ic_info_cxf);

            EnergyRoomDataBean.DataBean.HostRatedInfosBean bean = beanList.get(position);
            // Blanks all five text fields so a recycled holder does not keep the previous row's
            // text.
            if (bean == null) {
                holder.infoName.setText("");
                holder.infoCold.setText("");
                holder.infoPower.setText("");
                holder.infoDate.setText("");
                holder.infoNum.setText("");
                return;
            }
            String url = bean.getImageUrl();
            // Only http and https URLs start a Glide load; any other value, null included, keeps
            // the default icon. No error drawable is applied here.
            if (URLUtil.isNetworkUrl(url)) {
                Glide.with(EnergyRoomInfoFragment.this)
                        .load(url)
                        .into(holder.infoImg);
            }
            holder.infoName.setText(bean.getDeviceBrand() + " " + bean.getDeviceModel());
            // Cold amount and power are parsed from the bean with ParseUtils.parseFloat and
            // formatted with decimalFormat before being placed into their format strings.
            holder.infoCold.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_formColdAmount, decimalFormat.format(ParseUtils.parseFloat(bean.getFormColdAmount()))));
            holder.infoPower.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_formPower, decimalFormat.format(ParseUtils.parseFloat(bean.getFormPower()))));
            // The parsed production time goes through AppUtils.getTime13, and the result is used
            // as epoch milliseconds for the Date, formatted as yyyy/MM/dd.
            String time = sdf.format(new Date(AppUtils.getTime13(ParseUtils.parseLong(bean.getProduceTime()))));
            holder.infoDate.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_produceTime, time));
            holder.infoNum.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_info_num, bean.getDeviceNum()));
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
            infoImg = itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.info_image);
            infoName = itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.info_name);
            infoCold = itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.info_cold);
            infoPower = itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.info_power);
            infoDate = itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.info_date);
            infoNum = itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.info_num);
        }
    }
}
