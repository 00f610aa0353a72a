/*
 * Shows the user's devices in a pull-to-refresh list and opens a device screen when a row is
 * tapped. loadData and loadFromNew request project info, set each device's id to its topic, save
 * comma-joined names, ids and unit ids to preferences, pass the list to userDeviceManager, and
 * give it to MaglevAdapter. The adapter adds a header row once setProjectId receives a non-empty
 * id. Tapping the header opens EnergyDataActivity with the stored project id, serial code and URL.
 * A notice fetched by initDialogNotice is shown in a pair of dialogs built by initDialog until the
 * "is_first_login" flag is saved.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.DialView;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudservermodel.common.NewBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.NetRequestUtil;
import com.zalbelix.biz.cp.waterplane.events.LoadDataEvent;
import com.zalbelix.biz.cp.waterplane.interfaces.CallBack;
import com.zalbelix.biz.cp.waterplane.multiple.bean.MultiFloorBean;
import com.zalbelix.biz.cp.waterplane.net.entity.DeviceUtils;
import com.zalbelix.biz.cp.waterplane.net.entity.ProjectInfoResultBean;
import com.zalbelix.biz.cp.waterplane.net.entity.v1.ProjectInfoResultBeanV1;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.EventBusUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.StringFormatter;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.activity.EnergyDataActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.MaglevMainActivity_;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_device)
public class DeviceFragment extends BaseFragment implements CallBack {

    @ViewById(R.id.iv_head_back)
    ImageView ivBack;

    @ViewById(R.id.tv_head_title)
    TextView tvTitle;

    @ViewById(R.id.recycler_view_device)
    RecyclerView recyclerViewDevice;

    @ViewById(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    /**
     * Created in initDatas around the same list object as deviceList. After a successful load,
     * both deviceList and the adapter's mDeviceList point to the list from the response, so item
     * clicks index the list that is on screen.
     */
    MaglevAdapter adapter;
    List<ProjectInfoResultBean.CxfDetailBean.DeviceListBean> deviceList;

    /**
     * Passed unchanged to EnergyDataActivity when the header row is tapped, together with
     * orderResolveUrl and projectId.
     */
    String imuSerialCode;

    String orderResolveUrl;

    String projectId;

    @Bean
    MultiFloorBean multiBean;

    public String getImuSerialCode() {
        return imuSerialCode;
    }

    public void setImuSerialCode(String imuSerialCode) {
        this.imuSerialCode = imuSerialCode;
    }

    public void setOrderResolveUrl(String orderResolveUrl) {
        this.orderResolveUrl = orderResolveUrl;
    }

    //有projectId才显示头部附加内容
    public void setProjectId(String projectId) {

        // Needs init to have run first, because adapter is created there. An empty or null id does
        // not clear a header set earlier, since headerViewId is never reset to -1.
        this.projectId = projectId;
        if(!TextUtils.isEmpty(projectId)) {
            adapter.setHeaderViewId(com.zalbelix.biz.cp.waterplane.R.layout.item_maglev_header);
        }

        adapter.notifyDataSetChanged();
    }

    @AfterViews
    public void init(){
        ivBack.setVisibility(View.GONE);
        tvTitle.setText(R.string.home_water);

        // initDatas must come before initViews, because initViews gives the adapter created here
        // to the RecyclerView.
        initDatas();
        initViews();
        LogUtils.e("111112222显示");
    }
    /**
     * Kept as a field, so a reopened message dialog shows the tick state the user last left it in.
     */
    private boolean isChecked = false;//默认是没有选中
    /**
     * Refreshed from the SPUtils key "SYSTEM_MODE" after every load; "0" is the default when the
     * key is absent.
     */
    private String systemMode="0";//1代表弹窗的情况0代表正常
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            LogUtils.e("1111隐藏");

        } else {
            LogUtils.e("1111显示");
            // Runs each time the fragment becomes visible. initDialogNotice sets this flag on its
            // first successful response, so the request stops after that.
            if (!SPUtils.getInstance().getBoolean("is_first_login",false)){
                initDialogNotice();
            }

        }

    }
    /**
     * Code 0 builds the notice view with back and close icons; any other code builds the message
     * view naming deviceName, with a read tick box, an OK button, a read-file link and a close
     * link. The back icon and the read-file link each dismiss the current dialog and open the
     * other kind with the same deviceName, so the user can switch between the two.
     */
    private void initDialog(int code,String deviceName){
        if (code ==0){
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_notice_message, null);
            ImageView ivDialogBack = (ImageView) view.findViewById(R.id.iv_dialog_back);
            ImageView ivDialogClose = (ImageView) view.findViewById(R.id.iv_dialog_close);
            // Neither kind of dialog can be dismissed by tapping outside it. Both are sized to
            // 360dp, converted by DialView.dpToPixel and rounded, and use a transparent window
            // background so only the inflated layout shows.
            final Dialog dialog = new Dialog(getActivity());
            // 点击空白处不可取消
            dialog.setCancelable(false);
            dialog.setContentView(view);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            int width = Math.round(DialView.dpToPixel(360));
            layoutParams.width = width;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();

            ivDialogBack.setOnClickListener(v -> {

                dialog.dismiss();
                initDialog(1,deviceName);

            });

            ivDialogClose.setOnClickListener(v -> dialog.dismiss());
        }else{
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_message, null);
            Button btnIsOk = (Button) view.findViewById(R.id.btn_is_ok);
            TextView tvReadFile = (TextView) view.findViewById(R.id.tv_read_file);
            TextView tvClose = (TextView) view.findViewById(R.id.tv_close);
            TextView tvMsg = (TextView) view.findViewById(R.id.tvMsg);


            ImageView ivIsRead = (ImageView) view.findViewById(R.id.iv_is_read);
            ivIsRead.setImageResource(isChecked ? com.zalbelix.biz.cp.waterplane.R.drawable.ic_notice_selected : com.zalbelix.biz.cp.waterplane.R.drawable.ic_notice_unselect);

            String msg="    您好，系统检测到您的「"+deviceName+"」的设备物联网卡流量将于2021年6月30日到三年保质期，到期后将无法使用云服务。若需继续使用云服务，请您联系当地移动、联通、电信运营商进行网卡的购买更换即可。";

            tvMsg.setText(msg);


            final Dialog dialog = new Dialog(getActivity());
            // 点击空白处不可取消
            dialog.setCancelable(false);
            dialog.setContentView(view);
            WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
            int width = Math.round(DialView.dpToPixel(360));
            layoutParams.width = width;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
            // The read state is reported only when the box is ticked; otherwise OK just closes the
            // dialog.
            btnIsOk.setOnClickListener(view1 -> {
                if(isChecked){
                    initHaveRead(dialog);
                }else{
                    dialog.dismiss();
                }
            });

            // Flips the icon and isChecked together, so the OK handler sees the state that is
            // currently drawn.
            ivIsRead.setOnClickListener(view12 -> {
                if(isChecked){
                    ivIsRead.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.ic_notice_unselect);
                    isChecked = false;
                }else{
                    ivIsRead.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.ic_notice_selected);
                    isChecked = true;
                }
            });

            tvReadFile.setOnClickListener(view13 ->{
                dialog.dismiss();
                initDialog(0,deviceName);
            });

            tvClose.setOnClickListener(view14 -> dialog.dismiss());
        }

    }

    /**
     * The dialog is closed whether or not the report succeeds. Only on success is the value true
     * posted through EventBusUtils.
     */
    private void initHaveRead(Dialog dialog) {

        NetRequestUtil.recordMessageIsRead(PreferencesUtils.getString(getActivity(), "pref_userId"), new NewBaseObserver<BaseResult<Object>>() {
            @Override
            public void onSuccess(BaseResult<Object> result) {
                Loading.close();
                EventBusUtils.postMessage(true);
                dialog.dismiss();
            }

            @Override
            public void onFailure(String status, String message) {
                Loading.close();
                dialog.dismiss();


            }
        });
    }

    /**
     * The click index comes from the adapter with the header already subtracted, so it maps
     * directly onto deviceList.
     */
    private void initDatas(){
        deviceList = new ArrayList<>();
        adapter = new MaglevAdapter(getActivity(), deviceList);
        adapter.setListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View itemView, int i) {


                // userDeviceManager is not declared in this class, so it is inherited. The device
                // id and name are also saved to preferences before MaglevMainActivity starts with
                // the id, name and unit id.
                userDeviceManager.setDeviceId(deviceList.get(i).getId());
                PreferencesUtils.putString(getActivity(), "pref_deviceid", deviceList.get(i).getId());
                PreferencesUtils.putString(getActivity(), "pref_devicename", deviceList.get(i).getDeviceName());
                MaglevMainActivity_.intent(getActivity()).deviceId(deviceList.get(i).getId()).deviceName(deviceList.get(i).getDeviceName()).unitId(deviceList.get(i).getUnitId()).start();
            }
        });

    }

    /**
     * 加载数据
     */
    private void loadData(CallBack callBack) {
        loadFromNew(callBack);
    }

    /**
     * Both outcomes close Loading and end the refresh on ptrFrame. When called from a pull,
     * callBack is this fragment, whose onRefreshComplete ends the same refresh again.
     */
    void loadFromNew(CallBack callBack){
        NetUtils.requestFromUrl(NetUtils.URL_PROJECTINFO, ProjectInfoResultBeanV1.class, new RequestCallback<ProjectInfoResultBeanV1>() {
            @Override
            public void onSuccess(ProjectInfoResultBeanV1 response) {
                Loading.close();
                if(callBack!=null){
                    callBack.onRefreshComplete();
                }
                if (ptrFrame!=null)ptrFrame.refreshComplete();
                // The device list is used only when isOk is true and both data and cxfDetail are
                // non-null; otherwise retInfo is shown as a toast. A null device list becomes an
                // empty one so the loop and the adapter still work.
                if (response.isOk() && response.getData()!=null && response.getData().getCxfDetail()!=null) {
                    deviceList = response.getData().getCxfDetail().getDeviceList();
                    if (deviceList == null) {
                        deviceList = new ArrayList<>();
                    }

                    int size = deviceList.size();
                    // Every device's id is overwritten with its topic. For example, a device with
                    // topic "t1" is stored under id "t1" in pref_idlist, passed to
                    // MaglevMainActivity as "t1", and saved as pref_deviceid when tapped.
                    for (int i=0;i<size;i++){
                        String topic = deviceList.get(i).topic;
                        deviceList.get(i).setId(topic);//用topic作为设备id

                    }
                    // savePref returns early on an empty list, so an empty result leaves the
                    // preference strings from the previous load unchanged.
                    savePref(deviceList);
                    userDeviceManager.updateCxfBeanList(deviceList);
                    adapter.setDataList(deviceList);
                } else {
                    Log.i("cloudtag", "errorsuccess" + response.getRetInfo());
                    ToastUtil.showToast(getContext(), response.getRetInfo());
                }
                //如果是弹窗打开
                systemMode=SPUtils.getInstance().getString("SYSTEM_MODE","0");
                // This check runs after both the success and the error branch, so the notice can
                // appear even when the response was not ok.
                if ("1".equals(systemMode)){//如果是需要弹窗
                    if (!SPUtils.getInstance().getBoolean("is_first_login",false)){
                        initDialogNotice();
                    }

                }
            }

            @Override
            public void onFail(String errorInfo) {
                Loading.close();
                if(callBack!=null){
                    callBack.onRefreshComplete();
                }
                if(ptrFrame!=null)ptrFrame.refreshComplete();

                // A toast is shown only for non-empty error text, but the failure is always
                // logged.
                if(errorInfo != null && !(TextUtils.isEmpty(errorInfo)) ){
                    ToastUtil.showToast(getContext(), errorInfo);
                }
                Log.i("cloudtag", "errorfail" + errorInfo);
            }
        });
    }

    /**
     * The flag is saved before the list is inspected, so even an empty result marks the notice as
     * handled. The data is cast to a list of strings. With more than two entries, the first two
     * are joined with ";" and followed by "..." (for example, ["A","B","C"] gives "A;B..."). With
     * one or two entries, all are joined with "," (["A","B"] gives "A,B"). An empty list shows no
     * dialog.
     */
    private void initDialogNotice() {
        NetRequestUtil.getImuByUserId(PreferencesUtils.getString(getActivity(), "pref_userId"), new NewBaseObserver<BaseResult<Object>>() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onSuccess(BaseResult<Object> result) {
                SPUtils.getInstance().put("is_first_login",true);
                Loading.close();
                List<String> deviceList = (List<String>) result.getData();
                LogUtils.e("返回数据："+TextUtils.join(";",deviceList));
                LogUtils.e("保存的数据："+SPUtils.getInstance().getBoolean("is_first_login",false));
                if (deviceList.size()>2){
                    String msg=deviceList.get(0)+";"+deviceList.get(1)+"...";
                    initDialog(1,""+msg);
                }else if(deviceList.size()>0){
                    initDialog(1,TextUtils.join(",", deviceList));
                }

            }

            @Override
            public void onFailure(String status, String message) {
                Loading.close();

            }
        });

    }

    /**
     * Public entry with no callback. The request callbacks still end the ptrFrame refresh
     * directly.
     */
    public void loadData() {
        loadData(null);
    }

    private void initViews(){
        recyclerViewDevice.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        recyclerViewDevice.setAdapter(adapter);

        // A pull calls loadData with this fragment as the CallBack, so onRefreshComplete ends the
        // refresh when the request finishes.
        ptrFrame.setPtrHandler(new PtrDefaultHandler(){

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(DeviceFragment.this);
            }
        });
        // The remaining PtrFrameLayout settings do the following: pull resistance is 1.7; a
        // release past 1.2 times the header height starts a refresh; setPullToRefresh(false)
        // starts the refresh on release rather than mid-pull; the header stays visible while
        // loading, for at least 2000 ms.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        ptrFrame.setLoadingMinTime(2000);
    }

    /**
     * Each builder gets a value and a trailing comma per device, then loses its last character.
     * For example, names "A" and "B" give "A,B," and are stored as "A,B". A null name or unit id
     * is appended by StringBuilder as the text "null".
     */
    private void savePref(List<ProjectInfoResultBean.CxfDetailBean.DeviceListBean> deviceList) {
        if (deviceList == null || deviceList.size() == 0) {
            return;
        }
        StringBuilder sb1 = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        StringBuilder sb3 = new StringBuilder();

        for (ProjectInfoResultBean.CxfDetailBean.DeviceListBean deviceListBean : deviceList) {

            sb1.append(deviceListBean.getDeviceName());
            sb1.append(",");
            sb2.append(deviceListBean.getId());
            sb2.append(",");
            sb3.append(deviceListBean.getUnitId());
            sb3.append(",");
        }

        String nameList = sb1.toString();
        String idList = sb2.toString();
        String unitIdList = sb3.toString();
        if(!TextUtils.isEmpty(nameList)){
            PreferencesUtils.putString(getActivity(), "pref_namelist", nameList.substring(0, nameList.length() - 1));
        }else{
            PreferencesUtils.putString(getActivity(), "pref_namelist", "");
        }

        if(!TextUtils.isEmpty(idList)){
            PreferencesUtils.putString(getActivity(), "pref_idlist", idList.substring(0, idList.length() - 1));
        }else{
            PreferencesUtils.putString(getActivity(), "pref_idlist", "");
        }

        if(!TextUtils.isEmpty(unitIdList)){
            PreferencesUtils.putString(getActivity(), "pref_unitidlist", unitIdList.substring(0, unitIdList.length() - 1));
        }else{
            PreferencesUtils.putString(getActivity(), "pref_unitidlist", "");
        }
    }

    /**
     * The CallBack implementation used by pull-triggered loads. It does nothing if the view fields
     * were never injected.
     */
    @Override
    public void onRefreshComplete() {
        if(ptrFrame!=null){
            ptrFrame.refreshComplete();
        }
    }
    /**
     * A LoadDataEvent reloads the list after the base class has handled the event.
     */
    @Override
    public void onLoadDataEvent(LoadDataEvent event) {
        super.onLoadDataEvent(event);
        loadData();
    }
    /**
     * i is the data index with any header already removed, not the adapter position.
     */
    public interface OnRecyclerViewItemClickListener {

        void onItemClick(View view, int i);
    }

    /**
     * Pattern given to StringFormatter for the temperature text in each row.
     */
    StringFormatter format=new StringFormatter("##0.0");
    /**
     * When headerViewId is set, position 0 is the header and device rows are shifted down by one.
     * getItemViewType, getRealPostion and getItemCount all apply the same offset.
     */
    public class MaglevAdapter extends RecyclerView.Adapter<MaglevAdapter.VH>{

        static final int TYPE_HEADER = 0;
        static final int TYPE_NORMAL = 1;
        /**
         * -1 means no header. Any other value is a layout id inflated for position 0.
         */
        private int headerViewId = -1;


        /**
         * Holds the most recently inflated header view. onBindViewHolder sets the header click on
         * this field rather than on the holder's own view.
         */
        private View headerView;

        private Context context;
        MaglevAdapter(Context context){
            this.context = context;
        }

        List<ProjectInfoResultBean.CxfDetailBean.DeviceListBean> mDeviceList;
        MaglevAdapter(Context context, List<ProjectInfoResultBean.CxfDetailBean.DeviceListBean> deviceList){
            this.context = context;
            this.mDeviceList = deviceList;
        }

        /**
         * Replaces the list reference and redraws every row.
         */
        public void setDataList(List<ProjectInfoResultBean.CxfDetailBean.DeviceListBean> deviceList){
            this.mDeviceList = deviceList;
            notifyDataSetChanged();
        }

        void setHeaderViewId(int viewId){
            headerViewId = viewId;
        }

        OnRecyclerViewItemClickListener onItemClickListener;

        public void setListener(OnRecyclerViewItemClickListener listener) {
            onItemClickListener = listener;
        }

        @Override
        public int getItemViewType(int position) {
            if(headerViewId == -1){
                return TYPE_NORMAL;
            }else if(position == 0){
                return TYPE_HEADER;
            }else{
                return TYPE_NORMAL;
            }
        }

        @Override
        public MaglevAdapter.VH onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            View inflate;
            if (viewType == TYPE_HEADER) {
                headerView = LayoutInflater.from(context).inflate(headerViewId, viewGroup, false);
                inflate = headerView;
            }else{
                inflate = LayoutInflater.from(context).inflate(com.zalbelix.biz.cp.waterplane.R.layout.item_maglev, null);
            }
            return new MaglevAdapter.VH(inflate);
        }

        @Override
        public void onBindViewHolder(MaglevAdapter.VH holder, int i) {

            if (getItemViewType(i) == TYPE_HEADER) {
                headerView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EnergyDataActivity_.intent(getContext()).projectId(projectId).imuSerialCode(imuSerialCode).orderResolveUrl(orderResolveUrl).start();
                    }
                });
                return;
            }
            // The layout position is turned into a data index. For example, with a header, layout
            // position 3 gives pos 2. pos is captured for the click listener below.
            final int pos = getRealPostion(holder);
            ProjectInfoResultBean.CxfDetailBean.DeviceListBean bean = mDeviceList.get(pos);
            if (bean == null) {
                return;
            }
            holder.textviewTitle.setText(bean.getDeviceName());
            // Both indicators are reset before each bind because holders are recycled and may
            // still show a previous device's icon or label.
            holder.imageviewError.setVisibility(View.INVISIBLE);

            holder.online.setVisibility(View.INVISIBLE);

            // For an online device, the fault icon takes precedence over the warning icon, and
            // neither is shown when the status has neither. An offline device shows the tv_online
            // label instead.
            if(bean.isOnline()){

                if(DeviceUtils.hasFault(bean.getStatus())){
                    holder.imageviewError.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.icon_matter_03);
                    holder.imageviewError.setVisibility(View.VISIBLE);
                }else if(DeviceUtils.hasWarning(bean.getStatus())){
                    holder.imageviewError.setImageResource(com.zalbelix.biz.cp.waterplane.R.drawable.icon_yj);
                    holder.imageviewError.setVisibility(View.VISIBLE);
                }
            }else{
                holder.online.setVisibility(View.VISIBLE);
            }

            // Online and running: mode and temperature use DeviceUtils coloured text. Online but
            // not running: the mode name and temperature appear in grey bold. Offline: status,
            // mode and temperature all show a grey dash, and temperature uses the
            // setting_temp_offline string.
            if(bean.isOnline()){
                holder.textviewStatus.setText(DeviceUtils.getColoredTextByStatus(context.getString(com.zalbelix.biz.cp.waterplane.R.string.unit_status), bean.getStatus()));
                final String temp = format.formatString(bean.getTemp());
                if(!DeviceUtils.isRunning(bean.getStatus())){
                    holder.textviewMode.setText(Html.fromHtml(String.format(context.getString(com.zalbelix.biz.cp.waterplane.R.string.setting_mode), "<font color=\"#757575\"><b>"+DeviceUtils.getNameByMode(bean.getMode())+"</b></font>")));
                    holder.textviewTemp.setText(Html.fromHtml(String.format(context.getString(com.zalbelix.biz.cp.waterplane.R.string.setting_temp), "<font color=\"#757575\" style=\"font-weight:bold;\"><b>"+temp+"</b></font>")));
                }else{
                    holder.textviewMode.setText(DeviceUtils.getColoredTextByMode(context.getString(com.zalbelix.biz.cp.waterplane.R.string.setting_mode), bean.getMode()));
                    holder.textviewTemp.setText(DeviceUtils.getColoredTextByTemp(context.getString(com.zalbelix.biz.cp.waterplane.R.string.setting_temp), bean.getMode(), temp));
                }
            }else{
                holder.textviewStatus.setText(Html.fromHtml(String.format(context.getString(com.zalbelix.biz.cp.waterplane.R.string.unit_status), "<font color=\"#757575\" ><b>─</b></font>")));
                holder.textviewMode.setText(Html.fromHtml(String.format(context.getString(com.zalbelix.biz.cp.waterplane.R.string.setting_mode), "<font color=\"#757575\"><b>─</b></font>")));
                holder.textviewTemp.setText(Html.fromHtml(String.format(context.getString(com.zalbelix.biz.cp.waterplane.R.string.setting_temp_offline), "<font color=\"#757575\" style=\"font-weight:bold;\"><b>─</b></font>")));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(view, pos);
                    }
                }
            });
        }

        /**
         * 去掉头部后的数据位置
         * @param holder
         * @return
         */
        private int getRealPostion(VH holder) {
            int position = holder.getLayoutPosition();
            return (headerViewId != -1) ? position - 1 : position;
        }

        /**
         * One extra row when a header is present. For example, 3 devices with a header give a
         * count of 4.
         */
        @Override
        public int getItemCount() {
            return headerViewId == -1 ? mDeviceList.size() : mDeviceList.size()+1;
        }

        /**
         * Looks up the device-row views by id. The header row is also wrapped in a VH, but binding
         * returns before these fields are used for it.
         */
        public class VH extends RecyclerView.ViewHolder
        {
            LinearLayout lineatlayoutContainer;
            ImageView imageviewError;
            TextView textviewTitle;
            ImageView image;
            TextView textviewStatus;
            TextView textviewMode;
            TextView textviewTemp;
            ImageView imgHeader;
            TextView online;

            public VH(View itemView)
            {
                super(itemView);
                lineatlayoutContainer = (LinearLayout) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.lineatlayout_container);
                imageviewError = (ImageView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.imageview_error);
                textviewTitle = (TextView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.textview_title);
                image = (ImageView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.imageview_cxf);
                textviewStatus = (TextView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.textview_unit_status);
                textviewMode = (TextView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.textview_setting_mode);
                textviewTemp = (TextView) itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.textview_setting_temp);
                imgHeader=itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.id_header);
                online=itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.tv_online);
            }


        }
    }

}
