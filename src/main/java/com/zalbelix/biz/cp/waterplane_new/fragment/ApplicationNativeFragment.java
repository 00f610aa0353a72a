/*
 * Shows a list of activities fetched from the server as banner images and lets the user join one.
 * init sets up pull-to-refresh and calls loadList, which sends a GET with an accessToken header
 * through one shared Volley queue. A successful response is parsed into dataListBean, and a new
 * ActivityAdapter is attached to the RecyclerView. Tapping an open activity sends its id to
 * joinUrl through getJoinGame; on success it opens ShakeActivity_ for type SHAKE and
 * UploadImgActivity_ for every other type. The btn_diaocha button opens wenjuanUrl in
 * WebPageActivity_ with sharing turned off.
 */
package com.zalbelix.biz.cp.waterplane_new.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseSupportFragment;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.interfaces.OnActivityItemClickListener;
import com.zalbelix.biz.cp.waterplane.net.entity.HaierBaseResultBean;
import com.zalbelix.biz.cp.waterplane.net.entity.gameBean.ActivityListBean;
import com.zalbelix.biz.cp.waterplane.net.entity.gameBean.ApplicationDataListBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.DialogUtil;
import com.zalbelix.biz.cp.waterplane_new.activity.WebPageActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.huodong.ShakeActivity_;
import com.zalbelix.biz.cp.waterplane_new.activity.huodong.UploadImgActivity_;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.util.HashMap;
import java.util.Map;

import logger.Logger;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_application_native)
public class ApplicationNativeFragment extends BaseSupportFragment implements OnActivityItemClickListener {

