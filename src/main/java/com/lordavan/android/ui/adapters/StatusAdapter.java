/*
 * Shows a list of twitter4j statuses in a RecyclerView, choosing one of five row layouts by how
 * many media entities a status carries. getItemViewType sorts each status into a type,
 * onCreateViewHolder inflates the matching layout and holder for that type, and bindView fills the
 * holder and then turns the status text into clickable links. Every holder extends
 * StatusViewHolder, whose bind fills the shared user, time and count views, and each media holder
 * adds its images on top. Link clicks go through one shared linkifier that opens the link in a web
 * activity.
 */
package com.lordavan.android.ui.adapters;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.Optional;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.utils.Constants;
import com.lordavan.android.utils.DateUtils;
import com.lordavan.android.utils.TweetUserNameUtils;
import com.lordavan.android.utils.TwidereLinkify;
import com.facebook.drawee.view.SimpleDraweeView;

import twitter4j.MediaEntity;
import twitter4j.Status;
import twitter4j.User;

public class StatusAdapter extends RecyclerViewAdapter<Status> {

	/**
	 * A view type number equals the number of media slots its row shows, with 0 meaning no media;
	 * getItemViewType and onCreateViewHolder must agree on these values.
	 */
	private static final int VIEW_TYPE_NORMAL = 0;
	private static final int VIEW_TYPE_MEDIA_1 = 1;
	private static final int VIEW_TYPE_MEDIA_2 = 2;
	private static final int VIEW_TYPE_MEDIA_3 = 3;
	private static final int VIEW_TYPE_MEDIA_4 = 4;

	/**
	 * A single linkifier serves every row; its clicks go to the inner listener class below, which
	 * uses the adapter's context.
	 */
	private final TwidereLinkify mTwidereLinkify = new TwidereLinkify(new StatusAdapterLinkClickHandler());

	public StatusAdapter(Context context) {
		super(context);
	}

	/**
	 * Maps the item's media count to a view type. A null or empty array gives VIEW_TYPE_NORMAL,
	 * counts 1 to 3 give the matching type, and larger counts are capped at VIEW_TYPE_MEDIA_4. A
	 * status with 6 media therefore gets the four-image row, and only its first four images are
	 * shown.
	 */
	@Override
	public int getItemViewType(int position) {
		final Status item = getItem(position);
		final MediaEntity[] media = item.getMediaEntities();
		final int viewType;
		if (media != null && media.length > 0) {
			switch (media.length) {
				case 1:
					viewType = VIEW_TYPE_MEDIA_1;
					break;
				case 2:
					viewType = VIEW_TYPE_MEDIA_2;
					break;
				case 3:
					viewType = VIEW_TYPE_MEDIA_3;
					break;
				default:
					viewType = VIEW_TYPE_MEDIA_4;
					break;
			}
		} else {
			viewType = VIEW_TYPE_NORMAL;
		}
		return viewType;
	}

	/**
	 * Every holder made in onCreateViewHolder is a StatusViewHolder, so this cast holds for all
	 * five types, and the concrete holder's overriding bind is the one that runs.
	 */
	@Override
	public void bindView(final Status item, final int position, RecyclerView.ViewHolder holder) {
		final StatusViewHolder statusViewHolder = (StatusViewHolder) holder;
		statusViewHolder.bind(item);
		// Linkifying must come after bind, because bind resets the content text with plain setText
		// and would drop the link spans. The layout position is passed as the extra value that
		// comes back to onLinkClick.
		mTwidereLinkify.applyAllLinks(statusViewHolder.mContentTextView, item.getUser().getId(),
				statusViewHolder.getLayoutPosition(), item.isPossiblySensitive(), Constants.VALUE_LINK_HIGHLIGHT_OPTION_CODE_BOTH);
		// Without a link movement method the link spans are drawn, but taps on them never reach
		// the click handler.
		statusViewHolder.mContentTextView.setMovementMethod(LinkMovementMethod.getInstance());
	}

