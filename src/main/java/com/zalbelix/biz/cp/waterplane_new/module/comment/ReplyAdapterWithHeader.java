/*
 * RecyclerView adapter that shows one comment as a header at position 0 and its replies at
 * positions 1 and up. The comment and its replies come from one CommentBean, given at construction
 * or through refresh, which also sets canReply. Header taps, likes and deletes send the
 * CommentBean to the ComtActiveListener. Reply rows send their own ReplyBean, and a tap on a reply
 * row calls clickReply. When a reply has a parent with a name, its text is prefixed with that name
 * in a colored span.
 */
package com.zalbelix.biz.cp.waterplane_new.module.comment;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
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
import com.zalbelix.biz.cp.waterplane.net2.entity.ReplyBean;
import com.zalbelix.biz.cp.waterplane.utils.AppUtils;
import com.zalbelix.biz.cp.waterplane.utils.CommonUtils;

import java.util.Date;
import java.util.List;

public class ReplyAdapterWithHeader extends RecyclerView.Adapter<ReplyAdapterWithHeader.GradeVH> {


    boolean canReply = true;
    private CommentBean mCommentBean;
    private List<ReplyBean> mReplyList;
    /**
     * HEADER_TYPE is 1, which differs from the default type 0 that reply rows return, so the two
     * layouts never share holders.
     */
    private int HEADER_TYPE = 1;
    RequestOptions requestOptions;
    int unLikeColor = Color.parseColor("#A2A2A2");
    int likedColor = Color.parseColor("#0247d3");
    String userId = "";

    private Context context;
    private ForegroundColorSpan colorSpan;
    private ForegroundColorSpan colorSpan2;
    private ComtActiveListener activeListener;

    public ReplyAdapterWithHeader(Context context, CommentBean commentBean) {
        this(context, commentBean, true);
    }

    public ReplyAdapterWithHeader(Context context, CommentBean commentBean, boolean canReply) {
        this.context = context;
        this.mCommentBean = commentBean;
        // commentBean must be non-null, since it is dereferenced here. A null reply list is
        // allowed; getItemCount counts it as no replies.
        this.mReplyList = commentBean.getReplyModelList();
        this.canReply = canReply;
        requestOptions = new RequestOptions()
                .centerCrop()
                .error(R.drawable.ic_comt_portrait)
                .placeholder(R.drawable.ic_comt_portrait);
        colorSpan = new ForegroundColorSpan(Color.parseColor("#0247d3"));
        colorSpan2 = new ForegroundColorSpan(Color.parseColor("#0247d3"));
        // The user id is read once; it decides which rows show the delete label.
        userId = AppUtils.getUserId();
    }

    public void setActiveListener(ComtActiveListener listener) {
        this.activeListener = listener;
    }


    /**
     * Replaces the comment, its reply list and canReply together, then redraws every row,
     * including the header.
     */
    public void refresh(CommentBean bean, boolean canReply) {
        mCommentBean = bean;
        this.mReplyList = bean.getReplyModelList();
        this.canReply = canReply;
        notifyDataSetChanged();
    }


