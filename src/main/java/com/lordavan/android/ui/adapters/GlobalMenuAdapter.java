/*
 * Feeds a ListView with a fixed four-row menu. TITLES and ICONS are parallel arrays indexed by
 * position, and getView recycles rows through a ViewHolder kept in each view's tag. One boolean,
 * set through updateNewMessageItems, decides whether the messages row shows its mark, and the list
 * is redrawn only when that boolean actually changes.
 */
package com.lordavan.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordavan.android.R;

/**
 * Rows of the drawer menu, in the order BaseDrawerActivity handles them (the list header is
 * position 0 there): conferences, my notes, messages, settings. The messages row carries a mark
 * while there are unread push messages.
 */
public class GlobalMenuAdapter extends BaseAdapter {

    /**
     * Index of the messages row in TITLES.
     */
    private static final int ITEM_MESSAGES = 2;

    /**
     * TITLES sets the row count, so ICONS needs an entry at each index TITLES has, or getView
     * reads past the end of ICONS.
     */
    private static final int[] TITLES = {
            R.string.drawer_item_conferences,
            R.string.drawer_item_notes,
            R.string.drawer_item_messages,
            R.string.drawer_item_settings
    };

    private static final int[] ICONS = {
            android.R.drawable.ic_menu_agenda,
            android.R.drawable.ic_menu_edit,
            android.R.drawable.ic_dialog_email,
            android.R.drawable.ic_menu_preferences
    };

    private final LayoutInflater mInflater;
    private boolean mHaveNewMessage;

    public GlobalMenuAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Shows or hides the new-message mark on the messages row.
     */
    public void updateNewMessageItems(boolean haveNewMessage) {
        // Comparing first avoids redrawing the whole list when the mark is already in the
        // requested state, for example on repeated calls with false.
        if (mHaveNewMessage != haveNewMessage) {
            mHaveNewMessage = haveNewMessage;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return TITLES.length;
    }

    @Override
    public Integer getItem(int position) {
        // The item is the boxed string resource id of the row's title, not the title text.
        return TITLES[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no recycled row to reuse. The holder is then created
        // once and stored as the view's tag, so later binds skip the findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_global_menu, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.mIconView.setImageResource(ICONS[position]);
        holder.mTitleView.setText(TITLES[position]);
        // Visibility is set for every row, because a recycled view that was the messages row can
        // come back at another position with the mark still showing.
        holder.mNewView.setVisibility(position == ITEM_MESSAGES && mHaveNewMessage ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        final ImageView mIconView;
        final TextView mTitleView;
        final ImageView mNewView;

        ViewHolder(View view) {
            mIconView = (ImageView) view.findViewById(R.id.image_global_menu_icon);
            mTitleView = (TextView) view.findViewById(R.id.text_global_menu_title);
            mNewView = (ImageView) view.findViewById(R.id.image_global_menu_new);
        }
    }
}
