/*
 * Shows a message list whose first two rows are fixed entries, a news row and an app row, followed
 * by one row per chat MessageSession. setData inserts two null placeholders so list positions line
 * up with those fixed rows, and getItemViewType turns a position into the layout to inflate.
 * bindView fills the row and shows a new-message badge when the row's push id is in
 * mPushMessageId. Tapping a row opens the matching screen; for the app row and for chat rows it
 * also marks that push message read in the database on a background thread.
 */
package com.lordavan.android.ui.adapters;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.analytics.FlurryKey;
import com.lordavan.android.models.ConfConnection;
import com.lordavan.android.models.MessageSession;
import com.lordavan.android.models.PushMessage;
import com.lordavan.android.provider.ConfDbAdapter;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.lordavan.android.utils.TimeUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.IOException;
import java.util.ArrayList;

public class MyMessagesAdapter extends RecyclerViewAdapter<MessageSession> {
	public static final int POSITION_NEWS = 0;
	public static final int POSITION_CONFPLUS = 1;

	/**
	 * Push ids of unread messages; bindView checks each row's id against this list, and only
	 * updatePushMessages changes it.
	 */
	ArrayList<String> mPushMessageId = new ArrayList<String>();

	public MyMessagesAdapter(Context context) {
		super(context);
	}

	@Override
	public void setData(ArrayList<MessageSession> data) {
		// 第一条消息为confnews， 第二条消息为confplus
		data.add(POSITION_NEWS, null);
		data.add(POSITION_CONFPLUS, null);

		super.setData(data);
	}

	public void updatePushMessages(ArrayList<String> pushMessages) {
		mPushMessageId.clear();
		mPushMessageId.addAll(pushMessages);
		// Rebinds every row so each badge reflects the new id list.
		notifyDataSetChanged();
	}

	@Override
	public void bindView(MessageSession item, int position, RecyclerView.ViewHolder viewHolder) {
		MessageViewHolder holder = (MessageViewHolder) viewHolder;
		holder.bind(item, position);

		// 推送相关
		String pushMessageid = getPushMessageUniqueId(position, item);
		// Marking a message read in onClick does not touch this list, so a badge stays until
		// updatePushMessages is called again.
		if (mPushMessageId.contains(pushMessageid)) {
			holder.mNewMessageImageView.setVisibility(View.VISIBLE);
		} else {
			holder.mNewMessageImageView.setVisibility(View.GONE);
		}
	}

	private String getPushMessageUniqueId(int position, MessageSession messageSession) {
		String pushMessageid = null;
		switch (position) {
		case POSITION_NEWS:
			pushMessageid = PushMessage.getNewsUniqueIdSimple();
			break;
		case POSITION_CONFPLUS:
			pushMessageid = PushMessage.getOffcialUniqueId();
			break;
		default:
			pushMessageid = PushMessage.getMessageUniqueId(messageSession.id);
			break;
		}
		return pushMessageid;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// viewType is the layout resource id returned by getItemViewType, so it is inflated
		// directly.
		View view = getLayoutInflater().inflate(viewType, parent, false);
		return new MessageViewHolder(getContext(), view);
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the layout id as the type keeps the two kinds of holder apart: a holder
		// inflated from list_item_news is only recycled for positions 0 and 1, and a message
		// holder only for positions 2 and up.
		int resource = 0;
		switch (position) {
		case POSITION_NEWS:
		case POSITION_CONFPLUS:
			resource = R.layout.list_item_news;
			break;
		default:
			resource = R.layout.list_item_message;
			break;
		}
		return resource;
	}

	class MessageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		@InjectView(R.id.message_image_photo)
		SimpleDraweeView mPhotoImageView;

		@InjectView(R.id.image_message_new)
		ImageView mNewMessageImageView;

		@InjectView(R.id.message_text_name)
		TextView mNameTextView;

		@InjectView(R.id.message_text_date)
		TextView mDateTextView;

		@InjectView(R.id.message_text_content)
		TextView mContentTextView;

