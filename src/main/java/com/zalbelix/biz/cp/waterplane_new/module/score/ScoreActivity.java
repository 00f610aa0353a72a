/*
 * Lets the user rate a device on four star bars (overall, use, installation and service), shows a
 * word label for each bar's whole-star count, and posts the four scores with the device's
 * innerCode to the server. init() runs once the views are bound; it sets up the bars and their
 * listeners. A tap on submit reads the bars, refuses an overall mark of 0, then calls
 * submitStar(), which shows a loading indicator, sends the request and closes the indicator in
 * both the result and the error callback. Success toasts and finishes the screen, an expired
 * session goes to login, and any other reply shows a failure toast and keeps the screen open.
 */
package com.zalbelix.biz.cp.waterplane_new.module.score;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.utils.StatusBarUtil;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.ViewStar;
import com.zalbelix.biz.cp.waterplane.net2.ApiService;
import com.zalbelix.biz.cp.waterplane.net2.RetrofitManager;
import com.zalbelix.biz.cp.waterplane.net2.RxSchedulers;
import com.zalbelix.biz.cp.waterplane.net2.entity.GeneralBean;
import com.zalbelix.biz.cp.waterplane.net2.request.ReqScoreBean;
import com.zalbelix.biz.cp.waterplane_new.activity.BaseActivity;

import io.reactivex.functions.Consumer;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_score)
public class ScoreActivity extends BaseActivity {


    @ViewById(R.id.btn_submit)
    Button btnSubmit;

    @ViewById(R.id.starBar_sum)
    ViewStar starBarSum;
    @ViewById(R.id.starBar_use)
    ViewStar starBarUse;
    @ViewById(R.id.starBar_installation)
    ViewStar starBarInstallation;
    @ViewById(R.id.starBar_service)
    ViewStar starBarService;

    /**
     * The header layout id comes from the io.rong.imkit R class, not from this module's R.
     */
    @ViewById(io.rong.imkit.R.id.layout_head)
    RelativeLayout layoutHeader;
    @ViewById(R.id.tv_head_title)
    TextView tvTitle;
    @ViewById(R.id.tv_head_right)
    TextView tvRight;

    @ViewById(R.id.tv_score_sum)
    TextView tvScoreSum;
    @ViewById(R.id.tv_score_use)
    TextView tvScoreUse;
    @ViewById(R.id.tv_score_install)
    TextView tvScoreInstall;
    @ViewById(R.id.tv_score_service)
    TextView tvScoreService;

    /**
     * Filled from the "innerCode" intent extra and sent unchanged in the request; it stays null if
     * the extra is absent.
     */
    @Extra
    String innerCode;

    @AfterViews
    void init() {
        // An alpha of 255, the top of the 0..255 range, makes the header background fully opaque
        // while the status bar is made transparent.
        layoutHeader.getBackground().setAlpha(255);
        StatusBarUtil.setStatusBarTransparent(this);

        tvTitle.setText("设备评分");
        tvRight.setVisibility(View.GONE);

        // Every mark is cast to int before it is labelled or sent, so each bar is switched to
        // whole-star marks.
        starBarSum.setIntegerMark(true);
        starBarUse.setIntegerMark(true);
        starBarInstallation.setIntegerMark(true);
        starBarService.setIntegerMark(true);
        btnSubmit.setEnabled(true);

        // The overall bar opens at five stars, so submit can be used at once without touching any
        // bar.
        starBarSum.setMinValue(1);
        starBarSum.setStarMark(5);
        starBarSum.setOnStarChangeListener(new ViewStar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {

                // Only the overall bar controls the button: a mark of 0 disables submit, and
                // submit() repeats this check.
                if (mark == 0) {
                    btnSubmit.setEnabled(false);
                } else {
                    btnSubmit.setEnabled(true);
                }
                showScoreText(tvScoreSum, (int) mark);
            }
        });


        bindStartView(starBarUse, tvScoreUse);
        bindStartView(starBarInstallation, tvScoreInstall);
        bindStartView(starBarService, tvScoreService);
    }

    /**
     * The three detail bars update only their own label and never change the submit button.
     */
    private void bindStartView(ViewStar viewStar, final TextView textView) {


        viewStar.setOnStarChangeListener(new ViewStar.OnStarChangeListener() {
            @Override
            public void onStarChange(float mark) {

                showScoreText(textView, (int) mark);
            }
        });
    }

    /**
     * 0 hides the label; 1 to 5 show labels from very poor to very good; any other value makes the
     * label visible and keeps its previous text.
     */
    private void showScoreText(TextView textView, int mark) {
        if (mark == 0) {
            textView.setVisibility(View.GONE);
            return;
        }
        textView.setVisibility(View.VISIBLE);

        switch (mark) {
            case 0:
                textView.setVisibility(View.GONE);
                break;
            case 1:
                textView.setText("非常差");
                break;
            case 2:
                textView.setText("差");
                break;
            case 3:
                textView.setText("一般");
                break;
            case 4:
                textView.setText("好");
                break;
            case 5:
                textView.setText("非常好");
                break;
            default:
                break;
        }
    }

    @Click(R.id.btn_submit)
    void submit() {
        // Each mark is truncated to int and turned into a decimal string, so a mark of 4.0 becomes
        // "4".
        String score1 = (int) starBarSum.getStarMark() + "";
        String score2 = (int) starBarUse.getStarMark() + "";
        String score3 = (int) starBarInstallation.getStarMark() + "";
        String score4 = (int) starBarService.getStarMark() + "";

        if (starBarSum.getStarMark() == 0) {

            ToastUtils.showShort("总评分不能为空！");
            return;
        }

        submitStar(innerCode, score1, score2, score3, score4);
    }

    @Click(R.id.iv_head_back)
    void back() {
        finish();
    }

    private void submitStar(String innerCode, String score1, String score2, String score3, String score4) {

        Loading.show(this, "提交中");
        RetrofitManager.create(ApiService.class)
                .submitStar(new ReqScoreBean(innerCode, score1, score2, score3, score4))
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<GeneralBean>() {
                    @Override
                    public void accept(GeneralBean generalBean) throws Exception {
                        // The indicator is closed before the reply is checked, so it never stays
                        // up after a reply.
                        Loading.close();
                        if (generalBean.ok()) {
                            showSuccessDialog();
                        } else if (generalBean.isExpired()) {
                            gotoLogin(ScoreActivity.this);
                        } else {
                            showFailDialog();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Loading.close();
                        // The network error text comes from the waterplane module's R, not from
                        // this module's R.
                        ToastUtils.showShort(com.zalbelix.biz.cp.waterplane.R.string.string_net_error);
                    }
                });

    }

    /**
     * Shows a toast, not a dialog, then closes the screen.
     */
    private void showSuccessDialog() {
        ToastUtils.showShort("提交成功，感谢您的评分！");
        finish();
    }

    /**
     * The screen stays open with the marks kept, so the user can submit again.
     */
    private void showFailDialog() {
        ToastUtils.showShort("提交失败，请重新发布！");
    }
}
