/*
 * Arranges children left to right in rows and starts a new row whenever the next child, margins
 * included, would overflow the width inside the padding. onMeasure runs this wrapping once to find
 * the widest row and the sum of the row heights; these set the size unless the parent gave an
 * EXACTLY spec. onLayout repeats the same split against the final width and stores each row's
 * views and height in two parallel lists. It then places the rows from top to bottom. Both passes
 * cast every child's params to MarginLayoutParams, which generateLayoutParams supplies for
 * children inflated from XML.
 */
package com.zalbelix.biz.cp.cloudplatformandroid.model.costService.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends ViewGroup {

    /**
     * Rows of children; entry i matches entry i of mLineHeight. Both lists are cleared and rebuilt
     * on every onLayout, so they only hold valid data after a layout pass.
     */
    private List<List<View>> mAllViews = new ArrayList<>();
    private List<Integer> mLineHeight = new ArrayList<>();

    public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //父控件传过来的宽高和测量模式
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);

        //如果flowlayout高宽给定的是wrap_content则记录所有子控件宽高
        int childCount = getChildCount();
        //flowlayout宽度
        int flowlayoutWidth = 0;
        //flowlayout高度
        int flowlayoutHeight = 0;

        //当前行的宽度
        int lineWidth = 0;
        //当前行的高度
        int lineHeight = 0;

        for (int i = 0; i < childCount; i++) {
            //1.获取子控件对象
            View childAt = getChildAt(i);
            //2.测量计算子控件宽高
            //将宽高交给ViewGroup处理
            measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
            //3.获取子控件的宽高和外边距
            MarginLayoutParams marginLayoutParams = (MarginLayoutParams) childAt.getLayoutParams();
            // The outer sizes include margins, so the wrap test and the row totals compare the
            // space each child really takes.
            int chilWidth = childAt.getMeasuredWidth() + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            int chilHeight = childAt.getMeasuredHeight() + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            //4.比较activity剩余宽高和flowlayout实际宽高然后先是宽度换行显示，然后再是高度变化
            if (lineWidth + chilWidth > sizeWidth - getPaddingLeft() - getPaddingRight()) {//换行
                //上一行的宽度与已记录的最大宽度比较
                flowlayoutWidth = Math.max(flowlayoutWidth, lineWidth);
                //flowlayout高度变化，需要加上上一行高度
                flowlayoutHeight += lineHeight;
                //重新记录下一行width height
                lineHeight = chilHeight;
                // In the wrap case the finished row is folded into the totals and the current
                // child opens the next row. For example, with 300 px available and outer widths of
                // 120, 120 and 100, the first row is 240 wide and the 100 wraps, so
                // flowlayoutWidth ends at 240.
                lineWidth = chilWidth;
            } else {
                //这是不换行，累加一行的宽，判断哪个高度高宽flowlayout高
                lineWidth += chilWidth;
                lineHeight = Math.max(lineHeight, chilHeight);
            }

            if (i == childCount - 1) {//走到了最后一个child，需加上最后一行的宽高
                flowlayoutWidth = Math.max(lineWidth, flowlayoutWidth);
                flowlayoutHeight += lineHeight;
            }
        }

        //5.确定flowlayout宽高
        //确定自己的宽高需要看宽高的模式， 如果模式为match_parent 则将默认传递下来的宽高作 为自己的宽高在，如果是wrap_content 则是自己的宽高
        int flowlayoutrealWidth = modeWidth == MeasureSpec.EXACTLY ? sizeWidth : flowlayoutWidth + getPaddingLeft() + getPaddingRight();
        int flowlayoutrealHeight = modeHeight == MeasureSpec.EXACTLY ? sizeHeight : flowlayoutHeight + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(flowlayoutrealWidth, flowlayoutrealHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        //ViewGroup 上 view的摆放有个规律，一行持续摆放, 如果摆放的一行宽度不够则换到下一行继续摆放.
        mAllViews.clear();
        mLineHeight.clear();

        //当前viewgroup的宽度
        int width = getWidth();

        int lineWidth = 0;
        int lineHeight = 0;

        //存储每一行的所有的view
        List<View> lastView = new ArrayList<>();

        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = getChildAt(i);
            MarginLayoutParams layoutParams = (MarginLayoutParams) childAt.getLayoutParams();
            //判断是否需要换行
            int chidwidth = childAt.getMeasuredWidth();
            int childHeight = childAt.getMeasuredHeight();

            // The wrap test uses getWidth, the final width, where onMeasure used the spec size. If
            // the very first child is too wide, an empty row of height 0 is recorded before it,
            // which shifts nothing down.
            if (chidwidth + lineWidth + layoutParams.leftMargin + layoutParams.rightMargin > width - getPaddingLeft() - getPaddingRight()) {//需要换行摆放
                //将之前的行的高度 record
                mLineHeight.add(lineHeight);
                //将当前行的views存储
                mAllViews.add(lastView);
                //设置新的一行的高度
                lineHeight = childHeight + layoutParams.bottomMargin + layoutParams.topMargin;
                //重置lastviews
                lastView = new ArrayList<>();
                //重置linewidth
                lineWidth = 0;
            }

            //添加新的view到lastview里面去记录
            lineWidth = lineWidth + chidwidth + layoutParams.leftMargin + layoutParams.rightMargin;
            lineHeight = Math.max(lineHeight, childHeight + layoutParams.topMargin + layoutParams.bottomMargin);
            lastView.add(childAt);
        }
        //末尾时的处理
        mLineHeight.add(lineHeight);
        mAllViews.add(lastView);

        //定位各个子控件显示的位置
        //记录当前的左上角
        int curLeft = getPaddingLeft();
        int curTop = getPaddingTop();
        for (int i = 0,count=mAllViews.size(); i < count; i++) {
            List<View> views = mAllViews.get(i);
            int childLineHeight = mLineHeight.get(i);
            for (int childCount1 = 0; childCount1 < views.size(); childCount1++) {
                View subView = views.get(childCount1);
                // A GONE child gets no layout call and does not move curLeft, but it was already
                // counted in lineWidth when the rows were split above.
                if (subView.getVisibility() == View.GONE) {
                    continue;
                }
                MarginLayoutParams sublp = (MarginLayoutParams) subView.getLayoutParams();
                int left = curLeft + sublp.leftMargin;
                int top = curTop + sublp.topMargin;
                int right = left + subView.getMeasuredWidth();
                int bottom = top + subView.getMeasuredHeight();

                subView.layout(left, top, right, bottom);

                //下一个view的start left
                curLeft = curLeft + subView.getMeasuredWidth() + sublp.leftMargin + sublp.rightMargin;
            }

            //下一行的从头开始
            curLeft = getPaddingLeft();
            // Each row moves down by its recorded height, which already includes the vertical
            // margins of its tallest child.
            curTop = curTop + childLineHeight;
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        // Makes XML attributes produce MarginLayoutParams so that the casts in both passes
        // succeed. Children added in code need MarginLayoutParams as well.
        return new MarginLayoutParams(getContext(), attrs);
    }
}