		Context mContext;
		private MessageSession mMessageSession;
		/**
		 * Position saved at bind time, so that onClick knows which fixed row or chat row this
		 * holder belongs to.
		 */
		private int mPosition;
		ConfConnection mUserOther;

		public MessageViewHolder(Context context, View itemView) {
			super(itemView);
			mContext = context;
			ButterKnife.inject(this, itemView);
			itemView.setOnClickListener(this);
		}

		public void bind(MessageSession messageSession, int position) {
			mPosition = position;
			mMessageSession = messageSession;
			String title = null;
			switch (position) {
			case POSITION_NEWS: {
				title = mContext.getString(R.string.message_item_news);
				mPhotoImageView.setImageResource(R.drawable.ic_message_news);
				break;
			}
			case POSITION_CONFPLUS: {
				title = mContext.getString(R.string.app_name);
				mPhotoImageView.setImageResource(R.drawable.ic_message_confplus);
				break;
			}
			default: {
				// A null session at a chat position returns before the name is set, leaving the
				// row's views as they were.
				if (messageSession == null) {
					return;
				}
				mUserOther = messageSession.getConnection();
				// Clears any picture left from a recycled row before the optional network load, so
				// a session without a photo shows none.
				mPhotoImageView.setImageURI(null);
				if (messageSession.getConnection() != null) {
					if (!TextUtils.isEmpty(messageSession.getConnection().photo)) {
						ImageDisplayHelper.displayNetWorkImage(mPhotoImageView, messageSession.getConnection().photo, 150, 150);
					}

					// If the session has no connection, title stays null and the name view gets
					// null text.
					title = messageSession.getConnection().getName();
				}

				// LinkMovementMethod lets links in the HTML-rendered text receive taps.
				mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
				mContentTextView.setText(Html.fromHtml(messageSession.text));
				mDateTextView.setText(TimeUtils.formatRelateTimeString(messageSession.lastTime));
				break;
			}
			}

			mNameTextView.setText(title);
		}

		@Override
		public void onClick(View v) {
			switch (mPosition) {
			case POSITION_NEWS: {
				FlurryKey.doFlurryEnterConfNews();
				Navigator.startAllNewsActivity(mContext);
				break;
			}
			case POSITION_CONFPLUS: {
				FlurryKey.doFlurryEnterOfficalNews();
				updatePushMessageRead(PushMessage.getOffcialUniqueId());
				Navigator.startOfficialNewsActivity(mContext);
				break;
			}
			default: {
				// Uses the session and connection stored by bind; the chat screen gets mUserOther,
				// which is null when the session had no connection.
				updatePushMessageRead(PushMessage.getMessageUniqueId(mMessageSession.id));
				Navigator.startChatActivity(mContext, mUserOther);
				break;
			}
			}
		}

		private void updatePushMessageRead(final String uniqueId) {
			new AsyncTask<Void, Void, ArrayList<String>>() {
				@Override
				protected ArrayList<String> doInBackground(Void... params) {
					ConfDbAdapter dbAdapter = null;
					ArrayList<String> pushMessages = new ArrayList<String>();
					try {
						// getContext here is the enclosing adapter's context, reachable because
						// the holder is an inner class.
						dbAdapter = new ConfDbAdapter(getContext());
						dbAdapter.open();

						dbAdapter.startTransaction();
						dbAdapter.updateMessageHaveRead(uniqueId);
						dbAdapter.setTransactionSuccessful();

					} catch (IOException e) {
						e.printStackTrace();
					} finally {
						// endTransaction and close run in finally whenever the ConfDbAdapter
						// object was created, including after an IOException from open or from the
						// update.
						if (dbAdapter != null) {
							dbAdapter.endTransaction();
							dbAdapter.close();
						}
					}

					return pushMessages;
				}

				@Override
				protected void onPostExecute(ArrayList<String> pushMessages) {
					super.onPostExecute(pushMessages);
				}
			}.execute();
		}
	}
}