    @ViewById(R.id.swipeLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewById(R.id.rv_activitylist)
    RecyclerView rvActivityList;


    ActivityAdapter activityAdapter;

    /**
     * Built once in init with center-crop and reused for every banner image load.
     */
    RequestOptions requestOptions;

    /**
     * Replaced by each successful loadList. The adapter reads its list from this field each time
     * it binds, instead of keeping its own copy.
     */
    private ApplicationDataListBean dataListBean;

    private final String wenjuanUrl = "https://www.wjx.cn/m/30643256.aspx";

    private final String getAppListUrl = NetUtils.standIn("http://api.activity.appservice.example/activity/list");

    private String joinUrl = NetUtils.standIn("http://api.activity.appservice.example/wobbleContest/joinGame");

    private int choujiangIndex = 0;

    private int shakeIndex = 1;

    private final String TYPE_SHAKE = "SHAKE";
    private final String TYPE_LUCKY_DRAW = "LUCKY_DRAW";

    /**
     * Static, so a single queue is shared by every instance of the fragment and outlives each one.
     * It is created lazily from the application context on the first loadList.
     */
    private static RequestQueue requestQueue;

    @AfterViews
    void init() {
        requestOptions = new RequestOptions()
                .centerCrop();

        swipeRefreshLayout.setColorSchemeResources(com.mikepenz.materialize.R.color.colorPrimary,
                com.ajguan.library.R.color.colorAccent, com.mikepenz.materialize.R.color.colorPrimaryLight);
        // Pulling down reruns loadList, and both its success and error listeners stop the refresh
        // spinner.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadList();
            }
        });

        // The first load runs without showing the refresh spinner.
        loadList();


    }

    @Click(R.id.btn_diaocha)
    void onClickDiaocha(){
        // FLAG_ACTIVITY_SINGLE_TOP stops a repeated tap from stacking another WebPageActivity_
        // when one is already on top.
        WebPageActivity_.intent(getActivity())
                .webUrl(wenjuanUrl)
                .hasShare(false)
                .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                .start();
    }


    private void loadList() {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                getAppListUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response can arrive after the view is destroyed. swipeRefreshLayout
                        // is null by then, and the result is dropped.
                        if (swipeRefreshLayout == null)
                            return;
                        if (swipeRefreshLayout.isRefreshing())
                            swipeRefreshLayout.setRefreshing(false);

                        Gson gson = new Gson();
                        // Volley delivers responses on the main thread, so parsing and binding
                        // here run on the UI thread.
                        dataListBean = gson.fromJson(response, ApplicationDataListBean.class);
                        // The adapter is rebuilt only when the parsed result reports success;
                        // otherwise the list already on screen stays as it is.
                        if (dataListBean.isOk()) {
                            initImages();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.e(error.getMessage());
                if (swipeRefreshLayout == null)
                    return;
                swipeRefreshLayout.setRefreshing(false);
                ToastUtils.showShort("加载失败");
            }
        }) {
            // Volley asks for headers when it sends the request, so the token is read at that
            // moment rather than when the request is built.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();

                headers.put("accessToken", NetUtils.getAccessToken());
                return headers;
            }
        };
        if (requestQueue == null)
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        requestQueue.add(stringRequest);
    }

    /**
     * Each successful load attaches a new adapter and layout manager. The manager refuses vertical
     * scrolling, so the RecyclerView itself never scrolls vertically.
     */
    private void initImages() {
        activityAdapter = new ActivityAdapter();
        activityAdapter.setListener(this);
        rvActivityList.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        rvActivityList.setAdapter(activityAdapter);
    }

    @Override
    public void onItemClick(ActivityListBean bean) {
        // The type is compared exactly against SHAKE. Any other type, including null, takes the
        // upload branch below.
        if(TYPE_SHAKE.equals(bean.getType())){
            // A closed activity only shows the not-started dialog, and no join request is sent.
            if (bean.isOpen()) {
                Loading.show(getActivity());
                getJoinGame(bean.getId(), new RequestCallback() {
                    @Override
                    public void onSuccess(HaierBaseResultBean result) {
                        Loading.close();
                        // When the join result is not ok, its retCode string is shown as the toast
                        // text.
                        if (result.isOk()) {
                            ShakeActivity_.intent(getActivity())
                                    .gameId(bean.getId())
                                    .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .start();
                        } else {
                            ToastUtils.showShort(result.getRetCode());
                        }

                    }

                    @Override
                    public void onFail(String error) {
                        Loading.close();
                        ToastUtils.showShort(error);
                    }
                });
            } else
                DialogUtil.createOneBtnConfirmDialog(getActivity(), "活动暂未开始", null).show();
        }else{

            if (bean.isOpen()) {
                Loading.show(getActivity());
                getJoinGame(bean.getId(), new RequestCallback() {
                    @Override
                    public void onSuccess(HaierBaseResultBean result) {
                        Loading.close();
                        if (result.isOk()) {
                            UploadImgActivity_.intent(getActivity())
                                    .gameId(bean.getId())
                                    .flags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
                                    .start();
                        } else {
                            ToastUtils.showShort(result.getRetCode());
                        }

                    }

                    @Override
                    public void onFail(String error) {
                        Loading.close();
                        ToastUtils.showShort(error);
                    }
                });
            } else
                DialogUtil.createOneBtnConfirmDialog(getActivity(), "活动暂未开始", null).show();
        }
    }

    /**
     * Sends gameId as the only parameter to joinUrl and has the reply parsed into the base result
     * type before it is passed to callback.
     */
    private void getJoinGame(String gameId,RequestCallback callback){
        Map<String,String> paramsMap = new HashMap<>();
        paramsMap.put("gameId",gameId);
        NetUtils.requestFromUrl(joinUrl,paramsMap,HaierBaseResultBean.class,callback,false);
    }

    class ActivityAdapter extends RecyclerView.Adapter<ActivityVH> {

        OnActivityItemClickListener listener;

        public void setListener(OnActivityItemClickListener listener) {
            this.listener = listener;
        }

        @NonNull
        @Override
        public ActivityVH onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
            View view = layoutInflater.inflate(com.zalbelix.biz.cp.waterplane.R.layout.item_activity_list, viewGroup, false);
            return new ActivityVH(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ActivityVH activityVH, int i) {
            // Position i indexes the fragment's current dataListBean at the time of binding.
            final ActivityListBean bean = dataListBean.getData().get(i);

            Glide.with(activityVH.itemView).load(bean.getBannerLink())
                    .apply(requestOptions)
                    .into(activityVH.imgBg);

            // The click listener is set again on every bind, so a recycled holder reports the bean
            // at its current position.
            activityVH.imgBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(bean);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null data list counts as zero items.
            return dataListBean.getData() == null ? 0 : dataListBean.getData().size();
        }
    }

    class ActivityVH extends RecyclerView.ViewHolder {

        ImageView imgBg;

        public ActivityVH(View itemView) {
            super(itemView);
            imgBg = itemView.findViewById(com.zalbelix.biz.cp.waterplane.R.id.rimg_pic);
        }
    }

    /**
     * Adds a status string on top of the fields of the base result type.
     */
    class ApplicationResult extends HaierBaseResultBean{
        String status;

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }

}
