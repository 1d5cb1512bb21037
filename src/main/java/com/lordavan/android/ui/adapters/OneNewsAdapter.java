/*
 * Shows news items one per row, with a date, an optional picture and content. bindView passes each
 * News to the holder's bind. When link is 1, bind shows the title plus a tappable tip that opens
 * the news detail screen; otherwise it shows HTML content with active links. It then loads the
 * picture or clears it.
 */
package com.lordavan.android.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.News;
import com.lordavan.android.utils.CustomTextUtils;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.lordavan.android.utils.LinkClickUtils;
import com.lordavan.android.utils.ThemeClickableSpan;
import com.lordavan.android.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class OneNewsAdapter extends RecyclerViewAdapter<News> {

    public OneNewsAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(News item, int position, RecyclerView.ViewHolder viewHolder) {
        OneNewsViewHolder holder = (OneNewsViewHolder) viewHolder;
        holder.bind(item);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.list_item_news_simple, parent, false);
        return new OneNewsViewHolder(view);
    }

    /**
     * An inner class, so bind can reach the adapter's getContext.
     */
    class OneNewsViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.chat_image_photo)
        SimpleDraweeView mPhotoImageView;

        @InjectView(R.id.chat_text_date)
        TextView mDateTextView;

        @InjectView(R.id.chat_text_content)
        TextView mContentTextView;

        public OneNewsViewHolder(View itemView) {
            super(itemView);

            ButterKnife.inject(this, itemView);
        }

        public void bind(final News data) {
            mDateTextView.setText(TimeUtils.formatRelateTimeString(data.created_on));

            // 带链接的新闻：标题，换行，可点击的提示
            if (data.link == 1){
                // The tip follows the title on its own line; the span covers the start and end
                // that calculateTextStartEnd returns for the tip within this combined text.
                String signTip = data.title + "\n" +  getContext().getResources().getString(R.string.news_click_tip);
                SpannableString signTipSpan = new SpannableString(signTip);
                int[] indexSignTip = CustomTextUtils.calculateTextStartEnd(signTip, getContext().getResources().getString(R.string.news_click_tip));
                signTipSpan.setSpan(new ThemeClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        Navigator.startNewsDetailActivity(getContext(), data);
                    }
                }, indexSignTip[0], indexSignTip[1], Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                // LinkMovementMethod routes taps on the text to its clickable spans; without it
                // the tip would not respond.
                mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                mContentTextView.setText(signTipSpan);
            }else {
                // Set in this branch too, so that links in the HTML content can be tapped.
                mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
                LinkClickUtils.setTextViewHTML(mContentTextView, data.content);
            }

            if (!TextUtils.isEmpty(data.picture)) {
                ImageDisplayHelper.displayNetWorkImage(mPhotoImageView, data.picture);
            } else {
                // Clearing the picture keeps a recycled row from showing the previous item's
                // image.
                mPhotoImageView.setImageURI(null);
            }
        }
    }
}
