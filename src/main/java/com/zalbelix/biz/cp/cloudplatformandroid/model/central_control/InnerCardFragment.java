/*
 * Shows a project's indoor units as a paged two-column grid, with a header that holds on/online
 * counts and shortcut buttons to other control screens. All server work goes through a
 * ControlPresenter, and this class receives the answers as ControlIndexView callbacks. initQuery
 * runs before the views exist and builds the query. initUI then wires the grid, pull-to-refresh
 * and the batch popup before the first load of counts and page one. The shared pageNum, areaId and
 * isOpen fields link the handlers: load-more and refresh reuse mQueryInfo, and the header's on/off
 * buttons set isOpen before the popup confirm and the success callback read it.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.central_control;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseSupportFragment;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.Contants;
import com.zalbelix.biz.cp.cloudplatformandroid.constants.UMPointConstant;
import com.zalbelix.biz.cp.cloudplatformandroid.model.central_control.adapter.DeviceListAdapter;
import com.zalbelix.biz.cp.cloudplatformandroid.model.clear.ControlClearActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.DeviceControlActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.FullHeatControlActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.device.NewFanControlActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.model.timing.DeviceFilterActivity_;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.CloudServerHelper;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.PopUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.UMPointUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.WhiteHeaderView;
import com.zalbelix.biz.cp.cloudservermodel.model.ControlModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerListResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.InnerOpenResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.ResultStringBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.SmartModeNumResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.EsdkUpdateInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.InnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.QueryInnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.ControlPresenter;
import com.zalbelix.biz.cp.cloudservermodel.utils.ModeUtils;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.ControlIndexView;
import com.zalbelix.biz.cp.market_new.widget.LoadingDialog;

import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;

/**
 * 集控的卡片模式fragment
 */
@EFragment(R.layout.layout_centeral_card)
public class InnerCardFragment extends BaseSupportFragment implements ControlIndexView {

  /**
   * Both views are bound before initUI runs, so only code reached from initUI or later may touch
   * them.
   */
  @ViewById(R.id.rv_device)
  RecyclerView rvDevice;
  @ViewById(R.id.srl_content)
  EasyRefreshLayout srlContent;

  public static final int NUM_LINE_NUM = 2; //一行展示两个
  /**
   * Request codes: 238 is routed to refreshInnerInfo, and 255 is the value the area picker is
   * started with.
   */
  public static final int NUM_OPEN_CONTROL = 238; //打开内机控制页面
  public static final int NUM_OPEN_SETTING = 221; //打开批量设置页面
  public static final int NUM_OPEN_AREA_TREE = 255; //内机选择区域

  private DeviceListAdapter mAdapter;
  private PopUtil mPopHelper;
  private PopupWindow mPopWindow;

  /**
   * This page number is raised after each page that is not the last, so it already names the next
   * page when load-more fires.
   */
  private int pageNum = 1; //分页用的页数，默认第一页
  private long projectId;
  /**
   * -1 stands for the whole project; changeArea maps a multi-area pick back to it.
   */
  private long areaId = -1;
  private ControlPresenter mPresenter;
  private TextView tvOpenNum, tvMessage, tvAreaName;
  private QueryInnerInfo mQueryInfo;
  /**
   * The total item count reported with the last page, used for the last-page test.
   */
  private int mTotalNum;
  private String areaName;

  /**
   * Kept together with mOldStatus so a failed single-unit switch can be rolled back.
   */
  private InnerInfo mCurrentDevice; //当前操作的设备
  private int mOldStatus; //当前操作的设备操作前的开关状态
  /**
   * Set by the header on/off buttons before the count request. It is read later for the popup
   * text, the value sent on confirm and the local update after success.
   */
  private boolean isOpen = true; //批量当前的操作是开启还是关闭

  @Override
  public int getPageNum() {
    return pageNum;
  }

  @Override
  public int getPageCount() {
    return Contants.NUM_PAGE_COUNT;
  }

