/*
 * Plays a welcome image animation at launch, then picks the next screen when the animation ends.
 * Without a stored "splash" entry it hides the image and shows a three-page guide pager; otherwise
 * it opens login or the main shop, depending on the stored userId. Either guide button writes
 * "splash" and opens login, so the guide is shown at most until "splash" is stored. The activity
 * finishes at once when it is relaunched with FLAG_ACTIVITY_BROUGHT_TO_FRONT. Two back presses
 * within 2000 ms end the process.
 */
package com.galdarix.uhome.selfservicesupermarket.guide;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.galdarix.uhome.selfservicesupermarket.R;
import com.galdarix.uhome.selfservicesupermarket.base.BaseActivity;
import com.galdarix.uhome.selfservicesupermarket.login.login.LoginActivity;
import com.galdarix.uhome.selfservicesupermarket.main.MainShopActivity;
import com.galdarix.uhome.selfservicesupermarket.util.ActivityUtils;
import com.galdarix.uhome.selfservicesupermarket.util.MyDotAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 欢迎页面
 */
public class GuideActivity extends BaseActivity implements View.OnClickListener, Animation.AnimationListener  {
    private Button mSkip;
    private Button mClick;
    private RelativeLayout mGuideLayout;
    private ViewPager mGuideViewpager;
    /**
     * Drawable ids of the guide pages, in display order. The pager adapter gets this list, and its
     * last index decides when the "click" button replaces "skip".
     */
    private List<Integer> list;
    private ImageView mWelcomImage;
    /**
     * Time of the last back press that showed the toast, in milliseconds. It starts at 0, so the
     * first press is always further than 2000 ms from it and only shows the toast.
     */
    private long first = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        //判断当前activity是否在堆栈中
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // The return keeps initView from running, so a finishing instance attaches no
            // animation or listener.
            finish();
            return;
        }
        //初始化view
        initView();
    }
    private void initView() {
        //引导页相关布置
        list = new ArrayList<>();
        list.add(R.mipmap.help_one);
        list.add(R.mipmap.help_two);
        list.add(R.mipmap.help_three);
        mGuideViewpager = (ViewPager) findViewById(R.id.guide_viewpager);
        mGuideLayout = (RelativeLayout) findViewById(R.id.guide_layout);
        mWelcomImage = (ImageView) findViewById(R.id.welcom_image);
        mSkip = (Button) findViewById(R.id.skip);
        mSkip.setOnClickListener(this);
        mClick = (Button) findViewById(R.id.click);
        mClick.setOnClickListener(this);
        // Only the welcome image is visible while the animation plays; onAnimationEnd may swap the
        // two.
        mGuideLayout.setVisibility(View.GONE);
        mWelcomImage.setVisibility(View.VISIBLE);
        //欢迎图片 绘制动画
        Animation mAnim = AnimationUtils.loadAnimation(this, R.anim.anim_welcome);
        // Fill-after keeps the last animation frame on screen. It is set only when there is a
        // "splash" entry, which is the case where onAnimationEnd leaves this screen.
        if (!common.isNoData("splash")) {//闪现页移除后  才可以操作动画
            mAnim.setFillAfter(true);
            mAnim.setFillEnabled(true);
        }
        // setAnimation plays the animation when the image is next drawn, so adding the listener on
        // the following line still catches the end event.
        mWelcomImage.setAnimation(mAnim);//开始动画
        mAnim.setAnimationListener(this);//动画监听
        //viewpager滑动监听
        mGuideViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }
            @Override
            public void onPageSelected(int position) {
                // Every pass applies the same test. With three images, position 2 shows "click"
                // and hides "skip", and positions 0 and 1 do the opposite.
                for (int i = 0; i < list.size(); i++) {
                    if (position == list.size() - 1) {
                        mClick.setVisibility(View.VISIBLE);
                        mSkip.setVisibility(View.GONE);
                    } else {
                        mClick.setVisibility(View.GONE);
                        mSkip.setVisibility(View.VISIBLE);
                    }
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
                // Any drag or settle writes "splash", so a later launch takes the login or
                // main-shop branch of onAnimationEnd.
                common.writeData("splash", "1");
            }
        });
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.skip) {
            // Both buttons do the same thing: store "splash", then open LoginActivity through
            // startActivityClean.
            common.writeData("splash", "1");
            ActivityUtils.startActivityClean(this, LoginActivity.class);
        } else if (id == R.id.click) {
            common.writeData("splash", "1");
            ActivityUtils.startActivityClean(this, LoginActivity.class);
        }
    }
    /**
     * 动画播放结束
     * @param animation
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        // Without a "splash" entry the guide pager is shown, and its adapter is set only now, after
        // the image is hidden. Otherwise the user goes to login when userId is empty, else to the
        // main shop with type "equipment".
        if (common.isNoData("splash")) {
            // Written before the pager appears, so leaving during the guide still skips it on the
            // next launch.
            common.writeData("splash", "1");
            mWelcomImage.setVisibility(View.GONE);
            mGuideLayout.setVisibility(View.VISIBLE);
            MyDotAdapter dotAdapter = new MyDotAdapter(list,this);
            mGuideViewpager.setAdapter(dotAdapter);
        } else {
            if(common.readData("userId").isEmpty()){
                ActivityUtils.startActivityClean(this,LoginActivity.class);
            }else{
                //跳转主页面
                ActivityUtils.startActivityData(this,MainShopActivity.class,"type","equipment",true);
            }
        }
    }
    @Override
    public void onAnimationStart(Animation animation) {
    }
    @Override
    public void onAnimationRepeat(Animation animation) {
    }
    /**
     * 双击退出程序
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long second = System.currentTimeMillis();
            // Example: a press at 10000 ms with first = 0 gives 10000 > 2000, so the toast shows
            // and first becomes 10000. A press at 11500 gives 1500, which exits. A press at 12500
            // instead gives 2500 and shows the toast again.
            if (second - first > 2000) {
                ActivityUtils.toast(this, "再按一次退出程序");
                first = second;
                return true;
            } else {
                // System.exit ends the process, so the super call below is reached only by keys
                // other than back.
                System.exit(0);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
