/*
 * Shows a device's fault and warning records in a pull-to-refresh sticky-header list, and a third
 * page in a WebView, with three buttons that set type to "1", "2" or "3". The device id comes from
 * preferences at startup and on tab selection, or from a device-changed event. loadData then
 * either loads NetUtils.WeiBaoUrl plus the id into the WebView, or posts a request to
 * NetUtils.URL_FAULTSWARNS for the current type. A successful response replaces dataList, drops
 * entries with empty content and pushes the list into OpDataAdapter. The adapter's toggle position
 * is saved for each list type, so switching back restores it.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.adapter.OpDataAdapter;
import com.zalbelix.biz.cp.waterplane.events.DeviceChangedEvent;
import com.zalbelix.biz.cp.waterplane.interfaces.CallBack;
import com.zalbelix.biz.cp.waterplane.interfaces.OnStatusColorChangedListener;
import com.zalbelix.biz.cp.waterplane.net.entity.FaultResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.activity.ExplorerActivity_;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import logger.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ViewById;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 故障预警详情
 */
@EFragment(R.layout.fragment_faultwarning)
public class FaultWarningFragment extends BaseFragment implements CallBack {
    private static final String TAG = "FaultWarningFragment";


    /**
     * Filled from the "deviceId" argument, but initData, tabSelected and device-changed events
     * overwrite it. It is appended to the WebView URL and sent as the topic of the list request.
     */
    @FragmentArg("deviceId")
    String deviceId;


