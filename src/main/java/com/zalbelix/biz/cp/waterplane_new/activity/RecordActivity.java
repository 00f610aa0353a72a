/*
 * Shows the operation records of the last seven days in a sticky-header list with pull-to-refresh.
 * After the views are bound, init sets up the title, adapter, footer and refresh handler, then
 * shows a loading overlay and requests the records. A successful reply replaces dataBeanList,
 * drops entries whose control id parses to 0, sorts the rest by time (latest first) and hands the
 * list to the adapter. Every load also posts a ten-second timeout message. If the overlay is still
 * up when it fires, the overlay is closed and a toast is shown.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.adapter.OpRecordDataAdapter;
import com.zalbelix.biz.cp.waterplane.interfaces.CallBack;
import com.zalbelix.biz.cp.waterplane.net.entity.OpRecordResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;
import com.zalbelix.biz.cp.waterplane.utils.PreferencesUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

@EActivity(R.layout.activity_record)
public class RecordActivity extends BaseActivity implements CallBack {
    @ViewById(R.id.listview_default)
    StickyListHeadersListView listViewDefault;
    @ViewById(R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;
    OpRecordDataAdapter adapter;
    /**
     * Backing list for the adapter. It starts empty so the adapter built in initViews has a list
     * to bind to. Each successful response replaces it.
     */
    List<OpRecordResultBean.DataBean> dataBeanList = new ArrayList<>();
    @ViewById(qiu.niorgai.R.id.title)
    TextView textViewTitle;

    String deviceId;

    @Click(R.id.left_icon)
    public void exit() {
        finish();
    }

    @AfterViews
    public void init() {
        initViews();
        initData();
    }

    private void initData() {
        deviceId = PreferencesUtils.getString(this, "pref_deviceid");
        // A missing or empty stored device id falls back to "0".
        deviceId = TextUtils.isEmpty(deviceId) ? "0" : deviceId;
        // The mHandler timeout checks this overlay. Pull refreshes never open it, so for them the
        // timeout does nothing.
        Loading.show(this);
        loadData();
    }

    private void loadData() {
        // The initial load passes no CallBack because there is no refresh header to close yet.
        loadData(null);
    }

    private void loadData(final CallBack callBack) {
        loadNewData(callBack);
        // Posted on every load, including pull refreshes. onDestroy removes any that is still
        // pending.
        mHandler.sendEmptyMessageDelayed(0x01, 10 * 1000);
    }

    private void loadNewData(final CallBack callBack) {
        Map<String, String> params = new HashMap<>();
        // Seven days in milliseconds is 604800000, which fits in int arithmetic before it is
        // subtracted from the long. Appending "" turns the result into a decimal string.
        String startTime = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000 + "";
        // Dropping the last three digits turns milliseconds into whole seconds by truncation:
        // "1234567890123" becomes "1234567890". endTime below gets the same treatment.
        startTime = startTime.substring(0, startTime.length() - 3);
        String endTime = System.currentTimeMillis() + "";
        endTime = endTime.substring(0, endTime.length() - 3);
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        NetUtils.requestFromUrlByJson(NetUtils.URL_OPRECORDS, params, OpRecordResultBean.class, new RequestCallback<OpRecordResultBean>() {
            @Override
            public void onSuccess(OpRecordResultBean bean) {
                // Both callbacks close the overlay and the refresh header first, so neither stays
                // up whatever the outcome.
                Loading.close();
                if (null != callBack) {
                    callBack.onRefreshComplete();
                }
                // If getData returns null, filterData and onDataChanged both return at once, and
                // the adapter keeps the rows it already shows.
                dataBeanList = bean.getData();
                filterData(dataBeanList);
                onDataChanged();
            }

            @Override
            public void onFail(String statusCode) {
                Loading.close();
                if (null != callBack) {
                    callBack.onRefreshComplete();
                }
                // Failures are only logged. The list and adapter keep their previous contents.
                Log.e("cloudTag", statusCode);
            }
        },false);
	}

	/**
	 * Works in place on the list it is given. That list is the same object as the field, so the
	 * field sees the removals.
	 */
	private void filterData(List<OpRecordResultBean.DataBean> dataBeanList) {
		if (dataBeanList == null) return;
		 // 过滤掉 id 为 0 的记录
		List<OpRecordResultBean.DataBean> removeDataBeanList = new ArrayList<>();
		for (OpRecordResultBean.DataBean bean: dataBeanList) {
			if (ParseUtils.parseInt(bean.getControlData().getId()) == 0) {
				removeDataBeanList.add(bean);
			}
		}
		for (OpRecordResultBean.DataBean removeDataBean: removeDataBeanList) {
			dataBeanList.remove(removeDataBean);
		}
	}

	private void onDataChanged() {
		if (dataBeanList == null) {
			return;
		}
		// Compares rhs to lhs, which reverses the order. When the time strings share one
		// fixed-width format, the latest record comes first. Collections.sort is stable, so ties
		// keep their relative order.
		Collections.sort(dataBeanList, new Comparator<OpRecordResultBean.DataBean>() {
			@Override
			public int compare(OpRecordResultBean.DataBean lhs,
							   OpRecordResultBean.DataBean rhs) {
				return rhs.getTime().compareToIgnoreCase(lhs.getTime());
			}
		});
		// initViews already creates the adapter, so after start-up the else branch runs. There the
		// new list is handed over and the adapter is attached to the list view again.
		if (adapter == null) {
			adapter = new OpRecordDataAdapter(this, dataBeanList);
			listViewDefault.setAdapter(adapter);
		} else {
			adapter.setDataList(dataBeanList);
			listViewDefault.setAdapter(adapter);
		}
	}

	private void initViews() {
        textViewTitle.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.record));

        adapter = new OpRecordDataAdapter(this, dataBeanList);
        listViewDefault.setAdapter(adapter);
        // The footer holds the notice text shown below the records.
        View v = LayoutInflater.from(this).inflate(R.layout.layout_foot_textview, null);
		((TextView) v.findViewById(R.id.notice)).setText(com.zalbelix.biz.cp.waterplane.R.string.recordnotice);
        listViewDefault.addFooterView(v);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, final View content, View header) {
                // A pull is allowed only when the list is hidden, is empty, or its first child's
                // top is not above the top padding, that is, when the list is scrolled to its
                // start. Otherwise the gesture scrolls the list.
                return listViewDefault.getVisibility() == View.VISIBLE ?
                                (listViewDefault.getListChildCount() > 0 ?
                                        !(listViewDefault.getListChildAt(0).getTop() < listViewDefault.getPaddingTop())
                                        : true)
                        : true;
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				loadData(RecordActivity.this);

			}
		});
		// The activity is the key under which the header keeps its last update time.
		ptrFrame.setLastUpdateTimeRelateObject(this);
		// A resistance of 1.7 damps the drag, and a pull of 1.2 times the header height is needed
		// to trigger. With pull-to-refresh off, the refresh starts on release, and the header
		// stays visible while the request runs.
		ptrFrame.setResistance(1.7f);
		ptrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		ptrFrame.setDurationToClose(200);
		ptrFrame.setDurationToCloseHeader(1000);
		ptrFrame.setPullToRefresh(false);
		ptrFrame.setKeepHeaderWhenRefresh(true);
	}

    @Override
    public void onRefreshComplete() {
        // The null check covers a call made before the views are bound.
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
    }

    /**
     * Created during field initialisation on the main thread, so its messages run on the UI
     * thread, where the overlay and the toast can be touched.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0x01:
                    // Acts only while the overlay is still showing. A response that arrived within
                    // ten seconds has already closed it, which makes this a no-op.
                    if (Loading.isShowing()) {
						Loading.close();
						ToastUtil.showToast(RecordActivity.this, "加载失败，请下拉刷新");
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops a pending timeout so it cannot close an overlay or show a toast after the activity
        // is gone.
        mHandler.removeMessages(0x01);
    }
}
