/*
 * Shows a conference's community photos as a row of square image views. The constructors inflate
 * the layout into this LinearLayout and bind mContainerImages. setData then rebuilds the
 * container's children from the given list, one view per photo.
 */
package com.lordavan.android.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.R;
import com.lordavan.android.models.ConfCommunityPhoto;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

public class ConfDetailCommunityView extends LinearLayout {

    @InjectView(R.id.container_conf_detail_community_images)
    LinearLayout mContainerImages;

    public ConfDetailCommunityView(Context context) {
        this(context, null);
    }

    public ConfDetailCommunityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfDetailCommunityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs, defStyleAttr);
    }

    private void initialize(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_conf_detail_community, this);
        // Must follow the inflate, because the binding looks up the container among the children
        // that the inflate just added.
        ButterKnife.inject(this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setData(ArrayList<ConfCommunityPhoto> photos) {
        // Clearing first makes each call replace the previous photos instead of appending to them.
        // A null list therefore leaves the container empty.
        mContainerImages.removeAllViews();
        if (photos != null) {
            for (ConfCommunityPhoto photoItem : photos) {
                SimpleDraweeView draweeView = new SimpleDraweeView(getContext());
                // A blank URL, or the literal text "null" in any letter case, gets the placeholder
                // drawable and no network load.
                if (!TextUtils.isEmpty(photoItem.photo) && !photoItem.photo.toLowerCase().equals("null")) {
                    ImageDisplayHelper.displayNetWorkImage(draweeView, photoItem.photo, R.drawable.ic_placeholder_speaker_linear, 100, 100);
                } else {
                    draweeView.setImageResource(R.drawable.ic_placeholder_speaker_linear);
                }
                // Every image is a square of this dimension with a left margin of the default
                // padding. The first image is therefore inset from the container's left edge as
                // well.
                int width = getContext().getResources().getDimensionPixelSize(R.dimen.conf_detail_community_image_width_height);
                int left_margin = getContext().getResources().getDimensionPixelSize(R.dimen.default_padding);
                LinearLayout.LayoutParams layoutParams = new LayoutParams(width, width);
                layoutParams.setMargins(left_margin, 0, 0, 0);
                draweeView.setLayoutParams(layoutParams);
                mContainerImages.addView(draweeView);
            }
        }
    }
}