    /**
     * Row for statuses with four or more media. bind reads indexes 0 to 3, which exist because
     * getItemViewType gives this type only when the array has at least four entries.
     */
    class StatusMedia4ViewHolder extends StatusViewHolder {

        @InjectView(R.id.image_status_media_1)
        SimpleDraweeView mMedia1View;
        @InjectView(R.id.image_status_media_2)
        SimpleDraweeView mMedia2View;
        @InjectView(R.id.image_status_media_3)
        SimpleDraweeView mMedia3View;
        @InjectView(R.id.image_status_media_4)
        SimpleDraweeView mMedia4View;

		public StatusMedia4ViewHolder(Context context, View view) {
			super(context, view);
		}

		@Override
		public void bind(Status status) {
			// super.bind fills the shared text, avatar and count views before the images are set.
			super.bind(status);
			final MediaEntity[] media = status.getMediaEntities();
			mMedia1View.setImageURI(Uri.parse(media[0].getMediaURL()));
			mMedia2View.setImageURI(Uri.parse(media[1].getMediaURL()));
			mMedia3View.setImageURI(Uri.parse(media[2].getMediaURL()));
			mMedia4View.setImageURI(Uri.parse(media[3].getMediaURL()));
		}
	}

    /**
     * Three-image row. Indexes 0 to 2 are in range because this holder is created only for view
     * type 3, which means exactly three media entities.
     */
    class StatusMedia3ViewHolder extends StatusViewHolder {

        @InjectView(R.id.image_status_media_1)
        SimpleDraweeView mMedia1View;
        @InjectView(R.id.image_status_media_2)
        SimpleDraweeView mMedia2View;
        @InjectView(R.id.image_status_media_3)
        SimpleDraweeView mMedia3View;

		public StatusMedia3ViewHolder(Context context, View view) {
			super(context, view);
		}

		@Override
		public void bind(Status status) {
			super.bind(status);
			final MediaEntity[] media = status.getMediaEntities();
			mMedia1View.setImageURI(Uri.parse(media[0].getMediaURL()));
			mMedia2View.setImageURI(Uri.parse(media[1].getMediaURL()));
			mMedia3View.setImageURI(Uri.parse(media[2].getMediaURL()));
		}
	}

    /**
     * Two-image row, created only for statuses with exactly two media entities.
     */
    class StatusMedia2ViewHolder extends StatusViewHolder {

        @InjectView(R.id.image_status_media_1)
        SimpleDraweeView mMedia1View;
        @InjectView(R.id.image_status_media_2)
        SimpleDraweeView mMedia2View;

		public StatusMedia2ViewHolder(Context context, View view) {
			super(context, view);
		}

		@Override
		public void bind(Status status) {
			super.bind(status);
			final MediaEntity[] media = status.getMediaEntities();
			mMedia1View.setImageURI(Uri.parse(media[0].getMediaURL()));
			mMedia2View.setImageURI(Uri.parse(media[1].getMediaURL()));
		}
	}

    /**
     * One-image row. bind reads only media[0], which view type 1 guarantees is present.
     */
    class StatusMedia1ViewHolder extends StatusViewHolder {

        @InjectView(R.id.image_status_media_1)
        @Optional
        SimpleDraweeView mMedia1View;

		public StatusMedia1ViewHolder(Context context, View view) {
			super(context, view);
		}

		@Override
		public void bind(Status status) {
			super.bind(status);
			final MediaEntity[] media = status.getMediaEntities();
			mMedia1View.setImageURI(Uri.parse(media[0].getMediaURL()));
		}
	}

