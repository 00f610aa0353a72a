/*
 * Fragment listing cooling-tower rated data in a vertical RecyclerView, built the same way as the
 * cooling-pump list. onCreateView inflates the list and runs init() to create the adapter, the
 * formats and the layout manager, and setData swaps the backing list and refreshes the adapter
 * when one exists. Rows show a tower drawable or a Glide-loaded network image, plus brand and
 * model, the rated power as raw text after a fixed label, the production date and the device
 * number.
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

public class EnergyInfoCoolTowerFragment extends Fragment {


    /**
     * Log tag; the lifecycle messages below prefix each event with macType.
     */
    private final String tag = "EnergyRoomInfoFragment";
    RecyclerView idRecyclerview;
    private SimpleDateFormat sdf;
    private DecimalFormat decimalFormat;

    private MyAdapter myadapter;

    /**
     * Type codes shared with the other info fragments; here only macType uses one, fixed to
     * TYPE_COOLING_TOWER, and only for logging.
     */
    public static final int TYPE_CHILLED_WATER_PUMP = 1;  //冷冻水泵
    public static final int TYPE_COOLING_WATER_PUMP = 2;  //冷却水泵
    public static final int TYPE_COOLING_TOWER = 3;  //冷却塔
    public static final int TYPE_MAIN_MAC = 0;  //主机


    /**
     * Starts empty, so the list shows no rows until setData is called.
     */
    private List<EnergyRoomDataBean.DataBean.CoolingTowerRatedsBean> beanList = new ArrayList<>();

    private int macType = TYPE_COOLING_TOWER;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(tag, macType + "onCreate");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_energy_room_info, container, false);
        idRecyclerview = view.findViewById(R.id.id_recyclerview);
        init();
        Log.e(tag, macType + "onCreateView");
        return view;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        Log.e(tag, macType + "onAttach");
        super.onAttach(context);

    }

    /**
     * Copies the elements into a new list, so the caller's list can change afterwards without
     * affecting the rows. Data set before onCreateView is kept and shown once init() creates the
     * adapter. A null argument throws NullPointerException in the loop.
     */
    public void setData(List<? extends EnergyRoomDataBean.DataBean.CoolingTowerRatedsBean> towerRatedsBeans) {
        beanList = new ArrayList<>();
        for (EnergyRoomDataBean.DataBean.CoolingTowerRatedsBean towerRatedsBean : towerRatedsBeans) {
            beanList.add(towerRatedsBean);
        }
        Log.e(tag, "setData:" + macType + "," + myadapter);
        if (myadapter != null) {
            myadapter.notifyDataSetChanged();
        }
    }

    public void init() {
        myadapter = new MyAdapter();
        idRecyclerview.setAdapter(myadapter);
        // The date format is created with the adapter because row binding reads it; each view
        // recreation makes a new one.
        sdf = new SimpleDateFormat("yyyy/MM/dd");
        decimalFormat = new DecimalFormat("###0.#");

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        idRecyclerview.setLayoutManager(layoutManager);

    }

    class MyAdapter extends RecyclerView.Adapter<MyVH> {

        @NonNull
        @Override
        public MyVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // Rows reuse the waterplane module's item layout, the same one the pump list uses.
            View view = LayoutInflater.from(getActivity()).inflate(com.zalbelix.biz.cp.waterplane.R.layout.item_macroom_info, viewGroup, false);
            return new MyVH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MyVH holder, int position) {
            //设备图片，网络图用 Glide 加载
            Glide.with(EnergyInfoCoolTowerFragment.this).clear(holder.infoImg);
            // After the Glide clear cancels a pending load on this recycled row, the tower
            // drawable is set as the default so a stale image is never shown.
            holder.infoImg.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.ic_info_lengqueta);


            EnergyRoomDataBean.DataBean.CoolingTowerRatedsBean ratedsBean = beanList.get(position);
            // A null entry blanks the text fields and leaves the default image in place.
            if (ratedsBean == null) {
                holder.infoName.setText("");
                holder.infoPower.setText("");
                holder.infoDate.setText("");
                holder.infoNum.setText("");
                return;
            }
            String imgUrl = ratedsBean.getImageUrl();
            // Only http or https URLs trigger a load; a null or other URL keeps the default
            // drawable.
            if (URLUtil.isNetworkUrl(imgUrl)) {
                Glide.with(EnergyInfoCoolTowerFragment.this).load(imgUrl).into(holder.infoImg);
            }

            //品牌  型号
            holder.infoName.setText(ratedsBean.getDeviceBrand() + " " + ratedsBean.getDeviceModel());

            // Unlike the pump list, the power is neither parsed nor formatted: the raw
            // getFormPower string is appended to a literal label instead of filling the
            // string_formPower template.
            holder.infoPower.setText("额定功率：" + ratedsBean.getFormPower());

            //出厂日期
            String dataS = sdf.format(new Date(AppUtils.getTime13(ParseUtils.parseLong(ratedsBean.getProduceTime()))));


            // The production time is parsed as a long, passed through AppUtils.getTime13 and
            // formatted as yyyy/MM/dd before it fills the string_produceTime template.
            String dString = getString(com.zalbelix.biz.cp.waterplane.R.string.string_produceTime, dataS);
            holder.infoDate.setText(dString);

            //编号
            String nString = getString(com.zalbelix.biz.cp.waterplane.R.string.string_info_num, ratedsBean.getDeviceNum());
            // The device number goes into its template unchanged.
            holder.infoNum.setText(nString);


        }


        @Override
        public int getItemCount() {
            // The count comes from the current beanList, so it changes only when setData replaces
            // the list.
            return beanList.size();
        }
    }


    /**
     * Row widget holder, filled once when the row is inflated and reused for every item bound to
     * that row.
     */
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
