/*
 * Shows a list of sessions, one SessionViewHolder per ConfSession, and each row opens the session
 * detail screen when tapped. The adapter also acts as the star-button listener: bindView passes it
 * into each holder's StartView, and a star click is forwarded to the OnItemSessionStarListener
 * given at construction. SessionViewHolder is reused by SpeakersDetailSessionsAdapter, which sets
 * showDate to add the date to the duration text.
 */
package com.lordavan.android.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.api.ServiceUtils;
import com.lordavan.android.api.service.ConfService;
import com.lordavan.android.models.ConfSession;
import com.lordavan.android.ui.views.StartView;

public class SessionsAdapter extends RecyclerViewAdapter<ConfSession> implements
        StartView.OnStartBtnClickListener {

    private ConfService mConfService;
    /**
     * Receives the star clicks from every row. onStartClick calls it without a null check, so the
     * constructor argument must be non-null once stars can be clicked.
     */
    private OnItemSessionStarListener onItemSessionStarListener;

    public SessionsAdapter(Context context, OnItemSessionStarListener listener) {
        super(context);
        mConfService = ServiceUtils.getApiService().confService();
        this.onItemSessionStarListener = listener;
    }

    @Override
    public void bindView(final ConfSession item, int position, RecyclerView.ViewHolder holder) {
        SessionViewHolder viewHolder = (SessionViewHolder) holder;
        viewHolder.bind(item, this);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Casts the adapter's context to Activity, so the adapter must be built with one.
                Navigator.startSessionDetailActivity((Activity) getContext(), item);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View sessionView = getLayoutInflater().inflate(R.layout.list_item_session, parent, false);
        // The one-argument constructor leaves showDate false, so rows here show the duration
        // without the date.
        return new SessionViewHolder(sessionView);
    }

    @Override
    public void onStartClick() {
        // The click carries no session, so the listener learns only that some star was clicked.
        onItemSessionStarListener.onItemStar();
    }

    public interface OnItemSessionStarListener {
        void onItemStar();
    }

    public static class SessionViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.text_session_title)
        TextView titleTextView;
        @InjectView(R.id.text_session_duration)
        TextView durationTextView;
        @InjectView(R.id.text_session_tag)
        TextView tagTextView;
        @InjectView(R.id.view_session_star)
        FrameLayout mStarView;
        @InjectView(R.id.text_session_venue)
        TextView venueTextView;
        @InjectView(R.id.btn_session_star)
        StartView starBtn;

        /**
         * False by default and set only by the two-argument constructor; when true, bind shows
         * getDurationWithDate instead of getDuration.
         */
        boolean showDate;

        public SessionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }

        public SessionViewHolder(boolean showDate, View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            this.showDate = showDate;
        }

        public void bind(ConfSession session, StartView.OnStartBtnClickListener starBtnClickListener) {
            titleTextView.setText(session.title);
            if (showDate) {
                durationTextView.setText(session.getDurationWithDate());
            } else {
                durationTextView.setText(session.getDuration());
            }
            venueTextView.setText(session.venue);
            // The tag view is hidden for a null or empty topic and shown again otherwise, so a
            // recycled row does not keep the previous session's visibility.
            if (TextUtils.isEmpty(session.topic)) {
                tagTextView.setVisibility(View.GONE);
            } else {
                tagTextView.setVisibility(View.VISIBLE);
                tagTextView.setText(session.topic);
            }
            // The StartView gets the current session and listener on every bind.
            starBtn.setData(session, starBtnClickListener);
        }
    }
}