	/**
	 * Inflates the layout whose image slot count matches viewType and wraps it in the matching
	 * holder. Each layout is inflated against parent without attaching it, because RecyclerView
	 * adds the view to the list itself.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder holder = null;
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		switch (viewType) {
			case VIEW_TYPE_MEDIA_4:
				holder = new StatusMedia4ViewHolder(parent.getContext(),
						inflater.inflate(R.layout.list_item_twitter_status_4, parent, false));
				break;
			case VIEW_TYPE_MEDIA_3:
				holder = new StatusMedia3ViewHolder(parent.getContext(),
						inflater.inflate(R.layout.list_item_twitter_status_3, parent, false));
				break;
			case VIEW_TYPE_MEDIA_2:
				holder = new StatusMedia2ViewHolder(parent.getContext(),
						inflater.inflate(R.layout.list_item_twitter_status_2, parent, false));
				break;
			case VIEW_TYPE_MEDIA_1:
				holder = new StatusMedia1ViewHolder(parent.getContext(),
						inflater.inflate(R.layout.list_item_twitter_status_1, parent, false));
				break;
			case VIEW_TYPE_NORMAL:
				holder = new StatusViewHolder(parent.getContext(),
						inflater.inflate(R.layout.list_item_twitter_status, parent, false));
				break;
		}
		return holder;
	}

	/**
	 * Holder for the part every row shares. Its constructor injects all annotated views at once,
	 * including subclass fields, because Butter Knife picks the injector for the object's runtime
	 * class. That is why the media holders' constructors only call super.
	 */
	class StatusViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.image_status_user_avatar)
        SimpleDraweeView mAvatarView;
        @InjectView(R.id.text_tweet_user_name)
        TextView mNameTextView;
        @InjectView(R.id.text_tweet_screen_name)
        TextView mScreenNameTextView;
        @InjectView(R.id.text_tweet_time)
        TextView mTimeTextView;
        @InjectView(R.id.text_tweet_text)
        TextView mContentTextView;
        @InjectView(R.id.text_status_reply_count)
        TextView mReplyTextView;
        @InjectView(R.id.text_status_retweet_count)
        TextView mRetweetTextView;
        @InjectView(R.id.text_status_favorite_count)
        TextView mFavoriteTextView;

		/**
		 * Context taken from the parent view group, used for the nickname lookup and time
		 * formatting.
		 */
		private Context mContext;

		public StatusViewHolder(Context context, View view) {
			super(view);
			ButterKnife.inject(this, view);
			mContext = context;
		}

		public void bind(Status status) {
			final User user = status.getUser();
			mNameTextView.setText(TweetUserNameUtils.getUserNickname(mContext, user.getId(), user.getName(), true));
			mScreenNameTextView.setText("@" + user.getScreenName());
			mContentTextView.setText(status.getText());
			mAvatarView.setImageURI(Uri.parse(user.getOriginalProfileImageURL()));
			mTimeTextView.setText(DateUtils.formatSameDayTime(mContext, status.getCreatedAt().getTime()));
			// A zero count is shown as empty text rather than "0": 3 retweets shows "3" and 0
			// shows nothing. Both branches set the text so that a recycled holder never keeps the
			// previous status's count.
			if (status.getRetweetCount() > 0) {
				mRetweetTextView.setText("" + status.getRetweetCount());
			} else {
				mRetweetTextView.setText("");
			}
			if (status.getFavoriteCount() > 0) {
				mFavoriteTextView.setText("" + status.getFavoriteCount());
			} else {
				mFavoriteTextView.setText("");
			}
			// The reply count is always cleared, so a recycled row shows no leftover text here.
			mReplyTextView.setText("");
		}
	}

	/**
	 * Every link type is handled the same way. Only the link text is used, opened in a web
	 * activity with the adapter's context, and the other arguments are ignored.
	 */
	private class StatusAdapterLinkClickHandler implements TwidereLinkify.OnLinkClickListener {

		@Override
		public void onLinkClick(String link, String orig, long accountId, long extraId, int type, boolean sensitive, int start, int end) {
			Navigator.startWebActivity(getContext(), null, link);
		}
	}
}
