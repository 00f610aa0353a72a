/*
 * Shows a billing time and price for the product passed in as mProductId. initUI sets the title
 * and starts a network query, with a loading indicator shown until the callback arrives. A zero
 * time or a zero price is shown as "--".
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.base.BaseActivity;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudservermodel.common.NewBaseObserver;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.BaseResult;
import com.zalbelix.biz.cp.cloudservermodel.net.entity.result.QueryInfoResult;
import com.zalbelix.biz.cp.cloudservermodel.net.net_service.NetRequestUtil;

import java.math.BigDecimal;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_cost_price_layout)
public class CostPriceActivity extends BaseActivity {

    @ViewById(R.id.iv_back)
    ImageView iv_back;
    @ViewById(R.id.tv_title)
    TextView tv_title;
    @ViewById(R.id.tv_time)
    TextView tv_time;
    @ViewById(R.id.tv_price)
    TextView tv_price;

    @Extra
    String mProductId;

    @Override
    public void initUI() {
        // The body title view is set directly here, alongside the title returned by title().
        tv_title.setText("计费价格");
        queryInfoList();
    }

    public void queryInfoList() {
        Loading.show(this);
        // The result arrives through the observer's callbacks; the views are filled only in
        // onSuccess.
        NetRequestUtil.queryInfoList(mProductId,
                new NewBaseObserver<BaseResult<QueryInfoResult>>() {
                    @Override
                    public void onSuccess(BaseResult<QueryInfoResult> result) {
                        // The indicator is closed before any view is touched, and both callbacks
                        // close it, so it does not stay up on either outcome.
                        Loading.close();
                        if (result.getData() != null) {
                            // With null data, neither view is changed. A time of 0 shows "--"; any
                            // other value is shown as a number.
                            if (result.getData().getTime() == 0) {
                                tv_time.setText("--");
                            } else {
                                tv_time.setText(result.getData().getTime() + "");
                            }
                            // A null or empty price leaves tv_price with its existing text.
                            if (!TextUtils.isEmpty(result.getData().getPrice())) {
                                // compareTo ignores scale, so "0.00" counts as zero and shows
                                // "--", while "1.50" is shown unchanged.
                                if (new BigDecimal(result.getData().getPrice()).compareTo(BigDecimal.ZERO) == 0) {
                                    tv_price.setText("--");
                                } else {
                                    tv_price.setText(result.getData().getPrice() + "");
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String code, String errorMsg) {
                        // On failure only the indicator closes; the views keep their previous text
                        // and no message is shown.
                        Loading.close();
                    }
                });
    }

    @Click({R.id.iv_back})
    void onClick(View view) {
        // Only iv_back is bound to this handler, and it closes the screen.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    public String title() {
        return "计费价格";
    }
}
