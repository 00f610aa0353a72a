/*
 * Shows a service engineer's card with portrait, name, position and introduction. Once the views
 * are bound, init sets the status bar colour and starts one network request through
 * RetrofitManager, with schedulers applied by RxSchedulers. On success an expired result sends the
 * user to login; otherwise the data is stored in engineerBean and drawn by refreshUI. On failure a
 * network-error toast is shown. The back button and the send button both just finish the activity,
 * and the pending request is disposed in onDestroy.
 */
package com.zalbelix.biz.cp.waterplane_new.module.chat;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.net2.RetrofitManager;
import com.zalbelix.biz.cp.waterplane.net2.RxSchedulers;
import com.zalbelix.biz.cp.waterplane.net2.entity.ServiceEngineerBean;
import com.zalbelix.biz.cp.waterplane.net2.entity.ServiceEngineerResultBean;
import com.zalbelix.biz.cp.waterplane_new.activity.BaseActivity;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_name_card)
public class NameCardActivity extends BaseActivity {

    @Extra
    String innerCode;
    @ViewById(R.id.layout_card_head)
    ViewGroup layoutCardHead;
    @ViewById(com.zalbelix.biz.cp.waterplane.R.id.iv_portrait)
    ImageView ivPortrait;
    @ViewById(R.id.tv_name)
    TextView tvName;
    @ViewById(R.id.tv_position)
    TextView tvPosition;
    @ViewById(R.id.tv_introduce)
    TextView tvIntroduce;

    RequestOptions requestOptions;
    ServiceEngineerBean engineerBean;
    /**
     * Holds the in-flight request so onDestroy can cancel it and stop callbacks from reaching a
     * finished activity.
     */
    private Disposable engineerDisposable;

    @Click(R.id.iv_head_back)
    void exit() {
        finish();
    }

    @Click(R.id.btn_send_msg)
    void onClickSend() {
        finish();
    }


    /**
     * Runs after view injection, so ivPortrait and the text fields are already bound when
     * refreshUI uses them.
     */
    @AfterViews
    void init() {
        requestOptions = new RequestOptions()
                .placeholder(com.zalbelix.biz.cp.waterplane.R.drawable.ic_comt_portrait)
                .error(com.zalbelix.biz.cp.waterplane.R.drawable.ic_comt_portrait);
        setStatusBarColor(getResources().getColor(com.zalbelix.biz.cp.waterplane.R.color.main_blue));
        loadEngineerInfo();
    }

    private void loadEngineerInfo() {
        // The loading indicator is closed in both the success and the error callback, so neither
        // outcome leaves it showing.
        Loading.show(this);
        engineerDisposable = RetrofitManager.getApiService().getServiceEngineer()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<ServiceEngineerResultBean>() {
                    @Override
                    public void accept(ServiceEngineerResultBean bean) throws Exception {
                        Loading.close();
                        // An expired result leaves engineerBean unchanged and skips refreshUI.
                        if(bean.isExpired()){
                            //token过期
                            gotoLogin(NameCardActivity.this);
                            return;
                        }
                        engineerBean = bean.getData();
                        refreshUI();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) throws Exception {
                        // Errors are caught here rather than passed on, so a failed request only
                        // shows a toast.
                        Loading.close();
                        ToastUtils.showShort(com.zalbelix.biz.cp.waterplane.R.string.string_net_error);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Null when the activity is destroyed before init has run.
        if (engineerDisposable != null) {
            engineerDisposable.dispose();
        }
        super.onDestroy();
    }

    private void refreshUI() {
        // A response whose data is null leaves the views as laid out.
        if (engineerBean != null) {
            Glide.with(this)
                    .load(engineerBean.getPortraitUri())
                    .into(ivPortrait);
            tvName.setText(engineerBean.getNickName());
            // The position is inserted into the string_eng_position format string, not shown raw.
            tvPosition.setText(getString(com.zalbelix.biz.cp.waterplane.R.string.string_eng_position, engineerBean.getPosition()));
            tvIntroduce.setText(engineerBean.getIntroduce());
        }
    }
}
