package com.lordavan.android.ui.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.NewsBasic;
import com.lordavan.android.models.PushMessage;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.IOException;
import java.util.ArrayList;

/**
 * News channels, one row per conference (NewsBasic.id is the conference id). A row whose news push
 * message ("news_" + conference id) is still unread shows the new mark; tapping the row marks it
 * read and opens that conference's news.
 */
public class AllNewsAdapter extends RecyclerViewAdapter<NewsBasic> {

    private final ArrayList<String> mPushMessageIds = new ArrayList<String>();

    public AllNewsAdapter(Context context) {
        super(context);
    }

    /**
     * Replaces the unread push message ids and redraws the marks.
     */
    public void updatePushMessages(ArrayList<String> pushMessages) {
        mPushMessageIds.clear();
        mPushMessageIds.addAll(pushMessages);
        notifyDataSetChanged();
    }

    @Override
    public void bindView(final NewsBasic item, int position, RecyclerView.ViewHolder holder) {
        NewsViewHolder viewHolder = (NewsViewHolder) holder;
        final String uniqueId = PushMessage.getNewsUniqueId(item.id);
        viewHolder.bind(item, mPushMessageIds.contains(uniqueId));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPushMessageIds.remove(uniqueId)) {
                    notifyDataSetChanged();
                    updatePushMessageRead(uniqueId);
                }
                Navigator.startOneNewsActivity(getContext(), item.id, item.name);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getLayoutInflater().inflate(R.layout.list_item_news, parent, false);
        return new NewsViewHolder(view);
    }

    private void updatePushMessageRead(final String uniqueId) {
        final Context context = getContext().getApplicationContext();
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                ConfDbAdapter dbAdapter = null;
                try {
                    dbAdapter = new ConfDbAdapter(context);
                    dbAdapter.open();
                    dbAdapter.startTransaction();
                    dbAdapter.updateMessageHaveRead(uniqueId);
                    dbAdapter.setTransactionSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (dbAdapter != null) {
                        dbAdapter.endTransaction();
                        dbAdapter.close();
                    }
                }
                return null;
            }
        }.execute();
    }

    static class NewsViewHolder extends RecyclerView.ViewHolder {
        final SimpleDraweeView mPhotoImageView;
        final ImageView mNewMessageImageView;
        final TextView mNameTextView;
        final TextView mDateTextView;
        final TextView mContentTextView;

        NewsViewHolder(View itemView) {
            super(itemView);
            mPhotoImageView = (SimpleDraweeView) itemView.findViewById(R.id.message_image_photo);
            mNewMessageImageView = (ImageView) itemView.findViewById(R.id.image_message_new);
            mNameTextView = (TextView) itemView.findViewById(R.id.message_text_name);
            mDateTextView = (TextView) itemView.findViewById(R.id.message_text_date);
            mContentTextView = (TextView) itemView.findViewById(R.id.message_text_content);
        }

        void bind(NewsBasic news, boolean haveNew) {
            mNameTextView.setText(news.name);
            mDateTextView.setText(null);
            mContentTextView.setText(null);
            // The conference logo, or its image when there is no logo.
            String photo = TextUtils.isEmpty(news.logo) ? news.image : news.logo;
            if (TextUtils.isEmpty(photo)) {
                mPhotoImageView.setImageResource(R.drawable.ic_message_news);
            } else {
                ImageDisplayHelper.displayNetWorkImage(mPhotoImageView, photo, 150, 150);
            }
            mNewMessageImageView.setVisibility(haveNew ? View.VISIBLE : View.GONE);
        }
    }
}
