/*
 * Shows the live status of the currently selected device, along with its comment list, its overall
 * score and a chat entry to a service engineer. init reads the saved device lists, picks the
 * unitId for the device and starts loadData. That request stores the response in data and drives
 * onDataChanged and then updateUIWithNoNet, which recolour the header through bgColor and popBg
 * and fill in the readings. onResume loads comments, score and engineer through the shared
 * disposables, and onPause clears them. Pull-to-refresh, the device popup, LoadDataEvent and a
 * 60-second timer that runs between onStart and onStop all reload data for the same deviceId and
 * unitId fields.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.animation.ValueAnimator;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.blankj.utilcode.util.ToastUtils;
import com.cloud.bean.DeviceBean;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.ViewStar;
import com.zalbelix.biz.cp.cloudservermodel.common.NewBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.NetRequestUtil;
import com.zalbelix.biz.cp.waterplane.adapter.LoadArrAdapter;
import com.zalbelix.biz.cp.waterplane.decoration.SpaceItemDecoration;
import com.zalbelix.biz.cp.waterplane.events.DeviceChangedEvent;
import com.zalbelix.biz.cp.waterplane.events.LoadDataEvent;
import com.zalbelix.biz.cp.waterplane.interfaces.OnStatusColorChangedListener;
import com.zalbelix.biz.cp.waterplane.net.entity.DeviceUtils;
import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.cp.waterplane.net.entity.RealStatusResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.net2.RetrofitManager;
import com.zalbelix.biz.cp.waterplane.net2.RxSchedulers;
import com.zalbelix.biz.cp.waterplane.net2.entity.CommentBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.CommentListBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.CommentResultBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.InnerMacScoreBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.ReplyBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.ServiceEngineerBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.ServiceEngineerResultBean;
import com.zalbelix.biz.cp.waterplane.net2.request.ReqIdBean;
import com.zalbelix.biz.cp.waterplane.net2.request.ReqLikeBean;
import com.zalbelix.biz.cp.waterplane.utils.DensityUtil;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.StringFormatter;
import com.zalbelix.biz.cp.waterplane.view.MyProgressBar;
import com.zalbelix.biz.cp.waterplane_new.activity.ExpireActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.ImActivity;
import com.zalbelix.biz.cp.waterplane_new.activity.RemoteControlActivity_;
import com.zalbelix.biz.cp.waterplane_new.module.comment.CommentDetailActivity_;
import com.zalbelix.biz.cp.waterplane_new.module.comment.CommentListActivity_;
import com.zalbelix.biz.cp.waterplane_new.module.comment.ComtActiveListener;
import com.zalbelix.biz.cp.waterplane_new.module.comment.GradeAdapter;
import com.zalbelix.biz.cp.waterplane_new.module.score.ScoreActivity_;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;
import org.greenrobot.eventbus.EventBus;

@EFragment(R.layout.fragment_timecontrol)
public class TimeControlFragment extends BaseFragment implements ComtActiveListener {


    @ViewById(R.id.linearlayout_power)
    ViewGroup linearlayoutPower;
    @ViewById(R.id.linearlayout_cold)
    ViewGroup linearlayoutCold;
    @ViewById(R.id.linearlayout_cop)
    ViewGroup linearlayoutCop;
    @ViewById(R.id.imageview_cxf_anim)
    ImageView imageviewCxfAnim;
    @ViewById(R.id.down_icon)
    ImageView downIcon;

    @ViewById(R.id.textview_temp)
    TextView textviewTemp;
    @ViewById(R.id.textview_energh)
    TextView textviewEnergh;

    /**
     * Starting device id; initDatas replaces it with the saved pref_deviceid when that pref is
     * non-empty, and a popup selection replaces it again.
     */
    @FragmentArg("deviceId")
    String deviceId;
    @FragmentArg("deviceName")
    String deviceName;
    /**
     * Key for the comment list, the score request and the innerCode passed to comment screens;
     * initDatas resolves it from the unit list at the same index as deviceId.
     */
    @FragmentArg("unitId")
    String unitId;

    @ViewById(R.id.textview_cold_amount)
    TextView textviewColdAmount;
    @ViewById(R.id.textview_cop)
    TextView textviewCop;
    @ViewById(R.id.textview_status)
    TextView textviewStatus;
    @ViewById(R.id.textview_mode)
    TextView textviewMode;
    @ViewById(R.id.relativelayout_timecontrol)
    RelativeLayout relativelayoutTimecontrol;
    @ViewById(R.id.progressbar_zfin)
    MyProgressBar progressbarZfin;
    @ViewById(R.id.progressbar_zfout)
    MyProgressBar progressbarZfout;
    @ViewById(R.id.progressbar_lnin)
    MyProgressBar progressbarLnin;
    @ViewById(R.id.progressbar_lnout)
    MyProgressBar progressbarLnout;
    @ViewById(R.id.textview_zfin)
    TextView textviewZfin;
    @ViewById(R.id.textview_zfout)
    TextView textviewZfout;
    @ViewById(R.id.textview_lnin)
    TextView textviewLnin;
    @ViewById(R.id.textview_lnout)
    TextView textviewLnout;
    @ViewById(R.id.recycler_view_load)
    RecyclerView recyclerviewLoad;
    @ViewById(com.zalbelix.biz.cp.waterplane.R.id.imageview_error)
    ImageView imageviewRrror;

    @ViewById(R.id.id_projectname)
    TextView id_projectname;

    @ViewById(R.id.id_devmodel)
    TextView id_devmodel;

    @ViewById(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    /**
     * Last real-status response; data holds its payload, or a placeholder that initUIBeforeLoading
     * fills from the cached DeviceBean before any response arrives.
     */
    RealStatusResultBean infoBean;
    RealStatusResultBean.DataBean data;

    LoadArrAdapter adapter;

    /**
     * Three parallel lists where one index refers to one device in all of them, so the popup reads
     * name, id and unit id by the same position.
     */
    List<String> devNameList = new ArrayList<>();
    List<String> devIdList = new ArrayList<>();
    List<String> devUnitIdList = new ArrayList<>();
    PopupWindow popupWindow;


    /**
     * Header colour chosen by updateUIWithNoNet and handed out by changeStatusColor; it stays 0
     * until the first update.
     */
    int bgColor;
    /**
     * Drawable resource id for the popup background, always set together with bgColor so the popup
     * matches the header.
     */
    int popBg = 0;
    int oldBgColor;

    SpaceItemDecoration spaceItemDecoration;

    Timer timer;
    TimerTask task;

    final int itemWidth = 160; // 每一条所占宽度

    @ViewById(qiu.niorgai.R.id.title)
    TextView textviewTitle;

    AnimationDrawable drawable;
    private static final String TAG = "testtest";
    @ViewById(R.id.tv_last_time)
    TextView tvvLastTime;
    //屏幕宽度
    int screenWidth;

    @ViewById(R.id.frame_title)
    RelativeLayout frameTitle;

    @ViewById(R.id.device_offline_time)
    TextView tv_offline_time;
    @ViewById(R.id.view_online)
    View view_online;
    @ViewById(R.id.view_offline)
    View view_offline;
    /**
     * Device whose data was last drawn from a successful response; onDataChanged animates the
     * temperature bars from zero only when deviceId differs from it.
     */
    String oldDeviceId;
    /**
     * Serial code returned by getImuByUserIdTopic, passed on to ExpireActivity when the error icon
     * is tapped.
     */
    String imu;

    Animation animIn;
    Animation animOut;

    Animation animTitleIn;
    Animation animTitleOut;


    @ViewById(R.id.id_scrollview)
    ScrollView idScrollview;
    @ViewById(R.id.view_header)
    View viewHeader;

    @ViewById(R.id.view_header_divide_line)
    View viewHeaderDivideLine;

    @ViewById(R.id.layout_title)
    ViewGroup layoutTitle;


    //描述保留一位小数
    StringFormatter format = new StringFormatter("##0.0");
    /**
     * Formats a millisecond timestamp as year.month.day for the offline-time label.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");


    AlertView alertView;


    /**
     * initDatas must run first because it fills devNameList, and initViews builds the popup
     * adapter and the down-arrow check from that list.
     */
    @AfterViews
    public void init() {
        initDatas();
        initViews();
    }


    @Override
    public void onResume() {
        super.onResume();

        // These three loads run each time the fragment becomes visible, so returning from the
        // score or comment screens shows fresh results.
        loadComments();
        initScore();
        getRcEngineerInfo();

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending comment, score and engineer requests are dropped; onResume loads them again.
        disposables.clear();
    }

    /**
     * Holds the subscriptions from loadComments, initScore and getRcEngineerInfo. clickLike and
     * deleteComment subscribe without adding to it, so onPause does not cancel them.
     */
    CompositeDisposable disposables = new CompositeDisposable();

    /***********************************评论列表***********************************/
    int pageSize = 10;
    int pageNum = 1; // 首屏只有一页数据
    int replyNum = 3; // 只有三条回复
    /**
     * Total comment count reported by the server, shown in tvComtNum even though at most three
     * comments are listed.
     */
    int comtNum = 0;
    List<CommentBean> commentBeanList = new ArrayList<>();
    GradeAdapter gradeAdapter;
    @ViewById(R.id.tv_comt_num)
    TextView tvComtNum;
    @ViewById(R.id.tv_more_comment)
    TextView tvMoreComment;
    @ViewById(R.id.rv_grade_list)
    RecyclerView rvGrade;

    @ViewById(R.id.layout_no_comment)
    ViewGroup layoutNoComt;

    @ViewById(R.id.starBar_sum)
    ViewStar starBarSum;
    @ViewById(R.id.layout_score)
    ViewGroup layoutScore;

    /**
     * Requests the first page of pageSize comments, each with up to replyNum replies; the numbers
     * go out as strings. An expired session leads to the login screen. On success the list and
     * total are stored and rendered. On a network error the list is emptied and the count zeroed,
     * so the no-comment placeholder shows instead of stale rows.
     */
    private void loadComments() {
        disposables.add(RetrofitManager.getApiService()
                .getCommentList(unitId, pageNum + "", pageSize + "", replyNum + "")
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<CommentListBean>() {
                    @Override
                    public void accept(CommentListBean commentListBean) throws Exception {
                        if (commentListBean.isExpired()) {
                            gotoLogin(getActivity());
                            return;
                        }

                        if(commentListBean.ok()) {
                            // Refreshes the last-time label through the imu lookup each time
                            // comments load successfully.
                            initErrorTip();
                            commentBeanList = commentListBean.getData().getPageData();
                            comtNum = commentListBean.getData().getTotal();
                            initGrade();

                        } else {
                            ToastUtils.showShort(commentListBean.getRetInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        commentBeanList = new ArrayList<>();
                        comtNum = 0;
                        initGrade();
                    }
                }));

    }

    /**
     * Renders the count and a new GradeAdapter each call. A null or empty list shows layoutNoComt;
     * otherwise the list is cut to its first three entries. For example, with 7 returned the first
     * 3 are shown while the header still reads 7.
     */
    private void initGrade() {
        // 评论列表
        tvComtNum.setText(getString(R.string.string_comment_num, comtNum));
        if(commentBeanList == null || commentBeanList.isEmpty())
            layoutNoComt.setVisibility(View.VISIBLE);
        else {
            layoutNoComt.setVisibility(View.GONE);
            if (commentBeanList.size() > 3) {
                // subList returns a view backed by the list from the response, not a separate
                // copy.
                commentBeanList = commentBeanList.subList(0, 3);
            }
        }
        gradeAdapter = new GradeAdapter(getActivity(), commentBeanList);
        gradeAdapter.setActiveListener(this);
        rvGrade.setAdapter(gradeAdapter);
        rvGrade.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false; // 滑动冲突
            }
        });
    }


    /**************真人客服***************/
    ServiceEngineerBean engineerBean;

    /**
     * On success, stores the engineer, publishes the Rong user id in the static
     * ImActivity.ENGINEER_ID used by onClickright, and registers the name and portrait with
     * RongUserInfoManager so the chat screen can show them; network errors are ignored.
     */
    private void getRcEngineerInfo() {
        disposables.add(RetrofitManager.getApiService()
                .getServiceEngineer()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ServiceEngineerResultBean>() {
                    @Override
                    public void accept(ServiceEngineerResultBean serviceEngineerResultBean) throws Exception {
                        if (serviceEngineerResultBean.ok()) {
                            engineerBean = serviceEngineerResultBean.getData();
                            ImActivity.ENGINEER_ID = engineerBean.getRongUserId();
                            RongUserInfoManager.getInstance().setUserInfo(new UserInfo(engineerBean.getRongUserId(), engineerBean.getNickName(), Uri.parse(engineerBean.getPortraitUri())));
                        } else if (serviceEngineerResultBean.isExpired()) {
                            gotoLogin(getActivity());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * Sets the star bar to whole, non-touchable stars showing 5 before the request. A total score
     * of 0 falls back to 5 (a total of 3 shows three stars), and the rate-now layout appears only
     * when isCanScore is true. Other failures also show 5 stars and toast the server message.
     */
    private void initScore() {

        starBarSum.setIntegerMark(true);
        starBarSum.setTouchEvent(false);
        starBarSum.setStarMark(5);

        disposables.add(RetrofitManager.getApiService()
                .getInnerMacScore(unitId + "")
                .compose(RxSchedulers.<InnerMacScoreBean>applySchedulers())
                .subscribe(new Consumer<InnerMacScoreBean>() {
                    @Override
                    public void accept(InnerMacScoreBean innerMacScoreBean) throws Exception {
                        if (innerMacScoreBean.ok() && innerMacScoreBean.getData() != null) {
                            starBarSum.setStarMark(innerMacScoreBean.getData().getTotalScore() != 0 ? innerMacScoreBean.getData().getTotalScore() : 5);
                            layoutScore.setVisibility(innerMacScoreBean.getData().isCanScore() ? View.VISIBLE : View.GONE);
                        } else if (innerMacScoreBean.isExpired()) {
                            gotoLogin(getActivity());
                        } else {
                            starBarSum.setStarMark(5); // 默认五星
                            ToastUtils.showShort(innerMacScoreBean.getRetInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * Reports the colour last chosen by updateUIWithNoNet so the host can match its own status bar
     * to this page.
     */
    public void changeStatusColor(OnStatusColorChangedListener onStatusColorChangedListener) {
        onStatusColorChangedListener.onStatusColorChanged(bgColor);
    }

    /*********************初始化数据********************/
    private void initDatas() {

        // Saved prefs take precedence over the fragment arguments, but only when they are
        // non-empty.
        String deviceId = PreferencesUtils.getString(getActivity(), "pref_deviceid");
        String deviceName = PreferencesUtils.getString(getActivity(), "pref_devicename");

        this.deviceId = TextUtils.isEmpty(deviceId) ? this.deviceId : deviceId;
        this.deviceName = TextUtils.isEmpty(deviceName) ? this.deviceName : deviceName;

        devNameList.clear();
        devIdList.clear();
        devUnitIdList.clear();
        // Each pref is a comma-separated string split into its list, so the three prefs must list
        // devices in the same order.
        String devNameStr = PreferencesUtils.getString(getActivity(), "pref_namelist");
        String devIdListStr = PreferencesUtils.getString(getActivity(), "pref_idlist");
        String devUnitIdListStr = PreferencesUtils.getString(getActivity(), "pref_unitidlist");
        Collections.addAll(devNameList, devNameStr.split(","));
        Collections.addAll(devIdList, devIdListStr.split(","));
        Collections.addAll(devUnitIdList, devUnitIdListStr.split(","));
        // Finds the unit id at the same position as the device id: with ids a,b,c, unit ids
        // u1,u2,u3 and deviceId b, index 1 gives u2. If the id is missing or the unit list is
        // shorter, unitId keeps its argument value.
        int selected = devIdList.indexOf(this.deviceId);
        if (selected >= 0 && selected < devUnitIdList.size())
            this.unitId = devUnitIdList.get(selected);

        // The loading dialog opened here is closed in both callbacks of loadNewData and in
        // initErrorTip.
        Loading.show(getActivity());
        loadData(true);
    }

    /**
     * Single entry point for init, pull-to-refresh, device switch, timer ticks and LoadDataEvent;
     * the flag decides whether the window status bar is recoloured, and only the timer passes
     * false.
     */
    private void loadData(boolean needChangeBarColor) {
        loadNewData(needChangeBarColor);
    }

    /**
     * Sends {"topic": deviceId} as JSON to the real-status URL. On success it stores the bean,
     * redraws and records oldDeviceId. On failure it shows the offline view dated today and posts
     * a DeviceChangedEvent for deviceId.
     */
    private void loadNewData(boolean needChangeBarColor) {
        Map<String, String> params = new HashMap<>();
        params.clear();
        params.put("topic", deviceId);
        NetUtils.requestFromUrlByJson(NetUtils.URL_REALSTATUS, params, RealStatusResultBean.class, new RequestCallback<RealStatusResultBean>() {
            @Override
            public void onSuccess(RealStatusResultBean bean) {
                Loading.close();
                // A null activity means the fragment is detached, so only the dialog is closed and
                // no views are touched.
                if (getActivity() == null) {
                    return;
                }
                // Ends the pull-to-refresh header animation when this load came from a pull.
                if (ptrFrame != null && ptrFrame.isRefreshing())
                    ptrFrame.refreshComplete();
                infoBean = bean;
                data = infoBean.getData();
                onDataChanged(needChangeBarColor);
                // Set after onDataChanged so that call still sees the previous device and animates
                // a switch; later refreshes of the same device set the bars directly.
                oldDeviceId = deviceId;
            }

            @Override
            public void onFail(String eInfo) {
                Loading.close();
                if (getActivity() == null) {
                    return;
                }
                view_offline.setVisibility(View.VISIBLE);
                view_online.setVisibility(View.INVISIBLE);
                Date date = new Date();
                long timestamp = date.getTime();
                // The failure path has no update time from the device, so the current moment is
                // shown as the offline date.
                tv_offline_time.setText(dateFormat.format(timestamp));
                if (ptrFrame != null && ptrFrame.isRefreshing())
                    ptrFrame.refreshComplete();

                EventBus.getDefault().post(new DeviceChangedEvent(deviceId));
                Log.i("cloudTAG", "error" + eInfo);
            }
        }, false);

    }

    /**
     * Looks up the imu for this device and the saved pref_userId; a non-empty value shows
     * tvvLastTime and an empty value or a failure hides it. Both paths close the loading dialog.
     */
    private void initErrorTip() {
        NetRequestUtil.getImuByUserIdTopic(deviceId, PreferencesUtils.getString(getActivity(), "pref_userId"),
                new NewBaseObserver<BaseResult<Object>>() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onSuccess(BaseResult<Object> entity) {
                        Loading.close();
                        imu = (String) entity.getData();
                        if (!TextUtils.isEmpty(imu)) {
                            tvvLastTime.setVisibility(View.VISIBLE);
                        } else {
                            tvvLastTime.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        tvvLastTime.setVisibility(View.GONE);
                        Loading.close();
                    }
                });
    }

    /**
     * The popup must exist before initUIBeforeLoading, because updateUIWithNoNet sets its
     * background drawable.
     */
    private void initViews() {

        initPopupWindow();

        animIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);
        animTitleIn = AnimationUtils.loadAnimation(getActivity(), R.anim.fadein);

        animOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);
        animTitleOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fadeout);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);


        View view = View.inflate(getActivity(), R.layout.item_load, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(layoutParams);

        // Screen width in pixels from the default display, used to space the load items.
        screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();


        recyclerviewLoad.setLayoutManager(layoutManager);
        spaceItemDecoration = new SpaceItemDecoration(0);
        int item_back_width = 160;

        // 按三个负荷项平分剩余宽度作为间距
        int space = (screenWidth - 3 * item_back_width) / (3 * 2);
        // With a 1080-pixel screen, (1080 - 3*160) / 6 = 100 pixels on each side of an item; with
        // 720 the integer division gives 40.
        spaceItemDecoration.setSpace(space);
        // Removing first keeps a single copy of the decoration on the list if this setup runs
        // again; removing one that was never added has no effect.
        recyclerviewLoad.removeItemDecoration(spaceItemDecoration);
        recyclerviewLoad.addItemDecoration(spaceItemDecoration, 0);
        // Draws the cached device values right away so the page is filled before the network
        // response arrives.
        initUIBeforeLoading();
        initPtrFramaLayout();
    }

    //刷新
    private void initPtrFramaLayout() {

        // A pull reloads status (with status-bar recolouring), comments and score; the engineer
        // info is not reloaded here.
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
                loadComments();
                initScore();
            }
        });
        // The classic header's title and last-update views are found through its root view and
        // made white when present.
        TextView tvmHeaderTitleV = ptrFrame.getHeader().getRootView().findViewById(R.id.ptr_classic_header_rotate_view_header_title);
        TextView tvmHeaderTimeV = ptrFrame.getHeader().getRootView().findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
        if (tvmHeaderTitleV != null)
            tvmHeaderTitleV.setTextColor(getResources().getColor(R.color.white));
        if (tvmHeaderTimeV != null)
            tvmHeaderTimeV.setTextColor(getResources().getColor(R.color.white));
        // Ties the header's last-update text to this fragment.
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // Resistance 1.7 slows the pull; refresh fires after pulling 1.2 times the header height.
        // setPullToRefresh(false) starts the refresh on release rather than mid-pull, and the
        // header stays visible while loading.
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);

    }


    /**
     * Replaces data with a fresh DataBean, copies device id, work mode, set temperature and status
     * from the DeviceBean cached in userDeviceManager, fills model and project name, and then
     * draws through updateUIWithNoNet with status-bar recolouring.
     */
    private void initUIBeforeLoading() {

        data = new RealStatusResultBean.DataBean();


        textviewTitle.setText(deviceName);

        // 获取当前设备信息，并默认显示
        DeviceBean bean = userDeviceManager.getDeviceById(deviceId);
        if (bean != null) {
            data.setDeviceId(bean.getDeviceId());
            data.setWorkMode(bean.getWorkMode());
            data.setSetTemp(bean.getSetTemp());
            data.setStatus(bean.getStatus());

            id_devmodel.setText(bean.getDeviceModel());
            id_projectname.setText(bean.getProjectName());
        }

        updateUIWithNoNet(true);

    }

    /**
     * Builds the device-switch popup. Picking a row takes name, id and unit id from the same
     * position, saves id and name to prefs, tells userDeviceManager, redraws from cache, and
     * reloads status, comments and score before dismissing.
     */
    private void initPopupWindow() {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_pop, null);
        ListView listView = (ListView) view.findViewById(R.id.listview_pop);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                deviceName = devNameList.get(position);
                deviceId = devIdList.get(position);
                unitId = devUnitIdList.get(position);
                // unitId is not saved; initDatas recomputes it from the saved id and the unit
                // list.
                PreferencesUtils.putString(getActivity(), "pref_deviceid", deviceId);
                PreferencesUtils.putString(getActivity(), "pref_devicename", deviceName);
                userDeviceManager.setDeviceId(deviceId);
                initUIBeforeLoading();
                Loading.show(getActivity());

                loadData(true);
                loadComments();
                initScore();

                popupWindow.dismiss();

            }
        });

        // The adapter wraps devNameList itself, which initDatas has already filled.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.layout_pop_item, devNameList);
        listView.setAdapter(adapter);


        // The popup is created focusable and given a background drawable; its width is fixed at
        // 170dp converted to pixels.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        Drawable drawable = getActivity().getResources().getDrawable(R.drawable.pop02);
        popupWindow.setBackgroundDrawable(drawable);
        int width = DensityUtil.dip2px(getActivity(), 170);
        popupWindow.setWidth(width);

        // With a single device the arrow is hidden, and showDevs also refuses to open the popup.
        if (devNameList.size() == 1)
            downIcon.setVisibility(View.INVISIBLE);
    }

    /**
     * Caches the bean in userDeviceManager, recolours the page, and then fills the energy, cold
     * amount, COP and temperature readings. When offline, each value shows the string "0.0"
     * instead of device data.
     */
    private void onDataChanged(boolean needChangeBarColor) {
        if (data == null)
            return;

        userDeviceManager.updateRealBean(data);

        updateUIWithNoNet(needChangeBarColor);

        textviewEnergh.setText(data.isOnline() ? format.formatString(data.getEnergy()) : 0.0 + "");
        textviewColdAmount.setText(data.isOnline() ? format.formatString(data.getColdAmount()) : 0.0 + "");
        textviewCop.setText(data.isOnline() ? format.formatString(data.getCop()) : 0.0 + "");

        adapter = new LoadArrAdapter(getActivity(), data.getLoadArr(), data.isOnline());

        String zfInTemp = data.isOnline() ? data.getZfInTemp() : 0.0 + "";
        String zfOutTemp = data.isOnline() ? data.getZfOutTemp() : 0.0 + "";
        String lnInTemp = data.isOnline() ? data.getLnInTemp() : 0.0 + "";
        String lnOutTemp = data.isOnline() ? data.getLnOutTemp() : 0.0 + "";
        // Same device as last time: the bars and labels jump straight to the new values. First
        // load (oldDeviceId null) or a new device: each one animates up from zero.
        if ((oldDeviceId != null) && oldDeviceId.equals(deviceId)) {
            progressbarZfin.setProgress(ParseUtils.parseFloat(zfInTemp));
            textviewZfin.setText(format.formatString(zfInTemp));

            progressbarZfout.setProgress(ParseUtils.parseFloat(zfOutTemp));
            textviewZfout.setText(format.formatString(zfOutTemp));

            progressbarLnin.setProgress(ParseUtils.parseFloat(lnInTemp));
            textviewLnin.setText(format.formatString(lnInTemp));

            progressbarLnout.setProgress(ParseUtils.parseFloat(lnOutTemp));
            textviewLnout.setText(format.formatString(lnOutTemp));
        } else {
            bindTextAnim(progressbarZfin, textviewZfin, zfInTemp);
            bindTextAnim(progressbarZfout, textviewZfout, zfOutTemp);
            bindTextAnim(progressbarLnin, textviewLnin, lnInTemp);
            bindTextAnim(progressbarLnout, textviewLnout, lnOutTemp);
        }


        int itemWidth = 160; // 每个loaditem宽度（宽布局|wrap）
        int loadSize = data.getLoadArr().size(); // 负荷个数
        if (loadSize >= 3) {
            int itemSpace = (screenWidth - 3 * itemWidth) / (3 * 2);
        } else if (loadSize > 0) {
            int itemSpace = (screenWidth - loadSize * itemWidth) / (loadSize * 2);
        }
        int easeSpace = spaceItemDecoration.getSpace();


        if (adapter == null) {
            adapter = new LoadArrAdapter(getActivity(), data.getLoadArr(), data.isOnline());
            recyclerviewLoad.setAdapter(adapter);
        } else {
            adapter.setLoadList(data.getLoadArr(), data.isOnline());
            recyclerviewLoad.setAdapter(adapter);
        }

    }

    //温度动画
    private void bindTextAnim(final MyProgressBar progressBar, final TextView tempTV, final String value) {
        // Animates from 0 to the parsed value over 1500 ms with ease-in-out; each frame sets the
        // bar and the one-decimal label. For example, "12.5" counts 0.0 up to 12.5. The animated
        // float is turned back into a string for both setters.
        ValueAnimator valueAnimator = new ValueAnimator();
        valueAnimator.setDuration(1500);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setFloatValues(0.0f, ParseUtils.parseFloat(value));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progressBar.setProgress(ParseUtils.parseFloat(animation.getAnimatedValue().toString()));
                tempTV.setText(format.formatString(animation.getAnimatedValue().toString()));
            }
        });
        valueAnimator.start();
    }

    /**
     * Chooses bgColor and popBg, and then paints the title, the header areas and the popup with
     * them. Offline uses grey and the stop icon. Online starts grey when stopped, or cold/hot
     * colours with the running animation; a fault then overrides with its colour, and a warning is
     * checked only when there is no fault.
     */
    private void updateUIWithNoNet(boolean needChangeBarColor) {

        textviewTitle.setText(deviceName);

        //离线状态
        if (!data.isOnline()) {

            view_offline.setVisibility(View.VISIBLE);
            view_online.setVisibility(View.INVISIBLE);
            // An update time of 0 is treated as missing, so today's date is shown instead.
            long updatelong = data.getUpdateTime();
            if (updatelong == 0) {
                Date now = new Date();
                long currentTimeMillis = now.getTime();
                updatelong = currentTimeMillis;

            }
            tv_offline_time.setText(dateFormat.format(updatelong));
            bgColor = getResources().getColor(R.color.header_tj);
            popBg = R.drawable.pop04;
            resetBgTextUI(false);
            imageviewRrror.setVisibility(View.GONE);
            stopDrawableAnim();
            imageviewCxfAnim.setImageResource(R.drawable.cxf_stop_icon);
        } else { // 在线状态

            view_online.setVisibility(View.VISIBLE);
            view_offline.setVisibility(View.INVISIBLE);

            // 状态
            textviewStatus.setText(DeviceUtils.getNameByStatus(data.getStatus()));
            // 模式
            textviewMode.setText(DeviceUtils.getNameByMode(data.getWorkMode()));
            //设定温度
            textviewTemp.setText(format.formatString(data.getSetTemp()) + " ℃");

            imageviewRrror.setVisibility(View.GONE);

            resetBgTextUI(true);
            //判断运行状态
            if (DeviceUtils.isRunning(data.getStatus())) {
                // Work mode "0" picks the cold colour and pop02; any other mode picks the hot
                // colour and pop03.
                if ("0".equals(data.getWorkMode())) {
                    bgColor = getResources().getColor(R.color.header_yx_cold);
                    popBg = R.drawable.pop02;

                } else {
                    bgColor = getResources().getColor(R.color.header_yx_hot);
                    popBg = R.drawable.pop03;
                }
                startDrawableAnim();
            } else {

                bgColor = getResources().getColor(R.color.header_tj);
                popBg = R.drawable.pop04;
                // This second call turns the colours set by resetBgTextUI(true) above back to grey
                // for a stopped device.
                resetBgTextUI(false);
                stopDrawableAnim();
                imageviewCxfAnim.setImageResource(R.drawable.cxf_stop_icon);
            }
            //判断故障
            if (DeviceUtils.hasFault(data.getStatus())) {
                imageviewRrror.setVisibility(View.VISIBLE);
                imageviewRrror.setImageResource(R.drawable.icon_matter_03);
                bgColor = getResources().getColor(R.color.header_gz);
                popBg = R.drawable.pop01;
            } else if (DeviceUtils.hasWarning(data.getStatus())) {

                imageviewRrror.setVisibility(View.VISIBLE);
                imageviewRrror.setImageResource(R.drawable.icon_yj);
                bgColor = getResources().getColor(R.color.header_yj);
                popBg = R.drawable.pop05;
            }
        }
        // Window.setStatusBarColor exists only from API 21, and the timer path skips it through
        // the flag.
        if (Build.VERSION.SDK_INT >= 21 && needChangeBarColor) {
            getActivity().getWindow().setStatusBarColor(bgColor);
        }

        layoutTitle.setBackgroundColor(bgColor);
        relativelayoutTimecontrol.setBackgroundColor(bgColor);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(popBg));
        viewHeader.setBackgroundColor(bgColor);
    }

    /**
     * Online gives each panel its own background and blue tones. Offline gives all three panels
     * the grey background and colours all four bars and labels with tip_txt.
     */
    private void resetBgTextUI(boolean onLine) {
        //改变背景和其他的值
        linearlayoutPower.setBackgroundResource(onLine ? R.drawable.dl_bg : R.drawable.sj_bg_gary);
        linearlayoutCold.setBackgroundResource(onLine ? R.drawable.zll_bg : R.drawable.sj_bg_gary);
        linearlayoutCop.setBackgroundResource(onLine ? R.drawable.cop_bg : R.drawable.sj_bg_gary);

        progressbarZfin.setProgressColor(getResources().getColor(onLine ? R.color.main_blue : R.color.tip_txt));
        progressbarZfout.setProgressColor(getResources().getColor(onLine ? R.color.main_blue : R.color.tip_txt));
        progressbarLnin.setProgressColor(getResources().getColor(onLine ? R.color.light_blue : R.color.tip_txt));
        progressbarLnout.setProgressColor(getResources().getColor(onLine ? R.color.light_blue : R.color.tip_txt));

        textviewZfin.setTextColor(getResources().getColor(onLine ? R.color.main_blue : R.color.tip_txt));
        textviewZfout.setTextColor(onLine ? getResources().getColor(R.color.main_blue) : getResources().getColor(R.color.tip_txt));
        textviewLnin.setTextColor(getResources().getColor(onLine ? R.color.light_blue : R.color.tip_txt));
        textviewLnout.setTextColor(getResources().getColor(onLine ? R.color.light_blue : R.color.tip_txt));

    }

    /**
     * No-op with zero or one device; otherwise the list drops below the title, shifted 15dp to the
     * left.
     */
    @Click({R.id.textview_title, R.id.down_icon})
    void showDevs() {
        if (devNameList == null || devNameList.size() <= 1)
            return;

        popupWindow.showAsDropDown(textviewTitle, -1 * (DensityUtil.dip2px(getActivity(), 15)), 0);

    }

    @Click(R.id.back_layout)
    public void back() {
        getActivity().finish();
    }

    /**
     * Opens remote control with the current status bits, control right, work mode, mode, only-cool
     * flag and set temperature taken from data.
     */
    @Click(R.id.right_view)
    public void onClickCtrl() {
        if (data != null) {
            RemoteControlActivity_.intent(this).status(data.getStatus()).controlRight(data.getControlRight()) // 状态bit，远程权限，模式
                    .workMode(data.getWorkMode()).mode(data.getMode()).onlyCoolMode(data.getOnlyCoolMode()).tempStr(data.getSetTemp()).start();
        }

    }

    @Click(R.id.msg_right_view)
    public void onClickright() {
        // Uses the engineer id that getRcEngineerInfo stored, so before that request succeeds the
        // chat opens with whatever value the static field already held.
        RongIM.getInstance().startPrivateChat(getContext(), ImActivity.ENGINEER_ID, deviceId);
    }

    @Click(R.id.imageview_error)
    public void onClickNetCardExpire() {
        // Opens the expiry screen with the imu found by initErrorTip, using request code 0.
        ExpireActivity_
                .intent(this)
                .imuSerialCode(imu)
                .startForResult(0);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Polling starts with visibility and stopTimer ends it in onStop, so the timer does not
        // tick while the page is hidden.
        startTimer();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopTimer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the fan frame animation so it does not keep running after the fragment is gone.
        stopDrawableAnim();
    }


    private void startDrawableAnim() {
        // cxf_anim must be an animation-list resource for this cast to AnimationDrawable to
        // succeed; the reference is kept so stopDrawableAnim can halt it.
        imageviewCxfAnim.setImageResource(R.drawable.cxf_anim);
        drawable = (AnimationDrawable) imageviewCxfAnim.getDrawable();
        drawable.start();
    }

    private void stopDrawableAnim() {
        if (drawable != null) {
            drawable.stop();
            // Cleared so repeated stop calls, for example offline after offline, do nothing.
            drawable = null;
        }
    }

    /**
     * Runs loadData(false) on the Timer's own thread, first after 60 seconds and then every 60
     * seconds, leaving the status bar colour alone.
     */
    private void startTimer() {
        if (timer == null) {
            timer = new Timer();
        }

        if (task == null) {
            task = new TimerTask() {
                @Override
                public void run() {
                    loadData(false);
                }
            };
        }
        // java.util.Timer rejects a cancelled timer or an already scheduled task, so this works
        // only because stopTimer nulls both fields and each onStart creates a fresh pair.
        timer.schedule(task, 60000, 60000);
    }


    /**
     * Cancels the timer and the task and drops both references so the next startTimer builds new
     * ones.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /*
  收到通知刷线当前界面数据
   */
    @Override
    public void onLoadDataEvent(LoadDataEvent event) {
        super.onLoadDataEvent(event);
        // Reloads status with status-bar recolouring, as on first load.
        loadData(true);
    }