    @Override
    public GradeVH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = null;
        if (viewType == HEADER_TYPE) {
            root = LayoutInflater.from(context).inflate(R.layout.item_grade_list_header, parent, false);
        } else {
            root = LayoutInflater.from(context).inflate(R.layout.item_grade_list, parent, false);
        }
        return new GradeVH(root);
    }

    @Override
    public void onBindViewHolder(@NonNull final GradeVH vh, final int position) {
        // Position 0 is always the header and binds straight from mCommentBean.
        if (position == 0) {
            final CommentBean bean = mCommentBean;
            Glide.with(context).load(bean.getPortraitUrl()).apply(requestOptions).into(vh.ivPortrait);
            String text = CommonUtils.date2StringCustom(new Date(bean.getCreateTime()));
            vh.tvPhone.setText(bean.getUserName());
            vh.tvComtTime.setText(text);
            vh.tvContent.setText(bean.getContent());
            vh.tvReplyNum.setText("" + bean.getTotalReply());
            vh.tvLikeNum.setText("" + bean.getLikeNum());
            vh.tvLikeNum.setTextColor(bean.isLike() ? likedColor : unLikeColor);
            vh.ivLike.setImageResource(bean.isLike() ? R.drawable.ic_ctrl_liked : R.drawable.ic_ctrl_unlike);
            vh.ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activeListener != null) {
                        activeListener.clickLike(bean);
                    }
                }
            });

            // The header hides its divider, which reply rows leave untouched.
            vh.viewDivide.setVisibility(View.GONE);
            vh.tvDel.setVisibility(TextUtils.equals(userId, bean.getUserId()) ? View.VISIBLE : View.GONE);
            vh.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activeListener != null) {
                        activeListener.deleteItem(bean);
                    }
                }
            });
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activeListener != null) {
                        activeListener.onClickComment(bean);
                    }
                }
            });
            // The header count comes from the comment's total reply field, not from the size of
            // the loaded list.
            vh.tvHeaderReplyNum.setText(bean.getTotalReply()+"条回复");
            // A count of 1 means only the header, so no replies are loaded (null or empty list)
            // and the empty layout shows. For example, 3 replies give 4 rows and the layout is
            // hidden.
            if (getItemCount() == 1) {
                vh.layoutNoComt.setVisibility(View.VISIBLE);
            } else {
                vh.layoutNoComt.setVisibility(View.GONE);
            }
        } else {
            // Row p shows reply p - 1, so position 1 is the first reply in the comment's list.
            final ReplyBean bean = mCommentBean.getReplyModelList().get(position - 1);
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String from = bean.getUserName();
            String content = bean.getContent();
            // The prefix is added only when the parent exists and has a non-empty name; otherwise
            // the content stands alone.
            if (bean.getParent() != null) {
                if (!TextUtils.isEmpty(bean.getParent().getUserName())) {
                    String to = bean.getParent().getUserName();
                    builder.append("回复").append(to);
                    builder.append(":  ").append(content);
                    // For example, with to = "abc" the text is the two prefix characters at 0-1,
                    // then "abc:  " and the content. The span runs from 2 up to 6 exclusive,
                    // coloring "abc:". EXCLUSIVE_INCLUSIVE means text inserted at the span's end
                    // would take the color too.
                    builder.setSpan(colorSpan2, 2, to.length() + 3, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                } else {
                    builder.append(content);
                }
            } else {
                builder.append(content);
            }
            vh.tvContent.setText(builder);
            vh.tvPhone.setText(from);
            Glide.with(context).load(bean.getPortraitUrl()).apply(requestOptions).into(vh.ivPortrait);
            vh.tvComtTime.setText(CommonUtils.date2StringCustom(new Date(bean.getCreateTime())));
            vh.ivLike.setImageResource( bean.isLike() ? R.drawable.ic_ctrl_liked : R.drawable.ic_ctrl_unlike);
            vh.tvLikeNum.setText("" + bean.getLikeNum());
            vh.tvLikeNum.setTextColor(bean.isLike() ? likedColor : unLikeColor);
            // Reply rows put a fixed label in the reply-count slot instead of a number.
            vh.tvReplyNum.setText("回复");
            vh.ivLike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activeListener != null) {
                        activeListener.clickLike(bean);
                    }
                }
            });

            vh.tvDel.setVisibility(TextUtils.equals(userId, bean.getUserId()) ? View.VISIBLE : View.GONE);
            vh.tvDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activeListener != null) {
                        activeListener.deleteItem(bean);
                    }
                }
            });
            // A tap on a reply row reports clickReply, while the header row reports
            // onClickComment.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (activeListener != null) {
                        activeListener.clickReply(bean);
                    }
                }
            });

        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEADER_TYPE;
        }
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // For example, 3 replies give 4 rows; a null list gives just the header.
        if (mReplyList != null) {
            return 1 + mReplyList.size();
        }
        return 1;
    }

    /**
     * One holder class serves the header and reply layouts. tvHeaderReplyNum and layoutNoComt are
     * read only when binding the header row.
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
        TextView tvHeaderReplyNum;
        ViewGroup layoutNoComt;

        public GradeVH(View view) {
            super(view);
            ivLike = view.findViewById(R.id.iv_like);
            viewDivide = view.findViewById(R.id.view_divide);
            viewDivide = view.findViewById(R.id.view_divide);
            //评论部分
            ivPortrait = view.findViewById(R.id.iv_portrait);
            tvPhone = view.findViewById(R.id.tv_phonenum);
            tvContent = view.findViewById(R.id.tv_content);
            tvReplyNum = view.findViewById(R.id.tv_msg_num);
            tvLikeNum = view.findViewById(R.id.tv_like_num);
            tvComtTime = view.findViewById(R.id.tv_time);
            tvDel = view.findViewById(R.id.tv_comt_del);
            tvHeaderReplyNum = view.findViewById(R.id.tv_reply_num);
            layoutNoComt = view.findViewById(R.id.layout_no_comment);
        }
    }
}
