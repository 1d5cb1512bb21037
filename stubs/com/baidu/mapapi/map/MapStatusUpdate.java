// Stand-in for the Baidu map SDK (not served): a change of the map's centre and zoom.
package com.baidu.mapapi.map;

/**
 * New map status. Made by MapStatusUpdateFactory.
 */
public class MapStatusUpdate {

    MapStatusUpdate() {
    }
}