/*****************************评论列表界面*************************************/
    @Click(R.id.tv_more_comment)
    void onClickMoreComment() {
        // Opens the full comment list for the same unit; onResume reloads the first three on
        // return.
        CommentListActivity_.intent(this).innerCode(unitId).start();
    }

    @Click(R.id.btn_do_comment)
    void onClickGradeNow() {
        // Opens the rating screen for this unit; on return, onResume refreshes score and comments.
        ScoreActivity_.intent(this).innerCode(unitId).start();
    }


    @Override
    public void onClickComment(CommentBean bean) {
        // Opens the tapped comment's detail screen along with the unit code.
        CommentDetailActivity_.intent(this).commentBean(bean).innerCode(unitId).start();
    }

    @Override
    public void clickLike(CommentBean bean) {
        // Sends the comment id with the opposite of its current like state. On success the flag is
        // flipped first, and the count is then raised or lowered according to the new state:
        // unliked with 4 likes becomes liked with 5. The rows are then redrawn from the changed
        // bean.
        RetrofitManager.getApiService()
                .likeComment(new ReqLikeBean(bean.getId() + "", !bean.isLike()))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<CommentResultBean>() {
                    @Override
                    public void accept(CommentResultBean commentResultBean) throws Exception {
                        if (commentResultBean.isExpired()) {
                            gotoLogin(getActivity());
                            return;
                        }

                        if (commentResultBean.ok()) {
                            // 本地刷新
                            bean.setLike(!bean.isLike());
                            bean.setLikeNum(bean.isLike() ? bean.getLikeNum() + 1 : bean.getLikeNum() - 1);
                            gradeAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(commentResultBean.getRetInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    @Override
    public void clickReply(ReplyBean bean) {

    }

    @Override
    public void clickLike(ReplyBean bean) {

    }

    @Override
    public void deleteItem(ReplyBean bean) {

    }

    CommentBean deleteCommentBean;
    @Override
    public void deleteItem(CommentBean bean) {
        // The action sheet callback only reports a position, so the chosen comment is kept here
        // for deleteComment.
        deleteCommentBean = bean;
        showActionSheet();
    }

    private void showActionSheet() {


        // Action-sheet confirm dialog; only the destructive item at position 0 deletes, and cancel
        // or any other position does nothing.
        alertView = new AlertView.Builder()
                .setContext(getActivity())
                .setStyle(AlertView.Style.ActionSheet)
                .setDestructive("确认删除")
                .setCancelText("取消")
                .setTitle(null)
                .setMessage(getString(R.string.string_del_comt))
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            deleteComment();
                        }
                    }
                }).build();
        alertView.setCancelable(true);
        alertView.show();
    }

    /**
     * Deletes deleteCommentBean by id. On success it toasts and reloads comments so the count and
     * the first three rows reflect the removal; an expired session leads to login, and any other
     * result toasts the server message.
     */
    private void deleteComment() {
        RetrofitManager.getApiService()
                .removeComment(new ReqIdBean(deleteCommentBean.getId() + ""))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<HaierBaseResultBean>() {
                    @Override
                    public void accept(HaierBaseResultBean haierBaseResultBean) throws Exception {
                        if (haierBaseResultBean.isExpired()) {
                            gotoLogin(getActivity());
                            return;
                        }

                        if (haierBaseResultBean.ok()) {
                            ToastUtils.showLong(R.string.string_delete_comt_ok);
                            loadComments();
                        } else {
                            ToastUtils.showShort(haierBaseResultBean.getRetInfo());
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }
}