    @ViewById(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    @ViewById(R.id.textview_fault_notice)
    TextView tvFaultNotice;

    @ViewById(R.id.listview_default)
    StickyListHeadersListView listViewDefault;

    @ViewById(R.id.id_wb_webview)
    WebView idWbWebview;

    /**
     * Created in initViews before any data arrives, so later code dereferences it without a check;
     * onDataChanged only builds a new one if it is missing.
     */
    OpDataAdapter adapter;
    /**
     * Replaced by each successful response rather than appended to. It may become null if a
     * response carries no data, which onDataChanged ignores.
     */
    List<FaultResultBean.DataBean> dataList = new ArrayList<>();
    /**
     * Device id of the last successful list load. tabSelected compares against it to decide
     * whether to reload, so a failed request leaves it unchanged and the next selection retries.
     */
    String oldDeviceId;

    /**
     * Current page: "1" and "2" are sent as the request's type, while "3" shows the WebView
     * instead. It starts at "1", so the first load fetches the list for onClickFault's page.
     */
    String type = "1";

    @Click(R.id.left_icon)
    public void back() {
        getActivity().finish();
    }

    @Click(R.id.imageview_refresh)
    void reLoad() {
        Loading.show(getActivity());
        loadData();
    }

    /**
     * Reloads only when nothing has loaded yet or the stored device id differs from the last
     * loaded one. It also clears the adapter's toggle position to -1, since a row index from
     * another device's list does not apply.
     */
    @Override
    public void tabSelected() {
        deviceId = PreferencesUtils.getString(getActivity(), "pref_deviceid");
        if (TextUtils.isEmpty(this.oldDeviceId) || !this.oldDeviceId.equals(this.deviceId)) {
            this.adapter.setProTogglePosition(-1);
            Loading.show(getActivity());
            loadData();
        }
    }

    /**
     * Saves the toggle position of the page being left (only when leaving "2"; page "3" has none)
     * and restores faultPosition, so switching back reopens the same row.
     */
    @Click(R.id.button21)
    void onClickFault() {
        // Tapping the active page does nothing, which avoids a redundant request.
        if ("1".equals(this.type)) {
            return;
        }
        if ("2".equals(this.type)) {
            warningPosition = adapter.getPreTogglePosition();
        }
        this.type = "1";
        showWebview(false);
        adapter.setProTogglePosition(faultPosition);
        Loading.show(getActivity());
        loadData();
    }

    /**
     * Mirror of onClickFault: it saves faultPosition when leaving "1" and restores warningPosition
     * before fetching type "2".
     */
    @Click(R.id.button22)
    void onClickWarning() {
        if ("2".equals(this.type)) {
            return;
        }
        if ("1".equals(this.type)) {
            faultPosition = adapter.getPreTogglePosition();
        }
        this.type = "2";
        showWebview(false);
        adapter.setProTogglePosition(warningPosition);
        Loading.show(getActivity());
        loadData();
    }

    /**
     * Toggle positions remembered for each list page, where -1 means none. They are written when
     * leaving a page and handed back to the adapter when returning.
     */
    int faultPosition = -1;
    int warningPosition = -1;

    /**
     * Leaves the list for the WebView page. It first stores the current list page's toggle
     * position, then loads NetUtils.WeiBaoUrl with the device id appended, so an id of "42" gives
     * a URL ending in "42".
     */
    @Click(R.id.button23)
    void onClickWeibao() {
        if ("3".equals(this.type)) {
            return;
        }
        if ("1".equals(this.type)) {
            faultPosition = adapter.getPreTogglePosition();
        } else if ("2".equals(this.type)) {
            warningPosition = adapter.getPreTogglePosition();
        }
        this.type = "3";
        showWebview(true);
        Logger.e("wbUrl=" + NetUtils.WeiBaoUrl + deviceId);
        idWbWebview.loadUrl(NetUtils.WeiBaoUrl + deviceId);
    }

    /**
     * true hides the list and notice; false shows them. The WebView is hidden in both cases and is
     * only made visible by onPageFinished after a page loads without the "energysystem" title.
     */
    private void showWebview(boolean isShow) {
        if (isShow) {

            idWbWebview.setVisibility(View.GONE);
            ptrFrame.setVisibility(View.GONE);
            tvFaultNotice.setVisibility(View.GONE);
        } else {
            idWbWebview.setVisibility(View.GONE);
            ptrFrame.setVisibility(View.VISIBLE);
            tvFaultNotice.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Runs once views are bound, so views and listeners exist before initData triggers the first
     * request, whose callback writes into the adapter.
     */
    @AfterViews
    public void init() {
        initViews();
        initData();
    }

    private void initData() {
        deviceId = PreferencesUtils.getString(getActivity(), "pref_deviceid");
        Loading.show(getActivity());
        loadData();
    }

    /**
     * Single entry point for reloading the current page: type "3" reloads the WebView, and any
     * other type fetches the list with no refresh callback.
     */
    private void loadData() {
        if ("3".equals(this.type)) {
            showWebview(true);
            idWbWebview.loadUrl(NetUtils.WeiBaoUrl + deviceId);

        } else {
            showWebview(false);
            loadData(null);
        }
    }


    private void loadData(final CallBack callBack) {

        loadNewData(callBack);

    }

    /**
     * Builds the request parameters and posts them. callBack is non-null only for pull-to-refresh,
     * so the header is closed on both success and failure.
     */
    private void loadNewData(final CallBack callBack) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("topic", deviceId);
        map.put("pageNo", "1");
        map.put("startTime", "" + 1);
        map.put("endTime", "" + AppUtils.getTime10(new Date().getTime()));
        map.put("type", this.type);
        // These puts replace the earlier startTime and endTime, so the window sent is the last
        // seven days in seconds. 1000*3600*24*7 = 604,800,000 ms, which fits an int; with now =
        // 1,700,000,000,000 ms, startTime is 1,699,395,200 and endTime is 1,700,000,000.
        map.put("startTime", "" + ((System.currentTimeMillis() - 1000 * 3600 * 24 * 7) / 1000));
        map.put("endTime", "" + (System.currentTimeMillis() / 1000));
        NetUtils.requestFromUrlByJson(NetUtils.URL_FAULTSWARNS, map, FaultResultBean.class, new RequestCallback<FaultResultBean>() {
            @Override
            public void onSuccess(FaultResultBean t) {
                Loading.close();
                if (callBack != null) {
                    callBack.onRefreshComplete();
                }
                oldDeviceId = deviceId;
                dataList = t.getData();
                onDataChanged();
            }

            @Override
            public void onFail(String msg) {
                Loading.close();
                if (callBack != null) {
                    callBack.onRefreshComplete();
                }
            }
        }, false);
    }


    /**
     * Removes records with empty content in place, then hands the list to the adapter. Removal
     * goes through a separate list because removing inside the for-each would throw
     * ConcurrentModificationException. If the response had no data, the list on screen stays as it
     * was.
     */
    private void onDataChanged() {
        if (dataList == null) {
            return;
        }
        List<FaultResultBean.DataBean> removeList = new ArrayList<>();
        for (FaultResultBean.DataBean faultResultBean : dataList) {
            if (TextUtils.isEmpty(faultResultBean.getContent())) {
                removeList.add(faultResultBean);
            }
        }
        for (FaultResultBean.DataBean faultResultBean : removeList) {
            dataList.remove(faultResultBean);
        }
        if (adapter == null) {
            adapter = new OpDataAdapter(getActivity(), dataList);
            // Only items of type "1" open a page: their id code is appended to NetUtils.FaultUrl
            // and opened with the item's content as the title. An empty id code shows a
            // no-solution toast instead.
            adapter.setOnItemClickListener((item,position) -> {

                if (!"1".equals(item.getType())) {
                    return;
                }
                String rCode = item.getIdCode();
                if (TextUtils.isEmpty(rCode)) {
                    ToastUtils.showShort(getString(com.zalbelix.biz.cp.waterplane.R.string.string_no_solution));
                    return;
                }
                String url = NetUtils.FaultUrl + rCode;
                ExplorerActivity_.intent(FaultWarningFragment.this).title(item.getContent()).urlString(url).start();
            });

            listViewDefault.setAdapter(adapter);
        } else {
            // Setting the adapter again after setDataList makes the list rebuild its rows. The
            // null check covers a response that arrives after onDestroyView cleared the list
            // reference.
            adapter.setDataList(dataList);
            if (listViewDefault != null) {
                listViewDefault.setAdapter(adapter);
            }
        }

    }

    /**
     * Wires the adapter, the list footer notice, the WebView clients and the pull-to-refresh
     * handler. The WebView starts INVISIBLE, so nothing shows before the first page loads.
     */
    private void initViews() {
        adapter = new OpDataAdapter(getActivity(), dataList);
        // Same item-click rule as the listener set in onDataChanged.
        adapter.setOnItemClickListener((item, position) -> {

            if (!"1".equals(item.getType())) {
                return;
            }
            String rCode = item.getIdCode();
            if (TextUtils.isEmpty(rCode)) {
                ToastUtils.showShort(getString(com.zalbelix.biz.cp.waterplane.R.string.string_no_solution));
                return;
            }
            String url = NetUtils.FaultUrl + rCode;
            ExplorerActivity_.intent(FaultWarningFragment.this).title(item.getContent()).urlString(url).start();
        });

        listViewDefault.setAdapter(adapter);
        View footView2 = LayoutInflater.from(getContext()).inflate(R.layout.layout_foot_textview, null);
        ((TextView) footView2.findViewById(R.id.notice)).setText(com.zalbelix.biz.cp.waterplane.R.string.faultnotice);
        listViewDefault.addFooterView(footView2);

        idWbWebview.getSettings().setJavaScriptEnabled(true);

        idWbWebview.setVisibility(View.INVISIBLE);

        idWbWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                if (!TextUtils.isEmpty(url) && url.contains("tel:")) {
                    dialog = DialogUtil.createTwoBtnConfirmDialog(getActivity(), getString(com.zalbelix.biz.cp.waterplane.R.string.hotline_tel), getString(com.zalbelix.biz.cp.waterplane.R.string.string_confirm_neg), getString(com.zalbelix.biz.cp.waterplane.R.string.string_confirm_call), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();

                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_DIAL);
                            Uri data = Uri.parse(url);
                            intent.setData(data);
                            startActivity(intent);
                        }
                    });
                    dialog.show();


                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // Only main-frame failures blank the page, so a failing image or script inside a
                // loaded page does not hide it.
                if (request != null && request.isForMainFrame()) {
                    receivedError();
                }
                super.onReceivedError(view, request, error);
            }


            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            // Older callback without request details; it treats every error as a page failure.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                receivedError();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            // Closes the loading indicator. A title containing "energysystem" is handled by
            // haveNoWb, which shows a notice and hides the WebView; any other title makes the
            // WebView visible.
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Loading.close();
                if (view != null && !TextUtils.isEmpty(view.getTitle()) && (view.getTitle().contains("energysystem"))) {
                    haveNoWb();
                } else {
                    idWbWebview.setVisibility(View.VISIBLE);
                }
            }
        });
        idWbWebview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                Loading.close();
                if (!TextUtils.isEmpty(title) && !title.contains(getString(com.zalbelix.biz.cp.waterplane.R.string.string_html_not_found))) {
                    if (title.contains("energysystem")) {
                    }
                }

                super.onReceivedTitle(view, title);
            }
        });

        // A pull is allowed only when the list is scrolled to the top. With a top padding of 0, a
        // first row at top 0 allows it, but one at -20 does not. When the list is hidden, a pull
        // is always allowed.
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (listViewDefault.getVisibility() == View.VISIBLE) {
                    boolean canDoRefresh = true;
                    if (listViewDefault.getListChildCount() > 0) {
                        canDoRefresh = !(listViewDefault.getListChildAt(0).getTop() < listViewDefault.getPaddingTop());
                    }
                    return canDoRefresh;
                } else {
                    return true;
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Passes this fragment as the CallBack, so onRefreshComplete closes the header
                // when the request ends.
                loadData(FaultWarningFragment.this);
            }
        });
        ptrFrame.setLastUpdateTimeRelateObject(this);
        // Durations are in milliseconds. With setPullToRefresh(false), the refresh starts when the
        // pull is released past 1.2 times the header height, and the header stays shown while
        // refreshing.
        ptrFrame.setResistance(1.7f);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);

        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);

    }

    /**
     * Shows a one-button notice and blanks the WebView. The dialog field is shared with the dial
     * prompt, so if the dialog held there is showing, no second one opens; otherwise a new notice
     * replaces it.
     */
    private void haveNoWb() {
        if (dialog == null) {
            dialog = DialogUtil.createOneBtnConfirmDialog(getActivity(), getString(com.zalbelix.biz.cp.waterplane.R.string.string_weibao_null), getString(com.zalbelix.biz.cp.waterplane.R.string.string_confirm), null);

        }
        synchronized (dialog) {
            if (dialog == null || !dialog.isShowing()) {
                Logger.e(Thread.currentThread().getName() + ":haveNoWb:" + (dialog == null ? "dialog is null" : dialog.isShowing()));
                dialog = DialogUtil.createOneBtnConfirmDialog(getActivity(), getString(com.zalbelix.biz.cp.waterplane.R.string.string_weibao_null), getString(com.zalbelix.biz.cp.waterplane.R.string.string_confirm), null);
                dialog.show();
            }
        }
        // Loading empty content clears the previous page from the WebView before it is hidden.
        idWbWebview.loadData("", "text/html", Xml.Encoding.UTF_8.name());
        idWbWebview.setVisibility(View.GONE);
    }

    /**
     * Shared by both onReceivedError overloads: it shows a network-error toast, clears the page
     * and hides the WebView.
     */
    private void receivedError() {
        ToastUtil.showToast(getActivity(), getString(com.zalbelix.biz.cp.waterplane.R.string.string_network_error));
        idWbWebview.loadData("", "text/html", Xml.Encoding.UTF_8.name());
        idWbWebview.setVisibility(View.GONE);
    }

    /**
     * Called through loadNewData's callback only for pull-to-refresh. ptrFrame is null once the
     * view has been destroyed.
     */
    @Override
    public void onRefreshComplete() {
        if (this.ptrFrame != null)
            this.ptrFrame.refreshComplete();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Ignores events without an id; otherwise it reloads the current page for the new device.
     * oldDeviceId is updated only if that load succeeds.
     */
    @Override
    public void onDeviceIdChangedEvent(DeviceChangedEvent deviceChangedEvent) {
        super.onDeviceIdChangedEvent(deviceChangedEvent);
        if (deviceChangedEvent == null || TextUtils.isEmpty(deviceChangedEvent.getDeviceId())) {
            return;
        }
        this.deviceId = deviceChangedEvent.getDeviceId();
        this.loadData();
    }

    public void changeStatusColor(OnStatusColorChangedListener onStatusColorChangedListener) {
        onStatusColorChangedListener.onStatusColorChanged(getActivity().getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue));
    }

    /**
     * Holds either the dial prompt or the no-content notice, whichever was created last; both
     * dismiss through this field.
     */
    Dialog dialog;
}
