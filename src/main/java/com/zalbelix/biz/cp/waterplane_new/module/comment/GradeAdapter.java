/*
 * RecyclerView adapter for a list of top-level comments. When the list is null or empty, it shows
 * one placeholder row from a caller-supplied layout instead. Each bound row shows portrait,
 * author, time, content, reply count and like count, with the like icon and color following the
 * like state. Taps on the row, the like icon and the delete label go to the ComtActiveListener
 * with that row's CommentBean. The delete label shows only for comments by the user whose id was
 * read at construction. refresh swaps the list and redraws all rows.
 */
package com.zalbelix.biz.cp.waterplane_new.module.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zalbelix.biz.cp.waterplane.R;
import com.zalbelix.biz.cp.waterplane.net2.entity.CommentBean;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.CommonUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class GradeAdapter extends RecyclerView.Adapter<GradeAdapter.GradeVH> {

    RequestOptions requestOptions;
    DateFormat dateFormat = new SimpleDateFormat("yyyy-mm-dd");

    int unLikeColor = Color.parseColor("#A2A2A2");
    int likedColor = Color.parseColor("#0247d3");
    private List<CommentBean> mDataList;
    String userId = "";
    private Context context;
    private ComtActiveListener activeListener;

    public GradeAdapter(Context context, List<CommentBean> list) {
        this.context = context;
        this.mDataList = list;
        requestOptions = new RequestOptions()
                .centerCrop()
                .error(R.drawable.ic_comt_portrait)
                .placeholder(R.drawable.ic_comt_portrait);
        // The user id is read once here, so a sign-in change after construction is not seen by
        // this adapter.
        userId = AppUtils.getUserId();
    }
    /**
     * Type id for the placeholder row, kept apart from the default type 0 that comment rows use.
     */
    private final int VIEW_TYPE_EMPTY = 10;
    /**
     * 0 means no placeholder layout; getItemCount then reports 0 rows for an empty list.
     */
    int emptyResId = 0;
    public void setEmptyView(int layout) {
        this.emptyResId = layout;
    }


    public GradeAdapter(Context context) {
        this(context, null);
    }

    public void setActiveListener(ComtActiveListener listener) {
        this.activeListener = listener;
    }

    /**
     * Keeps the caller's list object itself, so later edits to it show only after another notify
     * call.
     */
    public void refresh(List<CommentBean> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    @Override
    public GradeVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root ;
        if (viewType == VIEW_TYPE_EMPTY) {
             root = LayoutInflater.from(context).inflate(emptyResId, parent, false);
        } else {
             root = LayoutInflater.from(context).inflate(R.layout.item_grade_list, parent, false);
        }
        return new GradeVH(root);
    }

    @Override
    public void onBindViewHolder(@NonNull final GradeVH vh, int position) {
        // The placeholder row carries no comment, so binding stops here before mDataList.get would
        // run.
        if (mDataList == null || mDataList.isEmpty()){
            return;
        }
        final CommentBean bean = mDataList.get(position);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeListener != null) {
                    activeListener.onClickComment(bean);
                }
            }
        });
        // Through requestOptions, Glide shows the default portrait while loading and when the load
        // fails.
        Glide.with(context).load(bean.getPortraitUrl()).apply(requestOptions).into(vh.ivPortrait);
        String text = CommonUtils.date2StringCustom(new Date(bean.getCreateTime()));
        vh.tvPhone.setText(bean.getUserName());
        vh.tvComtTime.setText(text );
        vh.tvContent.setText(bean.getContent());
        // The counts are concatenated with "" so setText gets a String; a bare int would be taken
        // as a string resource id.
        vh.tvReplyNum.setText("" + bean.getTotalReply());
        vh.tvLikeNum.setText("" + bean.getLikeNum());
        vh.tvLikeNum.setTextColor(bean.isLike() ? likedColor : unLikeColor);
        vh.ivLike.setImageResource(bean.isLike() ? R.drawable.ic_ctrl_liked : R.drawable.ic_ctrl_unlike);
        // Shown only when the stored user id equals the comment's author id; for example, "42"
        // against "42" makes it visible, and any other id hides it with GONE.
        vh.tvDel.setVisibility(TextUtils.equals(userId, bean.getUserId()) ? View.VISIBLE : View.GONE);
        // Listeners are set on every bind because holders are reused. Each bind replaces the
        // closures, so taps always report the bean now shown.
        vh.tvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeListener != null) {
                    activeListener.deleteItem(bean);
                }
            }
        });
        vh.ivLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activeListener != null) {
                    activeListener.clickLike(bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
       // For example, an empty list with emptyResId set gives 1 row of type VIEW_TYPE_EMPTY. With
       // emptyResId 0 it gives 0 rows and nothing is drawn.
       if (mDataList == null || mDataList.isEmpty()){
           return emptyResId == 0? 0 : 1;
       }
        return mDataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (mDataList == null || mDataList.isEmpty()) {
            return VIEW_TYPE_EMPTY;
        }
        // Comment rows fall back to the default type 0.
        return super.getItemViewType(position);
    }

    /**
     * One holder class serves both the comment layout and the placeholder layout. Views missing
     * from the placeholder come back null here, but onBindViewHolder never reaches them for that
     * row.
     */
    class GradeVH extends RecyclerView.ViewHolder {
        ImageView ivLike;
        View viewDivide;
        ImageView ivPortrait;
        TextView tvPhone;
        TextView tvContent;
        TextView tvReplyNum;
        TextView tvLikeNum;
        TextView tvComtTime;
        TextView tvDel;
        public GradeVH(View view) {
            super(view);
            ivLike = view.findViewById(R.id.iv_like);
            viewDivide = view.findViewById(R.id.view_divide);
            //评论部分
            ivPortrait = view.findViewById(R.id.iv_portrait);
            tvPhone = view.findViewById(R.id.tv_phonenum);
            tvContent = view.findViewById(R.id.tv_content);
            tvReplyNum = view.findViewById(R.id.tv_msg_num);
            tvLikeNum = view.findViewById(R.id.tv_like_num);
            tvComtTime = view.findViewById(R.id.tv_time);
            tvDel = view.findViewById(R.id.tv_comt_del);
        }
    }
}
