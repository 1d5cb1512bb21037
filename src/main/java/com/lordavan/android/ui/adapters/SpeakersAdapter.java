/*
 * Displays speakers from a database Cursor; each row is built from ConfMember.from(cursor) and
 * opens the speaker detail screen when tapped. The column count given at construction does double
 * duty. getItemViewType returns it for every row, onCreateViewHolder picks the linear layout when
 * it is 1 and the grid layout otherwise, and SpeakerViewHolder uses it to decide whether a company
 * field exists. SessionDetailAdapter also uses SpeakerViewHolder, with a column of 1 and
 * inSessionDetail set to true.
 */
package com.lordavan.android.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.ConfMember;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;

public class SpeakersAdapter extends CursorRecyclerAdapter<SpeakersAdapter.SpeakerViewHolder> {

    /**
     * The number of columns: 1 means a linear list with a company line, and any other value means
     * the grid layout without one.
     */
    private int mColumn;

    public SpeakersAdapter(Cursor c, Context context, int column) {
        super(c);
        mColumn = column;
    }

    @Override
    public SpeakerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(parent.getContext());
        // viewType is always mColumn here, so a column of 2, for example, inflates the grid layout
        // for every row.
        int layoutId = viewType == 1 ?
                R.layout.list_item_speakers_linear : R.layout.list_item_speakers_grid;
        View view = mInflater.inflate(layoutId, parent, false);
        return new SpeakerViewHolder(view, mColumn);
    }

    @Override
    public void onBindViewHolderCursor(SpeakerViewHolder holder, Cursor cursor) {
        // With a null or empty cursor the holder is left as it was and gets no new click listener.
        if (cursor != null && cursor.getCount() > 0) {
           final ConfMember member = ConfMember.from(cursor);
            holder.bind(member, false);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the clicked view's context, which must be an Activity for the cast to
                    // succeed.
                    Navigator.startSpeakersDetailActivity((Activity) v.getContext(), member);
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // All rows share one view type, so holders are interchangeable across positions.
        return mColumn;
    }

    public static class SpeakerViewHolder extends RecyclerView.ViewHolder {

        private SimpleDraweeView imageView;
        private TextView speakerNameView;
        private TextView speakerTitleView;
        private TextView speakerCompanyView;
        private ImageView rightIndicator;

        /**
         * The holder's own copy of the column count. It gates the company view, which is only
         * looked up and bound when the count is 1 and otherwise stays null.
         */
        private int mColumn;

        public SpeakerViewHolder(View itemView, int column) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            imageView = (SimpleDraweeView) ButterKnife.findById(itemView, R.id.image_speaker_avatar);
            speakerNameView = (TextView) ButterKnife.findById
                    (itemView, R.id.text_list_item_speakers_name);
            speakerTitleView = (TextView) ButterKnife.findById
                    (itemView, R.id.text_list_item_speakers_title);
            rightIndicator = (ImageView) ButterKnife.findById
                    (itemView, android.R.id.icon);
            mColumn = column;
            if (mColumn == 1) {
                speakerCompanyView = (TextView) ButterKnife.findById
                        (itemView, R.id.text_list_item_speakers_company);
            }
        }

        public void bind(ConfMember member, boolean inSessionDetail) {
            // With inSessionDetail true the indicator is shown; false leaves its visibility
            // unchanged.
            if (inSessionDetail) {
                rightIndicator.setVisibility(View.VISIBLE);
            }
            // The title and company views are hidden when their value is null or empty, but their
            // text is still set afterwards, so a hidden view holds the current member's value.
            if (TextUtils.isEmpty(member.title)) {
                speakerTitleView.setVisibility(View.GONE);
            } else {
                speakerTitleView.setVisibility(View.VISIBLE);
            }
            speakerNameView.setText(member.name);
            speakerTitleView.setText(member.title);
            if (mColumn == 1) {
                if (TextUtils.isEmpty(member.company)) {
                    speakerCompanyView.setVisibility(View.GONE);
                } else {
                    speakerCompanyView.setVisibility(View.VISIBLE);
                }
                speakerCompanyView.setText(member.company);
            }
            // A missing photo falls back to the bundled placeholder drawable; otherwise the image
            // is loaded by conference id and photo name through ImageDisplayHelper.
            if (TextUtils.isEmpty(member.photo)) {
                imageView.setImageResource(R.drawable.ic_placeholder_speaker_grid);
            } else {
                ImageDisplayHelper.displayLocalImage(imageView, member.confId, member.photo);
            }

        }
    }
}
