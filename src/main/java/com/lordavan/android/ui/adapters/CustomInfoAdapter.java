/*
 * Shows rows of a database cursor as clickable custom-info items in a RecyclerView. The base class
 * hands each cursor row to onBindViewHolderCursor, which turns it into a ConfCustom and passes it
 * to the view holder's bind. The holder shows the name and hides any blank tag or label. It also
 * keeps the last bound item, so a tap on the row opens the custom screen for whatever row it
 * currently shows.
 */
package com.lordavan.android.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.ConfCustom;
import com.laputapp.utilities.Strings;
import com.laputapp.utilities.UiUtilities;

/**
 * Rows come only from the cursor the base class holds; this class keeps no list of its own.
 */
public class CustomInfoAdapter extends CursorRecyclerAdapter<CustomInfoAdapter.CustomInfoViewHolder> {

    /**
     * Passes null to the base constructor, so the adapter starts with no cursor and gets one later
     * through the base class.
     */
    public CustomInfoAdapter(){
        super(null);
    }

    @Override
    public CustomInfoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false so the RecyclerView, not the inflater, adds the row to the parent;
        // the parent is still used for layout params.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_custom_info,viewGroup,false);
        return  new CustomInfoViewHolder(viewGroup.getContext(),view);
    }

    @Override
    public void onBindViewHolderCursor(CustomInfoViewHolder customInfoViewHolder, Cursor cursor) {
        // Reads the row the base class has already placed the cursor on; the cursor is not moved
        // here.
        ConfCustom confCustom = ConfCustom.from(cursor);
        customInfoViewHolder.bind(confCustom);
    }

    /**
     * One click listener is set per holder in the constructor and reads mConfCustom at click time,
     * so a recycled holder always opens the item from its latest bind.
     */
    static class CustomInfoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @InjectView(R.id.text_custom_info_name) TextView mNameTextView;
        @InjectView(R.id.text_custom_info_tag1) TextView mTag1TextView;
        @InjectView(R.id.text_custom_info_tag2) TextView mTag2TextView;
        @InjectView(R.id.text_custom_info_label) TextView mLabelTextView;

        /**
         * Set by bind and read by onClick; it stays null until the first bind, so a click before
         * any bind passes null to the navigator.
         */
        private ConfCustom mConfCustom;

        private Context mContext;

        /**
         * Butter Knife must fill the fields before bind runs, or the setText calls would hit null
         * views.
         */
        public CustomInfoViewHolder(Context context, View itemView) {
            super(itemView);
            ButterKnife.inject(this,itemView);
            itemView.setOnClickListener(this);
            this.mContext = context;
        }

        public void bind(ConfCustom confCustom){
            mConfCustom = confCustom;
            // Hide each tag/label view when its text is blank
            mNameTextView.setText(confCustom.name);
            // The VISIBLE branch is needed too: a recycled holder may still have this view GONE
            // from an earlier row whose tag was blank.
            if(Strings.isBlank(confCustom.tag)){
                UiUtilities.setVisibilitySafe(mTag1TextView, View.GONE);
            }else {
                UiUtilities.setVisibilitySafe(mTag1TextView, View.VISIBLE);
                mTag1TextView.setText(confCustom.tag);
            }
            if(Strings.isBlank(confCustom.tag2)){
                UiUtilities.setVisibilitySafe(mTag2TextView,View.GONE);
            }else {
                UiUtilities.setVisibilitySafe(mTag2TextView,View.VISIBLE);
                mTag2TextView.setText(confCustom.tag2);
            }
            if(Strings.isBlank(confCustom.label)){
                UiUtilities.setVisibilitySafe(mLabelTextView,View.GONE);
            }else {
                UiUtilities.setVisibilitySafe(mLabelTextView,View.VISIBLE);
                mLabelTextView.setText(confCustom.label);
            }

        }

        @Override
        public void onClick(View v) {
            Navigator.startCustomActivity(mContext,mConfCustom);
        }
    }
}
