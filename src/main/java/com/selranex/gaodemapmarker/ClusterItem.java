/*
 * Gives the map position of one item that can join a cluster.
 */
package com.selranex.gaodemapmarker;

import com.amap.api.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

}
