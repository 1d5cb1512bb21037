// Stand-in for the Baidu map SDK (not served): a geographic position.
package com.baidu.mapapi.model;

/**
 * Latitude and longitude in degrees.
 */
public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
