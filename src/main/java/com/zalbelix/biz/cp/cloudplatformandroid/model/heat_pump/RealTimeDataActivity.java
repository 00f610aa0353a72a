/*
 * Shows the real-time readings of one unit, identified by the imuCode extra, in a pull-to-refresh
 * list. initUI creates a PumpPresenter that requests the list at once, then sets up the list and
 * the refresh handler, and each refresh repeats the same request. Each reply stops the refresh
 * indicator. A successful reply that is a PumpInnerListBean also replaces the adapter's contents.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.model.heat_pump.adapter.RealTimeAdapter;
import com.zalbelix.biz.cp.cloudservermodel.model.PumpModel;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResultBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.PumpInnerListBean;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.data_info.PumpInnerInfo;
import com.zalbelix.biz.cp.cloudservermodel.presenter.PumpPresenter;
import com.zalbelix.biz.cp.cloudservermodel.view_interface.BaseRequestView;

import java.util.List;

import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_base_refresh)
public class RealTimeDataActivity extends BaseActivity implements BaseRequestView<BaseResultBean> {

    @ViewById(R.id.srl_content)
    EasyRefreshLayout srlContent;
    @ViewById(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Unit code sent with each real-time list request.
     */
    @Extra
    String imuCode;

    private RealTimeAdapter mAdapter;
    private PumpPresenter mPresenter;

    @Override
    public String title() {
        return getString(R.string.pump_real_time);
    }

    @Override
    public void initUI() {

        // The presenter is created first because the refresh handler built in initRecycler calls
        // mPresenter.
        initPresenter();
        initRecycler();
    }

    // 初始化presenter，用于获取信息
    private void initPresenter() {
        mPresenter = new PumpPresenter(this);
        mPresenter.setModel(PumpModel.getInstance());
        mPresenter.getImuRealTimeList(imuCode);
    }

    // 初始化recycler,以及监听
    private void initRecycler() {
        // Load-more is turned off, which is why onLoadMore below does nothing; the list is only
        // ever reloaded whole.
        srlContent.setLoadMoreModel(LoadModel.NONE);
        srlContent.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onRefreshing() {
                mPresenter.getImuRealTimeList(imuCode);
            }

            @Override
            public void onLoadMore() {

            }
        });
        rvList.setBackgroundResource(R.color.bgGrayColorF5);
        // Adds 15dp of bottom padding, converted to pixels for the device density.
        rvList.setPadding(0, 0, 0, ConvertUtils.dp2px(15));
        LinearLayoutManager layout = new LinearLayoutManager(this);
        rvList.setLayoutManager(layout);
        mAdapter = new RealTimeAdapter(R.layout.item_real_time_data);
        rvList.setAdapter(mAdapter);
    }

    @Override
    public void onSuccess(BaseResultBean bean) {
        // Stopped before the type check so the indicator ends even when the reply is not a
        // PumpInnerListBean.
        srlContent.refreshComplete();
        if (bean instanceof PumpInnerListBean) {
            List<PumpInnerInfo> pageData = ((PumpInnerListBean) bean).getData();
            // setNewData replaces the whole list with the latest readings rather than appending.
            mAdapter.setNewData(pageData);
        }
    }

    @Override
    public void onFail(String code, String msg) {
        // Ends the refresh indicator on failure too, so the list can be pulled again.
        srlContent.refreshComplete();
        // The message is shown directly as toast text.
        ToastUtils.showShort(msg);
    }
}
