/*
 * Lets the user edit three electricity prices and two lists of time ranges that use the first and
 * third price types, then sends them to the server. A caller hands in an existing ElectricCharge
 * through setElectricCharge, which either fills the form or resets it to one empty row per list.
 * Tapping a row's start or end time records which list, row and side was tapped in shared fields,
 * then opens one shared TimePicker whose listener reads those fields to update that row. Saving
 * validates the prices, requires every row to have both times, rejects overlapping ranges across
 * both lists, and then saves through EnergyReportPresenter, asking for confirmation first when
 * editing.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseSupportFragment;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.energy_report.adapter.PriceTimeAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.DialogUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.DecimalInputTextWatcher;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.PickerDialog;
import com.zalbelix.biz.cp.cloudservermodel.model.EnergyReportModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.OperationResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ElectricCharge;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.ElectricChargeRange;
import com.zalbelix.biz.cp.cloudservermodel.presenter.EnergyReportPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.LogHelper;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseRequestView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.jaaksi.pickerview.picker.TimePicker;
import org.jaaksi.pickerview.widget.DefaultCenterDecoration;

/**
 * 尖峰平谷电价时间段设置
 **/
@EFragment(R.layout.fragment_place_time)
public class PlaceTimeFragment extends BaseSupportFragment implements BaseRequestView<BaseResultBean> {

    /**
     * Formats picker results as hour and minute text, and supplies the current time as the
     * picker's start value when a row has no time yet.
     */
    private DateFormat sSimpleDateFormat = new SimpleDateFormat("HH:mm");

    // 默认重置时间
    private static final String KEY_DEFAULT_START = "09:00";
    private static final String KEY_DEFAULT_END = "09:00";

    @ViewById(R.id.edt_place_high)
    EditText edtPriceHigh;
    @ViewById(R.id.edt_place_usually)
    EditText edtPriceUsually;
    @ViewById(R.id.edt_place_low)
    EditText edtPriceLow;
    @ViewById(R.id.tv_reset_time)
    TextView tvResetTime;
    @ViewById(R.id.rv_time_high)
    RecyclerView rvTimeHigh;
    @ViewById(R.id.rv_time_low)
    RecyclerView rvTimeLow;

    /** adapter */
    private PriceTimeAdapter mHighAdapter;
    private PriceTimeAdapter mLowAdapter;

    /** time picker */
    private TimePicker mTimePicker;
    /**
     * Row of the last tapped time range; -1 until a row is tapped, and the picker listener does
     * nothing while it is negative.
     */
    private int mCurrentPosition = -1;
    /**
     * True when the start time was tapped and false for the end time; read by changeTime after the
     * picker returns.
     */
    private boolean isStart;
    /** 是否为峰电价list */
    private boolean isHigh;

    private long projectId;
    /** 尖峰平谷电价 */
    private ElectricCharge electricCharge;

    /** 保存的presenter */
    private EnergyReportPresenter mPresenter;
    private DialogUtils.AlertTwoDialog mSaveDialog;
    /** 是否为新增 */
    private boolean isCreate = true;

    /**
     * Order matters: the adapters made in initRecycler must exist before setDefaultItem fills
     * them, and the picker must exist before any row can be tapped.
     */
    @AfterViews
    void initUI(){
        initPresenter();
        initRecycler();
        setDefaultItem();
        otherListener();
        initPick();
        initDialog();
    }

    private void initDialog(){
        // The confirm button saves; this dialog is shown only when an existing price set is
        // edited.
        mSaveDialog = new DialogUtils.Builder(getActivity())
                .setTitle(getString(R.string.energy_place_set_hint))
                .setNegativeButton(R.string.cancel, view -> { })
                .setPositiveButton(R.string.determine, view -> {
                    save();
                }).createDialogWithTwoBtn();
    }

