package com.lordavan.android.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordavan.android.R;
import com.lordavan.android.models.ConfConnection;
import com.lordavan.android.models.Message;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.lordavan.android.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Messages of one conversation. Messages the current user sent (Message.isOutgoing) are bubbles
 * on the right with the user's own photo; the others are on the left with the photo of the other
 * user set by setUserOther.
 */
public class ChatAdapter extends RecyclerViewAdapter<Message> {

    private static final int VIEW_TYPE_INCOMING = 0;
    private static final int VIEW_TYPE_OUTGOING = 1;

    private ConfConnection mUserOther;

    public ChatAdapter(Context context) {
        super(context);
    }

    /**
     * The other side of the conversation; its photo goes on incoming messages.
     */
    public void setUserOther(ConfConnection userOther) {
        mUserOther = userOther;
    }

    @Override
    public int getItemViewType(int position) {
        return getItem(position).isOutgoing() ? VIEW_TYPE_OUTGOING : VIEW_TYPE_INCOMING;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == VIEW_TYPE_OUTGOING ? R.layout.list_item_chat_right : R.layout.list_item_chat_left;
        return new ChatViewHolder(getLayoutInflater().inflate(layout, parent, false));
    }

    @Override
    public void bindView(Message item, int position, RecyclerView.ViewHolder holder) {
        String photo = item.isOutgoing()
                ? AccountUtils.getCurrentPhoto()
                : (mUserOther == null ? null : mUserOther.getPhoto());
        ((ChatViewHolder) holder).bind(item, photo);
    }

    static class ChatViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView mPhotoImageView;
        final TextView mContentTextView;
        final TextView mDateTextView;

        ChatViewHolder(View itemView) {
            super(itemView);
            mPhotoImageView = (SimpleDraweeView) itemView.findViewById(R.id.chat_image_photo);
            mContentTextView = (TextView) itemView.findViewById(R.id.chat_text_content);
            mDateTextView = (TextView) itemView.findViewById(R.id.chat_text_date);
        }

        void bind(Message message, String photo) {
            mContentTextView.setText(message.content);
            if (TextUtils.isEmpty(message.sentOn)) {
                mDateTextView.setVisibility(View.GONE);
            } else {
                mDateTextView.setVisibility(View.VISIBLE);
                mDateTextView.setText(TimeUtils.formatRelateTimeString(message.sentOn));
            }
            if (TextUtils.isEmpty(photo)) {
                mPhotoImageView.setImageResource(R.drawable.ic_placeholder_speaker_linear);
            } else {
                ImageDisplayHelper.displayNetWorkImage(mPhotoImageView, photo, 150, 150);
            }
        }
    }
}
