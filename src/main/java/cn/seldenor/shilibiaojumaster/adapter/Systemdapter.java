/*
 * Binds one message to a list row and reports clicks back through two listeners. Each row shows
 * the content and formatted creation time, marks unread messages, and shows either a circular
 * image loaded by Glide or the text, not both. The delete button reports the message ID and row
 * position to the listener from setOnItemClickListener; the detail view reports only the position
 * to the one from setOnItemClickListener2.
 */
package cn.seldenor.shilibiaojumaster.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import cn.seldenor.apublic.shilibiaojumaster.base.BaseRecyclerAdapter;
import cn.seldenor.apublic.shilibiaojumaster.base.recycler.RecyclerViewHolder;
import cn.seldenor.apublic.shilibiaojumaster.common.listener.OnItemClickListener;
import cn.seldenor.apublic.shilibiaojumaster.common.listener.OndeleteItemClickListener;
import cn.seldenor.apublic.shilibiaojumaster.common.transformer.GlideCircleTransformer;
import cn.seldenor.apublic.shilibiaojumaster.model.entity.MessagessBean;
import cn.seldenor.apublic.shilibiaojumaster.utils.StringUtils;
import cn.seldenor.apublic.shilibiaojumaster.utils.TimeUtil;
import cn.seldenor.shilibiaojumaster.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class Systemdapter extends BaseRecyclerAdapter<MessagessBean.DataBean.MessagesBean> {

    /**
     * Receives delete clicks; it is set through setOnItemClickListener.
     */
    private OndeleteItemClickListener listener;
    private cn.seldenor.apublic.shilibiaojumaster.common.listener.OnItemClickListener listener2;

    public Systemdapter(Context context, List<MessagessBean.DataBean.MessagesBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }

    public void setOnItemClickListener(OndeleteItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void convert(final RecyclerViewHolder holder, final MessagessBean.DataBean.MessagesBean messagesBean) {
        holder.setText(R.id.tv_home_message_message, messagesBean.getContent());
        holder.setText(R.id.tv_home_message_time_close, TimeUtil.formatDate(messagesBean.getCreated_at()));
        // The unread marker shows only when getIs_readed() is 0; any other value hides it.
        if (messagesBean.getIs_readed() == 0) {
            holder.setVisibility2(R.id.tv_unread, true);
        } else {
            holder.setVisibility2(R.id.tv_unread, false);
        }
        // A non-empty image URL hides the message text and loads the image through
        // GlideCircleTransformer into iv_image; otherwise the image is hidden and the text shown,
        // so a reused row never keeps the other mode's visibility.
        if (!StringUtils.isEmpty(messagesBean.getImgurl())) {
            holder.setVisibility2(R.id.iv_image, true);
            holder.setVisibility2(R.id.tv_home_message_message, false);
            Glide.with(holder.getContext())
                    .load(messagesBean.getImgurl())
                    .transform(new GlideCircleTransformer(holder.getContext()))
                    .into((ImageView) holder.getView(R.id.iv_image));
        } else {
            holder.setVisibility2(R.id.iv_image, false);
            holder.setVisibility2(R.id.tv_home_message_message, true);
        }
        holder.setOnClickListener(R.id.iv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Listeners are read when the click happens, not at bind time, so they may be set
                // after the list is shown; getLayoutPosition is also read then, giving the row's
                // current position.
                if (listener != null) {
                    listener.onItemClick(messagesBean.getId(), holder.getLayoutPosition());
                }
            }
        });
        holder.setOnClickListener(R.id.tv_detail, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener2 != null) {
                    listener2.onItemClick(holder.getLayoutPosition());
                }
            }
        });
    }

    public void setOnItemClickListener2(cn.seldenor.apublic.shilibiaojumaster.common.listener.OnItemClickListener listener2) {
        this.listener2 = listener2;
    }
}
