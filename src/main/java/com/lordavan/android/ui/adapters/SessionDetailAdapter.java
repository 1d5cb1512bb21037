/*
 * Feeds a RecyclerView with one session header followed by that session's speakers. Position 0 is
 * a synthetic row: getItemCount adds one to the backing list, getItemViewType maps row 0 to
 * SESSION_DETAIL, and getItem shifts every later position down by one, so row 1 reads list element
 * 0. onCreateViewHolder builds either a SessionDetailViewHolder or a linear
 * SpeakersAdapter.SpeakerViewHolder by view type. bindView casts the holder back by position and
 * binds the header from mSession rather than from its list item.
 */
package com.lordavan.android.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.ConfMember;
import com.lordavan.android.models.ConfSession;
import com.lordavan.android.ui.widget.ForegroundRelativeLayout;
import com.lordavan.android.utils.LinkClickUtils;

public class SessionDetailAdapter extends RecyclerViewAdapter<ConfMember> {

    private ConfSession mSession;

    /**
     * These are view types; getItemViewType and onCreateViewHolder must agree on them, and any
     * value other than SESSION_DETAIL_SPEAKER_ITEM produces the header.
     */
    public static final int SESSION_DETAIL_SPEAKER_ITEM = 10000;
    public static final int SESSION_DETAIL = 10001;

    public SessionDetailAdapter(Context context, ConfSession session) {
        super(context);
        this.mSession = session;
    }

    /**
     * Only replaces the stored session; the header shows it the next time row 0 is bound, so the
     * caller must notify the adapter.
     */
    public void updateSession(ConfSession session) {
        mSession = session;
    }

    @Override
    public void bindView(final ConfMember item, int position, RecyclerView.ViewHolder holder) {
        // The casts below hold because getItemViewType gives row 0 the header type and every other
        // row the speaker type; both methods must test position 0 the same way.
        if (position != 0) {
            SpeakersAdapter.SpeakerViewHolder viewHolder = (SpeakersAdapter.SpeakerViewHolder) holder;
            // Passing true marks the row as shown inside the session detail, which makes the
            // holder show its right indicator icon.
            viewHolder.bind(item, true);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getContext() is cast to Activity, so the adapter must be built with an
                    // Activity context or the click throws ClassCastException.
                    Navigator.startSpeakersDetailActivity((Activity) getContext(), item);
                }
            });
        } else {
            SessionDetailViewHolder viewHolder = (SessionDetailViewHolder) holder;
            viewHolder.viewRating.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads mSession when clicked, not when bound, so it sees a
                    // session set later by updateSession.
                    Navigator.startRatingActivity((Activity) getContext(), mSession);
                }
            });
            // The placeholder item from getItem(0) is ignored; all header content comes from
            // mSession.
            viewHolder.bind(mSession);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = getLayoutInflater();
        RecyclerView.ViewHolder viewHolder;
        if (viewType == SESSION_DETAIL_SPEAKER_ITEM) {
            View speakItemView = mInflater.inflate(R.layout.list_item_speakers_linear, parent, false);
            // A column value of 1 selects the linear branch in SpeakerViewHolder, which also looks
            // up and binds the company text view.
            viewHolder = new SpeakersAdapter.SpeakerViewHolder(speakItemView, 1);
        } else {
            View sessionDetailView = mInflater.inflate(R.layout.view_session_detail, parent, false);
            viewHolder = new SessionDetailViewHolder(sessionDetailView);
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? SESSION_DETAIL : SESSION_DETAIL_SPEAKER_ITEM;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header; an empty speaker list still gives a count of 1 and shows
        // just the session details.
        return super.getItemCount() + 1;
    }

    @Override
    public ConfMember getItem(int position) {
        // Row 0 gets a fresh empty ConfMember so there is an item to pass to bindView; row 3, for
        // example, returns list element 2.
        return position == 0 ? new ConfMember() : super.getItem(position - 1);
    }

    public static class SessionDetailViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.text_session_title)
        TextView titleTextView;
        @InjectView(R.id.text_session_duration)
        TextView durationTextView;
        @InjectView(R.id.text_session_tag)
        TextView tagTextView;
        @InjectView(R.id.text_session_venue)
        TextView venueTextView;
        @InjectView(R.id.view_session_star)
        FrameLayout starView;
        @InjectView(R.id.text_conf_session_detail_desc)
        TextView descTextView;
        @InjectView(R.id.session_detail_rating_bar)
        RatingBar ratingBar;
        @InjectView(R.id.view_rating)
        ForegroundRelativeLayout viewRating;
        @InjectView(android.R.id.icon)
        ImageView indicatorIcon;

        public SessionDetailViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            // The star and the indicator icon are hidden once at creation; bind never touches
            // them, so they stay hidden for the holder's life.
            starView.setVisibility(View.GONE);
            indicatorIcon.setVisibility(View.GONE);
        }

        public void bind(ConfSession mSession) {
            titleTextView.setText(mSession.title);
            durationTextView.setText(mSession.getDurationWithDate());
            venueTextView.setText(mSession.venue);
            // Topic and description each hide their view when null or empty and show it otherwise,
            // so the visibility is always set explicitly on bind.
            if (TextUtils.isEmpty(mSession.topic)) {
                tagTextView.setVisibility(View.GONE);
            } else {
                tagTextView.setVisibility(View.VISIBLE);
                tagTextView.setText(mSession.topic);
            }
            if (TextUtils.isEmpty(mSession.desc)) {
                descTextView.setVisibility(View.GONE);
            } else {
                descTextView.setVisibility(View.VISIBLE);
            }
            // The link movement method lets tapped links in the description respond; the text is
            // set through LinkClickUtils even when the view is hidden.
            descTextView.setMovementMethod(LinkMovementMethod.getInstance());
            LinkClickUtils.setTextViewHTML(descTextView, mSession.desc);
        }
    }
}
