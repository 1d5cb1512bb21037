/*
 * Feeds a RecyclerView with one speaker header followed by that speaker's sessions. Row 0 is
 * synthetic: getItemCount adds one, getItemViewType maps row 0 to SPEAKER_DETAIL_ITEM, and getItem
 * returns an empty ConfSession for it while shifting later rows down by one. onCreateViewHolder
 * builds either the header holder or a SessionsAdapter.SessionViewHolder with dates shown.
 * bindView casts by position and copies the adapter's mMember into the header before binding. Star
 * clicks from session rows reach this adapter through StartView and are forwarded to the listener
 * given at construction.
 */
package com.lordavan.android.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.ConfMember;
import com.lordavan.android.models.ConfSession;
import com.lordavan.android.ui.views.CustomExpandView;
import com.lordavan.android.ui.views.SpeakersDetailOptionContainerView;
import com.lordavan.android.ui.views.StartView;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class SpeakersDetailSessionsAdapter extends RecyclerViewAdapter<ConfSession> implements
        StartView.OnStartBtnClickListener{

    /**
     * The current speaker for the header; bindView copies it into the header holder, so
     * updateMember takes effect on the next bind.
     */
    private ConfMember mMember;
    private OnItemSessionStarListener onItemSessionStarListener;

    /**
     * These are view types; getItemViewType and onCreateViewHolder must agree on them, and any
     * value other than SPEAKER_DETAIL_SESSION produces the header.
     */
    public static final int SPEAKER_DETAIL_ITEM = 10000;
    public static final int SPEAKER_DETAIL_SESSION = 10001;

    public SpeakersDetailSessionsAdapter(Context context, ConfMember member,
                                         OnItemSessionStarListener listener) {
        super(context);
        this.mMember = member;
        this.onItemSessionStarListener = listener;
    }

    /**
     * The header binds this member the next time it is bound, so the caller must notify the
     * adapter.
     */
    public void updateMember(ConfMember member) {
        this.mMember = member;
    }

    @Override
    public void bindView(final ConfSession item, int position, RecyclerView.ViewHolder holder) {
        // The cast holds because getItemViewType gives every row except 0 the session type.
        if (position != 0) {
            SessionsAdapter.SessionViewHolder viewHolder = (SessionsAdapter.SessionViewHolder) holder;
            // Passing this adapter routes the row's star click to onStartClick below.
            viewHolder.bind(item, this);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter's context is cast to Activity, so the adapter must be built with
                    // one.
                    Navigator.startSessionDetailActivity((Activity) getContext(), item);
                }
            });
        } else {
            SpeakerDetailViewHolder viewHolder = (SpeakerDetailViewHolder) holder;
            // The header binds from the adapter's current member, not from the placeholder item.
            viewHolder.mMember = mMember;
            viewHolder.bind();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = getLayoutInflater();
        RecyclerView.ViewHolder viewHolder;
        if (viewType == SPEAKER_DETAIL_SESSION) {
            View sessionItemView = mInflater.inflate(
                    R.layout.list_item_session_detail, parent, false);
            // Passing true turns on showDate, so these rows show the duration with the date,
            // unlike the plain sessions list.
            viewHolder = new SessionsAdapter.SessionViewHolder(true, sessionItemView);
        } else {
            View speakerDetailView = mInflater.inflate(R.layout.view_speakers_detail, parent, false);
            // The member given here is replaced on each bind, so a header created before
            // updateMember still shows the new member.
            viewHolder = new SpeakerDetailViewHolder(speakerDetailView, this.mMember);
        }
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? SPEAKER_DETAIL_ITEM : SPEAKER_DETAIL_SESSION;
    }

    @Override
    public int getItemCount() {
        // For a speaker with no sessions the count is 1, showing only the header.
        return super.getItemCount() + 1;
    }

    @Override
    public ConfSession getItem(int position) {
        // Row 0's placeholder ConfSession reaches bindView but is not used there; row 2, for
        // example, returns list element 1.
        return position == 0 ? new ConfSession() : super.getItem(position - 1);
    }

    @Override
    public void onStartClick() {
        // Forwards without any session and with no null check, so the listener passed to the
        // constructor must be non-null.
        onItemSessionStarListener.onItemStar();
    }

    public interface OnItemSessionStarListener {
        void onItemStar();
    }

    public static class SpeakerDetailViewHolder extends RecyclerView.ViewHolder{
        @InjectView(R.id.image_speaker_detail_avatar)
        SimpleDraweeView mImageSpeaker;
        @InjectView(R.id.text_speakers_detail_name)
        TextView mTextName;
        @InjectView(R.id.text_speakers_detail_position)
        TextView mTextPosition;
        @InjectView(R.id.text_speakers_detail_company)
        TextView mTextCompany;
        @InjectView(R.id.view_speakers_detail_option_container)
        SpeakersDetailOptionContainerView mViewOptionContainer;
        @InjectView(R.id.view_speakers_detail_expand_view)
        CustomExpandView mViewExpand;

        /**
         * Set at creation and replaced by bindView before each bind; bind reads every header field
         * from it.
         */
        private ConfMember mMember;

        public SpeakerDetailViewHolder(View itemView, ConfMember member) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            this.mMember = member;
        }

        public void bind() {
            ImageDisplayHelper.displayLocalImage(mImageSpeaker, mMember.confId, mMember.photo);
            mTextName.setText(mMember.name);
            // The position and company views are hidden for null or empty values, and their text
            // is set afterwards either way.
            if (TextUtils.isEmpty(mMember.title)) {
                mTextPosition.setVisibility(View.GONE);
            } else {
                mTextPosition.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(mMember.company)) {
                mTextCompany.setVisibility(View.GONE);
            } else {
                mTextCompany.setVisibility(View.VISIBLE);
            }
            mTextPosition.setText(mMember.title);
            mTextCompany.setText(mMember.company);
            mViewExpand.setData(mMember.desc);
            // The option container receives the member with the MEMBER data type and null as its
            // second argument.
            mViewOptionContainer.setData(mMember, null, SpeakersDetailOptionContainerView.DataType.MEMBER);
        }
    }
}
