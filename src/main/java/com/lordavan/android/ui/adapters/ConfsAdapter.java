/*
 * Lists conferences in a recycler view, with the same row layout for every item. Tapping a row
 * first logs a Flurry event for private conferences, then checks the host MainActivity's preloaded
 * conferences. When an id matches, the dashboard opens with the preloaded launch image and
 * version; otherwise the detail screen opens. The click handler casts the adapter's context to
 * MainActivity and Activity, so the adapter must be created with that activity.
 */
package com.lordavan.android.ui.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.models.ConfBasic;
import com.lordavan.android.ui.activities.MainActivity;
import com.lordavan.android.utils.AccountUtils;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.flurry.android.FlurryAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ConfsAdapter extends RecyclerViewAdapter<ConfBasic> {

    private ArrayList<ConfBasic> mPreLoadConfBasics = new ArrayList<>();

    public ConfsAdapter(Context context) {
        super(context);
    }

    @Override
    public void bindView(final ConfBasic item, int position, RecyclerView.ViewHolder holder) {
        SessionViewHolder viewHolder = (SessionViewHolder) holder;
        viewHolder.bind(item);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Private conferences are logged before either navigation branch runs.
                if (item.isPrivate) {
                    doFlurryPrivate(item);
                }

                // The list is refilled on every tap so that it matches the activity's current
                // preloaded set.
                mPreLoadConfBasics.clear();
                mPreLoadConfBasics.addAll(((MainActivity) getContext()).getPreLoadBasic());
                int j = -1;
                // The loop has no break, so if ids repeat, the last match wins.
                for (int i = 0; i < mPreLoadConfBasics.size(); i++) {
                    if (mPreLoadConfBasics.get(i).id.equals(item.id)) {
                        j = i;
                    }
                }

                if (j != -1) {
                    ConfBasic confBasic = mPreLoadConfBasics.get(j);
                    item.mLaunchImage = confBasic.mLaunchImage;
                    // mShouldUpdate marks that the listed version is newer than the preloaded one.
                    // For example, listed 5 against preloaded 3 sets it true, and then version
                    // becomes 3, the preloaded value.
                    item.mShouldUpdate = false;
                    if (item.version > confBasic.version) {
                        item.mShouldUpdate = true;
                    }
                    item.version = confBasic.version;
                    Navigator.startConfDashboard((Activity) getContext(), item);
                } else {
                    Navigator.startConfDetail((Activity) getContext(), item);
                }
            }
        });
    }

    /**
     * Sends the current account id and the conference id as parameters of a single Flurry event.
     */
    private void doFlurryPrivate(ConfBasic item) {
        Map<String, String> fParams = new HashMap<String, String>();
        fParams.put("userId", Integer.toString(AccountUtils.getCurrentAccountId()));
        fParams.put("confId", item.id);
        FlurryAgent.logEvent("Private_conference_accessed", fParams);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        View view = getLayoutInflater().inflate(R.layout.list_item_conf, parent, false);
        return new SessionViewHolder(getContext(), view);
    }

    static class SessionViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.image_conf_logo)
        SimpleDraweeView mLogoImageView;

        @InjectView(R.id.text_conf_name)
        TextView mNameTextView;

        @InjectView(R.id.text_conf_duration)
        TextView mDurationTextView;

        @InjectView(R.id.text_conf_location)
        TextView mLocationTextView;

        public SessionViewHolder(Context context, View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

        /**
         * All four views are set on every bind, so a recycled row shows only the new conference's
         * values.
         */
        public void bind(ConfBasic confBasic) {
            ImageDisplayHelper.displayNetWorkImage(mLogoImageView, confBasic.image, 600, 500);
            mNameTextView.setText(confBasic.name);
            mDurationTextView.setText(confBasic.getDuration());
            mLocationTextView.setText(confBasic.location);
        }
    }
}
