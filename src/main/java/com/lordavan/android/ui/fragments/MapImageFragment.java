/*
 * Shows one conference map image taken from the fragment arguments. newInstance stores the
 * ConfMap, onCreate reads it back, and onResume logs a Flurry event with the conference and map
 * ids. onViewCreated injects the views and picks one of two display modes. A map with a url goes
 * into the plain drawee view and opens that url in an external web activity when tapped. Otherwise
 * the file goes into the zoomable PhotoView. Both modes pass the conference id and file to
 * ImageDisplayHelper.displayLocalImage.
 */
package com.lordavan.android.ui.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.lordavan.android.Navigator;
import com.lordavan.android.R;
import com.lordavan.android.analytics.FlurryKey;
import com.lordavan.android.models.ConfMap;
import com.lordavan.android.utils.ImageDisplayHelper;
import com.facebook.drawee.view.SimpleDraweeView;

import uk.co.senab.photoview.PhotoView;

public class MapImageFragment extends BaseFragment {

    private static final String ARG_CONF_MAP = "arg_conf_map";

    @InjectView(R.id.image_scale_image)
    PhotoView mImageScaleImage;
    @InjectView(R.id.image_url_image)
    SimpleDraweeView mImageUrlImage;
    private ConfMap mConfMap;

    /**
     * The map goes into the arguments Bundle, so a fragment recreated after rotation or a process
     * restore reads it back in onCreate. onResume and onViewCreated need it non-null.
     */
    public static MapImageFragment newInstance(ConfMap confMap) {
        MapImageFragment mapImageFragment = new MapImageFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_CONF_MAP, confMap);
        mapImageFragment.setArguments(args);
        return mapImageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires creation through newInstance, since a fragment built without arguments gets
        // null from getArguments and fails here.
        mConfMap = (ConfMap) getArguments().getSerializable(ARG_CONF_MAP);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_maps_image, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        FlurryKey.doFlurrySwitchToMap(mConfMap.confId, mConfMap.id);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the branch below, which reads both injected fields.
        ButterKnife.inject(this, view);

        // TextUtils.isEmpty treats null and "" alike, so a map with either takes the zoomable
        // path.
        if (!TextUtils.isEmpty(mConfMap.url)) {
            mImageScaleImage.setVisibility(View.GONE);
            mImageUrlImage.setVisibility(View.VISIBLE);
            ImageDisplayHelper.displayLocalImage(mImageUrlImage, mConfMap.confId, mConfMap.file);
            mImageUrlImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The url is read at tap time from the map loaded in onCreate.
                    Navigator.startOutWebActivity(getActivity(), mConfMap.url);
                }
            });
        } else {
            mImageScaleImage.setVisibility(View.VISIBLE);
            mImageUrlImage.setVisibility(View.GONE);
            ImageDisplayHelper.displayLocalImage(mImageScaleImage, mConfMap.confId, mConfMap.file);
        }
    }

}
