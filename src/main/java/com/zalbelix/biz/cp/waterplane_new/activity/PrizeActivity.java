/*
 * Shows the user's lucky-draw status and lets them join it. Once the views are bound, init adjusts
 * the window and calls loadData, which fetches the status; initLuckDrawUI then picks one of three
 * button and description states from the returned status strings. Clicking the button sends
 * luckDrawId, remembered from the latest status response, to the participate endpoint and redraws
 * the screen from the data that comes back. A Loading overlay is shown before each request and
 * closed in both of its callbacks.
 */
package com.zalbelix.biz.cp.waterplane_new.activity;

import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalbelix.biz.cp.cloudplatformandroid.R;
import com.zalbelix.biz.cp.cloudplatformandroid.widget.Loading;
import com.zalbelix.biz.cp.waterplane.net.entity.usercenter.PrizeObtainResultBean;
import com.zalbelix.biz.cp.waterplane.net.interfaces.RequestCallback;
import com.zalbelix.biz.cp.waterplane.utils.ParseUtils;
import com.zalbelix.biz.cp.waterplane.utils.ToastUtil;
import com.zalbelix.biz.cp.waterplane_new.net.NetUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 抽奖页面
 */
@EActivity(R.layout.activity_prize)
public class PrizeActivity extends BaseActivity {
    /**
     * Turns the millisecond participation timestamp into a year-month-day string, using the
     * device's default time zone, for setPrizeJoinedUI.
     */
    private SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Status codes are compared as strings, so any value other than "0" or "1", including null,
     * falls into the closed state in initLuckDrawUI.
     */
    final private String STATUS_NOT_START = "0";
    final private String STATUS_UNDER_WAY = "1";

    /**
     * Only JOINED is checked, so any participation status other than "1" while the draw is under
     * way shows the open state.
     */
    final private String UNJOINED = "0";
    final private String JOINED = "1";

    /**
     * Overwritten by every status or participate response and sent as the luckDrawId parameter
     * when the prize button is clicked.
     */
    private String luckDrawId;
    /**
     * Kept as a string and parsed with ParseUtils.parseLong only when the joined state is drawn.
     */
    private String participationDate;           // 参与时间
    @ViewById(R.id.id_txt_prize_desp)
    TextView id_txt_prize_desp;
    @ViewById(R.id.id_txt_prize_btn)
    Button id_txt_prize_btn;

    @Click(R.id.left_icon)
    public void exit() {
        finish();
    }


    @AfterViews
    public void init() {
        int flag = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
        // Adds the window flags before loadData so they are in place when the first state is
        // drawn.
        getWindow().addFlags(flag);
        loadData();
    }


    /**
     * 加载参与的抽奖活动信息及当前状态
     */
    private void loadData() {
        Loading.show(this);
        // onSuccess hands res.getData() straight to initLuckDrawUI. onFail shows the closed state,
        // which disables the prize button.
        NetUtils.requestFromUrlByJson(NetUtils.URL_PRIZE_STATUS_OBTAIN, null, PrizeObtainResultBean.class, new RequestCallback<PrizeObtainResultBean>() {
            @Override
            public void onSuccess(PrizeObtainResultBean res) {
                Loading.close();
                initLuckDrawUI(res.getData());
            }

            @Override
            public void onFail(String msg) {
                Loading.close();
                setPrizeCloseUI();
            }
        }, true);
    }

//    luckDrawstatus	int	是	0未开始 1进行中
//    participationStatus	int	是	0:无参与 1:有参与
//    luckDrawId	String	是	抽奖活动Id
//    participationDate	String	是	参与时间 时间戳 毫秒


    /**
     * 解析抽奖活动状态
     */
    private void initLuckDrawUI(PrizeObtainResultBean.DataBean data) {
        // The id is stored before the status is checked, so it is replaced even when the result is
        // the closed state.
        luckDrawId = data.getLuckDrawId();
        //判断是否是进行中
        if (STATUS_NOT_START.equals(data.getLuckDrawstatus())) {
            //未开始
            setPrizeCloseUI();
        } else if (STATUS_UNDER_WAY.equals(data.getLuckDrawstatus())) {
            //进行中，判断是否参与过活动
            if (JOINED.equals(data.getParticipationStatus())) {
                //更新已参与状态，  提示参与日期
                participationDate = data.getParticipationDate();
                // participationDate must be assigned before this call, because setPrizeJoinedUI
                // formats it.
                setPrizeJoinedUI();
            } else {
                //更新可参与状态
                setPrizeOpenUI();
            }
        } else {
            //异常，设置抽奖按钮为关闭状态
            setPrizeCloseUI();
        }
    }


    @Click({R.id.id_txt_prize_btn})
    public void clickPrizeBtn() {
        Loading.show(this);
        Map<String, String> paramMap = new HashMap<>();
        // Sends the id from the most recent response. The same response bean type is parsed from
        // the reply so it can feed initLuckDrawUI.
        paramMap.put("luckDrawId", luckDrawId);

        NetUtils.requestFromUrlByJson(NetUtils.URL_PRIZE_PARTICIPATE, paramMap, PrizeObtainResultBean.class, new RequestCallback<PrizeObtainResultBean>() {
            @Override
            public void onSuccess(PrizeObtainResultBean res) {
                Loading.close();
                // Shows the server's retInfo text, then redraws from the returned data. For
                // example, status "1" with participation "1" moves the screen to the joined state
                // and disables the button.
                ToastUtil.showToast(PrizeActivity.this, res.getRetInfo());
                initLuckDrawUI(res.getData());
            }

            @Override
            public void onFail(String msg) {
                // On failure only the overlay is closed; the button keeps its current text and
                // enabled state, so the user can press it again.
                Loading.close();
            }
        }, true);
    }

    /**
     * 设置关闭状态
     */
    private void setPrizeCloseUI() {
        id_txt_prize_btn.setText("活动关闭");
        // A disabled button cannot fire clickPrizeBtn, so no participation request is sent while
        // the draw is closed.
        id_txt_prize_btn.setEnabled(false);
        id_txt_prize_desp.setText("您现在无法参与抽奖");
    }

    /**
     * 设置能参与的状态
     */
    private void setPrizeOpenUI() {
        //可以抽奖
        id_txt_prize_btn.setText("点我参与抽奖");
        // Only this state enables the button, so participation is possible only after a response
        // with status "1" and no prior participation.
        id_txt_prize_btn.setEnabled(true);
        id_txt_prize_desp.setText("您今日运气极佳 宜抽奖");
    }

    /**
     * 设置已经参与活动状态
     */
    private void setPrizeJoinedUI() {
        //参加的提示
        id_txt_prize_btn.setText("请等待开奖");
        id_txt_prize_btn.setEnabled(false);
        // The string is parsed to a long of milliseconds, wrapped in a Date and formatted as
        // yyyy-MM-dd, then inserted into the description through the %1$s placeholder.
        String dateStr = formatter.format(new Date(ParseUtils.parseLong(participationDate)));
        id_txt_prize_desp.setText(String.format("您已于%1$s参与抽奖",
                dateStr));
    }

}
