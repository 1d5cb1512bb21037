/*
 * Displays an interactive Baidu map centred at zoom 16 on the conference's coordinates, with a
 * marker at that point. The ConfDetail arrives in the intent, and its string latitude and
 * longitude are parsed into a LatLng. The map SDK is initialised before setContentView so the
 * MapView in the layout can be created. The activity's resume, pause and destroy calls are
 * forwarded to the MapView.
 */
package com.lordavan.android.ui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.lordavan.android.R;
import com.lordavan.android.models.ConfDetail;

public class ConfDetailLocationActivity extends BaseSingleActivity {
    @InjectView(R.id.map)
    MapView mMapView;

    private ConfDetail mConfDetail;
    private BaiduMap mBaiduMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView inflates the layout containing the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_conf_detail_location);
        ButterKnife.inject(this);

        // Supplies the string coordinates that updateMapView parses.
        mConfDetail = (ConfDetail) getIntent().getSerializableExtra("extra_conf_detail");
        mBaiduMap = mMapView.getMap();

        updateMapView();
    }

    private void updateMapView() {
        // The coordinates are stored as text, so each must parse as a double here.
        LatLng location = new LatLng(Double.parseDouble(mConfDetail.latitude), Double.parseDouble(mConfDetail.longitude));
        // Turns on the map's my-location layer alongside the destination marker.
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(location, 16));
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_location_map);
        // The marker uses the local location drawable at the parsed point.
        OverlayOptions option = new MarkerOptions()
                .title("Destination")
                .position(location)
                .icon(mCurrentMarker);
        mBaiduMap.addOverlay(option);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView depends on the activity forwarding these lifecycle calls to it.
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }


    /**
     * Up navigation just finishes, returning to whichever screen launched this one.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public Intent getSupportParentActivityIntent() {
        return super.getSupportParentActivityIntent();
    }
}