    private void initPresenter(){
        mPresenter = new EnergyReportPresenter(this);
        mPresenter.setModel(EnergyReportModel.getInstance());// 设置模型
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public ElectricCharge getElectricCharge() {
        return electricCharge;
    }

    /**
     * Uses tvResetTime and both adapters, so it must run after initUI has bound the views. Any
     * null or non-range charge leaves isCreate true, so a later save goes ahead without the
     * confirm dialog.
     */
    public void setElectricCharge(ElectricCharge electricCharge){
        this.electricCharge = electricCharge;
        if (electricCharge == null || electricCharge.getType() != ElectricCharge.TYPE_RANGE.intValue()){
            tvResetTime.setVisibility(View.GONE);
            // 新增时添加初始化数据
            setDefaultItem();
        }else {
            isCreate = false;
            initViews();
        }
    }

    /**
     * Gives each list one blank row, typed CHARGE_TYPE_ONE for the high list and CHARGE_TYPE_THREE
     * for the low list, with no start or end set yet.
     */
    private void setDefaultItem() {
        List<ElectricChargeRange> listH = new ArrayList<>();
        List<ElectricChargeRange> listL = new ArrayList<>();
        ElectricChargeRange itemH = new ElectricChargeRange();
        itemH.setChargeType(ElectricChargeRange.CHARGE_TYPE_ONE);
        listH.add(itemH);
        ElectricChargeRange itemL = new ElectricChargeRange();
        itemL.setChargeType(ElectricChargeRange.CHARGE_TYPE_THREE);
        listL.add(itemL);
        // set
        mHighAdapter.setNewData(listH);
        mLowAdapter.setNewData(listL);
    }

    /**
     * Splits the stored ranges by charge type into the two lists; ranges of any other type are
     * left out, so they are not part of a later save. If there are no ranges it returns before
     * setNewData, leaving the lists as they were and not resizing them.
     */
    private void initViews() {
        // 电价
        edtPriceHigh.setText(String.valueOf(electricCharge.getChargeOne()));
        edtPriceUsually.setText(String.valueOf(electricCharge.getChargeTwo()));
        edtPriceLow.setText(String.valueOf(electricCharge.getChargeThree()));
        // 修改时间
        String updateTime = new SimpleDateFormat("yyyy-MM-dd  HH:mm").format(electricCharge.getUpdateTime());
        tvResetTime.setText(getString(R.string.energy_place_reset_time, updateTime));

        // 分时间段
        List<ElectricChargeRange> listH = new ArrayList<>();
        List<ElectricChargeRange> listL = new ArrayList<>();
        if (electricCharge.getRanges() ==null){
            return;
        }
        for (ElectricChargeRange item : electricCharge.getRanges()){
            if (item.getChargeType() == ElectricChargeRange.CHARGE_TYPE_ONE.intValue()){
                listH.add(item);
            }else if (item.getChargeType() == ElectricChargeRange.CHARGE_TYPE_THREE.intValue()){
                listL.add(item);
            }
        }
        mHighAdapter.setNewData(listH);
        mLowAdapter.setNewData(listL);
        resizeRv();
    }

    /**
     * Each list gets a fixed height of 49dp per row, so both lists show every row in full; for
     * example 3 rows give 147dp, converted to pixels.
     */
    private void resizeRv() {
        LinearLayout.LayoutParams hLayoutParams = (LinearLayout.LayoutParams) rvTimeHigh.getLayoutParams();
        LinearLayout.LayoutParams lLayoutParams = (LinearLayout.LayoutParams) rvTimeLow.getLayoutParams();
        hLayoutParams.height = ConvertUtils.dp2px(mHighAdapter.getData().size() * 49);
        lLayoutParams.height = ConvertUtils.dp2px(mLowAdapter.getData().size() * 49);
        rvTimeHigh.setLayoutParams(hLayoutParams);
        rvTimeLow.setLayoutParams(lLayoutParams);
    }

    private void initRecycler(){
        // 峰时段
        LinearLayoutManager hRvManager = new LinearLayoutManager(getActivity());
        rvTimeHigh.setLayoutManager(hRvManager);
        // 谷时段
        LinearLayoutManager lRvManager = new LinearLayoutManager(getActivity());
        rvTimeLow.setLayoutManager(lRvManager);

        mHighAdapter = new PriceTimeAdapter(R.layout.item_price_time);
        // The same listener handles all three row controls; it first records the row and that the
        // high list was touched, so the picker result reaches this adapter.
        mHighAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            mCurrentPosition = position;
            isHigh = true;
            switch (view.getId()){
                case R.id.tv_end_time:
                    isStart = false;
                    ElectricChargeRange itemEnd = mHighAdapter.getItem(position);
                    String end = itemEnd.getEnd();
                    if (TextUtils.isEmpty(end)){
                        // With no stored end, the picker opens at the current time, formatted to
                        // HH:mm and turned back into a timestamp.
                        end = sSimpleDateFormat.format(System.currentTimeMillis());
                    }
                    mTimePicker.setSelectedDate(CloudServerHelper.getTimestamp(end));
                    mTimePicker.show();
                    break;
                case R.id.tv_start_time:
                    isStart = true;
                    ElectricChargeRange itemStart = mHighAdapter.getItem(position);
                    String start = itemStart.getStart();
                    if (TextUtils.isEmpty(start)){
                        start = sSimpleDateFormat.format(System.currentTimeMillis());
                    }
                    long timestamp = CloudServerHelper.getTimestamp(start);
                    mTimePicker.setSelectedDate(timestamp);
                    mTimePicker.show();
                    break;
                case R.id.iv_operation:
                    // Row 0's operation icon adds a row and every other row's icon removes that
                    // row, so the first row can never be removed. The list is capped at 4: with 3
                    // rows a tap adds a fourth, and with 4 it only shows a hint.
                    if (position == 0){
                        // 首行 不能删除
                        if (mHighAdapter.getData().size() >= 4){
                            ToastUtils.showShort(R.string.time_high_more_hint);
                            break;
                        }else {
                            ElectricChargeRange item = new ElectricChargeRange();
                            item.setChargeType(ElectricChargeRange.CHARGE_TYPE_ONE);
                            mHighAdapter.addData(item);
                        }
                    }else {
                        mHighAdapter.remove(position);
                    }
                    // Runs after an add or a remove so the list height tracks the new row count.
                    resizeRv();
                    break;
            }
        });
        rvTimeHigh.setAdapter(mHighAdapter);