  @AfterInject
  void initQuery() {
    // The project id comes from shared preferences, not from arguments. The query starts with
    // areaId -1 and page 1.
    projectId = SPUtils.getInstance().getLong("PROJECT_ID");
    mQueryInfo = new QueryInnerInfo();
    mQueryInfo.setProjectId(projectId);
    mQueryInfo.setAreaId(areaId);
    mQueryInfo.setPageNum(getPageNum());
    mQueryInfo.setPageCount(getPageCount());
  }

  @AfterViews
  void initUI() {
    // The area label defaults to the all-units string, matching areaId -1.
    areaName = getString(R.string.all_inner);
    initPresenter();
    initRecycler();
    initRefresh();
    initPop();
    // The loading dialog is closed by either the count callbacks or the list callbacks, whichever
    // arrive.
    LoadingDialog.show(getActivity());
    getPageData();
  }

  private void getPageData() {
    // Two independent requests go out: the on/online counts for the header and the current page of
    // units.
    mPresenter.getInnerOpenNum(projectId, areaId);
    mPresenter.getInnerData(mQueryInfo);
  }

  private void initRefresh() {
    srlContent.setRefreshHeadView(new WhiteHeaderView(getActivity()));//设置上拉下拉默认样式
    srlContent.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
      @Override
      public void onLoadMore() {
      }

      @Override
      public void onRefreshing() {
        // A refresh restarts at page 1, so getInnerListSuccess replaces the list instead of
        // appending.
        pageNum = 1;
        mQueryInfo.setPageNum(getPageNum());
        getPageData();
      }
    });
    // Load-more is handled by the adapter's own listener, not by the refresh layout.
    srlContent.setLoadMoreModel(LoadModel.NONE);//设置上拉加载,先关闭，适配器加载更多自带的
  }

  //初始化presenter
  private void initPresenter() {
    mPresenter = new ControlPresenter(this);
    mPresenter.setModel(ControlModel.getInstance());
  }

  //批量设置的弹出框
  private void initPop() {
    mPopHelper = new PopUtil();
    View popView = LayoutInflater.from(getActivity())
        .inflate(R.layout.pop_control_batch_alert, null);
    mPopWindow = mPopHelper.initPopupWindow(getActivity(), PopUtil.Location.BOTTOM, popView, 1.0);
    tvMessage = popView.findViewById(R.id.tv_message);
    popView.findViewById(R.id.tv_next)
        .setOnClickListener(v -> mPresenter.oneTouchSwitchStatus(projectId, areaId, isOpen ? 1 : 0));
    popView.findViewById(R.id.tv_cancel).setOnClickListener(v -> mPopHelper.dismiss());
  }

  private IotControlActivity getIotActivity() {
    // The cast assumes the host is an IotControlActivity; any other host throws ClassCastException
    // here.
    return (IotControlActivity) getActivity();
  }

  //绑定recyclerview
  private void initRecycler() {
    GridLayoutManager manager = new GridLayoutManager(getActivity(), NUM_LINE_NUM);
    rvDevice.setLayoutManager(manager);
    mAdapter = new DeviceListAdapter(R.layout.item_control_device);
    // The header is built after the adapter exists so that addHeaderView in initHerder runs.
    initHerder(); //初始化头部
    rvDevice.setAdapter(mAdapter);
    mAdapter.setOnSwitchChangeListener((position, checked) -> {
      InnerInfo mDevice = mAdapter.getItem(position);
      if (mDevice == null) {
        return;
      }
      mCurrentDevice = mDevice;
      mOldStatus = mDevice.getSwitchStatus();
      // The switch is flipped locally before the request. changeInnerFail restores mOldStatus if
      // the server rejects it.
      mDevice.setSwitchStatus(checked ? 1 : 0);
      mPresenter.deviceSetup(mDevice);
    });

    //点击跳转详情
    mAdapter.setOnItemClickListener((adapter, view, position) -> {
      UMPointUtil.addPoint(getActivity(), UMPointConstant.control_to_device_detail);
      InnerInfo tempDevice = mAdapter.getData().get(position);
      // The model code chooses the screen: full-heat and new-fan units get their own screens, and
      // all others the generic control screen. Every branch uses request 238 so the result returns
      // to refreshInnerInfo.
      if (tempDevice.getModel() == ModeUtils.VRF_DEVICE_TYPE.FULL_HEAT.getCode()) {
        FullHeatControlActivity_.intent(InnerCardFragment.this)
            .imei(tempDevice.getImei())
            .subCode(tempDevice.getSubCode())
            .innerName(tempDevice.getMachineRemarks())
            .projectId(projectId)
            .mDevice(tempDevice)
            .startForResult(NUM_OPEN_CONTROL);
        return;
      } else if (tempDevice.getModel() == ModeUtils.VRF_DEVICE_TYPE.NEW_FAN.getCode()) {
        NewFanControlActivity_.intent(InnerCardFragment.this)
            .imei(tempDevice.getImei())
            .subCode(tempDevice.getSubCode())
            .innerName(tempDevice.getMachineRemarks())
            .projectId(projectId)
            .mDevice(tempDevice)
            .startForResult(NUM_OPEN_CONTROL);
      } else {
        DeviceControlActivity_.intent(InnerCardFragment.this)
            .imei(tempDevice.getImei())
            .subCode(tempDevice.getSubCode())
            .mCurDevice(tempDevice)
            .projectId(projectId)
            .startForResult(NUM_OPEN_CONTROL);
      }
    });

    //加载更多绑定
    mAdapter.bindToRecyclerView(rvDevice);
    mAdapter.setEnableLoadMore(true);
    mAdapter.setOnLoadMoreListener(() -> {
      // This sends the page already advanced by the previous success.
      mQueryInfo.setPageNum(getPageNum());
      getPageData();
    }, rvDevice);

    mAdapter.setHeaderAndEmpty(true);
    mAdapter.setEmptyView(R.layout.layout_empty_page_wrap);
    rvDevice.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Reaching the top makes the host header transparent, and any downward scroll makes it
        // opaque.
        if (!rvDevice.canScrollVertically(-1)) {
          getIotActivity().changeHeadAlpha(0);
        }
      }

      @Override
      public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
          getIotActivity().changeHeadAlpha(255);
        }
      }
    });
  }

  //初始化头部界面
  private void initHerder() {
    View headView = LayoutInflater.from(getActivity()).inflate(R.layout.header_central_control,
        null);
    tvOpenNum = headView.findViewById(R.id.tv_open_num);
    tvAreaName = headView.findViewById(R.id.tv_area_name);
    //选择区域
    headView.findViewById(R.id.lly_area_select)
        .setOnClickListener(v -> DeviceFilterActivity_.intent(getActivity())
            .isBack(true).projectId(projectId)
            .startForResult(NUM_OPEN_AREA_TREE));
    //开启
    headView.findViewById(R.id.lly_open).setOnClickListener(v -> {
      isOpen = true;
      // The on button passes 0 and the off button passes 1, the reverse of the value tv_next later
      // sends.
      mPresenter.getOneTouchSwitchStatus(projectId, areaId, 0);
      UMPointUtil.addPoint(getActivity(), UMPointConstant.control_One_key_switch_on);
    });
    //关闭
    headView.findViewById(R.id.lly_off).setOnClickListener(v -> {
      isOpen = false;
      mPresenter.getOneTouchSwitchStatus(projectId, areaId, 1);
      UMPointUtil.addPoint(getActivity(), UMPointConstant.control_SimJet_Soft);
    });
    //智能
    headView.findViewById(R.id.lly_ai).setOnClickListener(v -> EnergyAIControlActivity_
        .intent(InnerCardFragment.this).areaId(areaId).projectId(projectId).areaName(areaName).start());
    //峰谷电能
    headView.findViewById(R.id.lly_peak_energy).setOnClickListener(v -> {
      UMPointUtil.addPoint(getActivity(), UMPointConstant.list_peak_valley_eco);
      PeakEnergyActivity_.intent(InnerCardFragment.this).areaId(areaId).projectId(projectId)
          .areaName(areaName).start();
    });
    //云锁
    headView.findViewById(R.id.lly_cloud_lock).setOnClickListener(v -> {
      UMPointUtil.addPoint(getActivity(), UMPointConstant.Cloud_lock);
      ControlTypeActivity_.intent(InnerCardFragment.this).areaId(areaId).areaName(areaName)
          .projectId(projectId).start();
    });
    //批量设置
    headView.findViewById(R.id.lly_batch_set).setOnClickListener(v -> {
      UMPointUtil.addPoint(getActivity(), UMPointConstant.control_Batch_setup);
      BatchSteUpActivity_.intent(InnerCardFragment.this).projectId(projectId)
          .startForResult(NUM_OPEN_SETTING);
    });
    //一键出风
    headView.findViewById(R.id.lly_one_key_wind).setOnClickListener(v -> StraightBlewActivity_
        .intent(InnerCardFragment.this).areaId(areaId).projectId(projectId).areaName(areaName).start());
    //自清洁
    headView.findViewById(R.id.lly_since_clean).setOnClickListener(v -> ControlClearActivity_
        .intent(InnerCardFragment.this).areaId(areaId).areaName(areaName).projectId(projectId).start());

    // This fills the count line with zeros until getOpenNumSuccess supplies real numbers;
    // tvOpenNum must be found first.
    setOpenText(0, 0, 0);
    if (mAdapter != null) {
      mAdapter.addHeaderView(headView);
    }
  }

  //设置开启数量
  private void setOpenText(int num, int onLine, int openNum) {
    // The three numbers fill the string resource in order: total, online, switched on. The result
    // is parsed as HTML so markup in the resource renders.
    String temp = getString(R.string.control_on_num_hint, num, onLine, openNum);
    tvOpenNum.setText(Html.fromHtml(temp));
  }

  @Override
  public void getOpenNumSuccess(InnerOpenResultBean resultBean) {
    LoadingDialog.dismiss();
    if (resultBean.getData() != null) {
      setOpenText(resultBean.getData().getInnerTotalNum(), resultBean.getData().getOnlineNum(),
          resultBean.getData().getSwitchStatusON());
    }
  }

  @Override
  public void getOpenFail(String returnCode, String retInfo) {
    LoadingDialog.dismiss();
    ToastUtils.showShort(retInfo);
  }

  @Override
  public void getOperateNumSuccess(SmartModeNumResultBean resultBean) {
    if (resultBean.getData() != null) {
      // When matching units exist, the popup shows the area name (blank if empty) and how many
      // units the batch will affect. Otherwise a toast says all units are already in the target
      // state.
      if (resultBean.getData().isExistInner()) {
        List<InnerInfo> tempList = resultBean.getData().getInnerList();
        tvMessage.setText(getString(isOpen ? R.string.control_open_hint : R.string.control_off_hint,
            TextUtils.isEmpty(areaName) ? "" : areaName, tempList.size()));
        mPopHelper.showPop(getIotActivity().flParent);
      } else {
        ToastUtils.showShort(
            getString(isOpen ? R.string.control_all_open_hint : R.string.control_all_off_hint));
      }
    }
  }

  @Override
  public void getOperateFail(String returnCode, String retInfo) {
    ToastUtils.showShort(retInfo);
  }

  @Override
  public void batchStatusSuccess(ResultStringBean resultStringBean) {
    mPopHelper.dismiss();
    ToastUtils.showShort(resultStringBean.getRetInfo());
    List<InnerInfo> resultList = mAdapter.getData();
    // Only units already loaded into the adapter are updated locally; pages not yet fetched come
    // from the server later.
    for (InnerInfo inner : resultList) {
      inner.setSwitchStatus(isOpen ? 1 : 0);
    }
    mAdapter.replaceData(resultList);
  }

  @Override
  public void batchFail(String returnCode, String retInfo) {
    ToastUtils.showShort(retInfo);
  }

  @Override
  public void getInnerListSuccess(InnerListResultBean innersBean) {
    LoadingDialog.dismiss();
    mAdapter.loadMoreComplete();
    if (srlContent.isRefreshing()) {
      srlContent.refreshComplete();
    }
    if (innersBean.getData() != null) {
      List<InnerInfo> innerList = innersBean.getData().getPageData();
      mTotalNum = innersBean.getData().getTotal();
      // A page above 1 is appended. Page 1 replaces the list and turns load-more off when the rows
      // do not fill the screen.
      if (pageNum > 1) {
        mAdapter.addData(innerList);
      } else {
        mAdapter.setNewData(innerList);
        mAdapter.disableLoadMoreIfNotFullPage(rvDevice);
      }
      // This is the last-page test with 20 per page. For example, total 45 gives (45 + 19)/20 = 3, so
      // after page 3 loading ends. Otherwise pageNum advances, ready for the next load-more.
      if (pageNum >= (mTotalNum + 19) / 20) {
        mAdapter.loadMoreEnd(true);
      } else {
        pageNum++;
      }
    }
  }

  @Override
  public void getInnerListFail(String returnCode, String retInfo) {
    LoadingDialog.dismiss();
    // On failure pageNum is not advanced, so the adapter's retry asks for the same page.
    mAdapter.loadMoreFail();
    if (srlContent.isRefreshing()) {
      srlContent.refreshComplete();
    }
    ToastUtils.showShort(retInfo);
  }

  @Override
  public void changeInnerSuccess(ResultStringBean resultBean) {
    // The local switch state was already changed, so success only redraws.
    mAdapter.notifyDataSetChanged();
  }

  @Override
  public void changeInnerFail(String returnCode, String retInfo) {
    if (mCurrentDevice != null && mCurrentDevice.getSwitchStatus() != mOldStatus) {
      // This undoes the optimistic flip made in the switch listener by restoring the status the
      // same unit had before it, kept from that listener together with the unit itself.
      mCurrentDevice.setSwitchStatus(mOldStatus);
      mAdapter.notifyDataSetChanged();
    }
    ToastUtils.showShort(retInfo);
  }

  //选择了区域的返回
  public void changeArea(Intent data) {
    // Precondition: the result must carry an ID extra holding one numeric id or a comma-separated
    // list. A list such as "3,7" is treated as the whole project, with id -1 and the all-units
    // label.
    String areaId = data.getStringExtra("ID");
    String areaName = data.getStringExtra("NAME");
    if (areaId.contains(",")) {
      areaId = "-1";
      areaName = getString(R.string.all_inner);
    }
    this.areaId = Long.parseLong(areaId);
    this.areaName = areaName;
    tvAreaName.setText(areaName);
    mQueryInfo.setAreaId(Long.parseLong(areaId));
    // Changing area restarts paging at page 1 and reloads both the counts and the list.
    pageNum = 1;
    mQueryInfo.setPageNum(getPageNum());
    getPageData();
  }

  //打开内机控制页面后返回需要刷新内机信息的方法
  @OnActivityResult(NUM_OPEN_CONTROL)
  void refreshInnerInfo(int re, Intent datas) {
    // The list is touched only when the screen returns RESULT_OK and sets not_null to true. The
    // returned unit is then merged into the loaded list.
    if (re == Activity.RESULT_OK) {
      if (datas.getBooleanExtra("not_null", false)) {
        InnerInfo innerInfo = (InnerInfo) datas.getSerializableExtra("inner");
        CloudServerHelper.updateInnerState(mAdapter.getData(), innerInfo);
        LogUtils.i("refreshInnerInfo==>控制页返回刷新");
        mAdapter.notifyDataSetChanged();
      }
    }
  }

  @Override
  public boolean needReportState() {
    return true;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Closes the dialog from initUI in case no callback closed it before the fragment went away.
    LoadingDialog.dismiss();
  }

  @Override
  public void onMessageIn(EsdkUpdateInfo esdkUpdateInfo) {
    super.onMessageIn(esdkUpdateInfo);
    // Pushed device updates are merged into the loaded list and the grid is redrawn.
    CloudServerHelper.updateInnerList(mAdapter.getData(), esdkUpdateInfo);
    LogUtils.i("onMessageIn==>物联集控上报刷新");
    mAdapter.notifyDataSetChanged();
  }
}