        mLowAdapter = new PriceTimeAdapter(R.layout.item_price_time);
        // Mirrors the high listener but clears isHigh and adds CHARGE_TYPE_THREE rows, so picker
        // results go to the low list.
        mLowAdapter.setOnItemChildClickListener((adapter1, view, position) -> {
            mCurrentPosition = position;
            isHigh = false;
            switch (view.getId()){
                case R.id.tv_end_time:
                    isStart = false;
                    ElectricChargeRange itemEnd = mLowAdapter.getItem(position);
                    String end = itemEnd.getEnd();
                    if (TextUtils.isEmpty(end)){
                        end = sSimpleDateFormat.format(System.currentTimeMillis());
                    }
                    mTimePicker.setSelectedDate(CloudServerHelper.getTimestamp(end));
                    mTimePicker.show();
                    break;
                case R.id.tv_start_time:
                    isStart = true;
                    ElectricChargeRange itemStart = mLowAdapter.getItem(position);
                    String start = itemStart.getStart();
                    if (TextUtils.isEmpty(start)){
                        start = sSimpleDateFormat.format(System.currentTimeMillis());
                    }
                    long timestamp = CloudServerHelper.getTimestamp(start);
                    mTimePicker.setSelectedDate(timestamp);
                    mTimePicker.show();
                    break;
                case R.id.iv_operation:
                    if (position == 0){
                        // 首行 不能删除
                        if (mLowAdapter.getData().size() >= 4 ){
                            ToastUtils.showShort(R.string.time_low_more_hint);
                            break;
                        }else {
                            ElectricChargeRange item = new ElectricChargeRange();
                            item.setChargeType(ElectricChargeRange.CHARGE_TYPE_THREE);
                            mLowAdapter.addData(item);
                        }
                    }else {
                        mLowAdapter.remove(position);
                    }
                    resizeRv();
                    break;
            }
        });
        rvTimeLow.setAdapter(mLowAdapter);
    }

    private void initPick(){
        DefaultCenterDecoration decoration = new DefaultCenterDecoration(getActivity())
                .setLineColor(ContextCompat.getColor(getContext(), R.color.divide_bg))
                .setLineWidth(1)
                .setMargin(0, 0, 0, 0);

        // 24: 时、分
        mTimePicker = new TimePicker.Builder(getActivity(), 24, onTimeSelectListener)
                .setRangDate(Contants.NUM_TIME_START,Contants.NUM_TIME_END)
                .dialog(new PickerDialog())
                .setSelectedDate(System.currentTimeMillis())
                .setInterceptor(
                        (view, params) -> {
                            view.setVisibleItemCount(5);
                            view.setTextSize(16, 16);
                            // 设置中心线样式
                            view.setCenterDecoration(decoration);
                            // 设置颜色
                            view.setColor(ContextCompat.getColor(getActivity(), R.color.text_blue_58),
                                    ContextCompat.getColor(getActivity(), R.color.text_gray_c));
                        }
                )
                .setFormatter(new TimePicker.DefaultFormatter() {
                    @Override
                    public CharSequence format(TimePicker picker, int type, int unit, long value) {
                        String strV = String.valueOf(value);
                        // Pads single digits, so an hour of 7 shows as "07时"; minutes get the "分"
                        // suffix instead, and other columns fall back to the default format.
                        if (value < 10) {//  个位时，添加 0
                            strV = "0" + value;
                        }
                        // 8: 时, 16: 分
                        if (type == TimePicker.TYPE_HOUR) {
                            return strV + "时";
                        }else if (type == TimePicker.TYPE_MINUTE) {
                            return strV + "分";
                        }
                        return super.format(picker, type, unit, value);
                    }
                })
                .create();
        ((PickerDialog) mTimePicker.dialog()).getTitleView().setText(getString(R.string.timing_pick_time_hint));
    }

    /**
     * Gets the row, list and side from mCurrentPosition, isHigh and isStart, which the row click
     * listeners set before opening the picker.
     */
    private TimePicker.OnTimeSelectListener onTimeSelectListener = (picker, date) -> {
        if (mCurrentPosition < 0){
            LogHelper.e("mCurrentPosition < 0 , 不执行后续操作");
            return;
        }
        String strDate = sSimpleDateFormat.format(date);
        if (isHigh){
            changeTime(strDate, mHighAdapter);
        }else {
            changeTime(strDate, mLowAdapter);
        }
    };

    /** 修改时间 */
    private void changeTime(String strDate, PriceTimeAdapter adapter){
        // Times are checked against the other end of the same row only. A new start is kept only
        // if it is strictly before the set end, and a new end only if strictly after the set
        // start; for example start 10:00 with end 10:00 is rejected with a hint. If the other end
        // is still empty, the pick is taken as is.
        ElectricChargeRange item = adapter.getItem(mCurrentPosition);
        if (item == null){
            LogHelper.e("item == null , 不执行后续操作");
            return;
        }
        if (isStart){
            if (TextUtils.isEmpty(item.getEnd())){
                item.setStart(strDate);
            }else {
                // 选择日期要小于结束日期
                long start = CloudServerHelper.getTimestamp(strDate);
                long end = CloudServerHelper.getTimestamp(item.getEnd());
                if (start < end){
                    item.setStart(strDate);
                }else {
                    ToastUtils.showShort(R.string.time_compare_hint);
                }
            }


        }else {
            if (TextUtils.isEmpty(item.getStart())){
                item.setEnd(strDate);
            }else {
                // 选择日期要大于开始日期
                long end = CloudServerHelper.getTimestamp(strDate);
                long start = CloudServerHelper.getTimestamp(item.getStart());
                if (end > start){
                    item.setEnd(strDate);
                }else {
                    ToastUtils.showShort(R.string.time_compare_hint);
                }
            }
        }
        // Writes the row back so the list redraws with the new time, including when the pick was
        // rejected.
        adapter.setData(mCurrentPosition, item);
    }

    @Click(R.id.btn_save)
    void savePrice(){
        // A new ElectricCharge gets placeholder ranges, one per list type, which isRepeat replaces
        // with the adapters' rows once validation passes.
        if (electricCharge == null){
            electricCharge = new ElectricCharge();
            electricCharge.setType(ElectricCharge.TYPE_RANGE);
            electricCharge.setProjectId(projectId);
            List<ElectricChargeRange> list = new ArrayList<>();
            ElectricChargeRange h = new ElectricChargeRange();
            h.setChargeType(ElectricChargeRange.CHARGE_TYPE_ONE);
            ElectricChargeRange l = new ElectricChargeRange();
            l.setChargeType(ElectricChargeRange.CHARGE_TYPE_THREE);
            list.add(h);
            list.add(l);
            electricCharge.setRanges(list);
        }
        // The type is forced to the range type even when an existing charge of another type was
        // passed in.
        electricCharge.setType(ElectricCharge.TYPE_RANGE);
        if (checkSave()){
            // A new charge saves at once; editing one shows the confirm dialog, whose positive
            // button calls save.
            if (isCreate){
                save();
            }else {
                mSaveDialog.show();
            }
        }
    }

    private void save() {
        UMPointUtil.addPoint(getActivity(), UMPointConstant.form_TOU_price_sure);
        mPresenter.saveOrUpdate(electricCharge);
    }

    /**
     * Checks run in a fixed order, high, normal and low price, then high rows, low rows and
     * overlaps, and stop at the first failure with its own hint. Each price is written into
     * electricCharge as soon as it passes, so an early failure can leave some prices already
     * changed.
     */
    private boolean checkSave() {
        List<ElectricChargeRange> listAll = new ArrayList<>();
        // 分别判断不为空
        if (edtPriceHigh.getText() == null || TextUtils.isEmpty(edtPriceHigh.getText().toString())){
            ToastUtils.showShort(R.string.time_high_hint);
            return false;
        }
        // Double.valueOf throws on text that is not a number, such as a lone "."; what the field
        // accepts is set by the watchers in otherListener.
        electricCharge.setChargeOne(Double.valueOf(edtPriceHigh.getText().toString()));
        if (edtPriceUsually.getText() == null || TextUtils.isEmpty(edtPriceUsually.getText().toString())){
            ToastUtils.showShort(R.string.time_usually_hint);
            return false;
        }
        electricCharge.setChargeTwo(Double.valueOf(edtPriceUsually.getText().toString()));
        if (edtPriceLow.getText() == null || TextUtils.isEmpty(edtPriceLow.getText().toString())){
            ToastUtils.showShort(R.string.time_low_hint);
            return false;
        }
        electricCharge.setChargeThree(Double.valueOf(edtPriceLow.getText().toString()));
        // 峰
        List<ElectricChargeRange> listH = mHighAdapter.getData();
        for (ElectricChargeRange high : listH){
            if (TextUtils.isEmpty(high.getStart()) || TextUtils.isEmpty(high.getEnd())){
                ToastUtils.showShort(R.string.time_high_select_hint);
                return false;
            }
        }
        listAll.addAll(listH);
        // 谷
        List<ElectricChargeRange> listL = mLowAdapter.getData();
        for (ElectricChargeRange low : listL){
            if (TextUtils.isEmpty(low.getStart()) || TextUtils.isEmpty(low.getEnd())){
                ToastUtils.showShort(R.string.time_low_select_hint);
                return false;
            }
        }
        listAll.addAll(listL);
        if (isRepeat(listAll)){
            return false;
        }
        return true;
    }

    /** 是否有交叉 */
    private boolean isRepeat(List<ElectricChargeRange> listAll){
        for (int i = 0; i < listAll.size(); i++) {
            ElectricChargeRange item = listAll.get(i);
            long start = CloudServerHelper.getTimestamp(item.getStart());
            long end = CloudServerHelper.getTimestamp(item.getEnd());
            for (int j = 0; j < listAll.size(); j++) {
                if (i != j) {//不和自己比较
                    ElectricChargeRange otherItem = listAll.get(j);
                    long otherStart = CloudServerHelper.getTimestamp(otherItem.getStart());
                    long otherEnd = CloudServerHelper.getTimestamp(otherItem.getEnd());
                    if (start >= otherStart && start < otherEnd){
                        ToastUtils.showShort(R.string.time_repeat_hint);
                        return true;
                    }else if (end > otherStart && end < otherEnd){
                        ToastUtils.showShort(R.string.time_repeat_hint);
                        return true;
                    }
                }
            }
        }
        // Only when no overlap is found do the adapters' rows become the charge's ranges.
        electricCharge.setRanges(listAll);
        return false;
    }

    @Override
    public void onSuccess(BaseResultBean entity) {
        // Only OperationResultBean results show a message; any other result type is ignored.
        OperationResultBean resultBean = entity instanceof OperationResultBean ? (OperationResultBean) entity : null;
        if (resultBean != null){
            ToastUtils.showShort(resultBean.getData().getMsg());
        }
    }

    @Override
    public void onFail(String code, String error) {
        ToastUtils.showShort(error);
    }

    /** 其余监听 */
    private void otherListener(){
        // One DecimalInputTextWatcher per price field, each built with the same arguments 2 and 4.
        DecimalInputTextWatcher watcher1 = new DecimalInputTextWatcher(edtPriceHigh,2,4);
        edtPriceHigh.addTextChangedListener(watcher1);
        DecimalInputTextWatcher watcher2 = new DecimalInputTextWatcher(edtPriceUsually,2,4);
        edtPriceUsually.addTextChangedListener(watcher2);
        DecimalInputTextWatcher watcher3 = new DecimalInputTextWatcher(edtPriceLow,2,4);
        edtPriceLow.addTextChangedListener(watcher3);
    }

}
